/*
 * Turns a list of Route objects into one-line TextView rows, reusing recycled rows, and shows the
 * same row in the open drop-down as in the closed spinner.
 */
package com.evsazo.martadroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsazo.martadroid.R;
import com.evsazo.martadroid.domains.Route;

import java.util.ArrayList;

/**
 * The routes of the map screen's action-bar list, each shown as "short - long".
 */
public class RoutesSpinnerAdapter extends ArrayAdapter<Route> {

	private LayoutInflater inflater;

	public RoutesSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Route> items) {
		super(context, textViewResourceId, items);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs the root of list_item_textview to be a TextView; a recycled row is kept
		// as it is and only its text is reset.
		TextView v = (TextView) convertView;
		if (v == null) {
			v = (TextView) inflater.inflate(R.layout.list_item_textview, parent, false);
		}
		Route route = getItem(position);
		// A route with short name A and long name B reads "A - B".
		v.setText(route.getRoute_short_name() + " - " + route.getRoute_long_name());
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

}
