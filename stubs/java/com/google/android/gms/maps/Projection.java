// Stand-in for Google Maps (no registry here has a usable form): gives the visible region.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
	private final VisibleRegion region;
	Projection(VisibleRegion region) { this.region = region; }
	public VisibleRegion getVisibleRegion() { return region; }
}
