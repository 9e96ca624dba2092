/*
 * Lists directions by their trip headsign, one text row each, and recycles rows through a
 * ViewHolder kept in the view's tag. setItems replaces the backing list and refreshes the view,
 * and getCount and getItem both read that field.
 */
package com.evsazo.martadroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.WelvoVik.HoloEverywhere.TextViewHolo;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.domains.Direction;

import java.util.ArrayList;

public class DirectionAdapter extends ArrayAdapter<Direction> {

	private Context mContext;
	public ArrayList<Direction> directions;
	
	public DirectionAdapter(Context context, int textViewResourceId, ArrayList<Direction> items) {
		super(context, textViewResourceId, items);
		this.mContext = context;
		this.directions	= items;
	}
	
	public void setItems(ArrayList<Direction> data) {
		this.directions = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return directions != null ? directions.size() : 0;
	}

	@Override
	public Direction getItem(int index) {
		return this.directions.get(index);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Views are inflated and cached only for new rows; recycled rows reuse the holder already
		// in their tag.
		if(v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.list_item_textview, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.trip_headsign  = (TextViewHolo) v.findViewById(R.id.list_item_textview);
			v.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder) v.getTag();
		// This reads the field directly, as getItem does, so position must be below getCount.
		Direction direction = directions.get(position);
		holder.trip_headsign.setText(direction.getTrip_headsign());
		
		return v;
	}
	
	class ViewHolder {
		protected TextViewHolo trip_headsign;
	}

}
