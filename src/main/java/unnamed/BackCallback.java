/*
 * Closes the start drawer on back when it is open. Otherwise it disables itself for a moment and
 * sends the back press again, so the dispatcher's next callback or the default handling runs
 * instead.
 */
package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.zalnovik.mobile.MainActivity;

/** Back closes an open start drawer; otherwise the screen leaves as usual. */
public final class BackCallback extends OnBackPressedCallback {
    private final MainActivity activity;

    public BackCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        View drawer = DrawerToggle.findDrawer(activity.drawerLayout, 8388611);
        if (drawer != null && activity.drawerLayout.isDrawerOpen(drawer)) {
            activity.drawerLayout.closeDrawers();
            return;
        }
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Re-enabled so that the next back press checks the drawer again.
        setEnabled(true);
    }
}
