/*
 * Loads the stops for a route and direction from GtfsHelper on a background thread; like the other
 * loaders, each start discards previous work and forces a new load.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.domains.Stop;
import com.evsazo.martadroid.helpers.GtfsHelper;

import java.util.ArrayList;

public class StopsLoader extends AsyncTaskLoader<ArrayList<Stop>> {

    private String mRouteId;
    private String mDirectionId;

    public StopsLoader(Context context, String route_id, String direction_id) {
        super(context);

        mRouteId = route_id;
        mDirectionId = direction_id;
    }

    @Override
    public ArrayList<Stop> loadInBackground() {
        // The unchecked raw cast needs GtfsHelper to return an ArrayList of Stop.
        return (ArrayList) GtfsHelper.getStops(getContext(), mRouteId, mDirectionId);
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
