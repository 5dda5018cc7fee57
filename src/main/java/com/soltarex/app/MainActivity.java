/*
 * Activity that holds the call's ringtone and ringback tone. stopAlerts silences both and cancels
 * vibration, and onDestroy calls it before teardown.
 */
package com.soltarex.app;

import android.content.Context;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.Log;

import base.BaseActivity;

public final class MainActivity extends BaseActivity {

    public static final int IDLE_STATE = 0;

    public Ringtone ringtone;
    public ToneGenerator ringbackTone;

    /**
     * Each source is stopped in its own try block, so one failure does not leave the others
     * sounding. The fields are cleared even when stopping fails, and a released ToneGenerator
     * cannot be used again.
     */
    public final void stopAlerts() {
        try {
            if (ringtone != null) {
                ringtone.stop();
            }
        } catch (Exception e) {
            Log.w("MainActivity", "ringtone stop failed", e);
        }
        ringtone = null;
        try {
            if (ringbackTone != null) {
                ringbackTone.stopTone();
            }
            if (ringbackTone != null) {
                ringbackTone.release();
            }
        } catch (Exception e) {
            Log.w("MainActivity", "ringback stop failed", e);
        }
        ringbackTone = null;
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
        } catch (Exception e) {
            Log.w("MainActivity", "vibrator cancel failed", e);
        }
    }

    @Override
    public final void onDestroy() {
        stopAlerts();
        super.onDestroy();
    }
}
