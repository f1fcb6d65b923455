package com.renmevik.sweetvoice.main.requestHandler;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients of the app's API: RxJava2 calls, plain string answers (scalars) and JSON (Gson).
 */
public class RetrofitClient {

    /**
     * Converter order matters: Retrofit uses the first one that accepts a type, so String answers
     * are read raw by scalars and only other types go to Gson.
     */
    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The operations API ("http://host/otp/").
     */
    public static Retrofit getClient(String baseUrl) {
        // Every call builds a new Retrofit instance.
        return build(baseUrl);
    }

    /**
     * The push API of the roster sync ("http://host/").
     */
    public static Retrofit getClientForRoaster(String baseUrl) {
        return build(baseUrl);
    }
}
