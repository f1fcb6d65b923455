/*
 * Static helpers over the system clock that return epoch-millisecond timestamps and turn a future
 * timestamp into an h:m:s countdown string.
 */
package com.renmevik.sweetvoice.main.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZuniroTime {

	/**
	 * @return current timestamp in milliseconds
	 */
	public static long getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		long current = Calendar.getInstance().getTimeInMillis();
		Date date = new Date(current);
		formatter.format(date);
		return date.getTime();
	}

    /**
     * Next lottery will be 30 minutes from now.
     *
     * @return lottery timestamp.
     */
    public static long getNextLotteryTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        long current = Calendar.getInstance().getTimeInMillis();
        Date date = new Date(current + 30 * 60 * 1000);
        formatter.format(date);
        return date.getTime();
    }

	public static String getRemainingTime(String endTime) {
		// endTime must be a decimal epoch-millisecond string, or Long.valueOf throws
		// NumberFormatException.
		long timeRemaining = Long.valueOf(endTime) - System.currentTimeMillis();
		// For 3,725,000 ms left this gives 1, 62%60=2 and 3725%60=5, so "1:2:5". The parts are not
		// zero-padded, and a past endTime gives negative parts.
		return (timeRemaining / (1000 * 60 * 60)) + ":" + ((timeRemaining / (1000 * 60)) % 60) + ":" + ((timeRemaining / 1000) % 60);
	}

}
