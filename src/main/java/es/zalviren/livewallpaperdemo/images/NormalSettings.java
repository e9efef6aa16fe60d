package es.zalviren.livewallpaperdemo.images;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceActivity;

/**
 * Settings of the wallpaper and the widget: the interval "velocidad" in ms, kept in normalsettings.
 * Opened with a widget id, it keeps that widget and, when left, redraws it and schedules its
 * MY_WIDGET_UPDATE alarm every velocidad ms.
 */
public class NormalSettings extends PreferenceActivity {

	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(ImgNormal.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.normalsettings);
		widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			Intent result = new Intent();
			result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_OK, result);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			return;
		}
		MiWidget.actualizarWidget(this, AppWidgetManager.getInstance(this), widgetId);
		long velocidad = Long.parseLong(getPreferenceManager().getSharedPreferences()
				.getString("velocidad", "2000"));
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(MiWidget.MY_WIDGET_UPDATE), 0);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + velocidad, velocidad, pendingIntent);
		MiWidget.SaveAlarm(alarmManager, pendingIntent);
	}
}
