/*
 * A Runnable whose action is chosen by a kind code; only kind 14 acts, by scrolling
 * LearningDetailActivity's scrollView to the top.
 */
package unnamed;

import android.app.Activity;

import com.zalnovik.mobile.ui.LearningDetailActivity;

/** Runnable posted by an activity; kind 14 scrolls the lesson screen back to the top. */
public class IndexedTask implements Runnable {
    public final int kind;
    public final Activity activity;

    public IndexedTask(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // For kind 14 the activity must be a LearningDetailActivity, or the cast throws; every
        // other kind runs as a no-op.
        if (kind == 14) {
            ((LearningDetailActivity) activity).scrollView.scrollTo(0, 0);
        }
    }
}
