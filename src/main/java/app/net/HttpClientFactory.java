package app.net;

import common.log.Logger;

import e.b0;
import e.d0;
import e.v;
import e.y;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpClientFactory {

    public static y createHttpClient() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            TrustManager[] trustManagers = new TrustManager[]{SecureClientFactory.tolerantTrustManager()};
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
        y.b_2 builder=new y().p();
        builder.a(false);
        builder.a(new RedirectInterceptor());
        builder.a(10, TimeUnit.SECONDS);
        builder.c(30, TimeUnit.SECONDS);
        builder.b(30, TimeUnit.SECONDS);
        builder.a(sslSocketFactory, Objects.requireNonNull(SecureClientFactory.defaultTrustManager()));
        return builder.a();
    }

    private static b0 buildFollowUpRequest(d0 response) {
        String method = response.E().e();
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            return null;
        }
        if (response.w()){
            String location = response.v().a("Location");
            Logger.debug("重定向地址1:" + location);
            if (location == null) return null;
            b0.a_2 bulder=response.E().f();
            bulder.b(location);
            return bulder.a();
        }
        return response.E();
    }

    private static class RedirectInterceptor implements v {
        @Override
        public d0 intercept(v.a_2 chain) throws IOException {
            d0 response = chain.proceed(chain.request());
            Logger.debug("response:" + response.y());
            int follow = 1;
            d0 followUpResponse=null;
            while (true) {
                if (followUpResponse!=null) {
                    b0 request = buildFollowUpRequest(response);
                    if (request == null) return followUpResponse;
                    response = chain.proceed(request);
                    follow++;
                    Logger.info("followUp:" + "" + ",follow:" + follow);
                    Logger.info("response:" + response);
                }
                if (response.x()) return response;
                if (follow == 10) return followUpResponse;
                followUpResponse = response;
            }
        }
    }
}
