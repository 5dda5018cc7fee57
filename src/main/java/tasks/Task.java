/*
 * Carries a fixed change callback and a mutable binding, which is null until assigned.
 */
package tasks;

public class Task {

    public Binding binding;
    public final Runnable onChange;

    public Task(Runnable onChange) {
        this.onChange = onChange;
    }
}
