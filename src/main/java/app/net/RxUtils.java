/*
 * Runs work off the main thread and registers each resulting Subscription with SubscriptionManager
 * under its hashCode, so unsubscribeAll can cancel pending work. Errors in either helper are only
 * printed.
 */
package app.net;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class RxUtils {

    public static <T> void runAction(final Action<T> action) {
        // observeOn moves execute() onto an io thread, so the caller returns at once.
        Subscription subscription = Observable.just(action)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Action<T>>() {
                    @Override
                    public void call(Action<T> tAction) {
                        tAction.execute();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // Keyed by hashCode, so a subscription whose hash code equals an existing key replaces
        // that entry.
        SubscriptionManager.getInstance().addSubscription(subscription.hashCode(), subscription);
    }

    public static <T> void runTask(final ValueHolder<T> holder) {
        // getValue() runs on an io thread via subscribeOn, and the value it returns is handed to
        // setValue on the Android main thread.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onNext(holder.getValue());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        holder.setValue(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        SubscriptionManager.getInstance().addSubscription(subscription.hashCode(), subscription);
    }


}
