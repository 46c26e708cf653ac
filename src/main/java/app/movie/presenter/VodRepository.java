/*
 * Issues the VOD network requests used by the presenters in this package, through Retrofit and
 * RxJava 1. A request method builds a parameter map from the caller's DataResponse data, wraps it
 * in SignedParams, and posts it to one VodApi endpoint. The reply passes through RetryWithDelay
 * and ParentResponseFunc, and the typed result reaches the given Observer on the Android main
 * thread. Each such method stores its Subscription in SubscriptionManager under the single key
 * "cancel", which the presenters' cancelIfInactive removes. The observe methods build the same
 * pipeline but return it unsubscribed, leaving the caller to start the request and own its
 * subscription.
 */
package app.movie.presenter;

import app.net.ApiService;
import app.net.ParentResponseFunc;
import app.net.RetrofitFactory;
import app.net.RetryWithDelay;
import app.net.SubscriptionManager;
import app.net.api.params.PackageParams;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.request.SignedParams;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.FiltrateMap;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.GatherNameMap;
import com.pelsatro.goddess.vod.model.GetFiltrateMap;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.MovieInfoMap;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.Recommend;
import com.pelsatro.goddess.vod.model.SearchMap;
import com.pelsatro.goddess.vod.model.VodGroup;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VodRepository extends RetrofitFactory {

    /**
     * Built once at class initialisation and shared by all static methods; the private VodApi
     * interface supplies its endpoints.
     */
    protected static final VodApi api = createBaseRetrofit().create(VodApi.class);

    static {
        ApiService apiService = createRetrofit().create(ApiService.class);
    }

    /**
     * A null dataResponse throws NullPointerException from getData before any request is built.
     * The method returns as soon as subscribe has scheduled the work, before any reply arrives.
     */
    public static void loadVodGroup(DataResponse dataResponse, int packageId, rx.Observer<VodGroup> resultSubscriber) {
        SignedParams params = new SignedParams(PackageParams.build(packageId, dataResponse.getData()));
        // Order matters: retryWhen sits above subscribeOn, so a retry resubscribes to the Retrofit
        // call and sends the request again. subscribeOn moves that subscription to the io
        // scheduler. ParentResponseFunc runs before observeOn, so before the switch to the main
        // thread, and observeOn then delivers onNext and onError on the main thread, where the
        // presenter touches views. The empty braces create an anonymous subclass, which keeps
        // VodGroup as a superclass type argument readable by reflection.
        rx.Subscription subscription = api.getPackage(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<VodGroup>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
        // Registered after subscribe returns, under the same "cancel" key every request method in
        // this class uses.
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }


    /**
     * Same pipeline as loadVodGroup against getVideoList; start, limit and order go to
     * Recommend.recommendMap with no range check in this class.
     */
    public static void loadRecommend(DataResponse dataResponse, String articleType, int start, int limit, int order, rx.Observer<RecMovie> resultSubscriber) {
        SignedParams params = new SignedParams(Recommend.recommendMap(articleType, start, limit, order, dataResponse.getData()));
        rx.Subscription subscription = api.getVideoList(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<RecMovie>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    /**
     * Same pipeline against getGatherNameList; keyWord and groupType are passed to GatherNameMap
     * as given.
     */
    public static void loadGatherNames(DataResponse dataResponse, String[] keyWord, int groupType, rx.Observer<GatherName> resultSubscriber) {
        SignedParams params = new SignedParams(GatherNameMap.gatherNameMap(keyWord, groupType, dataResponse.getData()));
        rx.Subscription subscription = api.getGatherNameList(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<GatherName>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    /**
     * Same pipeline against getVideoInfo for one videoId, delivered as MovieInfo.
     */
    public static void loadMovieInfo(DataResponse dataResponse, String videoId, rx.Observer<MovieInfo> resultSubscriber) {
        SignedParams params = new SignedParams(MovieInfoMap.getMovieInfoMap(videoId, dataResponse.getData()));
        rx.Subscription subscription = api.getVideoInfo(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<MovieInfo>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    /**
     * Returns the pipeline without subscribing, so no request is sent until the caller subscribes,
     * and nothing is registered under "cancel". The caller must keep and unsubscribe the
     * Subscription itself. The map from MovieInfoMap goes to getVideoInfo directly, not wrapped in
     * SignedParams.
     */
    public static rx.Observable<MovieInfo> observeMovieInfo(DataResponse dataResponse, String videoId) {
        return api.getVideoInfo(MovieInfoMap.getMovieInfoMap(videoId, dataResponse.getData()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<MovieInfo>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * searchVod and searchByFiltrate both post to getSearchVar; only the map builder differs,
     * SearchMap taking a content string here and FiltrateMap taking a FiltrateBean there.
     */
    public static void searchVod(DataResponse dataResponse, String[] keyWord, String content, int start, int limit, int order, rx.Observer<RecMovie> resultSubscriber) {
        SignedParams params = new SignedParams(SearchMap.searchMap(keyWord, content, start, limit, order, dataResponse.getData()));
        rx.Subscription subscription = api.getSearchVar(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<RecMovie>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    /**
     * Unsubscribed counterpart of searchVod: same endpoint and map builder, but no SignedParams
     * and no "cancel" registration.
     */
    public static rx.Observable<RecMovie> observeSearch(DataResponse dataResponse, String[] keyWord, String content, int start, int limit, int order) {
        return api.getSearchVar(SearchMap.searchMap(keyWord, content, start, limit, order, dataResponse.getData()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<RecMovie>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Unsubscribed counterpart of searchByFiltrate; the caller subscribes and owns the resulting
     * Subscription.
     */
    public static rx.Observable<RecMovie> observeFiltrate(DataResponse dataResponse, String[] keyWord, FiltrateBean filtrateBean, int start, int limit, int order) {
        return api.getSearchVar(FiltrateMap.searchMap(keyWord, filtrateBean, start, limit, order, dataResponse.getData()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<RecMovie>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * FiltrateListPresenterImpl passes its page and pageSize here as start and limit, unchanged.
     */
    public static void searchByFiltrate(DataResponse dataResponse, String[] keyWord, FiltrateBean filtrateBean, int start, int limit, int order, rx.Observer<RecMovie> resultSubscriber) {
        SignedParams params = new SignedParams(FiltrateMap.searchMap(keyWord, filtrateBean, start, limit, order, dataResponse.getData()));
        rx.Subscription subscription = api.getSearchVar(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<RecMovie>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    /**
     * Takes no filter input: GetFiltrateMap receives only dataResponse.getData(), and the reply is
     * delivered as Filtrate.
     */
    public static void loadFiltrate(DataResponse dataResponse, rx.Observer<Filtrate> resultSubscriber) {
        SignedParams params = new SignedParams(GetFiltrateMap.searchMap(dataResponse.getData()));
        rx.Subscription subscription = api.getFilter(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<Filtrate>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }


    private interface VodApi {
        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v210/Video/getFilter")
        rx.Observable<Response<Parent>> getFilter(@FieldMap Map<String, String> configParams);

        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v210/Video/getSearchVar")
        rx.Observable<Response<Parent>> getSearchVar(@FieldMap Map<String, String> configParams);

        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v210/Video/getVideoList")
        rx.Observable<Response<Parent>> getVideoList(@FieldMap Map<String, String> configParams);

        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v201/Package/GetPackage")
        rx.Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> configParams);

        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v210/Video/getVideoInfo")
        rx.Observable<Response<Parent>> getVideoInfo(@FieldMap Map<String, String> configParams);

        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v210/Video/getGatherNameList")
        rx.Observable<Response<Parent>> getGatherNameList(@FieldMap Map<String, String> configParams);
    }
}
