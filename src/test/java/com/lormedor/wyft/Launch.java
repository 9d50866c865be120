package com.lormedor.wyft;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.QuizServer;

/**
 * Shared by the tests and AppStart: the stand-in quiz server on this machine, and the app's start
 * from the launcher to the menu.
 */
class Launch {

	static HttpServer server;

	// Starts the stand-in once and points the app's requests at it.
	static void server() throws IOException {
		if (server == null) {
			server = QuizServer.start(0);
		}
		System.setProperty("wyft.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPreferences", Context.MODE_PRIVATE);
	}

	// Launches Splash_screen as the launcher does, agrees to the consent dialog when it shows, and
	// lets both downloads run until the splash starts the menu and finishes.
	static Splash_screen splashToMenu() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Splash_screen splash = Robolectric.buildActivity(Splash_screen.class, launcher).setup().get();
		if (ShadowAlertDialog.getLatestAlertDialog() != null) {
			click(AlertDialog.BUTTON_POSITIVE);
		}
		waitFor(splash::isFinishing);
		return splash;
	}

	// Taps a button of the dialog shown last, and runs the click that the dialog posts.
	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Runs the main looper while background tasks work, for at most 20 s.
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
