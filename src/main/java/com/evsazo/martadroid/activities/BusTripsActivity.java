/*
 * Shows BusTripsFragment as the activity's whole content view, with no layout of its own.
 */
package com.evsazo.martadroid.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.evsazo.martadroid.fragments.BusTripsFragment;

/**
 * Hosts BusTripsFragment, which reads its extras from this activity's intent.
 */
public class BusTripsActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored activity already has its fragment back from the manager, so it is added only
		// on a first start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BusTripsFragment()).commit();
		}
	}

}
