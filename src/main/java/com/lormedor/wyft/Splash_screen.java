/*
 * Shows a splash screen that picks the UI language, asks for consent on first start and, when a
 * network is active, downloads questions and then packs into the local database before opening the
 * menu. onCreate applies the locale and shows the consent dialog; the agree flag gates onStart,
 * which creates db and starts LoadAllQuestions. That task's onPostExecute starts LoadAllPacks,
 * whose onPostExecute opens MenuActivity if start is still true. The tasks share the outer fields
 * language, db, text and percent.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_screen extends Activity {

	TextView text;
	double percent;
	private static final String PREFERENCES_NAME = "myPreferences";
	private static final String PREFERENCES_LANG = "lang";
	
	JSONArray questions_json = null, packs_json = null;
	private SharedPreferences preferences;
	private static String update_questions= "https://api.example/wyft/get_output.php";
	private static String update_packs= "https://api.example/wyft/get_bundles.php";	
	MySQLiteHelper db;
	JSONParser jsonParser = new JSONParser();
	private static final String PREFERENCES_FIRST_START = "start";
	boolean start=true, agree;
	String language="en";
	RestClient restClient;

	/**
	 * commit() writes the single string preference synchronously before returning.
	 */
	private void saveData(String key, String values) {
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putString(key, values);
		preferencesEditor.commit();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        
        preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		language = preferences.getString(PREFERENCES_LANG, "");
		Log.d("WYFT", "Current language: "+ language);
		// A length of one or less covers the empty default on a first run. If the device language
		// is neither en nor pl, nothing is saved and language keeps the value read, so this check
		// runs again on the next launch.
		if(language.length() <= 1){
			Log.d("WYFT", "language == null");
			Log.d("WYFT", Locale.getDefault().getLanguage());
			if(Locale.getDefault().getLanguage().equals("en")){
				language = "en";
				saveData(PREFERENCES_LANG,"en");
				Log.d("WYFT", "language == en");
			}
			else if(Locale.getDefault().getLanguage().equals("pl")){
				language = "pl";
				saveData(PREFERENCES_LANG,"pl");
				Log.d("WYFT", "language == pl");
			} 
		}
		
		     
        // The locale is applied to this activity's resources before setContentView, so the
        // inflated layout and the getString calls below use the chosen language.
        Locale locale = new Locale(language); 
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale; 
        res.updateConfiguration(conf, dm); 
        
        
        
        
		setContentView(R.layout.splash_screen_layout);
		
		restClient = RestClient.getInstance();
		
		text = (TextView) findViewById(R.id.textView5);
		text.setText(getResources().getString(R.string.check_for_new_questions));
		
		// Any stored value other than "false", including the empty default when the key is absent,
		// counts as a first start.
		if (!preferences.getString(PREFERENCES_FIRST_START, "").equals("false")){ // checking whether it is first start
			AlertDialog alertDialog = new AlertDialog.Builder(Splash_screen.this).create();
			alertDialog.setTitle("");
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setMessage(getResources().getString(R.string.this_game_gets_anonymus_info));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.agree),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							agree=true;
							// The system has already run onStart while agree was false, which did
							// nothing, so it is called again here; saving "false" afterwards stops
							// the dialog from appearing on later launches.
							onStart();
							saveData(PREFERENCES_FIRST_START, "false");
						}
					});
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Clearing start keeps LoadAllPacks.onPostExecute from opening the
							// menu.
							start=false;
							finish();
						}
					});
			alertDialog.show();
		}
		else{
			// Consent was given on an earlier launch, so onStart can go straight to the download.
			agree=true;
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		// agree is false while the consent dialog is open, so onStart does nothing until the user
		// accepts.
		if(agree){
			if(internetAvailable()){ // checking whether internet connection is available
				// Both background tasks use db, and it is created only here, once, so a rerun of
				// onStart starts no second download.
				if(db == null){
					db = new MySQLiteHelper(this);   
					new LoadAllQuestions().execute(); // and if so, load all questions
				}
				// The logo video plays on the UI thread while the question download runs in the
				// background.
				VideoView video = (VideoView) findViewById(R.id.videoView1); // play video
				Uri videoFile = Uri.parse("android.resource://com.lormedor.wyft/raw/logo_animation");
				video.setVideoURI(videoFile);
				video.start();
			}
			else{ // if no internet connection is available
				AlertDialog alertDialog = new AlertDialog.Builder(Splash_screen.this).create();
				alertDialog.setTitle(getResources().getString(R.string.no_internet_connection));
				alertDialog.setMessage(getResources().getString(R.string.check_internet_connection));
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Pressing OK runs the network check again, so the dialog reappears until
						// a network is available.
						onStart();
					}
				});
				alertDialog.show();
			}
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
	}
	
	public boolean internetAvailable(){ // Checking internet availability
        ConnectivityManager cm =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when there is no active network; any non-null result
	    // counts as available.
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return (ni != null);
    }
	
	
	/**
	 * Syncs the packs table with the server list, then opens the menu.
	 */
	class LoadAllPacks extends AsyncTask<String, String, String> {
         
        @Override
        protected String doInBackground(String... args) {
            
        	try {
				JSONObject json = jsonParser.makeHttpsRequestGet(update_packs+"?key=YOUR_PACKS_KEY&lang="+language);
				packs_json = json.getJSONArray("Bundles");
				// An empty Bundles array makes this index -1, which throws JSONException and skips
				// the rebuild.
				JSONObject last_pack = packs_json.getJSONObject(packs_json.length()-1);
				String last_title=null;
				try {
					last_title = db.getPack(packs_json.length()).get(1);
				} catch (Exception e) {}
				// The packs table is rebuilt when the last pid differs from the local pack count
				// or the last title differs from the stored one. If the lookup above threw,
				// last_title stays null, the title check fails and a rebuild follows.
				if(Integer.parseInt(last_pack.getString("pid")) != db.getSizePacks() || !last_pack.getString("title").equals(last_title)){
					try{
						// A failure to clear the table is ignored and the packs are still added.
						db.deleteAll("packs"); // cleaning packs database
					}catch(Exception e){}
					
					for (int i = 0; i < packs_json.length(); i++) {
						JSONObject c = packs_json.getJSONObject(i);
	
						String id = c.getString("pid");
						String title = c.getString("title");
						String points_required = c.getString("points_required");
						db.addPack(Integer.parseInt(id), title, Integer.parseInt(points_required));
					}
				}
			} catch (JSONException e) {
				Log.d("WYFT", "Problem during pack downloading");
				e.printStackTrace();
			}
            return null;
        }
 
        protected void onPostExecute(String result) {
    		// Launch Menu after questions are downloaded
        	if(start){
        		Intent intent=new Intent(Splash_screen.this, MenuActivity.class);
				startActivity(intent);
				finish(); // finishing splash screen
        	}
        	
        }
 
    }
	
	/**
	 * Replaces the local questions when the server list looks different, showing progress on the
	 * splash text.
	 */
	class LoadAllQuestions extends AsyncTask<String, String, String> {
	 
        protected String doInBackground(String... args) {
			try {
				// Getting JSON from URL
				JSONObject json = jsonParser.makeHttpsRequestGet(update_questions+"?key=YOUR_QUESTIONS_KEY&version=0100&lang="+language);
				// Getting Array of Questions
				questions_json = json.getJSONArray("Questions");
				// The rebuild runs when the last question's id differs from the local row count;
				// for example, a last id of 120 against 118 stored rows deletes all questions and
				// inserts the full list again.
				if(Integer.parseInt(questions_json.getJSONObject(questions_json.length()-1).getString("id")) != db.getSizeQuestions()){
					db.deleteAll("questions");
					for (int i = 0; i < questions_json.length(); i++) {
						JSONObject c = questions_json.getJSONObject(i);
						// For 50 questions, i = 25 gives 25/50*100 = 50.0, shown as "50 %"; the
						// last step shows 98 %, because i never reaches the length.
						percent = (double)i/questions_json.length()*100;  // calculating percent of downloaded questions
						// percent is an outer field read later on the UI thread, so the text can
						// show a newer value than the one computed on this pass.
						runOnUiThread(new Runnable() { 					// apply update on the main UI thread
						    public void run() {
						    	text.setText(getResources().getString(R.string.completed)+": "+(int)percent+" %");
						    }
						});
						
						// Storing each json item in variable
						String id = c.getString("id");
						String question = c.getString("data");
						String pack = c.getString("pid");
					    // save all questions in DB
						db.addQuestion(new Question(Integer.parseInt(id), question, pack));
					}
					// Logs the full questions table after a rebuild.
					Log.d("SQL", db.getAllQuestions().toString());

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            return null;
        }
 
        protected void onPostExecute(String result) {
        	// Packs load only after questions finish, so the two tasks never use db at the same
        	// time; this also runs when the question download failed with a JSON error.
        	new LoadAllPacks().execute();
        }

    }
}
