package unnamed;

/** What rendering reads from a ParserBuilder: its render settings and span resolver. */
public final class ParserConfig {
    public final RenderConfig f;
    public final ResolverFactory l;

    public ParserConfig(ParserBuilder builder) {
        f = builder.f;
        l = builder.l;
    }
}
