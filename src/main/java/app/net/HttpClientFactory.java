/*
 * Builds an OkHttp client whose TLS socket factory uses the tolerant trust manager from
 * SecureClientFactory. OkHttp's own redirect handling is turned off, so redirects are handled by a
 * private interceptor instead. That interceptor sends a request and then repeatedly asks
 * buildFollowUpRequest for the next request to send. It stops on a 2xx response, when no follow-up
 * request can be built, or after ten calls.
 */
package app.net;

import app.common.util.log.Logger;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpClientFactory {

    public static OkHttpClient createHttpClient() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            // Calling SecureClientFactory here loads that class, so its static initializer runs
            // and needs TVApplication.getInstance() to be ready.
            TrustManager[] trustManagers = new TrustManager[]{SecureClientFactory.tolerantTrustManager()};
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
        OkHttpClient.Builder builder=new OkHttpClient().newBuilder();
        builder.followRedirects(false);
        builder.addInterceptor(new RedirectInterceptor());
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.sslSocketFactory(sslSocketFactory, Objects.requireNonNull(SecureClientFactory.defaultTrustManager()));
        return builder.build();
    }

    private static Request buildFollowUpRequest(Response response) {
        String method = response.request().method();
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            return null;
        }
        if (response.isRedirect()){
            String location = response.headers().get("Location");
            Logger.debug("重定向地址1:" + location);
            if (location == null) return null;
            HttpUrl url = response.request().url().resolve(location);
            if (url == null) return null;
            Request.Builder bulder=response.request().newBuilder();
            bulder.url(url);
            return bulder.build();
        }
        return response.request();
    }

    private static class RedirectInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Trace: a GET answered 302, 302, 200 makes three calls and returns the 200. A GET
            // that keeps failing stops with follow at 10, after ten calls.
            Response response = chain.proceed(chain.request());
            Logger.debug("response:" + response.message());
            int follow = 1;
            Response followUpResponse=null;
            while (true) {
                if (followUpResponse!=null) {
                    Request request = buildFollowUpRequest(response);
                    if (request == null) return followUpResponse;
                    // The previous response is closed before proceeding again. The response
                    // returned when no follow-up request exists stays open for the caller.
                    response.close();
                    response = chain.proceed(request);
                    follow++;
                    Logger.info("followUp:" + "" + ",follow:" + follow);
                    Logger.info("response:" + response);
                }
                if (response.isSuccessful()) return response;
                if (follow == 10) return response;
                followUpResponse = response;
            }
        }
    }
}
