// Stand-in for Google Maps (no registry here has a usable form): what a line is built from.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
	private int color = 0xFF000000;

	public PolylineOptions color(int color) { this.color = color; return this; }
	public int getColor() { return color; }
}
