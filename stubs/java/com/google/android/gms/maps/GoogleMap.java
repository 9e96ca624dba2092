// Stand-in for Google Maps (no registry here has a usable form):
// draws nothing; keeps the camera, lines and markers for tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public interface CancelableCallback {}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng target = new LatLng(0, 0);
	private float zoom;
	private LatLngBounds bounds;

	GoogleMap() {}

	public UiSettings getUiSettings() { return uiSettings; }

	/**
	 * The visible region is just the camera target point, not a screen area as in Maps.
	 */
	public Projection getProjection() {
		return new Projection(new VisibleRegion(new LatLngBounds(target, target)));
	}

	/**
	 * Moves at once, ignoring the duration and never calling back, unlike Maps.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
	}

	// A bounds update keeps the zoom.
	public void moveCamera(CameraUpdate update) {
		target = update.target;
		if (update.bounds != null) bounds = update.bounds;
		else zoom = update.zoom;
	}

	public void clear() { polylines.clear(); markers.clear(); }

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options);
		polylines.add(line);
		return line;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public LatLng getCameraTarget() { return target; }
	public float getCameraZoom() { return zoom; }
	// Last bounds update, else null.
	public LatLngBounds getCameraBounds() { return bounds; }
	public List<Polyline> getPolylines() { return polylines; }
	public List<Marker> getMarkers() { return markers; }
}
