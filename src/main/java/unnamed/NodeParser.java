package unnamed;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Block;
import org.commonmark.node.CustomNode;
import org.commonmark.node.LinkReferenceDefinition;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.parser.delimiter.DelimiterProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Parses one reply's block structure with commonmark; each block's inline text is left in a
 * NodeVisitor (in o) for the bind's inline pass.
 */
public final class NodeParser {
    public final Parser j;
    public final List<DelimiterProcessor> k;
    /** Link reference definitions by label, taken out of the tree. */
    public final LinkedHashMap<String, LinkReferenceDefinition> m = new LinkedHashMap<>();
    /** The fed lines, each ended by a line break. */
    public final StringBuilder n = new StringBuilder();
    public final ArrayList<NodeVisitor> o = new ArrayList<>();
    /** After f, the whole reply: its block b is the RenderedDocument. */
    public NodeVisitor l;

    public NodeParser(ArrayList<Class<? extends Block>> blockTypes, ParagraphFactory inlines,
            ArrayList<DelimiterProcessor> delimiters) {
        j = Parser.builder().enabledBlockTypes(new HashSet<>(blockTypes))
                .inlineParserFactory(inlines).build();
        k = delimiters;
    }

    public void i(String line) {
        n.append(line).append('\n');
    }

    public void f(CharSequence text) {
        Node document = j.parse(text.toString());
        document.accept(new AbstractVisitor() {
            @Override
            public void visit(CustomNode node) {
                o.add((NodeVisitor) node);
            }

            @Override
            public void visit(LinkReferenceDefinition definition) {
                m.putIfAbsent(definition.getLabel(), definition);
                definition.unlink();
            }
        });
        l = new NodeVisitor(null, new RenderedDocument(document));
    }
}
