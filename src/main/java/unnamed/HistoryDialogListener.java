/*
 * Dialog button listener that wipes the stored history through Prefs and then has the
 * HistoryActivity reload what it shows.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnovik.mobile.ui.HistoryActivity;

/** Clear all in the history dialog (kind 0): empties the stored history and shows the screen anew. */
public final class HistoryDialogListener implements DialogInterface.OnClickListener {
    private final HistoryActivity activity;
    private final int kind;

    public HistoryDialogListener(HistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clear comes first, so refreshHistory reads the already emptied history.
        Prefs.clearHistory(activity);
        activity.refreshHistory();
    }
}
