/*
 * Runs the app's main screen, a swipeable pager of fragments from MainPagerAdapter kept in step
 * with action-bar tabs. onCreate builds the action bar and pager through setPortraitLayout, which
 * calls setTabs last, so the pager and tab views exist before any tab is added. Selecting a tab
 * moves the pager, and selecting a page selects the tab at the same index, so each side drives the
 * other by position. The options menu opens the map screen or a legal-notices dialog. An analytics
 * session runs from each onStart to the matching onStop.
 */
package com.evsazo.martadroid.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.adapters.MainPagerAdapter;
import com.evsazo.martadroid.dialogs.LegalDialogFragment;
import com.evsazo.martadroid.utils.Utility;
import com.flurry.android.FlurryAgent;

public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener, ViewPager.OnPageChangeListener{
	
	private ViewPager mPager;
	private MainPagerAdapter mAdapter;
	/**
	 * Each of these is a separate copy inflated from the same tab layout, so setting one label
	 * leaves the others unchanged.
	 */
	private RelativeLayout mRailTabLayout, mDepartureTabLayout, mBusTabLayout, mFavTabLayout;
	private TextView mRailTabText, mDepartureTabText, mBusTabText, mFavTabText;
	private ActionBar mActionBar;
	private ActionBar.Tab railTab, departureTab, busTab, favTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setPortraitLayout();
		// Before Honeycomb, as reported by Utility.hasHoneycomb, the screen is held in portrait.
		if (!Utility.hasHoneycomb()){ setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The session uses the key from resources, and onStop ends it, so each visible period
		// counts as one session.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = true;
		switch (item.getItemId()) {
			case R.id.menu_main_map:
				Intent intent  = new Intent(this, MapActivity.class);
				startActivity(intent);
				// This case returns the superclass result, not a fixed true.
				status = super.onOptionsItemSelected(item);
				break;
			case R.id.menu_legalnotices:
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// Any dialog already shown under this tag is removed first, so repeated taps leave
				// one copy.
				Fragment prev = getSupportFragmentManager().findFragmentByTag(LegalDialogFragment.FRAGMENT_DIALOG);
				if (prev != null) { ft.remove(prev); }
				// Because the transaction is on the back stack, Back dismisses the dialog.
				ft.addToBackStack(null);
				LegalDialogFragment.newInstance().show(ft, LegalDialogFragment.FRAGMENT_DIALOG);
				status = super.onOptionsItemSelected(item);
				break;
			default:
				status = super.onOptionsItemSelected(item);
				break;
		}
		return status;
	}
	
	private void setPortraitLayout(){
		mActionBar = getSupportActionBar();
		mActionBar.show();
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setIcon(R.drawable.ic_launcher);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mAdapter = new MainPagerAdapter(getSupportFragmentManager(), getApplicationContext());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Up to three pages on each side of the current one stay created, so they are not rebuilt
		// when the user swipes back to them.
		mPager.setOffscreenPageLimit(3);
		mPager.setOnPageChangeListener(this);

		// A null parent gives standalone views, which setTabs hands to the tabs as custom views.
		mRailTabLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_layout, null);
		mDepartureTabLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_layout, null);
		mBusTabLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_layout, null);
		mFavTabLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_layout, null);

		mRailTabText = (TextView)mRailTabLayout.findViewById(R.id.tab_text);
		mDepartureTabText = (TextView)mDepartureTabLayout.findViewById(R.id.tab_text);
		mBusTabText = (TextView)mBusTabLayout.findViewById(R.id.tab_text);
		mFavTabText = (TextView)mFavTabLayout.findViewById(R.id.tab_text);

		setTabs();
	}
	
	/**
	 * Tabs are added in the order Routes, Departures, Favorites. Their positions 0 to 2 must match
	 * the adapter's page order, because tabs and pages are matched by index.
	 */
	private void setTabs(){
		mRailTabText.setText("Routes");
		railTab = mActionBar.newTab().setCustomView(mRailTabLayout).setTabListener(this);
		mActionBar.addTab(railTab);
		
		mDepartureTabText.setText("Departures");
		departureTab = mActionBar.newTab().setCustomView(mDepartureTabLayout).setTabListener(this);
		mActionBar.addTab(departureTab);
		
		mFavTabText.setText("Favorites");
		favTab = mActionBar.newTab().setCustomView(mFavTabLayout).setTabListener(this);
		mActionBar.addTab(favTab);
	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Scrolls the pager smoothly to the page with the tab's index. For example, the Favorites
		// tab was added third, so it shows page 2.
		mPager.setCurrentItem(tab.getPosition(), true);
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	
	public void onPageScrollStateChanged(int state) { }

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	public void onPageSelected(int position) {
		// The next call makes the tab at the page's index the selected tab. onTabSelected then
		// asks the pager for the page it already shows, which raises no new page event, so the two
		// listeners stop calling each other.
		mActionBar.getTabAt(position).select();
	}

}
