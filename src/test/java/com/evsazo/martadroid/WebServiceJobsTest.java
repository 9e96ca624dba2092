/*
 * Checks screens and loaders that read the trip database and the live-bus service. A bus stop's
 * trips are marked with live statuses, and Departures opens trips at every stop sharing a name. A
 * route direction's stops come back in order, and lists stay empty when the service fails.
 * busTripsAtLindbergh opens the route 110 trips screen; statuses collects the row time texts that
 * match a regular expression.
 */
package com.evsazo.martadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evsazo.martadroid.activities.BusTripsActivity;
import com.evsazo.martadroid.activities.MainActivity;
import com.evsazo.martadroid.domains.Stop;
import com.evsazo.martadroid.loaders.BusStopsLoader;
import com.evsazo.martadroid.loaders.RealTimeLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class WebServiceJobsTest extends AppTestCase {

	/** Routes tab: route 110, its first direction, then that direction's last stop. */
	private static Activity busTripsAtLindbergh() throws Exception {
		return tripsScreen(launchMain().get(), 2, 3);
	}

	@Test
	public void busStopListsScheduledTripsMarkedWithLiveBuses() throws Exception {
		Activity trips = busTripsAtLindbergh();
		assertEquals(BusTripsActivity.class, trips.getClass());
		final ListView list = loaded(trips, R.id.trip_listview_listview);
		// Live statuses land after the scheduled rows, so the test waits for at least one lateness
		// or "On time" text.
		waitFor(() -> statuses(list, "\\d+ minute\\(s\\) (early|late)|On time").size() > 0);

		int red = trips.getResources().getColor(R.color.marta_red);
		for (TextView status : statuses(list, "\\d+ minute\\(s\\) (early|late)|On time")) {
			assertEquals(red, status.getCurrentTextColor());
		}
		// The other rows show a relative time, matched without regard to case, such as "In 5
		// minutes" or "in 1 hour".
		assertTrue(statuses(list, "(?i)in \\d+ (minute|hour)s?").size() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row's text starts with this prefix, whatever its status.
			assertTrue(text(list.getAdapter().getView(i, null, list)).startsWith("110 | LINDBERGH CENTER STATION | "));
		}
	}

	@Test
	public void stopNameFromDeparturesListsTripsAtEveryStopOfThatName() throws Exception {
		setLastKnownLocation(33.7539, -84.3916);
		MainActivity main = launchMain().get();
		ListView nearby = (ListView) page(main, 1).findViewById(R.id.depart_listview);
		// Tapping Departures row 0 opens trips by stop name, flagged in the intent extra.
		Activity trips = tap(main, nearby, 0);
		assertTrue(trips.getIntent().getBooleanExtra("IS_BY_STOP_NAME", false));

		ListView list = loaded(trips, R.id.trip_listview_listview);
		HashSet<String> headsigns = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Drops an optional leading "110 | " and keeps the text before the next " | ". Thus
			// "110 | FIVE POINTS STATION | …" gives "FIVE POINTS STATION", and a rail row "RED
			// AIRPORT | …" gives "RED AIRPORT".
			headsigns.add(text(list.getAdapter().getView(i, null, list)).replaceFirst("^(110 \\| )?", "").split(" \\| ")[0]);
		}
		assertEquals(new HashSet<String>(Arrays.asList("RED AIRPORT", "RED NORTH SPRINGS", "GOLD AIRPORT", "GOLD DORAVILLE",
				"LINDBERGH CENTER STATION", "FIVE POINTS STATION")), headsigns);

		Menu menu = new PopupMenu(trips, list).getMenu();
		trips.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// A by-name trips screen offers only the favourite item and no shape map.
		assertEquals(1, menu.size());
		assertNotNull(menu.findItem(R.id.menu_fav));
		assertNull(menu.findItem(R.id.menu_shape));
	}

	@Test
	public void busStopsLoaderReadsARouteDirectionsStops() throws Exception {
		List<String> stops = new ArrayList<String>();
		// loadInBackground runs directly on the test thread for route 110, direction "1"; stops
		// come back in that direction's order.
		for (Stop stop : new BusStopsLoader(RuntimeEnvironment.getApplication(), "110", "1").loadInBackground()) {
			stops.add(stop.getStop_id() + " " + stop.getStop_name());
		}
		assertEquals(Arrays.asList("210014 LINDBERGH CENTER STATION", "210013 ARTS CENTER STATION",
				"210012 PEACHTREE ST NE @ 10TH ST NE", "210011 FIVE POINTS STATION"), stops);
	}

	@Test
	public void failingOrMissingServiceLeavesListsEmpty() throws Exception {
		// A route with no live data gives an empty list.
		assertEquals(0, new RealTimeLoader(RuntimeEnvironment.getApplication(), "999").loadInBackground().size());

		String port = System.getProperty("http.proxyPort");
		// Binds a free port and closes it at once, so pointing http.proxyPort there gets requests
		// that use the proxy settings refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			Activity trips = busTripsAtLindbergh();
			final View empty = trips.findViewById(R.id.trip_listview_empty);
			// A failed load must still end with the empty view showing.
			waitFor(() -> empty.getVisibility() == View.VISIBLE);
			assertEquals(0, ((ListView) trips.findViewById(R.id.trip_listview_listview)).getAdapter().getCount());
		} finally {
			// Restored even when an assertion fails, so later tests reach the service again.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** The time-or-status texts of the trip rows that match the pattern. */
	private static List<TextView> statuses(ListView list, String pattern) {
		List<TextView> found = new ArrayList<TextView>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The row is built through the adapter with no view to reuse, and its
			// list_item_time_ago text is the status.
			TextView status = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_item_time_ago);
			if (status.getText().toString().matches(pattern)) {
				found.add(status);
			}
		}
		return found;
	}
}
