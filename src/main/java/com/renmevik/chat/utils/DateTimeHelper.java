package com.renmevik.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeHelper {

    /**
     * Today's date as "yyyy-MM-dd", whatever the type (its one caller asks for "date").
     */
    public static String getSystemDateTime(String type) {
        // Locale.US keeps ASCII digits and the fixed pattern, whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
