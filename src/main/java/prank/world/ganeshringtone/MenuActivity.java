/*
 * Shows the home screen, where three image buttons open the ringtone player, a wallpaper screen
 * and a preferences screen. When AdHelper reports ads enabled, the ad container is made visible
 * and a native express ad is requested for it. Only the ringtone button calls
 * AdHelper.showMenuInterstitial before starting its activity. onDestroy frees the static
 * interstitial ad when the field holds one.
 */
package prank.world.ganeshringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import unnamed.AdHelper;

public class MenuActivity extends Activity {
    // Start variable declarations.
    private static InterstitialAd interstitialAd;

    ImageView ringtonesButton, wallpapersButton, liveWallpapersButton;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        // The container is made visible only when ads are enabled; otherwise it keeps the
        // visibility given by the homepage layout.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.adviewer);
        if(AdHelper.isAdEnabled(this))
        {
            adLayout.setVisibility(View.VISIBLE);
            NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView1);

            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }

        ringtonesButton = (ImageView) findViewById(R.id.btnRingtones);
        wallpapersButton = (ImageView) findViewById(R.id.btnWallpapers);
        liveWallpapersButton = (ImageView) findViewById(R.id.btnLiveWallpapers);
   	 
        ringtonesButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The interstitial helper is called before MainActivity is started.
                AdHelper.showMenuInterstitial(MenuActivity.this);
                startActivity(new Intent(MenuActivity.this, MainActivity.class));
            }
        });


        wallpapersButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MenuActivity.this, WallpaperActivity.class));
            }
        });

        liveWallpapersButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MenuActivity.this, Preferences.class));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
