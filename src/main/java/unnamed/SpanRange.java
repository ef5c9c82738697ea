package unnamed;

/** A span object (a) to set from b to c with flags d. */
public final class SpanRange {
    public final Object a;
    public final int b;
    public final int c;
    public final int d;

    public SpanRange(Object span, int start, int end, int flags) {
        a = span;
        b = start;
        c = end;
        d = flags;
    }
}
