package com.renmevik.chat.data.xaccount;

import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the app's API host, with the Gson converter (also for error bodies).
 */
public class HttpApiManager {

    public static Retrofit getRetrofit() {
        String host = new ZemSettings(Application.getInstance()).get_api_ip();
        return new Retrofit.Builder()
                .baseUrl("http://" + host + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
