/*
 * Checks the lesson list, the lesson screen with its quiz and the prompt gallery, all against the
 * content bundled with the app. Rows are made by calling the section adapter's create and bind
 * directly with a throwaway LinearLayout parent, and row text is read from R.id.row_text. Lesson
 * screens are opened with the extras "extra_cat_index" and "extra_index", the same extras the list
 * puts on the intent it starts. The expected counts and positions follow from that content, with
 * category headers and their items sharing one list.
 */
package com.zalnovik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SectionAdapter;

/** The lesson list, the lesson screen with its quiz, and the prompt gallery, on the shipped content. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    /** The row at position as the list shows it: made and bound by the adapter. */
    private static View row(SectionAdapter adapter, int position) {
        // The parent is only used for inflation, so any ViewGroup from the application context
        // works.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(SectionAdapter adapter, int position) {
        return ((TextView) row(adapter, position).findViewById(R.id.row_text)).getText().toString();
    }

    private static LearningDetailActivity detail(int category, int lesson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningDetailActivity.class)
                .putExtra("extra_cat_index", category).putExtra("extra_index", lesson);
        return Robolectric.buildActivity(LearningDetailActivity.class, intent).setup().get();
    }

    @Test
    public void lessonListShowsCategoriesOrOneCategoryAndBackHomeFinishes() {
        LearningActivity all = Robolectric.buildActivity(LearningActivity.class).setup().get();
        // The full list holds category headers and their lessons: header at 0, lessons at 1 and 2,
        // the next header at 3.
        assertEquals(18, all.adapter.getItemCount());
        assertEquals("Step 1: Greetings", text(all.adapter, 0));
        assertEquals("Saying Hello", text(all.adapter, 1));
        assertEquals("Introducing Yourself", text(all.adapter, 2));
        assertEquals("Step 2: Present Simple", text(all.adapter, 3));

        // With a category extra the list shows only that category's two items, and its title goes
        // into the toolbar.
        Intent intent = new Intent(all, LearningActivity.class).putExtra("category", "Step 3: Past Simple").putExtra("category_index", 2);
        LearningActivity one = Robolectric.buildActivity(LearningActivity.class, intent).setup().get();
        assertEquals(2, one.adapter.getItemCount());
        assertEquals("Irregular Verbs", text(one.adapter, 1));
        assertEquals("Step 3: Past Simple", ((Toolbar) one.findViewById(R.id.learning_toolbar)).getTitle().toString());
        one.findViewById(R.id.btn_back_home).performClick();
        assertTrue(one.isFinishing());
    }

    @Test
    public void lessonRowOpensLessonAndNextEndsInPractice() {
        LearningActivity list = Robolectric.buildActivity(LearningActivity.class).setup().get();
        // Position 4 is the first lesson under the second header, which is why the started intent
        // carries category 1 and lesson 0.
        row(list.adapter, 4).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("extra_cat_index", -1));
        assertEquals(0, opened.getIntExtra("extra_index", -1));

        LearningDetailActivity screen = Robolectric.buildActivity(LearningDetailActivity.class, opened).setup().get();
        assertEquals("Habits and Routines", screen.toolbar.getTitle().toString());
        assertTrue(screen.contentText.getText().toString().startsWith("Use the present simple for habits and facts"));
        // The lesson text is shown with its markup applied, never as raw tags.
        assertFalse(screen.contentText.getText().toString().contains("<b>"));
        TextView question = screen.quizContainer.getChildAt(0).findViewById(R.id.quiz_question);
        assertTrue(question.getText().toString().startsWith("1. "));
        assertEquals(View.GONE, screen.prevButton.getVisibility());
        // On the first lesson the previous button is hidden.
        assertEquals(screen.getString(R.string.next_lesson), screen.nextButton.getText().toString());

        screen.nextButton.performClick();
        assertEquals("Questions and Negatives", screen.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, screen.prevButton.getVisibility());
        // On the category's last lesson the next button turns into the practice button.
        assertEquals(screen.getString(R.string.learning_hub_practice_btn), screen.nextButton.getText().toString());
        screen.nextButton.performClick();
        Intent practice = shadowOf(screen).getNextStartedActivity();
        // Practice opens the chat screen and finishes this one.
        assertEquals(MainActivity.class.getName(), practice.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quizOptionMarksChoiceShowsAnswerAndLocksQuestion() {
        LearningDetailActivity screen = detail(0, 0);
        // "Which greeting do you use at 7 p.m.?": Good morning, Good evening (right), Good night.
        View question = screen.quizContainer.getChildAt(0);
        LinearLayout options = question.findViewById(R.id.options_container);
        View answer = question.findViewById(R.id.quiz_answer);
        assertEquals(View.GONE, answer.getVisibility());
        options.getChildAt(0).performClick();
        // A wrong option gets the wrong-answer tint and reveals the answer.
        assertEquals(screen.getColor(R.color.quiz_wrong), options.getChildAt(0).getBackgroundTintList().getDefaultColor());
        assertEquals(View.VISIBLE, answer.getVisibility());
        // performClick returns false when no click listener is set, so the remaining options no
        // longer react once one was chosen.
        assertFalse(options.getChildAt(1).performClick());

        LinearLayout second = screen.quizContainer.getChildAt(1).findViewById(R.id.options_container);
        second.getChildAt(1).performClick();
        // Option 1 of the second question is its correct choice and gets the correct-answer tint.
        assertEquals(screen.getColor(R.color.quiz_correct), second.getChildAt(1).getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void movingToAnotherLessonScrollsToTop() {
        LearningDetailActivity screen = detail(0, 0);
        // A tall content view makes the page longer than the screen, so a scroll to 800 can
        // actually happen once layout has run.
        screen.contentText.setMinHeight(20000);
        shadowOf(Looper.getMainLooper()).idle();
        screen.scrollView.scrollTo(0, 800);
        assertEquals(800, screen.scrollView.getScrollY());
        screen.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to another lesson puts the scroll position back at 0.
        assertEquals(0, screen.scrollView.getScrollY());
    }

    @Test
    public void promptGalleryShowsEachCategoryThenItsPrompts() {
        PromptGalleryActivity gallery = Robolectric.buildActivity(PromptGalleryActivity.class).setup().get();
        // Headers and prompts share one list: Daily Conversation at 0 with prompts 1 to 3, Job
        // Interview at 4, Grammar Practice at 12.
        assertEquals(16, gallery.adapter.getItemCount());
        assertEquals("Daily Conversation", text(gallery.adapter, 0));
        assertEquals("Let's have a casual chat about your weekend plans. Correct my mistakes as we go.", text(gallery.adapter, 1));
        assertEquals("Job Interview", text(gallery.adapter, 4));
        assertEquals("Grammar Practice", text(gallery.adapter, 12));
    }
}
