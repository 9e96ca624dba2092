/*
 * Drives the app end to end against its bundled data. The tests go from a route tap down through
 * directions, stops and upcoming trains, then cover the favourite toggle and the Favorites tab,
 * the Departures tab's nearby list and its delayed search, and every content provider path. The
 * expected rows are the data the app ships with, e.g. route 0 is a RED rail route and route 2 is a
 * bus route.
 */
package com.evsazo.martadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evsazo.martadroid.activities.BusDirectionActivity;
import com.evsazo.martadroid.activities.BusTripsActivity;
import com.evsazo.martadroid.activities.MainActivity;
import com.evsazo.martadroid.activities.RailDirectionActivity;
import com.evsazo.martadroid.activities.RailStopsActivity;
import com.evsazo.martadroid.activities.RailTripsActivity;
import com.evsazo.martadroid.helpers.GtfsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class LocalDataJobsTest extends AppTestCase {

	/**
	 * Page 0 of the pager is Routes and page 2 is Favorites, in MainPagerAdapter's order.
	 */
	private static ListView routes(MainActivity main) {
		return (ListView) page(main, 0).findViewById(R.id.listview_listview);
	}

	private static ListView favorites(MainActivity main) {
		return (ListView) page(main, 2).findViewById(R.id.listview_listview);
	}

	@Test
	public void railRouteTapListsItsDirections() throws Exception {
		MainActivity main = launchMain().get();
		Activity directions = tap(main, routes(main), 0);
		// Route 0 is a rail route, so the tap opens the rail directions screen, whose rows are the
		// headsigns.
		assertEquals(RailDirectionActivity.class, directions.getClass());
		assertEquals(Arrays.asList("RED AIRPORT", "RED NORTH SPRINGS"), rows(loaded(directions, R.id.listview_listview)));
	}

	@Test
	public void busRouteTapListsItsDirections() throws Exception {
		MainActivity main = launchMain().get();
		Activity directions = tap(main, routes(main), 2);
		// Route 2 is a bus route, so the bus directions screen opens instead.
		assertEquals(BusDirectionActivity.class, directions.getClass());
		assertEquals(Arrays.asList("LINDBERGH CENTER STATION", "FIVE POINTS STATION"),
				rows(loaded(directions, R.id.listview_listview)));
	}

	@Test
	public void railDirectionTapListsItsStops() throws Exception {
		MainActivity main = launchMain().get();
		Activity directions = tap(main, routes(main), 1);
		Activity stops = tap(directions, loaded(directions, R.id.listview_listview), 1);
		assertEquals(RailStopsActivity.class, stops.getClass());
		// The stops screen receives the chosen direction's shape id as an extra, here "112".
		assertEquals("112", stops.getIntent().getStringExtra("shape_id"));
		assertEquals(Arrays.asList("AIRPORT STATION", "FIVE POINTS STATION", "LINDBERGH CENTER STATION",
				"DORAVILLE STATION"), rows(loaded(stops, R.id.listview_listview)));
	}

	@Test
	public void busDirectionTapListsItsStopsAndHandsThemOn() throws Exception {
		MainActivity main = launchMain().get();
		Activity directions = tap(main, routes(main), 3);
		Activity stops = tap(directions, loaded(directions, R.id.listview_listview), 0);
		ListView list = loaded(stops, R.id.listview_listview);
		assertEquals(Arrays.asList("NORTH AVE STATION", "PONCE DE LEON AVE NE @ MONROE DR NE",
				"PONCE DE LEON AVE NE @ BRIARCLIFF RD NE", "DECATUR STATION"), rows(list));

		// A null view is passed, so the click handler must work from the position alone; position
		// 3 is DECATUR STATION.
		list.performItemClick(null, 3, 3);
		Intent trips = shadowOf(stops).getNextStartedActivity();
		assertEquals(BusTripsActivity.class.getName(), trips.getComponent().getClassName());
		assertEquals("220004", trips.getStringExtra("stop_id"));
		assertEquals("0", trips.getStringExtra("direction_id"));
		assertEquals("211", trips.getStringExtra("shape_id"));
		assertEquals("2", trips.getStringExtra("route_short_name"));
		// Coordinates travel as text, so the extra is parsed here and compared within 1e-9.
		assertEquals(33.7747, Double.valueOf(trips.getStringExtra("stop_lat")), 1e-9);
		assertEquals("false", trips.getStringExtra("is_fav"));
	}

	@Test
	public void railStopTapListsUpcomingTrainsWithTimesAndBadge() throws Exception {
		Activity trips = tripsScreen(launchMain().get(), 0, 2);
		assertEquals(RailTripsActivity.class, trips.getClass());
		ListView list = loaded(trips, R.id.trip_listview_listview);
		// With noon pinned, trains are running, and the list holds at most 20 of them.
		assertTrue(list.getAdapter().getCount() <= 20);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String[] texts = text(row).split(" \\| ");
			// RED and GOLD share this platform: each train wears its own line's colour.
			boolean red = texts[0].equals("RED AIRPORT");
			assertTrue(texts[0], red || texts[0].equals("GOLD AIRPORT"));
			// Times read like "12:05:00 PM": the hour runs 1 to 12 with no leading zero, and the
			// seconds are always 00.
			assertTrue(texts[1], texts[1].matches("(1[0-2]|[1-9]):[0-5]\\d:00 [AP]M"));
			// Relative times read like "in 7 minutes", "in 1 hour" or "3 minutes ago", in any
			// letter case.
			assertTrue(texts[2], texts[2].matches("(?i)in \\d+ (minute|hour)s?|\\d+ minutes? ago"));
			// The badge background must be the resource for the line named in the row's first
			// text.
			assertEquals(red ? R.drawable.red_background : R.drawable.gold_background,
					shadowOf(row.findViewById(R.id.list_item_route_number).getBackground()).getCreatedFromResId());
		}

		// At 01:00 the window runs from 24:52 to 29:00, so the night's last trains are listed.
		pinLocalHour(1);
		// The zone is re-pinned before a fresh launch, so this screen computes its window from
		// 01:00.
		Activity night = tripsScreen(launchMain().get(), 0, 2);
		assertTrue(rows(loaded(night, R.id.trip_listview_listview)).get(0).contains(" AM"));
	}

	@Test
	public void favoriteToggleFromTripsScreenReachesFavoritesTab() throws Exception {
		ActivityController<MainActivity> controller = launchMain();
		MainActivity main = controller.get();
		Activity trips = tripsScreen(main, 0, 2);
		// Each press flips the stop's state, so three presses leave it a favourite.
		for (String toast : new String[] { "Favorite added", "Favorite removed", "Favorite added" }) {
			shadowOf(trips).clickMenuItem(R.id.menu_fav);
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}

		// The test relies on pausing and resuming the main screen to bring the favorites list up
		// to date.
		controller.pause().resume();
		List<String> favs = rows(loaded(favorites(main)));
		// There is only one row: the stop appears once, next to the routes that serve it.
		assertEquals(Arrays.asList("FIVE POINTS STATION | 110, GOLD, RED"), favs);

		// Tapping a favorite opens its trips screen, where the toggle now removes the stop.
		Activity favTrips = tap(main, favorites(main), 0);
		shadowOf(favTrips).clickMenuItem(R.id.menu_fav);
		assertEquals("Favorite removed", ShadowToast.getTextOfLatestToast());
		controller.pause().resume();
		// The test waits until the list is empty instead of checking once, so a reload still under
		// way can finish.
		waitFor(() -> favorites(main).getAdapter() != null && favorites(main).getAdapter().getCount() == 0);
		shadowOf(favTrips).clickMenuItem(R.id.menu_fav);
		// The trips screen stays usable after the removal, and toggling again adds the stop back.
		assertEquals("Favorite added", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favoritesTabShowsFavoriteStopsOrTheNoFavoritesText() throws Exception {
		ActivityController<MainActivity> controller = launchMain();
		MainActivity main = controller.get();
		View empty = page(main, 2).findViewById(R.id.listview_empty);
		// With no favorites, the empty view rather than a row shows the no_favs text.
		waitFor(() -> favorites(main).getAdapter() != null && empty.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.no_favs), text(empty));

		// Passing the current state "false" makes the stop a favorite, as the next assertion
		// shows.
		GtfsHelper.changeFav(main, "220004", "false", "DECATUR STATION");
		controller.pause().resume();
		assertEquals(Arrays.asList("DECATUR STATION | 2"), rows(loaded(favorites(main))));
	}

	@Test
	public void departuresListNearbyStopsAndSearchAfterAPause() throws Exception {
		// The fix is set before the main screen launches, ahead of the Departures tab's first
		// load.
		setLastKnownLocation(33.7539, -84.3916);
		MainActivity main = launchMain().get();
		ListView list = (ListView) page(main, 1).findViewById(R.id.depart_listview);
		List<String> nearby = rows(loaded(list));
		assertEquals(11, nearby.size());
		assertEquals("FIVE POINTS STATION | 110, GOLD, RED", nearby.get(0));
		assertEquals("NORTH AVE STATION | 2", nearby.get(1));

		EditText search = (EditText) page(main, 1).findViewById(R.id.depart_edittext);
		search.setText("ponce");
		// At 900 ms after typing the list is empty, and by 1000 ms the search has run, so the
		// query waits about a second after the last edit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(0, list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Arrays.asList("PONCE DE LEON AVE NE @ BRIARCLIFF RD NE | 2", "PONCE DE LEON AVE NE @ MONROE DR NE | 2"),
				rows(loaded(list)));

		// A stop id and a stop code each find the same stop.
		for (String idOrCode : new String[] { "210003", "5013" }) {
			search.setText(idOrCode);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(Arrays.asList("ARTS CENTER STATION | 110"), rows(loaded(list)));
		}

		// Clearing the text brings back the nearby list at once, with no wait and no reload.
		search.setText("");
		assertEquals(nearby, rows(list));

		search.setText("zzz");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The real sleep lets the background search finish, and idle then delivers its empty
		// result.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void contentProviderQueriesInsertsUpdatesAndDeletesOnEveryTablePath() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Each path is paired with a column to write, so one test body covers every table.
		String[][] paths = { { "routes", "route_id" }, { "directions", "route_id" }, { "stops_by_route", "route_id" },
				{ "rail_trips", "route_id" }, { "stop_times", "route_id" }, { "shapes_table", "shape_id" } };
		for (String[] path : paths) {
			Uri uri = Uri.parse("content://" + RuntimeEnvironment.getApplication().getString(R.string.content_provider_authority)
					+ "/" + path[0]);
			Cursor all = resolver.query(uri, null, null, null, null);
			int count = all.getCount();
			all.close();
			assertTrue(path[0], count > 0);

			ContentValues values = new ContentValues();
			values.put(path[1], "X1");
			Uri inserted = resolver.insert(uri, values);
			// The new row id is expected to be one past the row count; for example, 40 rows give
			// id 41.
			assertEquals(count + 1, Long.parseLong(inserted.getLastPathSegment()));

			values.put(path[1], "X2");
			// Exactly one row, the inserted one, matches X1, so the update count is 1.
			assertEquals(1, resolver.update(uri, values, path[1] + " = ?", new String[] { "X1" }));
			Cursor changed = resolver.query(uri, new String[] { path[1] }, path[1] + " = ?", new String[] { "X2" }, null);
			assertEquals(1, changed.getCount());
			changed.close();
			// Deleting the X2 row leaves each table with the rows it started with.
			assertEquals(1, resolver.delete(uri, path[1] + " = ?", new String[] { "X2" }));
		}

		// A row-id path is not registered: it reads stop_times as distinct, and only that once.
		String routes = "content://" + RuntimeEnvironment.getApplication().getString(R.string.content_provider_authority)
				+ "/routes";
		resolver.query(Uri.parse(routes + "/1"), null, null, null, null).close();
		Cursor types = resolver.query(Uri.parse(routes), new String[] { "route_type" }, null, null, null);
		// The plain path reads the routes table normally again, here as four rows.
		assertEquals(4, types.getCount());
		types.close();
	}
}
