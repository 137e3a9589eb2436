/*
 * Builds the wallpaper settings screen from the preferences XML, whose "image" list stores its
 * value in the default shared preferences that LiveWallpaper's engine reads, and gives the "apply"
 * entry an intent to start.
 */
package prank.world.ganeshringtone;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings of the app's live wallpaper: which image it shows, and an entry that applies it. */
public class Preferences extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Clicking "apply" opens the system's preview of LiveWallpaper, where it can be set.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, LiveWallpaper.class));
        // Must follow addPreferencesFromResource, since findPreference only finds entries already
        // inflated.
        findPreference("apply").setIntent(intent);
    }
}
