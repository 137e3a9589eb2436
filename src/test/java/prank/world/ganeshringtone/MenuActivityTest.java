/*
 * Robolectric tests that launch the menu as the system does and follow its buttons into the
 * ringtone player, the wallpaper grid and the live-wallpaper settings. startMenu and open are
 * shared with MainActivityTest. open checks which screen a button started before building it. The
 * live-wallpaper test joins the settings screen and the service: it writes a preference through
 * the screen, then drives an engine on a mocked surface and checks a pixel.
 */
package prank.world.ganeshringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.ListPreference;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;


import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActivityTest {

    /** The launcher activity, started as Android starts it, on a device whose media decoder gives every sound 10 s. */
    static MenuActivity startMenu() {
        // MediaInfo(10000, 0) gives every data source a 10 000 ms duration and no preparation
        // delay, so players prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("prank.world.ganeshringtone");
        return Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
    }

    /** Clicks a menu button and starts the activity it asks for. */
    static <T extends Activity> T open(MenuActivity menu, int button, Class<T> expected) {
        menu.findViewById(button).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // Fails at once when a button starts the wrong screen, before that screen is built.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /**
     * Reads the decoded drawable's top-left pixel, used to tell which image ended up on a surface.
     */
    static int colourOf(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
                .getPixel(0, 0);
    }

    @Test
    public void menuShowsAdAndRingtonesOpensPlayerAfterInterstitial() {
        MenuActivity menu = startMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adviewer).getVisibility());
        assertTrue(menu.findViewById(R.id.adView1) instanceof NativeExpressAdView);
        // Read first because the counter is static and earlier tests may already have raised it.
        int calls = AdHelper.menuInterstitialCalls;
        open(menu, R.id.btnRingtones, MainActivity.class);
        assertEquals(calls + 1, AdHelper.menuInterstitialCalls);
    }

    @Test
    public void wallpapersScreenSetsTappedImage() {
        WallpaperActivity wallpapers = open(startMenu(), R.id.btnWallpapers, WallpaperActivity.class);
        GridView grid = wallpapers.findViewById(R.id.gridview);
        assertEquals(15, grid.getAdapter().getCount());
        // Position 2 is the third image, so the wallpaper must carry img3's colour.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(wallpapers)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(R.drawable.img3), wallpaper.getPixel(0, 0));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveWallpaperDrawsImageChosenInPreferences() {
        Preferences preferences = open(startMenu(), R.id.btnLiveWallpapers, Preferences.class);
        ((ListPreference) preferences.findPreference("image")).setValue("4");

        // The engine is built by hand with getSurfaceHolder overridden to return the mock, so draw
        // paints into the 40×60 bitmap.
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        Bitmap surface = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = Mockito.mock(SurfaceHolder.class);
        // The stubbed call returns that one canvas, backed by surface, every time.
        Mockito.when(holder.lockCanvas()).thenReturn(new Canvas(surface));
        LiveWallpaper.ImageEngine engine = service.new ImageEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        // onCreate must run first: it sets the preferences field that draw reads and registers the
        // listener.
        engine.onCreate(holder);
        engine.onVisibilityChanged(true);
        // Value "4" selects the fifth image. Its colour at the far corner (39, 59) shows that draw
        // stretched it over the whole surface.
        assertEquals(colourOf(R.drawable.img5), surface.getPixel(39, 59));

        ListView list = preferences.findViewById(android.R.id.list);
        // Lets the list lay out its rows so getChildAt finds one.
        ShadowLooper.idleMainLooper();
        // Row 1 is the apply entry; clicking it starts the intent Preferences gave it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent apply = shadowOf(preferences).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, apply.getAction());
        assertEquals(new ComponentName(preferences, LiveWallpaper.class),
                apply.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
