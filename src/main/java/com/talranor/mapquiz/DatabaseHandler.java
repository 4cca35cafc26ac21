/*
 * Keeps a few integer settings, each under an integer id, in one SQLite table that is filled with
 * default rows when the database is first created. checkID reads the value for an id and falls
 * back to 0. updateID overwrites the value of a row that already exists. A version change drops
 * the table and recreates it, so any stored values go back to their defaults.
 */
package com.talranor.mapquiz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public class DatabaseHandler extends SQLiteOpenHelper {

	// Database Name
	private static final String DATABASE_NAME = "vmq_Config";

	// Database version
	private static final int DATABASE_VERSION = 1;
	
	// Config table name
    private static final String TABLE_CONFIG = "vmq_config";
    // Config table column names
    private static final String KEY_ID = "cf_id";
    private static final String KEY_VALUE = "cf_value";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Neither column is declared unique or as a key, so checkID reads whichever matching row
		// the cursor returns first.
		String CREATE_CONFIG = "CREATE TABLE " + TABLE_CONFIG + "("
				+ KEY_ID + " INTEGER, "+ KEY_VALUE + " INTEGER)";
	    db.execSQL(CREATE_CONFIG);

	    // Insert default data for DB
	    String VN_US = "0";
	    // Id 1 defaults to 0 when the device locale's country is "VN" and to 1 for any other
	    // country, including an empty country code.
	    if (!Locale.getDefault().getCountry().equals("VN")) {
	    	VN_US = "1";
	    }
	    db.execSQL("" +
                   "INSERT INTO "+ TABLE_CONFIG + " (" + KEY_ID + ", " + KEY_VALUE + ") " +
                   "VALUES (1, "+ VN_US +")"
                  );
	    // Ids 2 and 11 to 14 all start at 0; other ids have no row until something inserts one.
	    db.execSQL("INSERT INTO "+ TABLE_CONFIG + " (" + KEY_ID + ", " + KEY_VALUE + ") VALUES (2, 0)");
	    db.execSQL("INSERT INTO "+ TABLE_CONFIG + " (" + KEY_ID + ", " + KEY_VALUE + ") VALUES (11, 0)");
	    db.execSQL("INSERT INTO "+ TABLE_CONFIG + " (" + KEY_ID + ", " + KEY_VALUE + ") VALUES (12, 0)");
	    db.execSQL("INSERT INTO "+ TABLE_CONFIG + " (" + KEY_ID + ", " + KEY_VALUE + ") VALUES (13, 0)");
	    db.execSQL("INSERT INTO "+ TABLE_CONFIG + " (" + KEY_ID + ", " + KEY_VALUE + ") VALUES (14, 0)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	     // Dropping before onCreate avoids a "table already exists" error, at the cost of every
	     // saved setting.
	     db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIG);
	     onCreate(db);
	}
	
	int checkID(int id){
	    SQLiteDatabase sdb = this.getReadableDatabase();
	    
	    String[] selections = new String[] { KEY_VALUE };
        String selectionArgs = String.valueOf(id);
	     Cursor cursor = sdb.query(TABLE_CONFIG, 
	            selections,
	            KEY_ID + "=?",
	            new String[] { selectionArgs },
	            null, // don't group the rows
	            null, // don't filter by row groups
	            null,
	            null);
	     int val=0;
	     // With no row for the id, val stays 0, so a missing id reads the same as a stored 0.
	     if(cursor.getCount()>0){
	    	 cursor.moveToFirst();
	    	 val=cursor.getInt(0);
	    	 
	     }
	     sdb.close();
	     cursor.close();
	     return val;
	}
	
	void updateID(int InID, int InValue){
	    SQLiteDatabase sdb = this.getReadableDatabase();
	    //SQL command for the update
	    sdb.execSQL("UPDATE "+ TABLE_CONFIG +" SET "+ KEY_VALUE +"="+ InValue+" WHERE "+ KEY_ID +"=" + InID);
	}
}
