/*
 * Checks the start screen's three click paths: play starts PlayActivity; scores starts
 * ScoreActivity with the "StartActivity" key; a box click stores settings that a new CLevel reads
 * back.
 */
package com.melleria.quiz.euro.coins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void startScreenOpensPlayAndScoresAndStoresSettings() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.btnPlay).performClick();
		assertEquals(PlayActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		// A fresh start screen is built, because the play click finished the first one.
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.btnScores).performClick();
		Intent scores = shadowOf(start).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), scores.getComponent().getClassName());
		assertEquals("StartActivity", scores.getStringExtra("ActivityKey"));

		// Each click toggles its box and saves all three, so reading 0, 1, 0 means the time box
		// started checked and the other two unchecked.
		start.findViewById(R.id.chkSound).performClick();
		start.findViewById(R.id.chkTime).performClick();
		CLevel level = new CLevel(start);
		assertEquals(0, level.getVibration());
		assertEquals(1, level.getTone());
		assertEquals(0, level.getTimeSetting());
	}
}
