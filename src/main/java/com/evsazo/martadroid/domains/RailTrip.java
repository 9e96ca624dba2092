/*
 * Represents one scheduled rail trip at a stop, built from a cursor row holding the arrival time,
 * headsign and trip id. The route short name is not read from its own column. It is taken from the
 * headsign text, and the adherence starts empty so a later setter can fill it.
 */
package com.evsazo.martadroid.domains;

import android.database.Cursor;

public class RailTrip {

	private String arrival_time;
	private String route_short_name;
	private String trip_headsign;
	private String trip_id;
	private String adherance;
	
	public String getTrip_headsign() {
		return trip_headsign;
	}

	public void setTrip_headsign(String trip_headsign) {
		this.trip_headsign = trip_headsign;
	}

	public String getArrival_time() {
		return arrival_time;
	}

	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}

	public String getRoute_short_name() {
		return route_short_name;
	}

	public void setRoute_short_name(String route_short_name) {
		this.route_short_name = route_short_name;
	}

	public String getTrip_id() {
		return trip_id;
	}

	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}
	
	public String getAdherance() {
		return adherance;
	}

	public void setAdherance(String adherance) {
		this.adherance = adherance;
	}

	public static RailTrip createRailTripFromCursor(Cursor c) {

		RailTrip railTrip = new RailTrip();

		String trip_headsign = c.getString(
				c.getColumnIndex("trip_headsign"));
		// The route name is the headsign's first space-separated word: "GOLD DORAVILLE" gives
		// "GOLD". A headsign with no space gives the whole string back. A null headsign throws
		// NullPointerException here.
		String route_short_name = trip_headsign.split(" ")[0].trim();
		
		railTrip.setArrival_time(c.getString(
				c.getColumnIndex("arrival_time")
				));
		railTrip.setTrip_headsign(trip_headsign);
		railTrip.setRoute_short_name(route_short_name);
		railTrip.setTrip_id(c.getString(
				c.getColumnIndex("trip_id")
				));
		// Starts as an empty string rather than null, so code that reads it before setAdherance is
		// called gets "".
		railTrip.setAdherance("");
		
		return railTrip;
	}
}
