/*
 * Lazily creates one MartaDatabase helper per process from the application context on the first
 * get. Queries go to its readable database, while inserts, updates and deletes go to its writable
 * one.
 */
package com.evsazo.martadroid.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The app's one handle on its asset database, shared by GtfsHelper and MartaDataProvider.
 */
public class DataSource {

	/**
	 * The field is static, so the helper outlives every activity; get sets it only while it is
	 * null.
	 */
	private static DataSource	instance;
	private MartaDatabase		mSQLHelper;

	private DataSource(Context context) {
		// Using the application context keeps the helper from holding on to an activity.
		mSQLHelper = new MartaDatabase(context.getApplicationContext(), MartaDatabase.DATABASE_NAME, null,
				MartaDatabase.DATABASE_VERSION);
	}

	public static synchronized DataSource get(Context context) {
		if (instance == null) {
			instance = new DataSource(context);
		}
		return (instance);
	}

	public MartaDatabase getSQLHelper() {
		return (mSQLHelper);
	}

	public Cursor query(Context context, String table, String[] projection, String selection, String[] selectionArgs,
			String groupBy, String having, String sortOrder, Boolean distinct) {
		// distinct is unboxed to a boolean, so it must not be null; the null limit returns every
		// matching row.
		return (mSQLHelper.getReadableDatabase().query(distinct, table, projection, selection, selectionArgs, groupBy,
				having, sortOrder, null));
	}

	public Long insert(String table, String nullColumnHack, ContentValues values) {
		return (mSQLHelper.getWritableDatabase().insert(table, nullColumnHack, values));
	}

	public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
		return (mSQLHelper.getWritableDatabase().update(table, values, selection, selectionArgs));
	}

	public int delete(String table, String selection, String[] selectionArgs) {
		return (mSQLHelper.getWritableDatabase().delete(table, selection, selectionArgs));
	}

}
