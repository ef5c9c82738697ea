/*
 * setSupportActionBar always discards the old action bar and builds a new AppBar over the given
 * toolbar, while ensureActionBar builds one only when none exists and a toolbar is set. Passing a
 * null toolbar leaves actionBar null.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

/** Holds a screen's Toolbar and the action bar made over it. */
public final class ToolbarDelegate {
    public final BaseActivity activity;
    public Toolbar toolbar;
    public AppBar actionBar;

    public ToolbarDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
        // Cleared first so ensureActionBar rebuilds rather than keeping the bar made for the
        // previous toolbar.
        actionBar = null;
        ensureActionBar();
    }

    /** Makes the action bar once a Toolbar is set; the theme itself has none. */
    public void ensureActionBar() {
        if (actionBar == null && toolbar != null) {
            actionBar = new AppBar(activity, toolbar);
        }
    }
}
