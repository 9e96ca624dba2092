/*
 * Names the columns of rows read from the provider's stop_times path and builds that path's
 * content URI. The private constructor leaves the class as a holder of constants.
 */
package com.evsazo.martadroid.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

import com.evsazo.martadroid.provider.MartaDataProvider;

public class RailTripColumns implements BaseColumns {

	private RailTripColumns() {}

	public static final String	TRIP_ID 			= "trip_id";
	public static final String	ROUTE_SHORT_NAME 	= "route_short_name";
	public static final String	TRIP_HEADSIGN 		= "trip_headsign";
	public static final String	SERVICE_ID 			= "service_id";
	public static final String	SHAPE_ID 			= "shape_id";
	public static final String	DIRECTION_ID 		= "direction_id";
	public static final String	ARRIVAL_TIME		= "arrival_time";
	public static final String	STOP_NAME 			= "stop_name";
	public static final String	STOP_ID 			= "stop_id";
	public static final String	ROUTE_ID 			= "route_id";
	public static final String	STOP_SEQUENCE		= "stop_sequence";
	public static final String	IS_FAV 				= "is_fav";
	public static final String	STOP_LAT			= "stop_lat";
	public static final String	STOP_LON			= "stop_lon";


	public static Uri getCONTENT_URI(String authority, Boolean isDistinct) {
		Uri contentUri = Uri.withAppendedPath(Uri.parse("content://" + authority), MartaDataProvider.STOP_TIMES_TABLE);
		return (contentUri);
	}

}
