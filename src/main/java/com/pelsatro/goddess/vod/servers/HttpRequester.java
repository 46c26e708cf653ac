package com.pelsatro.goddess.vod.servers;

import app.net.HttpClientFactory;
import lib.common.base.util.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import e.b0;
import e.d0;
import e.y;

import java.io.IOException;

/**
 * http请求
 */
public class HttpRequester {
    private y client;

    /**
     * Each new requester gets its own client from HttpClientFactory and resets the saved post JSON
     * to an empty string.
     */
    public HttpRequester() {
        client = HttpClientFactory.createHttpClient();
        TVApplication.getInstance().savePostJson("");
    }

    /**
     * 获取字符串
     */
    public String fetchBody(String url) {
        Logger.d(url);
        b0.a_2 builder = new b0.a_2();

        builder.b(url);
        b0 request = builder.a();
        d0 response = null;
        try {
            // response is assigned only once execute returns, so a non-null response in the catch
            // means the failure came after that point.
            response = client.a(request).execute();
            Logger.d("状态码" + response.t());
            if (response.x()) {
                return response.r().string();
            }

            // When x() is false, the requested address is saved under hostname and null is
            // returned.
            helperSharedPreferences.putString("hostname", request.g().toString(), TVApplication.getInstance());

            return null;

        } catch (IOException e) {
            Logger.d("错误码" + e.getMessage());
            if (response != null) {

                helperSharedPreferences.putString("hostname", request.g().toString(), TVApplication.getInstance());

            }
            return null;
        }
    }

    public String fetchForceTsTimeLen(String url) {
        Logger.d(url);
        b0.a_2 builder = new b0.a_2();
        builder.b(url);
        b0 response = builder.a();
        d0 httpResponse = null;
        try {
            httpResponse = client.a(response).execute();

            // hostname is overwritten after every completed call here, whatever x() reports, and
            // again on IOException.
            helperSharedPreferences.putString("hostname", response.g().toString(), TVApplication.getInstance());
            if (httpResponse.x()) {
                Logger.d("force_ts_time_len:" + httpResponse.v());
                String force_ts_time_len = httpResponse.e("force_ts_time_len");
                return force_ts_time_len;
            }
        } catch (IOException e) {
            helperSharedPreferences.putString("hostname", response.g().toString(), TVApplication.getInstance());
        }

        return null;
    }

	/**
	 * 获取利用网页自动跳转来找到m3u8地址
	 */
    public String findM3u8Url(String url) {
        Logger.d(url);

        b0.a_2 builder = new b0.a_2();
        builder.b(url);
        b0 request = builder.a();
        d0 httpResponse = null;
        try {
            httpResponse = client.a(request).execute();
            // Only two outcomes yield a value: when x() holds, E().g() is returned as a string;
            // when w() holds, the Location value. Anything else gives null.
            if (httpResponse == null) {
                return null;
            }
            Logger.d("findM3u8 code:" + httpResponse.t() + "," + httpResponse.E().g());

            if (httpResponse.x()) {
                String m3u8 = httpResponse.E().g().toString();
                return m3u8;

            } else if (httpResponse.w()) {
                String location = httpResponse.v().a("Location");
                Logger.i("重定向地址2：" + location);
                return location;
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }

        return null;
    }
}
