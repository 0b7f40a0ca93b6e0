/*
 * Opens database.db at version 1 and creates the fingerprint table the first time it is opened.
 * The table has an autoincrement _ID key, an integer fpid, two text columns and the template blob.
 */
package com.selnerex.sqlprocess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpenHelper extends SQLiteOpenHelper {

	private static String DATABASE_NAME = "database.db";
	private static int DATABASE_VERSION = 1;
	private static final boolean D = false;
	private static final String TAG = "TABLE_INFO";



	public DataBaseOpenHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
				
	}

	/**
	 * Lets callers pick the file name, cursor factory and version instead of the defaults.
	 */
	public DataBaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory f, int databaseVetsion) {

		super(context, name, f, databaseVetsion);		
		
	}	


	@Override
	public void onCreate(SQLiteDatabase db) {

	db.execSQL("CREATE TABLE " + DBSqlParame.SqlParames.TABLE_INFO + " ("
	+ DBSqlParame.SqlParames._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
	+ DBSqlParame.SqlParames.FPID + " INTEGER,"
	+ DBSqlParame.SqlParames.FINGER_NAME + " TEXT,"
	+ DBSqlParame.SqlParames.RESERVER + " TEXT,"
	+ DBSqlParame.SqlParames.FINGERDATA + " BLOB"
	+ ");");

	}

	/**
	 * Does nothing on a version change, so the schema stays as onCreate made it.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
