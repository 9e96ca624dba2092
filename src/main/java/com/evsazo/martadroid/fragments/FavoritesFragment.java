/*
 * Lists the stops saved as favorites and opens the trips screen for the stop tapped. The loader
 * restarts in every onResume, so a favorite changed on another screen is shown when the user comes
 * back. Each result replaces the list's adapter with a new one built from the loaded stops.
 */
package com.evsazo.martadroid.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.activities.BusTripsActivity;
import com.evsazo.martadroid.adapters.DepartureStopsAdapter;
import com.evsazo.martadroid.domains.DepartureStop;
import com.evsazo.martadroid.loaders.FavsLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Favorites Fragment
 */
public class FavoritesFragment extends SherlockFragment implements
        LoaderManager.LoaderCallbacks<ArrayList<DepartureStop>>, AdapterView.OnItemClickListener {

    private TextView mEmptyText;
    private ListView mListView;
    private LinearLayout mProgress;

    /**
     * Public no-argument constructor, which Android uses to recreate the fragment.
     */
    public FavoritesFragment() {
    }

    public static FavoritesFragment newInstance() {
        FavoritesFragment fragment = new FavoritesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        mEmptyText = (TextView) view.findViewById(R.id.listview_empty);
        mListView = (ListView) view.findViewById(R.id.listview_listview);
        mProgress = (LinearLayout) view.findViewById(R.id.listview_progress);
        mEmptyText.setText(getString(R.string.no_favs));
        // Stays visible until the first load finishes.
        mProgress.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader, unlike initLoader, forces a new query each time the fragment resumes
        // instead of returning the cached result.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Logs an analytics event with the stop name before opening the trips screen.
        DepartureStop stop = (DepartureStop) adapterView.getItemAtPosition(position);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stop_name", stop.getStopName());
        FlurryAgent.logEvent("Stop Viewed - Favorite", params);
        Intent intent = new Intent(getActivity(), BusTripsActivity.class);
        intent.putExtra("stop_id", stop.getStopId());
        intent.putExtra("stop_name", stop.getStopName());
        intent.putExtra("stop_lat", stop.getStopLat());
        intent.putExtra("stop_lon", stop.getStopLon());
        intent.putExtra("is_fav", stop.getIsFav());
        // Unlike a departure tap, no route short name or shape id is sent; IS_BY_STOP_NAME makes
        // the trips screen read the coordinates as doubles.
        intent.putExtra("IS_BY_STOP_NAME", true);
        getActivity().startActivity(intent);
    }

    @Override
    public Loader<ArrayList<DepartureStop>> onCreateLoader(int id, Bundle bundle) {
        return new FavsLoader(getActivity().getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<DepartureStop>> loader, ArrayList<DepartureStop> departureStops) {
        mProgress.setVisibility(View.GONE);
        // A new adapter is built for each result, and an empty list shows the no-favorites text
        // through the empty view.
        mListView.setAdapter(new DepartureStopsAdapter(getActivity(), 0, departureStops));
        mListView.setEmptyView(mEmptyText);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<DepartureStop>> loader) {
    }

}
