/*
 * Checks that fixHour adds 24 to hours 00 to 03 ("00:05:00" becomes "24:05:00", which sorts after
 * "23:59:59" as text) but leaves 04 unchanged. It also checks that convertDateToAmPm folds such
 * hours back: "25:15:00" gives "1:15:00 AM", and noon gives PM.
 */
package com.evsazo.martadroid.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void lateNightHoursSortAfterTheDayAndPrintAsTwelveHourTimes() {
		assertEquals("24:05:00", Utility.fixHour("00:05:00"));
		assertEquals("27:59:59", Utility.fixHour("03:59:59"));
		assertEquals("04:00:00", Utility.fixHour("04:00:00"));
		assertEquals("1:15:00 AM", Utility.convertDateToAmPm("25:15:00"));
		assertEquals("1:05:00 PM", Utility.convertDateToAmPm("13:05:00"));
		assertEquals("12:00:00 PM", Utility.convertDateToAmPm("12:00:00"));
	}
}
