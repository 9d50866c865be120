/*
 * Posts a reminder notification once the stored question count reaches ten. Each handled intent
 * first reads the saved language code from the private preferences file and applies it to the
 * resource configuration, so the notification title and texts use that language. It then parses
 * the stored count and, at 10 or more, builds a notification with sound that opens Splash_screen
 * when tapped.
 */
package com.lormedor.wyft;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Notifi_service extends IntentService {

	/**
	 * A fixed id means each notify call replaces the earlier reminder rather than adding a second
	 * one.
	 */
	private static final int NOTIF_ID = 1;
	private SharedPreferences preferences;	
	private static final String PREFERENCES_NAME = "myPreferences";
	private static final String PREFERENCES_NUMBER_OF_QUESTION = "number_of_question";
	private static final String PREFERENCES_LANG = "lang";

	public Notifi_service() {
		// The string names the worker thread that runs onHandleIntent.
		super("ReminderService");		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		    preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			String language = preferences.getString(PREFERENCES_LANG , "");
			
			Locale locale = new Locale(language);

			Resources res = getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = locale;
			// This must run before the getString and getText calls below, because they resolve
			// strings against this configuration.
			res.updateConfiguration(conf, dm);
			
	     // The count is stored as a string and must hold a decimal integer; before one is saved it
	     // counts as 0. The threshold is inclusive, so 10 triggers the reminder.
	     if(Integer.parseInt(preferences.getString(PREFERENCES_NUMBER_OF_QUESTION , "0")) >= 10) {
		
		     NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 
		     long when = System.currentTimeMillis();
		     Notification notification = new Notification(R.drawable.notifi_icon,getResources().getString(R.string.app_name), when);
		     
		     notification.defaults |= Notification.DEFAULT_SOUND;
		     // Auto-cancel removes the notification once it is tapped, and the lights flag asks
		     // for the notification LED.
		     notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		     
		     Intent notificationIntent = new Intent(this, Splash_screen.class);
		     PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,0);
		     notification.setLatestEventInfo(getApplicationContext(), getText(R.string.new_questions_waiting_for_you), getText(R.string.click_to_play), contentIntent);
		 
		     nm.notify(NOTIF_ID, notification);
	     }
	}

}
