package com.renmevik.chat.data.log;

import android.util.Log;

/**
 * Logging of the chat layer, tagged with the caller's class name (or the given string).
 */
public class LogManager {

    /**
     * A String becomes the tag itself; any other object gives the simple name of its runtime
     * class. A null obj throws NullPointerException.
     */
    private static String tag(Object obj) {
        return obj instanceof String ? (String) obj : obj.getClass().getSimpleName();
    }

    public static void i(Object obj, String message) {
        Log.i(tag(obj), message);
    }

    public static void w(Object obj, String message) {
        Log.w(tag(obj), message);
    }

    public static void exception(Object obj, Exception exception) {
        // Logged at error level with the stack trace.
        Log.e(tag(obj), exception.toString(), exception);
    }
}
