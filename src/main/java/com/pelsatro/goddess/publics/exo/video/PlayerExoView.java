/*
 * Plays live channels (videoType 0), on-demand episodes (1) and recorded playback programmes (2)
 * inside an ExoPlayer PlayerView, with HsPlayerControlView raising user actions through
 * controlListener. Selections flow through playChannel, playIndex or playCurrent, which set the
 * shared state (videoType, index, singleSets, filmId, socketAddress, channel) and then call
 * checkAuthAndPlay. That method finds the user's package for the current type. It then either
 * plays a URL directly, resolves an m3u8 address first, or sends a signed switch command to a
 * local stream server and plays the stream it serves. The data presenter supplies channel groups,
 * EPG, channel info and movie lists, and its ChannelSelectionListener keeps the control view's
 * page and position in step. destroy saves the record and releases the player, and a decode change
 * rebuilds the player before replaying.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import app.storage.LocalDataStore;
import app.issue.report.IssueRecord;
import app.issue.report.IssueReporter;
import app.tv.net.ConnectionChecker;
import app.channel.listener.ChannelActionListener;
import app.oblera.presenter.VodLivePresenter;
import app.net.api.params.SignatureBuilder;
import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.RxUtils;
import app.net.SubscriptionManager;
import app.net.ValueHolder;
import app.common.util.log.Logger;
import com.pelsatro.goddess.publics.utils.CharSequenceUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.request.ResponseHolder;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.HttpRequester;
import com.pelsatro.ifunstv.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.huishi.auxc.assist.helperSharedPreferences;

import rx.Observer;
import rx.Subscription;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: exo播放器
 */

public class PlayerExoView extends PlayerView {

    /**
     * 频道数据
     */
    private Channel channel;

    /**
     * 播放历史
     */
    private History history;

    /**
     * userId is read from AppStorage.getDataApp in initDataService and ensurePlayer. It keys the
     * saved live channel and the whitelist check in saveRecord.
     */
    private String userId;
    /**
     * tvNumber is the label of the current entry: an episode title or channel name for VOD, or a
     * start time for playback. It is shown in the title and stored in history.
     */
    private String tvNumber;
    private String movieName;

    private HsPlayerControlView controlView;
    /**
     * lastPosition is the resume point in milliseconds. startPlayback seeks to it only for VOD. It
     * is set from history, saved before an error retry and reset to 0 by playIndex so a newly
     * chosen episode starts from the beginning.
     */
    private long lastPosition;
    /**
     * singleSets holds the episode or programme list that index points into. It is replaced by
     * playHistory, playReplayList and onSingleSetSelected.
     */
    private List<SingleSet> singleSets;
    private IVideoView videoView;
    /**
     * player can be null after releasePlayer. initPlayer and ensurePlayer create a new one,
     * choosing the constructor from decodeMode.
     */
    private ExoVideoPlayer player;
    private List<ChannelGroup> channelGroups = new ArrayList<>();

    VodLivePresenter dataRepository;

    /**
     * filmId is the identifier signed and sent as "filmid" to the local stream server. The stream
     * that sendPlayCommand later plays is named from it plus ".ts".
     */
    private String filmId;
    /**
     * When socketAddress is non-null, buildPlayParams uses it as the server instead of a fips
     * host. takeEpisode and playChannel reset it on every new entry.
     */
    private String socketAddress = null;
    /**
     * eId is the key that loadHistory uses to look up stored VOD history. It is copied into every
     * saved history record.
     */
    private String eId = "null";
    /**
     * videoType starts at -1 until a mode is set. 0 means live, 1 means VOD and 2 means playback,
     * matching the package types checked in checkAuthAndPlay.
     */
    private int videoType = -1;
    private String playUrl;

    private int index = 0;
    private TextView nextSetToast;
    private UserBean user;
    /**
     * comboType and vodId are set by checkAuthAndPlay for the matched package. buildPlayParams
     * then uses them in the signature and in the "columnid" and "vodid" parameters.
     */
    private int comboType = 0;
    private int vodId = 0;
    /**
     * retryUrl is the last address passed to checkAuthAndPlay. Error recovery, decode switching
     * and m3u8 retries replay it.
     */
    private String retryUrl;
    /**
     * decodeMode is read from AppStorage in initPlayer. With 1 the player renders into videoView;
     * with 0, live URLs skip m3u8 resolution.
     */
    private int decodeMode = 0;
    /**
     * trackIndex is a 1-based cursor into the audio track list, so trackIndex - 1 is the track
     * last applied. switchAudioTrack advances it, and playIndex and playChannel reset it to 1.
     */
    private int trackIndex = 1;

    /**
     * retryCount counts failed m3u8 lookups in loadPlayUrlAsync. It is cleared whenever playback
     * reaches STATE_READY.
     */
    private int retryCount = 0;//重试次数

    /**
     * Every user action from the control view ends up here. The view registers this listener again
     * after each data load and after a decode change, because destroy clears it.
     */
    private HsPlayerControlView.ControlActionListener controlListener = new HsPlayerControlView.ControlActionListener() {
        @Override
        public void onSingleSetSelected(List<SingleSet> singleSets, int index) {
           PlayerExoView.this.singleSets = singleSets;
           int vodType = videoType;
            // A playback programme whose replay value is 0 has no recording yet. The user gets a
            // waiting prompt and playback does not change.
            if (vodType == 2) {
                if (PlayerExoView.this.singleSets.get(index).getReplay() == 0) {
                    ToastUtils.showToast(TVApplication.getAppResources().getString(R.string.prompt_waiting_recording));
                    return;
                }
            }
            playIndex(index);
        }

        @Override
        public void onScreenRatioChanged(int mode) {
            applyResizeMode(mode);
        }

        @Override
        public void onNextRequested() {
            Logger.debug("下一集");
            playNext();
        }

        @Override
        public void onUpKey() {
            playPreviousChannel();
        }

        @Override
        public void onTrackClick() {
            switchAudioTrack();
        }

        @Override
        public void onDownKey() {
            playNextChannel();
        }

        @Override
        public void onRechargeRequested() {
            openRechargeActivity();
        }

        @Override
        public void onDecodeChanged() {
           // Order matters: destroy releases the old player, initPlayer creates a new one, and
           // only then are history, list and playback restored. What destroy hid, cleared and
           // unregistered is put back first. Live plays its last address again, as a live error's
           // retry does.
           destroy();
           setVisibility(VISIBLE);
           findViewById(R.id.Play_black_view).setVisibility(GONE);
           controlView.setOnItemClickListener(controlListener);
           controlView.registerReceivers();
           initPlayer();
           getHistory();
           setControlList(singleSets);
           if (videoType == 0) checkAuthAndPlay(retryUrl); else playCurrent();
        }

        @Override
        public void onStyleChanged() {
            if (videoType == 2) {
                playBackChannel(false,null);
            } else {
                setLiveData(null);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Logger.debug("播放错误");
            //保存播放位置
            lastPosition = controlView.getCurrentPosition();
            //重连
            if (videoType == 0) {
                checkAuthAndPlay(retryUrl);
            } else {
                startPlayback(playUrl);
            }
            // The retry above has already started by this point. The rest only logs the HTTP
            // status when a source error came from a bad response code.
            if (error == null) return;
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                IOException cause = error.getSourceException();
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException httpError = (HttpDataSource.HttpDataSourceException) cause;
                    DataSpec dataSpec = httpError.dataSpec;
                    if (httpError instanceof HttpDataSource.InvalidResponseCodeException) {
                        HttpDataSource.InvalidResponseCodeException errorResponse = (HttpDataSource.InvalidResponseCodeException) httpError;
                        int responseCode = errorResponse.responseCode;
                        Logger.error("ResponseCode:" + responseCode);
                    }
                }
            }
        }

        @Override
        public void onVoiceSearch(String source) {
            // A voice search always switches to live mode before locating the spoken channel.
            videoType = 0;
            requestSource(source);
        }

        @Override
        public void onNumberEntered(String query) {
            Logger.debug("-------"+query);
            queryChannel(query);
        }

        @Override
        public void onNoChannelGroups() {
            refreshList();
        }

        @Override
        public void onStateChanged(int state) {
            Logger.debug("播放成功："+state);
            // Once ready, the track label shows the track last applied (trackIndex - 1). The retry
            // budget is also restored, so a later failure gets three fresh m3u8 attempts.
            if (state == Player.STATE_READY){
                controlView.updateTrackName(trackIndex - 1);
                retryCount = 0;
            }
        }

        @Override
        public void onProgress(int progress, int bufferedPercentage) {
            Logger.debug("progress:" + progress + ",buffered:" + bufferedPercentage);
        }

        @Override
        public void onHistorySelected(String issue) {
            setIssue(issue);
        }

        @Override
        public void onBack() {
            finishActivity();
        }


        @Override
        public void onChannelSelected(Channel channel,boolean isBack) {
            Logger.debug("--------------------3"+isBack);
            playChannel(channel,isBack);
        }

        @Override
        public void onMovieSelected(Movie movie) {
            fetchMovieInfo(movie);
        }

        @Override
        public void onReplayRequested(List<SingleSet> singleSets, int singleSetIndex, int playIndex, int groupIndex) {
            playReplayList(singleSets, singleSetIndex, playIndex, groupIndex);
            playCurrent();
        }
    };
    private void setIssue(String issue){
        // Only videoType 1 reports as "VOD"; live and playback both report as "PlayBack".
        String issueType = videoType == 1 ? "VOD" : "PlayBack";
        final IssueRecord record = new IssueRecord();
        record.setIssueType(issue);
        record.setPlayUrl(playUrl);
        //id
        record.setMediaId(streamId);
        record.setUserName(TVApplication.getUserBean().getUsername());

        record.setPlayType(issueType);
        // getValue sends the report and returns the reply, or null if sending throws. setValue
        // turns a non-null reply into a feedback dialog and null into an error toast.
        RxUtils.runTask(new ValueHolder<String>() {
            @Override
            public String getValue() {
                String s = null;
                try {
                    s = IssueReporter.getInstance().sendIssue(record);
                    Logger.debug("成功："+s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return s;
            }
            @Override
            public void setValue(String response) {
                if (response!=null){
                    showToast(TVApplication.getAppResources().getString(R.string.prompt_feedback_successful));
                }else {
                    ToastUtils.showToast("Error!");
                }
            }
        });
    }

    @Override
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        Logger.debug("keyCode"+keyCode);
        // Only key-down events act. Fast-forward and rewind also act on auto-repeat: each repeat
        // moves index and restarts the one-second timer in playNextDelayed. Holding the key
        // through three repeats on a 10-episode list at index 2 therefore plays only episode index
        // 5.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                Logger.debug("下一集");
                playNext();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                Logger.debug("上一集");
                playPrevious();
            } else if (event.getRepeatCount() == 0) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Logger.debug("NEXT");
                        playNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Logger.debug("PREVIOUS");
                        playPrevious();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        controlView.resumePlayer();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        controlView.pausePlayer();
                        break;
                    default:
                        break;
                }
            }
        }
        // The event is always passed on to PlayerView, whether or not it was handled here.
        return super.dispatchMediaKeyEvent(event);
    }

    public DefaultTrackSelector getTrackSelector() {
        return player.getTrackSelector();
    }

    public List<ResponseHolder> getTracks() {
        return player.getAudioTracks();
    }



    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        Logger.debug("onKeyDown"+i);
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        Logger.debug("onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume");
    }

    /**
     * 设置回看频道
     *
     * @param channel
     */
    public void setBackList(Channel channel){
        // A tablet with no HDMI output uses phone mode, which only loads the playback list and
        // selects the channel. Otherwise, TV mode also locates the channel by number and hands it
        // to the control view.
        if (!CommonUtils.isHdmiConnected() && CommonUtils.isTablet(context)){
            Logger.debug("进入手机模式:");
            playBackChannel(true,channel);
        }else {
            Logger.debug("进入电视模式:");
            playBackChannel(false,channel);
            requestSource(""+channel.getChannelNumber());
            controlView.setPlayBackChannel(channel);
        }
    }

    /**
     * 设置直播数据
     *
     * @param query
     */
    public void setLiveData(String query) {
        // setLiveData loads channel groups from the presenter, forcing a refresh with true. A null
        // query restores the last channel or falls back to a default. Any other query is sent to
        // locateChannel, whose answer arrives through ChannelSelectionListener.onChannelChanged.
        videoType = 0;
      controlView.resetToLive();
        dataRepository.getChannelGroups(true).subscribe(new Observer<List<ChannelGroup>>() {
            @Override
            public void onNext(List<ChannelGroup> s) {
               Logger.info("成功" + s.size());

               channelGroups = s;
               controlView.setLive(s);
               controlView.setOnItemClickListener(controlListener);
               if (query == null) {
                  channel = getHistory();
                  Logger.debug("------------第一次启动---------------"+channel);
                   if (channel == null){
                      controlView.setOpenGroupPassword(false);
                       // With no saved channel, the default is the first channel of the group at
                       // index 1. Its Page records page 1, position 0 and group 1, so the control
                       // view highlights that same entry.
                       channel = s.get(1).getList().get(0);
                       Page page = new Page();
                       page.setPage(1);
                       page.setPosition(0);
                       page.setGroupPosition(1);
                       channel.setPage(page);
                   }
                  playChannel(channel,true);

               } else {
                  requestSource(query);
               }
           }

            @Override
            public void onCompleted() {
               Logger.info("完成");
           }

            @Override
            public void onError(Throwable e) {
               Logger.error("错误" + e);
               // A failed group load schedules setLiveData(null) again after three seconds. It
               // repeats for as long as loads fail.
               retryLoadLive();
           }
        });

    }

    private Context context;

    public PlayerExoView(Context context) {
        this(context, null);
    }

    public PlayerExoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and init builds the views, the player and the data service before
     * the view is used.
     */
    public PlayerExoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * ExoEventListener forwards playback state changes and errors to this listener, when one is
     * set.
     */
    public interface PlayerListener {
        void onPlayerError2();
        void onPlaybackState(int playbackState);
    }

    private PlayerListener playerListener;



    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    private void checkAuthAndPlay(String retryUrl) {
        this.retryUrl = retryUrl;
       UserDataBean targetData = null;
        user = TVApplication.getUserBean();
        // Without any package data the call returns silently: nothing plays and no message is
        // shown.
        if (user.getUserData() == null) return;
        // The first package whose combo type equals videoType wins. For example, with videoType 2
        // and packages of types [0, 2], the second one is chosen, giving comboType 431 and vodId
        // 486. Live instead takes the channel's cId as vodId.
        for (UserDataBean userData : user.getUserData()) {
            Logger.debug(user);
            //点播套餐
            if (userData.getComboType() == 1 && 1 == videoType) {
                comboType = 431;
                vodId = 486;
                Logger.debug( "点播套餐");
                targetData = userData;
                break;
            } else if (userData.getComboType() == 2 && 2 == videoType) {
                comboType = 431;
                vodId = 486;
                Logger.debug( "回看套餐");
                targetData = userData;
                break;
            } else if (userData.getComboType() == 0 && videoType == 0) {
                comboType = 100;
                vodId = channel.getCId();
                Logger.debug( "直播套餐");
                targetData = userData;
                break;
            }

        }

        // No matching package means the user is not entitled to this type, so an unauthorized
        // dialog replaces playback.
        if (targetData == null) {
            showToast(getResources().getString(R.string.unauthorized));
            return;
        }

        // A probationType of 1 shows the trial text and time on the control view. Any other value
        // hides the new badge.
        if (targetData.getProbationType() == 1) {
            Logger.debug( "----时间---"+targetData.getProbationTime());
            controlView.showTip(targetData.getProbationText(), targetData.getProbationTime());
        } else {
            controlView.setNewBadgeVisible(false);
        }

        Logger.debug("--------是m3u8------------"+retryUrl);
        // An address that already points at the local stream server is set up again with a fresh
        // switch command rather than being played as is.
        if (retryUrl!=null&&retryUrl.contains("http://127.0.0.1:9906")){
            sendPlayCommand(buildPlayParams(targetData));
        }else {

            // A real URL plays directly only for live with decodeMode 0. Every other case first
            // resolves it through findM3u8Url in loadPlayUrlAsync.
            if (CommonUtils.isValidUrl(retryUrl)) {
                Logger.debug("--------是m3u8------------");
                if (videoType == 0){
                    if (decodeMode == 0){
                        startPlayback(retryUrl);
                    }else {
                        loadPlayUrlAsync(retryUrl);
                    }
                }else {
                    loadPlayUrlAsync(retryUrl);
                }
            } else {
                // A non-URL address is a film id for the local server. For one fixed package name,
                // a forced-URL message from AboutUs is shown instead, and confirming it closes the
                // activity.
                if ("com.pelsatro.smart".equals(context.getPackageName())) {
                    AboutUs aboutUs = TVApplication.getAboutUs();
                    if (aboutUs.getIsForceUrl() != null) {
                        new BurnDialog(CommonUtils.findActivity(context))
                                .setContentMessage(aboutUs.getIsForceUrl())
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finishActivity();
                                    }
                                })
                                .builded();
                        return;
                    }
                }
                sendPlayCommand(buildPlayParams(targetData));
            }
        }

    }

    /**
     * 开始播放
     *
     * @param uri
     */
    private void startPlayback(String uri) {
        // playUrl is remembered so that an error on a non-live stream can reopen exactly this
        // address.
        playUrl = uri;
        player.prepare(uri, PlayerExoView.this);
        player.start();
        Logger.debug("开始播放VIDEO_TYPE=" + videoType);
        if (videoType == 1) {
            // Only VOD resumes, and only from a positive position; live and playback always start
            // at their own default point.
            if (lastPosition > 0) {
                player.seekTo(lastPosition);
            }
        }
        // The control view is rebound to the player each time, and the title and screen ratio are
        // reapplied for the new stream.
        controlView.setPlayer(player);
        updateTitle();
        applyResizeMode(AppStorage.getScreenType());
    }

    private void initDataService() {
        // ViewModelProviders.of with the activity returns one presenter per activity, so this view
        // shares its data state with the rest of that activity.
        dataRepository = ViewModelProviders.of(CommonUtils.findAppCompatActivity(context)).get(VodLivePresenter.class);
        userId = AppStorage.getDataApp();
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // ChannelSelectionListener receives the presenter's page, position, group and channel
        // changes for this view.
        dataRepository.setListener(new ChannelSelectionListener());

    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        Logger.debug("初始化播放器");
        decodeMode = AppStorage.getDecodeHs();
        Logger.debug("解码："+decodeMode);
        // Mode 1 shows the surface_view and hands it to ExoVideoPlayer. Other modes hide it and
        // use the player's default output.
        if (decodeMode == 1) {
            videoView.setVisibility(VISIBLE);
            player = new ExoVideoPlayer(TVApplication.getInstance(), true, videoView);
        } else {
            videoView.setVisibility(GONE);
            player = new ExoVideoPlayer(TVApplication.getInstance());
        }
    }

    private void refreshList() {
        dataRepository.loadChannels();

    }

    /**
     * 重新加载直播列表
     */
    private void retryLoadLive() {
        // The Handler is tied to the looper of the calling thread, and it runs the reload three
        // seconds later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("-------------重新加载-------");
               setLiveData(null);
            }
        }, 3000);

    }

    /**
     * 下一个
     */

    private void playNext() {
        int vodType = videoType;
        // Live has no episode list, so next and previous do nothing in that mode.
        if (vodType == 0) return;

        // The last episode wraps to the first; otherwise the index moves up by one. With 5
        // episodes, index 4 becomes 0 and index 2 becomes 3.
        if (singleSets.size() - 1 == index) {
            index = 0;
        } else if (singleSets.size() - 1 > index) {
            index = ++index;
        } else {
            index = ++index;
        }
        playNextDelayed();
    }

    /**
     * 上一个频道
     */
    private void playPreviousChannel() {
        dataRepository.previousChannel();
    }

    /**
     * 上一集
     */
    private void playPrevious() {
        int vodType = videoType;
        if (vodType == 0) return;
        // The first episode wraps to the last. With 5 episodes, index 0 becomes 4.
        if (index == 0) {
            index = singleSets.size() - 1;
        } else {
            index = --index;
        }
        playNextDelayed();
    }



    private void playNextChannel() {
        dataRepository.nextChannel();
    }

    /**
     * 切换屏幕比例
     *
     * @param resizeMode
     */
    public void applyResizeMode(int resizeMode) {
        // PlayerView and the decode surface get the same resize mode, so the ratio holds in both
        // decode modes.
        setResizeMode(resizeMode);
        videoView.setResizeMode(resizeMode);
        requestLayout();
        invalidate();
        Logger.debug("切换屏比例");

    }



    /**
     * 释放资源
     */

    public void releasePlayer() {
        Logger.debug("release");
        // The null check means a second call, such as from destroy after a decode change, does
        // nothing.
        if (player!=null){
            player.release();
            player = null;
        }

    }

    /**
     * 保存记录
     */
    private void saveRecord() {
     // For VOD it stores episode index, duration, position, label, time and eId into the current
     // history. It skips whitelisted users, a missing history and positions of 0. For live it
     // stores the channel under userId together with the current group-password state.
     int videoTypes = videoType;
        if (1 == videoTypes) {
          long position = controlView.getCurrentPosition();
          long duration = controlView.getDuration();
            Logger.debug( "历史记录:" + position + ",Duration:" + controlView.getDuration() + ",type:" + videoType);
            if (TVApplication.getInstance().isWhitelisted(userId)){
                Logger.debug("不记录播放"+userId);
                return;
            }
            if (history == null)return;
            history.setFiguer(index);
            history.setDuration((int) duration);
            history.setCurrentPosition((int) position);
            history.setTvNumber(tvNumber);
            history.setDateTime(DateUtils.getCurrentTime());
            history.setEId(eId);
            // A position of 0 means nothing was watched, so no history row is written.
            if (position > 0) {
                LocalDataStore.getInstance(TVApplication.getInstance()).saveHistoryAsync(history);
            }
        } else if (videoTypes == 0) {
            if (channel==null)return;
            Logger.debug( "保存直播记录"+userId);
            // The password flag is stored with the channel so getHistory can refuse to restore it
            // on the next start.
            channel.setGroupPassword(controlView.isOpenGroupPassword());
            AppStorage.getInstance(TVApplication.getInstance()).saveChannel(userId,channel);

        }
    }

    /**
     * 播放下一个延迟
     */
    private void playNextDelayed() {
        Logger.debug("下一个");
        // Any pending switch is cancelled before posting a new one, so quick repeated requests
        // play only the final index after one second.
        removeSwitchCallback();
        postDelayed(switchRunnable, 1000);
    }

    /**
     * switchRunnable plays whatever index holds when it fires, not the value it had when it was
     * posted.
     */
    Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
           Logger.debug("到这里");
            playIndex(index);

        }
    };

    /**
     * 开启充值页面
     */
    private void openRechargeActivity() {
        Intent intent = new Intent(context, RechargeActivity.class);
        // RechargeActivity is started for a result with request code 1 and the extra "sign" set to
        // 1.
        intent.putExtra("sign",1);
        CommonUtils.findAppCompatActivity(context).startActivityForResult(intent,1);
    }

    private void updateTitle() {
        Logger.debug( "zhe-------没更新吗updateUI----------"+videoType);
        int videoTypes = videoType;
        // Live titles are not set here. For VOD and playback, the label is added after the name
        // only when the list has more than one entry.
        if (videoTypes == 0) return;
        if (controlView!=null){
            if (singleSets.size() > 1) {
                controlView.getTitleView().setText(movieName + "  " + tvNumber);
            } else {
                controlView.getTitleView().setText(movieName);
            }
            if (videoTypes != 0) {
                controlView.setIndex(index);
            }
        }
    }

    /**
     * 重置控制器的列表数据
     *
     * @param singleSets
     */
    private void setControlList(List<SingleSet> singleSets) {
        controlView.setSingleSetData(singleSets,videoType);
    }


    private void initView(final Context context) {
        Logger.debug("初始化initView");
        int layoutId = getLayoutId();
        // The layout is inflated into this view itself, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(layoutId, this);
        controlView = findViewById(R.id.player_control);
        controlView.setFocusable(true);
        controlView.requestFocus();

        videoView = findViewById(R.id.surface_view);
        videoView.setFocusable(false);
        nextSetToast = findViewById(R.id.tv_next_set_toast);
        // initPlayer has to run after videoView is found, because decode mode 1 hands that view to
        // the player.
        initPlayer();
    }

    /**
     * streamId is the media id attached to issue reports. It is set from history, replay ids or
     * channel ids depending on the entry.
     */
    private int streamId;

    /**
     * playHistory only loads the state from history and does not start playback. Callers such as
     * applyMovieInfo follow it with playCurrent.
     */
    public void playHistory(History h, int type) {
        history = h;
        singleSets = history.getSingleSets();
        videoType = type;
        setControlList(singleSets);
        index = history.getFiguer();
        lastPosition = history.getCurrentPosition();
        movieName = history.getMovieName();
        streamId = h.getId();
        eId = h.getEId();
        controlView.setOnItemClickListener(controlListener);
    }

    /**
     * Both loaders bind the new list to the control view and set the listener again, because
     * destroy may have cleared it.
     */
    public void playReplayList(List<SingleSet> singleSets, int singleSetIndex, int playIndex, int groupIndex) {
        this.singleSets = singleSets;
        videoType = singleSetIndex;
        index = playIndex;
        setControlList(singleSets);
        controlView.setReplayGroupPos(groupIndex);
        controlView.setOnItemClickListener(controlListener);
    }

    /**
     * 加载EPG
     *
     * @param response
     */
    private void loadEpg(DataResponse response) {
        // loadEpg asks for the current channel's EPG using the time response and the app's combo
        // id. handleEpg shows it, and failures are only logged.
        dataRepository.loadEpg(response, channel.getCId(), TVApplication.getComboId(), new NetworkSubscriber<Epg>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                Logger.debug("获得epg---onError");
            }

            @Override
            public void onNext(Epg epg) {
                Logger.debug("获得epg");
                handleEpg(epg);
            }
        });
    }

    /**
     * 加载推荐
     */
    private void loadRecommend(final String query) {
        // The channel index is captured before the time request, so the recommendation search uses
        // the index current at the moment of the query.
        final int channelIndex = TVApplication.getCurrentChannelIndex();
        dataRepository.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse response) {
                // The subscription is registered under "cancel" with SubscriptionManager. On
                // error, the control view returns to live mode with a no-data toast.
                Subscription subscribe = dataRepository.loadRecMovies(response, new String[]{}, query, channelIndex, 1, 40).subscribe(new NetworkSubscriber<RecMovie>() {
                    @Override
                    public void handleError(ErrorMapper.ApiException e) {
                        Logger.error("error");
                        controlView.resetToLive();
                        ToastUtils.showToastById(R.string.prompt_not_data);
                    }

                    @Override
                    public void onNext(RecMovie recMovie) {
                        showRecommend(recMovie);
                    }
                });
                SubscriptionManager.getInstance().addSubscription("cancel", subscribe);
            }
        });


    }

    /**
     * 告诉UI层该怎么布局
     *
     * @return
     */
    private int getLayoutId() {
        return R.layout.player_view;
    }


    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // exoListener is created first; setSourceType attaches it to the player in live mode.
        exoListener = new ExoEventListener();
        // PlayerView's own controller stays off and is never hidden by touch or ads, because
        // HsPlayerControlView draws all controls.
        setUseController(false);
        setControllerHideDuringAds(false);
        setControllerHideOnTouch(false);
        setKeepScreenOn(true);
        initView(context);
        // The order matters: initView creates the control view and the player, initDataService
        // creates the presenter, and registerListener needs that presenter.
        initDataService();
        registerListener();

    }

    /**
     * 提示框
     *
     * @param msg
     */
    private void showToast(String msg) {
        // The message is a dialog from BurnDialog, not a system toast. A handler closes it after
        // five seconds if it is still showing.
        final AlertDialog builded = new BurnDialog(controlView.getActivityContext()).setContentMessage(msg, R.layout.layout_toast_view).builded();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (builded.isShowing()) {
                    builded.dismiss();
                }
            }
        }, 5000);
    }

    private void removeSwitchCallback() {
        removeCallbacks(switchRunnable);
    }

    /**
     * 获取播放资源成功是否重试
     *
     * @param retry
     */
    private void loadPlayUrlAsync(final String retry) {
        // The loading indicator appears only for VOD and playback; live switches without it.
        if (videoType != 0) {
            controlView.showStatusLoading();
        }
        RxUtils.runTask(new ValueHolder<String>() {
            @Override
            public String getValue() {
                HttpRequester requester = new HttpRequester();
                return requester.findM3u8Url(retry);
            }

            @Override
            public void setValue(String value) {

                if (value != null) {
                    Logger.error("获取播放地址成功");
                    startPlayback(value);

                } else {
                    Logger.error("获取播放地址失败");
                    // Each null result counts as one failure. Failures 1 to 3 retry through
                    // checkAuthAndPlay with the same retryUrl, which comes back here. The fourth
                    // failure shows a timeout toast and closes the activity.
                    retryCount++;
                    if (retryCount > 3) {
                        ToastUtils.showToast(TVApplication.getAppResources().getString(R.string.error_network_timeout));
                        finishActivity();
                    } else {
                        checkAuthAndPlay(retryUrl);
                    }
                }

            }
        });
    }

    /**
     * 私有化Listener
     */
    private class ChannelSelectionListener implements ChannelActionListener {
        @Override
        public void onPageChanged(int page) {
            Logger.debug("page:" +page);
            PlayerExoView.this.controlView.setNowPage(page);
        }

        @Override
        public void onPositionChanged(int channelPosition) {
            Logger.debug("channelPosition:" + channelPosition);
            PlayerExoView.this.controlView.setChannelPosition(channelPosition);
        }

        @Override
        public void onGroupChanged(int groupPosition) {
            Logger.debug("groupPosition:" + groupPosition);
            PlayerExoView.this.controlView.setGroupPosition(groupPosition);
        }

        @Override
        public void onChannelChanged(Channel channel) {
            Logger.debug("成功了:"+channel.getChannelNumber());
            // In playback mode a located channel does not start live playback.
            if (PlayerExoView.this.videoType == 2){
                return;
            }
            PlayerExoView.this.playChannel(channel,true);
        }
    }

    /**
     * 查询频道
     */
    private void queryChannel(final String query) {
        // Digits are treated as a channel number. Text is first matched to a channel by the
        // presenter. If that fails, any digits inside the text are used. With no digits at all,
        // recommendations for the text are loaded instead.
        if (CommonUtils.isNumeric(query)){
            setLiveData(query);
        }else {
            dataRepository.observeChannelNumber(query).subscribe(new Observer<String>() {
                @Override
                public void onNext(String up) {
                    Logger.debug("查询节目"+up);
                    if (up!=null){
                        setLiveData(up);
                    }else {
                        String s = CommonUtils.extractDigits(query);
                        Logger.debug("-------语音数字----"+s);
                        if (CharSequenceUtils.isEmpty(s)){
                            loadRecommend(query);
                        }else {
                            setLiveData(s);
                        }
                    }

                }

                @Override
                public void onCompleted() {
                    Logger.debug("查询节目");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.debug("查询节目错误");
                }
            });
        }

    }

    /**
     * 播放当前文件
     */
    public void playCurrent() {
      // playCurrent resolves the entry at index into an address and passes it to checkAuthAndPlay.
      // For live, or with no list, url stays null and is passed on unchanged.
      String url = null;
        if (singleSets != null && singleSets.size() > 0) {
            if (videoType == 1) {
             SingleSet singleSet = singleSets.get(index);
                takeEpisode(singleSet);
                url = singleSet.getAddress();

            }
            if (videoType == 2) {
                SingleSet singleSet = singleSets.get(index);
                // A non-zero replay value means a recorded programme with its own address, and its
                // replay id becomes streamId.
                if (singleSet.getReplay() != 0) {
                    url = singleSet.getAddress();
                    filmId = url;
                    tvNumber = singleSet.getStartTime();
                    streamId = (int) singleSet.getReplay();
                }
                // A non-zero channel id takes over the film id as the address. Because this check
                // runs second, it wins when the replay value is also non-zero.
                if (singleSet.getChannelId()!=0){
                    url = singleSet.getFilmId();
                    filmId = url;
                    tvNumber = DateUtils.formatSeconds(singleSet.getStart());
                    streamId = singleSet.getChannelId();
                }
                movieName = singleSet.getName();
                AppStorage.setChannelId(singleSet.getId());
                // A playback entry with neither a recording nor a channel id is not played at all.
                if (url == null) return;

            }

        }
    checkAuthAndPlay(url);
    }

    /**
     * A VOD entry's film id and label, for the first play and the next episode alike. VOD entries without a film
     * id use their channel URL as the id and carry their own server, which buildPlayParams prefers over fips;
     * without a title they are labelled by their channel name.
     */
    private void takeEpisode(SingleSet singleSet) {
        filmId = singleSet.getFilmId();
        socketAddress = null;
        if (filmId == null) {
            filmId = singleSet.getChannelUrl();
            socketAddress = singleSet.getSocket();
        }
        tvNumber = singleSet.getTitle() == null ? singleSet.getChannelName() : singleSet.getTitle();
    }

    private void playIndex(int receivedIndex) {
        index = receivedIndex;
        // A new entry starts at its beginning with audio track counting reset. In decode mode 1
        // the old stream is stopped before the new one is resolved.
        trackIndex = 1;
        lastPosition = 0;
        Logger.debug( "MOVIE_INDEX:" + index);
        if (decodeMode == 1){
            if (player!=null)player.stopPlayback();
        }
        String url = null;
        if (singleSets.size()>0){
            if (videoType == 1){
                SingleSet singleSet = singleSets.get(index);
                takeEpisode(singleSet);
                url = singleSet.getAddress();
            }
            if (videoType == 2){
                SingleSet singleSet= singleSets.get(index);
                // A programme not yet recorded is skipped: playNext moves index on and plays the
                // following entry after one second.
                if (singleSet.getReplay() == 0) {
                    playNext();
                    return;
                }
                if (singleSet.getAddress() == null) {
                    url = singleSet.getFilmId();
                } else {

                    url = singleSet.getAddress();
                }
                filmId = url;
                // The label is the programme's start time, or, when that is null, its start
                // seconds formatted by DateUtils.
                tvNumber =singleSet.getStartTime()==null?DateUtils.formatSeconds(singleSet.getStart()):singleSet.getStartTime();
                movieName = singleSet.getName();
                AppStorage.setChannelId(singleSet.getId());
                streamId = (int) singleSet.getReplay();
            }
        }
        // The "now playing" banner is scheduled to hide only when it is first shown, so a switch
        // during its two seconds only updates the text.
        if (!nextSetToast.isShown()) {
            nextSetToast.setVisibility(VISIBLE);
            nextSetToast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextSetToast.setVisibility(GONE);
                }
            }, 2000);
        }
        nextSetToast.setText(TVApplication.getAppResources().getString(R.string.are_you_play) + movieName + " " + tvNumber);
        checkAuthAndPlay(url);
    }



    public void stopPlayer() {
        Logger.debug("stop");
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        Logger.debug("onDestroy");
        removeSwitchCallback();
        // The current videoType is stored as the tab index before teardown.
        TVApplication.setCurrentTabIndex(videoType);
        setVisibility(GONE);
        // saveRecord runs before the control view is released, since it reads the current position
        // and duration from it.
        saveRecord();
        clearPasswordRecord();
        if (controlView != null) {
            controlView.release();
            controlView.setOnItemClickListener(null);
            controlView.unregisterReceivers();
        }

        // The player is stopped and then released, so the next playback needs initPlayer or
        // ensurePlayer.
        stopPlayer();
        releasePlayer();
    }

    /**
     * 直播退出播放记录
     */
    public void clearPasswordRecord() {
        Logger.debug("清除播放有密码的频道记录"+controlView.isOpenGroupPassword());
        // A channel watched with its group password open does not stay stored after exit: its
        // saved setting for this user is removed.
        if (controlView.isOpenGroupPassword()){
            AppStorage.getInstance(TVApplication.getInstance()).removeSetting(userId);
        }
    }

    /**
     * 手动再次确保存在player
     *
     * @param context
     */
    public void ensurePlayer(Context context) {
        // userId is always refreshed. A player is created only when none exists, using the
        // decodeMode from the last initPlayer.
        userId = AppStorage.getDataApp();
        if (player != null) return;
        if (decodeMode == 1) {
            videoView.setVisibility(VISIBLE);
            player = new ExoVideoPlayer(TVApplication.getInstance(), true, videoView);
        } else {
            videoView.setVisibility(GONE);
            player = new ExoVideoPlayer(TVApplication.getInstance());
        }
    }

    public void setControlVisible(boolean focusable) {
        controlView.setSmallScreen(focusable);
    }

    /**
     * Setting a type also resets the control view to its live state, whatever the new type is.
     */
    public void setPlayType(int state) {
        videoType = state;
        controlView.resetToLive();
    }

    public void setSourceType(int type, String url) {
        videoType = type;
        // Only in live mode is exoListener attached, and then the given URL plays straight away
        // with no package check.
        if (videoType == 0){
            player.setListener(exoListener);
        }
        startPlayback(url);
    }

    /**
     * 恢复上次直播
     */
    private Channel getHistory() {
      // For VOD, the stored history loads by eId and null is returned, because VOD restores
      // through fields rather than a channel. For live, the saved channel is returned and its
      // page, group and position are pushed to the control view. Other types return the current
      // channel.
      int videoTypes = videoType;
        if (1 == videoTypes) {
            loadHistory();
            return null;
        }

        if (videoTypes == 0){
            if (channelGroups == null) return null;
            if (channelGroups.isEmpty())return null;
            Channel saved = AppStorage.getInstance(TVApplication.getInstance()).getChannel(userId);
            if (saved == null) return null;
            Logger.debug("isGroupPassword:"+saved.isGroupPassword());
            // A channel saved while its group password was open is not restored. Its stored entry
            // is deleted, so the next start uses the default channel; the playing one is kept.
            if (saved.isGroupPassword()){
                AppStorage.getInstance(TVApplication.getInstance()).removeSetting(userId);
                return null;
            }
            channel = saved;
            Page page = channel.getPage();
            if (page != null) {
                Logger.debug("page:"+page.getPage());
                Logger.debug("GroupPosition:"+page.getGroupPosition());
                Logger.debug("channelPosition:"+page.getPosition());
                // A stored page of 0 is shown as page 1.
                if (page.getPage() == 0){
                    controlView.setNowPage(1);
                }else {
                    controlView.setNowPage(page.getPage());
                }
                controlView.setGroupPosition(page.getGroupPosition());
                controlView.setChannelPosition(page.getPosition());
            }

        }

        return channel;
    }

    /**
     * 加载播放历史
     */
    private void loadHistory() {
        // loadHistory fills tvNumber, index, lastPosition and eId from the stored record. When
        // none exists it leaves them unchanged but still clears history to null.
        LocalDataStore.getInstance(TVApplication.getInstance()).observeHistoryById(eId).subscribe(new Observer<History>() {
            @Override
            public void onNext(History history) {
                PlayerExoView.this.history = history;
                if (PlayerExoView.this.history != null) {
                    tvNumber = PlayerExoView.this.history.getTvNumber();
                    index = PlayerExoView.this.history.getFiguer();
                    lastPosition = PlayerExoView.this.history.getCurrentPosition();
                    eId = PlayerExoView.this.history.getEId();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.getMessage());
            }
        });

    }

    private void finishActivity() {
        destroy();
        CommonUtils.findAppCompatActivity(context).finish();
    }

    /**
     * 切换音轨数据
     */
    public void switchAudioTrack() {
        // switchAudioTrack cycles through the audio tracks. With 3 tracks and trackIndex 1,
        // presses pick track 1, then 2, then 0 (resetting trackIndex to 1), so trackIndex - 1
        // always names the applied track. If the list has shrunk below trackIndex, track 0 is
        // applied without moving the cursor.
        DefaultTrackSelector defaultTrackSelector = getTrackSelector();
        if (defaultTrackSelector==null){
            Logger.debug("空空如也");
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = defaultTrackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null)return;
        List<ResponseHolder> characters = getTracks();
        if (characters==null)return;
        if (characters.isEmpty())return;
        ResponseHolder responseHolder;
        int size = characters.size();
        if (size > trackIndex){
            responseHolder = characters.get(trackIndex);
            trackIndex++;
        } else if (size == trackIndex){
                trackIndex = 1;
                responseHolder = characters.get(trackIndex - 1);
        }else {
            responseHolder = characters.get(0);
        }
        Logger.debug( "音轨trackIndex:" + trackIndex);
        Logger.debug( responseHolder.getText()+"=rendererIndex:" + responseHolder.getFirst() + ",GroupIndex:" + responseHolder.getSecond());
        // Each track holder gives the renderer index (first) and group index (second). The
        // override selects track 0 of that group on that renderer, and the label shows its text.
        defaultTrackSelector.setParameters(defaultTrackSelector.buildUponParameters()
                .setSelectionOverride(responseHolder.getFirst(), mappedTrackInfo.getTrackGroups(responseHolder.getFirst()),
                        new DefaultTrackSelector.SelectionOverride(responseHolder.getSecond(), 0)));
        controlView.getTrackStatusView().setText(responseHolder.getText());
    }

    private ExoEventListener exoListener;
    public boolean isLocked() {
        // isLocked returns the control view's back-press result, and is false when no control view
        // exists.
        return controlView != null && controlView.handleBackPressed();
    }

    /**
     * playBackChannel loads the groups into the control view's playback list. When isBack is set,
     * it highlights the channel from group index 1 that has the same number as the given channel,
     * stopping at the first match.
     */
    public void playBackChannel(final boolean isBack, final Channel channel) {
        controlView.resetToLive();

        dataRepository.getChannelGroups(true).subscribe(new Observer<List<ChannelGroup>>() {
            @Override
            public void onNext(List<ChannelGroup> s) {
                Logger.info("成功" + s.size());
                channelGroups = s;
                controlView.setBack(s);
                controlView.setOnItemClickListener(controlListener);
                if (isBack) {
                    List<Channel> channelList = channelGroups.get(1).getList();
                    for (int i = 0; channelList.size()>i;i++){
                        if (channel.getChannelNumber() == channelList.get(i).getChannelNumber()){
                            controlView.setGroupPosition(1);
                            controlView.setChannelPosition(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
                Logger.info("完成");
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("错误" + e);

            }
        });


    }

    /**
     * ExoEventListener passes player events on to playerListener, and for VOD it also saves
     * history on every state change.
     */
    private final class ExoEventListener implements PlayerEventListener {
        @Override
        public void onStateChanged(int playbackState) {
            if (playerListener != null) {
                playerListener.onPlaybackState(playbackState);
            }
            // The VOD position is therefore stored at each buffering, ready or ended transition,
            // not only on exit.
            if (videoType == 1) {
                saveRecord();
            }
        }

        @Override
        public void onError2(ExoPlaybackException error, int playbackState) {
            if (playerListener!=null)playerListener.onPlayerError2();
        }

        @Override
        public void onProgress(int duration, int position) {
        }
    }


    /**
     * 获取电影信息
     *
     * @param m
     */
    private void fetchMovieInfo(final Movie m) {
        // After the time request, the movie details are loaded by eId, with the subscription
        // registered under "cancel". applyMovieInfo then handles the result.
        dataRepository.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse response) {
                Subscription subscribe = dataRepository.loadMovieInfo(response, "" + m.getEId()).subscribe(new NetworkSubscriber<MovieInfo>() {
                    @Override
                    public void handleError(ErrorMapper.ApiException e) {
                        Logger.error("error");
                    }

                    @Override
                    public void onNext(MovieInfo movieInfo) {
                        applyMovieInfo(movieInfo, m);
                    }
                });
                SubscriptionManager.getInstance().addSubscription("cancel", subscribe);
            }
        });

    }

    private void applyMovieInfo(MovieInfo movieInfo, final Movie m) {
        // Missing info or an empty attribute list clears the control view's list, and nothing
        // plays.
        if (movieInfo == null) {
            controlView.bindDataList(null);
            return;
        }
        if (movieInfo.getMovieAttrList().isEmpty()) {
            controlView.bindDataList(null);
            return;
        }
        controlView.getTitleView().setText(m.getName());

        // Only the links of the first attribute entry are used as episodes; with no links nothing
        // happens.
        final List<SingleSet> links = movieInfo.getMovieAttrList().get(0).getLinks();
        if (links.size() > 0) {
            // Stored history for this movie resumes its episode and position. Otherwise a new
            // record starts at episode 0 with duration 0, and both cases then play through
            // playHistory and playCurrent as VOD.
            LocalDataStore.getInstance(TVApplication.getInstance()).observeHistoryById(m.getEId()).subscribe(new Observer<History>() {
                @Override
                public void onNext(History history) {
                    PlayerExoView.this.history = history;
                    if (PlayerExoView.this.history != null) {
                        Logger.debug("有历史播放---");
                        PlayerExoView.this.history.setSingleSets(links);
                        PlayerExoView.this.history.setId(m.getId());
                        PlayerExoView.this.history.setEId(m.getEId());
                        PlayerExoView.this.history.setMovie(m);
                    } else {
                        PlayerExoView.this.history = new History();
                        PlayerExoView.this.history.setSingleSets(links);
                        PlayerExoView.this.history.setMovieName(m.getName());
                        Logger.info("-=-==-=--==--==getMovieName:" + m.getName());
                        PlayerExoView.this.history.setFiguer(0);
                        PlayerExoView.this.history.setDuration(0);
                        PlayerExoView.this.history.setId(m.getId());
                        PlayerExoView.this.history.setEId(m.getEId());
                        PlayerExoView.this.history.setMovie(m);
                    }
                    PlayerExoView.this.playHistory(PlayerExoView.this.history, 1);
                    PlayerExoView.this.playCurrent();
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(e.getMessage());
                }
            });


        }

    }

    /**
     * 显示推荐电影范围
     *
     * @param recMovie
     */

    private void showRecommend(RecMovie recMovie) {
        controlView.bindDataList(recMovie);
    }

    /**
     * 处理EPG数据并播放串码
     *
     * @param epg
     */
    public void handleEpg(Epg epg) {
        Logger.debug("处理EPG数据和播放串码");
        // Only an EPG whose code is "2000" is shown, together with the epgId from the time
        // request; other codes are ignored.
        if (epg == null) return;
        String code = epg.getCode();
        if (code.equals("2000")) {
            Logger.debug("获取epg成功");
            controlView.showEpg(epg.getEpgLists(),epgId);

        }

    }

    /**
     * A channel info with code "2000" gives the stream address, which is then checked and played.
     * The live record is saved straight away so this channel becomes the restore point.
     */
    private void handleChannelInfo(ChannelInfo info) {
        String code = info.getCode();
        if (code.equals("2000")) {
            String address = info.getInfo().getAddress();
            // 非 URL 的地址是 P2P 片源：buildPlayParams 与 sendPlayCommand 按 filmId 拉流
            filmId = address;
            checkAuthAndPlay(address);
            saveRecord();
        }

    }

    private void requestSource(String query) {
        // The presenter locates the channel, and the result comes back through
        // ChannelSelectionListener.onChannelChanged.
        dataRepository.locateChannel(query);
    }

    private String epgId = null;
    private boolean backMode = false;
    /**
     * 播放频道
     *
     * @param channels
     * @param isBack
     */
    private void playChannel(Channel channels,boolean isBack) {
        // Another stream: its audio tracks are counted afresh, and it is asked of the fips server.
        trackIndex = 1;
        socketAddress = null;
        // backMode records whether the channel should be bound to the control view, which happens
        // only when isBack is true.
        backMode = isBack;
        channel = channels;
        videoType = 0;
        if (backMode)controlView.bindChannel(channel);
        // The channel number is stored both as the current number and as the channel id.
        AppStorage.getInstance(TVApplication.getInstance()).setChannelNumber(""+channel.getChannelNumber());
        AppStorage.setChannelId(channel.getChannelNumber());
        //刷新侧边栏
        controlView.refreshSliderChannels();
        dataRepository.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse response) {
                // The time response data becomes epgId, and both the stream address and the EPG
                // are requested with that same response.
                epgId = response.getData();
                loadChannelInfo(response);
                loadEpg(response);
            }
        });
    }

    /**
     * 获取选择频道的Url
     *
     * @param dataResponse
     */
    private void loadChannelInfo(DataResponse dataResponse) {
        // The channel info is requested with the channel's cId and the app combo id; failures are
        // only logged.
        dataRepository.loadChannelInfo(dataResponse, channel.getCId(), TVApplication.getComboId(), new NetworkSubscriber<ChannelInfo>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                Logger.debug("获得epg---onError:" + e.message);
            }

            @Override
            public void onNext(ChannelInfo epg) {
                Logger.info(epg.toString());
                handleChannelInfo(epg);
            }
        });
    }


    private void sendPlayCommand(final Map<String, String> params) {
        // A null parameter map sends nothing.
        if (params==null) return;
        RxUtils.runTask(new ValueHolder<Boolean>() {
            @Override
            public Boolean getValue() {
                // The command URL carries the film id, server and link, and then a userid value
                // made of $-separated key=value pairs. ConnectionChecker.checkUrl returns whether
                // the server accepted it.
                String sb = "http://127.0.0.1:9906/cmd.xml?cmd=" +
                        params.get("cmd") + "&id=" + params.get("filmid") +
                        "&server=" + params.get("server") +
                        "&link=" + params.get("link") +
                        "&userid=$mac=" + params.get("mac") +
                        "$playkey=" + params.get("playkey") +
                        "$username=" + params.get("username") +
                        "$channelid=" + params.get("channelid") +
                        "$columnid=" + params.get("columnid") +
                        "$vodid=" + params.get("vodid") +
                        "$key=" + params.get("key");
                ConnectionChecker checker = new ConnectionChecker();
                return checker.checkUrl(sb);
            }

            @Override
            public void setValue(Boolean value) {
                // On success the local server's stream is played, named from the current filmId
                // plus ".ts". A false result does nothing, so playback stays where it was.
                if (value) {
                    Logger.debug("--------------拉流成功开始播放------------------------");
                    String m3u8 = "http://127.0.0.1:9906/" + filmId + ".ts";
                    startPlayback(m3u8);

                }
            }

        });

    }


    private Map<String, String> buildPlayParams(UserDataBean userData) {
        // buildPlayParams uses the package's first fips server when it has any, otherwise the
        // user's global first fips. socketAddress still overrides both.
        user = UserManager.getInstance().getUser();
        String loginPassword = AppStorage.loadConf();
        List<FipsBean> fips = userData.getFips();
        FipsBean fipsBean;
        if (fips!=null&&!fips.isEmpty()){
            fipsBean = fips.get(0);
            Logger.debug("套餐：fips");
        }else {
            fipsBean = user.getFips().get(0);
            Logger.debug( "全局：fips");
        }

        int comboId = userData.getComboId();
        SignatureBuilder builder = new SignatureBuilder();
        // The value from AppStorage.loadConf is used both in the signature and as the "mac"
        // parameter. The signature also covers filmId, comboId, comboType and vodId.
        String signature = builder.buildSignature(loginPassword, filmId, comboId, comboType, vodId);
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String playKey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        Map<String, String> params = new HashMap<>();
        params.put("filmid", filmId);
        params.put("cmd", "switch_chan");
        if (socketAddress != null) {
            params.put("server", socketAddress);
        } else {
            params.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        }
        params.put("link", "");
        params.put("mac", loginPassword);
        params.put("playkey", playKey);
        params.put("username", feature);
        params.put("channelid", comboId + "");
        // columnid joins comboType and comboId with a colon. For example, a live package with
        // comboId 12 gives "100:12".
        params.put("columnid", comboType + ":" + comboId);
        params.put("vodid", vodId + "");
        params.put("key", signature);
        return params;
    }

}
