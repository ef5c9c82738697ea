/*
 * Adds the separators between rendered blocks; MarkdownBuilder calls endBlock after each block
 * node.
 */
package unnamed;

import org.commonmark.node.Document;
import org.commonmark.node.Node;

/**
 * Kind 11 is the renderer's block handler; kinds 10 and 20 are parser defaults that nothing
 * here reads.
 */
public final class NodeFactory {
    public NodeFactory(int kind) {
    }

    /**
     * Ends a rendered block: a blank line before the next top-level block, a line break before
     * the next block inside a list.
     */
    public void endBlock(MarkdownBuilder renderer, Node block) {
        // The last block of its parent adds nothing. Two paragraphs render as "A\n\nB", and two
        // list items, whose parent is a list, as "• a\n• b".
        if (block.getNext() != null) {
            renderer.collector.text.append(block.getParent() instanceof Document ? "\n\n" : "\n");
        }
    }
}
