/*
 * Shows a banner ad inside this fragment's layout. The AdView is created in onAttach, before
 * onCreateView runs. onCreateView then requests an ad, targeted by the last known coarse location
 * when one exists, places the view in the layout and adds a listener. onDestroy stops the view and
 * releases it.
 */
package com.evsazo.martadroid.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.listeners.AdMobRequest;
import com.evsazo.martadroid.listeners.AdmobListener;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * This class handles the AdMob ads
 *
 */
public class AdMobFragment extends SherlockFragment {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = AdMobFragment.class.getSimpleName();

	private LinearLayout layout;
	private AdView adview;

	@Override
	public void onAttach(Activity activity) {
		// The AdView needs the Activity as its context, and it must exist before onCreateView
		// calls loadAd on it. Because it is built here, a new one is created each time the
		// fragment is attached.
		super.onAttach(activity);

		/* Create an AdView. */
		adview = new AdView(activity, AdSize.SMART_BANNER, 
		        getString(R.string.admob_key));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_adview, container, false);

		layout = (LinearLayout) root.findViewById(R.id.adview_linear);
		
		/* Get last known location for better AdMob Targeting */
		LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Activity.LOCATION_SERVICE);
		
		Criteria locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		
		/* Get provider that best matches criteria which is enabled */
		String provider = mLocationManager.getBestProvider(locationCriteria, true);
		
		// getBestProvider with enabledOnly true returns null when no matching provider is enabled.
		// In that case, or when the provider has no cached fix, the request is sent without a
		// location.
		if (provider != null) {
			/* Get current location */
			Location location = mLocationManager.getLastKnownLocation(provider);
			
			if (location != null) {
				adview.loadAd(new AdMobRequest(location));
			} else {
				adview.loadAd(new AdMobRequest());
			}
			
		} else {
			adview.loadAd(new AdMobRequest());
		}

		// The view is only added after loadAd, so the banner appears in the layout once the
		// request is already under way.
		layout.addView(adview);
		layout.setVisibility(View.VISIBLE);
		adview.setBackgroundColor(Color.WHITE);

		/* Set ad listener */
		adview.setAdListener(new AdmobListener());
		
		return root;
	}
	

	@Override
	public void onDestroy() {

		// Guards the case where onAttach never ran. Stopping, removing children and then
		// destroying the view releases its resources before the fragment itself is torn down.
		if (adview != null) {
			adview.stopLoading();
			adview.removeAllViews();
			adview.destroy();
		}

		super.onDestroy();
	}
	
}
