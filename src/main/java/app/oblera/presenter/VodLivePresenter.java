/*
 * Bridges the channel and movie screens to the channel and VOD repositories. Channel navigation
 * (load, previous, next, locate by number) runs on the disk IO executor. There, a fresh
 * ChannelPager2 receives the repository's channel groups and a ChannelEventForwarder, and the
 * pager's callbacks travel through the forwarder onto the callback executor to the
 * ChannelActionListener that setListener last stored. The listener field is the only state shared
 * between those threads. The query methods return repository Observables for the caller to
 * subscribe to, except loadEpg and loadChannelInfo, which subscribe the given observer at once.
 */
package app.oblera.presenter;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.channel.listener.ChannelActionListener;
import app.channel.paging.ChannelPager2;
import live.presenter.ChannelRepository;
import app.movie.presenter.VodRepository;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.time.TimeViewModel;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;

import rx.Observable;
import rx.Observer;

import java.util.List;

/**
 * 频道页面的数据model view
 */
public class VodLivePresenter extends TimeViewModel {

    /**
     * Obtained once from ChannelRepository.getInstance() in the constructor and read by every
     * navigation task.
     */
    private ChannelRepository repository;
    /**
     * Target of all forwarded pager events; it may be null, and then events are dropped.
     */
    private ChannelActionListener listener;

    public VodLivePresenter(Application application) {
        super(application);
        new MutableLiveData();
        new MutableLiveData();

        repository = ChannelRepository.getInstance();
    }

    /**
     * Runs off the calling thread, and no pager is kept between calls, so each call works from a
     * new ChannelPager2 and the groups the repository returns at that moment.
     */
    public void loadChannels() {
        TVApplication.getInstance().getAppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                ChannelPager2 pager = new ChannelPager2();
                // The forwarder is attached before restoreAndPlay so that the pager's events for
                // this call reach the listener.
                pager.setPageListener(new ChannelEventForwarder());
                pager.restoreAndPlay(repository.getChannelGroups());
            }
        });
    }


    /**
     * Same pattern as loadChannels, but the new pager is asked for the previous channel.
     */
    public void previousChannel() {

        TVApplication.getInstance().getAppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                ChannelPager2 pager = new ChannelPager2();
                pager.setPageListener(new ChannelEventForwarder());
                pager.previousChannel(repository.getChannelGroups());
            }
        });
    }

    /**
     * Same pattern as loadChannels, but the new pager is asked for the next channel.
     */
    public void nextChannel() {
        TVApplication.getInstance().getAppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                ChannelPager2 pager = new ChannelPager2();
                pager.setPageListener(new ChannelEventForwarder());
                pager.nextChannel(repository.getChannelGroups());
            }
        });
    }

    /**
     * Passes type straight to the repository; nothing is subscribed here.
     */
    public Observable<List<ChannelGroup>> getChannelGroups(boolean type) {
        return repository.observeChannelGroups(type);
    }

    public Observable<String> observeChannelNumber(String name) {
        return repository.observeChannelNumber(name);
    }

    /**
     * Subscribes the caller's observer immediately and returns nothing, so the caller gets no
     * Subscription back to cancel.
     */
    public void loadEpg(DataResponse dataResponse, int groupPosition, int channelPosition, Observer<Epg> subscriber) {
        repository.fetchEpg(dataResponse, groupPosition, channelPosition).subscribe(subscriber);
    }

    public void loadChannelInfo(DataResponse dataResponse, int id, int channelPosition, Observer<ChannelInfo> subscriber) {
        repository.fetchChannelInfo(dataResponse, id, channelPosition).subscribe(subscriber);
    }


    /**
     * Only delegates to TimeViewModel.
     */
    @Override
    public void requestTime(TimeListener listener) {
        super.requestTime(listener);
    }

    /**
     * 获取电影列表
     */
    public Observable<RecMovie> loadRecMovies(DataResponse dataResponse, String genre[], String or, int page, int pageCount, int sort) {
        // Static VodRepository call; the presenter keeps no state of its own for VOD queries.
        return VodRepository.observeSearch(dataResponse, genre, or, page, pageCount, sort);
    }

    /**
     * 获取播放信息
     */
    public Observable<MovieInfo> loadMovieInfo(DataResponse dataResponse, String genre) {
        return VodRepository.observeMovieInfo(dataResponse, genre);
    }


    /**
     * keyNumber goes to the pager's constructor, and the lookup runs against the channel groups
     * through locateInDefaultGroup.
     */
    public void locateChannel(String keyNumber) {
        boolean playerReady = TVApplication.isPlayerReady;
        TVApplication.getInstance().getAppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                ChannelPager2 pager = new ChannelPager2(keyNumber);
                pager.setPageListener(new ChannelEventForwarder());
                pager.locateInDefaultGroup(repository.getChannelGroups());
            }
        });
    }

    /**
     * May be called at any time, including with null; tasks already posted read the field when
     * they run, so they reach the listener that is current at that moment.
     */
    public void setListener(ChannelActionListener listener) {
        this.listener = listener;

    }

    /**
     * Posts each pager callback onto the callback executor instead of calling the listener on the
     * disk IO thread that drove the pager.
     */
    private class ChannelEventForwarder implements ChannelPager2.PageChangeListener {


        /**
         * Page changes are reported to the listener as onPageChanged.
         */
        @Override
        public void onPageChanged(int position) {
            // This first check avoids posting a task when no listener is set.
            if (listener != null) {
                TVApplication.getInstance().getAppExecutors().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Read again inside the task because setListener may have replaced or
                        // cleared the field after the task was posted.
                        ChannelActionListener current = listener;
                        if (current != null) current.onPageChanged(position);
                    }
                });
            }
        }

        /**
         * Position changes are reported as onPositionChanged.
         */
        @Override
        public void onPositionChanged(int position) {
            if (listener != null) {
                TVApplication.getInstance().getAppExecutors().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        ChannelActionListener current = listener;
                        if (current != null) current.onPositionChanged(position);
                    }
                });
            }
        }

        /**
         * Group changes are reported as onGroupChanged, with the group index.
         */
        @Override
        public void onGroupChanged(int groupIndex) {
            if (listener != null) {
                TVApplication.getInstance().getAppExecutors().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        ChannelActionListener current = listener;
                        if (current != null) current.onGroupChanged(groupIndex);
                    }
                });
            }
        }

        /**
         * The changed Channel object is passed through unchanged to onChannelChanged.
         */
        @Override
        public void onChannelChanged(Channel channel) {
            if (listener != null) {
                TVApplication.getInstance().getAppExecutors().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        ChannelActionListener current = listener;
                        if (current != null) current.onChannelChanged(channel);
                    }
                });
            }
        }
    }
}
