/*
 * Exercises the map screens and the legal-notices dialog. The route map is reached from the main
 * menu and the shape map from a loaded trips screen; both are checked through the GoogleMap their
 * SupportMapFragment hands out, which keeps its polylines, markers and camera target, zoom and
 * bounds for reading. Private helpers fetch that map, open a trips screen, vet every marker, and
 * count dialogs still showing. Tests wait for markers before reading lines or camera, because
 * those arrive with the live-bus data.
 */
package com.evsazo.martadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.evsazo.martadroid.activities.MainActivity;
import com.evsazo.martadroid.activities.MapActivity;
import com.evsazo.martadroid.activities.ShapeActivity;
import com.evsazo.martadroid.dialogs.LegalDialogFragment;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MapJobsTest extends AppTestCase {

	/**
	 * Looks the map fragment up by its layout id; the activity must be a FragmentActivity or the
	 * cast throws.
	 */
	private static GoogleMap map(Activity activity, int fragmentId) {
		return ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(fragmentId))
				.getMap();
	}

	/**
	 * Opens the trips screen for the given route and stop list positions, and returns only after
	 * loaded() has run on its trip list, so menu clicks find a filled screen.
	 */
	private static Activity tripsScreen(int route, int stop) throws Exception {
		Activity trips = AppTestCase.tripsScreen(launchMain().get(), route, stop);
		loaded(trips, R.id.trip_listview_listview);
		return trips;
	}

	@Test
	public void routeMapDrawsThePickedBusRouteAndItsLiveBuses() throws Exception {
		MainActivity main = launchMain().get();
		shadowOf(main).clickMenuItem(R.id.menu_main_map);
		MapActivity activity = (MapActivity) started(main);
		ActionBar bar = activity.getSupportActionBar();
		// The route map uses list navigation with one entry per route; items 0 and 1 are the two
		// routes checked below.
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		assertEquals(2, bar.getNavigationItemCount());
		final GoogleMap map = map(activity, R.id.main_map);

		bar.setSelectedNavigationItem(0);
		waitFor(() -> map.getMarkers().size() > 0);
		List<Polyline> lines = map.getPolylines();
		// Each route has two shapes of seven points drawn in black. Every point must lie inside
		// the last bounds camera update, so the camera framed the whole route.
		assertEquals(2, lines.size());
		for (Polyline line : lines) {
			assertEquals(7, line.getPoints().size());
			assertEquals(Color.BLACK, line.getColor());
			for (LatLng point : line.getPoints()) {
				assertTrue(map.getCameraBounds().contains(point));
			}
		}
		assertEquals(new LatLng(33.7545, -84.39), lines.get(0).getPoints().get(0));
		assertMarkers(map, R.drawable.ic_map_blue, R.drawable.ic_map_orange);

		bar.setSelectedNavigationItem(1);
		// Markers alone could still be the previous route's, so the wait also needs the first line
		// to start at the new route's latitude.
		waitFor(() -> map.getMarkers().size() > 0 && map.getPolylines().get(0).getPoints().get(0).latitude == 33.7716);
		assertEquals(2, map.getPolylines().size());
		assertMarkers(map, R.drawable.ic_map_gray, R.drawable.ic_map_yellow);

		// Home starts MainActivity and finishes the map screen.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void routeMapPickingARouteWithoutShapesKeepsTheCamera() throws Exception {
		// Inserts a bus route (route_type 3) that has no shape rows through the app's content
		// provider before launch, so the navigation list gains a third entry at index 2.
		ContentValues route = new ContentValues();
		route.put("route_id", "99");
		route.put("route_short_name", "99");
		route.put("route_long_name", "No shape yet");
		route.put("route_type", "3");
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://"
				+ RuntimeEnvironment.getApplication().getString(R.string.content_provider_authority) + "/routes"), route);
		MainActivity main = launchMain().get();
		shadowOf(main).clickMenuItem(R.id.menu_main_map);
		MapActivity activity = (MapActivity) started(main);
		final GoogleMap map = map(activity, R.id.main_map);
		waitFor(() -> map.getMarkers().size() > 0);
		// Camera target as framed for the first route; picking the shapeless route must leave it
		// unchanged.
		LatLng framed = map.getCameraTarget();
		final LoaderManager loaders = activity.getSupportLoaderManager();
		// Keeps the loader now under id 1; a different instance under that id shows the selection
		// restarted it, which is when the camera is checked.
		final Loader<?> realTimes = loaders.getLoader(1);

		activity.getSupportActionBar().setSelectedNavigationItem(2);
		waitFor(() -> loaders.getLoader(1) != realTimes);
		assertEquals(framed, map.getCameraTarget());
	}

	/**
	 * Each title must be a lateness such as "3 minute(s) late." or "On time", each snippet must
	 * start with "Last updated: ", and each icon must be one of the given drawables. With no
	 * markers this passes vacuously, so callers wait for markers first.
	 */
	private static void assertMarkers(GoogleMap map, Integer... icons) {
		for (Marker marker : map.getMarkers()) {
			assertTrue(marker.getTitle(), marker.getTitle().matches("\\d+ minute\\(s\\) (early|late)\\.|On time"));
			assertTrue(marker.getSnippet(), marker.getSnippet().startsWith("Last updated: "));
			assertTrue(new HashSet<Integer>(Arrays.asList(icons)).contains(marker.getIcon().getResourceId()));
		}
	}

	@Test
	public void busTripsMapShowsTheRouteShapesAndLiveBusesAroundTheStop() throws Exception {
		Activity trips = tripsScreen(2, 3);
		shadowOf(trips).clickMenuItem(R.id.menu_shape);
		ShapeActivity activity = (ShapeActivity) started(trips);
		final GoogleMap map = map(activity, R.id.map);
		// Read before any wait, so the camera is centred on the stop at zoom 16 as soon as the
		// screen opens.
		assertEquals(new LatLng(33.8240, -84.3690), map.getCameraTarget());
		assertEquals(16f, map.getCameraZoom(), 0);
		waitFor(() -> map.getMarkers().size() > 0);
		assertEquals(2, map.getPolylines().size());
		assertMarkers(map, R.drawable.ic_map_blue, R.drawable.ic_map_orange);

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void railTripsMapCentresOnTheStopAndLoadsNothing() throws Exception {
		Activity trips = tripsScreen(0, 2);
		shadowOf(trips).clickMenuItem(R.id.menu_shape);
		ShapeActivity activity = (ShapeActivity) started(trips);
		GoogleMap map = map(activity, R.id.map);
		assertEquals(new LatLng(33.7539, -84.3916), map.getCameraTarget());
		// A rail route loads nothing, so there is no event to wait for; the sleep and the
		// always-true wait give any stray background work time to show before the map is found
		// empty.
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(0, map.getPolylines().size());
		assertEquals(0, map.getMarkers().size());
	}

	@Test
	public void legalNoticesShowOneDialogThatOkCloses() throws Exception {
		MainActivity main = launchMain().get();
		shadowOf(main).clickMenuItem(R.id.menu_legalnotices);
		// Showing goes through a fragment transaction, so the count is awaited rather than read at
		// once.
		waitFor(() -> showingDialogs() == 1);
		LegalDialogFragment dialog = (LegalDialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag(LegalDialogFragment.FRAGMENT_DIALOG);
		View view = dialog.getView();
		assertEquals(main.getString(R.string.menu_legalnotices), text(view.findViewById(R.id.advisory_dialog_title)));
		assertEquals(GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(main),
				((TextView) view.findViewById(R.id.advisory_dialog_message)).getText().toString());
		view.findViewById(R.id.advisory_dialog_positive_button).performClick();
		waitFor(() -> showingDialogs() == 0);

		// Two more clicks must still leave just one dialog showing, so reopening the notice does
		// not stack dialogs.
		for (int i = 0; i < 2; i++) {
			shadowOf(main).clickMenuItem(R.id.menu_legalnotices);
			waitFor(() -> true);
		}
		assertEquals(1, showingDialogs());
	}

	/**
	 * The recorded list also holds dialogs shown earlier, so only those still showing are counted.
	 */
	private static int showingDialogs() {
		int showing = 0;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			showing += shown.isShowing() ? 1 : 0;
		}
		return showing;
	}
}
