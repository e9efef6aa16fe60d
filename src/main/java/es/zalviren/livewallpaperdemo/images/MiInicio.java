/*
 * Launcher activity that shows the instalador message as a long, centred toast and opens the
 * system live wallpaper chooser. It finishes at once, so nothing stays on the back stack.
 */
package es.zalviren.livewallpaperdemo.images;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

public class MiInicio extends Activity {

	public void onCreate(Bundle savedInstanceState) 

	{
		super.onCreate(savedInstanceState);
		Toast toast = Toast.makeText(this, R.string.instalador, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		startActivity(intent);
		finish();
	}
}
