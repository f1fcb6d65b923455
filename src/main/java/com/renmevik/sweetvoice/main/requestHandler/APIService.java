/*
 * Retrofit interface for the server's form-encoded POST endpoints; each method returns an RxJava
 * Observable that makes the call when subscribed.
 */
package com.renmevik.sweetvoice.main.requestHandler;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {

    /**
     * Posts a phones value with an API key and parses the reply into ContactResponse.
     */
    @FormUrlEncoded
    @POST("admin/index.php/push/get_numbers")
    Observable<ContactResponse> getRoasters(@Field("phones") String data, @Field("api_key") String api_key);



    @FormUrlEncoded
    @POST("admin/index.php/push/single_push")
    Observable<ContactResponse> sendPush( @Field("phone") String phone, @Field("api_key") String api_key);


    /**
     * The path is relative to the base URL, so with ApiUtils.getAPIService it resolves under that
     * URL's /otp/ path.
     */
    @FormUrlEncoded
    @POST("index.php/service_v2/operation")
    Observable<String> operation(@Field("api_text") String data);


}
