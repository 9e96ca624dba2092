/*
 * Loads the stops of one bus route and direction on a background thread by querying a remote stops
 * endpoint with both ids, parsing the JSON array reply and turning each object into a Stop. The
 * lifecycle overrides make each start cancel earlier work and run a fresh request instead of
 * delivering a cached result.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.domains.Stop;
import com.evsazo.septatest.api.SeptaApi;
import com.evsazo.septatest.api.SeptaHttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusStopsLoader extends AsyncTaskLoader<ArrayList<Stop>> {

    private String mRouteId;
    private String mDirectionId;

    public BusStopsLoader(Context context, String route_id, String direction_id) {
        super(context);

        mRouteId = route_id;
        mDirectionId = direction_id;
    }

    @Override
    public ArrayList<Stop> loadInBackground() {
        ArrayList<Stop> stops = new ArrayList<Stop>();

        SeptaApi api = new SeptaApi("http://transit-data.example/marta_db/");
        try {
            // The ids are appended without URL encoding, so they must already be safe to place in
            // a query string.
            InputStream is = api.get("get_stops_from_route.php?route_id=" + mRouteId + "&direction_id=" + mDirectionId);
            String rawJson = SeptaApi.convertStreamToString(is);
            JSONArray array = new JSONArray(rawJson);

            for (int i = 0; i < array.length(); i++) {
                Stop stop = new Stop();

                // optJSONObject gives null for entries that are not objects, and these are
                // skipped; a missing stop_id or stop_name becomes an empty string through
                // optString.
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    stop.setStop_id(object.optString("stop_id"));
                    stop.setStop_name(object.optString("stop_name"));

                    stops.add(stop);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SeptaHttpResponseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stops;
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
