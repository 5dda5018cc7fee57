/*
 * A ReplyAdapter for script channel messages. Connection errors name the postMessage channel,
 * every error is built as a ChannelError, and its channel() ignores kind.
 */
package webview;

import interop.CallError;

import replies.ReplyAdapter;

import support.ReplyHandler;

public final class ReplyCallback extends ReplyAdapter {

    public ReplyCallback(int kind, ReplyHandler handler) {
        super(kind, handler);
    }

    @Override
    protected String channel() {
        return "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage";
    }

    @Override
    protected CallError error(String code, String message, Object details) {
        return new ChannelError(code, message, details);
    }
}
