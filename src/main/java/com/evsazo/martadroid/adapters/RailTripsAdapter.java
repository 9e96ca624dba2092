/*
 * Shows rail trips with arrival time, headsign, a route marker and a status line. Items are held
 * as plain Objects and cast to RailTrip when read, so every element must be a RailTrip.
 * setRealTime stores a separate list of RealTime records and refreshes the view, and getRealTime
 * searches that list for one trip's adherence. Each row is bound through a recycled ViewHolder
 * kept in the view's tag.
 */
package com.evsazo.martadroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.WelvoVik.HoloEverywhere.TextViewHolo;
import com.WelvoVik.HoloEverywhere.TextViewHoloLight;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.domains.RailTrip;
import com.evsazo.martadroid.domains.RealTime;
import com.evsazo.martadroid.utils.Logger;
import com.evsazo.martadroid.utils.Utility;

import java.util.ArrayList;

public class RailTripsAdapter extends ArrayAdapter<Object> {

	private Context mContext;
	public ArrayList<Object> railTrips;
	/**
	 * This starts empty rather than null, so getRealTime works before any real-time data is set.
	 */
	private ArrayList<Object> realTimes = new ArrayList<Object>();

	public RailTripsAdapter(Context context, int textViewResourceId,
			ArrayList<Object> items) {
		super(context, textViewResourceId, items);
		this.mContext = context;
		this.railTrips = items;
	}

	public void setItems(ArrayList<Object> data) {
		this.railTrips = data;
		// A null list is still stored, but no refresh is requested; getCount treats it as empty.
		if (data != null)
			this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return railTrips != null ? railTrips.size() : 0;
	}

	public ArrayList<Object> getData() {
		return this.railTrips;
	}

	@Override
	public RailTrip getItem(int index) {
		return (RailTrip) this.railTrips.get(index);
	}
	
	public void setRealTime(ArrayList<Object> data) {
		this.realTimes = data;
		// data must be non-null, because its size is read before the refresh.
		Logger.d("HERE", String.valueOf(data.size()));
		this.notifyDataSetChanged();
	}
	
	/**
	 * Trip ids are compared after trimming both sides and ignoring case, so " ABC12 " matches
	 * "abc12". The first match wins, and an unknown id or a null list yields an empty string.
	 * tripId itself must be non-null.
	 */
	public String getRealTime(String tripId) {
		if(realTimes != null) {
			for(int i=0; i < realTimes.size() ; i++) {
				RealTime rt = (RealTime) realTimes.get(i);
				if(rt.getTripid().trim().equalsIgnoreCase(tripId.trim())) {
					return rt.getAdherence();
				}
			}
		}
		return "";
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.list_item_trips, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.arrival_time = (TextViewHolo) v
					.findViewById(R.id.list_item_arrival_time);
			viewHolder.time_ago = (TextViewHoloLight) v
					.findViewById(R.id.list_item_time_ago);
			viewHolder.trip_headsign = (TextViewHolo) v
					.findViewById(R.id.list_item_trip_headsign);
			viewHolder.route_number = (TextViewHolo) v
					.findViewById(R.id.list_item_route_number);
			v.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) v.getTag();
		RailTrip railTrip = (RailTrip) railTrips.get(position);
		// The converted time is also used below to work out the elapsed-time text.
		String arrivalTime = Utility.convertDateToAmPm(railTrip.getArrival_time());
		holder.arrival_time.setText(arrivalTime);
		holder.trip_headsign.setText(railTrip.getTrip_headsign());
		String short_name = railTrip.getRoute_short_name();
		// BLUE, GOLD, GREEN and RED, in any letter case, get a coloured background drawable and no
		// text. Any other short name is shown as text.
		if (short_name.equalsIgnoreCase("BLUE")) {
			holder.route_number.setText("");
			holder.route_number.setBackgroundResource(R.drawable.blue_background);
		} else if (short_name.equalsIgnoreCase("GOLD")) {
			holder.route_number.setText("");
			holder.route_number.setBackgroundResource(R.drawable.gold_background);
		} else if (short_name.equalsIgnoreCase("GREEN")) {
			holder.route_number.setText("");
			holder.route_number.setBackgroundResource(R.drawable.green_background);
		} else if (short_name.equalsIgnoreCase("RED")) {
			holder.route_number.setText("");
			holder.route_number.setBackgroundResource(R.drawable.red_background);
		} else {
			holder.route_number.setText(railTrip.getRoute_short_name());
		}
		// A non-empty adherence is shown in marta_red in place of the elapsed time. Otherwise the
		// time since the converted arrival time is shown in marta_blue. Both branches set the
		// colour, because a recycled row would keep the previous row's colour.
		if(railTrip.getAdherance().length() > 0) {
			holder.time_ago.setTextColor(mContext.getResources().getColor(R.color.marta_red));
			holder.time_ago.setText(railTrip.getAdherance());
		}else {
			holder.time_ago.setTextColor(mContext.getResources().getColor(R.color.marta_blue));
			holder.time_ago.setText(Utility.getTimeAgo(arrivalTime));
		}
		
		return v;
	}

	class ViewHolder {
		protected TextViewHolo arrival_time;
		protected TextViewHolo trip_headsign;
		protected TextViewHolo route_number;
		protected TextViewHoloLight time_ago;
	}

}
