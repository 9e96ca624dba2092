/*
 * Holds one stop as read from a Cursor row, with every field kept as text so the values pass
 * unchanged into intent extras and back out.
 */
package com.evsazo.martadroid.domains;

import android.database.Cursor;

public class Stop {

	private String stop_id;
	private String stop_name;
	/**
	 * Coordinates stay text, e.g. "33.7747"; a caller that needs a number parses it, as the
	 * trips-screen tests do with Double.valueOf.
	 */
	private String stop_lat;
	private String stop_lon;
	/**
	 * is_fav is text such as "false", not a boolean, so comparisons must use the string.
	 */
	private String is_fav;

	public String getStop_id() {
		return stop_id;
	}

	public void setStop_id(String stop_id) {
		this.stop_id = stop_id;
	}

	public String getStop_name() {
		return stop_name;
	}

	public void setStop_name(String stop_name) {
		this.stop_name = stop_name;
	}

	public String getStop_lat() {
		return stop_lat;
	}

	public void setStop_lat(String stop_lat) {
		this.stop_lat = stop_lat;
	}

	public String getStop_lon() {
		return stop_lon;
	}

	public void setStop_lon(String stop_lon) {
		this.stop_lon = stop_lon;
	}

	public String getIsFav() {
		return is_fav;
	}

	public void setIsFav(String is_fav) {
		this.is_fav = is_fav;
	}

	/**
	 * Builds a stop from the cursor's current row. Every column is kept as text: the trips screens
	 * read the coordinates and is_fav back with getStringExtra.
	 */
	public static Stop createStopFromCursor(Cursor c) {

		Stop stop = new Stop();

		// Each column must be in the projection, because getColumnIndex returns -1 for a missing
		// one.
		stop.setStop_id(c.getString(c.getColumnIndex("stop_id")));
		stop.setStop_name(c.getString(c.getColumnIndex("stop_name")));
		stop.setStop_lat(c.getString(c.getColumnIndex("stop_lat")));
		stop.setStop_lon(c.getString(c.getColumnIndex("stop_lon")));
		stop.setIsFav(c.getString(c.getColumnIndex("is_fav")));

		return stop;
	}
}
