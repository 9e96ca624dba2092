/*
 * Fetches bus arrivals either for one stop id and direction or for every stop sharing a name,
 * within a time window and service id taken from Utility at load time. Each JSON row becomes a
 * RailTrip, and only rows whose service_id matches the current one are returned. The lifecycle
 * overrides restart the request on every start, and failures end in a partial or empty list.
 */
package com.evsazo.martadroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.evsazo.martadroid.domains.RailTrip;
import com.evsazo.martadroid.utils.Logger;
import com.evsazo.martadroid.utils.Utility;
import com.evsazo.septatest.api.SeptaApi;
import com.evsazo.septatest.api.SeptaHttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusTripsLoader extends AsyncTaskLoader<ArrayList<Object>> {

    private String mRouteId;
    private String mDirectionId;
    private String mStopId;
    private String mStopName;
    /**
     * When true, the name-based query is used and the stop id and direction are ignored.
     */
    private Boolean isByStopName;

    public BusTripsLoader(Context context, String route_id, String direction_id, String stop_id,
            String stop_name, Boolean isByStopName) {
        super(context);

        mRouteId = route_id;
        mDirectionId = direction_id;
        mStopId = stop_id;
        mStopName = stop_name;
        this.isByStopName = isByStopName;
    }

    @Override
    public ArrayList<Object> loadInBackground() {
        ArrayList<Object> trips = new ArrayList<Object>();

        SeptaApi api = new SeptaApi("http://transit-data.example/marta_db/");
        // The arrival bounds and service id are read once per load and used both in the query
        // string and in the filter below.
        String arr_lo = Utility.getCurrentFirstTime();
        String arr_hi = Utility.getCurrentLastTime();
        String serviceId = Utility.getServiceId();

        try {
            String url;
            if (isByStopName) {
                // Stop names can hold spaces and symbols; encoding turns "Main St" into "Main+St".
                // An unsupported charset would throw an IOException subclass, handled by the catch
                // below.
                String name = URLEncoder.encode(mStopName, "UTF-8");

                url = "get_stop_times_by_stopname.php?" + "stop_name=" + name + "&arr_lo=" + arr_lo
                        + "&arr_hi=" + arr_hi + "&service_id=" + serviceId;
            } else {

                url = "get_stop_times.php?" + "stop_id=" + mStopId + "&direction_id=" + mDirectionId
                        + "&arr_lo=" + arr_lo + "&arr_hi=" + arr_hi
                        + "&service_id=" + serviceId;
            }

            Logger.d("URL", url);
            InputStream is = api.get(url);
            String rawJson = SeptaApi.convertStreamToString(is);
            JSONArray array = new JSONArray(rawJson);

            Logger.d("JSON", array.toString());

            for (int i = 0; i < array.length(); i++) {
                RailTrip trip = new RailTrip();

                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    trip.setArrival_time(object.optString("arrival_time"));
                    trip.setTrip_headsign(object.optString("trip_headsign"));
                    trip.setRoute_short_name(object.optString("route_short_name"));
                    trip.setTrip_id(object.optString("trip_id"));
                    // No adherence field is read from this reply, so it is set to an empty string.
                    trip.setAdherance("");

                    // Rows are kept only when their service_id equals the current one ignoring
                    // case: with a current id of "5", a row with "5" is kept and a row with "3" is
                    // dropped.
                    if (serviceId.equalsIgnoreCase(object.optString("service_id"))) {
                        trips.add(trip);
                    }

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SeptaHttpResponseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return trips;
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
