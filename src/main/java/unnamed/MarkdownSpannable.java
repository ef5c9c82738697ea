/*
 * Adds nothing to SpannableStringBuilder except its own type; the constructor copies the given
 * text and its spans.
 */
package unnamed;

import android.text.SpannableStringBuilder;

/** The spannable a rendered reply is set on the view as. */
public final class MarkdownSpannable extends SpannableStringBuilder {
    public MarkdownSpannable(CharSequence text) {
        super(text);
    }
}
