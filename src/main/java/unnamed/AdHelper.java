/*
 * Creates a standard-size banner view, attaches it to a container and starts its load. loadBanner
 * finds the container by id, while Ads passes MainActivity's container directly.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalnovik.mobile.R;

/** Puts a banner into a screen's banner container. */
public final class AdHelper {

    private AdHelper() {
    }

    /** The banner loaded into the screen's ad_view_container, or null if the screen has none. */
    public static AdView loadBanner(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        // A screen whose layout lacks the container gets no banner, so callers must handle null.
        if (container == null) {
            return null;
        }
        return addBanner(container);
    }

    /** Adds a banner with the banner unit id to the container and loads it. */
    static AdView addBanner(ViewGroup container) {
        AdView adView = new AdView(container.getContext());
        adView.setAdUnitId(container.getContext().getString(R.string.admob_banner_unit_id));
        adView.setAdSize(AdSize.BANNER);
        // The view is added before loadAd, so it is already in the layout while the ad loads.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
