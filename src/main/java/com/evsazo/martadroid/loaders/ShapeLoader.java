/*
 * Loads every shape of one route on a background thread; the element type is Object, so the caller
 * must know what GtfsHelper puts in the list and cast it.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.helpers.GtfsHelper;

import java.util.ArrayList;

/**
 * Reads the shape points of every shape of one route through GtfsHelper.
 */
public class ShapeLoader extends AsyncTaskLoader<ArrayList<Object>> {

    private String mRouteId;

    public ShapeLoader(Context context, String routeId) {
        super(context);

        mRouteId = routeId;
    }

    @Override
    public ArrayList<Object> loadInBackground() {
        // The raw cast requires an ArrayList at run time; any other List type throws
        // ClassCastException here.
        return (ArrayList) GtfsHelper.getShapes(getContext(), mRouteId);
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
