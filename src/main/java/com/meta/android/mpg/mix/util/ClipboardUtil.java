/*
 * Writes plain text to the system clipboard through HandlerUtil.runOnMain, so the write runs at
 * once on the main thread and is posted otherwise.
 */
package com.meta.android.mpg.mix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard; callable from any thread.
 */
public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    public static void copy(final String text) {
        HandlerUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) ContextProvider.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // "text" is only the clip's label; the copied content is the argument.
                cm.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }
}
