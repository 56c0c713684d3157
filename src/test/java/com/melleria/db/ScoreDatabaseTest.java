/*
 * Checks ScoreDatabase on a Robolectric application context, opening a fresh database before each
 * test. The tests fix its contract: -1 means nothing stored, both for getBestScore and for
 * getSetting. updateSettings also gives -1 until saveSettings has stored a row. Scores can be
 * listed by id, name or score, and clearAll or an upgrade empties scores and settings alike.
 */
package com.melleria.db;

import static org.junit.Assert.assertEquals;

import com.melleria.quiz.SettingType;
import com.melleria.quiz.SortKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreDatabaseTest {

	private ScoreDatabase database;

	@Before
	public void open() {
		database = new ScoreDatabase(RuntimeEnvironment.getApplication());
		database.open();
	}

	/**
	 * Joining the names in the order getLevels returns them lets a single string assertion check
	 * the whole order.
	 */
	private String names(SortKey key) {
		StringBuilder names = new StringBuilder();
		for (Object score : database.getLevels(key))
			names.append(((ScoreRecord) score).getName());
		return names.toString();
	}

	@Test
	public void scoresSortByEachKeyAndTheLowestIsBest() {
		assertEquals(-1, database.getBestScore());
		assertEquals(0, database.getLevels(SortKey.SCORE).size());
		database.addLevel("Cleo", 300);
		database.addLevel("Anna", 200);
		database.addLevel("Bert", 100);
		// ID order is insertion order, and score order is ascending, so the lowest score, 100,
		// comes first and is also the best score.
		assertEquals("CleoAnnaBert", names(SortKey.ID));
		assertEquals("AnnaBertCleo", names(SortKey.NAME));
		assertEquals("BertAnnaCleo", names(SortKey.SCORE));
		assertEquals(100, database.getBestScore());
	}

	@Test
	public void settingsAreStoredReadAndUpdated() {
		assertEquals(-1, database.getSetting(SettingType.TIME));
		// Without a stored row, updateSettings returns -1. After the two saves it returns 1, and
		// the values read back are those of the update, not of either save.
		assertEquals(-1, database.updateSettings(1, 1, 1));
		database.saveSettings(1, 0, 1);
		database.saveSettings(0, 1, 0);
		assertEquals(1, database.updateSettings(1, 0, 0));
		assertEquals(1, database.getSetting(SettingType.VIBRATION));
		assertEquals(0, database.getSetting(SettingType.TON));
		assertEquals(0, database.getSetting(SettingType.TIME));
	}

	@Test
	public void clearAllEmptiesScoresAndSettings() {
		database.addLevel("Anna", 200);
		database.saveSettings(1, 1, 1);
		database.clearAll();
		assertEquals(-1, database.getBestScore());
		assertEquals(-1, database.getSetting(SettingType.VIBRATION));
	}

	@Test
	public void upgradeRecreatesBothTables() {
		database.addLevel("Anna", 200);
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Upgrading from version 1 to 2 on the helper's database leaves no stored score and no
		// setting.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertEquals(-1, database.getBestScore());
		assertEquals(-1, database.getSetting(SettingType.TIME));
	}

	@Test
	public void formatTimeShowsMinutesSecondsAndHundredths() {
		ScoreRecord record = new ScoreRecord();
		record.setTime(-1);
		// -1 yields the unspaced "0:0:0", while other times are spaced. For 65432 ms: 65432 /
		// 60000 gives 1 minute, 5432 ms gives 5 seconds, and 432 ms gives 43 hundredths.
		assertEquals("0:0:0", record.formatTime());
		record.setTime(5);
		assertEquals("0 : 0 : 00", record.formatTime());
		record.setTime(65432);
		assertEquals("1 : 5 : 43", record.formatTime());
	}
}
