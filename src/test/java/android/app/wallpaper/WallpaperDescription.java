// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
// signatures; SDK 35's android-all lacks it, so WallpaperManager can't load without this empty stand-in.
package android.app.wallpaper;

/**
 * Declares no members; nothing in these tests creates or reads one, so it only has to exist.
 */
public final class WallpaperDescription {
}
