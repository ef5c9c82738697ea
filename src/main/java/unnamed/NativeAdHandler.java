/*
 * Receives native ads loaded for a LearningDetailActivity and shows each one in the activity's
 * nativeAdContainer. The activity's nativeAd field holds the one live ad, so each new ad replaces
 * it.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalnovik.mobile.ui.LearningDetailActivity;

/**
 * Puts each native ad loaded for a lesson into the screen's ad container, replacing and destroying
 * the previous one. An ad that arrives after the screen is gone is destroyed at once.
 */
public final class NativeAdHandler implements NativeAd.OnNativeAdLoadedListener {
    public final LearningDetailActivity activity;

    public NativeAdHandler(LearningDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // This check comes first, so an ad arriving after the screen closes is never attached to
        // the activity or its views.
        if (activity.isDestroyed() || activity.isFinishing()) {
            nativeAd.destroy();
            return;
        }
        if (activity.nativeAd != null) {
            // The old ad is destroyed before the field is overwritten, since the field is its only
            // reference here.
            activity.nativeAd.destroy();
        }
        activity.nativeAd = nativeAd;
        NativeAdView adView = new NativeAdView(activity);
        adView.setNativeAd(nativeAd);
        // removeAllViews leaves only the new ad view in the container. It is made VISIBLE because
        // NativeAdListener sets it GONE after a failed load.
        activity.nativeAdContainer.removeAllViews();
        activity.nativeAdContainer.addView(adView);
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
    }
}
