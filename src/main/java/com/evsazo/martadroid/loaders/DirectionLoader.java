/*
 * Loads a route's directions on a background thread for a LoaderManager. Every start forces a
 * fresh load, and every stop or reset cancels the load in flight.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.domains.Direction;
import com.evsazo.martadroid.helpers.GtfsHelper;

import java.util.ArrayList;

/**
 * Reads one route's directions through GtfsHelper.
 */
public class DirectionLoader extends AsyncTaskLoader<ArrayList<Direction>> {

    private String mRouteId;

    public DirectionLoader(Context context, String routeId) {
        super(context);

        mRouteId = routeId;
    }

    @Override
    public ArrayList<Direction> loadInBackground() {
        // The raw cast means the result must be an ArrayList at run time; otherwise this line
        // throws ClassCastException.
        return (ArrayList) GtfsHelper.getDirections(getContext(), mRouteId);
    }

    @Override
    protected void onStartLoading() {
        reset(); // clear the loader onStart before forcing
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading(); // make sure everything is stopped
    }

}
