// Stand-in for Google Maps (no registry here has a usable form): a lat/lng box.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * No check that south lies below north, which Maps enforces.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * Ignores boxes crossing the 180th meridian, which Maps handles.
	 */
	public boolean contains(LatLng p) {
		return southwest.latitude <= p.latitude && p.latitude <= northeast.latitude
				&& southwest.longitude <= p.longitude && p.longitude <= northeast.longitude;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2,
				(southwest.longitude + northeast.longitude) / 2);
	}

	public static final class Builder {
		private double south = 91, west = 181, north = -91, east = -181; // beyond any real point

		public Builder include(LatLng p) {
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
			return this;
		}

		public LatLngBounds build() {
			if (south > north) throw new IllegalStateException("nothing included");
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
