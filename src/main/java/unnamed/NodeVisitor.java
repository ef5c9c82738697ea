package unnamed;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Node;
import org.commonmark.parser.SourceLines;

/** Stands in a block for its not yet parsed inline text a; g parses that text into block b. */
public final class NodeVisitor extends CustomNode {
    public final SourceLines a;
    public final Node b;

    public NodeVisitor(SourceLines lines, Node block) {
        a = lines;
        b = block;
    }

    public void g(RenderVisitor inlines) {
        unlink();
        inlines.parse(a, b);
    }
}
