/*
 * A point on a drawn route shape: a latitude, a longitude, the shape it belongs to and its
 * position in that shape. Points come from a cursor row through createShapeFromCursor or from the
 * three-argument constructor.
 */
package com.evsazo.martadroid.domains;

import android.database.Cursor;

public class Shape {

	private double shape_pt_lat;
	private double shape_pt_lon;
	private int shape_pt_sequence;
	private int shape_id;

	public Shape() {

	}

	/**
	 * The sequence number is not set here, so it stays 0.
	 */
	public Shape(double slat, double slon, int sid) {
		shape_pt_lat = slat;
		shape_pt_lon = slon;
		shape_id = sid;
	}

	public double getShape_pt_lat() {
		return shape_pt_lat;
	}

	public void setShape_pt_lat(double shape_pt_lat) {
		this.shape_pt_lat = shape_pt_lat;
	}

	public double getShape_pt_lon() {
		return shape_pt_lon;
	}

	public void setShape_pt_lon(double shape_pt_lon) {
		this.shape_pt_lon = shape_pt_lon;
	}

	public int getShape_pt_sequence() {
		return shape_pt_sequence;
	}

	public void setShape_pt_sequence(int shape_pt_sequence) {
		this.shape_pt_sequence = shape_pt_sequence;
	}

	public int getShape_id() {
		return shape_id;
	}

	public void setShape_id(int shape_id) {
		this.shape_id = shape_id;
	}

	/**
	 * The columns are read as strings and parsed. A non-numeric value throws
	 * NumberFormatException, and a null value also fails. shape_pt_sequence is not read, so it
	 * stays 0 in shapes built here.
	 */
	public static Shape createShapeFromCursor(Cursor c) {
		Shape shape = new Shape();
		shape.setShape_id(Integer.valueOf(c.getString(c
				.getColumnIndex("shape_id"))));
		shape.setShape_pt_lat(Double.valueOf(c.getString(c
				.getColumnIndex("shape_pt_lat"))));
		shape.setShape_pt_lon(Double.valueOf(c.getString(c
				.getColumnIndex("shape_pt_lon"))));

		return shape;
	}

}
