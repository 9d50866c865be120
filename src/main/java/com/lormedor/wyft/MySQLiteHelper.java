/*
 * Keeps three tables: questions and packs hold the downloaded rows, and showedquestions holds only
 * the ids of questions already shown. A question counts as waiting while its id is absent from
 * showedquestions. The NOT_SHOWED clause applies that test to both the next-question lookup and
 * the waiting count.
 */
package com.lormedor.wyft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The local database: the downloaded questions and packs, and the ids of the questions already
 * shown.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wyft.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The leading space lets this clause follow "AND" directly, and it can also stand alone as a
	 * whole selection.
	 */
	private static final String NOT_SHOWED = " id NOT IN (SELECT id FROM showedquestions)";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE questions (id INTEGER PRIMARY KEY, question TEXT, pack TEXT)");
		db.execSQL("CREATE TABLE packs (id INTEGER PRIMARY KEY, title TEXT, points_required INTEGER)");
		db.execSQL("CREATE TABLE showedquestions (id INTEGER PRIMARY KEY)");
	}

	/**
	 * Every table is dropped and rebuilt, so raising DATABASE_VERSION also wipes the history of
	 * shown questions.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS questions");
		db.execSQL("DROP TABLE IF EXISTS packs");
		db.execSQL("DROP TABLE IF EXISTS showedquestions");
		onCreate(db);
	}

	public void addQuestion(Question question) {
		ContentValues values = new ContentValues();
		values.put("id", question.id);
		values.put("question", question.question);
		values.put("pack", question.pack);
		// With id as the primary key, inserting an id that is already present fails inside insert,
		// which returns -1 rather than throwing, so the first row stays; the other two inserts
		// follow the same rule.
		getWritableDatabase().insert("questions", null, values);
	}

	public int getSizeQuestions() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "questions");
	}

	public ArrayList<Question> getAllQuestions() {
		return getQuestions(null, null);
	}

	// The first question of the pack that is not in showedquestions, or null when none is left.
	public Question getNextQuestion(int pack) {
		// The pack id is passed as a string argument and matched against the TEXT pack column. If
		// pack 1 has unshown ids 3 and 5, the lowest-id order yields question 3.
		ArrayList<Question> questions = getQuestions("pack = ? AND" + NOT_SHOWED, new String[]{String.valueOf(pack)});
		return questions.isEmpty() ? null : questions.get(0);
	}

	public int getSizeNotShowedQuestions() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "questions", NOT_SHOWED);
	}

	public void addShowedQuestion(int id) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		getWritableDatabase().insert("showedquestions", null, values);
	}

	public void addPack(int id, String title, int points_required) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("title", title);
		values.put("points_required", points_required);
		getWritableDatabase().insert("packs", null, values);
	}

	public int getSizePacks() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "packs");
	}

	// Id, title and required points, all as strings. The list is empty for an id that is not there.
	public ArrayList<String> getPack(int id) {
		ArrayList<String> pack = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, points_required FROM packs WHERE id = ?", new String[]{String.valueOf(id)});
		if (cursor.moveToFirst()) {
			// getString on the INTEGER columns returns their text, so pack 2 with 5 points gives
			// "2", its title and "5".
			for (int i = 0; i < 3; i++) {
				pack.add(cursor.getString(i));
			}
		}
		cursor.close();
		return pack;
	}

	public void deleteAll(String table) {
		// The table name goes into the statement as given, and the null where clause removes every
		// row.
		getWritableDatabase().delete(table, null, null);
	}

	private ArrayList<Question> getQuestions(String selection, String[] args) {
		ArrayList<Question> questions = new ArrayList<Question>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, question, pack FROM questions"
				+ (selection == null ? "" : " WHERE " + selection) + " ORDER BY id", args);
		while (cursor.moveToNext()) {
			questions.add(new Question(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return questions;
	}
}
