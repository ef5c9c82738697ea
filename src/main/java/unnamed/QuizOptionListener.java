/*
 * One listener is made per option view, and all of them share the same optionViews list, so
 * whichever option is tapped first settles the whole question. Only the tapped view is tinted; the
 * other options stay as they were while correctAnswerView is revealed.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.zalnovik.mobile.R;
import com.zalnovik.mobile.ui.LearningDetailActivity;

import java.util.ArrayList;

/**
 * A tap on a quiz option tints it quiz_correct or quiz_wrong, shows the correct answer and stops
 * all options of that question from taking taps.
 */
public class QuizOptionListener implements View.OnClickListener {
    public final LearningDetailActivity activity;
    public final ArrayList<TextView> optionViews;
    public final String option;
    public final QuizQuestion quiz;
    public final TextView optionView;
    public final TextView correctAnswerView;

    public QuizOptionListener(LearningDetailActivity activity, ArrayList<TextView> optionViews, String option,
                              QuizQuestion quiz, TextView optionView, TextView correctAnswerView) {
        this.activity = activity;
        this.optionViews = optionViews;
        this.option = option;
        this.quiz = quiz;
        this.optionView = optionView;
        this.correctAnswerView = correctAnswerView;
    }

    @Override
    public void onClick(View view) {
        // Exact, case-sensitive String equality: an option "Paris " against the answer "Paris"
        // counts as wrong.
        int color = option.equals(quiz.answer) ? R.color.quiz_correct : R.color.quiz_wrong;
        optionView.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(color)));
        correctAnswerView.setVisibility(View.VISIBLE);
        // Clearing every option's listener, the tapped one included, makes the first tap final;
        // setClickable(false) also stops press feedback on them.
        for (TextView other : optionViews) {
            other.setOnClickListener(null);
            other.setClickable(false);
        }
    }
}
