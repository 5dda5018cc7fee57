/*
 * The single empty set: nothing is found, removal changes nothing, and fold returns initial
 * untouched; other code compares against INSTANCE by identity.
 */
package elements;

import functions.Combiner;

public final class EmptySet implements ElementSet {

    public static final EmptySet INSTANCE = new EmptySet();

    private EmptySet() {
    }

    @Override
    public Element get(final Object key) {
        return null;
    }

    @Override
    public ElementSet minusKey(final Object key) {
        return this;
    }

    @Override
    public Object fold(final Object initial, final Combiner op) {
        return initial;
    }
}
