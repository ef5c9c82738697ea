/*
 * Registers one factory per emphasis node class into the shared SpanRegistry. Each factory call
 * makes a new StyleSpan, because setting one span object again on a text moves it instead of
 * adding a second.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import org.commonmark.node.Emphasis;
import org.commonmark.node.StrongEmphasis;

/** Renders **strong** emphasis bold and *emphasis* italic. */
public final class StyleSpanPlugin extends MarkdownPlugin {
    /** The span settings the bind hands over; bold and italic read none of them. */
    public final SpanConfig config;

    public StyleSpanPlugin() {
        // With no arguments config stays null; the factories below never read it.
        this(null);
    }

    public StyleSpanPlugin(SpanConfig config) {
        this.config = config;
    }

    @Override
    public void configureSpans(SpanRegistry spans) {
        spans.factories.put(StrongEmphasis.class, (config, node) -> new StyleSpan(Typeface.BOLD));
        spans.factories.put(Emphasis.class, (config, node) -> new StyleSpan(Typeface.ITALIC));
    }
}
