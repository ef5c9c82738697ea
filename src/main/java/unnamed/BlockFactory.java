/*
 * The constructor takes a kind and keeps nothing, so every instance is alike.
 */
package unnamed;

/** A parser default the bind sets; nothing here reads it. */
public final class BlockFactory {
    public BlockFactory(int kind) {
    }
}
