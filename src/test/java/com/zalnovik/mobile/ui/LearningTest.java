package com.zalnovik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LearningItem;
import unnamed.PromptItem;
import unnamed.SectionAdapter;
import unnamed.qc0;

/** The lesson list, lesson screen with quiz, and prompt gallery. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    private static String raw(int id) throws Exception {
        return new String(RuntimeEnvironment.getApplication().getResources().openRawResource(id)
                .readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JSONObject lesson(int category, int lesson) throws Exception {
        return new JSONArray(raw(R.raw.learning_content)).getJSONObject(category)
                .getJSONArray("lessons").getJSONObject(lesson);
    }

    /** Creates and binds the row at position, as the RecyclerView would. */
    private static View row(SectionAdapter adapter, ViewGroup parent, int position) {
        qc0 holder = adapter.f(parent, adapter.c(position));
        adapter.e(holder, position);
        return holder.a;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.row_text)).getText().toString();
    }

    private static LearningDetailActivity detail(int category, int lesson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningDetailActivity.class)
                .putExtra("extra_cat_index", category).putExtra("extra_index", lesson);
        return Robolectric.buildActivity(LearningDetailActivity.class, intent).setup().get();
    }

    @Test
    public void lessonListShowsCategoriesOrOneCategoryAndBackHomeFinishes() throws Exception {
        JSONArray categories = new JSONArray(raw(R.raw.learning_content));
        assertTrue(categories.length() >= 6);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            expected.add("0:" + i + ":" + categories.getJSONObject(i).getString("category"));
            JSONArray lessons = categories.getJSONObject(i).getJSONArray("lessons");
            for (int j = 0; j < lessons.length(); j++) {
                expected.add("1:" + i + ":" + lessons.getJSONObject(j).getString("title"));
            }
        }
        LearningActivity all = Robolectric.buildActivity(LearningActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (int p = 0; p < all.adapter.a(); p++) {
            LearningItem item = (LearningItem) all.items.get(p);
            assertEquals(item.title, text(row(all.adapter, all.recyclerView, p)));
            shown.add(item.type + ":" + item.category + ":" + item.title);
        }
        assertEquals(expected, shown);

        String name = categories.getJSONObject(2).getString("category");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningActivity.class)
                .putExtra("category", name).putExtra("category_index", 2);
        LearningActivity one = Robolectric.buildActivity(LearningActivity.class, intent).setup().get();
        List<String> lessonsOnly = new ArrayList<>();
        for (Object o : one.items) {
            LearningItem item = (LearningItem) o;
            lessonsOnly.add(item.type + ":" + item.category + ":" + item.title);
        }
        assertEquals(expected.subList(expected.indexOf("0:2:" + name) + 1, expected.indexOf("0:3:"
                + categories.getJSONObject(3).getString("category"))), lessonsOnly);
        assertEquals(name, ((Toolbar) one.findViewById(R.id.learning_toolbar))
                .getTitle().toString());

        one.findViewById(R.id.btn_back_home).performClick();
        assertTrue(one.isFinishing());
    }

    @Test
    public void lessonRowOpensLessonAndNextEndsInPractice() throws Exception {
        LearningActivity list = Robolectric.buildActivity(LearningActivity.class).setup().get();
        // Rows: header 0, lessons 0-0 and 0-1, header 1, lessons 1-0 and 1-1.
        row(list.adapter, list.recyclerView, 4).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(LearningDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("extra_cat_index", -1));
        assertEquals(0, opened.getIntExtra("extra_index", -1));

        LearningDetailActivity screen = Robolectric.buildActivity(LearningDetailActivity.class, opened).setup().get();
        JSONObject first = lesson(1, 0);
        assertEquals(first.getString("title"), screen.toolbar.getTitle().toString());
        assertEquals(Html.fromHtml(first.getString("content"), Html.FROM_HTML_MODE_COMPACT).toString(),
                screen.contentText.getText().toString());
        JSONObject question = first.getJSONArray("quiz").getJSONObject(0);
        View quiz = screen.quizContainer.getChildAt(0);
        assertEquals("1. " + question.getString("question"),
                ((TextView) quiz.findViewById(R.id.quiz_question)).getText().toString());
        LinearLayout options = quiz.findViewById(R.id.options_container);
        assertEquals(question.getJSONArray("options").length(), options.getChildCount());
        assertEquals(question.getJSONArray("options").getString(0), ((TextView) options.getChildAt(0)).getText());
        assertEquals(View.GONE, screen.prevButton.getVisibility());
        assertEquals(screen.getString(R.string.next_lesson), screen.nextButton.getText().toString());

        screen.nextButton.performClick();
        assertEquals(lesson(1, 1).getString("title"), screen.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, screen.prevButton.getVisibility());
        assertEquals(screen.getString(R.string.learning_hub_practice_btn), screen.nextButton.getText().toString());
        screen.prevButton.performClick();
        assertEquals(0, screen.lessonIndex);
        screen.nextButton.performClick();

        screen.nextButton.performClick();
        Intent practice = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, practice.getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quizOptionMarksChoiceShowsAnswerAndLocksQuestion() throws Exception {
        LearningDetailActivity screen = detail(0, 0);
        JSONArray quiz = lesson(0, 0).getJSONArray("quiz");
        for (int q = 0; q < 2; q++) {
            View question = screen.quizContainer.getChildAt(q);
            LinearLayout options = question.findViewById(R.id.options_container);
            String answer = quiz.getJSONObject(q).getString("answer");
            // Question 1: tap the right option; question 2: tap a wrong one.
            TextView tapped = null;
            TextView other = null;
            for (int i = 0; i < options.getChildCount(); i++) {
                TextView option = (TextView) options.getChildAt(i);
                if (tapped == null && option.getText().toString().equals(answer) == (q == 0)) {
                    tapped = option;
                } else {
                    other = option;
                }
            }
            View answerView = question.findViewById(R.id.quiz_answer);
            assertEquals(View.GONE, answerView.getVisibility());
            tapped.performClick();
            int color = screen.getColor(q == 0 ? R.color.quiz_correct : R.color.quiz_wrong);
            assertEquals(color, tapped.getBackgroundTintList().getDefaultColor());
            assertEquals(View.VISIBLE, answerView.getVisibility());
            assertFalse(other.performClick());
            assertNull(other.getBackgroundTintList());
        }
    }

    @Test
    public void movingToAnotherLessonScrollsToTop() {
        LearningDetailActivity screen = detail(0, 0);
        screen.contentText.setMinHeight(20000);
        shadowOf(Looper.getMainLooper()).idle();
        screen.scrollView.scrollTo(0, 800);
        assertEquals(800, screen.scrollView.getScrollY());
        screen.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.scrollView.getScrollY());
    }

    @Test
    public void promptGalleryShowsEachCategoryThenItsPrompts() throws Exception {
        JSONObject root = new JSONObject(raw(R.raw.prompts));
        List<String> expected = new ArrayList<>();
        for (Iterator<String> keys = root.keys(); keys.hasNext(); ) {
            String category = keys.next();
            expected.add("0:" + category);
            JSONArray prompts = root.getJSONArray(category);
            for (int i = 0; i < prompts.length(); i++) {
                expected.add("1:" + prompts.getString(i));
            }
        }
        PromptGalleryActivity gallery = Robolectric.buildActivity(PromptGalleryActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (int p = 0; p < gallery.adapter.a(); p++) {
            PromptItem item = (PromptItem) gallery.items.get(p);
            shown.add(item.type + ":" + text(row(gallery.adapter, gallery.recyclerView, p)));
        }
        assertEquals(expected, shown);
    }
}
