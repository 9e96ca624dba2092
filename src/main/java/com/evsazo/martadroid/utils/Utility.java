package com.evsazo.martadroid.utils;

import android.os.Build;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utility {

	/**
	 * Start of the schedule window: now minus 8 minutes. At 00:05 this gives 23:57:00, which
	 * fixHour leaves unchanged.
	 */
	public static String getCurrentFirstTime() {
		Calendar currentCal = Calendar.getInstance(); // Set calendar to now
		currentCal.add(Calendar.MINUTE, -8);
		String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.US).format(currentCal.getTime());
		currentTime = fixHour(currentTime);
		return currentTime;
	}

	/**
	 * End of the window: now plus 4 hours. At 22:30 this is 02:30:00, which fixHour turns into
	 * 26:30:00 so it sorts after the start. At 01:00 it is 05:00:00, which goes on as 29:00:00
	 * after the start of 24:52:00.
	 */
	public static String getCurrentLastTime() {
		Calendar currentCal = Calendar.getInstance(); // Set calendar to now
		currentCal.add(Calendar.HOUR, 4);
		String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.US).format(currentCal.getTime());
		currentTime = fixHour(currentTime);
		// An end from 04 to 07 is reached from before 04:00, so it goes on past the hours 24 to 27.
		int hour = currentCal.get(Calendar.HOUR_OF_DAY);
		if (hour >= 4 && hour < 8) {
			currentTime = (hour + 24) + currentTime.substring(2);
		}
		return currentTime;
	}

	// Fix time to handle the late night service stops
	public static String fixHour(String formmatedString) {
		String firstTwo = formmatedString.substring(0,2);
		if (firstTwo.equals("00")) {
			formmatedString = formmatedString.replaceFirst(firstTwo, "24");
		}
		else if (firstTwo.equals("01")) {
			formmatedString = formmatedString.replaceFirst(firstTwo, "25");
		}
		else if (firstTwo.equals("02")) {
			formmatedString = formmatedString.replaceFirst(firstTwo, "26");
		}
		else if (firstTwo.equals("03")) {
			formmatedString = formmatedString.replaceFirst(firstTwo, "27");
		}
		return formmatedString;
	}

	// Convert a 24-hour time to AM-PM time
	public static String convertDateToAmPm(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
		Date date = null;
		try {
			date = sdf.parse(time);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		SimpleDateFormat formatter = new SimpleDateFormat("h:mm:ss a", Locale.US);

		// A lenient parse rolls hours past 23 over, so "25:15:00" yields "1:15:00 AM"; "13:05:00"
		// yields "1:05:00 PM".
		return formatter.format(date); // yields AM-PM time
	}

	/**
	 * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and && binds tighter than ||. "4" covers
	 * Sunday 03:00 to Monday 02:59, "3" covers Saturday 03:00 to Sunday 02:59, and "5" covers
	 * everything else. The day boundary is 03:00.
	 */
	public static String getServiceId() {
		String id = "5";
		// get current day and date to determine which set of schedule to use
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_WEEK);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		Logger.d("DAY", String.valueOf(day));
		Logger.d("HOUR", String.valueOf(hour));
		if (day == 1 && hour > 2 || day == 2 && hour < 3) {
			id = "4";
		}
		else if (day == 1 && hour < 3 || day == 7 && hour > 2) {
			id = "3";
		}
		else {
			id = "5";
		}
		return id;

	}

	public static String getRealTimeAgo(String arrivalTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
		String ago = "";
		Date date;
		try {
			date = sdf.parse(arrivalTime);
			Calendar cal = Calendar.getInstance();
			// Only the parsed time of day is copied onto today, and the parsed date is ignored.
			// From 04:00 on, a time before 04:00 is taken as tomorrow: at 23:50, 12:10:00 AM reads
			// as in 20 minutes. On a parse failure the result is "".
			if (cal.get(Calendar.HOUR_OF_DAY) >= 4 && date.getHours() < 4) {
				cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
			}
			cal.set(Calendar.HOUR_OF_DAY, date.getHours());
			cal.set(Calendar.MINUTE, date.getMinutes());
			cal.set(Calendar.SECOND, date.getSeconds());
			ago = DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis(), Calendar.getInstance().getTimeInMillis(), DateUtils.SECOND_IN_MILLIS) + "";

		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return ago;

	}

	public static CharSequence getTimeAgo(String arrivalTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm:ss a", Locale.US);
		CharSequence ago = "";
		Date date;
		try {
			date = sdf.parse(arrivalTime);
			Calendar cal = Calendar.getInstance();
			// Same rollover rule as getRealTimeAgo, for bare "h:mm:ss a" times.
			if (cal.get(Calendar.HOUR_OF_DAY) >= 4 && date.getHours() < 4) {
				cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
			}
			cal.set(Calendar.HOUR_OF_DAY, date.getHours());
			cal.set(Calendar.MINUTE, date.getMinutes());
			cal.set(Calendar.SECOND, date.getSeconds());
			ago = DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis(), Calendar.getInstance().getTimeInMillis(), DateUtils.SECOND_IN_MILLIS);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return ago;

	}

	// Check if api is above or equal to Honeycomb
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	// Check if api is above or equal to Gingerbread
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	// Check if api is above or equal to Froyo
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasIceCreamSandwich() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

}
