/*
 * apply takes the running result and one item and returns the next result.
 */
package functions;

public interface Combiner {

    Object apply(Object accumulator, Object item);
}
