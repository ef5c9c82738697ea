/*
 * Adds nothing to DrawerArrowDrawable; its setProgress between 0 and 1 blends the two shapes.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/** The drawer icon: a hamburger at position 0 that turns into an arrow at 1. */
public final class ToggleIcon extends DrawerArrowDrawable {
    public ToggleIcon(Context context) {
        super(context);
    }
}
