/*
 * Runs a departure-stop lookup off the main thread, choosing between stops nearest a latitude and
 * longitude and stops matching a search string; GtfsHelper answers both using the loader's
 * context.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.domains.DepartureStop;
import com.evsazo.martadroid.helpers.GtfsHelper;

import java.util.ArrayList;

public class DepartureStopsLoader extends AsyncTaskLoader<ArrayList<DepartureStop>> {

    /**
     * Read only when mClosestStops is false; mLat and mLon are read only when it is true.
     */
    private String mSearchParams = "";
    private Boolean mClosestStops;
    private Double mLat;
    private Double mLon;

    public DepartureStopsLoader(
            Context context, String searchParams, Boolean closestStops, Double lat, Double lon) {
        super(context);

        mSearchParams = searchParams;
        mClosestStops = closestStops;
        mLat = lat;
        mLon = lon;
    }

    @Override
    public ArrayList<DepartureStop> loadInBackground() {
        // mClosestStops is unboxed here, so it must be non-null.
        return mClosestStops ? GtfsHelper.getClosestStops(getContext(), mLat, mLon)
                : GtfsHelper.getSearchStops(getContext(), mSearchParams);
    }

    /**
     * Hands the result to the base class unchanged, so delivery follows the default loader rules.
     */
    @Override
    public void deliverResult(ArrayList<DepartureStop> data) {
        super.deliverResult(data);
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
