/*
 * Lists transit routes by name in single text rows, with the wording chosen by route type.
 * setItems swaps the backing list and refreshes the view. getCount and getItem read that list, not
 * the one passed to the superclass. Rows are recycled through a ViewHolder tagged on each view.
 */
package com.evsazo.martadroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.WelvoVik.HoloEverywhere.TextViewHolo;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.domains.Route;

import java.util.ArrayList;

public class RoutesAdapter extends ArrayAdapter<Route> {

	private Context mContext;
	private Boolean isBus;
	public ArrayList<Route> routes;
	
	public RoutesAdapter(Context context, int textViewResourceId, ArrayList<Route> items, Boolean isBus) {
		super(context, textViewResourceId, items);
		this.mContext 	= context;
		this.routes		= items;
		this.isBus		= isBus;
	}
	
	public void setItems(ArrayList<Route> data) {
		this.routes = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return routes != null ? routes.size() : 0;
	}

	@Override
	public Route getItem(int index) {
		return routes.get(index);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// A new row is inflated and its text view cached once; recycled rows reuse the tagged
		// holder.
		if(v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.list_item_textview, parent, false);
			ViewHolder viewHolder 		= new ViewHolder();
			viewHolder.route_name 		= (TextViewHolo) v.findViewById(R.id.list_item_textview);
			v.setTag(viewHolder);
		}
		
		ViewHolder holder 	= (ViewHolder) v.getTag();
		Route route 		= routes.get(position);
		// Type "1" shows only the long name. Any other type joins the short and long names with "
		// - ", so short "110" and long "Peachtree St" give "110 - Peachtree St".
		if(route.getRoute_type().equals("1")) {
			holder.route_name.setText(route.getRoute_long_name());
		}else {
			holder.route_name.setText(route.getRoute_short_name() + " - " + route.getRoute_long_name());
		}		
		return v;
	}


	class ViewHolder {
		protected TextViewHolo route_name;
	}

}
