package com.renmevik.chat.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

public class StringUtils {

    /**
     * The time for today's messages, else the date and time.
     */
    public static String getSmartTimeText(Context context, Date timeStamp) {
        // The time and date formats follow the device's locale and its 12/24-hour setting.
        String time = DateFormat.getTimeFormat(context).format(timeStamp);
        // "Today" is judged in the device's time zone.
        if (DateUtils.isToday(timeStamp.getTime())) {
            return time;
        }
        return DateFormat.getDateFormat(context).format(timeStamp) + " " + time;
    }
}
