/*
 * Names the routes table columns and builds the content URI that reaches that table through the
 * provider.
 */
package com.evsazo.martadroid.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

import com.evsazo.martadroid.provider.MartaDataProvider;

public class RoutesColumns implements BaseColumns {

	private RoutesColumns() {}

	public static final String	ROUTE_ID			= "route_id";
	public static final String	ROUTE_TYPE 			= "route_type";
	public static final String	ROUTE_SHORT_NAME 	= "route_short_name";
	public static final String	ROUTE_LONG_NAME 	= "route_long_name";


	public static Uri getCONTENT_URI(String authority) {
		Uri contentUri = Uri.withAppendedPath(Uri.parse("content://" + authority), MartaDataProvider.ROUTES_TABLE);
		return (contentUri);
	}

}
