/*
 * Looks up a span factory by the node's exact runtime class, so a subclass of a registered node
 * class gets no span.
 */
package unnamed;

import org.commonmark.node.Node;

import java.util.Map;
import java.util.function.BiFunction;

/** Resolves the span for a node from the registered span factories. */
public final class ResolverFactory {
    private final Map<Class<? extends Node>, BiFunction<RenderConfig, Node, Object>> spans;

    public ResolverFactory(int kind,
            Map<Class<? extends Node>, BiFunction<RenderConfig, Node, Object>> spans) {
        // The map is kept by reference, so entries added to it afterwards are still seen here.
        this.spans = spans;
    }

    /** The span for this node, or null when its class has none. */
    public Object resolve(RenderConfig config, Node node) {
        BiFunction<RenderConfig, Node, Object> factory = spans.get(node.getClass());
        // Example: a StrongEmphasis node, with StyleSpanPlugin's registration present, yields a
        // new bold StyleSpan on every call.
        return factory == null ? null : factory.apply(config, node);
    }
}
