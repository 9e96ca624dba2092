/*
 * Loads rail trips for one route, direction and stop through GtfsHelper on a background thread,
 * returning them as a list of plain objects so they fit consumers typed on ArrayList<Object>.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.helpers.GtfsHelper;

import java.util.ArrayList;

public class RailTripsLoader extends AsyncTaskLoader<ArrayList<Object>> {

    private String mRouteId;
    private String mDirectionId;
    private String mStopId;

    public RailTripsLoader(Context context, String route_id, String direction_id, String stop_id) {
        super(context);

        mRouteId = route_id;
        mDirectionId = direction_id;
        mStopId = stop_id;
    }

    @Override
    public ArrayList<Object> loadInBackground() {
        // The raw cast turns the helper's result into ArrayList<Object> without a check, so the
        // helper must return an ArrayList.
        return (ArrayList) GtfsHelper.getRailTrips(getContext(), mRouteId, mDirectionId, mStopId);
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
