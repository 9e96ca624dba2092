/*
 * Supplies the three main pages to a ViewPager by position. FragmentPagerAdapter calls getItem
 * only when no fragment exists yet for that position, and it tags each fragment it adds so the
 * page can be found again later.
 */
package com.evsazo.martadroid.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evsazo.martadroid.fragments.DepartureFragment;
import com.evsazo.martadroid.fragments.FavoritesFragment;
import com.evsazo.martadroid.fragments.RailRoutesFragment;

/**
 * The main screen's pages, in the order of MainActivity's tabs: Routes, Departures, Favorites.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return RailRoutesFragment.newInstance();
		case 1:
			return DepartureFragment.newInstance();
		// Any position other than 0 or 1 gives Favorites, and getCount keeps the positions to 0
		// through 2.
		default:
			return FavoritesFragment.newInstance();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

}
