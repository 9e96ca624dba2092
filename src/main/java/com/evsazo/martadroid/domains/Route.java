/*
 * Holds one route as read from a Cursor row, with all four columns kept as text;
 * RoutesSpinnerAdapter shows its short and long names.
 */
package com.evsazo.martadroid.domains;

import android.database.Cursor;

public class Route {

	private String route_id;
	private String route_short_name;
	private String route_long_name;
	/**
	 * This is compared as a string, so a check must match the text exactly, e.g. "3" and not the
	 * number 3.
	 */
	private String route_type;

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getRoute_short_name() {
		return route_short_name;
	}

	public void setRoute_short_name(String route_short_name) {
		this.route_short_name = route_short_name;
	}

	public String getRoute_long_name() {
		return route_long_name;
	}

	public void setRoute_long_name(String route_long_name) {
		this.route_long_name = route_long_name;
	}

	public String getRoute_type() {
		return route_type;
	}

	public void setRoute_type(String route_type) {
		this.route_type = route_type;
	}

	/**
	 * Builds a route from the cursor's current row; route_type is read as text ("1" rail, "3" bus).
	 */
	public static Route createRouteFromCursor(Cursor c) {

		Route route = new Route();

		// Each column must be in the projection, because getColumnIndex returns -1 for a missing
		// one.
		route.setRoute_id(c.getString(c.getColumnIndex("route_id")));
		route.setRoute_short_name(c.getString(c.getColumnIndex("route_short_name")));
		route.setRoute_long_name(c.getString(c.getColumnIndex("route_long_name")));
		route.setRoute_type(c.getString(c.getColumnIndex("route_type")));

		return route;
	}
}
