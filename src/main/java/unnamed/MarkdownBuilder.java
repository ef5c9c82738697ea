/*
 * The constructor picks the role. Built with a kind, the builder only gathers block types into
 * blockTypes for the parser. Built with its five collaborators, it walks a parsed document
 * depth-first, appending text to the collector and recording one span range per node. Visitors
 * registered by node class replace the default rendering and call visitChildren to recurse. After
 * each node the span resolver is asked for a span, and blocks then get their separators from the
 * block handler.
 */
package unnamed;

import android.text.Spanned;

import org.commonmark.node.Block;
import org.commonmark.node.Code;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Node;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.Text;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Kind 3 collects the block syntaxes the plugins enable; the five-argument form renders a
 * parsed reply into its SpanCollector.
 */
public final class MarkdownBuilder {
    public final ArrayList<Class<? extends Block>> blockTypes = new ArrayList<>();
    private ParserConfig config;
    /** Render props. */
    public VisitorBuilder props;
    private Map<Object, Object> visitors;
    private NodeFactory blockHandler;
    public SpanCollector collector;

    /**
     * This form leaves config, visitors, collector and blockHandler null, so render must not be
     * called on an instance built this way.
     */
    public MarkdownBuilder(int kind) {
    }

    public MarkdownBuilder(ParserConfig config, VisitorBuilder props, SpanCollector collector,
            Map<Object, Object> visitors, NodeFactory blockHandler) {
        this.config = config;
        this.props = props;
        this.collector = collector;
        this.visitors = visitors;
        this.blockHandler = blockHandler;
    }

    public void render(RenderedDocument document) {
        visit(document);
    }

    /**
     * Renders a node with its registered visitor, else as its text or children; then sets the
     * span registered for its class over it. Line breaks stay line breaks.
     */
    @SuppressWarnings("unchecked")
    private void visit(Node node) {
        StringBuilder text = collector.text;
        // start is read before anything is appended, so the span covers exactly the text that this
        // node and its descendants add.
        int start = text.length();
        BiConsumer<MarkdownBuilder, Node> visitor =
                (BiConsumer<MarkdownBuilder, Node>) visitors.get(node.getClass());
        // A registered visitor takes precedence over every built-in case, even Text and line
        // breaks.
        if (visitor != null) {
            visitor.accept(this, node);
        } else if (node instanceof Text) {
            text.append(((Text) node).getLiteral());
        } else if (node instanceof Code) {
            text.append(((Code) node).getLiteral());
        } else if (node instanceof HtmlInline) {
            text.append(((HtmlInline) node).getLiteral());
        } else if (node instanceof SoftLineBreak || node instanceof HardLineBreak) {
            // Soft and hard breaks both become one newline.
            text.append('\n');
        } else {
            visitChildren(node);
        }
        // The resolver is asked for every node and returns null where it has no span. Children are
        // visited first, so their ranges land in collector.spans before their parent's range.
        Object span = config.spanResolver.resolve(config.renderConfig, node);
        if (span != null) {
            // An empty node still adds a range with start equal to end. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text inserted later at either edge outside the span.
            collector.spans.add(
                    new SpanRange(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
        }
        // The separator is appended after the range is recorded, so a block's trailing line breaks
        // lie outside its own span.
        if (node instanceof Block) {
            blockHandler.endBlock(this, node);
        }
    }

    /** Renders the children of a node. */
    public void visitChildren(Node parent) {
        // Children are visited in document order, from first child through next siblings.
        for (Node child = parent.getFirstChild(); child != null; child = child.getNext()) {
            visit(child);
        }
    }
}
