/*
 * Keeps the single preloaded interstitial in a static field and creates the chat screen's banner
 * through AdHelper. loadInterstitial fills the field asynchronously once a load succeeds.
 * AdCallback clears the field and calls loadInterstitial again after each show, so the field holds
 * at most one ad.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.R;

/** The chat screen's ads: its banner and the one interstitial kept ready for it. */
public final class Ads {
    /** The loaded interstitial waiting to be shown; null while none is ready. */
    public static InterstitialAd interstitialAd;

    private Ads() {
    }

    /** Loads an interstitial and keeps it in interstitialAd; a failed load stores nothing. */
    public static void loadInterstitial(Context context) {
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Runs later on the load callback, and a newer load replaces whatever ad
                        // is stored.
                        interstitialAd = ad;
                    }
                });
    }

    /** Adds a banner to the activity's adContainer and loads it. */
    public static AdView createBanner(MainActivity activity) {
        return AdHelper.addBanner(activity.adContainer);
    }
}
