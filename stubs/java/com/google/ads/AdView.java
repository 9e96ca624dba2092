// Stand-in for the legacy AdMob SDK (no registry here has a usable form):
// shows a fixed "Advertisement" placeholder and keeps the last request.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private AdRequest request;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		TextView text = new TextView(activity);
		text.setText("Advertisement");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.DKGRAY);
		addView(text, LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density));
	}

	/**
	 * Only stores the request; unlike AdMob, no ad is fetched and the listener is never called.
	 */
	public void loadAd(AdRequest request) { this.request = request; }
	public AdRequest getAdRequest() { return request; }
	public void setAdListener(AdListener listener) { this.listener = listener; }
	public void stopLoading() {}
	public void destroy() {}
}
