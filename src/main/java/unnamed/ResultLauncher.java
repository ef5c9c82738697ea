/*
 * Holds a key and its contract so a caller launches with just an intent; the registry routes the
 * result by that key to the callback started for it.
 */
package unnamed;

import android.content.Intent;

/** Launches the registered key's contract; its result goes to the key's callback. */
public final class ResultLauncher {
    private final ActivityResultRegistry registry;
    private final String key;
    private final ResultContract contract;

    public ResultLauncher(ActivityResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public void launch(Intent intent) {
        registry.launch(key, contract, intent);
    }
}
