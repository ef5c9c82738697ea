/*
 * Snapshots a ParserBuilder's render settings and span resolver at construction; reassigning the
 * builder's fields later does not reach this object.
 */
package unnamed;

/** What rendering reads from a ParserBuilder: its render settings and span resolver. */
public final class ParserConfig {
    public final RenderConfig renderConfig;
    public final ResolverFactory spanResolver;

    public ParserConfig(ParserBuilder builder) {
        renderConfig = builder.renderConfig;
        spanResolver = builder.spanResolver;
    }
}
