/*
 * Singleton front for channel data. It reads channel groups from ChannelStore, choosing the source
 * by the app's package name, and can record a collect group. It searches the first group's
 * channels for a name containing a given string and returns that channel's number. Network lookups
 * pass straight through to ChannelApi, and loadConchGroup saves a fetched ConchGroup back into
 * ChannelStore. The Observable factories compute their value synchronously on whichever thread
 * subscribes, since they apply no scheduler.
 */
package live.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.model.back.BackGroup;
import app.net.ErrorMapper;
import app.net.NetworkSubscriber;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.data.ChannelStore;
import com.pelsatro.goddess.publics.db.AppDatabase;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;

import app.common.util.log.Logger;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

public class ChannelRepository extends TimeProvider {

    /**
     * Holder idiom: the instance is created on first getInstance call, under the JVM's
     * class-initialisation locking.
     */
    private static class InstanceHolder {
        public static ChannelRepository INSTANCE = new ChannelRepository();
    }

    public static ChannelRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ChannelRepository() {
        // Initialises the AppDatabase singleton before the repository is used.
        AppDatabase.getInstance();
    }

    public List<ChannelGroup> getChannelGroups() {
        // Always passes saveOnce as true, so each call also adds the collect group.
        return loadChannelGroups(true);
    }

    /**
     * Each subscription reloads groups, emits one list and completes; saveOnce is forwarded to
     * loadChannelGroups.
     */
    public Observable<List<ChannelGroup>> observeChannelGroups(final boolean saveOnce) {
        return Observable
                .create(new Observable.OnSubscribe<List<ChannelGroup>>() {
                    @Override
                    public void call(Subscriber<? super List<ChannelGroup>> subscriber) {
                        subscriber.onStart();
                        subscriber.onNext(loadChannelGroups(saveOnce));
                        subscriber.onCompleted();
                    }
                });
    }

    /**
     * Emits one value per subscription, which can be null when no channel matches.
     */
    public Observable<String> observeChannelNumber(final String broadcastSource) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onStart();
                subscriber.onNext(findChannelNumber(broadcastSource));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * For the packages listed in isEyueBox the source is the sorted channels when
     * AppStorage.isCustomOpenClose is true, otherwise the public groups; other packages use
     * loadChannelGroups. With saveOnce the chosen list is passed to addCollectGroup before being
     * returned.
     */
    private List<ChannelGroup> loadChannelGroups(boolean saveOnce) {
        TVApplication application = TVApplication.getInstance();
        List<ChannelGroup> groups;
        if (isEyueBox(application)) {
            if (AppStorage.isCustomOpenClose()) {
                groups = ChannelStore.getInstance(application).getSortedChannels();
            } else {
                groups = ChannelStore.getInstance(application).getPublicGroups();
            }
        } else
            groups = ChannelStore.getInstance(application).loadChannelGroups();
        if (saveOnce)
            ChannelStore.getInstance(application).addCollectGroup(groups);
        return groups;
    }

    /**
     * Null becomes an empty string so a missing name cannot throw in the contains checks; "CCTV-1"
     * becomes "CCTV1".
     */
    private static String stripDashes(String s) {
        // channel names in other languages may be missing
        if (s == null) {
            return "";
        }
        return s.replace("-", "");
    }

    /**
     * Only the first group is scanned, and the first channel with any dash-stripped name
     * containing broadcastSource wins. With source "CCTV1", a channel "CCTV-1" numbered 5 returns
     * "5". No groups or no match returns null.
     */
    public String findChannelNumber(final String broadcastSource) {
        TVApplication application = TVApplication.getInstance();
        List<ChannelGroup> groups = ChannelStore.getInstance(application).loadChannelGroups();
        if (groups.isEmpty())
            return null;

        String number = null;
        Channel localChannel = null;

        for (Channel channel : groups.get(0).getList()) {
            // After the loop this holds the matched channel, or the last one scanned when nothing
            // matched; it is only logged.
            localChannel = channel;
            if (stripDashes(channel.getName()).contains(broadcastSource)) {
                number = channel.getChannelNumber() + "";
                break;
            }
            if (stripDashes(channel.getNameAS()).contains(broadcastSource)) {
                number = channel.getChannelNumber() + "";
                break;
            }
            if (stripDashes(channel.getNameTW()).contains(broadcastSource)) {
                number = channel.getChannelNumber() + "";
                break;
            }
            if (stripDashes(channel.getNameEN()).contains(broadcastSource)) {
                number = channel.getChannelNumber() + "";
                break;
            }
        }

        if (localChannel != null)
            Logger.info("什么数字:" + localChannel.getName());

        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return number;
    }

    private boolean isEyueBox(Context context) {
        return "com.pelsatro.eyuebox".equals(context.getPackageName())
                || "com.oneyue.tv".equals(context.getPackageName());
    }

    public Observable<ChannelInfo> fetchChannelInfo(DataResponse response, int id, int pid) {
        return ChannelApi.fetchChannelInfo(response, id, pid);
    }

    public Observable<Epg> fetchEpg(DataResponse response, int id, int liveId) {
        return ChannelApi.fetchEpg(response, id, liveId);
    }

    public Observable<BackGroup> fetchReplayChannels(DataResponse response, int id, int pid) {
        return ChannelApi.fetchReplay(response, id, pid);
    }

    /**
     * Subscribes at once; a successful ConchGroup is saved into ChannelStore and errors are only
     * logged.
     */
    public void loadConchGroup(DataResponse response, int type) {
        ChannelApi.fetchGroups(response, type).subscribe(new NetworkSubscriber<ConchGroup>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                Logger.info("onError:" + e);
            }

            @Override
            public void onNext(ConchGroup conchGroup) {
                Logger.info("过了这关就稳了");
                ChannelStore.getInstance(TVApplication.getInstance()).saveChannelGroups(conchGroup);
            }
        });
    }

    @Override
    public void requestTime(TimeListener listener) {
        super.requestTime(listener);
    }
}
