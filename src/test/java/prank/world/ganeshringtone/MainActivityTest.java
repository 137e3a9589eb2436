/*
 * Robolectric tests of the ringtone player screen, reached as a user reaches it: the menu is
 * launched, its Ringtones button clicked, and the intent it started used to build MainActivity.
 * Helpers read state straight from the activity's fields (currentIndex, viewFlipper, mediaPlayer,
 * the buttons) and from Robolectric shadows. AdHelper's static counters are zeroed before each
 * test so interstitial counts start from zero. Ringtone tests set the write-settings app op before
 * choosing the options menu's second item, and one swaps in LegacyMediaStore as the media
 * provider. The Ring.mp3 path that step writes is deleted after every test.
 */
package prank.world.ganeshringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import unnamed.AdHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Where the ringtone option is expected to write. Deleting it after each test keeps one test's
     * file from leaking into another's exists check. delete also removes the empty directory the
     * unwritable test makes here.
     */
    static final File RING = new File("/sdcard/sounds/media/Ring.mp3");

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void openFromMenu() {
        // The counters are static, so without this reset they would carry over from earlier tests.
        AdHelper.adCounter = 0;
        AdHelper.interstitialCalls = 0;
        MenuActivity menu = MenuActivityTest.startMenu();
        menu.findViewById(R.id.btnRingtones).performClick();
        // Builds MainActivity from exactly the intent the menu started, not a fresh one.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        activity = controller.get();
        // While a player plays, the device reports music as active.
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
    }

    @After
    public void removeRingtoneFile() {
        RING.delete();
    }

    /**
     * number is 1-based and currentIndex 0-based, so assertItem(15, ...) checks index 14. The
     * image is matched by the resource ID its drawable was created from.
     */
    void assertItem(int number, int image, String name) {
        assertEquals(number - 1, activity.currentIndex);
        ImageView shown = (ImageView) activity.viewFlipper.getCurrentView();
        assertEquals(image, shadowOf(shown.getDrawable()).getCreatedFromResId());
        assertEquals(name, activity.audioClipName.getText().toString());
    }

    /**
     * 0.5 on both channels is the volume the first player starts at, so every replacement player
     * must be given that same volume and be looping before it plays.
     */
    void assertPlayingAtKeptVolume() {
        ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals(0.5f, player.getLeftVolume(), 0f);
        assertEquals(0.5f, player.getRightVolume(), 0f);
    }

    /** A step that replaces the player frees the old one, whether it was playing or not. */
    void assertOldPlayerReleasedBy(Runnable step) {
        MediaPlayer old = activity.mediaPlayer;
        step.run();
        // A shadow player reaches END only after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    }

    /**
     * Sends a down at fromX and an up at toX 50 ms later, both at y 100. The tests treat a
     * rightward drag (100→250) as back and a leftward one (250→100) as next.
     */
    void swipe(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.mainlayout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        activity.findViewById(R.id.mainlayout).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Taps item which (0 sets the wallpaper, 1 the ringtone) and returns the newest dialog, which
     * is the permission dialog when the choice opens one.
     */
    AlertDialog chooseOption(int which) {
        activity.optionsButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The user's answer on the system's write-settings screen. */
    void writeSettings(int mode) {
        ((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * The device's media store as an app targeting API 23 sees it: rows carry their file path
     * (_data), and a delete that matches nothing removes nothing. Robolectric's own media store
     * follows API 29+ rules and refuses both.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * A null path gives an in-memory database, so each provider starts empty.
         */
        SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // One table serves every media URI, because query, insert, delete and update ignore
            // the URI's path; internal and external audio therefore share rows.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT, artist TEXT,"
                    + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return DatabaseUtils.stringForQuery(db, "SELECT mime_type FROM files WHERE _id = ?",
                    new String[] {uri.getLastPathSegment()});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends in the new row's _id, which the ringtone test matches against
            // the default ringtone URI.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns SQLite's count of removed rows, 0 when the selection matches nothing.
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, selection, args);
        }
    }

    @Test
    public void opensOnFirstItemReadyButNotPlaying() {
        assertItem(1, R.drawable.img1, "Vakratunday Mahakay");
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(0.5f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(1, activity.<android.widget.RelativeLayout>findViewById(R.id.adView).getChildCount());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        controller.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void playTogglesPlaybackAndButton() {
        activity.playButton.performClick();
        assertPlayingAtKeptVolume();
        assertEquals(R.drawable.pause, shadowOf(activity.playButton.getBackground()).getCreatedFromResId());
        activity.playButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(activity.playButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void nextPlaysFollowingItemWrapsAndShowsEveryFifthInterstitial() {
        assertOldPlayerReleasedBy(activity.nextButton::performClick);
        assertItem(2, R.drawable.img2, "Ganesh Ringtone");
        assertPlayingAtKeptVolume();
        MediaPlayer first = activity.mediaPlayer;
        for (int press = 2; press <= 14; press++) {
            activity.nextButton.performClick();
            assertEquals(press / 5, AdHelper.interstitialCalls);
        }
        // first was replaced on press 3, so it has been released by now.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertItem(15, R.drawable.img15, "Ekdantay Vakrtunday");
        activity.nextButton.performClick();
        assertItem(1, R.drawable.img1, "Vakratunday Mahakay");
        assertEquals(3, AdHelper.interstitialCalls);
        assertPlayingAtKeptVolume();
    }

    @Test
    public void backWrapsFromFirstToLastItem() {
        assertOldPlayerReleasedBy(activity.backButton::performClick);
        assertItem(15, R.drawable.img15, "Ekdantay Vakrtunday");
        assertPlayingAtKeptVolume();
        activity.backButton.performClick();
        assertItem(14, R.drawable.img14, "Shindur Lal");
    }

    @Test
    public void swipesGoBackAndNextWithoutInterstitials() {
        assertOldPlayerReleasedBy(() -> swipe(100, 250));
        assertItem(15, R.drawable.img15, "Ekdantay Vakrtunday");
        assertPlayingAtKeptVolume();
        swipe(250, 100);
        swipe(250, 100);
        assertItem(2, R.drawable.img2, "Ganesh Ringtone");
        assertEquals(0, AdHelper.adCounter);
        assertEquals(0, AdHelper.interstitialCalls);
        swipe(100, 100);
        assertItem(2, R.drawable.img2, "Ganesh Ringtone");
        activity.playButton.performClick();
        assertOldPlayerReleasedBy(() -> swipe(250, 100));
    }

    @Test
    public void setAsWallpaperStretchesCurrentImageToDisplay() {
        activity.nextButton.performClick();
        chooseOption(0);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), wallpaper.getWidth());
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight(), wallpaper.getHeight());
        assertEquals(MenuActivityTest.colourOf(R.drawable.img2), wallpaper.getPixel(wallpaper.getWidth() - 1, 0));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsRingtoneWithoutGrantAsksToOpenWriteSettings() {
        writeSettings(AppOpsManager.MODE_ERRORED);
        AlertDialog dialog = chooseOption(1);
        assertEquals("Please allow modify system settings for set as ringtone.", shadowOf(dialog).getMessage());
        // Drops the activities started earlier so the next one read below is the settings intent.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through the main looper; idling runs that work before
        // the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:prank.world.ganeshringtone", settings.getDataString());
        assertFalse(RING.exists());
    }

    @Test
    public void setAsRingtoneWritesCurrentSoundAndReplacesItsDefaultRow() throws Exception {
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        // Makes the test content resolver send MediaStore.AUTHORITY requests to this instance
        // rather than Robolectric's own media provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        chooseOption(1);
        activity.nextButton.performClick();
        chooseOption(1);
        try (InputStream ring2 = activity.getResources().openRawResource(R.raw.ring2)) {
            assertArrayEquals(ring2.readAllBytes(), Files.readAllBytes(RING.toPath()));
        }
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                new String[] {"_id", "_data"}, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(ringtone.getLastPathSegment(), rows.getString(0));
            assertEquals(RING.getAbsolutePath(), rows.getString(1));
        }
        assertEquals("Ringtone Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsRingtoneThatCannotBeWrittenSaysSo() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // A directory at the file's path makes writing the file fail, which must produce the "No
        // Ringtone Set" toast.
        RING.mkdirs();
        chooseOption(1);
        assertEquals("No Ringtone Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseAndResumeKeepPositionAndBackStops() {
        activity.playButton.performClick();
        // Advancing the looper clock by 1.5 s moves the shadow player's position forward so there
        // is a position to restore.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        MediaPlayer before = activity.mediaPlayer;
        int position = before.getCurrentPosition();
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        controller.resume();
        assertNotSame(before, activity.mediaPlayer);
        assertPlayingAtKeptVolume();
        // Runs pending looper work so the new player's position has settled before it is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(position, activity.mediaPlayer.getCurrentPosition());
        activity.onBackPressed();
        assertFalse(activity.mediaPlayer.isPlaying());
    }
}
