package com.melleria.quiz.euro.coins;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.melleria.db.ScoreRecord;
import com.melleria.quiz.SortKey;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmLeaderboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the stored scores. When opened from PlayActivity, it asks for a name and saves the
 * finished game's elapsed time first.
 */
public class ScoreActivity extends ListActivity {

	CLevel level;
	private String activityKey;
	private Button swarmButton;
	private TextView levelLabel;
	private String allLevelsText;

	private void bindViews(){

		swarmButton = (Button) findViewById(R.id.btnSwarm);
		levelLabel	= (TextView) findViewById(R.id.txtViewScoreLevel);
		
		allLevelsText = getResources().getString(R.string.resAllLevels).toString();
	}

	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		//Activity lock
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_score);

		bindViews();

		Bundle extras = getIntent().getExtras();
		//Check for extras
		if (extras != null) {

			activityKey = extras.getString("ActivityKey");

			// Throws if extras exist but ActivityKey is missing, because equals is called on null.
			if(activityKey.equals("StartActivity"))
				level = new CLevel(this);
			else if(activityKey.equals("PlayActivity")){

				// get bundle from extra
				level = (CLevel) extras.getParcelable("CLevel");

				// Open Database
				level.initDatabase(this);
				
				//Show Dialog
				showNameDialog();
			}
			else
				level = new CLevel(this);

			//Sets the labels
			setLabels();

			// Show the scores
			showScores();
		}
	}

	private void showNameDialog(){

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Shows the elapsed time carried in the parcel.
		dialog.setTitle(getResources().getString(R.string.resYourTimeDialog) + level.getElapsedTimeText());
		dialog.setMessage(getResources().getString(R.string.resYourNameDialog).toString());

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		dialog.setView(input);

		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String name = input.getText().toString();
				// Save the entry
				level.insertEntry(name);
				// Refresh scores
				showScores();
			}
		});

		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		dialog.show();
	}

	//Handles button clicks
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnSwarm:
			// click submit button
			long bestTime = level.getBestTime();
			// The best time is 0 when no record exists or the read failed, so only positive times
			// are submitted.
			if(bestTime > 0){
				startSwarm();
				SwarmLeaderboard.submitScore(11296, bestTime);
			}else 
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.resSubmitErr).toString(),Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	//Initialize the Swarm SDK
	private void startSwarm(){
		// Initialize Swarm - Parameter: Activity, app id, app key
		Swarm.setActive(this);
		Swarm.init(this, 7344, "YOUR_SWARM_APP_KEY");
		Swarm.f();
	}
	
	private void setLabels(){
		
		levelLabel.setText(allLevelsText);
		swarmButton.setText(getResources().getString(R.string.resSubmitMean));
	}

	// Show the scores
	final void showScores(){		
		// Array for all the entrys
		List entrys;

		// Get all db entrys
		entrys = level.getEntries(SortKey.SCORE); // gets all scores order by score

		// A toast appears when there are no entries, but the list is still built with only its
		// headline row.
		if (entrys.size() <= 0)
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.resNoEntrys).toString(), Toast.LENGTH_SHORT).show();


		//Liste:
		ArrayList<HashMap<String, String>> scoreList = new ArrayList<HashMap<String, String>>();

		String[] from = { "col1", "col2", "col3"};
		int[] to = { R.id.txtViewColumn1,  R.id.txtViewColumn2, R.id.txtViewColumn3};

		//Add Headline to HashMap
		HashMap<String,String> headlineMap = new HashMap<String, String>();
		// Column keys map to the three row TextViews in the same order as in "to". The first map
		// is the header row, not a score.
		headlineMap.put(from[1], "Name");
		headlineMap.put(from[0], "Level");
		headlineMap.put(from[2], "Best time");
		//Add Hash to Scorelist
		scoreList.add(headlineMap);

		// Loop Database to add player names and time
		for (int i = 0; i < entrys.size(); i++){
			ScoreRecord data = (ScoreRecord) entrys.get(i);

			//Create a new Hash Map
			HashMap <String, String> dataMap;
			dataMap = new HashMap<String, String>();

			// The "Level" column shows the rank, counted from 1, in score order.
			dataMap.put(from[0],  "     " + Integer.toString(i+1) + ".");
			dataMap.put(from[1],  data.getName());
			dataMap.put(from[2],  data.formatTime() + " ");

			//Add Hash to Scorelist
			scoreList.add(dataMap);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, scoreList, R.layout.rowlayout, from, to);
		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	//Prevent Orientation Change
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		//Activity lock
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	//Close the database
	@Override
	protected void onPause() {
		super.onPause();
		// close the database
		level.closeDatabase();
	} 
	//Open the database
	@Override
	protected void onResume() {
		super.onResume();
		// open the database
		level.openDatabase();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			//Go back to the start screen
			Intent iStartActivity = new Intent(this, StartActivity.class);
			startActivity(iStartActivity);			
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);

		// Start tracking this activity in swarm
		Swarm.setActive(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		
		// Swarm - Release any display resources
		Swarm.setInactive(this);
	}

}
