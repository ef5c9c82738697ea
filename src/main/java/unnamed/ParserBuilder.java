package unnamed;

/** Collects the render settings, span resolver and default factories for a ParserConfig. */
public final class ParserBuilder {
    public RenderConfig f;
    public NodeFactory g;
    public BlockFactory h;
    public ParagraphFactory i;
    public NodeFactory j;
    public ParagraphFactory k;
    public ResolverFactory l;

    public ParserBuilder(int kind) {
    }
}
