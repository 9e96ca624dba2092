/*
 * Shows one route on a map for a stop passed in by the caller, with the route's shape and its live
 * vehicles. onCreate reads the route id, the stop coordinates and the route short name from the
 * Intent. It sets up the map once and starts the shape loader unless the short name is "-1". When
 * the shapes finish they are drawn as black lines. The real-time loader then starts, and its
 * results become markers colored by direction. The up button finishes the activity.
 */
package com.evsazo.martadroid.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.domains.RealTime;
import com.evsazo.martadroid.domains.Shape;
import com.evsazo.martadroid.loaders.RealTimeLoader;
import com.evsazo.martadroid.loaders.ShapeLoader;
import com.evsazo.martadroid.utils.Logger;
import com.evsazo.martadroid.utils.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class ShapeActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<ArrayList<Object>>{

	private static final String TAG = ShapeActivity.class.getSimpleName();
	private static final int LOAD_SHAPES = 0;
	private static final int LOAD_REAL_TIMES = 1;
	
	/**
	 * These values come from the starting Intent. onCreateLoader uses mRouteId for shapes and
	 * mRouteShortName for real times.
	 */
	private String mRouteId;
	private double mStopLat;
	private double mStopLon;
	private LatLng mStopLoc;
	private String mRouteShortName;
	private GoogleMap mMap;
	private LatLngBounds.Builder bounds;
	
	/**
	 * Holds the points of the shape being drawn. addPolyLines gives them to a line and then starts
	 * a new list.
	 */
	ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shape);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	 
		// The platform action-bar call needs API 14, so it is behind a version check and the lint
		// suppression above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
		}
		
		mRouteId = getIntent().getStringExtra("route_id");
		// Missing coordinates default to 0, which setUpMapIfNeeded treats as having no stop to
		// move to.
		mStopLat = getIntent().getDoubleExtra("stop_lat", 0);
		mStopLon = getIntent().getDoubleExtra("stop_lon", 0);
		mRouteShortName = getIntent().getStringExtra("route_short_name");
		mStopLoc = new LatLng(mStopLat, mStopLon);
		
		setUpMapIfNeeded();
		
		// When the short name is "-1", no loader starts, and only the map and the stop camera move
		// are shown.
		if (!mRouteShortName.equals("-1")){
			// initLoader reuses a loader that already exists for this id, so after a configuration
			// change the last shapes are delivered again instead of being reloaded.
			getSupportLoaderManager().initLoader(LOAD_SHAPES, null, this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));	
	}
		
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	
	private void setUpMapIfNeeded(){
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// The else branch returns at once, so the camera move and the UI settings below run
			// only on the first call.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		} else { return; }
		
		// A latitude of 0 or below, including the default, leaves the camera where it is.
		if (mStopLat > 0){
			// Animate the camera to the stop with a zoom of 16.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mStopLoc, 16), 5000, null);
		}
		// Hide the zoom controls and show the compass
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.getUiSettings().setCompassEnabled(true);
	}
	
	@Override
	public Loader<ArrayList<Object>> onCreateLoader(int id, Bundle args) {
		// Stays null for an id that matches neither loader.
		Loader loader = null;
		if (id == LOAD_SHAPES){
			loader = new ShapeLoader(getApplicationContext(), mRouteId);
		} else if (id == LOAD_REAL_TIMES){
			loader = new RealTimeLoader(getApplicationContext(), mRouteShortName);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<Object>> loader, ArrayList<Object> data) {
		if (loader.getId() == LOAD_SHAPES){
			Logger.d("HERE", "1");
			if (data != null){
				// Starting at the first point's id keeps that point from drawing an empty line.
				int curShapeId = 0;
				
				if (data.size() > 0){
					Shape shape = (Shape) data.get(0);
					curShapeId = shape.getShape_id();
				}
				
				bounds = new LatLngBounds.Builder();
				
				// Points must arrive grouped by shape_id. A change of id draws the points gathered
				// so far as one line, and the last shape is drawn after the loop. For example, ids
				// 2,2,4: the two 2 points are drawn when the first 4 is reached, the 4 at the end.
				for (int i = 0; i < data.size(); i++) {
					Shape shape = (Shape) data.get(i);
					
					Double pt_lat = shape.getShape_pt_lat();
					Double pt_lon = shape.getShape_pt_lon();

					if (curShapeId != shape.getShape_id()){
						curShapeId = shape.getShape_id();
						// Draws the previous id's points before this point joins the new list.
						addPolyLines();
					}
					latLngs.add(new LatLng(pt_lat.doubleValue(), pt_lon.doubleValue()));
					bounds.include(new LatLng(pt_lat,pt_lon));
				}
				// The last shape has no following id, so its points are drawn here.
				if (data.size() > 0){
					addPolyLines();
				}
			}
			// Real times start only after the shapes have been handled, so their markers are added
			// after the lines. initLoader keeps an existing real-time loader instead of starting a
			// new load.
			getSupportLoaderManager().initLoader(LOAD_REAL_TIMES, null, this);
		} else if (loader.getId() == LOAD_REAL_TIMES){
			if (data.size() > 0){
				for (int i = 0; i < data.size(); i++) {
					RealTime stop = (RealTime) data.get(i);
					Double pt_lat = Double.valueOf(stop.getLatitude());
					Double pt_lon = Double.valueOf(stop.getLongitude());
					
					String adher = "On time";
					// A positive adherence reads as early, a negative one as late and zero as on
					// time. For example, -4 gives "4 minute(s) late.".
					int adherance = Integer.valueOf(stop.getAdherence());
					if (adherance > 0){
						adher = String.valueOf(Math.abs(adherance)) + " minute(s) early.";
					} else if (adherance < 0){
						adher = String.valueOf(Math.abs(adherance)) + " minute(s) late.";
					}
					
					// The snippet shows how long ago the vehicle's message time was, as formatted
					// by Utility.getRealTimeAgo.
					String direction = "Last updated: " + Utility.getRealTimeAgo(stop.getMsgTime());
					
					BitmapDescriptor bd;
					// The direction text, compared without regard to case, picks the marker color.
					// Any other text gets blue, the same as Northbound.
					if (stop.getDirection().equalsIgnoreCase("Eastbound")){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_gray);
					} else if (stop.getDirection().equalsIgnoreCase("Northbound")){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_blue);
					} else if (stop.getDirection().equalsIgnoreCase("Westbound")){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_yellow);
					} else if (stop.getDirection().equalsIgnoreCase("Southbound")){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_orange); 
					} else {
						bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_blue);
					} 
					
					// Each vehicle gets a new marker, and no earlier markers are removed here.
					mMap.addMarker(new MarkerOptions()
					.position(new LatLng(pt_lat, pt_lon))
					.icon(bd)
				    .title(adher)
				    .snippet(direction));
				}
				
			}
		}
		
	}

	/**
	 * Draws the gathered points as one black line, then starts a new list. With no map, the points
	 * stay gathered.
	 */
	private void addPolyLines() {
		if (mMap != null){
			PolylineOptions options = new PolylineOptions();
			options.color(Color.BLACK);
			Polyline line = mMap.addPolyline(options);
			line.setPoints(latLngs);
			latLngs = new ArrayList<LatLng>();
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<Object>> loader) { }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean status = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up finishes this screen and returns to the activity below it on the stack.
				finish();
				break;
			default:
				status = super.onOptionsItemSelected(item);
				break;
		}
		return status;
	}

}
