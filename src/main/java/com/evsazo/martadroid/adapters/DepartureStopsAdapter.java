/*
 * Shows departure stops in a list, one row per stop with the stop name and a comma-separated line
 * of its routes' short names. The adapter keeps its own stops list, which setItems replaces and
 * then refreshes. getCount and getItem both read that field, so the rows follow the latest
 * setItems call rather than the list handed to the superclass. Rows are recycled through a
 * ViewHolder stored as each view's tag.
 */
package com.evsazo.martadroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.WelvoVik.HoloEverywhere.TextViewHolo;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.domains.DepartureRoute;
import com.evsazo.martadroid.domains.DepartureStop;

import java.util.ArrayList;

public class DepartureStopsAdapter extends ArrayAdapter<DepartureStop> {

	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<DepartureStop> stops;

	public DepartureStopsAdapter(Context context, int textViewResourceId, ArrayList<DepartureStop> items) {
		super(context, textViewResourceId, items);
		this.mContext	= context;
		this.stops		= items;
		// The inflater is fetched once here and reused for every new row.
		inflater 		= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setItems(ArrayList<DepartureStop> data) {
		stops = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return stops != null ? stops.size() : 0;
	}

	@Override
	public DepartureStop getItem(int index) {
		return stops.get(index);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Only a fresh row is inflated and given a holder; a recycled row already carries its
		// holder in the tag.
		if(v == null) {
			v = inflater.inflate(R.layout.list_item_departure, parent, false);
			ViewHolder viewHolder 		= new ViewHolder();
			viewHolder.stop_name 		= (TextViewHolo) v.findViewById(R.id.list_item_textview);
			viewHolder.route_layout 	= (TextViewHolo) v.findViewById(R.id.list_item_route_number);
			v.setTag(viewHolder);
		}
		
		ViewHolder holder 				= (ViewHolder) v.getTag();
		DepartureStop stop 				= getItem(position);
		ArrayList<DepartureRoute> routes= stop.getRoutes();
		holder.stop_name.setText(stop.getStopName());
		
		StringBuffer routeNames = new StringBuffer();
		
		// A separator follows every route except the last, so routes 10, 12 and 15 give "10, 12,
		// 15". An empty route list leaves the text blank.
		for(int i=0; i< routes.size(); i++) {
			DepartureRoute route = routes.get(i);
			if(i != routes.size()-1 ) {
				routeNames.append(route.getRoute_short_name() + ", ");
			}else {
				routeNames.append(route.getRoute_short_name());
			}
		}
		holder.route_layout.setText(routeNames.toString());
		return v;
	}
	
	public TextViewHolo getRoute(String route_short_name) {
		TextViewHolo textView = (TextViewHolo) inflater.inflate(R.layout.list_item_route, null);
		textView.setText(route_short_name);
		return textView;
	}
	
	class ViewHolder {
		protected TextViewHolo stop_name;
		protected TextViewHolo route_layout;
	}

}
