// Stand-in for Google Maps (no registry here has a usable form): a drawn line; copies its points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final int color;
	private List<LatLng> points = new ArrayList<LatLng>();

	public Polyline(PolylineOptions options) { color = options.getColor(); }

	public void setPoints(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); }
	public List<LatLng> getPoints() { return points; }
	public int getColor() { return color; }
}
