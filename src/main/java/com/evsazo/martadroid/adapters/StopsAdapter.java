/*
 * Lists stops by name, one text row each, and recycles rows through a ViewHolder kept in the
 * view's tag. setItems replaces the backing list but refreshes only when the new list is non-null.
 * getCount treats a null list as empty.
 */
package com.evsazo.martadroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.WelvoVik.HoloEverywhere.TextViewHolo;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.domains.Stop;

import java.util.ArrayList;

public class StopsAdapter extends ArrayAdapter<Stop> {

	private Context mContext;
	public ArrayList<Stop> stops;
		
	public StopsAdapter(Context context, int textViewResourceId, ArrayList<Stop> items) {
		super(context, textViewResourceId, items);
		this.mContext = context;
		this.stops = items;
	}
	
	public void setItems(ArrayList<Stop> data) {
		this.stops = data;
		// With a null list no refresh is requested here, so the rows already shown stay until
		// something else refreshes the view.
		if(stops != null) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return stops != null ? stops.size() : 0;
	}

	@Override
	public Stop getItem(int index) {
		return this.stops.get(index);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Inflating and the findViewById lookup happen only for new rows; recycled rows reuse
		// their tagged holder.
		if(v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.list_item_textview, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.stop_name = (TextViewHolo) v.findViewById(R.id.list_item_textview);
			v.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder) v.getTag();
		// Position must be below getCount; this reads the same list as getItem.
		Stop stop = stops.get(position);
		holder.stop_name.setText(stop.getStop_name());
		
		return v;
	}
	
	class ViewHolder {
		protected TextViewHolo stop_name;
	}

}
