/*
 * Shows one lesson at a time from a single category of the bundled learning_content JSON, with its
 * HTML body, an optional quiz and a native ad. onCreate reads the category and lesson indexes from
 * the intent and binds the views. It then parses that category's lessons into Lesson objects,
 * shows the starting lesson and wires the next and previous buttons. showLesson is the single path
 * for switching lessons: it updates the title, body, buttons and quiz views, posts a task to the
 * scroll view and requests a new native ad.
 */
package com.zalnovik.mobile.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.zalnovik.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.HtmlUtil;
import unnamed.IndexedTask;
import unnamed.Lesson;
import unnamed.LessonNavListener;
import unnamed.NativeAdHandler;
import unnamed.NativeAdListener;
import unnamed.QuizOptionListener;
import unnamed.QuizQuestion;

public class LearningDetailActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;
    /**
     * Index into the JSON category array. -1 means none was passed, and then no lessons are
     * loaded.
     */
    public int categoryIndex;
    /**
     * The lesson currently on screen. showLesson updates it only after its bounds check passes.
     */
    public int lessonIndex;
    public Toolbar toolbar;
    public TextView contentText;
    public Button nextButton, prevButton;
    public NestedScrollView scrollView;
    public LinearLayout quizContainer;
    public View quizDivider;
    public TextView quizTitle;

    public NativeAd nativeAd;
    public FrameLayout nativeAdContainer;
    /**
     * Filled once in loadCategoryLessons and then only read, so positions follow the lesson order
     * in the JSON.
     */
    public final ArrayList lessons = new ArrayList<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_learning_detail);


        this.categoryIndex = getIntent().getIntExtra("extra_cat_index", -1);
        this.lessonIndex = getIntent().getIntExtra("extra_index", -1);


        // Views must be bound first, because loadCategoryLessons ends by calling showLesson, which
        // writes to the toolbar, text, buttons and quiz views.
        initializeUIComponents();


        loadCategoryLessons();


        // Listeners are attached after the first lesson is shown. Both buttons use
        // LessonNavListener and differ only in its second argument.
        setupButtonClickListeners();
    }


    private void initializeUIComponents() {
        toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        contentText = findViewById(R.id.detail_content);
        nextButton = findViewById(R.id.btn_next_lesson);
        prevButton = findViewById(R.id.btn_prev_lesson);
        scrollView = findViewById(R.id.detail_scroll);
        quizContainer = findViewById(R.id.quiz_container);
        quizDivider = findViewById(R.id.quiz_divider);
        quizTitle = findViewById(R.id.quiz_title);


        nativeAdContainer = findViewById(R.id.native_ad_container);
        // The practice button is always hidden on this screen.
        this.findViewById(R.id.btn_practice_ai).setVisibility(View.GONE);
    }


    private void loadCategoryLessons() {
        if (this.categoryIndex != -1) {
            try {
                InputStream inputStream = getResources().openRawResource(R.raw.learning_content);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int bytesRead;
                while ((bytesRead = inputStream.read()) != -1) {
                    byteArrayOutputStream.write(bytesRead);
                }
                inputStream.close();


                JSONArray categoriesArray = new JSONArray(byteArrayOutputStream.toString("UTF-8"));
                // An index past the end of the array, or an entry that is not an object, leaves
                // lessons empty.
                if (this.categoryIndex < categoriesArray.length()) {
                    JSONObject categoryObject = categoriesArray.optJSONObject(this.categoryIndex);
                    if (categoryObject != null) {
                        JSONArray lessonsArray = categoryObject.optJSONArray("lessons");
                        if (lessonsArray != null) {
                            for (int i = 0; i < lessonsArray.length(); i++) {
                                // Unlike the category lookup, getJSONObject and getString throw on
                                // a malformed lesson, question or option. The exception is
                                // swallowed below, so lessons parsed before it are kept and the
                                // rest of the category is dropped.
                                JSONObject lessonJson = lessonsArray.getJSONObject(i);


                                ArrayList<QuizQuestion> quizQuestions = new ArrayList<>();
                                JSONArray quizArray = lessonJson.optJSONArray("quiz");
                                if (quizArray != null) {
                                    for (int j = 0; j < quizArray.length(); j++) {
                                        JSONObject quizJson = quizArray.getJSONObject(j);
                                        JSONArray optionsArray = quizJson.optJSONArray("options");
                                        ArrayList<String> options = new ArrayList<>();
                                        if (optionsArray != null) {
                                            for (int k = 0; k < optionsArray.length(); k++)
                                                options.add(optionsArray.getString(k));
                                        }
                                        String question = quizJson.optString("question");
                                        // Missing question or answer fields become empty strings
                                        // through optString. A question without an options array
                                        // gets an empty option list.
                                        String answer = quizJson.optString("answer");
                                        QuizQuestion quizQuestion = new QuizQuestion();
                                        quizQuestion.question = question;
                                        quizQuestion.options = options;
                                        quizQuestion.answer = answer;
                                        quizQuestions.add(quizQuestion);
                                    }
                                }


                                String title = lessonJson.optString("title");
                                String content = lessonJson.optString("content");
                                String prompt = lessonJson.optString("prompt");
                                // A lesson with no quiz array still gets an empty, non-null quiz
                                // list, which showLesson treats as having no quiz.
                                Lesson lesson = new Lesson();
                                lesson.title = title;
                                lesson.content = content;
                                lesson.prompt = prompt;
                                lesson.quiz = quizQuestions;
                                this.lessons.add(lesson);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // ignore
            }
        }


        // A missing lesson extra (-1) starts at the first lesson. An index past the end is
        // rejected by showLesson, leaving the views as the layout inflated them.
        int startIndex = (this.lessonIndex >= 0) ? this.lessonIndex : INITIAL_VALUE;
        showLesson(startIndex);
    }


    private void setupButtonClickListeners() {

        nextButton.setOnClickListener(new LessonNavListener(this, 0));


        prevButton.setOnClickListener(new LessonNavListener(this, 1));
    }


    private void loadNextNativeAd() {

        if (nativeAdContainer != null) {
            // Each call builds a new loader for the native unit id from resources. NativeAdHandler
            // receives the loaded ad and NativeAdListener the ad events.
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_unit_id));

            builder.forNativeAd(new NativeAdHandler(this));


            AdLoader adLoader = builder.withAdListener(new NativeAdListener(this)).build();


            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }


    public final void showLesson(int i) {

        // Out-of-range indexes return before any state changes, so a request past either end
        // leaves the current lesson in place.
        if (i < 0 || i >= this.lessons.size()) return;

        this.lessonIndex = i;
        Lesson lesson = (Lesson) this.lessons.get(i);
        String title = lesson.title;
        String content = lesson.content;
        ArrayList<QuizQuestion> questions = lesson.quiz;


        // An empty or missing title falls back to the generic detail title string.
        String displayTitle = (title != null && !title.isEmpty()) ? lesson.title : getString(R.string.title_detail);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(displayTitle);
        } else {
            toolbar.setTitle(displayTitle);
        }


        // HtmlUtil is used on API 24 and later, while older devices use the single-argument
        // Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentText.setText(HtmlUtil.fromHtml(content));
        } else {
            contentText.setText(Html.fromHtml(content));
        }


        // Example with three lessons: index 0 hides Previous. Indexes 0 and 1 label Next as the
        // next lesson. At index 2, 2 + 1 < 3 fails, so the button stays visible but shows the
        // practice label.
        prevButton.setVisibility(this.lessonIndex > 0 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(View.VISIBLE);


        if (this.lessonIndex + 1 < this.lessons.size()) {
            nextButton.setText(R.string.next_lesson);
        } else {
            nextButton.setText(R.string.learning_hub_practice_btn);
        }


        // Old quiz views are removed first so that switching lessons never stacks quizzes.
        quizContainer.removeAllViews();
        if (questions != null && !questions.isEmpty()) {

            quizDivider.setVisibility(View.VISIBLE);
            quizTitle.setVisibility(View.VISIBLE);
            quizContainer.setVisibility(View.VISIBLE);


            for (int j = 0; j < questions.size(); j++) {
                QuizQuestion quiz = questions.get(j);
                View quizView = getLayoutInflater().inflate(R.layout.item_quiz, quizContainer, false);

                TextView questionTextView = quizView.findViewById(R.id.quiz_question);
                LinearLayout optionsContainer = quizView.findViewById(R.id.options_container);
                TextView correctAnswerTextView = quizView.findViewById(R.id.quiz_answer);
                Button showAnswerButton = quizView.findViewById(R.id.btn_show_answer);


                // Questions are numbered from 1 in display order, so the first reads "1. "
                // followed by its text.
                questionTextView.setText((j + 1) + ". " + quiz.question);
                correctAnswerTextView.setText("✅ Correct Answer: " + quiz.answer);
                // The answer line and the show-answer button start hidden for every question.
                correctAnswerTextView.setVisibility(View.GONE);
                showAnswerButton.setVisibility(View.GONE);


                optionsContainer.removeAllViews();
                // Collects every option view of this question. Each option's listener gets this
                // same list, which is complete once the loop ends and before any click can occur.
                ArrayList<TextView> optionViews = new ArrayList<>();

                for (String option : quiz.options) {
                    TextView optionView = new TextView(this);
                    optionView.setText(option);
                    optionView.setTextSize(16f);
                    // dp values are converted to pixels for the screen density, so 16dp becomes
                    // 32px at density 2.0. Options get 16dp side padding, 12dp top and bottom
                    // padding, and an 8dp gap below.
                    int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    int verticalPaddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                    int marginDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

                    optionView.setPadding(paddingDp, verticalPaddingDp, paddingDp, verticalPaddingDp);
                    optionView.setTextColor(getColor(R.color.colorOnSurface));
                    optionView.setBackgroundResource(R.drawable.bg_quiz_option);

                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, marginDp);
                    optionView.setLayoutParams(params);

                    optionView.setClickable(true);
                    optionView.setFocusable(true);


                    // The listener receives the sibling list, the option text, its question, the
                    // tapped view and the hidden answer view.
                    optionView.setOnClickListener(new QuizOptionListener(this, optionViews, option, quiz, optionView, correctAnswerTextView));

                    optionViews.add(optionView);
                    optionsContainer.addView(optionView);
                }

                quizContainer.addView(quizView);
            }
        } else {

            quizDivider.setVisibility(View.GONE);
            quizTitle.setVisibility(View.GONE);
            quizContainer.setVisibility(View.GONE);
        }


        // Posting queues the task to run on the UI thread after this method has finished updating
        // the views.
        if (this.scrollView != null) {
            this.scrollView.post(new IndexedTask(14, this));
        }


        // A fresh native ad is requested on every lesson change, not only on first display.
        loadNextNativeAd();
    }


    @Override
    public final void onDestroy() {
        // Releases the native ad stored in nativeAd, when one has been stored.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();  // Back button click করলে current Activity বন্ধ হয়ে যাবে
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
