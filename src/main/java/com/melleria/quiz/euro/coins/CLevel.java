package com.melleria.quiz.euro.coins;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.analytics.tracking.android.EasyTracker;
import com.melleria.db.ScoreDatabase;
import com.melleria.quiz.GameRandom;
import com.melleria.quiz.SettingType;
import com.melleria.quiz.SortKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one quiz round: which coin pictures are still unused, the current picture, timing and
 * penalty. Most state is static, so every instance shares and overwrites the same round.
 */
public class CLevel implements Parcelable {

	//Private
	private ScoreDatabase database;
	TypedArray pictures; 					//Array for pictures
	private int penalty;					//penalty sum for Wrong buttons
	private int version;

	//Public static variables
	public static String [] buttonLabels;   //Labels array for buttons
	public static String [] buttonOptions;  //Button options for Game (E.g: Belgium, Spain ...)
	public static int remaining;            //Question count for game
	public static int total;				//Number of images
	/**
	 * Sized to total in the constructor. readFromParcel replaces it with the array it reads.
	 */
	public static boolean [] coinUsed;		//Array for already used coins

	//Private static variables which goes to parcelable
	private static int pictureIndex;		//Index of current drawn picture
	private static String label;
	private static long bestTime;			//Best time of records
	private static long elapsedTime;		//Elapsed game time
	private static int mistakes;			//Stores the mistake count
	//Internal
	private static int vibration;			//Vibration setting
	private static int tone;				//Tone setting
	private static int timeSetting;			//Time setting

	/**
	 * Recreates a CLevel from the fields written by writeToParcel, in the same order.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public CLevel createFromParcel(Parcel source) {
			return new CLevel(source);
		}

		@Override
		public CLevel[] newArray(int size) {
			return new CLevel[size];
		}
	};
	/**
	 * Loads resources, opens the database, reads the best time and the settings, then marks every
	 * picture as unused.
	 */
	public CLevel (Context mContext){	

		loadResources(mContext);

		///////////////////Database Init and get Data///////////////////////////
		try {
			// Create and open the database
			initDatabase(mContext);

			bestTime = loadBestTime();
			
			// A best time of -1 is stored as 0 here, so later code sees 0 when no record exists.
			if(bestTime == -1)
				bestTime = 0;

			vibration = getSetting(SettingType.VIBRATION);
			tone = getSetting(SettingType.TON);
			timeSetting = getSetting(SettingType.TIME);

			// If any setting reads as -1, all three are saved and used as vibration off, tone off,
			// timed mode on.
			if(vibration == -1 || tone == -1 || timeSetting == -1){
				database.saveSettings(0, 0, 1);
				vibration = 0;
				tone = 0;
				timeSetting = 1;
			}
		} catch (Exception e) {
			// Any database failure is only reported; the settings and best time then keep whatever
			// they already held.
			EasyTracker.getTracker().sendEvent("Database", "Exception", e.getMessage(), (long) 0);
		}
		////////////////////////////////////////////////////////////////////////
		
		//Initialize Image Question Count
		total = pictures.length();
		remaining = total;

		penalty = 0;			//Reset Penalty
		mistakes = 0; 			//Reset Mistakecount
		coinUsed = new boolean[total];

		//All coins not used
		for(int i=0; i < total; i++){
			coinUsed[i] = false;
		}


	}
	/**
	 * For parcelable
	 * @param in the parcel to be read
	 */
	public CLevel(Parcel in){
		readFromParcel(in);
	}

	/**
	 * Write into parcel
	 * @param dest the parcel to be written
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		// The read order in readFromParcel must match this write order exactly. Mistakes, settings
		// and pictures are not written.
		dest.writeInt(version);
		dest.writeBooleanArray(coinUsed); 	//All used coins
		dest.writeInt(remaining);
		dest.writeInt(total);
		dest.writeInt(pictureIndex); 		//Current picture Index
		dest.writeLong(bestTime);
		dest.writeLong(elapsedTime);
		dest.writeString(label);
		dest.writeInt(penalty);
	}

	/**
	 * Read from parcel
	 * @param in the parcel to be read
	 */
	private void readFromParcel(Parcel in){
		
		version 		= in.readInt();
		coinUsed		= in.createBooleanArray();
		remaining 		= in.readInt();
		total 			= in.readInt();
		pictureIndex 	= in.readInt();
		bestTime 		= in.readLong();
		elapsedTime 	= in.readLong();
		label 			= in.readString();
		penalty			= in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	//Formats the time from milliseconds to m:s:ms
	private String formatTime(long time){
		
		String formattedTime = "";
		
		// -1 marks a missing time and is shown as "0:0:0".
		if(time == -1)
			formattedTime = String.format("%d:%d:%d",0 ,0, 0);
		
		else{
			
			int minutes = (int) (time / 1000 / 60) ;
			int seconds = (int) (time / 1000) - minutes * 60;
			String miliSec = String.format("%03d", (int) time - minutes * 60 * 1000 - seconds * 1000);
			
			if(miliSec.length() > 2)
				formattedTime = String.format("%d:%d:%s", minutes, seconds, miliSec.substring(0, 2));
				
			else 
				formattedTime = String.format("%d:%d:%s", minutes, seconds, miliSec);
		}		
		return formattedTime;
	}

	//Load Resources
	private void loadResources(Context mContext){
		// Load pictures
		pictures = mContext.getResources().obtainTypedArray(R.array.resPictures);
		// Button labels
		buttonLabels = mContext.getResources().getStringArray(R.array.resButtons);
		// Options for the buttons
		buttonOptions= mContext.getResources().getStringArray(R.array.resBtnOptions);
	}
	//Return a random index number
	private static int randomIndex(int range){
		// Returns a value in 0 to range-1. A range of 0 always gives 0.
		return (int)(Math.random() * range);
	}
	//---------------------------------getter and setter functions---------------------------------------//
	//	Read Settings from Database
	public int getSetting(SettingType type){
		// Returns 0, not -1, when the database call throws.
		int settingResult = 0;
		try {
			settingResult = database.getSetting(type);
		} catch (Exception e) {
			EasyTracker.getTracker().sendEvent("DatabaseException", "getSettingFromDB", e.getMessage(), (long) 0);
		}
		return settingResult;
	}
	//Provide a buttonOption for the Button
	public String getOption(int index){
		// The index must be within buttonOptions. No bounds check is made here.
		return buttonOptions[index];
	}

	//Returns all entrys from the database
	public List getEntries(SortKey sort){

		// An empty list is returned if the query throws.
		List allEntrys = new ArrayList();

		try {
			allEntrys = database.getLevels(sort);
		}		catch (Exception e) {
			EasyTracker.getTracker().sendEvent("DatabaseException", "getAllEntrys", e.getMessage(), (long) 0);
		}
		return allEntrys;
	}
	//Opens the database
	public void openDatabase(){
		try {
			database.open();
		} catch (Exception e) {
			EasyTracker.getTracker().sendEvent("DatabaseException", "OpenDatabase", e.getMessage(), (long) 0);
		}
	}

	public void setElapsedTime(long time){
		elapsedTime = time;
	}

	//Initializes the Database
	public void initDatabase(Context mContext){
		try {
			database = new ScoreDatabase(mContext);
			database.open();
		} catch (Exception e) {
			EasyTracker.getTracker().sendEvent("DatabaseException", "InitDatabase", e.getMessage(), (long) 0);
		}
	}
	//Insert new Entry into Database
	public void insertEntry(String name){
		try {
			database.addLevel(name, elapsedTime);		
		} catch (Exception e) {
			EasyTracker.getTracker().sendEvent("DatabaseException", "insertNewDBEntry", e.getMessage(), (long) 0);
		}
	}

	/**
	 * Match the image number with a category of buttonOptions e.g: if (imageIndex = 8) then return 1
	 * @param imageIndex the index of the image
	 * @return on error return -1, else returns the category id
	 */
	public int getCategory(int imageIndex){

		int category = -1;

			//0 -> Malta, Urs
			if (imageIndex <= 7)
				category = 0;
			//1 -> FRA
			else if (imageIndex == 8)
				category = 1;
			//2 -> MON, SMR, VA
			else if (imageIndex >= 9 && imageIndex <= 11)
				category = 2;
			//3 -> Finnland, Griechenland, osterreich
			else if (imageIndex >= 12 && imageIndex <= 14)
				category = 3;
			//4 -> NL
			else if (imageIndex == 15)
				category = 4;
			//5 -> BEL, IRL, POR
			else if (imageIndex >= 16 && imageIndex <= 18)
				category = 5;
			//6 -> ESP, ITA, GER
			else if (imageIndex >= 19 && imageIndex <= 21)
				category = 6;
			//7 -> Estland, Zypern, Luxemburg
			else if (imageIndex >= 22 && imageIndex <= 24)
				category = 7;
			//8 -> Portugal, Irland, Belgien, Niederland
			else if (imageIndex >= 25 && imageIndex <= 32)
				category = 8;
			//9 -> Deutschland
			else if (imageIndex == 33)
				category = 9;
			//10 -> Spanisch
			else if (imageIndex >= 34 && imageIndex <= 41)
				category = 10;
			//11 -> Single FranzÃ¶sisch
			else if (imageIndex >= 42 && imageIndex <= 43)
				category = 11;
			//12 -> 5 Griechisch
			else if (imageIndex >= 44 && imageIndex <= 48)
				category = 12;
			//13 -> 3 Malta
			else if (imageIndex >= 49 && imageIndex <= 51)
				category = 13;
			//14 -> 2 Monaco
			else if (imageIndex >= 52 && imageIndex <= 53)
				category = 14;
			//15 -> 3 Single San Marino - Seesegler
			else if (imageIndex >= 54 && imageIndex <= 56)
				category = 15;
			//16 -> 8 Vatikan
			else if (imageIndex >= 57 && imageIndex <= 64)
				category = 16;
			//17 -> 3 Zypern
			else if (imageIndex >= 65 && imageIndex <= 67)
				category = 17;
			//18 -> 8 Slowakisch
			else if (imageIndex >= 68 && imageIndex <= 75)
				category = 18;
			//19 -> 3 Slowenisch
			else if (imageIndex >= 76 && imageIndex <= 78)
				category = 19;

		return category;
	}

	//Closes the database
	public void closeDatabase(){
		try {
			database.close();
		} catch (Exception e) {
			EasyTracker.getTracker().sendEvent("DatabaseException", "CloseDatabase", e.getMessage(), (long) 0);
		}
	}
	//Loads the best time from Database
	public long loadBestTime(){
		// Returns 0 if the query throws. The constructor only maps -1 to 0.
		long scoreResult = 0;

		try {
			scoreResult = database.getBestScore();
		} catch (Exception e) {
			EasyTracker.getTracker().sendEvent("DatabaseException", "InitDatabase", e.getMessage(), (long) 0);
		}
		return scoreResult;
	}

	//Returns the number of options for the answer buttons (E.g: France, Slovakia ...)
	public int getOptionCount(){
		return buttonOptions.length;
	}

	public String getBestTimeText(){
		return formatTime(bestTime); 
	}

	public long getBestTime(){
		return bestTime;
	}
	
	public String getElapsedTimeText(){
		return formatTime(elapsedTime); 
	}

	public long getElapsedTime(){
		return elapsedTime;
	}

	public Drawable getCurrentPicture(){

		return pictures.getDrawable(pictureIndex);
	}
	public int getRemaining(){
		return remaining;
	}
	public int getTotal(){
		return total;
	}
	public int getRemainingCount(){
		return remaining;
	}
	public int getPictureIndex(){
		return pictureIndex;
	}
	public int getVibration(){
		return vibration;
	} 
	public int getTone(){
		return tone;
	}
	public int getTimeSetting(){
		return timeSetting;
	}
	public int getPenalty(){
		return penalty;
	}
	public int getMistakes(){
		return mistakes;
	}
	//---------------------------------getter and setter functions---------------------------------------//
	public void pickCoin(){

		int coinCount = 0;
		int selectedCoin = randomIndex(remaining);

		for(int i=0; i < total; i++){

			if(coinUsed[i] == false){	    
				//Pick i-th coin
				if(selectedCoin == coinCount){
					coinUsed[i] = true; //pick
					//pictureIndex: draw picture with this index
					pictureIndex = i; 
				}
				coinCount++;
			}
		}
		//Now, one coin is not distributed anymore
		remaining--;
	}

	public void addPenalty(){
		// Adds GameRandom.TIME_LIMIT to penalty. Penalty is read elsewhere as milliseconds and
		// divided by 1000 for display.
		penalty = penalty + GameRandom.TIME_LIMIT;
	}
	public void addMistake(){
		mistakes++;
	}

}
