package com.lormedor.wyft;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

/**
 * Plays the questions of the pack named by the "pack_id" extra that are not yet shown. Next marks
 * the question as shown and earns one point, which Packs_activity reads to unlock packs.
 */
public class Play extends Activity {

	MySQLiteHelper db;
	TextView question_text;
	Button next;
	Question question;
	int pack_id;
	private SharedPreferences preferences;
	private static final String PREFERENCES_NAME = "myPreferences";
	private static final String PREFERENCES_COLOR = "color";
	private static final String PREFERENCES_LANG = "lang";
	private static final String PREFERENCES_POINTS = "points";
	private static final String PREFERENCES_SOUND = "sound";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(preferences.getString(PREFERENCES_LANG, ""));
		res.updateConfiguration(conf, res.getDisplayMetrics());
		setContentView(R.layout.activity_play);
		db = new MySQLiteHelper(this);
		pack_id = getIntent().getIntExtra("pack_id", 1);
		question_text = (TextView)findViewById(R.id.textView1);
		next = (Button)findViewById(R.id.button1);
		try{
			findViewById(R.id.activity_play).setBackgroundColor(Color.parseColor(preferences.getString(PREFERENCES_COLOR, "")));
		}catch(Exception e){}
		showQuestion();

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				db.addShowedQuestion(question.id);
				// Missing or non-numeric saved points count as 0, as in Packs_activity.
				int points = 0;
				try{
					points = Integer.parseInt(preferences.getString(PREFERENCES_POINTS, ""));
				}catch(Exception e){}
				SharedPreferences.Editor preferencesEditor = preferences.edit();
				preferencesEditor.putString(PREFERENCES_POINTS, String.valueOf(points + 1));
				preferencesEditor.commit();
				if(preferences.getString(PREFERENCES_SOUND, "").equals("on")){
					new ToneGenerator(AudioManager.STREAM_MUSIC, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
				}
				showQuestion();
			}
		});
	}

	// Shows the next question of the pack, or says that none is left and hides the next button.
	private void showQuestion() {
		question = db.getNextQuestion(pack_id);
		if(question == null){
			question_text.setText(getResources().getString(R.string.no_more_questions));
			next.setVisibility(View.GONE);
		}else{
			question_text.setText(question.question);
		}
	}
}
