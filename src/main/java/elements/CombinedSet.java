/*
 * Links one element to an older set; get, minusKey and fold all recurse into left.
 */
package elements;

import functions.Combiner;

/**
 * element added after the elements of left.
 */
public final class CombinedSet implements ElementSet {

    private final Element element;
    private final ElementSet left;

    public CombinedSet(final Element element, final ElementSet left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public Element get(final Object key) {
        Element found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public ElementSet minusKey(final Object key) {
        if (element.get(key) != null) {
            return left;
        }
        ElementSet newLeft = left.minusKey(key);
        // An unchanged left returns this, so callers can spot a no-op removal by identity.
        // Example: removing a from the set of a then b empties left, so b alone is returned.
        if (newLeft == left) {
            return this;
        }
        return newLeft == EmptySet.INSTANCE ? element : new CombinedSet(element, newLeft);
    }

    @Override
    public Object fold(final Object initial, final Combiner op) {
        // Folds left first and this element last, so op sees elements in the order they were
        // added.
        return op.apply(left.fold(initial, op), element);
    }
}
