/*
 * A commonmark CustomNode that ParagraphFactory places as a child of a block, holding that block's
 * source lines until parseInlines runs.
 */
package unnamed;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Node;
import org.commonmark.parser.SourceLines;

/**
 * Stands in a block for its not yet parsed inline text; parseInlines parses that text into the
 * block.
 */
public final class NodeVisitor extends CustomNode {
    public final SourceLines lines;
    public final Node block;

    public NodeVisitor(SourceLines lines, Node block) {
        this.lines = lines;
        this.block = block;
    }

    public void parseInlines(RenderVisitor inlines) {
        // The node unlinks itself first, so the inline nodes parsed into block take its place
        // instead of sitting beside it.
        unlink();
        inlines.parse(lines, block);
    }
}
