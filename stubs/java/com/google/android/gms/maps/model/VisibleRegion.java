// Stand-in for Google Maps (no registry here has a usable form): the region the camera shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) { this.latLngBounds = latLngBounds; }
}
