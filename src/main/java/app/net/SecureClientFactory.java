/*
 * Builds a cached OkHttp client that adds headers to every request, and supplies the trust
 * managers that both client factories use. TLS checking uses either the platform default trust
 * store or a wrapper around it that lets through chains whose only failure is a validity date. The
 * stored LocalTime preference chooses between them. Every request passes through
 * HeaderInterceptor, which adds fixed headers, records the request URL in preferences and follows
 * at most one redirect itself.
 */
package app.net;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.tv.net.VersionUtils;
import app.common.util.log.Logger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SecureClientFactory {
    // cache
    private static File cacheDir;
    /**
     * A disk cache of 10 MiB (10 * 1024 * 1024 bytes) in the ConchCache folder under the app cache
     * directory, shared by every client built here.
     */
    private static okhttp3.Cache cache;

    static {
        // Runs once, when the class first loads, so TVApplication.getInstance() must already
        // return the application at that point.
        cacheDir = new File(TVApplication.getInstance().getCacheDir().getAbsolutePath(), "ConchCache");
        cache = new okhttp3.Cache(cacheDir, 10 * 1024 * 1024);
    }

    public static OkHttpClient createSecureClient() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            TrustManager[] trustManagers = new TrustManager[]{tolerantTrustManager()};
            SSLContext sc = SSLContext.getInstance("SSL");
            boolean localTime = helperSharedPreferences.getBoolean("LocalTime", TVApplication.getInstance());
            Logger.info("时间是否准确:" + localTime);
            // 设备时间准确时使用系统默认的证书校验
            sc.init(null, localTime ? null : trustManagers, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
        return buildClient(sslSocketFactory);
    }

    /**
     * Loads the default X509TrustManager from a TrustManagerFactory initialized with a null
     * KeyStore, which means the system trust store. If the factory yields anything other than
     * exactly one X509TrustManager, or throws any exception, the error is printed and null is
     * returned. Callers turn that null into a CertificateException or a NullPointerException from
     * requireNonNull.
     */
    public static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TrustManager tolerantTrustManager() {
        return new X509TrustManager() {
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    X509TrustManager defaultManager = defaultTrustManager();
                    if (defaultManager == null) {
                        throw new CertificateException("No default trust manager available");
                    }
                    defaultManager.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    e.printStackTrace();
                    // 只容忍证书过期或尚未生效(设备时间不准)
                    Throwable throwable = e;
                    // The whole cause chain is searched. An expiry or not-yet-valid error wrapped
                    // inside another CertificateException therefore also returns normally, and the
                    // handshake continues. Any other failure is rethrown unchanged.
                    while (throwable != null) {
                        if (throwable instanceof CertificateExpiredException
                                || throwable instanceof CertificateNotYetValidException) {
                            return;
                        }
                        throwable = throwable.getCause();
                    }
                    throw e;
                }
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                // ignored
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{};
            }
        };
    }

    private static OkHttpClient buildClient(SSLSocketFactory sslSocketFactory) {
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder.followRedirects(false);
        builder.cache(cache);
        builder.addInterceptor(new HeaderInterceptor());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        // requireNonNull throws NullPointerException here if defaultTrustManager returned null, so
        // building the client fails.
        builder.sslSocketFactory(sslSocketFactory, Objects.requireNonNull(defaultTrustManager()));
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Each host check defers to the default verifier that HttpsURLConnection has at
                // the moment of the call.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });
        return builder.build();
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Only IOException is logged and rethrown here. Runtime exceptions from
            // interceptRequest pass through without being logged.
            Response response = null;
            try {
                response = interceptRequest(chain);
            } catch (IOException e) {
                Logger.warn("-------" + e.getMessage());
                e.printStackTrace();
                throw e;
            }
            return response;
        }
    }

    private static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        // requireNonNull throws NullPointerException when version info is unavailable, which fails
        // the request before it is sent.
        String keepVersion = Objects.requireNonNull(VersionUtils.getVersionInfo()).getVersionName();
        Request.Builder builder =chain.request().newBuilder();
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values for it.
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        builder.addHeader("Keep-ID", "nameId");
        builder.addHeader("Keep-Version", keepVersion);
        Request newRequest = builder.build();

        // The full URL, including any query, is stored under the key hostname on every request,
        // overwriting the previous value.
        String hostLocal = newRequest.url().toString();
        helperSharedPreferences.putString("hostname", hostLocal, TVApplication.getInstance());

        Response response = chain.proceed(newRequest);
        // Only one redirect hop is followed, for any method. The rebuilt request keeps the
        // original method, headers and body. If the second response is itself a redirect, it is
        // returned as is. A missing or unresolvable Location returns the redirect response
        // unchanged.
        if (response.isRedirect()) {
            String location = response.headers().get("Location");
            Logger.warn("重定向地址1:" + location);
            if (location == null) {
                return response;
            }
            okhttp3.HttpUrl target = newRequest.url().resolve(location);
            if (target == null) {
                return response;
            }
            Request.Builder follow =newRequest.newBuilder();
            follow.url(target);
            // Closed before the second proceed so that the first response's body and connection
            // are freed.
            response.close();
            response = chain.proceed(follow.build());
        }
        return response;
    }
}
