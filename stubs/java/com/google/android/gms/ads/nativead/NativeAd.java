// Stand-in for Google's mobile ads SDK (not served here): not the real SDK, only what this app calls.
package com.google.android.gms.ads.nativead;

/** A loaded native ad; it has no assets here, and NativeAdView draws it as a blank placeholder. */
public class NativeAd {

    public void destroy() {
    }

    /** Receives each native ad an AdLoader loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
