/*
 * Every branch reaches MainActivity through the adapter's onEdit field, so it must be set before
 * any tap. Kind 0 builds a fresh PopupMenu on each tap, kind 1 marks a message for editing and
 * redraws all rows, and every kind other than 0 and 1 takes the resend path.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.PopupMenu;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.R;
import com.zalnovik.mobile.chat.ChatMessage;

/**
 * More actions: 0 the reply's menu (read aloud, report), 1 edit the user message a reply answers,
 * 2 ask the last user message again.
 */
public final class SecondaryActionClick implements View.OnClickListener {
    private final ChatMessageAdapter adapter;
    private final MessageViewHolder holder;
    private final ChatMessage message;
    private final int kind;

    public SecondaryActionClick(ChatMessageAdapter adapter, MessageViewHolder holder, ChatMessage message, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = adapter.onEdit;
        if (kind == 0) {
            PopupMenu menu = new PopupMenu(view.getContext(), view);
            // The string resource ids double as item ids, so the click handler matches on them
            // directly; the order values keep read aloud above report.
            menu.getMenu().add(0, R.string.action_read_aloud, 0, R.string.action_read_aloud);
            menu.getMenu().add(0, R.string.action_report, 1, R.string.action_report);
            menu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.string.action_read_aloud) {
                    // QUEUE_FLUSH drops any speech still playing or queued, so a second read aloud
                    // replaces the first.
                    activity.textToSpeech.speak(message.getText(), TextToSpeech.QUEUE_FLUSH, null, "reply");
                } else {
                    // Any item other than read aloud is the report item.
                    activity.showReportDialog(message);
                }
                return true;
            });
            menu.show();
        } else if (kind == 1) {
            // Editing targets the user message this reply answers; when none is found nothing
            // changes.
            ChatMessage question = ErrorRetryClick.previousUserMessage(activity.viewModel, message);
            if (question != null) {
                adapter.editingMessage = question;
                // A full redraw, since only the message is known here, not its row position.
                adapter.notifyDataSetChanged();
            }
        } else {
            // The history is cut at this message before its text is sent again; the two calls run
            // in this order.
            activity.viewModel.truncateHistory(message);
            activity.viewModel.resendMessage(message.getText());
        }
    }
}
