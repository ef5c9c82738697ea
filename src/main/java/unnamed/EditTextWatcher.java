/*
 * Watches an edit field and enables the holder's send-edit button only while the field holds text;
 * the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables a row's send-edit button only while its edit field has text. */
public final class EditTextWatcher implements TextWatcher {
    private final int kind;
    private final MessageViewHolder holder;

    public EditTextWatcher(int kind, MessageViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every change, so deleting down to length 0 disables the button and one
        // typed character enables it again; spaces alone count as text.
        holder.sendEditButton.setEnabled(s.length() > 0);
    }
}
