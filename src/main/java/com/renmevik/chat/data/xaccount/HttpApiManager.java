package com.renmevik.chat.data.xaccount;

import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.requestHandler.RetrofitClient;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

import retrofit2.Retrofit;

/**
 * The Retrofit of the app's API host, the app's client with the Gson converter (also for error
 * bodies).
 */
public class HttpApiManager {

    public static Retrofit getRetrofit() {
        String host = new ZemSettings(Application.getInstance()).get_api_ip();
        // The host is read from settings on every call, so a changed host takes effect on the next
        // call. Plain http.
        return RetrofitClient.getClientForRoaster("http://" + host + "/");
    }
}
