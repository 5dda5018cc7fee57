package fold;

/**
 * The accumulator of CombineFunction kind 7.
 */
public class FoldState {
}
