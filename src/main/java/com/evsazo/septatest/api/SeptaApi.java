/*
 * Opens a GET connection to the base URL plus a path, rejects non-2xx replies, and hands the body
 * stream to the caller. The caller reads it, for example with convertStreamToString, which also
 * closes it.
 */
package com.evsazo.septatest.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET client for a web service rooted at one base URL.
 */
public class SeptaApi {

	private String mBaseUrl;

	public SeptaApi(String baseUrl) {
		mBaseUrl = baseUrl;
	}

	/**
	 * GETs baseUrl + path and returns the body. A status outside 2xx throws
	 * SeptaHttpResponseException; a connection failure throws IOException.
	 */
	public InputStream get(String path) throws IOException, SeptaHttpResponseException {
		HttpURLConnection connection = (HttpURLConnection) new URL(mBaseUrl + path).openConnection();
		int status = connection.getResponseCode();
		// Integer division keeps only the hundreds digit: 204 gives 2 and passes, while 304 and
		// 404 give 3 and 4 and throw.
		if (status / 100 != 2) {
			connection.disconnect();
			throw new SeptaHttpResponseException(status, mBaseUrl + path);
		}
		return connection.getInputStream();
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			is.close();
		}
		// Decoding once, after all the bytes are read, keeps a multi-byte character that was split
		// across two reads intact.
		return out.toString("UTF-8");
	}
}
