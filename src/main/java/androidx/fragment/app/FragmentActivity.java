/*
 * Turns the activity's callbacks into lifecycle events for registered observers. Each callback
 * calls dispatch, which first stores the event's target state and then notifies every observer in
 * registration order, passing this activity as the source. The Lifecycle from getLifecycle reads
 * and edits the same observer list and state.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;

import java.util.concurrent.CopyOnWriteArrayList;

import support.ComponentHost;

/**
 * An activity that reports its lifecycle events to its observers.
 */
public class FragmentActivity extends Activity implements ComponentHost {

    /**
     * dispatch iterates a snapshot of this copy-on-write list, so an observer may add or remove
     * observers inside onStateChanged without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<LifecycleEventObserver> observers = new CopyOnWriteArrayList<>();
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Only LifecycleEventObserver instances can be added; any other observer makes the
            // cast throw ClassCastException.
            observers.add((LifecycleEventObserver) observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public Lifecycle.State getCurrentState() {
            return state;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void dispatch(Lifecycle.Event event) {
        // The state changes before observers run, so getCurrentState already gives the new state
        // inside their callbacks, e.g. STARTED during ON_PAUSE.
        state = event.getTargetState();
        for (LifecycleEventObserver observer : observers) {
            observer.onStateChanged(this, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Teardown events go out before super while setup events go out after it, so observers run
        // before the activity leaves each stage.
        dispatch(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        dispatch(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dispatch(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
