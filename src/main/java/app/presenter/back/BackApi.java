/*
 * Static entry points for the replay and package requests, built on one Retrofit service created
 * when the class loads. Each method wraps the caller's DataResponse and tag in SignedParams, posts
 * the fields as a form, and retries through RetryWithDelay set to 5. It converts the raw Parent
 * response into the typed model with ParentResponseFunc and delivers it to the observer on the
 * Android main thread. Every subscription is registered with SubscriptionManager under the same
 * key, "cancel".
 */
package app.presenter.back;

import app.net.api.params.BackGetParams;
import app.net.api.params.PackageParams;
import app.model.back.BackGroup;
import app.net.ParentResponseFunc;
import app.net.RetrofitFactory;
import app.net.RetryWithDelay;
import app.net.SubscriptionManager;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.request.SignedParams;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BackApi extends RetrofitFactory {
    /**
     * Built once from createBaseRetrofit and shared by all three request methods.
     */
    protected static final BackService api = createBaseRetrofit().create(BackService.class);

    public static void requestBackGroup(DataResponse response, int selectTag, rx.Observer<BackGroup> subscriber) {
        // Index -1 is what separates this request from requestBackDay; both go to the same
        // v201/Back/Get endpoint.
        SignedParams params = new SignedParams(BackGetParams.build(selectTag, -1, response.getData()));
        // retryWhen sits above subscribeOn and map, so a retry resubscribes to the HTTP call. The
        // network call and the mapping run on the io scheduler, and only the subscriber runs on
        // the main thread.
        final rx.Subscription cancel = api.getBack(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<BackGroup>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // Same key as the other two methods, so a group action on "cancel" in SubscriptionManager
        // covers all of these requests.
        SubscriptionManager.getInstance().addSubscription("cancel", cancel);
    }
    public static void requestConchGroup(DataResponse response, int selectTag, rx.Observer<ConchGroup> subscriber) {
        // PackageParams uses the tag and the response data only, with no day index.
        SignedParams params = new SignedParams(PackageParams.build(selectTag, response.getData()));
        final rx.Subscription cancel = api.getPackage(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<ConchGroup>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", cancel);
    }

    /**
     * Both calls post form fields and return the raw Response<Parent>, which the request methods
     * map to BackGroup or ConchGroup.
     */
    private interface BackService {
        @FormUrlEncoded
        @POST("v201/Back/Get")
        rx.Observable<Response<Parent>> getBack(@FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST("v201/Package/GetPackage")
        rx.Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> fields);
    }

    public static void requestBackDay(DataResponse response, int selectTag, int index, rx.Observer<BackGroup> subscriber) {
        // Same pipeline as requestBackGroup, except that the caller's day index replaces -1.
        SignedParams params = new SignedParams(BackGetParams.build(selectTag, index, response.getData()));
        final rx.Subscription cancel = api.getBack(params.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<BackGroup>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        SubscriptionManager.getInstance().addSubscription("cancel", cancel);
    }
}
