/*
 * Handles the report dialog's submit. It reads the checked reason from the dialog's list, flags
 * the message as reported, posts the report on a new thread and confirms with a toast. The toast
 * appears before the request finishes and whatever its outcome.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.R;
import com.zalnovik.mobile.chat.ChatMessage;

/** Submit of the report dialog (kind 1): sends the chosen reason with the reply and marks it reported. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final ChatMessage message;
    private final int kind;

    public DialogClickListener(MainActivity activity, ChatMessage message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog must be an AlertDialog whose single-choice list has a checked row, because
        // the position indexes report_reasons.
        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        String reason = activity.getResources().getStringArray(R.array.report_reasons)[position];
        String text = message.getText();
        message.setReported(true);
        new Thread(() -> activity.viewModel.getAiClient().sendReport(activity.getApplication(), text, reason)).start();
        Toast.makeText(activity, R.string.toast_report_sent, Toast.LENGTH_SHORT).show();
    }
}
