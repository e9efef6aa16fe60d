/*
 * Starts the launcher activity and checks that it shows a long, centred toast with the instalador
 * text, opens the system live wallpaper chooser and finishes, leaving no screen of its own.
 */
package es.zalviren.livewallpaperdemo.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiInicioTest {

	@Test
	public void launcherShowsHintOpensChooserAndFinishes() {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent from the package manager must resolve to MiInicio, which ties the test
		// to the manifest's launcher entry.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MiInicio.class.getName(), launch.getComponent().getClassName());
		// Only create() is run, so the toast, the chooser and finishing all happen in onCreate.
		MiInicio activity = Robolectric.buildActivity(MiInicio.class, launch).create().get();

		assertEquals(activity.getString(R.string.instalador), ShadowToast.getTextOfLatestToast());
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		assertEquals(Gravity.CENTER, toast.getGravity());
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}
}
