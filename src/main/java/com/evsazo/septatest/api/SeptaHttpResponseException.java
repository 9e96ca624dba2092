/*
 * Carries the HTTP status and the URL in its message, e.g. "HTTP 404 for " followed by the URL.
 */
package com.evsazo.septatest.api;

/**
 * Thrown by SeptaApi when the service answers with a status outside 2xx.
 */
public class SeptaHttpResponseException extends Exception {

	public SeptaHttpResponseException(int status, String url) {
		super("HTTP " + status + " for " + url);
	}
}
