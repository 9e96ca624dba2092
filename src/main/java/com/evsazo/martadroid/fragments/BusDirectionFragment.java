/*
 * Lists the directions of one bus route and opens the stop list for the one the user taps.
 * onCreateView reads the route id and short name from the host activity's Intent and attaches an
 * initially empty adapter. It then starts a DirectionLoader and shows the progress bar. When
 * loading ends, onLoadFinished fills the adapter, hides the progress bar and only then attaches
 * the empty-list text. onItemClick forwards the route and the chosen direction's ids to
 * BusStopsActivity.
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
import com.evsazo.martadroid.activities.BusStopsActivity;
import com.evsazo.martadroid.adapters.DirectionAdapter;
import com.evsazo.martadroid.domains.Direction;
import com.evsazo.martadroid.loaders.DirectionLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * This class handles the available directions for a given route
 *
 */
public class BusDirectionFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<ArrayList<Direction>>, AdapterView.OnItemClickListener {

	private static final String TAG = BusDirectionFragment.class.getSimpleName();
	/**
	 * The only loader id this fragment uses; onCreateLoader builds a loader only for this value.
	 */
	private static final int LOAD_DIRECTIONS = 0;

	private String mRouteId;
	private String mRouteShortName;

	private ListView mListView;
	private TextView mEmptyList;
	private DirectionAdapter mAdapter;
	private LinearLayout mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_listview, container, false);
		FlurryAgent.logEvent(TAG);

		// getStringExtra returns null when the extra is missing or not a String, and that null is
		// passed on to the loader and to the next screen.
		mRouteId = getActivity().getIntent().getStringExtra("route_id");
		mRouteShortName = getActivity().getIntent().getStringExtra("route_short_name");

		mListView = (ListView) root.findViewById(R.id.listview_listview);
		mEmptyList = (TextView) root.findViewById(R.id.listview_empty);

		mProgressBar = (LinearLayout) root.findViewById(R.id.listview_progress);

		// The adapter starts with no items; onLoadFinished supplies them.
		mAdapter = new DirectionAdapter(getActivity(), 0, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// initLoader reuses an existing loader with this id after a configuration change,
		// delivering its cached result instead of loading again.
		getLoaderManager().initLoader(LOAD_DIRECTIONS, null, this);

		mProgressBar.setVisibility(View.VISIBLE);

		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Direction selectedItem = (Direction) parent.getItemAtPosition(position);

		// Forwards the route extras this fragment received, plus the selected direction's ids. The
		// keys are the ones BusStopsFragment reads from its Intent.
		Intent i = new Intent(getActivity(), BusStopsActivity.class);
		i.putExtra("route_id", mRouteId);
		i.putExtra("route_short_name", mRouteShortName);
		i.putExtra("direction_id", selectedItem.getDirection_id());
		i.putExtra("shape_id", selectedItem.getShape_id());

		getActivity().startActivity(i);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
	 */
	@Override
	public Loader<ArrayList<Direction>> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case LOAD_DIRECTIONS:
			return new DirectionLoader(getActivity().getApplicationContext(), mRouteId);
		default:
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
	 */
	@Override
	public void onLoadFinished(Loader<ArrayList<Direction>> loader,	ArrayList<Direction> data) {
		mAdapter.setItems(data);
		
		mProgressBar.setVisibility(View.GONE);
		// The empty view is attached only after loading, so the "empty" text does not appear while
		// the progress bar is still showing.
		mListView.setEmptyView(mEmptyList);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
	 */
	@Override
	public void onLoaderReset(Loader<ArrayList<Direction>> loader) {

	}
}
