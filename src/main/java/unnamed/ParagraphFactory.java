/*
 * Every InlineParser it creates appends a NodeVisitor to the block instead of parsing it. After
 * the block pass, each block given inline content therefore holds one placeholder child carrying
 * its lines. The kind argument is ignored.
 */
package unnamed;

import org.commonmark.parser.InlineParser;
import org.commonmark.parser.InlineParserContext;
import org.commonmark.parser.InlineParserFactory;

/**
 * The block pass's inline parser: it leaves a NodeVisitor holding each block's inline text,
 * which the bind parses later. Kinds 20 and 21 are parser defaults that nothing here reads.
 */
public final class ParagraphFactory implements InlineParserFactory {
    public ParagraphFactory(int kind) {
    }

    @Override
    public InlineParser create(InlineParserContext context) {
        return (lines, block) -> block.appendChild(new NodeVisitor(lines, block));
    }
}
