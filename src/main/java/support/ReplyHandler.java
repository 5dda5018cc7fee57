/*
 * Ends the reply path from ReplyAdapter: onReply logs a failure under the tag ReplyHandler and
 * ignores success. kind is only stored.
 */
package support;

import android.util.Log;

public final class ReplyHandler {

    public final int kind;

    public ReplyHandler(int kind) {
        this.kind = kind;
    }

    /** error is null when the call succeeded; an error is logged. */
    public void onReply(Exception error) {
        if (error != null) {
            Log.e("ReplyHandler", "Call to Dart failed", error);
        }
    }
}
