/*
 * Acts as the action bar on top of a Toolbar. The constructor fills in the title if it is empty,
 * builds the menu through the activity's onCreateOptionsMenu, and sends menu taps to
 * onOptionsItemSelected. setDisplayHomeAsUpEnabled keeps a flag in displayOptions and picks the
 * navigation icon: the custom indicator first, otherwise the AppCompat back arrow.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.appcompat.widget.Toolbar;

/**
 * The action bar over a Toolbar: title, the up or drawer icon whose tap reaches the activity's
 * onOptionsItemSelected as android.R.id.home, and the activity's options menu.
 */
public final class AppBar {
    public static final int DISPLAY_HOME_AS_UP = 4;

    private final BaseActivity activity;
    private final Toolbar toolbar;
    private int displayOptions;
    private Drawable homeAsUpIndicator;

    public AppBar(BaseActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        if (TextUtils.isEmpty(toolbar.getTitle())) {
            toolbar.setTitle(activity.getTitle());
        }
        // The menu is cleared first, so building an AppBar twice on one toolbar does not duplicate
        // its items.
        toolbar.getMenu().clear();
        activity.onCreateOptionsMenu(toolbar.getMenu());
        toolbar.setOnMenuItemClickListener(activity::onOptionsItemSelected);
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        // Bit flag: from 0, enabling gives 0 | 4 = 4, and disabling again gives 4 & ~4 = 0; other
        // bits are left unchanged.
        displayOptions = enabled ? displayOptions | DISPLAY_HOME_AS_UP : displayOptions & ~DISPLAY_HOME_AS_UP;
        // Disabling keeps the navigation click listener and only removes the icon.
        if (enabled) {
            enableHomeButton();
        }
        updateHomeIcon();
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        homeAsUpIndicator = indicator;
        updateHomeIcon();
    }

    public void setHomeActionContentDescription(int resId) {
        toolbar.setNavigationContentDescription(resId);
    }

    /** A tap on the home icon reaches the activity as the android.R.id.home item. */
    public void enableHomeButton() {
        // A detached menu item that exists only to carry the android.R.id.home id and the current
        // title.
        ActionMenuItem home = new ActionMenuItem(activity, 0, android.R.id.home, 0, 0, toolbar.getTitle());
        toolbar.setNavigationOnClickListener(v -> activity.onOptionsItemSelected(home));
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    private void updateHomeIcon() {
        if ((displayOptions & DISPLAY_HOME_AS_UP) == 0) {
            toolbar.setNavigationIcon(null);
        } else if (homeAsUpIndicator != null) {
            toolbar.setNavigationIcon(homeAsUpIndicator);
        } else {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
    }
}
