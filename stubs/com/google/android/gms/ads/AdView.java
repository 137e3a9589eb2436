// Stand-in for the ad service: a plain view that fetches and shows no banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the public AdView keeps the size, which must be set before loadAd.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Empty here; the public loadAd requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
