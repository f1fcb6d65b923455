package com.renmevik.sweetvoice.main.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonParser {
    private static Gson gson = null;

    private static void initializeGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.registerTypeAdapterFactory(new StringConverter());
        gson = gsonBuilder.create();
    }

    /**
     * Builds one shared Gson on first use that writes null fields and routes String values through
     * StringConverter. The null check is unguarded, so two threads calling first at once may each
     * build one.
     */
    public static Gson getParser() {
        if (gson == null) {
            initializeGson();
            return gson;
        }
        return gson;
    }
}
