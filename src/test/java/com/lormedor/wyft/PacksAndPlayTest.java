/*
 * Runs the full start against the local quiz server before each test, then drives Packs_activity
 * and Play. Rows are built straight from the list's adapter, and icons are compared by the
 * resource they were made from. Playing pack 1 to its end checks the order of the questions, the
 * shown count, the points and the unlocking of the second pack.
 */
package com.lormedor.wyft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class PacksAndPlayTest {

	Application app = RuntimeEnvironment.getApplication();
	MySQLiteHelper db = new MySQLiteHelper(app);

	@Before
	public void load() throws Exception {
		Launch.server();
		Launch.splashToMenu();
		// Clearing the activities that the splash started leaves getNextStartedActivity with only
		// those this test causes.
		shadowOf(app).clearNextStartedActivities();
	}

	// Opens the packs list and returns its rows once the list shows.
	View[] packRows() {
		Packs_activity packs = Robolectric.setupActivity(Packs_activity.class);
		// Waiting 200 ms lets the list fill before its adapter is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		View[] rows = new View[packs.list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Passing null makes getView inflate a fresh row for each position.
			rows[i] = packs.list.getAdapter().getView(i, null, packs.list);
		}
		return rows;
	}

	int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
	}

	Play play() {
		return Robolectric.buildActivity(Play.class, new Intent(app, Play.class).putExtra("pack_id", 1)).setup().get();
	}

	@Test
	public void anUnlockedPackOpensPlayWithItsIdAndALockedOneOpensNothing() {
		View[] rows = packRows();
		assertEquals("Animals", ((TextView) rows[0].findViewById(R.id.item)).getText().toString());
		assertEquals("Required points: 0", ((TextView) rows[0].findViewById(R.id.textView1)).getText().toString());
		assertEquals(R.drawable.ok, icon(rows[0]));
		assertEquals(R.drawable.no, icon(rows[1]));
		Packs_activity packs = (Packs_activity) rows[0].getContext();
		// Row 1 is locked at zero points, so this click is expected to start nothing.
		packs.list.performItemClick(rows[1], 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertNull(shadowOf(app).getNextStartedActivity());
		packs.list.performItemClick(rows[0], 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Play.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("pack_id", 0));
	}

	@Test
	public void playShowsOnlyThePacksQuestionsInTurnAndItsPointsUnlockTheNextPack() {
		ArrayList<String> pack1 = new ArrayList<String>();
		// getAllQuestions is ordered by id, as getNextQuestion is, so this list gives the order in
		// which Play should show the questions.
		for (Question question : db.getAllQuestions()) {
			if (question.pack.equals("1")) {
				pack1.add(question.question);
			}
		}
		Play play = play();
		ArrayList<String> shown = new ArrayList<String>();
		// The cap of 20 ends the loop even if next never hides.
		while (play.next.getVisibility() == View.VISIBLE && shown.size() < 20) {
			shown.add(play.question_text.getText().toString());
			play.next.performClick();
		}
		assertEquals(pack1, shown);
		// Twelve questions are loaded, and each click marks one question shown and earns one
		// point, so both counts follow from the size of pack 1.
		assertEquals(12 - pack1.size(), db.getSizeNotShowedQuestions());
		assertEquals(String.valueOf(pack1.size()), Launch.preferences().getString("points", ""));
		assertEquals(app.getString(R.string.no_more_questions), play.question_text.getText().toString());
		assertEquals(R.drawable.ok, icon(packRows()[1]));
	}

	@Test
	public void aToneSoundsOnlyWhenSoundIsOn() {
		Launch.preferences().edit().putString("sound", "off").commit();
		Play play = play();
		play.next.performClick();
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
		// Only the click made after sound is set to "on" should add a tone.
		Launch.preferences().edit().putString("sound", "on").commit();
		play.next.performClick();
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}
}
