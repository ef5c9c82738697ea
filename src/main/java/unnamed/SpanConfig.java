/*
 * Plain mutable holder; both fields are 0 until assigned.
 */
package unnamed;

/** Span sizes in px that the bind hands to a StyleSpanPlugin. */
public final class SpanConfig {
    public int a;
    public int b;
}
