/*
 * One listener class serves five per-message row actions, picked by kind when it is built. Each
 * click reaches the chat view model through the adapter's MainActivity. Actions that change the
 * message list set a fresh copy of it on messagesState. Retry and regenerate both end in
 * resendMessage, while share and copy only read the message text.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.R;
import com.zalnovik.mobile.chat.ChatMessage;

import java.util.ArrayList;

/** Row actions on one message: 0 retry after an error, 1 regenerate, 2 share, 3 copy, 4 cancel. */
public final class ErrorRetryClick implements View.OnClickListener {
    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
    private final int kind;

    public ErrorRetryClick(ChatMessageAdapter adapter, ChatMessage message, int kind) {
        this.adapter = adapter;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // adapter.onRegenerate supplies the activity for every kind, not only regenerate.
        MainActivity activity = adapter.onRegenerate;
        ChatViewModel viewModel = activity.viewModel;
        switch (kind) {
            case 0:
                // The error row carries the user's text: it goes, and that text is asked again.
                viewModel.getMessages().remove(message);
                // A new ArrayList copy is set, so the state holds a snapshot that later edits to
                // the live list do not change.
                viewModel.messagesState.setValue(new ArrayList<>(viewModel.getMessages()));
                viewModel.resendMessage(message.getText());
                break;
            case 1:
                // The question is the user message before this reply; history is truncated at it
                // and its text is sent again. If no user message comes earlier, the click does
                // nothing.
                ChatMessage question = previousUserMessage(viewModel, message);
                if (question != null) {
                    viewModel.truncateHistory(question);
                    viewModel.resendMessage(question.getText());
                }
                break;
            case 2:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, message.getText());
                // The chooser title is read from the activity's strings, but the chooser is
                // started from adapter.onShare.
                adapter.onShare.startActivity(Intent.createChooser(send, activity.getString(R.string.share_via)));
                break;
            case 3:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // "reply" is only the clip's label; the copied content is the message text.
                clipboard.setPrimaryClip(ClipData.newPlainText("reply", message.getText()));
                Toast.makeText(activity, R.string.toast_copied, Toast.LENGTH_SHORT).show();
                break;
            // The default branch takes kind 4 and any other value outside 0 to 3.
            default:
                // Cancel: the pending reply is dropped where it stands.
                viewModel.getCancelled().set(true);
                // Every AI_THINKING row is removed, not just this message, and loading is then set
                // to false.
                viewModel.getMessages().removeIf(m -> m.getSender() == Sender.AI_THINKING);
                viewModel.messagesState.setValue(new ArrayList<>(viewModel.getMessages()));
                viewModel.loadingState.setValue(false);
                break;
        }
    }

    /** The user message that the given reply answers, or null. */
    static ChatMessage previousUserMessage(ChatViewModel viewModel, ChatMessage reply) {
        ChatMessage question = null;
        // The scan holds the list's monitor, so other code synchronizing on the same list cannot
        // change it mid-iteration.
        synchronized (viewModel.getMessages()) {
            for (ChatMessage m : viewModel.getMessages()) {
                if (m == reply) {
                    break;
                }
                // The last USER message before the reply wins. For [U1, A1, U2, A2] and reply A2
                // the result is U2. If the reply is not in the list at all, the last USER message
                // of the whole list is returned.
                if (m.getSender() == Sender.USER) {
                    question = m;
                }
            }
        }
        return question;
    }
}
