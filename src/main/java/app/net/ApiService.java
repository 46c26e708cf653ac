/*
 * Retrofit endpoint that fetches a ConfigFile from any full URL as an Rx Observable.
 */
package app.net;

import com.pelsatro.goddess.publics.entity.ConfigFile;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

public interface ApiService {

    @GET
    Observable<ConfigFile> fetchUrl(@Url String url);
}
