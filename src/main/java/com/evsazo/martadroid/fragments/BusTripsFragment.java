/*
 * Reads route, direction and stop details from the hosting activity's intent, shows the stop name
 * and starts the trip loader as soon as the view is built. For a list opened from a route, the
 * first trip's id is used to look up a shape id, and then the real-time loader starts. Real-time
 * entries are matched to trips by trip id, and each adherence number becomes a short status text.
 * The by-stop-name flag also picks the options menu, whose actions toggle the favorite through
 * GtfsHelper or open ShapeActivity at this stop's coordinates.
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
import com.evsazo.martadroid.domains.RealTime;
import com.evsazo.martadroid.helpers.GtfsHelper;
import com.evsazo.martadroid.loaders.BusTripsLoader;
import com.evsazo.martadroid.loaders.RealTimeLoader;
import com.evsazo.martadroid.utils.Logger;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Shows the trips for one stop. Two loaders share these callbacks and are told apart by id.
 * LOAD_TRIPS fills the list, and LOAD_REAL_TIMES then adds schedule adherence to each trip.
 */
public class BusTripsFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<ArrayList<Object>> {

    /**
     * Class simple name, logged as an analytics event each time the fragment attaches.
     */
    private static final String TAG = BusTripsFragment.class.getSimpleName();

    /**
     * Both ids are checked in onCreateLoader and onLoadFinished to tell the two requests apart, so
     * they must stay distinct.
     */
    private static final int LOAD_TRIPS = 0;
    private static final int LOAD_REAL_TIMES = 1;

    private TextViewHoloLight mStopNameHeader;
    private ListView mListView;
    private TextViewHolo mEmptyList;
    private LinearLayout mProgressBar;

    private String mRouteId;
    private String mRouteShortName;
    private String mDirectionId;
    private String mStopId;
    private String mStopName;
    /**
     * Set first from the intent in onCreateView, then overwritten from the first trip once trips
     * load.
     */
    private String mShapeId = "";
    /**
     * Holds the favorite state as text; onOptionsItemSelected flips it after each toggle.
     */
    private String mIsFav;
    private double mStopLat;
    private double mStopLon;
    /**
     * Set from IS_BY_STOP_NAME, which DepartureFragment and FavoritesFragment pass as true; it
     * decides how coordinates are read, whether real times load and which menu is shown.
     */
    private Boolean isByStopName = false;

    private RailTripsAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        super.onAttach(activity);

        FlurryAgent.logEvent(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_trip_listview, container, false);

        mRouteId = getActivity().getIntent().getStringExtra("route_id");
        mDirectionId = getActivity().getIntent().getStringExtra("direction_id");
        mStopId = getActivity().getIntent().getStringExtra("stop_id");
        mStopName = getActivity().getIntent().getStringExtra("stop_name");
        mIsFav = getActivity().getIntent().getStringExtra("is_fav");
        mRouteShortName = getActivity().getIntent().getStringExtra("route_short_name");
        mShapeId = getActivity().getIntent().getStringExtra("shape_id");
        isByStopName = getActivity().getIntent().getBooleanExtra("IS_BY_STOP_NAME", false);

        // Stop-based callers store the coordinates as doubles, while route-based callers store
        // them as strings that are parsed here, so each branch reads the type its caller puts in.
        if(isByStopName){
            mStopLat = getActivity().getIntent().getDoubleExtra("stop_lat",0.0);
            mStopLon = getActivity().getIntent().getDoubleExtra("stop_lon",0.0);
        }
        else {
            mStopLat = Double.valueOf(getActivity().getIntent().getStringExtra("stop_lat"));
            mStopLon = Double.valueOf(getActivity().getIntent().getStringExtra("stop_lon"));
        }

        mStopNameHeader = (TextViewHoloLight) root.findViewById(R.id.trip_listview_stop);
        mListView = (ListView) root.findViewById(R.id.trip_listview_listview);
        mEmptyList = (TextViewHolo) root.findViewById(R.id.trip_listview_empty);
        mProgressBar = (LinearLayout) root.findViewById(R.id.trip_listview_progress);

        // Starts with no items; each onLoadFinished pass fills it through setItems.
        mAdapter = new RailTripsAdapter(getActivity(), 0, null);
        mStopNameHeader.setText(mStopName);
        mListView.setAdapter(mAdapter);
        // initLoader reuses an existing loader with this id, so a recreated view receives the
        // earlier result again instead of a new query.
        getLoaderManager().initLoader(LOAD_TRIPS, null, BusTripsFragment.this);
        // Hidden again only when the LOAD_TRIPS result arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public Loader<ArrayList<Object>> onCreateLoader(int id, Bundle args) {

        // Only these two ids are used, and any other id gets no loader.
        if (id == LOAD_TRIPS) {
            // The trip query takes route, direction, stop id, stop name and the by-stop-name flag.
            return new BusTripsLoader(getActivity().getApplicationContext(), mRouteId, mDirectionId,
                    mStopId, mStopName, isByStopName);
        } else if (id == LOAD_REAL_TIMES) {
            // Real times are requested for the whole route by its short name; onLoadFinished keeps
            // only the entries whose trip ids match listed trips.
            return new RealTimeLoader(getActivity().getApplicationContext(), mRouteShortName);
        }
        return null;
    }
    @Override
    public void onLoadFinished(Loader<ArrayList<Object>> loader, ArrayList<Object> data) {
        if (loader.getId() == LOAD_TRIPS) {
            mAdapter.setItems(data);
            mProgressBar.setVisibility(View.GONE);
            // Attached after loading so the empty text does not appear while the progress bar is
            // up.
            mListView.setEmptyView(mEmptyList);

            // Real times are requested only for route-based lists with at least one trip. The
            // shape id comes from the first trip, so LOAD_TRIPS data must hold RailTrip items.
            if (data != null && data.size() > 0 && !isByStopName) {
                mShapeId = GtfsHelper.getShapeId(getActivity(), ((RailTrip) data.get(0)).getTrip_id());
                getLoaderManager().initLoader(LOAD_REAL_TIMES, null, BusTripsFragment.this);
            }
        } else if (loader.getId() == LOAD_REAL_TIMES) {
            // The adapter's own list is edited in place and then handed back so the rows redraw.
            ArrayList<Object> railTrips = mAdapter.getData();
            for (int i = 0; i < railTrips.size(); i++) {
                RailTrip trip = (RailTrip) railTrips.get(i);
                Logger.d("RAIL TRIP", trip.getTrip_id());
                // Each trip is compared with the real-time entries in order until the first
                // case-insensitive trip id match; a trip with no match keeps the adherence it
                // already had.
                for (int j = 0; j < data.size(); j++) {
                    RealTime real = (RealTime) data.get(j);
                    if (real.getTripid().equalsIgnoreCase(trip.getTrip_id())) {
                        // Adherence arrives as text and is parsed to whole minutes; positive reads
                        // as early and negative as late, so "3" gives "3 minute(s) early", "-2"
                        // gives "2 minute(s) late" and "0" gives "On time".
                        int adherance = Integer.valueOf(real.getAdherence());
                        String status = "";
                        if (adherance > 0) {
                            status = Math.abs(adherance) + " minute(s) early";
                        } else if (adherance < 0) {
                            status = Math.abs(adherance) + " minute(s) late";
                        } else if (adherance == 0) {
                            status = "On time";
                        }
                        trip.setAdherance(status);
                        railTrips.set(i, trip);
                        // Stops at the first match, so later real-time entries with the same trip
                        // id are ignored.
                        break;
                    } else {
                        Logger.d(" NO MATCH " + trip.getTrip_id(), real.getTripid());
                    }
                }
            }
            // Passing the updated list back makes the adapter redraw with the new status texts.
            mAdapter.setItems(railTrips);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Object>> loader) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Lists opened from a route get the rail trip menu; lists opened from a stop get the
        // departure menu.
        if(!isByStopName){
            inflater.inflate(R.menu.activity_rail_trip_menu, menu);
        }
        else{
            inflater.inflate(R.menu.activity_menu_depart, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favorite action sets this to true, so every other item is reported as
        // unhandled.
        boolean status = false;

        switch (item.getItemId()) {

            case R.id.menu_fav:
                status = true;
                // The flag is passed before it is flipped, so GtfsHelper gets the state being
                // changed from; afterwards "true" becomes "false" and any other value becomes
                // "true".
                GtfsHelper.changeFav(getActivity(), mStopId, mIsFav, mStopName);
                mIsFav = String.valueOf(!mIsFav.equals("true"));
                break;
            case R.id.menu_shape:
                // Opens the route map with the route id, short name and this stop's coordinates as
                // doubles.
                Intent intent = new Intent(getActivity(), ShapeActivity.class);
                intent.putExtra("route_id", mRouteId);
                intent.putExtra("stop_lat", mStopLat);
                intent.putExtra("stop_lon", mStopLon);
                intent.putExtra("route_short_name", mRouteShortName);
                getActivity().startActivity(intent);
            default:
                break;
        }

        return status;

    }

}
