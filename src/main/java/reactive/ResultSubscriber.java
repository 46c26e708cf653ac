package reactive;

import rx.Subscriber;

/**
 * 结果订阅者：使用者以匿名类实现 onNext、onError 和 onCompleted。
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {
}
