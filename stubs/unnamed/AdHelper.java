// Stand-in for the ad service: ads are on, interstitials show nothing and are only counted.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AdHelper {
    public static String bannerAdUnitId = "banner";
    public static int adCounter;
    public static int interstitialCalls, menuInterstitialCalls;

    public static boolean isAdEnabled(Context context) {
        return true;
    }

    public static void showInterstitial(Activity activity) {
        interstitialCalls++;
    }

    public static void showMenuInterstitial(Activity activity) {
        menuInterstitialCalls++;
    }
}
