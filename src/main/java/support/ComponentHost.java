package support;

import androidx.lifecycle.LifecycleOwner;

/**
 * A component whose lifecycle can be observed.
 */
public interface ComponentHost extends LifecycleOwner {
}
