/*
 * Turns a failed Retrofit call into one error message for the user, or null when none can be
 * found. Only HttpException errors are read. Their error body is parsed into the nested APIError
 * type using the body converter of the shared Retrofit instance from HttpApiManager. One field is
 * then picked in a fixed order of priority. Null comes back for non-HTTP failures, a missing body,
 * a failed parse, or a body with none of the fields set.
 */
package com.renmevik.chat.utils;

import android.support.annotation.Nullable;

import com.renmevik.chat.data.xaccount.HttpApiManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class RetrofitErrorConverter {

    @Nullable
    public static String throwableToHttpError(Throwable throwable) {
        String textError = null;

        if (throwable instanceof HttpException) {
            APIError error = null;
            ResponseBody responseBody = ((HttpException) throwable).response().errorBody();
            if (responseBody != null) {
                Converter<ResponseBody, APIError> converter =
                        HttpApiManager.getRetrofit()
                                .responseBodyConverter(APIError.class, new Annotation[0]);
                // A body that cannot be parsed is only logged, so error stays null and the method
                // returns null.
                try {
                    error = converter.convert(responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Priority is detail first, then the first entry of email, credentials, code and
            // username. For example, a body with no detail and an email list of ["taken"] yields
            // "taken". Empty lists are skipped just like missing ones.
            if (error != null) {
                if (error.getDetail() != null) {
                    textError = error.getDetail();
                } else if (error.getEmail() != null && error.getEmail().size() > 0) {
                    textError = error.getEmail().get(0);
                } else if (error.getCredentials() != null && error.getCredentials().size() > 0) {
                    textError = error.getCredentials().get(0);
                } else if (error.getCode() != null && error.getCode().size() > 0) {
                    textError = error.getCode().get(0);
                } else if (error.getUsername() != null && error.getUsername().size() > 0) {
                    textError = error.getUsername().get(0);
                }

            }
        }

        return textError;
    }

    /**
     * Shape of the server's error body: a single detail string plus message lists for each field,
     * any of which may be absent.
     */
    class APIError {
        private String detail;
        private ArrayList<String> email;
        private ArrayList<String> credentials;
        private ArrayList<String> code;
        private ArrayList<String> username;

        public APIError(String detail, ArrayList<String> email, ArrayList<String> credentials, ArrayList<String> code, ArrayList<String> username) {
            this.detail = detail;
            this.email = email;
            this.credentials = credentials;
            this.code = code;
            this.username = username;
        }

        public String getDetail() {
            return detail;
        }

        public ArrayList<String> getEmail() {
            return email;
        }

        public ArrayList<String> getCredentials() {
            return credentials;
        }

        public ArrayList<String> getCode() {
            return code;
        }

        public ArrayList<String> getUsername() {
            return username;
        }
    }
}
