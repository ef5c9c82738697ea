package unnamed;

/** The node visitors and parser config that each rendering uses. */
public final class RenderPipeline {
    public final VisitorBuilder g;
    public final ParserConfig h;

    public RenderPipeline(VisitorBuilder visitors, int kind, ParserConfig config) {
        g = visitors;
        h = config;
    }
}
