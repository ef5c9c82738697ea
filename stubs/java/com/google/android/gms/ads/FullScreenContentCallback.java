// Stand-in for Google's mobile ads SDK (com.google.android.gms:play-services-ads, not served here):
// not the real SDK, only the members this app calls.
package com.google.android.gms.ads;

/** Hears a full-screen ad appear and go; every method does nothing unless overridden. */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
