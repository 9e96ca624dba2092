/*
 * Lets the user browse stops near the last known location or search them by text, and opens the
 * trips screen for the stop tapped. Loader id 0 serves both modes: onCreateLoader reads
 * mIsClosestStops and mSearchParams on each restart, so both must be set before restarting. The
 * nearby result is kept so that clearing the search box shows it again without a new query. Typing
 * is debounced through a Handler, so a search runs only after one second with no edits.
 */
package com.evsazo.martadroid.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.WelvoVik.HoloEverywhere.EditTextHolo;
import com.WelvoVik.HoloEverywhere.TextViewHolo;
import com.actionbarsherlock.app.SherlockFragment;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.activities.BusTripsActivity;
import com.evsazo.martadroid.adapters.DepartureStopsAdapter;
import com.evsazo.martadroid.domains.DepartureStop;
import com.evsazo.martadroid.loaders.DepartureStopsLoader;

import java.util.ArrayList;

public class DepartureFragment extends SherlockFragment implements TextWatcher, LoaderManager.LoaderCallbacks<ArrayList<DepartureStop>>, AdapterView.OnItemClickListener {

    private EditTextHolo mEditText;
    private ListView mListView;
    private TextViewHolo mHeaderText;
    private ProgressBar mProgress;
    private DepartureStopsAdapter mAdapter;
    private LocationManager mLocationManager;
    /**
     * Stays null when no enabled provider exists or the provider has no cached fix; in that case
     * no nearby search runs.
     */
    private Location location;
    private ArrayList<DepartureStop> mClosestStops;
    /**
     * True only until the first load finishes; onLoadFinished clears it, so every later load is a
     * text search.
     */
    private Boolean mIsClosestStops = true;
    private String mSearchParams = "";
    /**
     * Used only to delay and cancel the search runnable r.
     */
    private Handler handler = new Handler();

    public static DepartureFragment newInstance() {
        DepartureFragment fragment = new DepartureFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_departure, null);
        mEditText = (EditTextHolo) view.findViewById(R.id.depart_edittext);
        mListView = (ListView) view.findViewById(R.id.depart_listview);
        mHeaderText = (TextViewHolo) view.findViewById(R.id.depart_listview_header);
        mProgress = (ProgressBar) view.findViewById(R.id.depart_progress);

        mEditText.addTextChangedListener(this);

        mProgress.setVisibility(View.GONE);

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria locationCriteria = new Criteria();
        // With coarse accuracy and enabledOnly true, getBestProvider returns null when no enabled
        // provider fits.
        locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String providerName = mLocationManager.getBestProvider(locationCriteria, true);
        if (providerName != null) {
            // Only a cached fix is read and no updates are requested, so the nearby list comes
            // from whatever fix was last stored.
            location = mLocationManager.getLastKnownLocation(providerName);
        }

        mAdapter = new DepartureStopsAdapter(getActivity(), 0, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        if (location != null) {
            mProgress.setVisibility(View.VISIBLE);
            // restartLoader runs a fresh query for each new view instead of reusing an earlier
            // result.
            getLoaderManager().restartLoader(0, null, this);
        }else{
            mIsClosestStops = false;
            // With no location, the list stays empty until the user types.
            mProgress.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box cancels any pending search and restores the saved nearby list, which is
        // null if none was ever loaded.
        if (s.length() == 0) {
            mProgress.setVisibility(View.GONE);
            handler.removeCallbacks(r);
            mHeaderText.setText("Nearby");
            mAdapter.setItems(mClosestStops);
        } else {
            mHeaderText.setText("Search Results");
            mSearchParams = s.toString();
            // Clears the list at once while the delayed search waits.
            mAdapter.setItems(null);
            mProgress.setVisibility(View.VISIBLE);
            // Removing before posting restarts the one-second wait on each keystroke, so quickly
            // typing "abc" runs a single search for "abc" one second after the last letter.
            handler.removeCallbacks(r);
            handler.postDelayed(r, 1000);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final Runnable r = new Runnable() {
        public void run() {
            // The runnable can fire after the fragment has been detached; the isAdded check keeps
            // it from restarting the loader then.
            if (isAdded()) {
                getLoaderManager().restartLoader(0, null, DepartureFragment.this);
            }
        }
    };

    @Override
    public Loader<ArrayList<DepartureStop>> onCreateLoader(int id, Bundle args) {
        // Coordinates are passed only when a location exists; otherwise both are null and the
        // search depends on the text alone.
        if (location != null) {
            return new DepartureStopsLoader(getActivity().getApplicationContext(), mSearchParams, mIsClosestStops, location.getLatitude(), location.getLongitude());
        } else {
            return new DepartureStopsLoader(getActivity().getApplicationContext(), mSearchParams, mIsClosestStops, null, null);
        }
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<DepartureStop>> loader, ArrayList<DepartureStop> data) {
        // keep the nearby result so it can be shown again when the search is cleared
        if (mIsClosestStops) {
            mClosestStops = data;
        }
        // Cleared after every result, so later restarts triggered by typing search by text.
        mIsClosestStops = false;
        mProgress.setVisibility(View.GONE);
        mAdapter.setItems(data);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<DepartureStop>> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        DepartureStop stop = (DepartureStop) adapterView.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), BusTripsActivity.class);
        intent.putExtra("stop_id", stop.getStopId());
        // Route and shape are left empty and IS_BY_STOP_NAME is set, so BusTripsFragment reads the
        // coordinates as doubles, skips real times and shows the departure menu.
        intent.putExtra("route_short_name", "");
        intent.putExtra("stop_name", stop.getStopName());
        intent.putExtra("stop_lat", stop.getStopLat());
        intent.putExtra("stop_lon", stop.getStopLon());
        intent.putExtra("shape_id", "");
        intent.putExtra("IS_BY_STOP_NAME", true);
        intent.putExtra("is_fav", stop.getIsFav());
        getActivity().startActivity(intent);
    }
}
