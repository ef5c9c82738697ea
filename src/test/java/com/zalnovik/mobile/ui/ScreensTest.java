/*
 * Robolectric tests that drive the settings, download, history and lesson screens by clicking
 * their views, then read the results from where the screens leave them: Prefs, the shadowed
 * DownloadManager, the queue of started intents, the latest toast or dialog, and the activities'
 * own fields. Each test builds its activity through Robolectric and shares the application context
 * with Prefs, so the steps inside a test must run in the order written. The ad classes in use load
 * at once, so banners and native ads are in place as soon as setup returns.
 */
package com.zalnovik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.zalnovik.mobile.MainScreenTest;
import com.zalnovik.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.NativeAdListener;
import unnamed.Prefs;

/** Settings, downloads, history, and the banners and native ads of the other screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The application context is the one Prefs is read and written through here, and the context
     * the test intents are built against.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsStoresLanguageAndOpensHistory() {
        // setup() runs create, start and resume, so the views and their click listeners exist
        // before the first click.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_language_bn).performClick();
        // The language click must store "bn" at once, because it is read back with no further
        // lifecycle step.
        assertEquals("bn", Prefs.getLanguage(app));
        settings.findViewById(R.id.settings_history).performClick();
        // getNextStartedActivity removes and returns the oldest intent this activity started, so
        // this checks that the history row opens HistoryActivity.
        assertEquals(HistoryActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // homeButton is the MainScreenTest helper that finds the toolbar's up button, and clicking
        // it must finish the screen.
        MainScreenTest.homeButton(settings.findViewById(R.id.settings_toolbar)).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void downloadEnqueuesOneRequestOrRefusesAnEmptyUrl() {
        Intent intent = new Intent(app, DownloadHandlerActivity.class).putExtra("url", "https://example.com/lesson.pdf");
        // Only create() runs, so the enqueue and finish() must both happen inside onCreate for
        // these checks to pass.
        DownloadHandlerActivity activity = Robolectric.buildActivity(DownloadHandlerActivity.class, intent).create().get();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager counts every enqueued request, so exactly one means the URL
        // was enqueued once.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertTrue(activity.isFinishing());
        // putExtra overwrites "url" on the same intent, so the second activity gets an empty URL;
        // it must toast and enqueue nothing, which keeps the count at 1.
        Robolectric.buildActivity(DownloadHandlerActivity.class, intent.putExtra("url", "")).create();
        assertEquals("Invalid download URL", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void historyListsSavedExchangesOrTheEmptyState() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Nothing has been saved yet in this test, so the empty state shows and the list is
        // hidden.
        assertEquals(View.VISIBLE, history.emptyStateView.getVisibility());
        assertEquals(View.GONE, history.recyclerView.getVisibility());
        Prefs.saveExchange(app, "What is a verb?", "A doing word.");
        Prefs.saveExchange(app, "What is a noun?", "A naming word.");
        // Exchanges saved straight into Prefs reach the screen only after it resumes, so onPause
        // and onResume are called by hand to make it reload.
        history.onPause();
        history.onResume();
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());
        assertEquals(2, history.adapter.getItemCount());
        View row = history.adapter.onCreateViewHolder(history.recyclerView, 0).itemView;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row for
        // binding.
        history.adapter.onBindViewHolder(new RecyclerView.ViewHolder(row) {
        }, 0);
        // Position 0 holds the noun exchange, which was saved second: the list shows the newest
        // exchange first.
        assertEquals("What is a noun?", ((TextView) row.findViewById(R.id.history_prompt)).getText().toString());
        assertEquals("A naming word.", ((TextView) row.findViewById(R.id.history_reply)).getText().toString());
        assertTrue(history.adView instanceof AdView);
    }

    @Test
    public void clearAllAsksThenEmptiesTheStore() {
        // The controller is kept so that controller.get() still returns this same activity after
        // the dialog closes.
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        Toolbar toolbar = controller.get().findViewById(R.id.history_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_clear_all, 0);
        // With no saved exchanges, clear-all shows no confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
        Prefs.saveExchange(app, "Hello", "Hi there!");
        toolbar.getMenu().performIdentifierAction(R.id.action_clear_all, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the positive button posted before the store and the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Prefs.loadHistory(app).isEmpty());
        // The empty state must show right after clearing, with no resume in between.
        assertEquals(View.VISIBLE, controller.get().emptyStateView.getVisibility());
        MainScreenTest.homeButton(toolbar).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void lessonScreensShowBannersAndEachLessonItsNativeAd() {
        assertTrue(Robolectric.buildActivity(LearningActivity.class).setup().get().adView instanceof AdView);
        assertTrue(Robolectric.buildActivity(PromptGalleryActivity.class).setup().get().adView instanceof AdView);
        // Both extras are 0, which selects the first lesson of the first category.
        Intent intent = new Intent(app, LearningDetailActivity.class).putExtra("extra_cat_index", 0).putExtra("extra_index", 0);
        LearningDetailActivity detail = Robolectric.buildActivity(LearningDetailActivity.class, intent).setup().get();
        NativeAd first = detail.nativeAd;
        // The loaded native ad is shown as exactly one child of its container.
        assertEquals(1, detail.nativeAdContainer.getChildCount());
        detail.nextButton.performClick();
        // This compares references: moving to the next lesson must load a new NativeAd rather than
        // keep the first one.
        assertFalse(first == detail.nativeAd);
        // The count stays at 1 after the move, so the old ad view is replaced, not stacked.
        assertEquals(1, detail.nativeAdContainer.getChildCount());
        // Any load error reported through NativeAdListener hides the whole container.
        new NativeAdListener(detail).onAdFailedToLoad(new LoadAdError(3, "No fill"));
        assertEquals(View.GONE, detail.nativeAdContainer.getVisibility());
    }
}
