/*
 * A marker interface that adds nothing to LifecycleOwner.
 */
package support;

import androidx.lifecycle.LifecycleOwner;

public interface ComponentHost extends LifecycleOwner {
}
