/*
 * Turns a raw answer into a CallError, or null, for the ReplyHandler. channel() and error() are
 * hooks that subclasses override to supply their own channel name and error type.
 */
package replies;

import java.util.List;

import bridge.OutgoingChannel;

import interop.CallError;

import support.ReplyHandler;

/**
 * Reads the answer to a geocoding call to Dart and hands the outcome to the handler.
 */
public class ReplyAdapter implements OutgoingChannel.Reply {

    public final int kind;
    public final ReplyHandler handler;

    public ReplyAdapter(int kind, ReplyHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    /** A list of more than one item is an error (code, message, details); no list is no answer. */
    @Override
    public void reply(Object answer) {
        // A non-list answer, including null, is reported as a channel-error naming this adapter's
        // channel.
        if (!(answer instanceof List)) {
            handler.onReply(error("channel-error",
                    "Unable to establish connection on channel: \"" + channel() + "\".", ""));
            return;
        }
        List<?> list = (List<?>) answer;
        // A list such as [code, msg, details] gives a CallError built from those three. An empty
        // or one-item list gives null, which the handler treats as success.
        handler.onReply(list.size() > 1 ? error((String) list.get(0), (String) list.get(1), list.get(2)) : null);
    }

    protected String channel() {
        // kind 5 picks onError; any other kind picks onGeocode.
        return "dev.flutter.pigeon.geocoding_android.GeocodeListener." + (kind == 5 ? "onError" : "onGeocode");
    }

    protected CallError error(String code, String message, Object details) {
        return new CallError(code, message, details);
    }
}
