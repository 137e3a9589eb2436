/*
 * Runs a wallpaper service whose engine paints one bundled image over the whole surface whenever
 * it becomes visible, its surface changes or any default shared preference changes. The engine
 * registers for preference changes in onCreate and unregisters in onDestroy. draw re-reads the
 * "image" value on every call instead of caching it, then looks it up in the images array, decodes
 * it and stretches it onto the canvas.
 */
package prank.world.ganeshringtone;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** The app's live wallpaper: the image chosen in Preferences, over the whole surface. */
public class LiveWallpaper extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new ImageEngine();
    }

    class ImageEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        SharedPreferences preferences;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            preferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaper.this);
            // The listener fires for every key, not only "image", so any preference change
            // repaints.
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Nothing is drawn while hidden; the next visible call paints whatever is current by
            // then.
            if (visible)
                draw();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            draw();
        }

        void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas gives null when the surface is not ready; returning here leaves nothing
            // locked, so no unlock is owed.
            if (canvas == null)
                return;
            // The "image" preference holds an index into the images array (Preferences' list values).
            TypedArray images = getResources().obtainTypedArray(R.array.images);
            // The default "0" picks the first image before anything is chosen; a value of "4"
            // picks index 4, the fifth image.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    images.getResourceId(Integer.parseInt(preferences.getString("image", "0")), 0));
            images.recycle();
            // A null source rect takes the whole bitmap, and the destination is the full canvas,
            // so a 40×60 surface gets the image scaled to exactly 40×60.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
