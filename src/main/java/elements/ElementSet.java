/*
 * The operations shared by EmptySet, Element and CombinedSet; plus merges by folding the other
 * set's elements onto this one.
 */
package elements;

import com.valsaza.webrtc.audio.CombineFunction;

import functions.Combiner;

public interface ElementSet {

    /** Kind outside 0 to 8: CombineFunction's default branch merges one element. */
    int MERGE = 9;

    Element get(Object key);

    ElementSet minusKey(Object key);

    Object fold(Object initial, Combiner op);

    default ElementSet plus(final ElementSet other) {
        // Adding the empty set returns this unchanged, with no fold.
        return other == EmptySet.INSTANCE ? this : (ElementSet) other.fold(this, new CombineFunction(MERGE));
    }
}
