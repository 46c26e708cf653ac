package app.net;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.tv.net.VersionUtils;
import common.log.Logger;

import e.b0;
import e.d0;
import e.v;
import e.y;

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

    static {
        cacheDir = new File(TVApplication.getInstance().getCacheDir().getAbsolutePath(), "ConchCache");
        new e.c_2(cacheDir, 10 * 1024 * 1024);
    }

    public static y createSecureClient() {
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

    private static y buildClient(SSLSocketFactory sslSocketFactory) {
        y.b_2 builder=new y.b_2();
        builder.a(false);
        builder.a(new HeaderInterceptor());
        builder.a(15, TimeUnit.SECONDS);
        builder.c(30, TimeUnit.SECONDS);
        builder.b(30, TimeUnit.SECONDS);
        builder.a(sslSocketFactory, Objects.requireNonNull(defaultTrustManager()));
        builder.a(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });
        return builder.a();
    }

    private static class HeaderInterceptor implements v {
        @Override
        public d0 intercept(v.a_2 chain) {
            d0 response = null;
            try {
                response = interceptRequest(chain);
            } catch (IOException e) {
                Logger.warn("-------" + e.getMessage());
                e.printStackTrace();
            }
            return response;
        }
    }

    private static d0 interceptRequest(v.a_2 chain) throws IOException {
        String keepVersion = Objects.requireNonNull(VersionUtils.getVersionInfo()).getVersionName();
        b0.a_2 builder =chain.request().f();
        builder.a("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        builder.a("Keep-ID", "nameId");
        builder.a("Keep-Version", keepVersion);
        b0 newRequest = builder.a();

        String hostLocal = newRequest.g().toString();
        helperSharedPreferences.putString("hostname", hostLocal, TVApplication.getInstance());

        d0 response = chain.proceed(newRequest);
        if (response.w()) {
            String location = response.v().a("Location");
            Logger.warn("重定向地址1:" + location);
            if (location == null) {
                return response;
            }
            b0.a_2 follow =newRequest.f();
            follow.b(location);
            response = chain.proceed(follow.a());
        }
        return response;
    }
}
