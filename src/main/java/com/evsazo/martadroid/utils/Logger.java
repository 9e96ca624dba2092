package com.evsazo.martadroid.utils;

// Logging is disabled; all methods are no-ops
public class Logger {
	/**
	 * Callers still build their message strings even though nothing is written.
	 */
	public static void e(String LOG_TAG, String msg) {}

	public static void d(String LOG_TAG, String msg) {}

	public static void i(String LOG_TAG, String msg) {}

	public static void w(String LOG_TAG, String msg) {}

	public static void v(String LOG_TAG, String msg) {}
}
