package com.renmevik.chat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RetrofitErrorConverterTest {

    private static String error(String body) {
        return RetrofitErrorConverter.throwableToHttpError(new HttpException(
                Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body))));
    }

    @Test
    public void theFirstMessageOfAnErrorBodyIsTakenInTheOrderOfItsFields() {
        // An API address is saved first, so the conversions below run with it set.
        ZemSettings zemSettings = new ZemSettings(Application.getInstance());
        zemSettings.set_api_ip("127.0.0.1:8089");
        zemSettings.save();

        // The body's field order does not decide: "detail" wins over a "username" listed before
        // it.
        assertEquals("no", error("{\"username\":[\"taken\"],\"detail\":\"no\",\"email\":[\"bad\"]}"));
        // "email" wins over "code", and only its first message is taken.
        assertEquals("bad", error("{\"code\":[\"expired\"],\"email\":[\"bad\",\"worse\"]}"));
        // An empty list is passed over for the next field that has a message.
        assertEquals("taken", error("{\"email\":[],\"username\":[\"taken\"]}"));
        // A throwable that is not an HttpException gives null.
        assertNull(RetrofitErrorConverter.throwableToHttpError(new IllegalStateException()));
    }
}
