package com.evsazo.martadroid.listeners;

import com.google.ads.AdListener;

/**
 * The ad banner's listener; the app takes no action on ad events.
 */
public class AdmobListener implements AdListener {
}
