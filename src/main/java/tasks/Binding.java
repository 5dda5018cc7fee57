/*
 * An immutable record of a setup Runnable, a TaggedValue reference and a boxed Integer id that
 * id() returns.
 */
package tasks;

import values.TaggedValue;

/**
 * What a task is bound to: reference holds its Target.
 */
public class Binding {

    public final Runnable setup;
    public final TaggedValue reference;
    private final Integer id;

    public Binding(Runnable setup, TaggedValue reference, Integer id) {
        this.setup = setup;
        this.reference = reference;
        this.id = id;
    }

    public Integer id() {
        return id;
    }
}
