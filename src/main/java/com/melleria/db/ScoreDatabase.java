/*
 * Wraps the database from DatabaseHelper to store level scores and one row of settings. open must
 * run before any other method, since each one uses the db field that open sets, and close releases
 * the helper. getLevels walks the cursor from queryLevels and turns each row into a ScoreRecord.
 * Each record's rank is its position in the chosen order, passed through the shared currentRank
 * field. Settings are kept as one row: saveSettings deletes and then inserts, and updateSettings
 * rewrites the first row it finds.
 */
package com.melleria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melleria.quiz.SettingType;
import com.melleria.quiz.SortKey;

import java.util.ArrayList;
import java.util.List;

public class ScoreDatabase {

	private DatabaseHelper helper;

	private String levelColumns[] = { "_id", "name", "score" };

	private String settingColumns[] = { "_id", "vibration", "ton", "time" };

	private SQLiteDatabase db;

	/**
	 * Rank given to the next record built by readRecord; only getLevels sets it, starting from 1.
	 */
	private int currentRank;

	private ScoreRecord readRecord(Cursor cursor) {
		ScoreRecord score = new ScoreRecord();
		// Indexes follow levelColumns: 0 is _id, 1 is name and 2 is score, and the score is stored
		// as the record's time.
		score.setId(cursor.getLong(0));
		score.setName(cursor.getString(1));
		score.setTime(cursor.getLong(2));
		score.setRank(currentRank);
		return score;
	}

	public ScoreDatabase(Context context) {
		helper = new DatabaseHelper(context);
	}

	public int getSetting(SettingType type) {
		// Stays -1 when the table has no rows or the chosen column is null.
		int status = -1;
		// Ordered by vibration, so with several rows the one with the lowest vibration value is
		// read.
		Cursor cursor = db.query("tableSetting", settingColumns, null, null, null, null, "vibration");
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			switch (type) {
			case VIBRATION: {
				if (!cursor.isNull(1)) {
					status = cursor.getInt(1);
				}
				break;
			}
			case TON: {
				if (!cursor.isNull(2)) {
					status = cursor.getInt(2);
				}
				break;
			}
			case TIME: {
				if (!cursor.isNull(3)) {
					status = cursor.getInt(3);
				}
				break;
			}
			}
		}
		cursor.close();
		return status;
	}

	public List getLevels(SortKey key) {
		List results = new ArrayList();
		Cursor cursor = queryLevels(key);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			// Ranks follow cursor order, so under SCORE the scores 40, 70 and 90 get ranks 1, 2
			// and 3.
			currentRank = 1;
			while (!cursor.isAfterLast()) {
				ScoreRecord score = readRecord(cursor);
				results.add(score);
				currentRank++;
				cursor.moveToNext();
			}
		}
		cursor.close();
		return results;
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void saveSettings(int vibration, int ton, int time) {
		// Deleting first keeps the settings table at a single row.
		db.delete("tableSetting", null, null);
		ContentValues values = new ContentValues();
		values.put("vibration", vibration);
		values.put("ton", ton);
		values.put("time", time);
		db.insert("tableSetting", null, values);
	}

	public void addLevel(String name, long time) {
		ContentValues values = new ContentValues();
		values.put("score", time);
		values.put("name", name);
		db.insert("tableLevel", null, values);
	}

	public int updateSettings(int vibration, int ton, int time) {
		int results = -1;
		Cursor cursor = db.query("tableSetting", settingColumns, null, null, null, null, "vibration");
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			// Holds the row's _id, which the update targets. After the update it becomes the count
			// of rows changed, and it stays -1 when no settings row exists.
			results = cursor.getInt(0);
		}
		cursor.close();
		if (results != -1) {
			ContentValues values = new ContentValues();
			values.put("vibration", vibration);
			values.put("ton", ton);
			values.put("time", time);
			results = db.update("tableSetting", values, "_id=" + results, null);
		}
		return results;
	}

	// alle Level sortiert abfragen
	public Cursor queryLevels(SortKey sortKey) {
		Cursor results = null;
		// Each key maps to an ascending ORDER BY on its column; getLevels and getBestScore close
		// the returned cursor themselves.
		switch (sortKey) {
		case ID:
			results = db.query("tableLevel", levelColumns, null, null, null, null, "_id ASC");
			break;
		case NAME:
			results = db.query("tableLevel", levelColumns, null, null, null, null, "name ASC");
			break;
		case SCORE:
			results = db.query("tableLevel", levelColumns, null, null, null, null, "score ASC");
			break;
		}
		return results;
	}

	public void close() {
		helper.close();
	}

	public void clearAll() {
		// Settings are cleared as well, so getSetting returns -1 until saveSettings runs again.
		db.delete("tableLevel", null, null);
		db.delete("tableSetting", null, null);
	}

	public long getBestScore() {
		long result = -1;
		Cursor cursor = queryLevels(SortKey.SCORE);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			// The first row in ascending order holds the smallest score, so the lowest stored time
			// counts as best; -1 means no levels are stored.
			result = cursor.getLong(2);
		}
		cursor.close();
		return result;
	}
}
