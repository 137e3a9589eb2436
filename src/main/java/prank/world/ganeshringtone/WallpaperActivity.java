/*
 * Shows the bundled images in a grid and sets the tapped one as the system wallpaper. One
 * TypedArray of image resource IDs is obtained in onCreate and recycled in onDestroy. The adapter
 * uses it to turn grid positions into resource IDs. The click listener uses it to decode the image
 * at the tapped position and hand the bitmap to WallpaperManager.
 */
package prank.world.ganeshringtone;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class WallpaperActivity extends Activity {
    /**
     * Shared by the adapter and the click listener for the activity's whole life; it must not be
     * read after onDestroy recycles it.
     */
    TypedArray images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpapers);
        // The same fifteen images MainActivity shows, in its order.
        images = getResources().obtainTypedArray(R.array.images);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length();
            }

            @Override
            public Object getItem(int position) {
                return images.getResourceId(position, 0);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a cell the grid hands back; the cast holds because this adapter only ever
                // returns ImageViews.
                ImageView imageView = convertView == null ? new ImageView(WallpaperActivity.this) : (ImageView) convertView;
                // Each cell is full column width and 300 pixels tall, and FIT_XY stretches the
                // image to that box whatever its aspect ratio.
                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(images.getResourceId(position, 0));
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The image is decoded at full resolution and passed as is. On IOException
                    // only the stack trace is printed and no toast appears.
                    WallpaperManager.getInstance(getApplicationContext())
                            .setBitmap(BitmapFactory.decodeResource(getResources(), images.getResourceId(position, 0)));
                    Toast.makeText(WallpaperActivity.this, "Wallpaper Set", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Recycled before super.onDestroy; any later adapter or click call would read a recycled
        // array.
        images.recycle();
        super.onDestroy();
    }
}
