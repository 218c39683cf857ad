/*
 * Drives screen recording end to end from the user centre: a menu tap, the runtime permission
 * request, the consent activity, the recorder service, and stopping. CentreHost supplies the host
 * activity and the centre. answerConsent plays the consent activity that the centre starts, and
 * consent() builds the OK reply carrying a capture token. ScreenRecorder is a process-wide
 * instance, so stop() clears its projection and recording flag after each test. Recorder state is
 * read from its private mediaRecorder field through ShadowMediaRecorder, and the portrait test
 * counts displays to see a virtual display added and then removed.
 */
package com.meta.android.mpg.assistant.feature.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;

import com.meta.android.mpg.assistant.CentreHost;
import com.meta.android.mpg.assistant.feature.center.UserCenterFragment;
import com.meta.android.mpg.assistant.feature.record.permission.RecordPermissionHelper;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.util.PathUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import test.DemoHost;

/** Screen recording from the user centre, through Robolectric's media shadows. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {
    private final CentreHost host = new CentreHost();

    @After
    public void stop() {
        host.server.stop();
        // The recorder is one for the process; the next case asks for consent again.
        ReflectionHelpers.setField(ScreenRecorder.getInstance(), "mediaProjection", null);
        // Reset so that isRecording() starts false in the next test.
        ReflectionHelpers.setField(ScreenRecorder.getInstance(), "recording", false);
    }

    /** What the system's consent screen answers on OK: a capture token. */
    private static Intent consent() {
        // The reply carries a Binder whose local interface is a proxy, so turning the binder back
        // into an IMediaProjection in the same process yields the proxy rather than a remote call.
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, m, a) -> {
                    Class<?> t = m.getReturnType();
                    // A proxy method with a primitive return type cannot return null, because
                    // unboxing it throws NullPointerException; boolean, int and long therefore get
                    // false, 0 and 0L, other types get null, and asBinder returns the binder.
                    Object none = t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null;
                    return m.getName().equals("asBinder") ? binder : none;
                });
        // attachInterface makes queryLocalInterface on this binder answer with the proxy for that
        // descriptor.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        // The key under which MediaProjectionManager reads the token from the result intent.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    /** The consent activity the centre started, asked for the capture consent (1011), answers. */
    private void answerConsent(int resultCode, Intent data) {
        // The centre's consent launch is the next activity its host started. Building
        // PermissionActivity with that intent makes it ask for a result, which is asserted to
        // carry request code 1011 before the given answer is fed back. The activity must finish on
        // either answer.
        Intent start = shadowOf(host.activity).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(RecordPermissionHelper.PermissionActivity.class, start).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        assertEquals(1011, request.requestCode);
        shadowOf(asking).receiveResult(request.intent, resultCode, data);
        DemoHost.idle();
        assertTrue(asking.isFinishing());
    }

    @Test
    public void recordsAnMp4UnderTheRootPathAfterConsent() {
        host.login("13700000001");
        UserCenterFragment centre = host.showCentre();
        host.tapMenu(5);
        // No permissions are granted yet, so the first tap must open the system permission
        // request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host.activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Called with empty result arrays after the grants made on the application just above; the
        // consent activity is expected to start next.
        centre.onRequestPermissionsResult(1123, new String[0], new int[0]);
        // A cancelled consent must show the refusal toast and leave recording off.
        answerConsent(Activity.RESULT_CANCELED, null);
        assertEquals("未开启权限，无法进行录屏", ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenRecordHelper.isRecording());

        List<Object> closed = new ArrayList<>();
        // Collects events dispatched under 1002; exactly one must arrive once recording starts.
        EventDispatcher.getInstance().register(1002, closed::add);
        // The permissions are still granted, so this tap goes straight to the consent activity.
        host.tapMenu(5);
        answerConsent(Activity.RESULT_OK, consent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The OK answer starts the recorder service. The service is created and given a start
        // command by hand, then the main looper is idled so that recording begins.
        Robolectric.buildService(ScreenRecorderService.class, service).create().startCommand(0, 1);
        DemoHost.idle();
        assertEquals(1, closed.size());
        assertTrue(ScreenRecordHelper.isRecording());
        MediaRecorder recorder = ReflectionHelpers.getField(ScreenRecorder.getInstance(), "mediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        // The output file must be an .mp4 under PathUtil.getRootPath().
        assertTrue(shadow.getOutputPath().startsWith(PathUtil.getRootPath() + "/"));
        assertTrue(shadow.getOutputPath().endsWith(".mp4"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

        // A tap while recording must show the busy toast instead of starting a second recording.
        host.tapMenu(5);
        assertEquals("正在录制中,请先结束录制", ShadowToast.getTextOfLatestToast());
        ScreenRecordHelper.stopRecord();
        assertFalse(ScreenRecordHelper.isRecording());
        // Stopping must release the MediaRecorder, not only stop it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
    public void aPortraitRecordingKeepsTheScreenShapeAndStoppingReleasesItsDisplay() {
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        // Display count before recording: recording adds a virtual display, and stopping must
        // remove it again.
        int before = displays.getDisplays().length;
        host.login("13700000002");
        host.showCentre();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tapMenu(5);
        answerConsent(Activity.RESULT_OK, consent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ScreenRecorderService.class, service).create().startCommand(0, 1);
        DemoHost.idle();
        assertTrue(ScreenRecordHelper.isRecording());
        MediaRecorder recorder = ReflectionHelpers.getField(ScreenRecorder.getInstance(), "mediaRecorder");
        // Portrait 360 by 780dp at xxhdpi (3x) is a 1080 by 2340 pixel screen; 720 by 1560 keeps
        // the same 6:13 ratio.
        assertEquals(720, shadowOf(recorder).getVideoWidth());
        assertEquals(1560, shadowOf(recorder).getVideoHeight());
        assertEquals(before + 1, displays.getDisplays().length);

        ScreenRecordHelper.stopRecord();
        assertEquals(before, displays.getDisplays().length);
    }
}
