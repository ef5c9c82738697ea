/*
 * Mutable flag shared with AdCallback, set true once the interstitial has appeared.
 */
package unnamed;

/** What AdCallback has seen of one interstitial show. */
public final class AdCallbackState {
    public boolean shown;
}
