/*
 * Moves LearningDetailActivity between lessons by calling showLesson with the neighbouring index.
 * Past the last lesson it leaves for MainActivity instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.ui.LearningDetailActivity;

/**
 * Next (kind 0) and previous (kind 1) lesson buttons. Next on the last lesson goes back to the
 * chat screen to practise.
 */
public class LessonNavListener implements View.OnClickListener {
    public final LearningDetailActivity activity;
    public final int kind;

    public LessonNavListener(LearningDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.showLesson(activity.lessonIndex - 1);
        } else if (activity.lessonIndex + 1 < activity.lessons.size()) {
            activity.showLesson(activity.lessonIndex + 1);
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task: activities
            // above it are finished and the intent goes to its onNewIntent instead of creating a
            // new one. finish() then also closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
