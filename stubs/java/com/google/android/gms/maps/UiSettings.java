// Stand-in for Google Maps (no registry here has a usable form): keeps two settings.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean zoomControls;
	private boolean compass;
	/**
	 * Only stored; no controls are drawn.
	 */
	public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
	public void setCompassEnabled(boolean enabled) { compass = enabled; }
}
