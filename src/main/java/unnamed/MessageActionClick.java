/*
 * One listener class serves a chat row's thumbs, edit and send-edit buttons, picked by kind.
 * Rating disables both thumbs and reports through adapter.onRate. Edit marks the message as
 * adapter.editingMessage and rebinds all rows. Send-edit reads the trimmed field, clears that
 * mark, rewrites the message and reaches the view model through adapter.onEdit.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnovik.mobile.chat.ChatMessage;

/**
 * Taps on a message: 3 helpful and 0 not helpful rate a reply; 2 turns a user message into its
 * edit field and 1 sends the edit, dropping what followed and asking again.
 */
public final class MessageActionClick implements View.OnClickListener {
    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
    private final MessageViewHolder holder;
    private final int kind;

    public MessageActionClick(ChatMessageAdapter adapter, ChatMessage message, MessageViewHolder holder, int kind) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.kind = kind;
    }

    /**
     * Same as the other constructor with holder and message swapped, so call sites may pass them
     * in either order.
     */
    public MessageActionClick(ChatMessageAdapter adapter, MessageViewHolder holder, ChatMessage message, int kind) {
        this(adapter, message, holder, kind);
    }

    @Override
    public void onClick(View view) {
        if (kind == 3 || kind == 0) {
            ChatMessageAdapter.pressFeedback(view);
            // Both thumbs are disabled at once, so a second tap on this row cannot send a second
            // rating.
            holder.thumbsUpButton.setEnabled(false);
            holder.thumbsDownButton.setEnabled(false);
            // Kind 3 reports the reply as helpful (true), kind 0 as not helpful (false).
            adapter.onRate.onRateClick(message, kind == 3);
        } else if (kind == 2) {
            adapter.editingMessage = message;
            // notifyDataSetChanged rebinds every row, not just this one.
            adapter.notifyDataSetChanged();
        } else {
            String text = holder.editInput.getText().toString().trim();
            // A blank or spaces-only edit is ignored: editingMessage is left set and the row stays
            // in edit mode.
            if (text.isEmpty()) {
                return;
            }
            InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(holder.editInput.getWindowToken(), 0);
            adapter.editingMessage = null;
            // setText comes before truncateHistory and resendMessage, so both see the message
            // already holding the trimmed text.
            message.setText(text);
            ChatViewModel viewModel = adapter.onEdit.viewModel;
            viewModel.truncateHistory(message);
            viewModel.resendMessage(text);
        }
    }
}
