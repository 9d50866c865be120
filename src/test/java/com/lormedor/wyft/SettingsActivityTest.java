/*
 * Drives Settings_activity, set up afresh for each test, through its language, sound, colour, link
 * and reset controls. The results are read back from the shared preferences, the started intents
 * and the database. Dialog buttons are pressed through Launch.click, which also runs on the main
 * looper what the dialog posts.
 */
package com.lormedor.wyft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	Settings_activity settings = Robolectric.setupActivity(Settings_activity.class);

	String preference(String key) {
		return Launch.preferences().getString(key, "");
	}

	int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void polishIsSavedOnlyOnConfirmThenTheSplashRestartsAndScreensShowPolish() {
		assertEquals("en", preference("lang"));
		settings.lang_pl.performClick();
		// Declining the Polish dialog must keep "en" and start nothing.
		Launch.click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("en", preference("lang"));
		assertNull(shadowOf(app).getNextStartedActivity());
		settings.lang_pl.performClick();
		Launch.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("pl", preference("lang"));
		assertEquals(Splash_screen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A menu built after the change inflates in Polish, so its play button shows the Polish
		// label.
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		assertEquals("Graj", ((Button) menu.findViewById(R.id.button1)).getText().toString());
	}

	@Test
	public void soundStartsOnAndEachTapTogglesItWithItsIcon() {
		assertEquals("on", preference("sound"));
		settings.sound.performClick();
		assertEquals("off", preference("sound"));
		assertEquals(R.drawable.sound_off, shadowOf(settings.sound.getDrawable()).getCreatedFromResId());
		settings.sound.performClick();
		assertEquals("on", preference("sound"));
		assertEquals(R.drawable.sound_on, shadowOf(settings.sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachSwatchSavesItsColourAndThePacksScreenShowsIt() {
		View[] swatches = {settings.view1, settings.view2, settings.view3, settings.view4};
		// The colours are listed in the same order as the swatches they belong to.
		String[] colours = {"#81CAF6", "#FF0000", "#00FF00", "#DA8DFD"};
		for (int i = 0; i < swatches.length; i++) {
			swatches[i].performClick();
			assertEquals(colours[i], preference("color"));
			// Each swatch also repaints the settings layout at once, not only the saved value.
			assertEquals(Color.parseColor(colours[i]), background(settings.layout));
		}
		// The packs screen opened after the last tap takes the fourth colour from the preferences.
		Packs_activity packs = Robolectric.setupActivity(Packs_activity.class);
		assertEquals(Color.parseColor("#DA8DFD"), background(packs.findViewById(R.id.packs_layout)));
	}

	@Test
	public void policyAndTermsOpenTheirAddresses() {
		settings.policy.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Both links open as ACTION_VIEW intents carrying the address from the string resources.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(app.getString(R.string.privacy_policy_link)), intent.getData());
		settings.terms.performClick();
		assertEquals(Uri.parse(app.getString(R.string.terms_of_service_link)), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void resetAsksFirstInSettingsActivityAndClearsAtOnceInSettings() {
		MySQLiteHelper db = new MySQLiteHelper(app);
		// One shown row is added so that the reset has something to clear.
		db.addShowedQuestion(1);
		settings.restart.performClick();
		Launch.click(AlertDialog.BUTTON_NEGATIVE);
		// The negative button must leave that row in place.
		assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "showedquestions"));
		settings.restart.performClick();
		Launch.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "showedquestions"));
		db.addShowedQuestion(1);
		// Settings, unlike Settings_activity, clears the table on the tap itself, with no dialog
		// in between.
		Robolectric.setupActivity(Settings.class).findViewById(R.id.imageView1).performClick();
		assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "showedquestions"));
	}
}
