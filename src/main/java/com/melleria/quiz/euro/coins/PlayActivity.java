/*
 * Runs one game of the coin quiz: it shows coin pictures drawn without repeats by CLevel, with
 * four answer buttons, one of which holds the coin's category. onCreate builds the CLevel, which
 * loads the resources, the settings and the best time, then calls showNextPicture before
 * setAnswerTexts, because the answers depend on the picture index that pickCoin sets. onClick
 * compares the pressed button with correctIndex. A right answer advances to the next coin until
 * none remain. A wrong answer adds a time penalty in timed mode or counts a mistake in classic
 * mode. A timed game ends by handing the parceled CLevel to ScoreActivity, and a classic game ends
 * with a dialog that returns to StartActivity.
 */
package com.melleria.quiz.euro.coins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.melleria.quiz.GameRandom;

//PlayActivity Class
public class PlayActivity  extends Activity
{
	//Global variables
	private static CLevel level;
	/**
	 * The settings copied from CLevel; each feature counts as on only when its value is 1, and
	 * CLevel saves 0, 0, 1 when a setting is missing.
	 */
	private static int vibrationEnabled;
	private static int soundEnabled;
	private static int timedMode; //if mode is enabled
	private ImageView flagView;
	private Button answerButton1;
	private Button answerButton2;
	private Button answerButton3;
	private Button answerButton4; 
	/**
	 * Static field giving the button, from 0 to 3, that holds the right answer; setAnswerTexts
	 * writes it and onClick reads it.
	 */
	private static int correctIndex;

	//Labels
	private TextView captionView;
	private TextView resultView;
	private TextView questionCounterView;
	private TextView bestScoreView;
	private Chronometer timer;
	private TextView penaltyView;
	private TextView totalPenaltyView;
	private TextView scoreView;
	/**
	 * The elapsedRealtime value at the start of a timed game; elapsed time is always measured from
	 * here, with the penalty added on top.
	 */
	private static long startTime;
	private String penaltyPrefix;
	private String penaltySuffix;
	private String penaltySecText;


	private SoundPool soundPool; 
	private int rightSoundId;
	private int wrongSoundId; 
	/**
	 * Set to true in the load-complete callback; until then playSound stays silent.
	 */
	boolean soundLoaded = false;

	//Set up the game screen
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Activity lock
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_play);

		bindViews();

		initSound();

		// The CLevel constructor resets remaining to the picture count and clears coinUsed and the
		// mistakes, so each new activity starts a fresh game.
		level = new CLevel(this);

		captionView.setText(getResources().getString(R.string.resPlayActCapture).toString());
		captionView.setBackgroundResource(R.drawable.txtview_blue);

		// Load user Settings from CLevel
		vibrationEnabled = level.getVibration();
		soundEnabled = level.getTone();
		timedMode = level.getTimeSetting();

		// Load resource String variables
		penaltyPrefix = getResources().getString(R.string.resPenalty).toString();
		penaltySuffix = getResources().getString(R.string.resPenaltySecTotal).toString();
		penaltySecText = getResources().getString(R.string.resPenaltySec).toString();

		penaltyView.setText("       ");	//Blank penalty with spaces

		// If timed mode
		if(timedMode == 1){
			//Show scoreView
			scoreView.setText(getResources().getString(R.string.resScore).toString());
			//Show best score
			bestScoreView.setText(getResources().getString(R.string.resBestScore) + level.getBestTimeText());
			//inital penalty text
			totalPenaltyView.setText(penaltyPrefix + Integer.toString(0) + penaltySuffix);
			//Start timer
			startTime = SystemClock.elapsedRealtime();//set starting time
			// The chronometer shows now minus base, so it counts from zero at startTime.
			timer.setBase(startTime);
			timer.start();
		}
		//Classic Mode //if not timed mode
		else{
			scoreView.setText(""); // Hidden scoreView
			//Show number of mistakes
			bestScoreView.setText(getResources().getString(R.string.resMistaken).toString() + Integer.toString(level.getMistakes()));
			//Hidden Timer
			timer.setTextColor(getResources().getColor(R.color.colBackground));
		}

		//Display the first coin picture and set answermButtons
		showNextPicture();
		// This must follow showNextPicture, since it reads the picture index that pickCoin has
		// just set.
		setAnswerTexts();
	}

	private void bindViews(){

		flagView		= (ImageView)   findViewById(R.id.imgFlag);
		answerButton1	= (Button)		findViewById(R.id.btnAnswer1);
		answerButton2	= (Button)		findViewById(R.id.btnAnswer2);
		answerButton3	= (Button)		findViewById(R.id.btnAnswer3);
		answerButton4	= (Button)		findViewById(R.id.btnAnswer4);
		captionView		= (TextView) 	findViewById(R.id.txtViewCapturePlay);
		resultView		= (TextView) 	findViewById(R.id.txtViewResult);
		questionCounterView		= (TextView) 	findViewById(R.id.txtViewQuestionCounter);
		bestScoreView		= (TextView) 	findViewById(R.id.txtViewBestScore);
		timer			= (Chronometer) findViewById(R.id.chronometer);
		penaltyView 	= (TextView) 	findViewById(R.id.txtViewPenalty);
		totalPenaltyView 	= (TextView) 	findViewById(R.id.txtViewTotalPenalty);
		scoreView		= (TextView) 	findViewById(R.id.txtViewScore);

	}
	//Dialog displayed if game is end
	private void showEndDialog(final Context mContext){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.resGameEnd).toString());
		dialog.setMessage(getResources().getString(R.string.resDialog1).toString() + Integer.toString(level.getMistakes()) + getResources().getString(R.string.resDialog2).toString());

		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{		
			public void onClick(DialogInterface dialog, int which)
			{
				Intent iStartActivity = new Intent(PlayActivity.this,StartActivity.class);
				startActivity(iStartActivity);
				finish();
			}
		});
		dialog.show();
	}
	//Play the coin bling
	private void playSound(boolean isRight){

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Scales playback to the user's current music volume; for example, a level of 6 out of 15
		// gives 0.4 on both channels.
		float volume = curVolume/maxVolume;

		if(soundLoaded){
			if(isRight){
				soundPool.play(rightSoundId, volume, volume, 1, 0, 1f);
			}
			else
				soundPool.play(wrongSoundId, volume, volume, 1, 0, 1f);
		}
	}

	private void initSound(){

		// The hardware volume keys then change the same music stream that the SoundPool plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		OnLoadCompleteListener soundListener = new OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundLoaded = true;           	
			}
		}; 
		soundPool.setOnLoadCompleteListener(soundListener);
		rightSoundId = soundPool.load(this, R.raw.rightbutton, 1);
		wrongSoundId = soundPool.load(this, R.raw.wrongbutton, 1);
	}

	//Choose a random coin and uses it
	private void showNextPicture(){

		try {
			//Set a not used coin
			level.pickCoin();

			// The bitmap of the picture being replaced is recycled before the new drawable is set.
			if(flagView.getDrawable() != null)
				((BitmapDrawable) flagView.getDrawable()).getBitmap().recycle();

			//Now we have a new Picture Index
			flagView.setImageDrawable(level.getCurrentPicture());

			// pickCoin has already decremented remaining, so this shows the number of coins shown
			// so far; for example, with 79 coins the first pick leaves 78 and displays "1 / 79".
			questionCounterView.setText(Integer.toString(level.getTotal() - level.getRemaining()) + " / " + Integer.toString(level.getTotal()));

		} catch (Exception e) {
			EasyTracker.getTracker().sendEvent("Image Exception", "setImageDrawable", e.getMessage(), (long) 0);
		}
	}
	//Set all answer labels
	private void setAnswerTexts(){

		// These hold three wrong-answer option indexes, drawn with GameRandom.nextIndex over the
		// option count.
		int answer1 = -1, answer2 = -1, answer3 = -1;

		try {
			// Get the Category for the Image we want to guess
			int correctCategory = level.getCategory(level.getPictureIndex());
			boolean finished = false;

			//Get Random numbers for wrong buttons
			while(finished == false){
				answer1 	= GameRandom.nextIndex(level.getOptionCount());
				answer2 	= GameRandom.nextIndex(level.getOptionCount());
				answer3 	= GameRandom.nextIndex(level.getOptionCount());

				//Be sure, that all numbers are unique
				if(correctCategory != answer1 && correctCategory != answer2 && correctCategory != answer3 
						&& answer1 != answer2 && answer1 != answer3
						&& answer2 != answer3){
					finished = true;
				}
			}

			// shuffle the correct answer with a random index from 0 to 3
			correctIndex = GameRandom.nextIndex(4);

			// The correct option goes to the button chosen by correctIndex, and answer1, answer2
			// and answer3 fill the other buttons in that order.
			switch(correctIndex){
			case 0:	answerButton1.setText(level.getOption(correctCategory));
			answerButton2.setText(level.getOption(answer1));
			answerButton3.setText(level.getOption(answer2));
			answerButton4.setText(level.getOption(answer3));
			break;

			case 1: answerButton1.setText(level.getOption(answer1));
			answerButton2.setText(level.getOption(correctCategory));
			answerButton3.setText(level.getOption(answer2));
			answerButton4.setText(level.getOption(answer3));
			break;

			case 2: answerButton1.setText(level.getOption(answer1));
			answerButton2.setText(level.getOption(answer2));
			answerButton3.setText(level.getOption(correctCategory));
			answerButton4.setText(level.getOption(answer3));
			break;

			case 3: answerButton1.setText(level.getOption(answer1));
			answerButton2.setText(level.getOption(answer2));
			answerButton3.setText(level.getOption(answer3));
			answerButton4.setText(level.getOption(correctCategory));
			break;
			}
		} catch (Exception e) {
			// Any exception here, such as getOption failing for an index out of range, is sent to
			// the tracker and leaves the button texts as they were.
			EasyTracker.getTracker().sendEvent("Exception", "Set Button Text", e.getMessage(), (long) 0);
		}
	}

	// EVENTS
	public void onClick(View view)
	{
		boolean correct = false;

		// A press counts as right only if the pressed view is the button at position correctIndex.
		if(view == answerButton1 && correctIndex == 0)
			correct = true;
		else if(view == answerButton2 && correctIndex == 1)
			correct = true;
		else if(view == answerButton3 && correctIndex == 2)
			correct = true;
		else if(view == answerButton4 && correctIndex == 3)
			correct = true;
		else
			correct = false;

		if(correct == true){

			penaltyView.setText("");

			if(soundEnabled == 1)
				playSound(true);

			//If this is the last question
			if(level.getRemainingCount() == 0){

				penaltyView.setText("       ");
				//Final coin was correct
				resultView.setText(getResources().getString(R.string.resGameEnd).toString());
				resultView.setTextColor(Color.BLACK);

				if(timedMode == 1){
					timer.stop();

					//Get Elapsed Time and calculate the current duration
					level.setElapsedTime(SystemClock.elapsedRealtime() - startTime + level.getPenalty());

					//Start new activity with result
					Intent iScoreActivity = new Intent(PlayActivity.this, ScoreActivity.class);
					//Put level object
					iScoreActivity.putExtra("CLevel", level);
					//Put information
					iScoreActivity.putExtra("ActivityKey", "PlayActivity");
					//Start new Activity
					startActivity(iScoreActivity);
					finish();
				}
				else
					showEndDialog(this);
			}
			//Not the last coin, draw a new one
			else{
				penaltyView.setText("       ");
				//Coin was correct
				resultView.setText(getResources().getString(R.string.resRight).toString());
				resultView.setTextColor(Color.GREEN); //Correct -> Green
				//set the next picture
				showNextPicture();
				//Set new right-wrong button text
				setAnswerTexts();
			}
		}
		//When view is another value than correctIndex
		else{ 
			if(vibrationEnabled == 1){
				Vibrator myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				myVib.vibrate(200);
			}
			if(soundEnabled == 1)
				playSound(false);



			if(timedMode == 1){
				// Set timer
				level.addPenalty();
				// This recomputes the elapsed time at once, so the chronometer jump below includes
				// the new penalty.
				level.setElapsedTime(SystemClock.elapsedRealtime() - startTime + level.getPenalty());

				//Set textViews
				penaltyView.setText(penaltySecText);
				// Integer division shows whole seconds only; for example, a penalty of 4500 ms
				// displays as 4.
				totalPenaltyView.setText( penaltyPrefix + Integer.toString(level.getPenalty() / 1000) + penaltySuffix );
				//Set penalty
				timer.setBase(SystemClock.elapsedRealtime() - level.getElapsedTime());
				timer.start();
			}
			else{
				// In classic mode there is no timer, so a wrong answer only raises the mistake
				// count, which is shown at once and again in the end dialog.
				level.addMistake();
				bestScoreView.setText(getResources().getString(R.string.resMistaken).toString() + Integer.toString(level.getMistakes()));
			}
			resultView.setTextColor(Color.RED); //Fault - > Red
			// set the result to false
			resultView.setText(getResources().getString(R.string.resWrong).toString());

		}
	}
	//Prevent Orientation Change
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		//Activity lock
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			//Go back to the start screen
			Intent iStartActivity = new Intent(PlayActivity.this, StartActivity.class);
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
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This frees the pool that initSound created, along with both loaded sounds.
		soundPool.release();
	}
}
