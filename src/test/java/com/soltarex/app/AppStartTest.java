/*
 * Runs the app's call pieces under Robolectric. One test starts CallForegroundService with and
 * without the video extra and checks the ongoing notification it puts in the foreground: its
 * channel, title, text and icon, and an intent that leads back to MainActivity. The other test
 * puts recording fakes into MainActivity's alert fields. It then destroys the activity and checks
 * that the ringtone, the ringback tone and the vibrator were all stopped and the fields cleared.
 */
package com.soltarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Starts the app under Robolectric as Android would: the launcher activity and the call service. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Ringtone whose stop only records the call, so the test can see that the activity stopped it
     * without any sound playing.
     */
    static final class RecordingRingtone extends Ringtone {
        boolean stopped;

        RecordingRingtone(Context context) {
            super(context, false);
        }

        @Override
        public void stop() {
            stopped = true;
        }
    }

    /**
     * Tone generator that logs stopTone and release in call order. The test expects exactly "stop
     * release", so releasing before stopping, or skipping either call, fails it.
     */
    static final class RecordingTone extends ToneGenerator {
        String calls = "";

        RecordingTone() {
            super(AudioManager.STREAM_VOICE_CALL, 50);
        }

        @Override
        public void stopTone() {
            calls += "stop ";
        }

        @Override
        public void release() {
            calls += "release";
        }
    }

    /**
     * Drives one whole service lifecycle. sRunning must be true from create until destroy and
     * false afterwards, so each call to this helper starts and ends with the flag cleared.
     */
    private Notification startCall(Intent intent, String title) {
        ServiceController<CallForegroundService> controller =
                Robolectric.buildService(CallForegroundService.class, intent).create();
        assertTrue(CallForegroundService.sRunning);
        CallForegroundService service = controller.startCommand(0, 1).get();
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel("active_call"));
        assertEquals(2101, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("active_call", n.getChannelId());
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("点击返回通话", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.mipmap.ic_launcher, n.icon);
        // The shadow hands back the intent saved inside the pending intent, so the test can check
        // which activity tapping the notification opens.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        controller.destroy();
        assertFalse(CallForegroundService.sRunning);
        return n;
    }

    @Test
    public void serviceShowsVoiceAndVideoCallNotification() {
        startCall(new Intent(), "语音通话中");
        startCall(new Intent().putExtra("video", true), "视频通话中");
    }

    @Test
    public void destroyingActivityStopsAlerts() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecordingRingtone ringtone = new RecordingRingtone(activity);
        RecordingTone tone = new RecordingTone();
        activity.ringtone = ringtone;
        activity.ringbackTone = tone;
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // A long vibration that is still running when the activity is torn down, so the last
        // assert shows that the destroy path cancels it.
        vibrator.vibrate(60_000);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Goes through pause and stop before destroy, as Android would, so the alerts must be
        // stopped by the end of that sequence, whichever step stops them.
        controller.pause().stop().destroy();

        assertTrue(ringtone.stopped);
        assertEquals("stop release", tone.calls);
        assertNull(activity.ringtone);
        assertNull(activity.ringbackTone);
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
