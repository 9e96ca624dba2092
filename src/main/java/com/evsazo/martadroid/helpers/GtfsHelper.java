/*
 * Static query helpers over the transit database. Most methods open the shared readable database
 * from DataSource, while the route lookups go through the routes content provider. Each method
 * runs one SQL query with bound arguments, turns every row into a domain object through that
 * type's cursor factory, and closes the cursor in a finally block. An empty result gives an empty
 * list, or "" from getShapeId. The departure-style lookups chain calls: each stop row is grouped
 * by name, getStopIdFromStopName collects every stop id sharing that name, and getRouteForStop
 * finds the routes serving any of those ids. changeFav writes a stop's is_fav text.
 */
package com.evsazo.martadroid.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.evsazo.martadroid.R;
import com.evsazo.martadroid.domains.DepartureRoute;
import com.evsazo.martadroid.domains.DepartureStop;
import com.evsazo.martadroid.domains.Direction;
import com.evsazo.martadroid.domains.RailTrip;
import com.evsazo.martadroid.domains.Route;
import com.evsazo.martadroid.domains.Shape;
import com.evsazo.martadroid.domains.Stop;
import com.evsazo.martadroid.provider.DataSource;
import com.evsazo.martadroid.provider.MartaDatabase;
import com.evsazo.martadroid.resolver.RoutesColumns;
import com.evsazo.martadroid.utils.Logger;
import com.evsazo.martadroid.utils.Utility;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GtfsHelper {

	public static List<Route> getRoutes(Context context, String routeType) {
		List<Route> routes = new ArrayList<Route>();

		final String[] selectionArgs = new String[] { routeType };
		// With a null selection, the query asks the provider for all routes, ordered by
		// route_type.
		Cursor c = context.getContentResolver().query(
				RoutesColumns
						.getCONTENT_URI(context
								.getString(R.string.content_provider_authority)),
				null, null, null, "route_type");

		// The finally block closes the cursor on both the early empty return and the normal
		// return.
		try {
			if (c.getCount() == 0) {
				return routes;
			}

			while (c.moveToNext()) {
				routes.add(Route.createRouteFromCursor(c));
			}

			return routes;
		} finally {
			c.close();
		}

	}

	public static List<Route> getRoutesForMap(Context context, String routeType) {
		List<Route> routes = new ArrayList<Route>();

		// Unlike getRoutes, this query keeps only rows whose route_type equals the given value.
		String selection = "route_type = ? ";
		final String[] selectionArgs = new String[] { routeType };
		Cursor c = context.getContentResolver().query(
				RoutesColumns
						.getCONTENT_URI(context
								.getString(R.string.content_provider_authority)),
				null, selection, selectionArgs, "route_type");

		try {
			if (c.getCount() == 0) {
				return routes;
			}

			while (c.moveToNext()) {
				routes.add(Route.createRouteFromCursor(c));
			}

			return routes;
		} finally {
			c.close();
		}

	}

	public static List<Direction> getDirections(Context context, String route_id) {
		List<Direction> directions = new ArrayList<Direction>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		// DISTINCT keeps one row per headsign, direction and shape combination. One direction_id
		// can therefore give more than one Direction if its rows carry different shapes.
		String query = "SELECT DISTINCT directions.trip_headsign, directions.direction_id,shape_id FROM directions WHERE directions.route_id = ?";

		String[] selectionArgs = new String[] { route_id };
		Cursor c = readDB.rawQuery(query, selectionArgs);

		try {
			if (c.getCount() == 0) {
				return directions;
			}

			while (c.moveToNext()) {
				directions.add(Direction.createDirectionFromCursor(c));
			}
			return directions;

		} finally {
			c.close();
		}

	}

	public static List<Stop> getStops(Context context, String route_id,
			String direction_id) {
		List<Stop> stops = new ArrayList<Stop>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		// The join with stops supplies coordinates and the favorite flag, and DISTINCT drops
		// repeated stop rows for the route and direction.
		String query = "SELECT DISTINCT stops_by_route.stop_name, stops_by_route.stop_id, stop_lat, stop_lon, is_fav FROM stops_by_route INNER JOIN stops ON stops.stop_id = stops_by_route.stop_id WHERE stops_by_route.route_id = ? AND stops_by_route.direction_id = ?";

		String[] selectionArgs = new String[] { route_id, direction_id };
		Cursor c = readDB.rawQuery(query, selectionArgs);

		try {
			if (c.getCount() == 0) {
				return stops;
			}

			while (c.moveToNext()) {
				stops.add(Stop.createStopFromCursor(c));
			}
			return stops;

		} finally {
			c.close();
		}

	}

	public static String getShapeId(Context context, String tripId) {
		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		String query = "SELECT DISTINCT shape_id FROM trips WHERE  trips.trip_id = ?";

		String[] selectionArgs = new String[] { tripId };
		Cursor c = readDB.rawQuery(query, selectionArgs);

		try {
			// With no matching trip the result is an empty string, not null. Otherwise the first
			// row's shape_id is returned.
			if (c.getCount() == 0) {
				return "";
			}

			c.moveToFirst();
			return c.getString(c.getColumnIndex("shape_id"));

		} finally {
			c.close();
		}
	}

	public static List<Object> getShapes(Context context, String shapeId) {
		List<Object> shapes = new ArrayList<Object>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		// Points come from shapes joined to route_shapes, and the argument is bound to
		// route_shapes.route_id. The rows therefore cover every shape linked to that id.
		String query = "SELECT DISTINCT shape_pt_lat, shape_pt_lon, shapes.shape_id FROM shapes INNER JOIN route_shapes ON route_shapes.shape_id = shapes.shape_id WHERE route_shapes.route_id = ? ";

		String[] selectionArgs = new String[] { shapeId };
		Cursor c = readDB.rawQuery(query, selectionArgs);
		try {
			if (c.getCount() == 0) {
				return shapes;
			}

			while (c.moveToNext()) {
				shapes.add(Shape.createShapeFromCursor(c));
			}
			return shapes;

		} finally {
			c.close();
		}
	}

	public static List<Object> getRailTrips(Context context, String route_id,
			String direction_id, String stop_id) {
		List<Object> railTrips = new ArrayList<Object>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		// The time window and the service id come from Utility. arrival_time is compared as text
		// against both bounds, and both bounds are exclusive.
		String firstTime = Utility.getCurrentFirstTime();
		String secondTime = Utility.getCurrentLastTime();
		String serviceId = Utility.getServiceId();

		// Keeps at most the 20 earliest arrivals inside the window.
		String query = "SELECT trip_headsign, arrival_time, trip_id FROM  rail_trips WHERE  stop_id = ? AND arrival_time > ? AND arrival_time < ? AND direction_id = ? AND service_id = ? ORDER BY arrival_time LIMIT 20";

		final String[] selectionArgs = new String[] { stop_id, firstTime,
				secondTime, direction_id, serviceId };
		Cursor c = readDB.rawQuery(query, selectionArgs);

		try {
			if (c.getCount() == 0) {
				return railTrips;
			}

			while (c.moveToNext()) {
				railTrips.add(RailTrip.createRailTripFromCursor(c));
			}
			return railTrips;

		} finally {
			c.close();
		}
	}

	public static List<Object> getRailTripsByStopName(Context context,
			String route_id, String direction_id, String stop_name) {
		List<Object> railTrips = new ArrayList<Object>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		String firstTime = Utility.getCurrentFirstTime();
		String secondTime = Utility.getCurrentLastTime();
		String serviceId = Utility.getServiceId();

		// Works like getRailTrips but matches on stop_name, so every platform sharing that name
		// contributes trips.
		String query = "SELECT trip_headsign, arrival_time, trip_id FROM  rail_trips WHERE  stop_name = ? AND arrival_time > ? AND arrival_time < ? AND direction_id = ? AND service_id = ? ORDER BY arrival_time LIMIT 20";

		final String[] selectionArgs = new String[] { stop_name, firstTime,
				secondTime, direction_id, serviceId };
		Cursor c = readDB.rawQuery(query, selectionArgs);

		try {
			if (c.getCount() == 0) {
				return railTrips;
			}

			while (c.moveToNext()) {
				railTrips.add(RailTrip.createRailTripFromCursor(c));
			}
			return railTrips;

		} finally {
			c.close();
		}
	}

	public static ArrayList<DepartureStop> getClosestStops(Context context,
			Double mLat, Double mLon) {
		ArrayList<DepartureStop> stops = new ArrayList<DepartureStop>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		// Orders stops by the sum of the absolute latitude and longitude differences in degrees.
		// For example, a stop 0.01 north and 0.02 east of the point scores 0.03. GROUP BY
		// stop_name keeps one row per name, and LIMIT caps the list at 50.
		String query = "SELECT stop_lat, stop_lon, stop_name, stop_id, stop_code, is_fav  FROM stops GROUP BY stop_name ORDER BY abs(stop_lat - (?)) + abs( stop_lon - (?)) LIMIT 50";

		String[] selectionArgs = new String[] { String.valueOf(mLat),
				String.valueOf(mLon) };
		Cursor cursor = readDB.rawQuery(query, selectionArgs);
		try {
			if (cursor.getCount() == 0) {
				return stops;
			}

			while (cursor.moveToNext()) {
				DepartureStop stop = DepartureStop.createStopFromCursor(cursor);
				// Each stop costs two more queries: one for all ids sharing its name and one for
				// the routes at those ids.
				stop.setStopIds(getStopIdFromStopName(context,
						stop.getStopName()));
				stop.setRoutes(getRouteForStop(context, stop.getStopIds()));
				stops.add(stop);
			}
			return stops;

		} finally {
			cursor.close();
		}
	}

	public static ArrayList<String> getStopIdFromStopName(Context context,
			String stopName) {
		ArrayList<String> stopIds = new ArrayList<String>();
		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		String query = "SELECT DISTINCT stop_id FROM stops WHERE stop_name = ?";

		String[] selectionArgs = new String[] { stopName };
		Cursor cursor = readDB.rawQuery(query, selectionArgs);
		try {
			if (cursor.getCount() == 0) {
				return stopIds;
			}

			while (cursor.moveToNext()) {
				stopIds.add(cursor.getString(cursor.getColumnIndex("stop_id")));
			}
			return stopIds;

		} finally {
			cursor.close();
		}
	}

	public static ArrayList<DepartureRoute> getRouteForStop(Context context,
			ArrayList<String> stopId) {
		ArrayList<DepartureRoute> routes = new ArrayList<DepartureRoute>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		// Builds one placeholder per stop id, joined by OR. For example, two ids give " stop_id =
		// ? OR  stop_id = ? ". The placeholder count matches selectionArgs because both come from
		// the same list.
		StringBuffer whereC = new StringBuffer();
		for (int i = 0; i < stopId.size(); i++) {
			if (i == stopId.size() - 1) {
				whereC.append(" stop_id = ? ");
			} else {
				whereC.append(" stop_id = ? OR ");
			}
		}

		// GROUP BY route_short_name returns each route once, even when it serves several of the
		// ids.
		String query = "SELECT DISTINCT route_short_name FROM routes_by_stops WHERE "
				+ whereC.toString() + " GROUP BY route_short_name";

		String[] selectionArgs = stopId.toArray(new String[0]);
		Logger.d("SELECTION", String.valueOf(selectionArgs.length));
		Logger.d("WHERE", whereC.toString());
		Cursor cursor = readDB.rawQuery(query, selectionArgs);
		try {
			if (cursor.getCount() == 0) {
				return routes;
			}

			while (cursor.moveToNext()) {
				routes.add(DepartureRoute.createRouteFromCursor(cursor));
			}
			return routes;

		} finally {
			cursor.close();
		}

	}

	public static ArrayList<DepartureStop> getFavStops(Context context) {
		ArrayList<DepartureStop> stops = new ArrayList<DepartureStop>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		String query = "SELECT stop_lat, stop_lon, stop_name, stop_id, stop_code, is_fav FROM stops WHERE is_fav = ?";

		// is_fav is stored as text, so favorites are matched against the string "true".
		String[] selectionArgs = new String[] { "true" };
		Cursor cursor = readDB.rawQuery(query, selectionArgs);
		try {
			if (cursor.getCount() == 0) {
				return stops;
			}

			while (cursor.moveToNext()) {
				DepartureStop stop = DepartureStop.createStopFromCursor(cursor);
				stop.setStopIds(getStopIdFromStopName(context,
						stop.getStopName()));
				stop.setRoutes(getRouteForStop(context, stop.getStopIds()));
				stops.add(stop);
			}
			return stops;

		} finally {
			cursor.close();
		}

	}

	public static void changeFav(Context context, String stop_id, String isFav,
			String stopName) {
		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		SQLiteDatabase readDB = db.getReadableDatabase();

		ContentValues values = new ContentValues();
		// The current value decides the direction: "true" is set to "false", and any other value
		// is set to "true". Each branch logs an analytics event with the stop name and shows a
		// short toast.
		if (isFav.equals("true")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("stop_name", stopName);
			FlurryAgent.logEvent("Stop Removed", map);
			values.put("is_fav", "false");
			Toast.makeText(context, "Favorite removed", Toast.LENGTH_SHORT)
					.show();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("stop_name", stopName);
			FlurryAgent.logEvent("Stop Added", map);
			values.put("is_fav", "true");
			Toast.makeText(context, "Favorite added", Toast.LENGTH_SHORT)
					.show();
		}

		String whereC = "stop_id = ?";
		String[] whereA = new String[] { stop_id };
		// The update touches only rows whose stop_id equals the given id, and the number of
		// changed rows is logged.
		int updated = readDB.update("stops", values, whereC, whereA);
		Logger.d("UPDATED", String.valueOf(updated));
	}

	public static ArrayList<DepartureStop> getSearchStops(Context context,
			String search) {
		ArrayList<DepartureStop> stops = new ArrayList<DepartureStop>();

		DataSource source = DataSource.get(context);
		MartaDatabase db = source.getSQLHelper();
		// Wrapping the term in % lets LIKE match it anywhere in the name, id or code. For example,
		// "park" matches any stop_name containing it. SQLite LIKE ignores case for ASCII letters.
		String searchParams = "%" + search + "%";
		SQLiteDatabase readDB = db.getReadableDatabase();

		String query = "SELECT stop_lat, stop_lon, stop_name, stop_id, stop_code, is_fav  FROM stops WHERE stop_name LIKE ? OR stop_id LIKE ? OR stop_code LIKE ? GROUP BY stop_name";

		String[] selectionArgs = new String[] { searchParams, searchParams,
				searchParams };
		Cursor cursor = readDB.rawQuery(query, selectionArgs);
		try {
			if (cursor.getCount() == 0) {
				return stops;
			}

			while (cursor.moveToNext()) {
				DepartureStop stop = DepartureStop.createStopFromCursor(cursor);
				// The ids are fetched once and reused for both setStopIds and the route lookup.
				ArrayList<String> stopIds = getStopIdFromStopName(context,
						stop.getStopName());
				stop.setStopIds(stopIds);
				stop.setRoutes(getRouteForStop(context, stopIds));
				stops.add(stop);
			}
			return stops;

		} finally {
			cursor.close();
		}
	}

}
