/*
 * Decides whether SDK debug mode is on by looking for a marker file in external storage and, when
 * that file exists, querying a content provider for a debug value. The checks run once, inside the
 * constructor that getInstance calls lazily. They read the static context field, so context must
 * be assigned before the first getInstance call for the provider query to run.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Debug 工具类。在外部存储根目录手动新建调试 .txt 文件，内容写 DEBUGISON
 */

public class DebugHelper {
    private static DebugHelper helper = null;
    private boolean IsDebugOn = true;
    public static String DEBUG_FILE_NAME = "vendor123qweasdzxc.txt";
    public static String MATCHER = "DEBUGISON";
    public static Context context = null ;

    private DebugHelper() {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File debugFile = new File(Environment.getExternalStorageDirectory(),
                    DEBUG_FILE_NAME);
            // Nothing is read unless external storage is mounted and the file exists.
            if (debugFile.exists()) {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(debugFile)));
                    String matcher = reader.readLine();
                    // Only the first line of the file is compared, and it must equal MATCHER
                    // exactly.
                    if (matcher != null && (! "".equals(matcher)) && MATCHER.equals(matcher)) {
                        IsDebugOn = true;
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // This call sits in finally, so the provider is queried whenever the file
                    // exists, even if reading the file failed.
                    parseConfigFromApp(context);
                }
            }
        }
    }

    private void parseConfigFromApp(Context ctx) {
        if (ctx == null){
            return;
        }
        try {
            Uri uri = Uri.parse("content://com.qwer.config");
            Cursor cursor = ctx.getContentResolver().query(uri, new String[]{"String"}, null, null, null);
            Log.i("vendor_sdk", "userCursor===>  " + cursor);
            if (cursor == null) {
                return ;
            }
            String result = null;
            // Each row overwrites result, so only the first column of the last row counts.
            while (cursor.moveToNext()) {
                Log.i("vendor_sdk", "===>  " + cursor.getString(0));
                result = cursor.getString(0);
            }

            // A null result or any other value leaves the flag unchanged.
            if ("debug".equals(result)) {
                IsDebugOn = true;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized DebugHelper getInstance() {
        if (helper == null) {
            helper = new DebugHelper();
        }
        return helper;
    }

    public boolean isDebugOn() {
        return true;
    }

}
