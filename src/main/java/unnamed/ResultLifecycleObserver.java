/*
 * Ties a registry key to its owner's lifecycle, and only three events act: ON_START hands the
 * registry the callback and contract, ON_STOP detaches them, ON_DESTROY removes the key.
 * ON_CREATE, ON_RESUME and ON_PAUSE are ignored.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Lets a key's results through while its owner is started, and drops the key when it is destroyed. */
public final class ResultLifecycleObserver implements LifecycleEventObserver {
    private final ActivityResultRegistry registry;
    private final String key;
    private final ActivityResultCallback<ActivityResult> callback;
    private final ResultContract contract;

    public ResultLifecycleObserver(ActivityResultRegistry registry, String key,
                                   ActivityResultCallback<ActivityResult> callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // The callback is given to the registry again on every start, so it never needs to be
            // kept registered while the owner is stopped.
            registry.start(key, callback, contract);
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.stop(key);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // In a normal lifecycle ON_STOP always comes before ON_DESTROY, so the key is stopped
            // before it is dropped.
            registry.unregister(key);
        }
    }
}
