/*
 * Drives PlayActivity the way a user reaches it. play() clicks setting boxes on a fresh
 * StartActivity, clicks its play button, and builds PlayActivity from the Intent that was started,
 * so settings reach the game only through what the start screen stored. Helpers read private
 * fields by reflection, and right() works out the correct answer from the static CLevel. The tests
 * cover a timed game with penalties ending on the score screen, a classic game counting mistakes
 * and ending with a dialog, the back key, and sound and vibration being on or off.
 */
package com.melleria.quiz.euro.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	private static final int[] ANSWERS = { R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4 };

	// The start screen with the given setting boxes clicked, then its play button
	private static PlayActivity play(int... settingBoxes) {
		// Each box click toggles the box, and the start screen then saves all three boxes.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		for (int box : settingBoxes)
			start.findViewById(box).performClick();
		start.findViewById(R.id.btnPlay).performClick();
		// getNextStartedActivity returns the Intent the start screen passed to startActivity, so
		// the game starts with exactly that Intent.
		return Robolectric.buildActivity(PlayActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = PlayActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static String text(PlayActivity play, int id) {
		return ((TextView) play.findViewById(id)).getText().toString();
	}

	// The one button that names the shown coin's category; the other three differ from it and each other
	private static Button right(PlayActivity play) throws Exception {
		// Field.get ignores the owner for a static field, so null reads the game's shared CLevel.
		CLevel level = (CLevel) field(null, "level");
		// The shown picture's category indexes buttonOptions to give the label of the correct
		// answer.
		String answer = CLevel.buttonOptions[level.getCategory(level.getPictureIndex())];
		Set<String> shown = new HashSet<String>();
		Button right = null;
		for (int id : ANSWERS) {
			Button button = play.findViewById(id);
			shown.add(button.getText().toString());
			if (button.getText().toString().equals(answer))
				right = button;
		}
		// Four distinct labels, one of which must be the correct answer.
		assertEquals(4, shown.size());
		assertTrue(shown.contains(answer));
		return right;
	}

	private static Button wrong(PlayActivity play) throws Exception {
		Button right = right(play);
		// Any button other than the right one is wrong: answer 1, unless answer 1 is right, in
		// which case answer 2.
		return play.findViewById(right.getId() == R.id.btnAnswer1 ? R.id.btnAnswer2 : R.id.btnAnswer1);
	}

	@Test
	public void timedGameCountsPenaltiesAndOpensScores() throws Exception {
		PlayActivity play = play();
		// The counter starts at the first of 79 coins.
		assertEquals("1 / 79", text(play, R.id.txtViewQuestionCounter));
		assertNotNull(((ImageView) play.findViewById(R.id.imgFlag)).getDrawable());
		Chronometer timer = play.findViewById(R.id.chronometer);
		long base = timer.getBase();

		// In the timed game a wrong answer adds 3 s by moving the chronometer base 3000 ms
		// earlier, so the shown time jumps by the penalty.
		wrong(play).performClick();
		assertEquals("Wrong!", text(play, R.id.txtViewResult));
		assertEquals("+3 s", text(play, R.id.txtViewPenalty));
		assertEquals("Penalty: 3 s in total", text(play, R.id.txtViewTotalPenalty));
		// the clock may tick between the app's two readings of it
		assertEquals(base - 3000, timer.getBase(), 100);

		right(play).performClick();
		TextView result = play.findViewById(R.id.txtViewResult);
		assertEquals("Right!", result.getText().toString());
		assertEquals(Color.GREEN, result.getCurrentTextColor());
		// A wrong answer does not advance the counter; only this right answer does.
		assertEquals("2 / 79", text(play, R.id.txtViewQuestionCounter));

		// 78 more right answers, making 79 with the one above, so the last one ends the game.
		for (int i = 2; i <= 79; i++)
			right(play).performClick();

		Intent scores = shadowOf(play).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), scores.getComponent().getClassName());
		assertEquals("PlayActivity", scores.getStringExtra("ActivityKey"));
		// The expected time is the clock's time since the original base plus the one 3000 ms
		// penalty; for example, base 1000 and now 5000 give 7000.
		long elapsed = SystemClock.elapsedRealtime() - base + 3000;
		assertEquals(elapsed, ((CLevel) scores.getParcelableExtra("CLevel")).getElapsedTime());
		assertTrue(play.isFinishing());
	}

	@Test
	public void classicGameCountsMistakesAndEndsWithDialog() throws Exception {
		// With the time box clicked, the chronometer text and the root background share a colour,
		// and mistakes are counted instead of seconds.
		PlayActivity play = play(R.id.chkTime);
		int background = play.getColor(R.color.colBackground);
		assertEquals(background, ((Chronometer) play.findViewById(R.id.chronometer)).getCurrentTextColor());
		ViewGroup content = play.findViewById(android.R.id.content);
		assertEquals(background, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

		wrong(play).performClick();
		wrong(play).performClick();
		// Two wrong answers give 2 mistakes, then 79 right answers finish all 79 coins.
		assertEquals("Mistakes: 2", text(play, R.id.txtViewBestScore));
		for (int i = 0; i < 79; i++)
			right(play).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You made 2 mistakes.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog click posted, before the started
		// activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StartActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}

	@Test
	public void backKeyReturnsToStart() {
		PlayActivity play = play();
		// Returning true means the game handled back itself by starting StartActivity and
		// finishing.
		assertTrue(play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(StartActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}

	@Test
	public void soundAndVibrationFollowTheSettings() throws Exception {
		PlayActivity play = play(R.id.chkVibration, R.id.chkSound);
		SoundPool sounds = (SoundPool) field(play, "soundPool");
		// The right-answer sound is marked as loaded before it is clicked.
		shadowOf(sounds).notifyResourceLoaded(R.raw.rightbutton, true);
		right(play).performClick();
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.rightbutton));
		wrong(play).performClick();
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.wrongbutton));
		Vibrator vibrator = (Vibrator) play.getSystemService(Context.VIBRATOR_SERVICE);
		// At least one of the two answers with vibration on left the vibrator running.
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void noSoundOrVibrationWhenOff() throws Exception {
		PlayActivity play = play();
		SoundPool sounds = (SoundPool) field(play, "soundPool");
		shadowOf(sounds).notifyResourceLoaded(R.raw.rightbutton, true);
		right(play).performClick();
		wrong(play).performClick();
		// With both boxes off, neither sound plays, even though the right-answer sound is loaded.
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.rightbutton));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.wrongbutton));
		assertFalse(shadowOf((Vibrator) play.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
