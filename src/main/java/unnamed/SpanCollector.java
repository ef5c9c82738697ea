/*
 * Mutable, unsynchronized accumulator; spans is a deque, so ranges can be added or taken at either
 * end.
 */
package unnamed;

import java.util.ArrayDeque;

/** The rendered text and the spans to set over it. */
public final class SpanCollector {
    public final StringBuilder text = new StringBuilder();
    public final ArrayDeque<SpanRange> spans = new ArrayDeque<>();
}
