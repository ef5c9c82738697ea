// Stand-in for Google's mobile ads SDK (not served here): not the real SDK, only what this app calls.
package com.google.android.gms.ads;

/** A banner size in dp; the placeholder banner uses only its height. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int height;

    /**
     * The width is dropped here, while the SDK's AdSize keeps it.
     */
    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
