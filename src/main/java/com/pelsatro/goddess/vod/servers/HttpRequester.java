/*
 * Performs blocking GET requests through an OkHttpClient that HttpClientFactory creates once per
 * instance, so calls must run off the Android main thread. fetchBody returns the response text,
 * fetchForceTsTimeLen returns one response header, and findM3u8Url returns the address a page
 * resolves or redirects to. On failure each returns null. The first two also write the requested
 * URL to the hostname preference on some outcomes, while findM3u8Url never does.
 */
package com.pelsatro.goddess.vod.servers;

import app.net.HttpClientFactory;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import java.io.IOException;

/**
 * http请求
 */
public class HttpRequester {
    private OkHttpClient client;

    public HttpRequester() {
        client = HttpClientFactory.createHttpClient();
        // Every construction also calls savePostJson on the application with an empty string, as a
        // side effect.
        TVApplication.getInstance().savePostJson("");
    }

    /**
     * 获取字符串
     */
    public String fetchBody(String url) {
        Logger.d(url);
        Request.Builder builder = new Request.Builder();

        builder.url(url);
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            Logger.d("状态码" + response.code());
            if (response.isSuccessful()) {
                // body().string() reads the whole body into memory and closes it, so this path
                // needs no explicit close.
                return response.body().string();
            }

            // When isSuccessful() is false, the requested address is saved under hostname and null
            // is returned.
            helperSharedPreferences.putString("hostname", request.url().toString(), TVApplication.getInstance());

            // Closing the unread body releases the connection before returning null.
            response.body().close();
            return null;

        } catch (IOException e) {
            Logger.d("错误码" + e.getMessage());
            // response is non-null only when execute() succeeded and reading the body then threw;
            // a failure inside execute() leaves it null, so hostname is not written in that case.
            if (response != null) {

                helperSharedPreferences.putString("hostname", request.url().toString(), TVApplication.getInstance());

            }
            return null;
        }
    }

    public String fetchForceTsTimeLen(String url) {
        Logger.d(url);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        Response httpResponse = null;
        try {
            httpResponse = client.newCall(request).execute();

            // hostname is overwritten after every completed call here, whatever isSuccessful()
            // reports, and again on IOException.
            helperSharedPreferences.putString("hostname", request.url().toString(), TVApplication.getInstance());
            if (httpResponse.isSuccessful()) {
                Logger.d("force_ts_time_len:" + httpResponse.headers());
                // header() returns the last value for that name, or null when absent, so a
                // successful response without the header also yields null.
                String force_ts_time_len = httpResponse.header("force_ts_time_len");
                return force_ts_time_len;
            }
        } catch (IOException e) {
            helperSharedPreferences.putString("hostname", request.url().toString(), TVApplication.getInstance());
        } finally {
            if (httpResponse != null) {
                httpResponse.body().close();
            }
        }

        return null;
    }

	/**
	 * 获取利用网页自动跳转来找到m3u8地址
	 */
    public String findM3u8Url(String url) {
        Logger.d(url);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        Response httpResponse = null;
        try {
            httpResponse = client.newCall(request).execute();
            // Only two outcomes yield a value: when isSuccessful() holds, request().url() is returned as a string;
            // when isRedirect() holds, the Location value. Anything else gives null.
            if (httpResponse == null) {
                return null;
            }
            // request() is the final request after any redirects OkHttp followed, so its URL can
            // differ from the url argument.
            Logger.d("findM3u8 code:" + httpResponse.code() + "," + httpResponse.request().url());

            if (httpResponse.isSuccessful()) {
                String m3u8 = httpResponse.request().url().toString();
                return m3u8;

            } else if (httpResponse.isRedirect()) {
                // The Location value is returned as sent, possibly relative; a missing header
                // gives null.
                String location = httpResponse.headers().get("Location");
                Logger.i("重定向地址2：" + location);
                return location;
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
        } finally {
            if (httpResponse != null) {
                httpResponse.body().close();
            }
        }

        return null;
    }
}
