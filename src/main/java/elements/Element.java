/*
 * Keys are compared with equals against the stored key, so get and minusKey match any equal key
 * object.
 */
package elements;

import functions.Combiner;

/**
 * An element under its key; as a set it holds just itself.
 */
public class Element implements ElementSet {

    private final Object key;

    public Element(final Object key) {
        this.key = key;
    }

    public Object getKey() {
        return key;
    }

    @Override
    public Element get(final Object key) {
        return this.key.equals(key) ? this : null;
    }

    @Override
    public ElementSet minusKey(final Object key) {
        // Removing its own key gives the shared EmptySet, which CombinedSet and plus test by
        // identity.
        return this.key.equals(key) ? EmptySet.INSTANCE : this;
    }

    @Override
    public Object fold(final Object initial, final Combiner op) {
        // Applies op exactly once, with this element as the item.
        return op.apply(initial, this);
    }

    @Override
    public String toString() {
        return String.valueOf(key);
    }
}
