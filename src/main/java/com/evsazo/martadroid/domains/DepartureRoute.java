/*
 * Holds one route short name read from a database cursor row.
 */
package com.evsazo.martadroid.domains;

import android.database.Cursor;

public class DepartureRoute {
	private String route_short_name;

	public String getRoute_short_name() {
		return route_short_name;
	}

	public void setRoute_short_name(String route_short_name) {
		this.route_short_name = route_short_name;
	}

	/**
	 * Expects the cursor to be positioned on a row with a "route_short_name" column. The value is
	 * read as a string, so a SQL NULL stays null.
	 */
	public static DepartureRoute createRouteFromCursor(Cursor c) {

		DepartureRoute route = new DepartureRoute();

		route.setRoute_short_name(c.getString(
				c.getColumnIndex("route_short_name")
				));
		
		return route;
	}
}
