/*
 * Holds one direction of a route as read from a Cursor row: its headsign, direction id and shape
 * id, all kept as text.
 */
package com.evsazo.martadroid.domains;

import android.database.Cursor;

public class Direction {

	private String trip_headsign;
	private String direction_id;
	private String shape_id;

	public String getTrip_headsign() {
		return trip_headsign;
	}

	public void setTrip_headsign(String trip_headsign) {
		this.trip_headsign = trip_headsign;
	}

	public String getDirection_id() {
		return direction_id;
	}

	public void setDirection_id(String direction_id) {
		this.direction_id = direction_id;
	}

	public String getShape_id() {
		return shape_id;
	}

	public void setShape_id(String shape_id) {
		this.shape_id = shape_id;
	}

	/**
	 * Builds a direction from the cursor's current row; the ids are kept as text, as the next
	 * screens read them back with getStringExtra.
	 */
	public static Direction createDirectionFromCursor(Cursor c) {

		Direction direction = new Direction();

		// Each column must be in the query's projection, because getColumnIndex returns -1 for a
		// missing one. A direction id reads like "0" and a shape id like "211".
		direction.setTrip_headsign(c.getString(c.getColumnIndex("trip_headsign")));
		direction.setDirection_id(c.getString(c.getColumnIndex("direction_id")));
		direction.setShape_id(c.getString(c.getColumnIndex("shape_id")));

		return direction;
	}
}
