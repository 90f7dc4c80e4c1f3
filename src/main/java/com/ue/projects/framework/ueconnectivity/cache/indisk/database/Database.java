/*
 * Keeps a string cache in a SQLite table named cachetable, keyed by id_item, with a last-modified
 * time, an insertion time and a recycle flag for each row. Each public method opens the database,
 * runs one insert or query, and closes it again, so no connection stays open between calls. One
 * shared instance comes from getInstance, and the nested helper builds or rebuilds the schema from
 * the configuration statements.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {
	private static String TAG = "Database";

	private static Database INSTANCE;

	/**
	 * The context passed on the first call builds the instance; any context passed on a later call
	 * is ignored.
	 */
	public static Database getInstance(Context _context){
		if (INSTANCE == null)
			INSTANCE = new Database(_context);

		return INSTANCE;
	}
	
	//Database properties
	private final static int MAX_REGISTROS = 20;
	/**
	 * Ten days in milliseconds: 10 × 24 × 60 × 60 × 1000 = 864,000,000, which still fits in an
	 * int.
	 */
	private final static int MAX_TIME_IN_CACHE = 10 * 24 * 60 * 60 * 1000;

	//Gestion de la base de datos
    private SQLiteDatabase db;
    private DBOpenHelper dbHelper;
    
    public Database(Context _context) {
    	this.dbHelper = new DBOpenHelper(_context, "persistentcache.db", null, 1);
    }
        
    private void open(){        
        try{
            db = dbHelper.getWritableDatabase();
            db.execSQL("PRAGMA foreign_keys=ON;");
        }catch(SQLiteException ex){
            db = dbHelper.getReadableDatabase();
        }        
    }
 
    private void close(){
        db.close();
    }
    
    public void putString(String key, String string, long lastTimeModified, boolean hasToRecycle){
    	open();
    	put(key, string, lastTimeModified, hasToRecycle);    	
    	close();    	
    }
    
    private void put(String key, String string, long lastTimeModified, boolean hasToRecycle){
        open();
        
        ContentValues cv = new ContentValues();
        cv.put("id_item", key);
        cv.put("value", string);
        cv.put("lasttimemodificatiion", lastTimeModified);
        cv.put("insertiontime", System.currentTimeMillis());
        cv.put("recycle", hasToRecycle ? 1 : 0);
        
        try{
        	// CONFLICT_REPLACE turns a constraint conflict into a replacement of the old row
        	// rather than an error. Any other SQLite error is logged and the write is dropped.
        	db.insertWithOnConflict("cachetable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (SQLiteException e) {
			Log.d(TAG, "[" + TAG + "][cache database]: SQLite Error");
			e.printStackTrace();
		}
        close();
    }
    
    public long getLastTimeModified(String key) {
    	open();
    	
    	String[] columns = { "lasttimemodificatiion" };    	
    	Cursor c = db.query("cachetable", columns, "id_item=?", new String[] { key }, null, null, null);   		
    	
		// Returns 0 when no row has this key, so callers can't tell a missing entry from a stored
		// time of 0.
		long lastTimeModified = 0;
		
		if (c.getCount() > 0) {
			c.moveToFirst();
			lastTimeModified = c.getLong(0);
		}
		
		c.close();
    	close();
		return lastTimeModified;
    }
    
    public String getString(String key){
    	open();
    	
    	String[] columns = { "value" };
    	
    	Cursor c = db.query("cachetable", columns, "id_item=?", new String[] { key }, null, null, null);
    	
    	// Stays null when the key has no row, which is how a cache miss is reported to the caller.
    	String string = null;
    	
    	if (c.getCount() > 0){
    		c.moveToFirst();
    		string = c.getString(0);
    	}    	
    	
    	c.close();
    	close();
    	
    	return string;    	
    }
    
    private void purgeIfNeeded(){
    	//Delete the older than 10 days
		db.delete("cachetable", "? < ?", new String[] {"insertiontime", String.valueOf(System.currentTimeMillis() - MAX_TIME_IN_CACHE)});
		
		//Delete the oldest recyclable register when there are too many of them
		Cursor c = db.query("cachetable", new String[] {"id_item"}, "recycle = 1", null, null, null, "insertiontime");	

		if (c.getCount() >= MAX_REGISTROS){
			c.moveToFirst();
			String key = c.getString(0);
			db.delete("cachetable", "id_item = ?", new String[] { key });
		}				
    }
    
	private static class DBOpenHelper extends SQLiteOpenHelper{
		
		public DBOpenHelper (Context _context, String nom, SQLiteDatabase.CursorFactory factory, int version) {
			super(_context, nom, factory, version);
		}
		
		@Override
		public void onCreate(SQLiteDatabase _db) {      
	        for (String query : DatabaseConfiguration.creates) {
	        	_db.execSQL(query);
	        }
		}

		/**
		 * Drops every listed table and then recreates the schema, so any version change discards
		 * all cached data.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {			      	
			for (String table : DatabaseConstants.tables) {
				_db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(_db);
		}
	}
}
