/*
 * An unchecked exception carrying a string code and an arbitrary details object beside the
 * message.
 */
package interop;

public class CallError extends RuntimeException {

    public final String code;
    public final Object details;

    public CallError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
