/*
 * Receives each lifecycle event that LifecycleHook passes on.
 */
package support;

import androidx.lifecycle.Lifecycle;

public interface LifecycleTarget {

    void onLifecycleEvent(Lifecycle.Event event);
}
