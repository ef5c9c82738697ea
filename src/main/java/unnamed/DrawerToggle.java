/*
 * Drives a ToggleIcon from the hamburger at 0 to the arrow at 1 as the start drawer slides, and
 * keeps the app bar's home-action description in step with it. onDrawerSlide sets the icon's
 * progress from the slide offset. onDrawerOpened and onDrawerClosed pin the progress to 1 or 0 and
 * switch the description through the delegate held by host. findDrawer is a separate static lookup
 * that reads no state of this class.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalnovik.mobile.R;

/** Keeps the home icon and its description in step with the start drawer. */
public final class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final ToggleIcon arrowDrawable;
    public final int openDescription = R.string.drawer_open;
    public final int closeDescription = R.string.drawer_close;
    public final ViewModelProvider host;
    public boolean warnedHomeAsUp;

    public DrawerToggle(Activity activity, BaseActivity owner, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        this.arrowDrawable = new ToggleIcon(activity);
        // setDescription later reads host.delegate as a ToolbarDelegate, so host must hold one.
        this.host = new ViewModelProvider(owner.getToolbarDelegate());
    }

    /** The drawer child laid out at the given edge, or null. */
    public static View findDrawer(DrawerLayout layout, int gravity) {
        // Both the requested gravity and each child's gravity are resolved to an absolute edge for
        // their layout direction and cut to the horizontal bits. So START matches a left drawer in
        // a left-to-right layout and a right drawer in a right-to-left one.
        int edge = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(layout))
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Every child's layout params are cast to DrawerLayout.LayoutParams. The first child
            // in child order whose edge matches is returned.
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            int childEdge = GravityCompat.getAbsoluteGravity(childGravity, ViewCompat.getLayoutDirection(child))
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (childEdge == edge) {
                return child;
            }
        }
        return null;
    }

    /** 0 shows the hamburger, 1 the arrow. */
    public void setPosition(float position) {
        // The mirror flag changes only at exactly 1 or 0, so positions in between keep whichever
        // flag was set at the last full open or close.
        if (position == 1.0f) {
            arrowDrawable.setVerticalMirror(true);
        } else if (position == 0.0f) {
            arrowDrawable.setVerticalMirror(false);
        }
        arrowDrawable.setProgress(position);
    }

    private void setDescription(int description) {
        AppBar appBar = ((ToolbarDelegate) host.delegate).actionBar;
        // With no actionBar the description is left as it was; the icon is still updated by the
        // caller.
        if (appBar != null) {
            appBar.setHomeActionContentDescription(description);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Offsets are clamped to the range 0 to 1, so -0.1 becomes 0 and 1.2 becomes 1, and
        // setPosition can see the exact end points that set the mirror flag.
        setPosition(Math.min(1.0f, Math.max(0.0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1.0f);
        // Once the drawer is open, the description names what the home action now does, which is
        // closing; onDrawerClosed sets the opposite.
        setDescription(closeDescription);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0.0f);
        setDescription(openDescription);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
