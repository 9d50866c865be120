/*
 * Builds the menu screen in the saved language and colour, and wires its two buttons to
 * Packs_activity and Settings_activity. On every resume it counts the questions not yet shown,
 * saves that count in the shared preferences, and sets an alarm that starts Notifi_service one day
 * later. The PendingIntent is built the same way each time, so a later resume replaces the earlier
 * alarm instead of adding another one.
 */
package com.lormedor.wyft;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.Locale;

/**
 * The menu that the splash screen opens: play leads to the packs list, settings to
 * Settings_activity. Each time it shows, it saves how many questions wait and schedules the
 * reminder a day later.
 */
public class MenuActivity extends Activity {

	MySQLiteHelper db;
	private SharedPreferences preferences;
	private static final String PREFERENCES_NAME = "myPreferences";
	private static final String PREFERENCES_COLOR = "color";
	private static final String PREFERENCES_LANG = "lang";
	private static final String PREFERENCES_NUMBER_OF_QUESTION = "number_of_question";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		// The locale is changed before setContentView so that the inflated layout already takes
		// its strings from the saved language.
		conf.locale = new Locale(preferences.getString(PREFERENCES_LANG, ""));
		res.updateConfiguration(conf, res.getDisplayMetrics());
		setContentView(R.layout.activity_menu);
		db = new MySQLiteHelper(this);
		try{
			// A missing or unparsable colour makes parseColor throw, and the empty catch keeps the
			// layout's own background.
			findViewById(R.id.activity_menu).setBackgroundColor(Color.parseColor(preferences.getString(PREFERENCES_COLOR, "")));
		}catch(Exception e){}

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, Packs_activity.class));
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, Settings_activity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notifi_service reads this count when the alarm fires.
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putString(PREFERENCES_NUMBER_OF_QUESTION, String.valueOf(db.getSizeNotShowedQuestions()));
		// commit writes synchronously, so the count is stored before the alarm is set.
		preferencesEditor.commit();
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent reminder = PendingIntent.getService(this, 0, new Intent(this, Notifi_service.class), 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder);
	}
}
