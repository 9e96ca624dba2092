/*
 * Requests a real-time bus service for all vehicles on one route and parses its JSON array into
 * RealTime records holding adherence, direction, position, message time, stop, timepoint, vehicle
 * and trip. As with the other loaders, each start cancels an earlier run and forces a fresh
 * request. Failures give a partial or empty list.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.domains.RealTime;
import com.evsazo.martadroid.utils.Logger;
import com.evsazo.septatest.api.SeptaApi;
import com.evsazo.septatest.api.SeptaHttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeLoader extends AsyncTaskLoader<ArrayList<Object>> {

    private Context mContext;
    /**
     * The route is appended as the last path segment of the request.
     */
    private String mRouteId;

    public RealTimeLoader(Context context, String route) {
        super(context);
        mContext = context;
        mRouteId = route;
    }

    @Override
    public ArrayList<Object> loadInBackground() {
        ArrayList<Object> realTimes = new ArrayList<Object>();

        SeptaApi api = new SeptaApi("http://developer.itsmarta.com/BRDRestService/BRDRestService.svc/");
        try {
            // For route "110" this requests GetBusByRoute/110 relative to the service base.
            InputStream is = api.get("GetBusByRoute/" + mRouteId);
            String rawJson = SeptaApi.convertStreamToString(is);
            JSONArray array = new JSONArray(rawJson);

            Logger.d("ARRAY", "1" + mRouteId);
            for (int i = 0; i < array.length(); i++) {
                RealTime realTime = new RealTime();

                JSONObject object = array.optJSONObject(i);
                // Entries that are not objects are skipped; keys are upper case, any missing key
                // is stored as an empty string by optString, and latitude and longitude are kept
                // as text.
                if (object != null) {
                    realTime.setAdherence(object.optString("ADHERENCE"));
                    realTime.setDirection(object.optString("DIRECTION"));
                    realTime.setLatitude(object.optString("LATITUDE"));
                    realTime.setLongitude(object.optString("LONGITUDE"));
                    realTime.setMsgTime(object.optString("MSGTIME"));
                    realTime.setRoute(object.optString("ROUTE"));
                    realTime.setStopid(object.optString("STOPID"));
                    realTime.setTimepoint(object.optString("TIMEPOINT"));
                    realTime.setVehicle(object.optString("VEHICLE"));
                    realTime.setTripid(object.optString("TRIPID"));

                    realTimes.add(realTime);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SeptaHttpResponseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return realTimes;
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
