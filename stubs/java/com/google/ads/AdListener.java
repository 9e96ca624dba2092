// Stand-in for the legacy AdMob SDK (no registry here has a usable form): never called.
package com.google.ads;

/**
 * Declares no callbacks, unlike the AdMob interface.
 */
public interface AdListener {}
