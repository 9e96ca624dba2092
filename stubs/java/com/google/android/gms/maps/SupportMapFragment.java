// Stand-in for Google Maps (no registry here has a usable form): a blank view with one map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(0xFFE8E8E0);
		return view;
	}

	/**
	 * The map is ready at once, even before the view exists; Maps gives null then.
	 */
	public GoogleMap getMap() { return map; }
}
