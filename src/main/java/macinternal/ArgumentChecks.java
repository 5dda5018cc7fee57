/*
 * reject always throws IllegalArgumentException with the given message.
 */
package macinternal;

public final class ArgumentChecks {

    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }
}
