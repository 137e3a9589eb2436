/*
 * Plays a fixed set of fifteen looping audio clips, each paired by position with a full-screen
 * image and a title, and lets the user step through them with back and next buttons or horizontal
 * swipes. A single index, currentIndex, selects the entry in three parallel arrays. Every step
 * releases the current MediaPlayer, wraps the index, builds a new player at the shared volume and
 * swaps the image in the ViewFlipper. The options dialog sets the current image as wallpaper, or
 * copies the current clip to shared storage and makes it the default ringtone; on API 23 and up it
 * first sends the user to the write-settings screen when that right is missing. onPause frees a
 * playing player and onResume rebuilds it at the saved position, while a screen wake lock is held
 * from onCreate until onDestroy.
 */
package prank.world.ganeshringtone;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import unnamed.AdHelper;

/**
 * Also serves as the touch listener of the main layout, so swipes anywhere on it are handled in
 * onTouch.
 */
public class MainActivity extends Activity implements View.OnTouchListener
{
	/**
	 * X coordinate stored on ACTION_DOWN and compared with the ACTION_UP position to decide the
	 * swipe direction.
	 */
	private float touchStartX;

	Button playButton, nextButton, backButton, optionsButton;
	TextView audioClipName;
	/**
	 * Position in ringtoneIds, imageIds and ringtoneNames; the wrap-around in every step handler
	 * keeps it within 0..14.
	 */
	int currentIndex;
	/**
	 * Left and right channel volume given to each new MediaPlayer; it is set to 0.5 in onCreate
	 * and not changed anywhere else here.
	 */
	float volume;
	Integer[] ringtoneIds;
	Integer[] imageIds;
	String[] ringtoneNames;
	AudioManager audioManager;
	/**
	 * Replaced on each track change, and the old instance is released before the new one is
	 * created.
	 */
	MediaPlayer mediaPlayer;
	PowerManager powerManager;
	/**
	 * Acquired in onCreate and released in onDestroy, so the screen stays on, at least dimmed,
	 * while this activity exists.
	 */
	PowerManager.WakeLock wakeLock;
	ImageView currentImage;
	/**
	 * Playback position in milliseconds, taken by onPause so that onResume can seek back to it.
	 */
	int savedPosition;
	/**
	 * skipFirstResume turns the first onResume into a no-op. resumePending is set by onPause only
	 * when it released a playing player, and it tells onResume to rebuild that player.
	 */
	boolean skipFirstResume=false, resumePending, isPaused;
	int screenHeight, screenWidth;
	ViewFlipper viewFlipper;
	
	
	/**
	 * Opens the system screen where the user can allow this package to modify system settings; a
	 * null activity does nothing.
	 */
	public static void openWriteSettings(Activity context)
	  {
			if(context!=null)
			{
				Intent myIntent = new Intent();
		        myIntent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		        myIntent.addCategory(Intent.CATEGORY_DEFAULT);
		        // The package: URI points the settings screen at this app's own entry rather than
		        // at a list of all apps.
		        myIntent.setData(Uri.parse("package:" + context.getPackageName()));
		        // These flags start the settings screen in its own task and keep it out of the
		        // recent-apps list.
		        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        myIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		        myIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		        context.startActivity(myIntent);
			  }
	  }
  
   
	/**
	 * Asks for external storage write access only when it is not yet granted and no rationale is
	 * due; request code 123 is the one matched in onRequestPermissionsResult.
	 */
	public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

               
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
            }
        }
    }

    /**
     * Matches the request code 123 used by requestStoragePermission; an empty grantResults array
     * means the request was cancelled before the user answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permission[], int[] grantResults) {
        switch (requestCode) {
            case 123:
            {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                  
                }
                return;
            }

           
        }
    }
  
   /**
    * Copies the clip at currentIndex from the raw resources to Ring.mp3 under
    * /sdcard/sounds/media, registers that file in the MediaStore as a ringtone and makes it the
    * default ringtone. It returns true only when every step finishes without an exception.
    */
   public boolean installRingtone(int ringId)
   {
        /**
         * Ringtone Source File
         */
		// ringId is not used; the currently selected ringtone is installed.
		boolean result = false;
        InputStream ringtoneStream = getBaseContext().getResources().openRawResource(ringtoneIds[currentIndex]);
        

        /**
         * Create New Folder If Not Available
         */
        byte[] buffer = null;
        try
        {
            // The buffer is sized from available() and filled with one read(), so the whole clip
            // is expected to be readable from the stream at once.
            int size = ringtoneStream.available();
            buffer = new byte[size];
            ringtoneStream.read(buffer);
            ringtoneStream.close();
            
            File myDir=new File("/sdcard/sounds/media/");    
            // mkdirs also creates any missing parent folders; its result is not checked, so a
            // failure shows up as an exception when the file is opened.
            if(!myDir.exists())
            myDir.mkdirs();

            String path = "/sdcard/sounds/media/";
            String filename = "Ring.mp3";
            /**
             * Write Ringtone To Working Directory
             */
            {
                String outPath = path + filename;
                try
                {
                    // The output stream is opened without append, so each install replaces the
                    // same file and only one copied clip exists at a time.
                    FileOutputStream fos = new FileOutputStream(outPath);
                    fos.write(buffer);
                    fos.flush();
                    fos.close();

                    /**
                     * Scan New File To Add It In Audio Player
                     */
                    String completePath = "file://" + path + filename;
                    // Asks the media scanner to index the new file so that audio apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(completePath)));
                    
                    /**
                     * Create New File In Storage And Add Ringtone To Your Phone
                     */
                     File ringtoneFile = new File(path, filename);

                     ContentValues values = new ContentValues();
                     values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                     values.put(MediaStore.MediaColumns.TITLE, "RingTone");
                     values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                     values.put(MediaStore.Audio.Media.ARTIST, "Jordan Lee");
                     values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                     values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                     values.put(MediaStore.Audio.Media.IS_ALARM, false);
                     values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                     // Chooses the internal or external audio content URI according to where the
                     // file path lies.
                     Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                     
                     // Rows already pointing at this path are removed before the insert, so
                     // repeated installs keep a single MediaStore entry for Ring.mp3.
                     this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"", null);
                     Uri newUri = this.getContentResolver().insert(uri, values);

                     // Uses the URI of the row just inserted; the default ringtone changes only
                     // after the delete, the insert and this call all succeed.
                     RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
                     result = true;
                     
                   }
                catch (Exception e)
                {
                    // A failure while writing or registering is logged and leaves result false.
                    Log.i("TAG", "Exception : " + e);
                   
                }
            }
        }
        catch (IOException e1)
        {
            
        }
		// Stays false when reading the resource or any later step threw.
		return result;
   }
   
   /**
    * Needs API 23 because Settings.System.canWrite first exists there; the options dialog calls
    * this only on such devices.
    */
   @TargetApi(Build.VERSION_CODES.M)
   public void setAsRingtone()
   {
	   // Without the write-settings right no ringtone is installed. The dialog only offers to open
	   // the permission screen, and the user must pick the option again after granting it.
	   if (!Settings.System.canWrite(this)) {
           AlertDialog.Builder builder = new AlertDialog.Builder(this);
           builder.setMessage("Please allow modify system settings for set as ringtone.");
           builder.setCancelable(true);
           builder.setTitle(getResources().getString(R.string.app_name));
           builder.setIcon(R.drawable.logo_128);
           builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {

                   // Leaves this activity for the system settings screen, then dismisses the
                   // prompt.
                   openWriteSettings(MainActivity.this);
                   dialog.cancel();
               }
           });
          
           AlertDialog dialog = builder.create();
           dialog.show();
       }
	   else
	   {
			   // Each installRingtone call installs the clip at currentIndex. The chain stops at
			   // the first call that returns true, and the failure toast shows only when all
			   // fifteen calls return false.
			   if(installRingtone(R.raw.ring1))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring2))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring3))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring4))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring5))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring6))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring7))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring8))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring9))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring10))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring11))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring12))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring13))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring14))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else if(installRingtone(R.raw.ring15))
				   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
			   else
				   Toast.makeText(MainActivity.this, "No Ringtone Set", Toast.LENGTH_LONG).show();
		   		   
	   }
   }

	
	@Override
	protected void onDestroy() {
		// Releases the wake lock taken in onCreate so the screen can turn off again, then releases
		// the player.
		wakeLock.release();
		mediaPlayer.release();
		super.onDestroy();		
	}

	@Override
	 public void onBackPressed() {
		 super.onBackPressed();
	      // After the default back handling, a clip that is still playing is stopped so it does
	      // not keep sounding as the activity finishes.
	      if (audioManager.isMusicActive() && mediaPlayer.isPlaying()) {
	          mediaPlayer.stop();		    
		   }
		}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		 // The banner is created and added to the adView container only when AdHelper reports that
		 // ads are enabled.
		 if(AdHelper.isAdEnabled(this)) {
	        	AdView adView = new AdView(this);
	            adView.setAdSize(AdSize.BANNER);
	            adView.setAdUnitId(AdHelper.bannerAdUnitId);
	            RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
	            layout.addView(adView);
	            
	        	
	        	AdRequest adRequest = new AdRequest.Builder().build();
	    		adView.loadAd(adRequest);
	            }
		 // Runtime permission requests exist only from API 23; earlier versions grant storage
		 // access at install time.
		 if (Build.VERSION.SDK_INT >=23)
		{
		    requestStoragePermission();
		}

		Timer myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
		    @Override
		    public void run() {
		    	myTimer.cancel();
		    }
		}, 2000);
		
		
		currentImage = new ImageView(MainActivity.this);
		Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
		// Parallel arrays: entry i of ringtoneIds, imageIds and ringtoneNames describes the same
		// item, so all three must keep the same length and order; ringtoneNames takes its size
		// from ringtoneIds.
		ringtoneIds = new Integer[]{R.raw.ring1, R.raw.ring2, R.raw.ring3, R.raw.ring4, R.raw.ring5, R.raw.ring6, R.raw.ring7, R.raw.ring8, R.raw.ring9, R.raw.ring10, R.raw.ring11, R.raw.ring12, R.raw.ring13, R.raw.ring14, R.raw.ring15};
		imageIds = new Integer[]{R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15};
		ringtoneNames = new String[ringtoneIds.length];
		ringtoneNames[0] = "Vakratunday Mahakay";
		ringtoneNames[1] = "Ganesh Ringtone";
		ringtoneNames[2] = "Ganesh ji Stuti";
		ringtoneNames[3] = "Ganesh Aarati";
		ringtoneNames[4] = "Ganesh Default";
		ringtoneNames[5] = "Ganesh Remix";
		ringtoneNames[6] = "Ganesh Visarjan";
		ringtoneNames[7] = "Ganpati Aayo Re Bapa";
		ringtoneNames[8] = "Ganpati Bappa Moriya";
		ringtoneNames[9] = "Jay Ganesh Deva";
		ringtoneNames[10] = "Om Gan Ganpataye";
		ringtoneNames[11] = "Ganesh Strot";
		ringtoneNames[12] = "Shree Ganeshay Namh";
		ringtoneNames[13] = "Shindur Lal";
		ringtoneNames[14] = "Ekdantay Vakrtunday";
		// Starts on the first item with no saved position; the arrays above must exist before the
		// player and the image below read index 0.
		savedPosition = 0;
		currentIndex = 0;
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Makes the onResume that follows onCreate skip rebuilding the player.
		skipFirstResume = true;
		isPaused = false;
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
		  RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		  parentLayout.setOnTouchListener(this);
		  
	
	
		audioClipName = (TextView) findViewById(R.id.audioclipname);
		playButton = (Button) findViewById(R.id.play);
		nextButton = (Button) findViewById(R.id.next);
		backButton = (Button) findViewById(R.id.back);
		optionsButton = (Button) findViewById(R.id.options);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed if necessary, while the lock is held.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "mylock");
		wakeLock.acquire();
	    
		// The first player is prepared but not started; playback begins when the play button is
		// pressed.
		mediaPlayer = MediaPlayer.create(MainActivity.this, ringtoneIds[currentIndex]);
		
			
		
		mediaPlayer.setVolume(0.5f, 0.5f);
		volume = 0.5f;
		currentImage.setImageResource(imageIds[currentIndex]);
		currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// After this and after every step handler, the flipper holds exactly one child: the
		// current image.
		viewFlipper.removeAllViews();
		viewFlipper.addView(currentImage);
		audioClipName.setText(ringtoneNames[currentIndex]);

		optionsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				requestStoragePermission();
				// Position 0 of items selects the wallpaper branch and position 1 the ringtone
				// branch in the click handler below.
				final String[] items={"Set as wallpaper","Set as ringtone"};

				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setIcon(R.drawable.options);
				builder.setTitle("Settings").setItems(items,new DialogInterface.OnClickListener() {

				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				    	if(which==0)
				        {
				    		 WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
				        	 try {
				        		 Display display = getWindowManager().getDefaultDisplay();
						         Bitmap bitmap = BitmapFactory.decodeResource(getResources(),imageIds[currentIndex]);
						         // The image is stretched to exactly the display width and height,
						         // ignoring its aspect ratio; false skips bilinear filtering.
						         myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(bitmap, display.getWidth(), display.getHeight(), false));
					             Toast.makeText(MainActivity.this, "Wallpaper Set", Toast.LENGTH_LONG).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
				        }
				    	else
				    	{
				    
				    		// On API 23 and up, setAsRingtone checks the write-settings right
				    		// first; older versions install directly.
				    		if(Build.VERSION.SDK_INT >=23)
				    		{
				    			setAsRingtone();
				    		}
				    		else
				    		{
				    			if(installRingtone(R.raw.ring1))
								   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
								else if(installRingtone(R.raw.ring2))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring3))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring4))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring5))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring6))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring7))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring8))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring9))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring10))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring11))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring12))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring13))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring14))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else if(installRingtone(R.raw.ring15))
							   Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
							else
							   Toast.makeText(MainActivity.this, "No Ringtone Set", Toast.LENGTH_LONG).show();
							
				    		
				    		}
				    	}
				    }
				});
				builder.create();
				builder.show();
			}
		});
		
		// Toggles between pause and play on the same player, so playing again continues from the
		// paused position. The button image shows the action the next tap will take.
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {            
				if(mediaPlayer.isPlaying())
				 {
					 mediaPlayer.pause();
					 playButton.setBackgroundResource(R.drawable.play);
					 isPaused = true;
				 }				
				 else
				 {
					 isPaused = false;
					 mediaPlayer.start();
					 audioClipName.setText(ringtoneNames[currentIndex]);
					 // Looping is set on each start so the clip repeats until the user pauses or
					 // changes item.
					 mediaPlayer.setLooping(true);
					 playButton.setBackgroundResource(R.drawable.pause);
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A playing player is stopped and reset, and the old player is always released before
				// the field is replaced by a new instance.
				if(audioManager.isMusicActive() && mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
				mediaPlayer.release();

				// Wraps backwards: from index 0 it goes to the last item, which is 14 with fifteen
				// entries.
				if(currentIndex==0)
					currentIndex = ringtoneIds.length-1;
				else
					currentIndex--;
				
				// The new player is started at once at the shared volume, so a step always plays
				// the new clip even if the previous one was paused.
				mediaPlayer = MediaPlayer.create(MainActivity.this, ringtoneIds[currentIndex]);
				
				mediaPlayer.setVolume(volume, volume);
			
				mediaPlayer.start();
				mediaPlayer.setLooping(true);
				audioClipName.setText(ringtoneNames[currentIndex]);
				 playButton.setBackgroundResource(R.drawable.pause);

				 // A fresh ImageView becomes the flipper's only child in place of the old one.
				 currentImage = new ImageView(MainActivity.this);
				 currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
				currentImage.setImageResource(imageIds[currentIndex]);
					
				viewFlipper.removeAllViews();
				viewFlipper.addView(currentImage);
				
				// The right-push animations mark a backward step; the next button uses the
				// left-push ones for a forward step.
				viewFlipper.setInAnimation(MainActivity.this, R.anim.push_right_in);
				viewFlipper.setOutAnimation(MainActivity.this, R.anim.push_right_out);
				viewFlipper.showPrevious();
             }
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				 if(audioManager.isMusicActive() && mediaPlayer.isPlaying())
				 {
					 mediaPlayer.stop();
					 mediaPlayer.reset();
				 	
				 }
				 mediaPlayer.release();
				 
	  			// Wraps forwards: from the last index it returns to 0 and resets
	  			// AdHelper.adCounter; otherwise the counter rises by one along with the index.
	  			if(currentIndex == ringtoneIds.length-1)
	  			{
	  				currentIndex = 0;
	  				AdHelper.adCounter =0;
	  			}
	  			else
	  			{
	  				currentIndex++;
	  				AdHelper.adCounter ++;
	  			}
	  			// every fifth ringtone shows an interstitial
	  			if(AdHelper.adCounter%5==0)
	  			{
	  			
	  				// Starting from a counter of 0, the fifth forward step brings it to 5 and
	  				// shows an interstitial; wrapping to index 0 sets the counter to 0, which also
	  				// passes the check.
	  				AdHelper.showInterstitial(MainActivity.this);
	  			
	  			}
				 
				mediaPlayer = MediaPlayer.create(MainActivity.this, 

		    			ringtoneIds[currentIndex]);
				mediaPlayer.setVolume(volume, volume);
	  		
					 mediaPlayer.start();
					 mediaPlayer.setLooping(true);
					 audioClipName.setText(ringtoneNames[currentIndex]);
					 playButton.setBackgroundResource(R.drawable.pause);
						
				 currentImage = new ImageView(MainActivity.this);
				 currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
					
					currentImage.setImageResource(imageIds[currentIndex]);
					
				viewFlipper.removeAllViews();
				viewFlipper.addView(currentImage);
				
				viewFlipper.setInAnimation(MainActivity.this, R.anim.push_left_in);
				viewFlipper.setOutAnimation(MainActivity.this, R.anim.push_left_out);
				viewFlipper.showNext();
			}
					});
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Only a playing clip is saved and freed: its position goes to savedPosition and resumePending
	 * is set. A paused clip keeps its player untouched across the pause.
	 */
	@Override
	protected void onPause() {
		
		 super.onPause();
		 if(audioManager.isMusicActive() && mediaPlayer.isPlaying())
		 {
			 savedPosition = mediaPlayer.getCurrentPosition();
			 mediaPlayer.stop();
			 mediaPlayer.release();
			 
			 resumePending = true;
		 }
	}

	@Override
	protected void onResume() {
		 super.onResume();	
		 // the first resume comes right after onCreate, which already set up the player
		 if(skipFirstResume)
		 {
			 skipFirstResume = false;
			 return;
		 }
		 // Rebuilds the released player for the same index, restarts it looping at the shared
		 // volume and seeks to savedPosition, so playback continues near the point where onPause
		 // stopped it.
		 if(resumePending)
		 {
		 	 mediaPlayer = MediaPlayer.create(MainActivity.this, ringtoneIds[currentIndex]);
				
				mediaPlayer.setVolume(volume, volume);
			 mediaPlayer.start();
			 mediaPlayer.setLooping(true);
			 mediaPlayer.seekTo(savedPosition);	
			 resumePending = false;
		 }
	}

	 /**
	  * Turns a horizontal swipe on the main layout into a track step: ACTION_DOWN stores the start
	  * x, and ACTION_UP compares the end x with it.
	  */
	 @Override
	    public boolean onTouch(View v, MotionEvent touchEvent)
	 {
	        switch (touchEvent.getAction())
	        {
	            case MotionEvent.ACTION_DOWN:
	            {
	                touchStartX = touchEvent.getX();
	                break;
	            }
	            case MotionEvent.ACTION_UP:
	            {
	                float currentX = touchEvent.getX();
	                
	                // A finger moving right (start x smaller than end x) steps back with the same
	                // wrap and setup as the back button; equal x values change nothing.
	                if (touchStartX < currentX)
	                {
	                	if(audioManager.isMusicActive() && mediaPlayer.isPlaying())
	   				 {
	   					 mediaPlayer.stop();
	   					 mediaPlayer.reset();
	   				 	
	   				 }
	   				 mediaPlayer.release();
	   				 
	   	  			if(currentIndex == 0)
	   	  				currentIndex = ringtoneIds.length-1;
	   	  			else
	   	  			currentIndex--;
	   				 
	   				mediaPlayer = MediaPlayer.create(MainActivity.this, ringtoneIds[currentIndex]);
	   					
	   				mediaPlayer.setVolume(volume, volume);
	   				
	   					mediaPlayer.start();
	   				mediaPlayer.setLooping(true);
	   				audioClipName.setText(ringtoneNames[currentIndex]);
	   				 playButton.setBackgroundResource(R.drawable.pause);
	   				 
	   				 currentImage = new ImageView(MainActivity.this);
	   				 currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
	   					currentImage.setImageResource(imageIds[currentIndex]);
	   					
	   				viewFlipper.removeAllViews();
	   				viewFlipper.addView(currentImage);
	   				
	   				viewFlipper.setInAnimation(MainActivity.this, R.anim.push_right_in);
	   				viewFlipper.setOutAnimation(MainActivity.this, R.anim.push_right_out);
	   				viewFlipper.showPrevious();
	                }
	                // A finger moving left steps forward like the next button, but leaves
	                // AdHelper.adCounter untouched and shows no interstitial.
	                if (touchStartX > currentX)
	                {
	                	 if(audioManager.isMusicActive() && mediaPlayer.isPlaying())
	   				 {
	   					 mediaPlayer.stop();
	   					 mediaPlayer.reset();
	   				 	
	   				 }
	   				 mediaPlayer.release();
	   				 
	   	  			if(currentIndex == ringtoneIds.length-1)
	   	  			{
	   	  				currentIndex = 0;
	   	  			}	
	   	  			else
	   	  			{
	   	  				currentIndex++;
	   	  			}
					mediaPlayer = MediaPlayer.create(MainActivity.this, 

			    			ringtoneIds[currentIndex]);
					
					mediaPlayer.setVolume(volume, volume);
	   					
	   				 mediaPlayer.start();
		   					 mediaPlayer.setLooping(true);
		   					 audioClipName.setText(ringtoneNames[currentIndex]);
		   					playButton.setBackgroundResource(R.drawable.pause);
				 currentImage = new ImageView(MainActivity.this);
				 currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
					
					currentImage.setImageResource(imageIds[currentIndex]);
					
				viewFlipper.removeAllViews();
				viewFlipper.addView(currentImage);
				
				viewFlipper.setInAnimation(MainActivity.this, R.anim.push_left_in);
				viewFlipper.setOutAnimation(MainActivity.this, R.anim.push_left_out);
				viewFlipper.showNext();
	               }
	            }
	        }
	        // Returning true claims the gesture, which is needed for the ACTION_UP of the same
	        // touch to reach this method after ACTION_DOWN.
	        return true;
	    }

	
}
