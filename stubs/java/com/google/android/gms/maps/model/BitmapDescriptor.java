// Stand-in for Google Maps (no registry here has a usable form): names a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;
	BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
	public int getResourceId() { return resourceId; }
}
