/*
 * A mutable bag of public fields filled in one by one; the constructor sets nothing, so every
 * field starts null.
 */
package unnamed;

/** Collects the render settings, span resolver and default factories for a ParserConfig. */
public final class ParserBuilder {
    public RenderConfig renderConfig;
    public NodeFactory g;
    public BlockFactory h;
    public ParagraphFactory i;
    public NodeFactory j;
    public ParagraphFactory k;
    public ResolverFactory spanResolver;

    public ParserBuilder(int kind) {
    }
}
