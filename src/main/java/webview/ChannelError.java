package webview;

import interop.CallError;

/**
 * The error of a call to Dart from the webview plug-in.
 */
public class ChannelError extends CallError {

    public ChannelError(String code, String message, Object details) {
        super(code, message, details);
    }
}
