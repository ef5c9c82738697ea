/*
 * Watches one full-screen interstitial. Showing it sets the shared state's flag. Dismissing it or
 * failing to show it clears Ads.interstitialAd and asks for a new ad, so the next show has one to
 * use.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zalnovik.mobile.MainActivity;

/**
 * Follows one interstitial shown by MainActivity. Once it is dismissed or fails to show, the ad is
 * dropped and the next one is loaded.
 */
public final class AdCallback extends FullScreenContentCallback {
    public final AdCallbackState state;
    public final MainActivity activity;

    public AdCallback(AdCallbackState state, MainActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        state.shown = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loadNext();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        loadNext();
    }

    private void loadNext() {
        // Cleared first, so interstitialAd stays null until the new load succeeds.
        Ads.interstitialAd = null;
        Ads.loadInterstitial(activity);
    }
}
