/*
 * Immutable pairing of the visitor builder and parser config, shared by every rendering built from
 * it.
 */
package unnamed;

/** The node visitors and parser config that each rendering uses. */
public final class RenderPipeline {
    public final VisitorBuilder visitors;
    public final ParserConfig config;

    public RenderPipeline(VisitorBuilder visitors, int kind, ParserConfig config) {
        this.visitors = visitors;
        this.config = config;
    }
}
