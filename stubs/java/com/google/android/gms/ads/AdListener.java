// Stand-in for Google's mobile ads SDK (not served here): not the real SDK, only what this app calls.
package com.google.android.gms.ads;

/** Hears how an ad load ends; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
