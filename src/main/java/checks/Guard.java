/*
 * fail always throws IllegalStateException with a fixed message; it never returns.
 */
package checks;

public final class Guard {

    public static void fail() {
        throw new IllegalStateException("Check failed.");
    }
}
