/*
 * success posts a DispatchRunnable carrying code 4, this result and the value onto the main
 * looper, so it returns without waiting for delivery.
 */
package plugin;

import android.os.Handler;
import android.os.Looper;

import com.valsaza.webrtc.audio.DispatchRunnable;

/**
 * A result that hands its value on to the result it wraps, on the main thread.
 */
public class SafeResult {

    public final Object inner;

    public SafeResult(Object inner) {
        this.inner = inner;
    }

    public void success(Object value) {
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(4, this, value));
    }
}
