/*
 * Pairs a Lifecycle with the observers added for one result key, so they can all be removed
 * together.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;

/** The lifecycle a result key is registered against, with the observers added to it for the key. */
public final class LifecycleHolder {
    public final Lifecycle lifecycle;
    public final ArrayList<LifecycleEventObserver> observers = new ArrayList<>();

    public LifecycleHolder(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Detaches each observer from the lifecycle, then empties the list, so a later call removes
     * nothing twice and new observers start a fresh record.
     */
    public void clearObservers() {
        for (LifecycleEventObserver observer : observers) {
            lifecycle.removeObserver(observer);
        }
        observers.clear();
    }
}
