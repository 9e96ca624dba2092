/*
 * Holds one stop row read from a Cursor, plus two lists that the caller fills afterwards: the stop
 * ids that share its name and the routes that serve them. createStopFromCursor sets only the row's
 * columns. Both lists start empty rather than null, so callers can add to them directly or replace
 * them with the setters.
 */
package com.evsazo.martadroid.domains;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * One stop name on the departures and favorites lists, with every stop id of that name and the
 * routes that serve any of them.
 */
public class DepartureStop {

	private double stop_lat;
	private double stop_lon;
	private String stop_name;
	private String stop_id;
	private String stop_code;
	private String is_fav;
	private ArrayList<String> stopIds = new ArrayList<String>();
	private ArrayList<DepartureRoute> routes = new ArrayList<DepartureRoute>();

	public double getStopLat() {
		return stop_lat;
	}

	public double getStopLon() {
		return stop_lon;
	}

	public String getStopName() {
		return stop_name;
	}

	public String getStopId() {
		return stop_id;
	}

	public String getIsFav() {
		return is_fav;
	}

	public ArrayList<String> getStopIds() {
		return stopIds;
	}

	/**
	 * The caller's list is stored by reference, so later changes the caller makes to it show
	 * through here.
	 */
	public void setStopIds(ArrayList<String> stopIds) {
		this.stopIds = stopIds;
	}

	public ArrayList<DepartureRoute> getRoutes() {
		return routes;
	}

	public void setRoutes(ArrayList<DepartureRoute> routes) {
		this.routes = routes;
	}

	/**
	 * Reads the columns the stop queries select. The coordinates are doubles, as the trips screen
	 * reads them back with getDoubleExtra; is_fav stays text.
	 */
	public static DepartureStop createStopFromCursor(Cursor c) {

		DepartureStop stop = new DepartureStop();

		// Each named column must be in the cursor's projection, because getColumnIndex returns -1
		// for a missing one.
		stop.stop_lat = c.getDouble(c.getColumnIndex("stop_lat"));
		stop.stop_lon = c.getDouble(c.getColumnIndex("stop_lon"));
		stop.stop_name = c.getString(c.getColumnIndex("stop_name"));
		stop.stop_id = c.getString(c.getColumnIndex("stop_id"));
		stop.stop_code = c.getString(c.getColumnIndex("stop_code"));
		stop.is_fav = c.getString(c.getColumnIndex("is_fav"));

		return stop;
	}
}
