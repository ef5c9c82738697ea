/*
 * Builds the learning hub list from the bundled learning_content JSON. The list shows either every
 * category or one category chosen through intent extras. The JSON is an array of category objects,
 * each with a name and a lessons array. It is flattened into a single list of LearningItem rows
 * that a SectionAdapter displays. The banner ad follows the activity's pause, resume and destroy
 * calls.
 */
package com.zalnovik.mobile.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zalnovik.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityClickHandler;
import unnamed.AdHelper;
import unnamed.BaseActivity;
import unnamed.LearningItem;
import unnamed.SectionAdapter;

public class LearningActivity extends BaseActivity {
    public static final int INITIAL_CATEGORY = 0;
    public final ArrayList items = new ArrayList<>();
    /**
     * null and -1 mean all categories. Both are set only when the launching intent carries a
     * "category" extra.
     */
    public String category = null;
    public int categoryIndex = -1;

    public RecyclerView recyclerView;
    public SectionAdapter adapter;
    public AdView adView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_learning);


        // If "category" is present without "category_index", the index stays -1. The toolbar then
        // shows the category name while every category is still listed.
        if (getIntent().hasExtra("category")) {
            this.category = getIntent().getStringExtra("category");
            this.categoryIndex = getIntent().getIntExtra("category_index", -1);
        }

        this.adView = AdHelper.loadBanner(this);

        Toolbar toolbar = findViewById(R.id.learning_toolbar);
        if (this.category != null) {
            toolbar.setTitle(this.category);
        } else {
            toolbar.setTitle(R.string.learning_hub_title);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        this.recyclerView = findViewById(R.id.learning_recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SectionAdapter sectionAdapter = new SectionAdapter();
        sectionAdapter.activity = this;
        sectionAdapter.items = this.items;
        this.adapter = sectionAdapter;
        this.recyclerView.setAdapter(this.adapter);
        findViewById(R.id.btn_back_home).setOnClickListener(new ActivityClickHandler(2, this));


        // The adapter holds this same list, so it is cleared and filled in place rather than
        // replaced, then announced with notifyDataSetChanged.
        this.items.clear();
        try {
            // The resource is copied byte by byte into memory and decoded as UTF-8 in one piece,
            // so multi-byte characters are never split across reads.
            InputStream inputStream = getResources().openRawResource(R.raw.learning_content);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read();
                if (read == -1) {
                    break;
                }
                outputStream.write(read);
            }
            inputStream.close();
            JSONArray categories = new JSONArray(outputStream.toString("UTF-8"));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject categoryObject = categories.optJSONObject(i);
                // Entries that are not JSON objects are skipped, but the loop index still
                // advances, so each row's category index always matches its position in the JSON
                // array.
                if (categoryObject != null) {
                    String categoryName = categoryObject.optString("category");

                    // Example: with three categories and selectedIndex 1, only i == 1 passes. With
                    // -1, each category adds a header row (type 0, lesson index -1) followed by
                    // its lessons (type 1, lesson index j). Every row carries its category index
                    // i.
                    int selectedIndex = this.categoryIndex;
                    if (selectedIndex == -1 || i == selectedIndex) {

                        // Category headers are only listed when all categories are shown
                        if (selectedIndex == -1) {
                            this.items.add(new LearningItem(0, -1, i, categoryName));
                        }


                        JSONArray lessons = categoryObject.optJSONArray("lessons");
                        if (lessons != null) {
                            for (int j = 0; j < lessons.length(); j++) {
                                JSONObject lessonObject = lessons.optJSONObject(j);
                                if (lessonObject != null) {
                                    String title = lessonObject.optString("title");
                                    lessonObject.optString("content");
                                    lessonObject.optString("prompt");
                                    this.items.add(new LearningItem(1, j, i, title));
                                }
                            }
                        }
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
