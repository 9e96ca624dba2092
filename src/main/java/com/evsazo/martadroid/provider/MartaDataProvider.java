/*
 * Exposes the app's schedule tables through a content provider. Each request URI is mapped to a
 * table name, and the call is passed to the shared DataSource. onCreate must run first, because it
 * fills the static context, authority, URI matcher and DataSource that the other methods use.
 * matchUri also resets mIsDistinct, which query reads right after it. Writes notify the content
 * resolver and query cursors watch their URI, so open cursors learn of changes.
 */
package com.evsazo.martadroid.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.evsazo.martadroid.R;

public class MartaDataProvider extends ContentProvider {
	public static final String	SHAPE_TABLE			= "shapes_table";
	public static final String	STOP_TIMES_TABLE	= "stop_times";
	public static final String	RAIL_TRIPS_TABLE	= "rail_trips";
	public static final String	ROUTES_TABLE		= "routes";
	public static final String	DIRECTIONS_TABLE	= "directions";
	public static final String	STOPS_BY_ROUTE_TABLE= "stops_by_route";

	/**
	 * Match codes returned by uriMatcher must be unique and none may be 0, because 0 is the code
	 * the matcher was built with for its root.
	 */
	private static final int	STOP_TIMES			= 1;
	private static final int	ROUTES				= 2;
	private static final int	RAIL_TRIPS			= 3;
	private static final int	DIRECTIONS			= 4;
	private static final int	STOPS_BY_ROUTE		= 5;
	private static final int	SHAPES				= 6;

	private static final UriMatcher	uriMatcher		= new UriMatcher(0);

	private static DataSource		dataSource;
	private static String			authority;
	private static Context			context;
	/**
	 * Set again on every matchUri call, and true only when the URI matched none of the registered
	 * paths.
	 */
	private Boolean					mIsDistinct		= false;

	@Override
	public boolean onCreate() {
		context = getContext();
		authority = context.getString(R.string.content_provider_authority);
		initUriMatchers();
		dataSource = DataSource.get(context);
		return (true);
	}

	private String matchUri(Uri uri) {
		String dataLocation;
		mIsDistinct = false;
		switch (uriMatcher.match(uri)) {
			case STOP_TIMES:
				dataLocation = STOP_TIMES_TABLE;
				break;
			case ROUTES:
				dataLocation = ROUTES_TABLE;
				break;
			case RAIL_TRIPS:
				dataLocation = RAIL_TRIPS_TABLE;
				break;
			case DIRECTIONS:
				dataLocation = DIRECTIONS_TABLE;
				break;
			case STOPS_BY_ROUTE:
				dataLocation = STOPS_BY_ROUTE_TABLE;
				break;
			case SHAPES:
				dataLocation = SHAPE_TABLE;
				break;
			// Unregistered URIs, such as a table path with a row id appended, read stop_times and
			// set the distinct flag passed to query for this call only.
			default:
				mIsDistinct = true;
				dataLocation = STOP_TIMES_TABLE;
		}
		return (dataLocation);
	}

	private void initUriMatchers() {
		uriMatcher.addURI(authority, STOP_TIMES_TABLE, STOP_TIMES);
		uriMatcher.addURI(authority, RAIL_TRIPS_TABLE, RAIL_TRIPS);
		uriMatcher.addURI(authority, ROUTES_TABLE, ROUTES);
		uriMatcher.addURI(authority, DIRECTIONS_TABLE, DIRECTIONS);
		uriMatcher.addURI(authority, STOPS_BY_ROUTE_TABLE, STOPS_BY_ROUTE);
		uriMatcher.addURI(authority, SHAPE_TABLE, SHAPES);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String dataLocation = matchUri(uri);
		int count = dataSource.delete(dataLocation, selection, selectionArgs);
		context.getContentResolver().notifyChange(uri, null);
		return (count);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		try {
			String dataLocation = matchUri(uri);
			Long rowId = dataSource.insert(dataLocation, null, values);
			// A row id of 0 or less counts as failure: the SQLException thrown here is caught
			// below, so the caller gets null instead of a URI.
			if (rowId > 0) {
				// For a stop_times URI and row 42, the result is that URI with /42 appended, and
				// observers are notified on this row URI rather than on the table URI.
				result = ContentUris.withAppendedId(uri, rowId);
				context.getContentResolver().notifyChange(result, null);
			} else {
				throw (new SQLException("Failed to insert row for:\t" + uri));
			}
		} catch (SQLException ex) {}
		return (result);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String dataLocation = matchUri(uri);
		Cursor cursor = dataSource.query(context, dataLocation, projection, selection, selectionArgs, null, null, sortOrder, mIsDistinct);
		// Ties the cursor to the request URI, so its observers are told when delete or update
		// notify the same URI.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return (cursor);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String dataLocation = matchUri(uri);
		int count = 0;
		// Empty values skip the data source and return 0, but the change notification below is
		// still sent.
		if (values.size() > 0) {
			count = dataSource.update(dataLocation, values, selection, selectionArgs);
		}
		context.getContentResolver().notifyChange(uri, null);
		return (count);
	}

}
