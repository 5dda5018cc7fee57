/*
 * Gives each object a numeric identifier held in both directions; every method locks the table, so
 * the two maps always change together.
 */
package interop;

import java.util.HashMap;
import java.util.IdentityHashMap;

public final class InstanceTable {

    /**
     * Identity, not equals, decides sameness, so two equal but distinct objects get different
     * identifiers.
     */
    private final IdentityHashMap<Object, Long> ids = new IdentityHashMap<>();
    private final HashMap<Long, Object> instances = new HashMap<>();
    private long nextId;

    public synchronized boolean contains(Object instance) {
        return ids.containsKey(instance);
    }

    /** The instance's identifier; an absent instance is added first. */
    public synchronized long add(Object instance) {
        Long id = ids.get(instance);
        if (id == null) {
            // Identifiers start at 0 and only grow, so none is handed out twice.
            id = nextId++;
            ids.put(instance, id);
            instances.put(id, instance);
        }
        return id;
    }

    public synchronized Object get(long id) {
        return instances.get(id);
    }
}
