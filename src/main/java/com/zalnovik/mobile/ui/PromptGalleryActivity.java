/*
 * Lists the bundled prompt collection from the prompts JSON resource as one flat list of category
 * headers and prompt rows, shown by a SectionAdapter. The root is a JSON object whose keys are
 * category names and whose values are arrays of prompt strings. Rows are appended in place to the
 * list the adapter already holds and are announced once at the end. The banner ad follows the
 * activity's pause, resume and destroy calls.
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdHelper;
import unnamed.BaseActivity;
import unnamed.PromptItem;
import unnamed.SectionAdapter;

public class PromptGalleryActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public SectionAdapter adapter;
    public final ArrayList items = new ArrayList<>();
    public AdView adView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_prompt_gallery);
        this.adView = AdHelper.loadBanner(this);
        Toolbar toolbar = findViewById(R.id.prompt_gallery_toolbar);
        toolbar.setTitle(R.string.prompt_gallery_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.recyclerView = findViewById(R.id.prompt_gallery_recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list, so rows are added in place and announced once with
        // notifyDataSetChanged.
        this.adapter = new SectionAdapter(this, this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.items.clear();
        InputStream inputStream = getResources().openRawResource(R.raw.prompts);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // The whole resource is buffered before decoding. If reading fails, the trace is
            // printed and the screen keeps an empty list.
            for (int read = inputStream.read(); read != -1; read = inputStream.read()) {
                outputStream.write(read);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String json;
        try {
            json = outputStream.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java platforms, so this default-charset branch is not
            // reached in practice.
            json = outputStream.toString();
        }
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String category = keys.next();
                // Each key adds a header row (type 0, name, no prompt), even when its value is not
                // an array. For example, a key "Travel" with two prompts yields three rows: the
                // header, then two type 1 rows holding only the prompt text.
                this.items.add(new PromptItem(0, category, null));
                JSONArray prompts = root.optJSONArray(category);
                if (prompts != null) {
                    for (int i = 0; i < prompts.length(); i++) {
                        String prompt = prompts.optString(i);
                        if (prompt != null) {
                            this.items.add(new PromptItem(1, null, prompt));
                        }
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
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
