/*
 * Checks that EvenTrackHelper turns download, merge and error broadcasts into UpdateCallBack
 * calls, in order, until release. Broadcasts go through the application context, and the main
 * looper is idled after each one so the receiver has run before the next one is sent.
 */
package com.galtenor.lbsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvenTrackHelperTest {
    private final List<String> events = new ArrayList<>();
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void send(String action, int progress) {
        // Every broadcast carries both progress and tag, so one helper serves the progress, merge
        // and error actions alike.
        ctx.sendBroadcast(new Intent(action).putExtra("progress", progress).putExtra("tag", "disk full"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadBroadcastsReachTheCallbackUntilRelease() {
        EvenTrackHelper helper = EvenTrackHelper.getInstance(ctx);
        helper.setUpdateEventTrack(new EvenTrackHelper.UpdateCallBack() {
            public void onStart() { events.add("start"); }
            public void onDownloadProgress(int progress) { events.add("download " + progress); }
            public void onMergeStart() { events.add("merge start"); }
            public void onMergeProgress(int progress) { events.add("merge " + progress); }
            public void onError(String tag) { events.add("error " + tag); }
        });
        String pkg = ctx.getPackageName();
        // The first download progress triggers onStart before the progress itself.
        send("com.galtenor.open.action.downloadcomponent.progress", 10);
        send("com.galtenor.open.action.downloadcomponent.progress", 100);
        // This action is prefixed with the app's package, and its first broadcast triggers
        // onMergeStart before the progress.
        send(pkg + ".action.downloadcomponent.extracted", 50);
        // Here the package name is joined directly to the action text with no separator.
        send(pkg + "com.galtenor.open.downloadcomponent.error", 0);
        // After the error, a progress broadcast again triggers onStart before the progress, as the
        // expected list shows.
        send("com.galtenor.open.action.downloadcomponent.progress", 5);
        helper.release();
        // Sent after release, so it must not reach the callback.
        send("com.galtenor.open.action.downloadcomponent.progress", 6);
        assertEquals(List.of("start", "download 10", "download 100", "merge start", "merge 50", "error disk full",
                "start", "download 5"), events);
    }
}
