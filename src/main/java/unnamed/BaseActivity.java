/*
 * Base activity that supplies its own lifecycle registry, ViewModelStore, result registry and
 * toolbar-backed app bar. getLifecycle creates the registry on first call. getViewModelStore
 * reuses a store handed across a configuration change through the non-configuration instance.
 * onActivityResult offers every result to activityResultRegistry before passing it to the
 * superclass.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of every screen: its Toolbar is its action bar, its ViewModelStore outlives a recreation, and
 * its result registry gets the results of the activities it starts.
 */
public class BaseActivity extends ComponentActivity {
    /** Set on first use: ComponentActivity asks for the lifecycle while it is being constructed. */
    public LifecycleRegistry lifecycleRegistry;
    public ViewModelFactory defaultFactory;
    public final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry(this);
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    private final ToolbarDelegate toolbarDelegate = new ToolbarDelegate(this);
    private ViewModelStore viewModelStore;

    @Override
    public Lifecycle getLifecycle() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    /** The store kept from before a recreation, or a new one. ComponentActivity clears it on finish. */
    @Override
    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            Object kept = getLastCustomNonConfigurationInstance();
            // Anything else kept, or nothing at all, gives a fresh store, so ViewModels survive a
            // recreation only through this hand-off.
            viewModelStore = kept instanceof ViewModelStore ? (ViewModelStore) kept : new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the current store to the next instance; this is null if getViewModelStore was
        // never called.
        return viewModelStore;
    }

    public CreationExtras getDefaultViewModelCreationExtras() {
        return new CreationExtras();
    }

    public ToolbarDelegate getToolbarDelegate() {
        return toolbarDelegate;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        toolbarDelegate.setSupportActionBar(toolbar);
    }

    public AppBar getSupportActionBar() {
        toolbarDelegate.ensureActionBar();
        return toolbarDelegate.actionBar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results whose code no registered key holds fall through to ComponentActivity.
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
