/*
 * Shows a map on which the user picks a route from an action-bar list and sees its shape and live
 * vehicles. onCreate sets up the map, fills the list from GtfsHelper and stores the first route's
 * ids. Choosing an entry stores that route's ids and restarts the shape loader. When the shapes
 * arrive they are drawn as black lines and the camera frames them. The real-time loader is then
 * restarted for the same route, and its results become colored markers. route_short_name and
 * routeId are shared between route selection and onCreateLoader, so they must be set before a
 * loader restarts.
 */
package com.evsazo.martadroid.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.Loader;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.adapters.RoutesSpinnerAdapter;
import com.evsazo.martadroid.domains.RealTime;
import com.evsazo.martadroid.domains.Route;
import com.evsazo.martadroid.domains.Shape;
import com.evsazo.martadroid.helpers.GtfsHelper;
import com.evsazo.martadroid.loaders.RealTimeLoader;
import com.evsazo.martadroid.loaders.ShapeLoader;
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

public class MapActivity extends SherlockFragmentActivity implements ActionBar.OnNavigationListener,
																	LoaderManager.LoaderCallbacks<ArrayList<Object>>{
	
	/**
	 * Holds the route list; onNavigationItemSelected reads the chosen Route back from it by
	 * position.
	 */
	private RoutesSpinnerAdapter mSpinnerAdapter;
	/**
	 * These loader ids are also checked in onCreateLoader and onLoadFinished to tell the two kinds
	 * of result apart.
	 */
	private static final int LOAD_SHAPES = 0;
	private static final int LOAD_REAL_TIMES = 1;
	/**
	 * Collects every shape point of the latest load so the camera can be fitted to the whole
	 * route.
	 */
	private LatLngBounds.Builder bounds;
	
	private String route_short_name;
	private String routeId;
	
	private GoogleMap mMap;
	
	/**
	 * Holds the points of the shape being drawn. addPolyLines hands this list to a line and then
	 * replaces it, so each line keeps its own points.
	 */
	ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		setLandscapeLayout();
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean status = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent upIntent = NavUtils.getParentActivityIntent(this);
				// REORDER_TO_FRONT brings an existing instance of the parent activity forward
				// instead of starting a new one, and finish() then removes this screen.
				upIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(upIntent);
				finish();
				break;
			default:
				status = super.onOptionsItemSelected(item);
				break;
		}
		return status;
	}
	
	private void setUpMapIfNeeded(){
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// Takes the map from the fragment declared in the layout. Later calls keep the same
			// map because of the null check.
			mMap = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.main_map)).getMap();
		}
		
		// Hide the zoom controls and show the compass
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.getUiSettings().setCompassEnabled(true);
		
		// Get last known location
        LocationManager lManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With enabledOnly set to false, the provider is chosen from all providers, enabled or
        // not, so the last known fix may be old or null.
        String bestProvider = lManager.getBestProvider(criteria, false);
        Location location = lManager.getLastKnownLocation(bestProvider);
        
        // Move map to that location if it is not already visible
        if (location != null){
        	LatLngBounds currBounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        	LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			// The camera animates to the last position at zoom 16 over 5000 ms only when that
			// position is off screen. A position that is already visible leaves the camera alone.
			if ( currBounds.contains(currentLatLng) == false){
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16), 5000, null);
			}
        }
	}
	
	private void setLandscapeLayout(){
		setUpMapIfNeeded();
		ArrayList<Route> mRouteList = (ArrayList) GtfsHelper.getRoutesForMap(getApplicationContext(), "3");

		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		mSpinnerAdapter = new RoutesSpinnerAdapter(
				getApplicationContext(), 0, mRouteList);
		getSupportActionBar().setListNavigationCallbacks(mSpinnerAdapter, this);

		// The first route's ids are stored so the loaders have a route before the user picks one.
		// This needs at least one route in the list.
		route_short_name = mSpinnerAdapter.getItem(0).getRoute_short_name();
		routeId = mSpinnerAdapter.getItem(0).getRoute_id(); 
	}

	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Route r = mSpinnerAdapter.getItem(itemPosition);
		
		route_short_name = r.getRoute_short_name();
		routeId = r.getRoute_id();
		
		// restartLoader drops any earlier shape load so the new routeId is used. Returning false
		// reports the event as not handled.
		getSupportLoaderManager().restartLoader(LOAD_SHAPES, null, this);
		
		return false;
	}

	public Loader<ArrayList<Object>> onCreateLoader(int id, Bundle args) {
		// Stays null for an id that matches neither loader.
		Loader loader = null;
		if (id == LOAD_SHAPES){
			loader = new ShapeLoader(getApplicationContext(), routeId);
		} else if (id == LOAD_REAL_TIMES){
			loader = new RealTimeLoader(getApplicationContext(),route_short_name);
		}
		return loader;
	}

	/**
	 * Shape points must arrive grouped by shape_id. A change of id draws the points gathered so
	 * far as one line, and the last shape is drawn after the loop. For example, ids 5,5,7: the two
	 * 5 points are drawn as a line when the first 7 is reached, and the 7 points after the loop.
	 */
	public void onLoadFinished(Loader<ArrayList<Object>> loader, ArrayList<Object> data) {
		if (loader.getId() == LOAD_SHAPES){
			if (data != null){
				// Starting at the first point's id keeps that first point from drawing an empty
				// line.
				int curShapeId = 0;

				if (data.size() > 0){
					// Clear map, then set up new polylines
					mMap.clear();
					// A new point list is started after the clear above, which removes the
					// previous route's lines and markers. An empty result leaves both on the map.
					latLngs = new ArrayList<LatLng>();
					Shape shape = (Shape) data.get(0);
					curShapeId = shape.getShape_id();
				}
				
				// The bounds are rebuilt for each load, so only this route's points frame the
				// camera.
				bounds = new LatLngBounds.Builder();
				
				for (int i = 0; i < data.size(); i++) {
					Shape shape = (Shape) data.get(i);
					
					Double pt_lat = shape.getShape_pt_lat();
					Double pt_lon = shape.getShape_pt_lon();

					if (curShapeId != shape.getShape_id()){
						curShapeId = shape.getShape_id();
						// Draws the points gathered for the previous id before the first point of
						// the new id is added below.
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
			// The route is framed with 60 px of padding. A route without shape points leaves the
			// camera where it is.
			if (data != null && data.size() > 0){
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60 ));
			}
			// Real times are loaded only after the shapes, so their markers are added after the
			// map was cleared. This runs even when no shape data came back.
			getSupportLoaderManager().restartLoader(LOAD_REAL_TIMES, null, this);
		} else if (loader.getId() == LOAD_REAL_TIMES){
			if (data.size() > 0){
				for (int i = 0; i < data.size(); i++) {
					RealTime stop = (RealTime) data.get(i);
					Double pt_lat = Double.valueOf(stop.getLatitude());
					Double pt_lon = Double.valueOf(stop.getLongitude());
					
					String adher = "On time";
					// The sign of the adherence picks the title. For example, 2 gives "2 minute(s)
					// early.", -3 gives "3 minute(s) late." and 0 stays "On time".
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
					mMap.addMarker(new MarkerOptions()
					.position(new LatLng(pt_lat, pt_lon))
					.icon(bd)
				    .title(adher)
				    .snippet(direction));
				}
				
			}
		}
		
	}

	public void onLoaderReset(Loader<ArrayList<Object>> loader) {
	}
	
	/**
	 * Draws the gathered points as one black line, then starts a new list so the next shape shares
	 * no points. With no map, nothing is drawn and the points stay gathered.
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

}
