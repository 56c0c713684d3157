/*
 * Shows the start screen: onCreate binds five views, builds a CLevel to read the stored settings
 * and the button labels, closes its database, then fills the two buttons and the three boxes.
 * Clicks come through onClick, where play and scores each start another activity and finish this
 * one. Any other clicked view writes all three box states through ScoreDatabase. onStart and
 * onStop report the activity to EasyTracker.
 */
package com.melleria.quiz.euro.coins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.analytics.tracking.android.EasyTracker;
import com.melleria.db.ScoreDatabase;

//StartActivity Class: play, scores and the three settings
public class StartActivity extends Activity
{
	private Button playButton;
	private Button scoresButton;
	private CheckBox vibrationBox;
	private CheckBox soundBox;
	private CheckBox timeBox;

	//Set up the start screen
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Activity lock
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_start);

		// The views must be bound before the button labels and box states below are set, since
		// those lines use the fields.
		bindViews();

		// Stores the first-run settings, reads the stored ones and loads the button labels
		CLevel level = new CLevel(this);
		// The getters below are still called after the database is closed.
		level.closeDatabase();

		playButton.setText(CLevel.buttonLabels[0]);
		scoresButton.setText(CLevel.buttonLabels[1]);

		// Only a stored 1 checks a box; 0, -1 or any other value leaves it unchecked.
		vibrationBox.setChecked(level.getVibration() == 1);
		soundBox.setChecked(level.getTone() == 1);
		timeBox.setChecked(level.getTimeSetting() == 1);
	}

	private void bindViews(){

		playButton		= (Button)		findViewById(R.id.btnPlay);
		scoresButton	= (Button)		findViewById(R.id.btnScores);
		vibrationBox	= (CheckBox)	findViewById(R.id.chkVibration);
		soundBox		= (CheckBox)	findViewById(R.id.chkSound);
		timeBox			= (CheckBox)	findViewById(R.id.chkTime);
	}

	//Stores the settings as the boxes show them
	private void saveSettings(){
		ScoreDatabase database = new ScoreDatabase(this);
		database.open();
		// The argument order (vibration, sound, time) matches the getters onCreate reads; a
		// checked box stores 1 and an unchecked one stores 0.
		database.updateSettings(vibrationBox.isChecked() ? 1 : 0, soundBox.isChecked() ? 1 : 0, timeBox.isChecked() ? 1 : 0);
		database.close();
	}

	// EVENTS
	public void onClick(View view)
	{
		switch (view.getId()) {

		case R.id.btnPlay:
			startActivity(new Intent(this, PlayActivity.class));
			// Finishing takes the start screen off the back stack; the play and score screens
			// start it again when back is pressed.
			finish();
			break;

		case R.id.btnScores:
			Intent iScoreActivity = new Intent(this, ScoreActivity.class);
			// The key tells ScoreActivity who opened it; a finished game sends "PlayActivity"
			// instead.
			iScoreActivity.putExtra("ActivityKey", "StartActivity");
			startActivity(iScoreActivity);
			finish();
			break;

		//A settings box
		default:
			// Every view id not matched above lands here, and all three boxes are saved at once,
			// so one click rewrites every setting, not only the clicked one.
			saveSettings();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The start and stop reports are paired with the activity's own onStart and onStop.
		EasyTracker.getInstance().activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
