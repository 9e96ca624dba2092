// Stand-in for the legacy AdMob SDK (no registry here has a usable form): keeps its inputs.
package com.google.ads;

import android.location.Location;
import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	private final Set<String> keywords = new HashSet<String>();
	private Location location;

	public void addKeywords(Set<String> words) { keywords.addAll(words); }
	public Set<String> getKeywords() { return keywords; }
	public void setLocation(Location location) { this.location = location; }
	public Location getLocation() { return location; }
}
