/*
 * Keeps subscriptions in a process-wide map keyed by any object, so they can be cancelled one by
 * one or all together.
 */
package app.net;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

//统一管理Subscription，订阅时加入，可统一取消订阅
public class SubscriptionManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SubscriptionManager instance;
    private Map<Object, Subscription> subscriptions = new HashMap<>();

    private SubscriptionManager() {
    }

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    public void addSubscription(Object object, Subscription sp) {
        // A second put under the same key overwrites the earlier entry without unsubscribing it.
        subscriptions.put(object, sp);
    }


    /**
     * Drops every entry without unsubscribing any, unlike unsubscribeAll.
     */
    public void clear() {
        if (!subscriptions.isEmpty()) {
            subscriptions.clear();
        }
    }


    /**
     * An entry that is already unsubscribed is removed as it is; live ones are unsubscribed and
     * removed.
     */
    public void removeSubscription(Object key) {
        if (subscriptions.isEmpty()) return;
        if (subscriptions.get(key) == null) return;
        if (!subscriptions.get(key).isUnsubscribed()) {
            subscriptions.get(key).unsubscribe();
        }
        subscriptions.remove(key);
    }

    public void unsubscribeAll() {
        if (subscriptions.isEmpty()) return;
        // Keys are copied first because removeSubscription deletes from the map, which would break
        // iteration over its live key set.
        Set<Object> keysets = new HashSet<>(subscriptions.keySet());
        Iterator<Object> keys = keysets.iterator();
        while (keys.hasNext()) {
            removeSubscription(keys.next());
        }
    }

}
