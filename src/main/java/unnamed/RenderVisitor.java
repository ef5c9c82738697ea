/*
 * Adds nothing to InlineParserImpl; it only hands it the DocumentState as its parsing context.
 */
package unnamed;

import org.commonmark.internal.InlineParserImpl;

/** commonmark's own inline parser (emphasis, code spans, links) over a reply's DocumentState. */
public final class RenderVisitor extends InlineParserImpl {
    public RenderVisitor(DocumentState state) {
        super(state);
    }
}
