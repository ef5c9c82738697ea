/*
 * Shows the saved chat history in a list loaded through Prefs and bound to a HistoryAdapter. An
 * empty-state layout is shown instead when there is nothing to list. The list is loaded in
 * onCreate and reloaded on every onResume, so changes made elsewhere appear on return. The
 * toolbar's clear-all item opens a confirmation dialog. The banner ad is paused, resumed and
 * destroyed together with the activity.
 */
package com.zalnovik.mobile.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdView;
import com.zalnovik.mobile.R;

import java.util.ArrayList;

import unnamed.AdHelper;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.HistoryAdapter;
import unnamed.HistoryDialogListener;
import unnamed.Prefs;

public class HistoryActivity extends BaseActivity {
    public static final int INITIAL_POSITION = 0;
    public AdView adView;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public LinearLayout emptyStateView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history);
        this.adView = AdHelper.loadBanner(this);
        Toolbar toolbar = findViewById(R.id.history_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.emptyStateView = findViewById(R.id.layout_empty_state);
        this.recyclerView = findViewById(R.id.history_recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turning off change animations stops the animator from cross-fading rows each time the
        // data set is reset.
        if (this.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        ArrayList history = Prefs.loadHistory(this);
        this.adapter = new HistoryAdapter(history, this);
        this.recyclerView.setAdapter(this.adapter);
        boolean isEmpty = history.isEmpty();
        LinearLayout linearLayout = this.emptyStateView;
        if (linearLayout != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the empty-state layout and
            // the list is shown. The null checks skip whichever view the layout did not provide.
            linearLayout.setVisibility(isEmpty ? 0 : 8);
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setVisibility(isEmpty ? 8 : 0);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return true;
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
        } else if (menuItem.getItemId() == R.id.action_clear_all) {
            // History is reloaded from storage here rather than read from the adapter. When it is
            // empty, the tap is consumed without showing a dialog.
            if (Prefs.loadHistory(this).isEmpty()) {
                return true;
            }
            DialogBuilder builder = new DialogBuilder(this);
            DialogParams params = builder.params;
            params.title = params.context.getText(R.string.clear_history);
            params.message = params.context.getText(R.string.dialog_message_clear_history);
            // The confirm button is wired to HistoryDialogListener, while the negative button gets
            // no listener of its own.
            builder.setPositiveButton(R.string.dialog_btn_clear_all, new HistoryDialogListener(this, 0));
            builder.setNegativeButton(null);
            builder.create().show();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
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
        // Refreshing here keeps the list current every time the screen returns. On the first start
        // this repeats the load onCreate has just done.
        refreshHistory();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Points the existing adapter at a freshly loaded list instead of creating a new adapter. It
     * clears selections left from the old list, since their entries may no longer match, then
     * redraws every row and re-evaluates the empty state.
     */
    public final void refreshHistory() {
        ArrayList history = Prefs.loadHistory(this);
        HistoryAdapter historyAdapter = this.adapter;
        historyAdapter.items = history;
        historyAdapter.selectedItems.clear();
        historyAdapter.notifyDataSetChanged();
        boolean isEmpty = history.isEmpty();
        LinearLayout linearLayout = this.emptyStateView;
        if (linearLayout != null) {
            linearLayout.setVisibility(isEmpty ? 0 : 8);
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setVisibility(isEmpty ? 8 : 0);
        }
    }
}
