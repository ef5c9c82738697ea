/*
 * The constructor runs afterTextChanged once on the current text, so the button is right before
 * the first edit; activity.promptInput and sendButton must already exist by then.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnovik.mobile.MainActivity;

/** Enables the send button only while the input has text. */
public final class TextWatcherAdapter implements TextWatcher {
    private final int kind;
    private final MainActivity activity;

    public TextWatcherAdapter(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        afterTextChanged(activity.promptInput.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming keeps whitespace-only input disabled: "  " trims to length 0.
        activity.sendButton.setEnabled(s.toString().trim().length() > 0);
    }
}
