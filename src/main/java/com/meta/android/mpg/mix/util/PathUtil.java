package com.meta.android.mpg.mix.util;

import java.io.File;

/**
 * Where the SDK keeps its files (screen recordings): the app's external files dir "record", or
 * its internal files dir when there is no external storage.
 */
public final class PathUtil {
    private PathUtil() {
    }

    public static String getRootPath() {
        File dir = ContextProvider.getContext().getExternalFilesDir("record");
        if (dir == null) {
            dir = new File(ContextProvider.getContext().getFilesDir(), "record");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
