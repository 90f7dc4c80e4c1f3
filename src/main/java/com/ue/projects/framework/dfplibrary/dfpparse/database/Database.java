/*
 * Stores per-slot ad timing in a local SQLite table named timingtable and exposes it through
 * static helpers. Each helper builds a fresh Database, opens it, runs one private query or write
 * and closes it, so no connection outlives a call. With a null context the helpers do nothing and
 * the getters return 0. The private instance methods rely on open() having set db first.
 * DBOpenHelper creates the schema from DatabaseConfiguration.creates; on a version change it drops
 * every table in DatabaseConstants.tables and rebuilds them, so stored timings are lost.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {

    private static String TAG = Database.class.getSimpleName();
	private SQLiteDatabase db;
	private DBOpenHelper dbHelper;

	/**
	 * Version 2 is passed to the helper; raising it makes onUpgrade wipe and recreate the tables.
	 */
	public Database(final Context _context) {
		dbHelper = new DBOpenHelper(_context, "DFP.db",
				null, 2);
    }

	public static void recycleAds(final Context context, final long unit_time, final long max_share_time) {
		if (context != null) {
			final Database db = new Database(context);
			db.open();
			db.recycleAds(unit_time, max_share_time);
			db.close();
		}
	}

	public static void setTimming(final Context context, final String id_section, final String ad_unit_type, final int position, final long time_gap, final long last_time) {
		if (context != null) {
			final Database db = new Database(context);
			db.open();
			db.setTimming(id_section, ad_unit_type, position, time_gap, last_time);
			db.close();
		}
	}

	public static long getTimming(final Context context,
									final String id_section, String ad_unit_type, int position) {
		long ret = 0;
		if (context != null) {
			final Database db = new Database(context);
			db.open();
			ret = db.getTimming(id_section, ad_unit_type, position);
			db.close();
		}
		return ret;
	}

	public static long getLastSharedTimming(final Context context) {
		long ret = 0;
		if (context != null) {
			final Database db = new Database(context);
			db.open();
			ret = db.getLastSharedTimming();
			db.close();
		}
		return ret;
	}

    private void open() {
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL("PRAGMA foreign_keys=ON;");
		} catch (SQLiteException ex) {
			db = dbHelper.getReadableDatabase();
		}
	}

    private void close() {
		db.close();
	}

    /**
     * With CONFLICT_REPLACE, a row that clashes with an existing one under the table's constraints
     * replaces it. SQLite errors are logged and swallowed, so callers get no failure signal.
     */
    private void setTimming(final String id_section, final String ad_unit_type, final int position, final long time_gap, final long last_time) {
		final ContentValues values = new ContentValues();
		values.put("id_section", id_section);
		values.put("ad_unit_type", ad_unit_type);
		values.put("position", position);
		values.put("time_gap", time_gap);
		values.put("last_time", last_time);
		try {
			db.insertWithOnConflict("timingtable", null,
					values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (SQLiteException ex) {
			Log.d(TAG, "[" + TAG + "][toggle_Fav]: SQLite Error");
			ex.printStackTrace();
		}
    }

	/**
	 * Returns last_time of the first row matching section, unit type and position, or 0 when no
	 * row matches.
	 */
	private long getTimming(final String id_section, final String ad_unit_type, final int position) {
		long res = 0;
		final Cursor cursor = db.query(
				"timingtable",
				new String[]{"last_time"},
				"id_section=? AND ad_unit_type=? AND position=?",
				new String[]{String.valueOf(id_section), String.valueOf(ad_unit_type), String.valueOf(position)},
				null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			res = cursor.getLong(0);
		}
		cursor.close();
		return res;
	}

	/**
	 * Reads the largest last_time across every row of the table, whatever its section or position.
	 */
	private long getLastSharedTimming() {
		long res = 0;
		final Cursor cursor = db.query(
				"timingtable",
				new String[]{"MAX(last_time)"},
				null,
				null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			res = cursor.getLong(0);
		}
		cursor.close();
		return res;

	}

	/**
	 * Both gaps are in seconds and are scaled by 1000 before being compared with millisecond
	 * timestamps; the values are concatenated into the SQL text.
	 */
	private void recycleAds(final long unit_time, final long max_share_time) {
		// Drop rows whose own gap and the shared gap (both in seconds) have expired
		final String where = "time_gap *1000 + last_time < "+unit_time+" AND "+
						max_share_time*1000+" + last_time < "+unit_time;
		// A row is deleted only when both windows have passed. Example: time_gap 30, last_time
		// 1,000,000, unit_time 1,040,000 and max_share_time 60 give 1,030,000 < 1,040,000, but
		// 1,060,000 is not below it, so the row stays.
		db.delete("timingtable",
				where,
				null);
	}

    private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(final Context context, final String name,
				final SQLiteDatabase.CursorFactory factory, final int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			Log.d("UE","oncreate database");
			for (final String sql : DatabaseConfiguration.creates) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
				final int newVersion) {
			Log.d("UE","onupgrade database");
			for (final String table : DatabaseConstants.tables) {
				db.execSQL("DROP TABLE IF EXISTS "
						+ String.valueOf(table));
            }
			onCreate(db);
		}
	}
}
