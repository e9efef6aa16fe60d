/*
 * Home screen widget that shows one image and moves to the next on each update. actualizarWidget
 * keeps a per-widget index in the default shared preferences. It picks the next file from internal
 * storage or, when there are none, one of three bundled raw images, and attaches a click action. A
 * click broadcasts MY_WIDGET_CONFIG, and onReceive turns it into a start of NormalSettings, while
 * MY_WIDGET_UPDATE refreshes every instance. An alarm saved through SaveAlarm is cancelled when a
 * widget is deleted or disabled.
 */
package es.zalviren.livewallpaperdemo.images;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.net.URI;

public class MiWidget extends AppWidgetProvider {

	public static String MY_WIDGET_UPDATE = "es.zalviren.livewallpaperdemo.images.My_own_widget_update";
	public static String MY_WIDGET_CONFIG = "es.zalviren.livewallpaperdemo.images.My_own_widget_config";
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent); 

		// Collects the ids of all instances of this provider, so one broadcast refreshes them all.
		if (MY_WIDGET_UPDATE.equals(intent.getAction())) {

			// Data for the Widget
			ComponentName thisAppWidget = new ComponentName(
					context.getPackageName(), MiWidget.class.getName());
			// Manager of the Widgets
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			// Unique ID's for the Widgets
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(thisAppWidget);
			onUpdate(context, appWidgetManager, appWidgetIds);

		} else if (MY_WIDGET_CONFIG.equals(intent.getAction())) {
			Intent intentC = new Intent( context, NormalSettings.class );
			int wid = intent.getIntExtra( AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID );
			intentC.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID,
					wid );
			// Starting an activity from a receiver context needs a new task.
			intentC.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity( intentC );			

		}
	}

	@Override
	public void onDisabled(Context context) {
		CancelAlarm();
		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		CancelAlarm();
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int widgetId : appWidgetIds) 
		{
			actualizarWidget(context, appWidgetManager, widgetId);
		}
	}


	/**
	 * Stored by SaveAlarm and static, so they last only as long as the process. CancelAlarm does
	 * nothing if none was saved.
	 */
	static AlarmManager myAlarmManger;
	static PendingIntent myPendendingIntent;

	static void SaveAlarm(AlarmManager tAlarmManger,
			PendingIntent pendendingIntent)
	{
		myAlarmManger = tAlarmManger;
		myPendendingIntent = pendendingIntent;
	}

	static void CancelAlarm()
	{
		if (myAlarmManger != null)
		{
			myAlarmManger.cancel(myPendendingIntent);
		}
	}

	public static void Notificar(Context context, String msg) {
		
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

	}

	static public void actualizarWidget(Context context,
			AppWidgetManager appWidgetManager, int widgetId )  {
		// Getting references to the widget controls
		RemoteViews controles = new RemoteViews(context.getPackageName(),
				R.layout.miwidget);

		Intent intent;
		PendingIntent pendingIntent;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( context );

		// The stored index defaults to -1, so the first increment selects index 0.
		int imgId = sp.getInt( "imgid_" + widgetId, -1 ) ;


		imgId++;

		MiImagen[] images = getImages(context);
		if(images.length==0)
		{
			int imgIdR = 0;
			// H and W come from the wallpaper engine. If no surface was sized in this process,
			// both are 0 and the 400 set is used.
			if(ImgNormal.H>ImgNormal.W)
			{
				// A fresh widget shows foto1, foto2 and foto3. Index 3 then falls to the default
				// case, which shows foto1 and stores 0, so the next update continues with foto2.
				switch(imgId)	            {
				case 0:
					imgIdR = R.raw.foto1_240;
					break;
				case 1:
					imgIdR = R.raw.foto2_240;
					break;
				case 2:
					imgIdR = R.raw.foto3_240;
					break;
				default:
					imgIdR = R.raw.foto1_240;
					imgId = 0;
					break;
				}
			}
			else
			{
				switch(imgId)	            {
				case 0:
					imgIdR = R.raw.foto1_400;
					break;
				case 1:
					imgIdR = R.raw.foto2_400;
					break;
				case 2:
					imgIdR = R.raw.foto3_400;
					break;
				default:
					imgIdR = R.raw.foto1_400;
					imgId = 0;
					break;
				}

			}
			controles.setImageViewResource(R.id.ivImage, imgIdR);
		}
		else
		{
			// Wraps past the end, which also covers an index left over from a longer list or from
			// the raw-image cycle.
			if(imgId >= images.length)
			{
				imgId = 0;
			}

			Bitmap b = BitmapFactory.decodeFile(images[imgId].getUri().getPath());
			controles.setImageViewBitmap(R.id.ivImage, b);
		}


		SharedPreferences.Editor ed = sp.edit();
		// The index just shown is saved, so the next call advances by one from it.
		ed.putInt( "imgid_" + widgetId , imgId );
		ed.commit();

		// Broadcast sent when the widget is clicked, opens the settings
		intent = new Intent( MY_WIDGET_CONFIG );
		intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Using the widget id as the request code keeps a separate PendingIntent for each widget,
		// and FLAG_UPDATE_CURRENT refreshes its id extra.
		pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		controles.setOnClickPendingIntent(R.id.ivImage, pendingIntent);

		// Push the updated views to the widget
		appWidgetManager.updateAppWidget(widgetId, controles);

	}
	
    /**
     * Lists every file in the app's private files directory as a MiImagen with an empty tamano.
     * The Uri path is the file path that decodeFile reads.
     */
    static  public MiImagen[] getImages(Context context)
	{
        String[] files = context.fileList();
		MiImagen[] images = new MiImagen[files.length];
		for (int i=0;i < files.length; i++)
	    {
			File f = context.getFileStreamPath(files[i]);
			URI ju = f.toURI();   	    
	    	Uri au = Uri.parse(ju.toString());           	    
	       	MiImagen mi = new MiImagen(f.getName(),au, ju,f.length(), ""); 
	    	images[i] = mi;
		}
		return images;
	}
}
