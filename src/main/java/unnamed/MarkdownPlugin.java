package unnamed;

import android.text.Spanned;
import android.widget.TextView;

/**
 * A markdown plugin; the bind calls each hook at its stage and a plugin overrides the ones it
 * needs.
 */
public abstract class MarkdownPlugin {
    /** Called once the rendered text is on the view. */
    public void afterSetText(TextView view) {
    }

    /** Called after parsing, before rendering. */
    public void beforeRender() {
    }

    /** Called with the rendered text before it is set on the view. */
    public void beforeSetText(TextView view, Spanned text) {
    }

    /** Adds parser settings, such as the block syntaxes to parse. */
    public void configureParser(MarkdownBuilder parser) {
    }

    /** Registers span factories by node class. */
    public void configureSpans(SpanRegistry spans) {
    }

    /** Registers node visitors by node class. */
    public void configureVisitors(VisitorBuilder visitors) {
    }
}
