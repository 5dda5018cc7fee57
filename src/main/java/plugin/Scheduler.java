/*
 * Holds task sets and an id map. process runs a task's onChange callback directly on the calling
 * thread.
 */
package plugin;

import java.util.HashMap;
import java.util.HashSet;

import tasks.Task;

public class Scheduler {

    public final HashSet<Task> started = new HashSet<>();
    public final HashSet<Task> queued = new HashSet<>();
    public final HashMap<Integer, Task> byId = new HashMap<>();

    public void process(Task task) {
        task.onChange.run();
    }
}
