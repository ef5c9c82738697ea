/*
 * Looks up a chat row's views by id once, at construction, so binding code reads fields instead of
 * searching the view tree. One holder class serves every row layout. thinkingAnimator and
 * editWatcher are the only non-final fields; they start null and are set by whoever binds the row.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovik.mobile.R;

/** One chat row; each view is null where the row's layout lacks it. */
public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageText;
    /**
     * MessageActionClick reads its trimmed text for send-edit and uses its window token to hide
     * the keyboard.
     */
    public final EditText editInput;
    public final TextView errorText;
    public final View errorRetry;
    public final View userActions;
    /**
     * EditTextWatcher enables this button only while editInput has text.
     */
    public final View sendEditButton;
    public final View retryEditButton;
    public final View cancelEditButton;
    public final View aiActions;
    public final View copyButton;
    public final View shareButton;
    public final View regenerateButton;
    public final View editButton;
    public final View moreButton;
    /**
     * MessageActionClick disables both thumbs after one rating.
     */
    public final View thumbsUpButton;
    public final View thumbsDownButton;
    public final View dot1;
    public final View dot2;
    public final View dot3;
    /**
     * Not created here; it starts null.
     */
    public ValueAnimator thinkingAnimator;
    /**
     * Not created here; it starts null. A watcher built for this holder toggles its
     * sendEditButton.
     */
    public EditTextWatcher editWatcher;

    public MessageViewHolder(View itemView) {
        super(itemView);
        messageText = itemView.findViewById(R.id.message_text);
        editInput = itemView.findViewById(R.id.edit_input);
        errorText = itemView.findViewById(R.id.error_text);
        errorRetry = itemView.findViewById(R.id.error_retry);
        userActions = itemView.findViewById(R.id.user_actions);
        sendEditButton = itemView.findViewById(R.id.btn_send_edit);
        retryEditButton = itemView.findViewById(R.id.btn_retry_edit);
        cancelEditButton = itemView.findViewById(R.id.btn_cancel_edit);
        aiActions = itemView.findViewById(R.id.ai_actions);
        copyButton = itemView.findViewById(R.id.btn_copy);
        shareButton = itemView.findViewById(R.id.btn_share);
        regenerateButton = itemView.findViewById(R.id.btn_regenerate);
        editButton = itemView.findViewById(R.id.btn_edit);
        moreButton = itemView.findViewById(R.id.btn_more);
        thumbsUpButton = itemView.findViewById(R.id.btn_thumbs_up);
        thumbsDownButton = itemView.findViewById(R.id.btn_thumbs_down);
        dot1 = itemView.findViewById(R.id.dot1);
        dot2 = itemView.findViewById(R.id.dot2);
        dot3 = itemView.findViewById(R.id.dot3);
    }
}
