/*
 * Sends a request string to the configured API server. The text goes through
 * Encryption.EncryptOrDecrypt with WelcomeActivity's key, is Base64-encoded, and is posted as the
 * operation form field. The network call runs on an RxJava IO thread, and the listener is called
 * on the main thread with either the raw response string or the error.
 */
package com.renmevik.sweetvoice.main.requestHandler;

import android.content.Context;
import android.util.Log;

import com.renmevik.sweetvoice.main.activity.WelcomeActivity;
import com.renmevik.sweetvoice.main.utils.Encryption;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

import cz.msebera.android.httpclient.extras.Base64;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class APIManager {

    Context context;


    public APIManager(Context context) {
        this.context = context;
    }


    public void postData(final String data, final ResponseListner listner) {

        ZemSettings session = new ZemSettings(context);

        // With no API address stored, nothing is sent and the listener is never called.
        if (session.get_api_ip().length() == 0) {
            return;
        }

        String encdata = Encryption.EncryptOrDecrypt(data, WelcomeActivity.encKey);
        // Base64.DEFAULT output can contain line breaks, and they go into the form field
        // unchanged.
        String Base64Txt = new String(Base64.encode(encdata.getBytes(), Base64.DEFAULT));
        Log.e("TAG", Base64Txt);

        APIService mAPIService = ApiUtils.getAPIService(session.get_api_ip());

        // Subscribing on IO moves the HTTP call off the main thread; observing on main lets
        // listener callbacks touch views.
        mAPIService.operation(Base64Txt).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String response) {
                        Log.e("response ", "==" + response);
                        // A Retrofit Observable for one call emits a single item, so onSuccess
                        // runs once with the whole response body.
                        listner.onSuccess(response);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Network failures and non-2xx responses come here, and onSuccess is not
                        // called in that case.
                        listner.onFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    public interface ResponseListner {
        void onSuccess(String response);

        void onFailure(Throwable e);
    }
}
