/*
 * Shows the language choice and a link to the history screen under a toolbar with an up arrow. The
 * radio group starts on the stored language, and every change is written straight to Prefs. The up
 * arrow closes the screen through onOptionsItemSelected.
 */
package com.zalnovik.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.zalnovik.mobile.R;

import unnamed.BaseActivity;
import unnamed.Prefs;

/** Settings: the app language (English or Bengali) and the way to the saved history. */
public class SettingsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.settings_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RadioGroup languageGroup = findViewById(R.id.settings_language);
        // Any stored value other than "bn", including an unset one, checks English.
        languageGroup.check("bn".equals(Prefs.getLanguage(this)) ? R.id.settings_language_bn : R.id.settings_language_en);
        // The listener is attached after check, so the initial check does not write the language
        // back.
        languageGroup.setOnCheckedChangeListener((group, checkedId) ->
                Prefs.setLanguage(this, checkedId == R.id.settings_language_bn ? "bn" : "en"));
        findViewById(R.id.settings_history).setOnClickListener(v ->
                startActivity(new Intent(this, HistoryActivity.class)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
