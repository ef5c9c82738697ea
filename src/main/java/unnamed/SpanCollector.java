package unnamed;

import java.util.ArrayDeque;

/** The rendered text (f) and the spans to set over it (g). */
public final class SpanCollector {
    public final StringBuilder f = new StringBuilder();
    public final ArrayDeque<SpanRange> g = new ArrayDeque<>();
}
