/*
 * Network calls for channel groups, channel info, EPG and replay lists, all sent through one
 * Retrofit service. Each builder turns the ids or type plus response.getData() into a form-field
 * map, retries through RetryWithDelay(5), runs the request on the io scheduler, unwraps the Parent
 * body with a ParentResponseFunc typed to the expected bean and delivers on the Android main
 * thread. fetchGroupsAsync subscribes immediately and registers the subscription with
 * SubscriptionManager. The other builders return Observables that send nothing until a caller
 * subscribes.
 */
package live.presenter;

import app.model.back.BackGroup;
import app.net.ParentResponseFunc;
import app.net.RetrofitFactory;
import app.net.RetryWithDelay;
import app.net.SubscriptionManager;
import app.net.api.params.LiveEpgParams;
import app.net.api.params.LiveInfoParams;
import app.net.api.params.LiveReplayParams;
import app.net.api.params.PackageParams;

import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.request.SignedParams;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ChannelApi extends RetrofitFactory {

    /**
     * Built once when the class initialises and shared by every call below.
     */
    protected static final ChannelService service = RetrofitFactory.createBaseRetrofit().create(ChannelService.class);

    /**
     * Unlike fetchGroups, the parameters are wrapped in SignedParams and the result is mapped to
     * GroudBean. The subscription is stored under the "cancel" key so SubscriptionManager can
     * cancel it later.
     */
    public static void fetchGroupsAsync(DataResponse response, int type, Observer<GroudBean> subscriber) {
        SignedParams signedParams = new SignedParams(PackageParams.build(type, response.getData()));
        Subscription subscription = service.getPackage(signedParams.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ParentResponseFunc<GroudBean>() {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    /**
     * Passes the PackageParams map directly and maps to ConchGroup; nothing is sent until
     * subscription.
     */
    public static Observable<ConchGroup> fetchGroups(DataResponse response, int type) {
        return service.getPackage(PackageParams.build(type, response.getData()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ParentResponseFunc<ConchGroup>() {
                })
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Here pid is the package id sent with the channel id.
     */
    public static Observable<ChannelInfo> fetchChannelInfo(DataResponse response,
                                                           int id, int pid) {
        return service.getLiveInfo(LiveInfoParams.build(id, pid, response.getData()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ParentResponseFunc<ChannelInfo>() {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * liveId is passed to LiveEpgParams alongside the channel id.
     */
    public static Observable<Epg> fetchEpg(DataResponse response, int id, int liveId) {
        return service.getEpg(LiveEpgParams.build(id, liveId, response.getData()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ParentResponseFunc<Epg>() {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BackGroup> fetchReplay(DataResponse response, int id, int pid) {
        return service.getReplay(LiveReplayParams.build(id, pid, response.getData()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ParentResponseFunc<BackGroup>() {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Form-encoded POST endpoints, each returning the raw Response of a Parent envelope; only
     * getPackage sends a max-age=0 cache header.
     */
    private interface ChannelService {

        @FormUrlEncoded
        @POST("v201/Package/GetPackage")
        @Headers("Cache-Control: public,max-age=0")
        Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/live/info")
        Observable<Response<Parent>> getLiveInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/live/epg")
        Observable<Response<Parent>> getEpg(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/live/replay2")
        Observable<Response<Parent>> getReplay(@FieldMap Map<String, String> params);

    }

}
