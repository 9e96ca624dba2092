/*
 * Holds shared string constants: database column keys, direction labels, the real-time service
 * address with its field keys, query-string punctuation, and bus endpoint paths with shape point
 * keys. The values are plain literals with no code, so any key used across classes must match the
 * strings in the column classes exactly.
 */
package com.evsazo.martadroid.utils;

public class Constants {

	/**
	 * These repeat the strings in RailTripColumns and RoutesColumns, so a renamed column must be
	 * changed in each class, since none of them refers to another.
	 */
	public static final String	ROUTE_ID			= "route_id";
	public static final String	ROUTE_SHORT_NAME 	= "route_short_name";
	public static final String	TRIP_ID 			= "trip_id";
	public static final String	TRIP_HEADSIGN 		= "trip_headsign";
	public static final String	SERVICE_ID 			= "service_id";
	public static final String	SHAPE_ID 			= "shape_id";
	public static final String	DIRECTION_ID 		= "direction_id";
	public static final String	STOP_ID 			= "stop_id";
	public static final String	STOP_NAME 			= "stop_name";
	public static final String	ARR_HI 				= "arr_hi";
	public static final String	ARR_LO 				= "arr_lo";
	public static final String	ARRIVAL_TIME 		= "arrival_time";
	public static final String	EASTBOUND 			= "Eastbound";
	public static final String	NORTHBOUND 			= "Northbound";
	public static final String	WESTBOUND 			= "Westbound";
	public static final String	SOUTHBOUND 			= "Southbound";

	/**
	 * Ends with a slash so that a path piece such as REAL_TIME_BUS_BY_ROUTE, which also ends in
	 * one, can be appended directly.
	 */
	public static final String	REAL_TIME_URL 				= "http://developer.itsmarta.com/BRDRestService/BRDRestService.svc/";
	public static final String	REAL_TIME_BUS_BY_ROUTE 		= "GetBusByRoute/";

	/**
	 * These keys are uppercase, unlike the lowercase column keys above, so the two sets are not
	 * interchangeable.
	 */
	public static final String	REAL_TIME_VEHICLE 			= "VEHICLE";
	public static final String	REAL_TIME_ROUTE 			= "ROUTE";
	public static final String	REAL_TIME_DIRECTION 		= "DIRECTION";
	public static final String	REAL_TIME_MSGTIME 			= "MSGTIME";
	public static final String	REAL_TIME_LATITUDE 			= "LATITUDE";
	public static final String	REAL_TIME_LONGITUDE 		= "LONGITUDE";
	public static final String	REAL_TIME_ADHERENCE 		= "ADHERENCE";
	public static final String	REAL_TIME_STOPID 			= "STOPID";
	public static final String	REAL_TIME_TRIPID 			= "TRIPID";
	public static final String	REAL_TIME_TIMEPOINT 		= "TIMEPOINT";

	public static final String	IS_BY_STOP_NAME				= "IS_BY_STOP_NAME";

	public static final String	AMPERSAND					= "&";
	public static final String	EQUALS						= "=";
	public static final String	GREATER_THAN				= ">";
	public static final String	LESS_THAN					= "<";


	// Bus Strings
	public static final String	BUS_URL 					= "http://transit-data.example/marta_db/";
	/**
	 * Each endpoint ends in a question mark so that parameters joined with EQUALS and AMPERSAND
	 * can follow, as in key=value&key=value.
	 */
	public static final String	GET_BUS_DIRECTIONS 			= "get_directions.php?";
	public static final String	GET_BUS_STOP_TIMES 			= "get_stop_times.php?";
	public static final String	GET_BUS_STOP_TIMES_BY_NAME	= "get_stop_times_by_stopname.php?";
	public static final String	GET_SHAPES					= "get_shape_points.php?";

	public static final String	SHAPE_PT_LAT				= "shape_pt_lat";
	public static final String	SHAPE_PT_LON				= "shape_pt_lon";
	public static final String	SHAPE_PT_SEQUENCE			= "shape_pt_sequence";

	public static final String	GET_BUS_STOPS_FROM_ROUTE	= "get_stops_from_route.php?";

}
