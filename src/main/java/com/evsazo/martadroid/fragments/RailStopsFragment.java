/*
 * Shows the stops of one rail route in one direction and opens the trip list for a tapped stop.
 * onCreateView takes the route, direction and shape ids from the hosting activity's intent, binds
 * an empty adapter and starts a loader. onCreateLoader builds a StopsLoader from those ids, and
 * onLoadFinished fills the adapter and swaps the progress view for the empty-list view.
 * onItemClick passes the same ids, plus the chosen stop's fields, on to RailTripsActivity.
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
import com.evsazo.martadroid.activities.RailTripsActivity;
import com.evsazo.martadroid.adapters.StopsAdapter;
import com.evsazo.martadroid.domains.Stop;
import com.evsazo.martadroid.loaders.StopsLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class RailStopsFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<ArrayList<Stop>>, AdapterView.OnItemClickListener {

	private StopsAdapter mAdapter;
	private String mRouteId;
	private String mDirectionId;
	private LinearLayout mProgressBar;
	private TextView mEmptyList;
	private ListView mListView;
	private String mShapeId;

	private static final String TAG = RailStopsFragment.class.getSimpleName();

	private static final int LOAD_STOPS = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_listview, container,
				false);

		FlurryAgent.logEvent(TAG);

		// These ids must be read before initLoader below, because onCreateLoader passes these
		// fields to the StopsLoader.
		mRouteId = getActivity().getIntent().getStringExtra("route_id");
		mDirectionId = getActivity().getIntent().getStringExtra("direction_id");
		mShapeId = getActivity().getIntent().getStringExtra("shape_id");

		mListView = (ListView) root.findViewById(R.id.listview_listview);
		mEmptyList = (TextView) root.findViewById(R.id.listview_empty);
		mProgressBar = (LinearLayout) root.findViewById(R.id.listview_progress);
		mAdapter = new StopsAdapter(getActivity(), 0, null);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// LOAD_STOPS is the only id onCreateLoader handles. If a loader with this id already
		// exists, LoaderManager reuses it rather than building a new one.
		this.getLoaderManager().initLoader(LOAD_STOPS, null, this);

		// The progress view stays visible until onLoadFinished hides it.
		mProgressBar.setVisibility(View.VISIBLE);

		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The extra keys set below are the ones RailTripsFragment reads back from its activity's
		// intent.
		Stop stop = (Stop) adapter.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), RailTripsActivity.class);
		intent.putExtra("route_id", mRouteId);
		intent.putExtra("direction_id", mDirectionId);
		intent.putExtra("stop_id", stop.getStop_id());
		intent.putExtra("stop_name", stop.getStop_name());
		intent.putExtra("stop_lat", stop.getStop_lat());
		intent.putExtra("stop_lon", stop.getStop_lon());
		intent.putExtra("shape_id", mShapeId);
		intent.putExtra("is_fav", stop.getIsFav());
		getActivity().startActivity(intent);

	}

	@Override
	public Loader<ArrayList<Stop>> onCreateLoader(int id, Bundle args) {
		Loader<ArrayList<Stop>> loader = null;

		switch (id) {
		case LOAD_STOPS:
			loader = new StopsLoader(getActivity().getApplicationContext(),
					mRouteId, mDirectionId);
			break;
		default:
			break;
		}

		// Any id other than LOAD_STOPS yields null.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<Stop>> loader,
			ArrayList<Stop> data) {
		mAdapter.setItems(data);
		mProgressBar.setVisibility(View.GONE);
		// The empty view is attached only here, so the empty message does not appear while stops
		// are still loading.
		mListView.setEmptyView(mEmptyList);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<Stop>> loader) {
	}

}
