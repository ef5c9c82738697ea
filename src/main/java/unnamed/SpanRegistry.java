/*
 * A public, mutable HashMap that plugins fill in configureSpans, keyed by exact node class.
 */
package unnamed;

import org.commonmark.node.Node;

import java.util.HashMap;
import java.util.function.BiFunction;

/** Span factories by node class; a later registration for a class replaces an earlier one. */
public final class SpanRegistry {
    public final HashMap<Class<? extends Node>, BiFunction<RenderConfig, Node, Object>> factories =
            new HashMap<>();
}
