package com.lormedor.wyft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, not a test: it brings the stand-in quiz server up, launches Splash_screen under
 * Robolectric as the launcher would, agrees to the consent, and follows the app to the menu,
 * printing what each screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Launch.server();
		Splash_screen splash = Launch.splashToMenu();
		System.out.println("[consent dialog] " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		print(splash);
		System.out.println("  video: " + shadowOf((VideoView) splash.findViewById(R.id.videoView1)).getVideoURIString());
		print(Robolectric.buildActivity(MenuActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get());
	}

	static void print(Activity activity) {
		System.out.println("[" + activity.getClass().getSimpleName() + "]");
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
