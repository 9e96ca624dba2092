/*
 * Opens a database packaged as an app asset through SQLiteAssetHelper, under the given name and
 * version.
 */
package com.evsazo.martadroid.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MartaDatabase extends SQLiteAssetHelper {

	static final String	DATABASE_NAME	= "marta_rail";
	static final int	DATABASE_VERSION= 1;

	public MartaDatabase(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, databaseName, null, version);
		// Any installed copy older than version is replaced by the asset copy instead of being
		// upgraded.
		setForcedUpgradeVersion(version);
	}

}
