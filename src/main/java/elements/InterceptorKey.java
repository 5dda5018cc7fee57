/*
 * A singleton key; the private constructor leaves INSTANCE as its only value.
 */
package elements;

public final class InterceptorKey {

    public static final InterceptorKey INSTANCE = new InterceptorKey();

    private InterceptorKey() {
    }
}
