/*
 * Drives the home-screen widget through Robolectric's widget manager: widgets come from the
 * miwidget layout, the MY_WIDGET_UPDATE broadcast advances them, and the colour of the ivImage
 * bitmap tells which picture is shown. ImgNormal.H and W are static and shared with the wallpaper,
 * so each test resets them to zero, which makes the widget use the 400 photo set.
 */
package es.zalviren.livewallpaperdemo.images;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiWidgetTest {

	Application app;
	ShadowAppWidgetManager widgets;

	/**
	 * Reads one pixel, which is enough because the images used here are single-coloured.
	 */
	static int colorOf(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
	}

	int shown(int id) {
		return colorOf((ImageView) widgets.getViewFor(id).findViewById(R.id.ivImage));
	}

	/**
	 * The broadcast is only queued; idling the main looper runs the receiver before the
	 * assertions.
	 */
	void broadcastUpdate() {
		app.sendBroadcast(new Intent(MiWidget.MY_WIDGET_UPDATE));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		ImgNormal.H = ImgNormal.W = 0;
	}

	@Test
	public void updateBroadcastAdvancesEveryWidgetThroughThePhotos() {
		int[] ids = widgets.createWidgets(MiWidget.class, R.layout.miwidget, 2);
		for (int expected : new int[] {ImgNormalTest.FOTO1_400, ImgNormalTest.FOTO2_400,
				ImgNormalTest.FOTO3_400, ImgNormalTest.FOTO1_400}) {
			for (int id : ids) {
				assertEquals(expected, shown(id));
			}
			broadcastUpdate();
		}
		// Four updates from index 0 give 4 mod 3 = 1, stored per widget under imgid_ plus its id
		// in the default preferences.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app)
				.getInt("imgid_" + ids[0], -1));

		// A portrait size switches the set but keeps the index: index 1 advances to 2, the third
		// photo of the 240 set.
		ImgNormal.H = 400;
		ImgNormal.W = 240;
		broadcastUpdate();
		assertEquals(ImgNormalTest.FOTO3_240, shown(ids[1]));
	}

	@Test
	public void widgetShowsPrivateFilesWhenThereAreAny() throws Exception {
		ImgNormalTest.writeImage(app, "a.png", Color.BLACK);
		int id = widgets.createWidget(MiWidget.class, R.layout.miwidget);
		assertEquals(Color.BLACK, shown(id));
		ImgNormalTest.writeImage(app, "b.png", Color.WHITE);
		broadcastUpdate();
		int second = shown(id);
		broadcastUpdate();
		// Compared as sets since the test does not fix the order of the two files; the two updates
		// show both.
		assertEquals(new HashSet<>(Arrays.asList(Color.BLACK, Color.WHITE)),
				new HashSet<>(Arrays.asList(second, shown(id))));
	}

	@Test
	public void tapOpensSettingsForThatWidget() {
		int id = widgets.createWidgets(MiWidget.class, R.layout.miwidget, 2)[1];
		widgets.getViewFor(id).findViewById(R.id.ivImage).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(NormalSettings.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// The settings screen is started from the widget, outside any activity, which is why
		// NEW_TASK is required.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
