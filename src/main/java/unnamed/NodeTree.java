/*
 * Per-reply parser settings taken from a MarkdownBuilder. blockTypes is that builder's own list,
 * not a copy, so types the builder gains later appear here too.
 */
package unnamed;

import org.commonmark.node.Block;
import org.commonmark.parser.delimiter.DelimiterProcessor;

import java.util.ArrayList;

/**
 * Parser settings for each reply: the block syntaxes the plugins enabled, extra delimiter
 * processors, the deferring inline parser factory and post-processors (none are supported).
 */
public final class NodeTree {
    public final ArrayList<Class<? extends Block>> blockTypes;
    public final ArrayList<DelimiterProcessor> delimiters = new ArrayList<>();
    /**
     * Built with kind 0, which ParagraphFactory's constructor ignores.
     */
    public final ParagraphFactory inlineParserFactory = new ParagraphFactory(0);
    public final ArrayList<Object> postProcessors = new ArrayList<>();

    public NodeTree(MarkdownBuilder parser) {
        blockTypes = parser.blockTypes;
    }
}
