/*
 * Immutable record of one span placement, fixed at construction; start and end index into the text
 * the span is set over.
 */
package unnamed;

/** A span object to set from start to end with flags. */
public final class SpanRange {
    public final Object span;
    public final int start;
    public final int end;
    public final int flags;

    public SpanRange(Object span, int start, int end, int flags) {
        this.span = span;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }
}
