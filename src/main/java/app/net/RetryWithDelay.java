/*
 * Serves as a retryWhen handler: each upstream error either becomes a 10-second timer, whose
 * emission makes RxJava resubscribe, or is passed on as the final error.
 */
package app.net;

import rx.Observable;
import rx.functions.Func1;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import app.common.util.log.Logger;

/**
 * 网络重连机制
 */

public class RetryWithDelay implements
        Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int retryDelay;
    /**
     * Counts every error this instance sees and is never reset, so several chains sharing one
     * instance share one budget.
     */
    private int retryCount;

    public RetryWithDelay(int retryCount) {
        this.maxRetries = retryCount;
        this.retryDelay = 10000;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        if (throwable instanceof UnknownHostException)
                            return Observable.error(throwable);//域名解析失败不重试
                        // Incremented before the comparison: with maxRetries 3, the first three
                        // errors are delayed and retried and the fourth is emitted.
                        if (++retryCount <= maxRetries) {
                            Logger.debug("重连机制 get error, it will try after " + retryDelay
                                    + " millisecond, retry count " + retryCount);
                            return Observable.timer(retryDelay,
                                    TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });
    }

}
