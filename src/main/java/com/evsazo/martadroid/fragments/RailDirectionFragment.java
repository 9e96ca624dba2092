/*
 * Shows the directions of one route, whose id comes from the activity's intent, and opens the
 * stops screen for the direction tapped. One loader fills the adapter. The progress bar stays
 * until that result arrives, and the empty text is attached only then.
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
import com.evsazo.martadroid.activities.RailStopsActivity;
import com.evsazo.martadroid.adapters.DirectionAdapter;
import com.evsazo.martadroid.domains.Direction;
import com.evsazo.martadroid.loaders.DirectionLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class RailDirectionFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<ArrayList<Direction>>, AdapterView.OnItemClickListener {


    /**
     * Logged as an analytics event each time the view is built.
     */
    private static final String TAG = RailDirectionFragment.class.getSimpleName();

    private static final int LOAD_DIRECTIONS = 0;

    private ListView mListView;
    private TextView mEmptyList;
    private LinearLayout mProgressBar;

    private String mRouteId;

    private DirectionAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.fragment_listview, container, false);

        FlurryAgent.logEvent(TAG);

        // Read before the loader starts, since onCreateLoader passes it to DirectionLoader.
        mRouteId = getActivity().getIntent().getStringExtra("route_id");

        mListView = (ListView) root.findViewById(R.id.listview_listview);
        mEmptyList = (TextView) root.findViewById(R.id.listview_empty);
        mProgressBar = (LinearLayout) root.findViewById(R.id.listview_progress);

        mAdapter = new DirectionAdapter(getActivity(), 0, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // initLoader keeps the loaded directions across view recreation instead of querying again.
        getLoaderManager().initLoader(LOAD_DIRECTIONS, null, RailDirectionFragment.this);
        mProgressBar.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The tapped direction supplies its direction and shape ids, while the route id comes from
        // this screen's intent.
        Direction direction = (Direction) adapterView.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), RailStopsActivity.class);
        intent.putExtra("route_id", mRouteId);
        intent.putExtra("direction_id", direction.getDirection_id());
        intent.putExtra("shape_id", direction.getShape_id());
        getActivity().startActivity(intent);
    }

    @Override
    public Loader<ArrayList<Direction>> onCreateLoader(int id, Bundle bundle) {
        if (id == LOAD_DIRECTIONS) {
            return new DirectionLoader(getActivity().getApplicationContext(), mRouteId);
        }
        // Only LOAD_DIRECTIONS is ever requested, and any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Direction>> loader, ArrayList<Direction> data) {
        mAdapter.setItems(data);
        mProgressBar.setVisibility(View.GONE);
        // Attached after loading so the empty text does not appear while the progress bar is up.
        mListView.setEmptyView(mEmptyList);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Direction>> loader) {
    }

}
