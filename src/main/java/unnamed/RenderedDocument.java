/*
 * Wraps the Document in a custom block; commonmark's appendChild unlinks the node from any earlier
 * parent first.
 */
package unnamed;

import org.commonmark.node.CustomBlock;
import org.commonmark.node.Node;

/** A parsed reply, ready to render: its one child is the commonmark Document. */
public final class RenderedDocument extends CustomBlock {
    public RenderedDocument(Node document) {
        appendChild(document);
    }
}
