/*
 * Shows the stops for one route and direction, and opens the trips screen for the stop the user
 * taps. onCreateView reads the route, direction, short name and shape ids from the host activity's
 * Intent. It sets up an empty adapter, starts a StopsLoader for that route and direction, and
 * shows a progress bar. onLoadFinished fills the list and swaps the progress bar for the
 * empty-list text. onItemClick sends the route extras, plus the tapped stop's details, to
 * BusTripsActivity.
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
import com.evsazo.martadroid.adapters.StopsAdapter;
import com.evsazo.martadroid.domains.Stop;
import com.evsazo.martadroid.loaders.StopsLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * This class handles the available stops for a given route and direction, and 
 * forwards the user to the trips screen for the selected stop
 *
 */
public class BusStopsFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<ArrayList<Stop>>, AdapterView.OnItemClickListener {

	private static final String TAG = BusStopsFragment.class.getSimpleName();
	/**
	 * The single loader id used by this fragment; onCreateLoader returns null for any other.
	 */
	private static final int LOAD_STOPS = 0;

	private String mRouteId;
	private String mDirectionId;
	private String mRouteShortName;
	private String mShapeId;

	private ListView mListView;
	private TextView mEmptyList;
	private StopsAdapter mAdapter;
	private LinearLayout mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_listview, container, false);
		FlurryAgent.logEvent(TAG);

		// These are read with getStringExtra, which gives null if an extra is absent or was stored
		// as a non-String type. Those values are then passed to the loader and to the next screen
		// as-is.
		mRouteId = getActivity().getIntent().getStringExtra("route_id");
		mDirectionId = getActivity().getIntent().getStringExtra("direction_id");
		mRouteShortName = getActivity().getIntent().getStringExtra("route_short_name");
		// The shape id is not used to load stops; it is only carried forward to the trips screen.
		mShapeId = getActivity().getIntent().getStringExtra("shape_id");

		mListView = (ListView) root.findViewById(R.id.listview_listview);
		mEmptyList = (TextView) root.findViewById(R.id.listview_empty);

		mProgressBar = (LinearLayout) root.findViewById(R.id.listview_progress);

		mAdapter = new StopsAdapter(getActivity(), 0, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// initLoader must run after mRouteId and mDirectionId are set, because onCreateLoader
		// reads them when it builds the StopsLoader.
		getLoaderManager().initLoader(LOAD_STOPS, null, this);

		mProgressBar.setVisibility(View.VISIBLE);

		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Stop selectedStop = (Stop) parent.getItemAtPosition(position);

		// The route values come from this fragment's own Intent, while the stop id, name,
		// coordinates and favourite flag come from the tapped Stop.
		Intent i = new Intent(getActivity(), BusTripsActivity.class);
		i.putExtra("route_id", mRouteId);
		i.putExtra("direction_id", mDirectionId);
		i.putExtra("stop_id", selectedStop.getStop_id());
		i.putExtra("route_short_name", mRouteShortName);
		i.putExtra("stop_name", selectedStop.getStop_name());
		i.putExtra("stop_lat", selectedStop.getStop_lat());
		i.putExtra("stop_lon", selectedStop.getStop_lon());
		i.putExtra("shape_id", mShapeId);
		// Marks this trip lookup as started from a route and stop choice rather than from a stop
		// name.
		i.putExtra("IS_BY_STOP_NAME", false);
		i.putExtra("is_fav", selectedStop.getIsFav());

		getActivity().startActivity(i);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
	 */
	@Override
	public Loader<ArrayList<Stop>> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case LOAD_STOPS:
			// Stops are loaded for the route and direction pair. The application context keeps the
			// loader from holding on to the activity.
			return new StopsLoader(getActivity().getApplicationContext(), mRouteId, mDirectionId);
		default:
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
	 */
	@Override
	public void onLoadFinished(Loader<ArrayList<Stop>> loader,	ArrayList<Stop> data) {
		mAdapter.setItems(data);

		mProgressBar.setVisibility(View.GONE);
		// The empty view is only attached once loading ends, so the empty text stays hidden while
		// the progress bar shows.
		mListView.setEmptyView(mEmptyList);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
	 */
	@Override
	public void onLoaderReset(Loader<ArrayList<Stop>> loader) {

	}
}
