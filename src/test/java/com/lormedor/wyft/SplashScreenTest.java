/*
 * Starts Splash_screen under several conditions against the local quiz server: first start with
 * consent, consent refused, a restart while loading, a saved language, no network, local data that
 * matches or differs from the server's, and a server that cannot be reached. Each test checks what
 * the database, the shared preferences and the started activities hold afterwards. Tests that
 * first set "start" to "false" begin as they would after consent was already given.
 */
package com.lormedor.wyft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	Application app = RuntimeEnvironment.getApplication();
	MySQLiteHelper db = new MySQLiteHelper(app);

	@Before
	public void server() throws Exception {
		// Running before each test, this also restores the server address that
		// aFailedRequestStillReachesTheMenu points elsewhere.
		Launch.server();
	}

	void started(String className) {
		assertEquals(className, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void agreeingOnFirstStartSavesConsentAndDeviceLanguageThenLoadsPacksAndOpensTheMenu() {
		Splash_screen splash = Launch.splashToMenu();
		assertEquals(app.getString(R.string.this_game_gets_anonymus_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("false", Launch.preferences().getString("start", ""));
		assertEquals("en", Launch.preferences().getString("lang", ""));
		assertEquals(12, db.getSizeQuestions());
		assertEquals(2, db.getSizePacks());
		assertEquals("Science", db.getPack(2).get(1));
		started(MenuActivity.class.getName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void cancellingTheConsentLoadsNothing() {
		Splash_screen splash = Robolectric.setupActivity(Splash_screen.class);
		Launch.click(AlertDialog.BUTTON_NEGATIVE);
		// The database helper is never created when consent is refused, so nothing can be loaded.
		assertNull(splash.db);
		assertEquals("", Launch.preferences().getString("start", ""));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void returningToTheSplashWhileLoadingStartsNoSecondDownload() {
		ActivityController<Splash_screen> controller = Robolectric.buildActivity(Splash_screen.class).setup();
		Launch.click(AlertDialog.BUTTON_POSITIVE);
		MySQLiteHelper loading = controller.get().db;
		// The whole cycle back to resume must keep the same helper, which shows that no second
		// load began.
		controller.pause().stop().restart().start().resume();
		assertSame(loading, controller.get().db);
		// The first load still ends by starting the menu.
		Launch.waitFor(controller.get()::isFinishing);
		started(MenuActivity.class.getName());
	}

	@Test
	public void theSavedLanguageIsDownloadedAndShownWithProgressAndTheLogoVideo() {
		Launch.preferences().edit().putString("start", "false").putString("lang", "pl").commit();
		Splash_screen splash = Launch.splashToMenu();
		assertEquals("Ile nóg ma pająk?", db.getAllQuestions().get(0).question);
		// The progress line is read in Polish, as the saved language makes it.
		assertEquals("Ukończono: 91 %", splash.text.getText().toString());
		assertEquals("android.resource://com.lormedor.wyft/raw/logo_animation",
				shadowOf((VideoView) splash.findViewById(R.id.videoView1)).getVideoURIString());
	}

	@Test
	public void withoutNetworkTheDialogShowsAndOkChecksAgain() {
		Launch.preferences().edit().putString("start", "false").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Splash_screen splash = Robolectric.setupActivity(Splash_screen.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.no_internet_connection), shadowOf(dialog).getTitle());
		Launch.click(AlertDialog.BUTTON_NEUTRAL);
		// With no network, OK must show a new dialog rather than start a load, and the helper
		// stays null.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(splash.db);
		shadowOf(cm).setActiveNetworkInfo(network);
		// Once the network is back, OK starts the load again, and it fills all 12 questions.
		Launch.click(AlertDialog.BUTTON_NEUTRAL);
		Launch.waitFor(splash::isFinishing);
		assertEquals(12, db.getSizeQuestions());
	}

	@Test
	public void questionsAreKeptWhenTheLastIdMatchesTheLocalCount() {
		Launch.preferences().edit().putString("start", "false").commit();
		for (int i = 1; i <= 12; i++) {
			// Ids 1 to 12 fill the table, so the local count equals the server's last id and the
			// download is expected to be skipped.
			db.addQuestion(new Question(i, "kept " + i, "1"));
		}
		Launch.splashToMenu();
		assertEquals("kept 1", db.getAllQuestions().get(0).question);
	}

	@Test
	public void packsAreRebuiltWhenTheLastTitleDiffers() {
		Launch.preferences().edit().putString("start", "false").putString("lang", "en").commit();
		// These Polish titles differ from the English ones the server returns, so the packs are
		// expected to be replaced.
		db.addPack(1, "Zwierzęta", 0);
		db.addPack(2, "Nauka", 5);
		Launch.splashToMenu();
		assertEquals("Science", db.getPack(2).get(1));
	}

	@Test
	public void aFailedRequestStillReachesTheMenu() {
		Launch.preferences().edit().putString("start", "false").commit();
		// Pointing requests at port 1 is meant to make every one of them fail, so no questions
		// load, yet the menu must still start.
		System.setProperty("wyft.server", "http://127.0.0.1:1/");
		Launch.splashToMenu();
		assertEquals(0, db.getSizeQuestions());
		started(MenuActivity.class.getName());
	}
}
