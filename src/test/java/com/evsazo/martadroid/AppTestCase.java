/*
 * Gives the job tests one shared setup and a set of helpers. Before each test the local time is
 * pinned to noon and the stub transit server is started; after each test the DataSource singleton
 * is closed and cleared by reflection, so the next test opens the database afresh. The helpers
 * launch MainActivity, spin the main looper until lists fill, tap rows, build whichever activity a
 * tap started and read rows back as text.
 */
package com.evsazo.martadroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evsazo.martadroid.activities.MainActivity;
import com.evsazo.martadroid.provider.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubserver.TransitServer;

/**
 * Shared set-up of the job tests: local time pinned near noon (the schedules run then, whatever
 * the hour here), the stub server started, and the database handle dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void pinNoonAndStartServer() throws Exception {
		pinLocalHour(12);
		// The port comes from the http.proxyPort system property.
		TransitServer.start(Integer.getInteger("http.proxyPort"));
	}

	/** Sets the default time zone so that the local time is now that hour, to the minute. */
	public static void pinLocalHour(int hour) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int minutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
		// Adding 719 before floorMod and subtracting it afterwards keeps the offset between -719
		// and 720 minutes instead of 0 to 1439. For example, at 15:30 UTC minutes is 930, and 720
		// - 930 + 719 = 509. floorMod leaves 509, and minus 719 gives -210, so the zone is
		// GMT-03:30 and the local time reads 12:00.
		int offset = Math.floorMod(hour * 60 - minutes + 719, 24 * 60) - 719;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	@After
	public void dropDatabaseHandle() throws Exception {
		// The name must match DataSource's private static field, or getDeclaredField throws
		// NoSuchFieldException.
		Field instance = DataSource.class.getDeclaredField("instance");
		instance.setAccessible(true);
		DataSource source = (DataSource) instance.get(null);
		if (source != null) {
			// Closing the helper before clearing the field releases the open database, so the next
			// get builds a new one.
			source.getSQLHelper().close();
			instance.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds; loaders run on their own threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 tries with 20 ms sleeps give roughly ten seconds before the wait fails.
		for (int i = 0; i < 500; i++) {
			// idle runs every task queued on the main thread, which is where loader results reach
			// their lists.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Gives every location provider this last known fix. */
	public static void setLastKnownLocation(double lat, double lon) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locations.getAllProviders()) {
			Location here = new Location(provider);
			here.setLatitude(lat);
			here.setLongitude(lon);
			shadowOf(locations).setLastKnownLocation(provider, here);
		}
	}

	/** MainActivity launched as the launcher does, with its Routes list loaded. */
	public static ActivityController<MainActivity> launchMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		loaded((ListView) page(main.get(), 0).findViewById(R.id.listview_listview));
		return main;
	}

	/** The view of the main screen's page at that position. */
	public static View page(MainActivity main, int position) {
		// This is the tag FragmentPagerAdapter gives each page it adds; the page must already
		// exist, because findFragmentByTag returns null otherwise.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
				.getView();
	}

	/** The list with that id in the activity, once its loader has filled it. */
	public static ListView loaded(Activity activity, int listId) throws Exception {
		return loaded((ListView) activity.findViewById(listId));
	}

	/** The list, once its loader has filled it. */
	public static ListView loaded(final ListView list) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Taps the row at that position and returns the activity the tap started, set up. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tap(Activity from, final ListView list, final int position) throws Exception {
		// The wait is for that particular row, not just any row, so a position beyond the rows
		// loaded so far is never clicked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return started(from);
	}

	/** The activity that the given one started last, set up. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T started(Activity from) throws Exception {
		// Only the intent is recorded, so the started activity is built here from that intent.
		Intent next = shadowOf(from).getNextStartedActivity();
		return (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup().get();
	}

	/** Routes tab: the route at that position, its first direction, then that direction's stop. */
	public static Activity tripsScreen(MainActivity main, int route, int stop) throws Exception {
		Activity directions = tap(main, (ListView) page(main, 0).findViewById(R.id.listview_listview), route);
		Activity stops = tap(directions, loaded(directions, R.id.listview_listview), 0);
		return tap(stops, loaded(stops, R.id.listview_listview), stop);
	}

	/** Every row's text, as the list's adapter draws it. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter rather than taken from the list's children, so
			// rows that are off screen are included.
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The texts of a row's TextViews, joined by " | ". */
	public static String text(View row) {
		if (row instanceof TextView) {
			return ((TextView) row).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// A child that is neither a TextView nor a ViewGroup, such as an ImageView, throws
		// ClassCastException here.
		ViewGroup group = (ViewGroup) row;
		for (int i = 0; i < group.getChildCount(); i++) {
			String child = text(group.getChildAt(i));
			if (child.length() > 0) {
				// Empty texts are skipped, so a row holding "FIVE POINTS STATION", an empty label
				// and "110, GOLD, RED" reads "FIVE POINTS STATION | 110, GOLD, RED".
				sb.append(sb.length() > 0 ? " | " : "").append(child);
			}
		}
		return sb.toString();
	}
}
