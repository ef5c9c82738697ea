/*
 * Finishes the given activity on a click when built with kind 2; for any other kind a click does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Click listener for an activity's buttons; kind 2 ("back home") finishes the activity. */
public class ActivityClickHandler implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ActivityClickHandler(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            activity.finish();
        }
    }
}
