// Stand-in for the Flurry Analytics SDK (no registry here has a usable form): calls do nothing.
package com.flurry.android;

import android.content.Context;
import java.util.Map;

public final class FlurryAgent {
	/**
	 * Does nothing here; the Flurry SDK starts an analytics session.
	 */
	public static void onStartSession(Context context, String apiKey) {}
	public static void onEndSession(Context context) {}
	public static void logEvent(String event) {}
	public static void logEvent(String event, Map<String, String> params) {}
}
