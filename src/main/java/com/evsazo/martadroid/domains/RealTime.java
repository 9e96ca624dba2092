/*
 * A plain holder that the feed parser fills one setter at a time. There is no constructor and no
 * validation, so any value the feed leaves out stays null.
 */
package com.evsazo.martadroid.domains;

/**
 * One vehicle record of the real-time bus feed; every value is kept as the text the feed sent.
 */
public class RealTime {

	private String adherence;
	private String direction;
	/**
	 * Latitude and longitude stay strings; a caller that plots them must parse them itself and
	 * handle a missing or malformed value.
	 */
	private String latitude;
	private String longitude;
	/**
	 * The message time is kept in the feed's own format and is not interpreted here.
	 */
	private String msgTime;
	private String route;
	private String stopid;
	private String timepoint;
	private String vehicle;
	private String tripid;

	public String getAdherence() {
		return adherence;
	}

	public void setAdherence(String adherence) {
		this.adherence = adherence;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setStopid(String stopid) {
		this.stopid = stopid;
	}

	public void setTimepoint(String timepoint) {
		this.timepoint = timepoint;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public String getTripid() {
		return tripid;
	}

	public void setTripid(String tripid) {
		this.tripid = tripid;
	}
}
