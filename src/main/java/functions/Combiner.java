package functions;

/**
 * A two-argument fold step.
 */
public interface Combiner {

    Object apply(Object accumulator, Object item);
}
