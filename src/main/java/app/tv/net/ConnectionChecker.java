/*
 * Checks synchronously whether a URL answers with a successful HTTP status, using an OkHttp client
 * with 10-second connect, write and read timeouts. The call blocks the calling thread, so it
 * cannot run on Android's main thread.
 */
package app.tv.net;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import app.common.util.log.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ConnectionChecker {

    private OkHttpClient client;

    public ConnectionChecker() {
        client = new OkHttpClient();
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
    }

    public boolean checkUrl(String url) {
        try {
            // A malformed url makes Request.Builder throw IllegalArgumentException, which is not
            // caught here and reaches the caller.
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            try {
           // isSuccessful is true only for status codes 200 to 299.
           if (response.isSuccessful()) {
                Logger.log("--------------Forcetv is Successful------------------------");
                return true;
            } else {
                return false;
            }
            } finally {
                // The body is closed on both return paths so the connection is released.
                response.body().close();
            }
        } catch (EOFException e) {
            Logger.log(e);
            return false;
        } catch (IOException e) {
            Logger.log(e);
            e.printStackTrace();
            return false;
        }

    }

}
