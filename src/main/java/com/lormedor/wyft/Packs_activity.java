/*
 * Shows the question packs and marks each one unlocked or locked by comparing its required points
 * with the points stored in preferences. onCreate applies the saved language and background color
 * and installs the click handler. onResume rebuilds three parallel lists from the database each
 * time the screen returns, so newly earned points unlock packs without a restart. Tapping an
 * unlocked pack plays a hide animation and starts Play 400 ms later; tapping a locked pack shakes
 * its row.
 */
package com.lormedor.wyft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class Packs_activity extends Activity {
	
	MySQLiteHelper db;
	ListView list;
	/**
	 * itemname, imgid and required_points are kept parallel: index i holds the name, lock icon and
	 * points label of pack i+1.
	 */
	ArrayList<String> itemname = new ArrayList<String>();
	ArrayList<Integer> imgid = new ArrayList<Integer>();
	ArrayList<String> required_points = new ArrayList<String>();
	CustomListAdapter adapter;
	/**
	 * The tapped position is kept in a field so the delayed Runnable can still read it when it
	 * runs.
	 */
	int click_position;
    private SharedPreferences preferences;
	private static final String PREFERENCES_NAME = "myPreferences";
	private static final String PREFERENCES_COLOR = "color";
	private static final String PREFERENCES_POINTS = "points";
	private static final String PREFERENCES_LANG = "lang";	
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String language = preferences.getString(PREFERENCES_LANG , "");
		Log.d("WYFT", "Pack: " + language);		
		Locale locale = new Locale(language);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
		setContentView(R.layout.packs_layout);
		db = new MySQLiteHelper(this);
		list=(ListView)findViewById(R.id.list);	
	    RelativeLayout layout = (RelativeLayout)findViewById(R.id.packs_layout);	
	    try{	      
	    	// An unset or malformed color string makes parseColor throw, and the empty catch keeps
	    	// the layout's default background.
	    	layout.setBackgroundColor(Color.parseColor(preferences.getString(PREFERENCES_COLOR, "")));	
	       }catch(Exception e){}	    		    
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			click_position = position;		
			// The icon chosen in onResume also serves as the lock state.
			if (imgid.get(position) == R.drawable.ok){
			      Animation hide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_share_hide);										 
			      list.startAnimation(hide);			      
			      final Handler handler = new Handler();
			      handler.postDelayed(new Runnable() {
			          @Override
			          public void run() {
					      Intent myIntent = new Intent(Packs_activity.this, Play.class);
						  // Positions start at 0 and pack ids start at 1, so the first row
						  // (position 0) opens pack 1.
						  myIntent.putExtra("pack_id", click_position+1);
						  startActivity(myIntent);
			          }
			      }, 400); 
			}else{
				  Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
				  view.startAnimation(shake);
		    }	
	   }}); 								   		
	}

	@Override
	protected void onResume() {
		super.onResume();
	    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		// Clearing first stops the lists from doubling on every resume.
		itemname.clear();
		imgid.clear();
		required_points.clear();
		// Pack ids run from 1 to getSizePacks() inclusive, and the size is queried again on every
		// iteration.
		for(int i=1;db.getSizePacks()>=i;i++){
			// Index 1 of the row is read as the pack name and index 2 as its required points, a
			// decimal string.
			ArrayList<String> single_pack = db.getPack(i);		
			itemname.add(single_pack.get(1));
			int points_from_preferences=0;
			try{
		    // If the points are missing or not numeric, the value stays 0, so only packs that need
		    // 0 points or fewer show as unlocked.
		    points_from_preferences = Integer.parseInt(preferences.getString(PREFERENCES_POINTS , ""));		    
			}catch(Exception e){}		    
			// The comparison is inclusive: a pack that needs 50 points unlocks at exactly 50
			// stored points.
			if(Integer.parseInt(single_pack.get(2)) <= points_from_preferences)	{
				imgid.add(R.drawable.ok);
			}else {
				imgid.add(R.drawable.no);
			}
			required_points.add(getResources().getString(R.string.required_points)+ ": " + single_pack.get(2));
		}
		adapter=new CustomListAdapter(this, itemname, imgid, required_points);
		// The list stays hidden until the Runnable attaches the new adapter and plays the show
		// animation 200 ms later.
		list.setVisibility(View.GONE);		
		final Handler handler = new Handler();
	      handler.postDelayed(new Runnable() {
	          @Override
	          public void run() {
	        	  list.setVisibility(View.VISIBLE);
	        	  list.setAdapter(adapter);		
				  Animation show = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_pack_list_show);										 
				  list.startAnimation(show);	      	        	             
	          }
	      }, 200);
	}
}
