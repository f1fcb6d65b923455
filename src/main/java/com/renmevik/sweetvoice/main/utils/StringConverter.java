package com.renmevik.sweetvoice.main.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringConverter<T> implements TypeAdapterFactory {

    /**
     * Only the exact String type gets StringAdapter, and since String is final no subtype can
     * reach here.
     */
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        /* We use the string adapter for strings only */
        if (type.getRawType() != String.class) {
            // Returning null makes Gson fall through to its other adapters for this type.
            return null;
        }

        /* This returns a type adapter back to the factory. */
        return (TypeAdapter<T>) new StringAdapter();
    }
}
