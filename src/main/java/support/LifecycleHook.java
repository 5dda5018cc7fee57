/*
 * A lifecycle observer that forwards every event, whatever its source, to target. kind and host
 * are stored but not consulted when events arrive.
 */
package support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleHook implements LifecycleEventObserver {

    public final int kind;
    public final LifecycleTarget target;
    public final ComponentHost host;

    public LifecycleHook(int kind, LifecycleTarget target, ComponentHost host) {
        this.kind = kind;
        this.target = target;
        this.host = host;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        target.onLifecycleEvent(event);
    }
}
