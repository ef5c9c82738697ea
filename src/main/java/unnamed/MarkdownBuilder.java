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
 * Kind 3 collects the block syntaxes the plugins enable (a); the five-argument form renders a
 * parsed reply into its SpanCollector (i).
 */
public final class MarkdownBuilder {
    public final ArrayList<Class<? extends Block>> a = new ArrayList<>();
    private ParserConfig c;
    /** Render props. */
    public VisitorBuilder d;
    private Map<Object, Object> e;
    private NodeFactory f;
    public SpanCollector i;

    public MarkdownBuilder(int kind) {
    }

    public MarkdownBuilder(ParserConfig config, VisitorBuilder props, SpanCollector collector,
            Map<Object, Object> visitors, NodeFactory blockHandler) {
        c = config;
        d = props;
        i = collector;
        e = visitors;
        f = blockHandler;
    }

    public void m(RenderedDocument document) {
        g(document);
    }

    /**
     * Renders a node with its registered visitor, else as its text or children; then sets the
     * span registered for its class over it. Line breaks stay line breaks.
     */
    @SuppressWarnings("unchecked")
    private void g(Node node) {
        StringBuilder text = i.f;
        int start = text.length();
        BiConsumer<MarkdownBuilder, Node> visitor =
                (BiConsumer<MarkdownBuilder, Node>) e.get(node.getClass());
        if (visitor != null) {
            visitor.accept(this, node);
        } else if (node instanceof Text) {
            text.append(((Text) node).getLiteral());
        } else if (node instanceof Code) {
            text.append(((Code) node).getLiteral());
        } else if (node instanceof HtmlInline) {
            text.append(((HtmlInline) node).getLiteral());
        } else if (node instanceof SoftLineBreak || node instanceof HardLineBreak) {
            text.append('\n');
        } else {
            h(node);
        }
        Object span = c.l.a(c.f, node);
        if (span != null) {
            i.g.add(new SpanRange(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
        }
        if (node instanceof Block) {
            f.a(this, node);
        }
    }

    /** Renders the children of a node. */
    public void h(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNext()) {
            g(child);
        }
    }
}
