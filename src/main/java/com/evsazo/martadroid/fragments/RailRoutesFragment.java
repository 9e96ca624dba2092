/*
 * Lists routes from RoutesLoader and opens the next screen based on route type. Type "1" goes to
 * the rail directions screen with the route id; every other type goes to the bus directions screen
 * with the route id and short name. The list starts with no items and a progress bar, and the
 * single loader's result fills the adapter and hides the bar.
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
import com.evsazo.martadroid.activities.RailDirectionActivity;
import com.evsazo.martadroid.adapters.RoutesAdapter;
import com.evsazo.martadroid.domains.Route;
import com.evsazo.martadroid.loaders.RoutesLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class RailRoutesFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<ArrayList<Route>>, AdapterView.OnItemClickListener {

    private static final String TAG = RailRoutesFragment.class.getSimpleName();
    private static final int LOAD_ROUTES = 0;

    private ListView mListView;
    private TextView mEmptyList;
    private LinearLayout mProgressBar;

    private RoutesAdapter mAdapter;

    /**
     * Public no-argument constructor, used by newInstance and by Android when it recreates the
     * fragment.
     */
    public RailRoutesFragment() {
    }

    public static RailRoutesFragment newInstance() {
        RailRoutesFragment fragment = new RailRoutesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.fragment_listview, container, false);

        FlurryAgent.logEvent(TAG);

        mListView = (ListView) root.findViewById(R.id.listview_listview);
        mEmptyList = (TextView) root.findViewById(R.id.listview_empty);
        mProgressBar = (LinearLayout) root.findViewById(R.id.listview_progress);

        // Created with no items; onLoadFinished supplies them through setItems.
        mAdapter = new RoutesAdapter(getActivity(), 0, null, false);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        getLoaderManager().initLoader(LOAD_ROUTES, null, RailRoutesFragment.this);
        mProgressBar.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Route route = (Route) adapterView.getItemAtPosition(position);
        //rail
        if (route.getRoute_type().equalsIgnoreCase("1")) {
            Intent intent = new Intent(getActivity(), RailDirectionActivity.class);
            intent.putExtra("route_id", route.getRoute_id());
            getActivity().startActivity(intent);
        }
        //bus
        else {
            Intent intent = new Intent(getActivity(), BusDirectionActivity.class);
            intent.putExtra("route_id", route.getRoute_id());
            intent.putExtra("route_short_name", route.getRoute_short_name());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public Loader<ArrayList<Route>> onCreateLoader(int id, Bundle bundle) {
        if (id == LOAD_ROUTES) {
            // The loader is given the string "1", the same value onItemClick treats as rail.
            return new RoutesLoader(getActivity().getApplicationContext(), "1");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Route>> loader, ArrayList<Route> data) {
        mAdapter.setItems(data);
        mProgressBar.setVisibility(View.GONE);
        // Set after the result arrives, so an empty result shows the empty text instead of a blank
        // list.
        mListView.setEmptyView(mEmptyList);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Route>> loader) {
    }

}
