/*
 * Shows MiImagen items as list rows. Each row is inflated from listitemimage, and a new row gets
 * the atwriter font on its two labels. Every row is then filled with the item's size in kilobytes,
 * its image from its Android Uri, and its tamano text.
 */
package es.zalviren.livewallpaperdemo.images;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AdaptadorMiImagen extends ArrayAdapter<MiImagen>
{
	 Activity context;
	 TextView lblNombre;
	 TextView lblSubtitulo;

	AdaptadorMiImagen(Activity context, MiImagen[] datos)
	{
		super(context, R.layout.listitemimage, datos);
		this.context = context;
	}

	/**
	 * The label fields are shared by all rows, so they are looked up again from the row being
	 * filled. Only a newly inflated row is given the font; a reused row keeps the one it already
	 * has.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{


		View item = convertView;
		
		if (item == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			item = inflater.inflate(R.layout.listitemimage, null);
			Typeface font = Typeface.createFromAsset( context.getAssets(), "fonts/atwriter.ttf" );
			lblSubtitulo = (TextView) item.findViewById(R.id.LblTamano);
			lblSubtitulo.setTypeface(font);
			lblNombre = (TextView) item.findViewById(R.id.LblNombre);
			lblNombre.setTypeface(font);
		} 
		else
		{
			// Recycled row: use its own labels
			lblSubtitulo = (TextView) item.findViewById(R.id.LblTamano);
			lblNombre = (TextView) item.findViewById(R.id.LblNombre);
		}
			// Float division keeps the fraction, so a 2048-byte file shows as 2.00 Kb.
			lblSubtitulo.setText(String.format("%.2f Kb", (getItem(position).getLenght()/1024)));
			ImageView imgUri = (ImageView) item.findViewById(R.id.imgUri);
			imgUri.setImageURI(getItem(position).getUri());
			lblNombre.setText(getItem(position).getTamano());
		 
		return(item);
	}
}
