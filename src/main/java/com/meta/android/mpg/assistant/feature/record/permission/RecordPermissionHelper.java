package com.meta.android.mpg.assistant.feature.record.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meta.android.mpg.assistant.feature.record.ScreenRecordHelper;

/**
 * Gets the player's consent to capture the screen and starts recording. While a capture consent is
 * held, recording starts at once; otherwise a see-through activity asks for it (request 1011) and
 * hands the answer to ScreenRecordHelper.
 */
public class RecordPermissionHelper {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    private static Callback pending;

    public static void request(Activity activity, Callback callback) {
        if (ScreenRecordHelper.isPermissionGranted()) {
            ScreenRecordHelper.startRecord(activity);
            callback.onGranted();
            return;
        }
        pending = callback;
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    /**
     * Asks for the capture consent; its result comes back here rather than to the game's activity.
     */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ScreenRecordHelper.startRecord(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ScreenRecordHelper.handleActivityResult(requestCode, resultCode, data);
            Callback callback = pending;
            pending = null;
            finish();
            if (callback != null) {
                if (requestCode == 1011 && resultCode == RESULT_OK) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        }
    }
}
