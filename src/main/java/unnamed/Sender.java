/*
 * A plain enum; ordinals follow declaration order, USER being 0.
 */
package unnamed;

/** Who a chat entry comes from; it picks the row layout and what is sent as context. */
public enum Sender {
    USER,
    AI,
    AI_THINKING,
    ERROR,
    SYSTEM_GREETING
}
