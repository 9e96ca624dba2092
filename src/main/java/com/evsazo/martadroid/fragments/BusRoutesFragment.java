/*
 * Shows the list of bus routes and opens the direction list for the route the user taps.
 * onCreateView attaches an empty adapter, starts a RoutesLoader and shows a progress bar.
 * onLoadFinished puts the loaded routes in the adapter, hides the progress bar and sets the
 * empty-list text. onItemClick passes the chosen route's id and short name to
 * BusDirectionActivity.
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
import com.evsazo.martadroid.activities.BusDirectionActivity;
import com.evsazo.martadroid.adapters.RoutesAdapter;
import com.evsazo.martadroid.domains.Route;
import com.evsazo.martadroid.loaders.RoutesLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * This class handles the available routes
 *
 */
public class BusRoutesFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<ArrayList<Route>>, AdapterView.OnItemClickListener {

	private static final String TAG = BusRoutesFragment.class.getSimpleName();
	/**
	 * The only loader id here; any other id makes onCreateLoader return null.
	 */
	private static final int LOAD_ROUTES = 0;

	private ListView mListView;
	private TextView mEmptyList;
	private RoutesAdapter mAdapter;
	private LinearLayout mProgressBar;

	/**
	 * No arguments are set; the fragment needs no input from its caller.
	 */
	public static BusRoutesFragment newInstance() {
		BusRoutesFragment fragment = new BusRoutesFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_listview, container, false);
		FlurryAgent.logEvent(TAG);
		
		mListView = (ListView) root.findViewById(R.id.listview_listview);
		mEmptyList = (TextView) root.findViewById(R.id.listview_empty);

		mProgressBar = (LinearLayout) root.findViewById(R.id.listview_progress);

		// The adapter starts with a null item list that onLoadFinished replaces.
		mAdapter = new RoutesAdapter(getActivity(), 0, null, true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// initLoader keeps the loader across configuration changes and redelivers its last result
		// rather than querying again.
		getLoaderManager().initLoader(LOAD_ROUTES, null, this);

		mProgressBar.setVisibility(View.VISIBLE);

		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Route selectedRoute = (Route) parent.getItemAtPosition(position);

		// The extra keys "route_id" and "route_short_name" match those BusDirectionFragment reads
		// from the activity's Intent.
		Intent i = new Intent(getActivity(), BusDirectionActivity.class);
		i.putExtra("route_id", selectedRoute.getRoute_id());
		i.putExtra("route_short_name", selectedRoute.getRoute_short_name());

		getActivity().startActivity(i);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
	 */
	@Override
	public Loader<ArrayList<Route>> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case LOAD_ROUTES:
			// The loader is given the application context, so it does not hold on to this
			// activity. It also receives the fixed string "3" as its second argument.
			return new RoutesLoader(getActivity().getApplicationContext(), "3");
		default:
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
	 */
	@Override
	public void onLoadFinished(Loader<ArrayList<Route>> loader,	ArrayList<Route> data) {
		mAdapter.setItems(data);
		
		mProgressBar.setVisibility(View.GONE);
		// The empty view is set after the progress bar is hidden, so it cannot show during
		// loading.
		mListView.setEmptyView(mEmptyList);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
	 */
	@Override
	public void onLoaderReset(Loader<ArrayList<Route>> loader) {
		
	}
}
