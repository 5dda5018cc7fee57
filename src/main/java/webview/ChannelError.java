/*
 * A CallError subtype that passes all three parts through unchanged.
 */
package webview;

import interop.CallError;

public class ChannelError extends CallError {

    public ChannelError(String code, String message, Object details) {
        super(code, message, details);
    }
}
