package com.renmevik.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeHelper {

    /**
     * Today as "yyyy-MM-dd" for type "date", else the current date and time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getSystemDateTime(String type) {
        String pattern = "date".equals(type) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
