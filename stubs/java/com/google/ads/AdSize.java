// Stand-in for the legacy AdMob SDK (no registry here has a usable form): banner size.
package com.google.ads;

public final class AdSize {
	/**
	 * Carries no width or height, unlike AdMob's size.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
