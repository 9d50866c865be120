package com.lormedor.wyft;

/**
 * One row of the questions table: its id, its text and the id of the pack it belongs to.
 */
public class Question {

	int id;
	String question;
	String pack;

	public Question(int id, String question, String pack) {
		this.id = id;
		this.question = question;
		this.pack = pack;
	}

	@Override
	public String toString() {
		return id + ": " + question + " (pack " + pack + ")";
	}
}
