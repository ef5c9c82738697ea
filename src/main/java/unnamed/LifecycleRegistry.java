/*
 * Extends androidx's LifecycleRegistry to copy its current state into a public LifecycleState
 * field after every change made through either overridden method.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** An activity's lifecycle, with its current state readable as the field {@code state}. */
public final class LifecycleRegistry extends androidx.lifecycle.LifecycleRegistry {
    public LifecycleState state = LifecycleState.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void handleLifecycleEvent(Lifecycle.Event event) {
        super.handleLifecycleEvent(event);
        // The state is mapped by ordinal, which needs LifecycleState to list its constants in
        // Lifecycle.State's order. For example, STARTED with ordinal 3 maps to STARTED.
        state = LifecycleState.values()[getCurrentState().ordinal()];
    }

    @Override
    public void setCurrentState(Lifecycle.State newState) {
        super.setCurrentState(newState);
        state = LifecycleState.values()[getCurrentState().ordinal()];
    }
}
