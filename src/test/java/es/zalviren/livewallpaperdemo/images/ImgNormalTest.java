/*
 * Runs the live wallpaper engine under Robolectric with native graphics and reads the centre pixel
 * of each frame to tell which image was drawn. With no private files the engine cycles the bundled
 * photos, taking the 400 set for a 400x240 surface and the 240 set for a 240x400 one. Once private
 * image files exist, it cycles those instead.
 */
package es.zalviren.livewallpaperdemo.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgNormalTest {

	// The colours of the placeholder photos in res/raw
	static final int FOTO1_240 = Color.rgb(200, 30, 30), FOTO2_240 = Color.rgb(30, 160, 40),
			FOTO3_240 = Color.rgb(30, 60, 200), FOTO1_400 = Color.rgb(230, 200, 20),
			FOTO2_400 = Color.rgb(160, 40, 180), FOTO3_400 = Color.rgb(20, 180, 190);

	/**
	 * Writes an 8x8 single-colour PNG into the app's private files, where the wallpaper and the
	 * widget pick up user images.
	 */
	static void writeImage(Context context, String name, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Gives the engine its surface size before making it visible; the first test shows this size
	 * lands in ImgNormal.W and ImgNormal.H and in the shared preferences.
	 */
	static ImgNormal.ImgNormalEngine visibleEngine(ImgNormal service, int width, int height) {
		ImgNormal.ImgNormalEngine engine = (ImgNormal.ImgNormalEngine) service.onCreateEngine();
		engine.onSurfaceChanged(null, 0, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/**
	 * Each call draws one frame onto a fresh bitmap, and consecutive calls show the next image.
	 */
	static int draw(ImgNormal.ImgNormalEngine engine, int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine.drawImageNormal(new Canvas(b));
		return b.getPixel(width / 2, height / 2);
	}

	@Test
	public void wallpaperCyclesBundledPhotosForTheSurfaceShape() {
		ImgNormal service = Robolectric.setupService(ImgNormal.class);
		ImgNormal.ImgNormalEngine engine = visibleEngine(service, 400, 240);
		assertEquals(400, ImgNormal.W);
		assertEquals(240, ImgNormal.H);
		assertEquals(240, service.getSharedPreferences(ImgNormal.SHARED_PREFS_NAME, 0).getInt("H", 0));
		assertEquals(400, service.getSharedPreferences(ImgNormal.SHARED_PREFS_NAME, 0).getInt("W", 0));
		int[] shown = new int[4];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = draw(engine, 400, 240);
		}
		// The first frame is already the second photo, so the engine advances before drawing;
		// after the third photo it wraps to the first.
		assertEquals(Arrays.toString(new int[] {FOTO2_400, FOTO3_400, FOTO1_400, FOTO2_400}),
				Arrays.toString(shown));

		// A fresh engine on a portrait surface again starts at the second photo, now from the 240
		// set.
		engine = visibleEngine(service, 240, 400);
		assertEquals(FOTO2_240, draw(engine, 240, 400));
		assertEquals(FOTO3_240, draw(engine, 240, 400));
		assertEquals(FOTO1_240, draw(engine, 240, 400));
	}

	@Test
	public void wallpaperShowsPrivateFilesInsteadOfPhotos() throws Exception {
		ImgNormal service = Robolectric.setupService(ImgNormal.class);
		writeImage(service, "a.png", Color.BLACK);
		writeImage(service, "b.png", Color.WHITE);
		ImgNormal.ImgNormalEngine engine = visibleEngine(service, 400, 240);

		int first = draw(engine, 400, 240), second = draw(engine, 400, 240);
		// Compared as sets because the test does not fix which file comes first; the third frame
		// repeats the first, so two files cycle with period two.
		assertEquals(new HashSet<>(Arrays.asList(Color.BLACK, Color.WHITE)),
				new HashSet<>(Arrays.asList(first, second)));
		assertEquals(first, draw(engine, 400, 240));
		assertNotEquals(first, second);
	}
}
