/*
 * Checks that the image list adapter fills a row with an image's size label, name and thumbnail in
 * the monospaced asset font, and that it rebinds a recycled row for another item. Each image is a
 * real single-colour PNG in the activity's private files, so the thumbnail colour shows which file
 * was loaded.
 */
package es.zalviren.livewallpaperdemo.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptadorMiImagenTest {

	/**
	 * Builds an item of 2048 bytes, which the row should show as "2.00 Kb" (2048 / 1024 = 2.00
	 * with two decimals).
	 */
	static MiImagen imagen(Activity activity, String name, int color, String tamano) throws Exception {
		ImgNormalTest.writeImage(activity, name, color);
		File f = activity.getFileStreamPath(name);
		return new MiImagen(name, Uri.parse(f.toURI().toString()), f.toURI(), 2048, tamano);
	}

	static void assertRow(View row, String size, int color, String name) {
		TextView lblTamano = row.findViewById(R.id.LblTamano);
		TextView lblNombre = row.findViewById(R.id.LblNombre);
		assertEquals(size, lblTamano.getText().toString());
		assertEquals(name, lblNombre.getText().toString());
		assertEquals(color, MiWidgetTest.colorOf((ImageView) row.findViewById(R.id.imgUri)));
		// The monospaced asset font gives narrow and wide letters the same width
		for (TextView label : new TextView[] {lblTamano, lblNombre}) {
			assertEquals(label.getPaint().measureText("iiii"), label.getPaint().measureText("WWWW"), 0.01);
		}
	}

	@Test
	public void rowsBindSizeNameThumbnailAndFont() throws Exception {
		// Fixes the default locale so the expected "2.00 Kb" uses a dot rather than the machine's
		// decimal separator.
		Locale.setDefault(Locale.US);
		Activity activity = Robolectric.setupActivity(Activity.class);
		ListView list = new ListView(activity);
		activity.setContentView(list);
		AdaptadorMiImagen adapter = new AdaptadorMiImagen(activity, new MiImagen[] {
				imagen(activity, "a.png", Color.RED, "Primera"),
				imagen(activity, "b.png", Color.BLUE, "Segunda")});
		list.setAdapter(adapter);

		View row = adapter.getView(0, null, list);
		assertRow(row, "2.00 Kb", Color.RED, "Primera");
		// Passing the first row back as the recycled view must return that same view, now bound to
		// the second image.
		assertSame(row, adapter.getView(1, row, list));
		assertRow(row, "2.00 Kb", Color.BLUE, "Segunda");
	}
}
