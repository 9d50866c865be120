/*
 * A settings screen that stores its choices as strings in the shared preferences file that the
 * other screens read. onCreate applies the saved language, restores the background color and
 * highlights the active language. When language or sound is unset, it seeds the language from the
 * device locale and sound with "on", then wires the click handlers. Color swatches save and apply
 * a background at once, the sound icon toggles between "on" and "off", and the policy and terms
 * labels open their links. Resetting the game and changing the language both go through
 * confirmation dialogs.
 */
package com.lormedor.wyft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class Settings_activity extends Activity {

	ImageView sound;
	String textFromPreferences;
	TextView lang_pl;
	TextView lang_en;
	private SharedPreferences preferences;	
	MySQLiteHelper db;
	View restart;
	TextView policy;
	TextView terms;
	View view1,view2,view3,view4,view5;
	RelativeLayout layout;
	Context context;
	/**
	 * These hex strings are stored as they are under the color key, and both this screen and
	 * Packs_activity turn them back into colors with Color.parseColor.
	 */
	String color_blue = "#81CAF6";
	String color_red = "#FF0000";
	String color_green = "#00FF00";
	String color_violet = "#DA8DFD";
	TextView change_color;
	private static final String PREFERENCES_NAME = "myPreferences";
	private static final String PREFERENCES_SOUND = "sound";
	private static final String PREFERENCES_LANG = "lang";
	private static final String PREFERENCES_COLOR = "color";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// On a first visit nothing is stored yet, so the layout inflates under the empty code
		// before the seeding step below writes a value.
		String language = preferences.getString(PREFERENCES_LANG , "");		
		Locale locale = new Locale(language);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
		// The layout must be inflated after the locale update so it picks up the chosen language's
		// strings.
		setContentView(R.layout.activity_settings);
	    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		
		db = new MySQLiteHelper(this);

		restart = findViewById(R.id.imageView1);
		change_color = (TextView)findViewById(R.id.textView1);
		lang_pl = (TextView)findViewById(R.id.textView3);
		lang_en = (TextView)findViewById(R.id.textView4);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		sound = (ImageView) findViewById(R.id.imageView2);
		policy = (TextView)findViewById(R.id.textView5);
		terms = (TextView)findViewById(R.id.textView6);
		layout = (RelativeLayout)findViewById(R.id.activity_settings);

		 // An unset or malformed color makes parseColor throw, and the catch keeps the default
		 // background.
		 try{
		    layout.setBackgroundColor(Color.parseColor(preferences.getString(PREFERENCES_COLOR, "")));
		 }
		 catch(Exception e){}

		// The stored language gets bold, underlined text; only "pl" and "en" are recognized.
		if(preferences.getString(PREFERENCES_LANG , "").equals ("pl")){
			lang_pl.setTypeface(null, Typeface.BOLD);
			SpannableString text = new SpannableString("PL");
			text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
			lang_pl.setText(text);
		}else if(preferences.getString(PREFERENCES_LANG , "").equals ("en")){
			lang_en.setTypeface(null, Typeface.BOLD);
			SpannableString text = new SpannableString("EN");
			text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
			lang_en.setText(text);
		}else {
			// First run: copy the device language if it is "en" or "pl". Any other device language
			// leaves the key unset and no label highlighted, so this branch runs again on the next
			// visit.
			if(Locale.getDefault().getLanguage().equals("en")){
				saveData(PREFERENCES_LANG, "en");
				lang_en.setTypeface(null, Typeface.BOLD);
				SpannableString text = new SpannableString("EN");
				text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
				lang_en.setText(text);
			}else if(Locale.getDefault().getLanguage().equals("pl")){
				saveData(PREFERENCES_LANG, "pl");
				lang_pl.setTypeface(null, Typeface.BOLD);
			    SpannableString text = new SpannableString("PL");
				text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
				lang_pl.setText(text);
			}
		}

		// Any value other than "on" or "off", including none, is shown as on and written back, so
		// the toggle below finds one of its two values.
		if(preferences.getString(PREFERENCES_SOUND , "").equals ("on")){
			   sound.setImageResource(R.drawable.sound_on);
		}else if(preferences.getString(PREFERENCES_SOUND , "").equals ("off")){
			   sound.setImageResource(R.drawable.sound_off);
		}else{
				sound.setImageResource(R.drawable.sound_on);
				saveData(PREFERENCES_SOUND, "on");
		 }

		// Each swatch is painted with the exact color it saves.
		view1.setBackgroundColor(Color.parseColor(color_blue));
		view2.setBackgroundColor(Color.parseColor(color_red));
		view3.setBackgroundColor(Color.parseColor(color_green));
		view4.setBackgroundColor(Color.parseColor(color_violet));

		//Modifying the background color - color set #1
		view1.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
				 // The color is saved before it is applied, so it persists and screens that read
				 // it in onCreate pick it up the next time they open.
				 saveData(PREFERENCES_COLOR, color_blue);	  
				 layout.setBackgroundColor(Color.parseColor(color_blue));
		      }	                     
		});

		//Modifying the background color - color set #2
		view2.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
				 saveData(PREFERENCES_COLOR, color_red);
				 layout.setBackgroundColor(Color.parseColor(color_red));
			  }
		});


		//Modifying the background color - color set #3
		view3.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
				 saveData(PREFERENCES_COLOR, color_green);
			  	 layout.setBackgroundColor(Color.parseColor(color_green));
			  }
		 });


		//Modifying the background color - color set #4
		view4.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
				 saveData(PREFERENCES_COLOR, color_violet);
				 layout.setBackgroundColor(Color.parseColor(color_violet));
			  }
		});


		 sound.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
				  // The value is read into a local first, so after the first branch writes "on",
				  // the second test still sees "off". One tap therefore flips the setting only
				  // once.
				  String sound_string = preferences.getString(PREFERENCES_SOUND , "");
				  Log.d("WYFT", "FROM PREFERENCES: " + sound_string);
				  if(sound_string.equals("off")){
					  sound.setImageResource(R.drawable.sound_on);
					  saveData(PREFERENCES_SOUND, "on");
				  }
				  if(sound_string.equals("on")){
					  sound.setImageResource(R.drawable.sound_off);
					  saveData(PREFERENCES_SOUND, "off");
			      }
				  
			    Log.d("WYFT", "sound string: " + sound_string);						  
			  }
		  });

		 //Opening privacy policy link
		 policy.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
				  Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  // The browsable category limits the VIEW intent to activities that declare they
				  // can be opened from a link.
				  intent.addCategory(Intent.CATEGORY_BROWSABLE);
				  intent.setData(Uri.parse(getResources().getString(R.string.privacy_policy_link)));
				  startActivity(intent);

			  }
			});

			 //Opening terms of service link
			 terms.setOnClickListener(new View.OnClickListener() {

				  @Override
				  public void onClick(View v) {
					  Intent intent = new Intent();
					  intent.setAction(Intent.ACTION_VIEW);
					  intent.addCategory(Intent.CATEGORY_BROWSABLE);
					  // This does the same as the policy handler, but with the terms link string.
					  intent.setData(Uri.parse(getResources().getString(R.string.terms_of_service_link)));
					  startActivity(intent);

				  }
			  });

			 //Resetting the game
			  restart.setOnClickListener(new View.OnClickListener() {

					  @Override
					  public void onClick(View v) {

							 AlertDialog alertDialog = new AlertDialog.Builder(Settings_activity.this).create();
							 alertDialog.setTitle(getResources().getString(R.string.reset_game_title));
							 alertDialog.setMessage(getResources().getString(R.string.reset_game));
							 // Touching outside the dialog does not close it, so the user has to
							 // pick a button.
							 alertDialog.setCanceledOnTouchOutside(false);
							 alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes_reset), new DialogInterface.OnClickListener() {
							         @Override
							         public void onClick(DialogInterface dialog, int which) {
							             // Only the showedquestions table is cleared; points,
							             // language, color and sound preferences are kept.
							             db.deleteAll("showedquestions");
							     }});
							 // The listener is empty because an AlertDialog closes itself when any
							 // of its buttons is pressed.
							 alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
								     @Override
								     public void onClick(DialogInterface dialog, int which) {

									}});
							 alertDialog.show();
				      }
				});

			  //Changing language to Polish
			  lang_pl.setOnClickListener(new View.OnClickListener() {
		    	   @Override
		    	   public void onClick(View v) {
		    		  AlertDialog alertDialog = new AlertDialog.Builder(Settings_activity.this).create();
					  alertDialog.setTitle(getResources().getString(R.string.language_settings));
					  alertDialog.setMessage(getResources().getString(R.string.language_alert_dialog));
					  alertDialog.setCanceledOnTouchOutside(false);
			    	  alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.restart_now), new DialogInterface.OnClickListener() {
			    	        @Override
			    	        public void onClick(DialogInterface dialog, int which) {
			    	        	// startActivity only queues the launch, so saveData below still
			    	        	// commits the new language before Splash_screen is created.
			    	        	Intent intent = new Intent(getApplicationContext(), Splash_screen.class);
			    	        	startActivity(intent);
			    	        	saveData(PREFERENCES_LANG, "pl");
			    	        	// This updates the bold marker on this screen, which can still be
			    	        	// returned to with back.
			    	        	lang_pl.setTypeface(null, Typeface.BOLD);
			    	        	lang_en.setTypeface(null, Typeface.NORMAL);
			    	    }});
			    	  alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			    		       @Override
			    		       public void onClick(DialogInterface dialog, int which) {

			    			}});
			    	  alertDialog.show();
		    	}
		      });

			//Changing language to English
		    lang_en.setOnClickListener(new View.OnClickListener() {
		  	   @Override
		  	   public void onClick(View v) {
		  		  AlertDialog alertDialog = new AlertDialog.Builder(Settings_activity.this).create();
				  alertDialog.setTitle(getResources().getString(R.string.language_settings));
				  alertDialog.setMessage(getResources().getString(R.string.language_alert_dialog));
				  alertDialog.setCanceledOnTouchOutside(false);
		    	  alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.restart_now), new DialogInterface.OnClickListener() {
		    	        @Override
		    	        public void onClick(DialogInterface dialog, int which) {
		    	        	// Same sequence as the Polish handler, storing "en" instead.
		    	        	Intent intent = new Intent(getApplicationContext(), Splash_screen.class);
		    	        	startActivity(intent);
		    	        	saveData(PREFERENCES_LANG, "en");
		    	        	lang_en.setTypeface(null, Typeface.BOLD);
		    	        	lang_pl.setTypeface(null, Typeface.NORMAL);
		    	    }});
		    	  alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
		    		       @Override
		    		       public void onClick(DialogInterface dialog, int which) {

		    			}});
		    	  alertDialog.show();

		     	}
		      });


	  }

		   //Function saving data to shared preferences 
		   private void saveData(String key,String values){
	    	  // This is the only write path on this screen; commit writes synchronously on the
	    	  // calling thread, so any later read or newly launched screen sees the value.
	    	  SharedPreferences.Editor preferencesEditor = preferences.edit();
				preferencesEditor.putString(key, values);
				preferencesEditor.commit();
		     }


}
