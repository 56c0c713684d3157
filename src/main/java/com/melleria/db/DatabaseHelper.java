/*
 * Creates and versions the SQLite file holding a level-score table and a settings table.
 * SQLiteOpenHelper calls onCreate on first use and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.melleria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "EuroCoinsQuizScore.db";

    private static final String SCORE_CREATE = "create table tableLevel(" + "_id integer primary key autoincrement, "
	    + "name text not null, " + "score INTEGER NOT NULL" + ");";

    private static final String SETTING_CREATE = "create table tableSetting(" + "_id integer primary key autoincrement, "
	    + "vibration INTEGER NOT NULL, " + "ton INTEGER NOT NULL, " +
	    // zeit
	    "time INTEGER NOT NULL" + ");";

    public DatabaseHelper(Context context) {
	      // The cursor factory is null, so the default is used; raising DATABASE_VERSION makes
	      // existing installs run onUpgrade on their next open.
	      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
      database.execSQL(SCORE_CREATE);
      database.execSQL(SETTING_CREATE);
    }

    /**
     * Both tables are dropped and created again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      Log.w(DatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
      database.execSQL("DROP TABLE IF EXISTS tableLevel");
      database.execSQL("DROP TABLE IF EXISTS tableSetting");
      // Reusing onCreate makes an upgraded database get the same schema as a fresh install, but
      // every stored score and setting is lost.
      onCreate(database);
    }

}
