/*
 * Loads the routes of one route type on a background thread, passing the type as text to
 * GtfsHelper.getRoutes. Every start drops any earlier result and loads again.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.domains.Route;
import com.evsazo.martadroid.helpers.GtfsHelper;

import java.util.ArrayList;

/**
 * Reads the route list through GtfsHelper.
 */
public class RoutesLoader extends AsyncTaskLoader<ArrayList<Route>> {

    private String mRouteType;

    public RoutesLoader(Context context, String routeType) {
        super(context);

        mRouteType = routeType;
    }

    @Override
    public ArrayList<Route> loadInBackground() {
        return (ArrayList) GtfsHelper.getRoutes(getContext(), mRouteType);
    }

    @Override
    protected void onStartLoading() {
        // reset() runs onReset, which cancels any load still in flight before the new one is
        // forced.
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
