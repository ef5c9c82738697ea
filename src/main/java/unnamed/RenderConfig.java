/*
 * Plain mutable holder; every field is 0 until assigned.
 */
package unnamed;

/** Sizes in px for rendering; blockMargin indents list items. */
public final class RenderConfig {
    public int blockMargin;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
}
