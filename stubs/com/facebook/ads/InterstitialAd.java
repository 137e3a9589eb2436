// Stand-in for the ad service: an interstitial that holds nothing to destroy.
package com.facebook.ads;

/**
 * Only a no-argument constructor here; the public InterstitialAd needs a context and placement ID.
 */
public class InterstitialAd {
    public void destroy() {
    }
}
