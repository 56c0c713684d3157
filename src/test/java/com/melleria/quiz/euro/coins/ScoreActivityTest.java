/*
 * Tests ScoreActivity from its two entry points. afterGame builds the Intent a finished timed game
 * sends, with a CLevel and the key "PlayActivity", and returns the name dialog shown. fromStart
 * clicks the start screen's scores button and builds the activity from that Intent. Saved names
 * are checked in the list rows. Submitted times are read back from the Swarm stub's SUBMITTED map.
 */
package com.melleria.quiz.euro.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.melleria.db.ScoreDatabase;
import com.swarmconnect.SwarmLeaderboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

	// ScoreActivity as a finished timed game starts it
	private static AlertDialog afterGame(long elapsed) {
		CLevel level = new CLevel(RuntimeEnvironment.getApplication());
		// The score screen reads the elapsed time; 65432 ms shows as "1:5:43" in the dialog title.
		level.setElapsedTime(elapsed);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class);
		intent.putExtra("CLevel", level);
		intent.putExtra("ActivityKey", "PlayActivity");
		Robolectric.buildActivity(ScoreActivity.class, intent).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void answer(AlertDialog dialog, String name, int button) {
		// A null name leaves the text field as it is, which is how the cancel case is tested.
		if (name != null)
			((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		// Idling runs the work posted by the click before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ScoreActivity as the start screen's scores button starts it
	private static ScoreActivity fromStart() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.btnScores).performClick();
		return Robolectric.buildActivity(ScoreActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	private static String row(ListAdapter list, int row) {
		Map<?, ?> columns = (Map<?, ?>) list.getItem(row);
		// Each row is a map with keys col1 to col3, joined with "|" so that a row compares as one
		// string.
		return columns.get("col1") + "|" + columns.get("col2") + "|" + columns.get("col3");
	}

	@Test
	public void savedTimesAreListedBestFirst() {
		AlertDialog dialog = afterGame(65432);
		assertEquals("Your time: 1:5:43", shadowOf(dialog).getTitle().toString());
		answer(dialog, "Anna", AlertDialog.BUTTON_POSITIVE);
		answer(afterGame(5000), "Bert", AlertDialog.BUTTON_POSITIVE);

		ListAdapter list = fromStart().getListAdapter();
		// A header row plus one row for each of the two saved times.
		assertEquals(3, list.getCount());
		assertEquals("Level|Name|Best time", row(list, 0));
		// Bert's 5000 ms is below Anna's 65432 ms, so he ranks first. The rank is padded, and the
		// time uses ScoreRecord's spaced format with a trailing space.
		assertEquals("     1.|Bert|0 : 5 : 00 ", row(list, 1));
		assertEquals("     2.|Anna|1 : 5 : 43 ", row(list, 2));
	}

	@Test
	public void cancelStoresNothingAndAnEmptyListShowsTheToast() {
		answer(afterGame(65432), null, AlertDialog.BUTTON_NEGATIVE);
		// The toast count is taken after the cancel, so only toasts from opening the list add to
		// it.
		int toasts = ShadowToast.shownToastCount();
		ListAdapter list = fromStart().getListAdapter();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("No scores yet.", ShadowToast.getTextOfLatestToast());
		// Only the header row is left.
		assertEquals(1, list.getCount());
	}

	@Test
	public void bestTimeIsSubmittedOnlyWhenStored() {
		// SUBMITTED is static and shared by all tests, so it is cleared before counting
		// submissions.
		SwarmLeaderboard.SUBMITTED.clear();
		fromStart().findViewById(R.id.btnSwarm).performClick();
		assertEquals("No best time to submit yet.", ShadowToast.getTextOfLatestToast());
		// Nothing goes to leaderboard 11296 while no time is stored.
		assertFalse(SwarmLeaderboard.SUBMITTED.containsKey(11296));

		ScoreDatabase database = new ScoreDatabase(RuntimeEnvironment.getApplication());
		database.open();
		database.addLevel("Anna", 9000);
		database.addLevel("Bert", 7000);
		database.close();
		fromStart().findViewById(R.id.btnSwarm).performClick();
		// The best time is the lowest, 7000 rather than 9000. It sits at index 0 because the first
		// click submitted nothing.
		assertEquals(7000L, (long) SwarmLeaderboard.SUBMITTED.get(11296).get(0));
	}

	@Test
	public void backKeyReturnsToStart() {
		ScoreActivity scores = fromStart();
		// True means the score screen handled back itself by starting StartActivity and finishing.
		assertTrue(scores.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(StartActivity.class.getName(), shadowOf(scores).getNextStartedActivity().getComponent().getClassName());
		assertTrue(scores.isFinishing());
	}
}
