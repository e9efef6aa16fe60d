/*
 * Checks both sides of the settings screen. A changed velocidad interval is saved under
 * ImgNormal.SHARED_PREFS_NAME and reaches a running wallpaper engine. Opening the screen for a
 * widget returns that widget id, redraws the widget on pause and schedules its repeating update
 * alarm, and deleting the widget cancels that alarm.
 */
package es.zalviren.livewallpaperdemo.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NormalSettingsTest {

	@Test
	public void chosenIntervalReachesTheRunningWallpaper() {
		// The engine is created before the change, so the new value has to reach an existing
		// engine, not one built after it.
		ImgNormal.ImgNormalEngine engine = (ImgNormal.ImgNormalEngine)
				Robolectric.setupService(ImgNormal.class).onCreateEngine();
		NormalSettings settings = Robolectric.setupActivity(NormalSettings.class);

		ListPreference velocidad = (ListPreference) settings.findPreference("velocidad");
		// The list starts at 2000 ms when nothing is stored, the same default
		// NormalSettings.onPause falls back to.
		assertEquals("2000", velocidad.getValue());
		velocidad.setValue("5000");

		assertEquals("5000", settings.getSharedPreferences(ImgNormal.SHARED_PREFS_NAME, 0)
				.getString("velocidad", null));
		assertEquals(5000L, (long) ReflectionHelpers.getField(engine, "mVelocidad"));
	}

	@Test
	public void configuringAWidgetKeepsItAndSchedulesItsUpdates() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(ImgNormal.SHARED_PREFS_NAME, 0).edit()
				.putString("velocidad", "10000").commit();
		// Resets the static surface size, which selects the 400 photo set.
		ImgNormal.H = ImgNormal.W = 0;
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ShadowAppWidgetManager widgets = shadowOf(manager);
		int id = widgets.createWidget(MiWidget.class, R.layout.miwidget);

		ActivityController<NormalSettings> controller = Robolectric.buildActivity(NormalSettings.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
		assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
		assertEquals(id, shadowOf(controller.get()).getResultIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Pausing runs onPause: the widget, which showed the first photo after creation, is
		// redrawn and advances to the second, and the alarm is set to repeat every stored 10000
		// ms.
		controller.pause();

		ImageView image = widgets.getViewFor(id).findViewById(R.id.ivImage);
		assertEquals(ImgNormalTest.FOTO2_400, MiWidgetTest.colorOf(image));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(10000L, alarm.getIntervalMs());
		assertEquals(MiWidget.MY_WIDGET_UPDATE, shadowOf(alarm.operation).getSavedIntent().getAction());

		// Deleting the widget must leave no scheduled alarm, so onDeleted cancels the alarm that
		// onPause scheduled.
		new MiWidget().onDeleted(context, new int[] {id});
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
