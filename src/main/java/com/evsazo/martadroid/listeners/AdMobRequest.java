/*
 * Builds an ad request that always carries a fixed set of transit and region keywords, and
 * optionally a device location, by passing its own getKeywords result to addKeywords when
 * constructed.
 */
package com.evsazo.martadroid.listeners;

import android.location.Location;

import com.google.ads.AdRequest;

import java.util.HashSet;
import java.util.Set;

public class AdMobRequest extends AdRequest {

    public AdMobRequest() {
        addKeywords(getKeywords());
    }

    public AdMobRequest(Location location) {
        addKeywords(getKeywords());
        setLocation(location);
    }

    @Override
    public Set<String> getKeywords() {
        // A new HashSet is built on each call, so no set is shared between callers and keyword
        // order is not kept.
        Set<String> strings = new HashSet<String>();

        // search keywords for ads
        strings.add("atlanta");
        strings.add("transit");
        strings.add("bus");
        strings.add("train");
        strings.add("car");
        strings.add("transportation");
        strings.add("georgia");

        return strings;
    }

}
