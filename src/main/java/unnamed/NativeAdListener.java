/*
 * Ad-load listener for the lesson screen whose only reaction is to collapse the ad container when
 * loading fails.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zalnovik.mobile.ui.LearningDetailActivity;

/** Hides the lesson screen's native ad container when an ad fails to load. */
public final class NativeAdListener extends AdListener {
    public final LearningDetailActivity activity;

    public NativeAdListener(LearningDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // GONE rather than INVISIBLE, so the container takes no space; a later successful load
        // through NativeAdHandler makes it visible again.
        activity.nativeAdContainer.setVisibility(View.GONE);
    }
}
