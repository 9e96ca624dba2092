// Stand-in for Google Play services (no registry here has a usable form): own notice text.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	public static String getOpenSourceSoftwareLicenseInfo(Context context) {
		// Fixed text here, not Google's licence notices.
		return "Stand-ins replace Google Play services and Maps here for this project's tests"
				+ " and tries; they carry no third-party code or licence.";
	}
}
