// Stand-in for Google's mobile ads SDK (not served here): not the real SDK, only what this app calls.
package com.google.android.gms.ads;

/** An ad request; carries nothing here. */
public final class AdRequest {

    AdRequest() {
    }

    /** Builds a plain request. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
