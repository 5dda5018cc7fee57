/*
 * WebView calls postMessage from page scripts off the main thread. It therefore posts a
 * DispatchRunnable carrying code 9, this channel and the message to the main looper.
 */
package webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.valsaza.webrtc.audio.DispatchRunnable;

public class ScriptChannel {

    public final ScriptChannelApi api;

    public ScriptChannel(ScriptChannelApi api) {
        this.api = api;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(9, this, message));
    }
}
