/*
 * Runs commonmark's block pass with only the enabled block types and the deferring
 * ParagraphFactory, so each block gets a NodeVisitor child holding its unparsed inline lines.
 * parse then collects those placeholders into pendingInlines, moves link reference definitions out
 * of the tree into definitions, and wraps the root as document. addLine only appends to input;
 * parse works on the text passed to it.
 */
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
 * NodeVisitor (in pendingInlines) for the bind's inline pass.
 */
public final class NodeParser {
    public final Parser parser;
    /**
     * Kept on this object for later passes; the commonmark parser built here is not given them.
     */
    public final List<DelimiterProcessor> delimiters;
    /** Link reference definitions by label, taken out of the tree. */
    public final LinkedHashMap<String, LinkReferenceDefinition> definitions = new LinkedHashMap<>();
    /** The fed lines, each ended by a line break. */
    public final StringBuilder input = new StringBuilder();
    public final ArrayList<NodeVisitor> pendingInlines = new ArrayList<>();
    /** After parse, the whole reply: its block is the RenderedDocument. */
    public NodeVisitor document;

    public NodeParser(ArrayList<Class<? extends Block>> blockTypes, ParagraphFactory inlines,
            ArrayList<DelimiterProcessor> delimiters) {
        // enabledBlockTypes limits block syntax to the types the plugins collected, so syntax of
        // any other type is read as paragraph text.
        parser = Parser.builder().enabledBlockTypes(new HashSet<>(blockTypes))
                .inlineParserFactory(inlines).build();
        this.delimiters = delimiters;
    }

    public void addLine(String line) {
        // Every line, the last one included, gets a trailing line break.
        input.append(line).append('\n');
    }

    public void parse(CharSequence text) {
        Node root = parser.parse(text.toString());
        // AbstractVisitor reads each child's next sibling before visiting it, so unlinking a
        // definition during the walk does not cut the walk short.
        root.accept(new AbstractVisitor() {
            @Override
            public void visit(CustomNode node) {
                pendingInlines.add((NodeVisitor) node);
            }

            @Override
            public void visit(LinkReferenceDefinition definition) {
                // putIfAbsent keeps the first definition of a label; a later definition with the
                // same label is still unlinked but not stored.
                definitions.putIfAbsent(definition.getLabel(), definition);
                definition.unlink();
            }
        });
        // Each call replaces document, while pendingInlines and definitions keep what earlier
        // calls added.
        document = new NodeVisitor(null, new RenderedDocument(root));
    }
}
