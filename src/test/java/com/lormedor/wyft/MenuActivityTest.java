/*
 * Checks the menu's two buttons and its reminder. Opening the menu saves the waiting count and
 * schedules Notifi_service a day ahead, and the test fires that alarm at once by starting the
 * service with the saved intent. After the questions load, two and then three are marked shown.
 * The test expects a notification that opens Splash_screen at a count of 10, and none at 9.
 */
package com.lormedor.wyft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachButtonStartsItsScreen() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.button1).performClick();
		assertEquals(Packs_activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.button2).performClick();
		assertEquals(Settings_activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theReminderIsSkippedBeforeAnyCountIsSaved() {
		Intent intent = new Intent(app, Notifi_service.class);
		Robolectric.buildService(Notifi_service.class, intent).create().get().onHandleIntent(intent);
		// No splash has run and no menu has opened, so no count is saved and the service is
		// expected to post nothing under id 1.
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
	}

	// Opens the menu, then fires the reminder that it scheduled a day on.
	Notification remind() {
		Robolectric.setupActivity(MenuActivity.class);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The one-minute slack covers the time that passes between scheduling the alarm and this
		// check.
		assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		Robolectric.buildService(Notifi_service.class, intent).create().get().onHandleIntent(intent);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(1);
		// Cancelling clears id 1, so the next call sees only what its own firing posts.
		nm.cancelAll();
		return notification;
	}

	@Test
	public void theMenuSavesTheWaitingCountAndTheReminderComesFromTenAndOpensTheSplash() throws Exception {
		Launch.server();
		Launch.splashToMenu();
		MySQLiteHelper db = new MySQLiteHelper(app);
		db.addShowedQuestion(1);
		db.addShowedQuestion(2);
		// Twelve questions loaded minus two shown gives the 10 that the menu saves.
		Notification notification = remind();
		assertEquals("10", Launch.preferences().getString("number_of_question", ""));
		assertEquals(Splash_screen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		db.addShowedQuestion(3);
		assertNull(remind());
		assertEquals("9", Launch.preferences().getString("number_of_question", ""));
	}
}
