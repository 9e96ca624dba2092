/*
 * Loads the favorite stops that GtfsHelper returns on a background thread and hands them to the
 * loader callbacks; each start cancels earlier work and forces a new query.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.domains.DepartureStop;
import com.evsazo.martadroid.helpers.GtfsHelper;

import java.util.ArrayList;

public class FavsLoader extends AsyncTaskLoader<ArrayList<DepartureStop>> {

    public FavsLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<DepartureStop> loadInBackground() {
        return GtfsHelper.getFavStops(getContext());
    }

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
