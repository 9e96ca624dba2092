/*
 * Drives the main screen under Robolectric through the shared AppTestCase helpers. With a location
 * fix, the first test checks several things: the three tabs and pager pages stay in step, the
 * options menu holds two items, and the ad banner's request carries the app's keywords and the
 * fix. Without a fix, the second test finds an untargeted ad and an empty Departures page that
 * fills only after a search is typed. The third reads the Routes page, where rail lines come
 * before bus routes.
 */
package com.evsazo.martadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.evsazo.martadroid.activities.MainActivity;
import com.evsazo.martadroid.listeners.AdMobRequest;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class MainScreenTest extends AppTestCase {

	@Test
	public void tabsAndPagesStayInStepWithMenuAndAdBanner() throws Exception {
		// Set before the launch; the ad request checked at the end must carry this same latitude.
		setLastKnownLocation(33.7539, -84.3916);
		MainActivity main = launchMain().get();
		ActionBar bar = main.getSupportActionBar();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, bar.getTabCount());
		assertEquals(3, pager.getAdapter().getCount());
		String[] titles = { "Routes", "Departures", "Favorites" };
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText());
		}

		// Selection is checked in both directions, tab to pager and then pager to tab, each
		// through waitFor, since the other side need not follow at once.
		bar.getTabAt(2).select();
		waitFor(() -> pager.getCurrentItem() == 2);
		pager.setCurrentItem(1);
		waitFor(() -> bar.getSelectedNavigationIndex() == 1);

		// The PopupMenu is never shown; it only supplies an empty Menu for onCreatePanelMenu to
		// fill.
		Menu menu = new PopupMenu(main, pager).getMenu();
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals(2, menu.size());
		assertNotNull(menu.findItem(R.id.menu_main_map));
		assertNotNull(menu.findItem(R.id.menu_legalnotices));

		AdView banner = (AdView) ((LinearLayout) main.findViewById(R.id.adview_linear)).getChildAt(0);
		AdRequest request = banner.getAdRequest();
		// Keywords are compared with a fresh AdMobRequest's, so the test follows whatever keyword
		// set that class holds instead of listing it.
		assertEquals(new AdMobRequest().getKeywords(), request.getKeywords());
		assertEquals(33.7539, request.getLocation().getLatitude(), 1e-9);
	}

	@Test
	public void withoutALocationFixTheAdIsUntargetedAndDeparturesOnlySearch() throws Exception {
		MainActivity main = launchMain().get();
		AdView banner = (AdView) ((LinearLayout) main.findViewById(R.id.adview_linear)).getChildAt(0);
		assertNull(banner.getAdRequest().getLocation());
		assertEquals(new AdMobRequest().getKeywords(), banner.getAdRequest().getKeywords());

		ListView departures = (ListView) page(main, 1).findViewById(R.id.depart_listview);
		waitFor(() -> true);
		// With no fix, Departures holds no rows until text is typed.
		assertEquals(0, departures.getAdapter().getCount());
		((EditText) page(main, 1).findViewById(R.id.depart_edittext)).setText("decatur");
		// idleFor moves the main looper's clock on by one second and runs what falls due in that
		// span; the search result is read only after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList("DECATUR STATION | 2"), rows(loaded(departures)));
	}

	@Test
	public void routesListsRailFirstThenBusFromTheDatabase() throws Exception {
		ListView routes = (ListView) page(launchMain().get(), 0).findViewById(R.id.listview_listview);
		// These four names are the whole expected list: the two rail lines first, then the bus
		// routes.
		assertEquals(Arrays.asList("Red Line", "Gold Line", "110 - Peachtree St / Lindbergh",
				"2 - Ponce de Leon Ave / Decatur"), rows(routes));
	}
}
