package com.melleria.quiz.euro.coins;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app in its host as Android would and prints what the start screen shows:
// mvn -B test -Dtest=LaunchStart
@RunWith(RobolectricTestRunner.class)
public class LaunchStart {

	@Test
	public void start() {
		// setup() runs create, start and resume, so the boxes show the stored settings.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Brackets make an empty label visible.
		for (int id : new int[] { R.id.btnPlay, R.id.btnScores })
			System.out.println("[" + ((TextView) start.findViewById(id)).getText() + "]");
		for (int id : new int[] { R.id.chkVibration, R.id.chkSound, R.id.chkTime }) {
			CheckBox box = start.findViewById(id);
			System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
		}
	}
}
