/*
 * A screen with one control: tapping the image clears the showedquestions table straight away,
 * with no confirmation dialog.
 */
package com.lormedor.wyft;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Settings extends Activity {
	
	ImageView restart;
	MySQLiteHelper db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		restart = (ImageView)findViewById(R.id.imageView1);
		db = new MySQLiteHelper(this);
		
		restart.setOnClickListener(new View.OnClickListener() {	
				
				@Override
				public void onClick(View v) {
					// Only that table is cleared, and preferences are left unchanged.
					db.deleteAll("showedquestions");		
				}
			});		
	}
}
