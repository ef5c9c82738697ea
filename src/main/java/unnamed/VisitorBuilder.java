/*
 * Wraps one public HashMap that callers fill and read directly; each instance starts with it
 * empty.
 */
package unnamed;

import java.util.HashMap;

/**
 * A map the renderer reads: kind 0 holds node visitors by node class (BiConsumer of
 * MarkdownBuilder and Node), kind 1 the render props of one rendering.
 */
public final class VisitorBuilder {
    public final HashMap<Object, Object> map = new HashMap<>();

    public VisitorBuilder(int kind) {
    }
}
