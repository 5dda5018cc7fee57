/*
 * Every instance has the key InterceptorKey.INSTANCE, so get with that key finds an Interceptor in
 * a set.
 */
package interception;

import elements.Element;
import elements.InterceptorKey;

/**
 * The element under InterceptorKey.INSTANCE; merging keeps it last.
 */
public class Interceptor extends Element {

    public Interceptor() {
        super(InterceptorKey.INSTANCE);
    }
}
