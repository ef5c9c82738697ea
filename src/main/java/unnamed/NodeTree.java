package unnamed;

import org.commonmark.node.Block;
import org.commonmark.parser.delimiter.DelimiterProcessor;

import java.util.ArrayList;

/**
 * Parser settings for each reply: g the block syntaxes the plugins enabled, h extra delimiter
 * processors, i the deferring inline parser factory, j post-processors (none are supported).
 */
public final class NodeTree {
    public final ArrayList<Class<? extends Block>> g;
    public final ArrayList<DelimiterProcessor> h = new ArrayList<>();
    public final ParagraphFactory i = new ParagraphFactory(0);
    public final ArrayList<Object> j = new ArrayList<>();

    public NodeTree(MarkdownBuilder parser) {
        g = parser.a;
    }
}
