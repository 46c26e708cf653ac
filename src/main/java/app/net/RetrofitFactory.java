/*
 * Lazily builds a Retrofit with a Gson converter and an RxJava call adapter over a client from
 * SecureClientFactory, and caches it in a static field; the two methods have identical bodies.
 */
package app.net;

import com.pelsatro.goddess.publics.AppConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * Both methods share this instance, which is always built with the base URL.
     */
    private static Retrofit retrofit;
    private static OkHttpClient client;
    /**
     * Read once when the class initialises, so a later change to AppConfig's host is not picked
     * up.
     */
    private final static String baseUrl= AppConfig.getConfig().getHostApi();

    protected static Retrofit createRetrofit() {
        if (retrofit == null) {
            // The client is created only on the first build and is reused afterwards.
            if (client == null) {
                client = SecureClientFactory.createSecureClient();
            }
            // A slash is appended because Retrofit rejects a base URL that does not end in "/",
            // and relative endpoint paths resolve against it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl+"/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    protected static Retrofit createBaseRetrofit() {
        if (retrofit == null) {
            if (client == null) {
                client = SecureClientFactory.createSecureClient();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl+"/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }


}
