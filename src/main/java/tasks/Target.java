/*
 * Lets a task's bound target report whether it is active.
 */
package tasks;

public interface Target {

    boolean isActive();
}
