/*
 * of returns a fixed-size list backed by an array; add and remove throw
 * UnsupportedOperationException.
 */
package lists;

import java.util.Arrays;
import java.util.List;

public final class Lists {

    public static List<Object> of(Object a, Object b) {
        return Arrays.asList(a, b);
    }
}
