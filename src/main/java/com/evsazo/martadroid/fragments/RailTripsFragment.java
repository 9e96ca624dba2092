/*
 * Lists upcoming trips for one stop on a rail route and direction. Its menu can toggle the stop as
 * a favorite or open the route's shape map. onCreateView reads the route, direction, stop and
 * shape details from the activity's intent, shows the stop name as a header and starts a
 * RailTripsLoader. onLoadFinished fills the adapter and replaces the shape id with the one for the
 * first loaded trip. The menu handlers work off the fields set in onCreateView, and the favorite
 * flag is kept as the text "true" or "false", matching what GtfsHelper.changeFav tests.
 */
package com.evsazo.martadroid.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.WelvoVik.HoloEverywhere.TextViewHolo;
import com.WelvoVik.HoloEverywhere.TextViewHoloLight;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.activities.ShapeActivity;
import com.evsazo.martadroid.adapters.RailTripsAdapter;
import com.evsazo.martadroid.domains.RailTrip;
import com.evsazo.martadroid.helpers.GtfsHelper;
import com.evsazo.martadroid.loaders.RailTripsLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class RailTripsFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<ArrayList<Object>> {

	private RailTripsAdapter mAdapter;
	private String mRouteId;
	private ListView mListView;
	private TextViewHolo mEmptyList;
	private LinearLayout mProgressBar;
	private String mStopId;
	private TextViewHoloLight mStopNameHeader;
	private String mStopName;
	private String mShapeId;
	private double mStopLat;
	private double mStopLon;
	private String mIsFav;
	private String mDirectionId;

	private static final String TAG = RailTripsFragment.class.getSimpleName();

	private static final int LOAD_TRIPS = 0;

	@Override
	public void onAttach(Activity activity) {
		// Enables onCreateOptionsMenu, which inflates the favorite and shape items.
		setHasOptionsMenu(true);
		super.onAttach(activity);
		FlurryAgent.logEvent(TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_trip_listview,
				container, false);

		mRouteId = getActivity().getIntent().getStringExtra("route_id");
		mDirectionId = getActivity().getIntent().getStringExtra("direction_id");
		mStopId = getActivity().getIntent().getStringExtra("stop_id");
		mStopName = getActivity().getIntent().getStringExtra("stop_name");
		mShapeId = getActivity().getIntent().getStringExtra("shape_id");
		// The coordinates arrive as string extras and are parsed to doubles here, then sent to
		// ShapeActivity as doubles. A missing or non-numeric extra makes Double.valueOf throw.
		mStopLat = Double.valueOf(getActivity().getIntent().getStringExtra(
				"stop_lat"));
		mStopLon = Double.valueOf(getActivity().getIntent().getStringExtra(
				"stop_lon"));
		mIsFav = getActivity().getIntent().getStringExtra("is_fav");

		mStopNameHeader = (TextViewHoloLight) root
				.findViewById(R.id.trip_listview_stop);
		mListView = (ListView) root.findViewById(R.id.trip_listview_listview);
		mEmptyList = (TextViewHolo) root.findViewById(R.id.trip_listview_empty);
		mProgressBar = (LinearLayout) root
				.findViewById(R.id.trip_listview_progress);
		mAdapter = new RailTripsAdapter(getActivity(), 0, null);

		mStopNameHeader.setText(mStopName);
		mListView.setAdapter(mAdapter);

		// mRouteId, mDirectionId and mStopId must all be set before this call, because
		// onCreateLoader reads them.
		getLoaderManager().initLoader(LOAD_TRIPS, null, this);

		mProgressBar.setVisibility(View.VISIBLE);

		return root;
	}

	@Override
	public Loader<ArrayList<Object>> onCreateLoader(int id, Bundle args) {
		Loader<ArrayList<Object>> loader = null;

		switch (id) {
		case LOAD_TRIPS:
			loader = new RailTripsLoader(getActivity().getApplicationContext(),
					mRouteId, mDirectionId, mStopId);
			break;
		default:
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<Object>> loader,
			ArrayList<Object> data) {
		mAdapter.setItems(data);
		mProgressBar.setVisibility(View.GONE);
		// The empty view is attached only after loading, so its message stays hidden while the
		// progress view shows.
		mListView.setEmptyView(mEmptyList);

		// The shape id from the intent is replaced by the one stored for the first trip's trip_id.
		// The list holds Object items, so the first item is cast to RailTrip. With no trips, the
		// intent value is kept.
		if (data != null && data.size() > 0)
			mShapeId = GtfsHelper.getShapeId(getActivity(),
					((RailTrip) data.get(0)).getTrip_id());

	}

	@Override
	public void onLoaderReset(Loader<ArrayList<Object>> loader) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.activity_rail_trip_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean didItWork = false;

		switch (item.getItemId()) {
		case R.id.menu_fav:
			// The toggle direction comes from the favorite value, which then follows the change.
			GtfsHelper.changeFav(getActivity(), mStopId, mIsFav, mStopName);
			// "true" becomes "false", and any other value becomes "true". This is the same split
			// changeFav uses to choose between removing and adding.
			mIsFav = String.valueOf(!mIsFav.equals("true"));
			didItWork = true;
			break;
		case R.id.menu_shape:
			Intent intent = new Intent(getActivity(), ShapeActivity.class);
			intent.putExtra("route_id", mRouteId);
			intent.putExtra("stop_lat", mStopLat);
			intent.putExtra("stop_lon", mStopLon);
			intent.putExtra("route_short_name", "-1");
			getActivity().startActivity(intent);
			break;
		}

		// Returns true only for the favorite item. The shape item starts its activity but leaves
		// the result false, as does any other item.
		return didItWork;
	}
}
