/*
 * Maps string keys to request codes so that results from startActivityForResult can be routed back
 * by key. BaseActivity hands every onActivityResult here. If the key has a started callback, the
 * result is parsed by that key's contract and delivered at once; otherwise it waits in pending
 * until start installs a callback. Keys must be registered before launch, and unregister drops the
 * code, callback, pending result and lifecycle holder together.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.HashMap;

/**
 * Request codes for registered keys: a launch starts the activity for a result, and the result goes
 * to the key's callback while its owner is started, or waits for the start.
 */
public final class ActivityResultRegistry {
    private static final int FIRST_REQUEST_CODE = 0x10000;

    public final HashMap<String, LifecycleHolder> lifecycleContainers = new HashMap<>();
    private final Activity activity;
    private final HashMap<String, Integer> requestCodes = new HashMap<>();
    private final HashMap<Integer, String> keys = new HashMap<>();
    private final HashMap<String, ActivityResultCallback<ActivityResult>> callbacks = new HashMap<>();
    private final HashMap<String, ActivityResult> pending = new HashMap<>();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public void registerKey(String key) {
        if (!requestCodes.containsKey(key)) {
            // Codes count up from FIRST_REQUEST_CODE: the first key gets 0x10000 and the second
            // 0x10001. A repeated key keeps its first code.
            int requestCode = FIRST_REQUEST_CODE + requestCodes.size();
            requestCodes.put(key, requestCode);
            keys.put(requestCode, key);
        }
    }

    public void launch(String key, ResultContract contract, Intent input) {
        Integer requestCode = requestCodes.get(key);
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered launcher " + key);
        }
        // The contract turns the caller's input into the Intent that is started.
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }

    /** Returns false for a request code that no key holds. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = keys.get(requestCode);
        if (key == null) {
            return false;
        }
        ActivityResult result = new ActivityResult(resultCode, data);
        ActivityResultCallback<ActivityResult> callback = callbacks.get(key);
        if (callback != null) {
            callback.onActivityResult(result);
        } else {
            // Only the latest result per key is held; a second result before start replaces the
            // first.
            pending.put(key, result);
        }
        return true;
    }

    void start(String key, ActivityResultCallback<ActivityResult> callback, ResultContract contract) {
        // The stored callback parses through the contract itself, so raw pending results can be
        // handed to it unchanged.
        ActivityResultCallback<ActivityResult> parsing =
                result -> callback.onActivityResult(contract.parseResult(result.getResultCode(), result.getData()));
        callbacks.put(key, parsing);
        // remove ensures a held result is delivered once only.
        ActivityResult result = pending.remove(key);
        if (result != null) {
            parsing.onActivityResult(result);
        }
    }

    void stop(String key) {
        // Results arriving after stop wait in pending until the next start.
        callbacks.remove(key);
    }

    void unregister(String key) {
        Integer requestCode = requestCodes.remove(key);
        if (requestCode != null) {
            keys.remove(requestCode);
        }
        callbacks.remove(key);
        pending.remove(key);
        LifecycleHolder holder = lifecycleContainers.remove(key);
        if (holder != null) {
            holder.clearObservers();
        }
    }
}
