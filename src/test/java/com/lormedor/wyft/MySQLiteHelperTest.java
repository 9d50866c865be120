/*
 * Checks two helper details against a fresh database: getPack's triple of strings and its empty
 * result, and that deleteAll empties one table only.
 */
package com.lormedor.wyft;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {

	MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());

	@Test
	public void getPackGivesIdTitleAndPointsAsStringsAndAMissingIdThrowsOnItsTitle() {
		db.addPack(2, "Science", 5);
		assertEquals(Arrays.asList("2", "Science", "5"), db.getPack(2));
		// Id 3 was never added, so getPack returns an empty list and reading its title throws.
		assertThrows(IndexOutOfBoundsException.class, () -> db.getPack(3).get(1));
	}

	@Test
	public void deleteAllEmptiesOnlyTheTableItNames() {
		db.addPack(1, "Animals", 0);
		db.addQuestion(new Question(1, "Is a whale a fish?", "1"));
		db.addShowedQuestion(1);
		db.deleteAll("showedquestions");
		assertEquals(1, db.getSizePacks());
		assertEquals(1, db.getSizeQuestions());
		// Once showedquestions is emptied, the one question counts as waiting again.
		assertEquals(1, db.getSizeNotShowedQuestions());
	}
}
