package unnamed;

/** Sizes in px for rendering; a is the block margin that indents list items. */
public final class RenderConfig {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
}
