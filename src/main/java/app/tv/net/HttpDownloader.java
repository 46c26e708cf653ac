/*
 * Starts asynchronous GET requests through an OkHttp client that each instance builds with
 * 30-second timeouts. enqueueRequest returns at once, and OkHttp later calls the given Callback on
 * its own dispatcher thread.
 */
package app.tv.net;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.TimeUnit;

public class HttpDownloader {
    private OkHttpClient client;

    public HttpDownloader() {
        client = new OkHttpClient();
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public void enqueueRequest(String url, String filePath, Callback callback) {
        Request request = new Request.Builder().url(url)
                .build();

        Call call = client.newCall(request);
        call.enqueue(callback);
    }

}
