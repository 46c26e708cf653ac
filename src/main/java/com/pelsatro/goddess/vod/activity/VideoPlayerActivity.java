package com.pelsatro.goddess.vod.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.net.RxUtils;
import app.net.SubscriptionManager;
import app.net.ValueHolder;
import app.net.api.params.SignatureBuilder;
import app.storage.LocalDataStore;
import app.tv.net.ConnectionChecker;
import reactive.ResultSubscriber;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.entity.ChannelList;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.HttpRequester;
import com.pelsatro.goddess.vod.view.VideoPopWindow;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own gesture, touch, click and radio-group listener. Touches on mainVideoView
 * go to onTouch, which forwards them to gestureDetector, which calls back onDown, onScroll and the
 * other gesture methods below.
 */
public class VideoPlayerActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context context;
    /**
     * Only read in onScroll, where a value of zero or more lets the start-time label follow a
     * swipe. It starts at zero and is not assigned in this class.
     */
    protected long seekAnchor;
    private TextView numberText; //频道号

    private TextView loadingKbText = null; //加载时的网速

    private Dialog dialog = null;

    private AudioManager audioManager2;  //声音
    private GestureDetector gestureDetector;  //手势监听器
    private TextView seekTimeText; //显示进度和快进快退的时间

    private ImageView pausingIcon = null;
    private NetworkInfo networkInfo;
    private LinearLayout seekTimeView; //进度的时间View
    private String filmUrl = null;
    private String socket = null;
    private String movieName = null;
    private TextView dateTimeText;// 底部的时间
    private int screenWidth, screenHeight; // 屏幕宽高
    private History history;
    private IVideoView videoView;//播放器
    private int decodeType;
    private UserBean userBean;
    private String appType;

    private ConnectivityManager networkManager;

    private AnimationDrawable loadingAnimation;// loading动画
    private ImageView progressIcon;//进度条
    private LinearLayout progressView;//进度条
    private RelativeLayout mainVideoView;//点击暂停播放
    private LinearLayout bottomController; //底部导航条
    private String channelName = null; //频道名
    /**
     * 0 means no gesture, 1 means horizontal seek, 2 means volume (right side) and 3 means
     * brightness (left side). onScroll chooses it once per gesture, and ACTION_UP in onTouch
     * resets it to 0.
     */
    private int gestureMode;
    private RelativeLayout bottomTouchView;
    private int comboId = 0;//资费ID

    private TextView titleText = null; //电影名
    private int columnId = 0; //栏目ID

    private ImageView playStateIcon; //播放状态
    private SeekBar seekBar = null; //拖拽进度条

    public TextView selectView;
    private int currentIndex = 0; // 当前播放的连续剧标记
    private ImageView nextButton;
    /**
     * Minimum scroll distance per event, in dp, converted with dpToPx before comparing with the
     * scroll deltas.
     */
    private int horizontalStep = 1;
    private int verticalStep = 1;
    /**
     * Milliseconds. It holds the resume point from History, the target of a horizontal swipe, and
     * the fallback that getCurrentTime returns when the player reports 0.
     */
    private long currentPosition = 0; // 毫秒
    private TextView centerKbText = null; //快进快退显示中央的网速
    private TextView startTimeText;  //当前播放时间
    private TextView timeLengthText;  //总时长
    private TextView nextSetToast;
    private long duration = 0;
    /**
     * lastTrafficTime and lastRxBytes are the previous traffic sample that trafficRunnable
     * subtracts from to compute speed.
     */
    private long lastTrafficTime = 0;
    private long lastRxBytes = 0;
    /**
     * -1 means the window brightness has not been read yet; onScroll reads it on the first
     * brightness gesture.
     */
    private float brightness = -1;
    /**
     * While this is not -1, getCurrentTime reports it instead of the player position, so the
     * progress bar does not jump back before a seek lands.
     */
    private long seekTargetTime = -1; //防止抖动
    /**
     * Player position at the moment a seek was requested; getCurrentTime compares it with
     * seekTargetTime.
     */
    private long lastSeekTime = -1;
    private TextView errorText;
    public TextView settingView;
    private int videoType = -1;
    /**
     * Set by stopPlayerOnPause and consumed by resumeAfterStart, so a return from the background
     * runs the start request again.
     */
    private boolean needResume = false; // 是否需要重新加载视频资源

    /**
     * False while the player buffers or while a D-pad seek burst is pending. Play/pause keys and
     * the play-state button are ignored until it is true again.
     */
    private boolean bufferReady = true;
    /**
     * Cleared when the user dismisses the no-network dialog.
     */
    private boolean showNetworkAlert = true;
    /**
     * Set in onDown and cleared once onScroll has chosen a gestureMode, so the mode stays fixed
     * for the rest of the gesture.
     */
    private boolean touchActive = false; //点击事件

    private Handler playerHandler = new PlayerHandler(this);

    private VideoPopWindow popWindow;
    private List<SingleSet> singleSets;
    private List<NetworkInfo2> seriesList;
    private ChannelList seriesBackData;

    /**
     * Set during a horizontal swipe. onTouch uses it on ACTION_UP to perform one seek to
     * currentPosition.
     */
    private boolean seekChanged = false;
    /**
     * Text shown in the trial-expired dialog, taken from the user's combo data in requestPlayUrl.
     */
    private String probationText = null;

    /**
     * Holds the activity through a WeakReference, so delayed messages do not keep a finished
     * activity alive; a message that arrives after collection is dropped. Message codes: 1 start,
     * 2 tick, 4102 show loading, 1000 hide controls, 1001 hide pause icon, 1003 commit key seek,
     * 1004 show controls, 65555 finish, 65559 trial expired.
     */
    public static class PlayerHandler extends Handler {
        private WeakReference<VideoPlayerActivity> activityRef = null;

        public PlayerHandler(VideoPlayerActivity cls) {
            activityRef = new WeakReference<>(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            final VideoPlayerActivity f = activityRef.get();
            if (f == null) {
                Logger.d("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Sent by sendCommand once the command URL succeeds. After starting the player it
                // kicks off the tick loop.
                case 1:
                    f.startPlayback();
                    f.playerHandler.sendEmptyMessage(2);
                    break;
                // Tick: reposts itself every 1500 ms. Removing message 2 pauses the loop, as
                // fastForward does so it does not overwrite the seek preview, and continueSeek
                // restarts it.
                case 2:
                    f.updateClock();
                    f.updateProgressUi();
                    Message m = f.playerHandler.obtainMessage(2);
                    f.playerHandler.sendMessageDelayed(m, 1500);
                    f.checkNetwork();
                    break;
                case 4102:
                    f.showLoading();
                    break;
                case 1000: //隐藏底部控制栏
                    f.bottomController.setVisibility(View.GONE);
                    f.bottomTouchView.setVisibility(View.GONE);
                    break;
                case 1001:
                    f.pausingIcon.setVisibility(View.GONE); //暂停图标隐藏
                    break;
                // Posted 2 s after the last D-pad seek press, so a burst of presses turns into a
                // single seek.
                case 1003: //摇杆左右键
                    f.continueSeek(f.seekOffset);
                    break;
                case 1004:
                    f.bottomController.setVisibility(View.VISIBLE);
                    break;
                // Usually sent with a 2 s delay after destroyPlayer. It clears the shared
                // subscriptions before finishing.
                case 65555:
                    SubscriptionManager.getInstance().clear();
                    f.finish();
                    break;
                // Scheduled by requestPlayUrl for trial users. It stops playback and shows a
                // non-cancelable dialog: recharge opens RechargeActivity, and cancel tears the
                // player down and finishes after 2 s.
                case 65559: // 试用到期
                    Logger.d("试用到期---------------->>>>>>");
                    f.stopPlayback();
                    new BurnDialog(f.context)
                            .setText(com.pelsatro.ifunstv.R.string.system_notification)
                            .setContentMessage(f.probationText)
                            .setPositiveButton(com.pelsatro.ifunstv.R.string.recharge_user, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    f.goRecharge();
                                }
                            })
                            .setNegativeButton(com.pelsatro.ifunstv.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    f.destroyPlayer();
                                    f.playerHandler.sendEmptyMessageDelayed(65555, 2000);
                                }
                            })
                            .build()
                            .setCancelable(false)
                            .show();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Wraps the base context so a lookup of the "audio" system service comes from the application
     * context; every other service name passes through unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if ("audio".equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Views must exist before bindListeners and startTrafficMonitor, since both touch them. The
     * intent is read afterwards to pick the mode, and InitThread then issues the first play
     * request.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Logger.d("onCreate");
        context = this;
        setContentView(com.pelsatro.ifunstv.R.layout.activity_videoplayer);
        history = new History();

        gestureDetector = new GestureDetector(context, this);
        getResources().getDisplayMetrics();

        initViews();
        bindListeners();
        startTrafficMonitor();
        initPlaceholder();

        Intent intent = getIntent();
        if (intent != null) {
            appType = intent.getStringExtra("appType");
            videoType = intent.getIntExtra("video_type", 1);
            if (videoType == 1) {
                // For type 1 the History extra is required. Its single-set list is the episode
                // list, and the current set supplies url, server socket, names, index and the
                // resume position.
                history = (History) getIntent().getSerializableExtra("history");
                singleSets = history.getSingleSets();
                if (singleSets.size() > 0) {
                    SingleSet singleSet = history.getSingleSet();
                    filmUrl = singleSet.getChannelUrl();
                    socket = singleSet.getSocket();
                    movieName = history.getMovieName();
                    channelName = singleSet.getChannelName();
                    currentIndex = singleSet.getFiguer();
                    duration = history.getDuration();    // 视频总时间
                    currentPosition = history.getCurrentPosition();
                    updateTitle();
                }
                new InitThread().start();

            } else if (videoType == 2) {
                // For type 2 the ChannelList extra supplies the item list, and "position" selects
                // the starting item.
                seriesBackData = (ChannelList) intent.getSerializableExtra("BackDate");
                currentIndex = intent.getIntExtra("position", 0);
                seriesList = seriesBackData.getChannels();
                new InitThread().start();
            }
        }
    }

    private void initPlaceholder() {
    }

    /**
     * Unlike stopPlayback, this calls the player's destroy-and-stop method; it is used just before
     * finishing.
     */
    private void destroyPlayer() {
        videoView.destroyStopPlayback();
    }

    /**
     * With decodeType 1 this is the player's isPlaying. Any other decode type always counts as
     * ready.
     */
    private boolean isPlayerReady() {
        return decodeType == 1 ? videoView.isPlaying() : true;
    }

    /**
     * Removes the traffic runnable and every pending player message except 65555, so no UI update
     * runs after destroy, and unsubscribes all Rx work.
     */
    @Override
    protected void onDestroy() {
        Logger.d("onDestroy");
        // 取消轮寻网速,时间
        uiHandler.removeCallbacks(trafficRunnable);
        playerHandler.removeMessages(2);
        playerHandler.removeMessages(4102);
        playerHandler.removeMessages(1003);
        playerHandler.removeMessages(1000);
        playerHandler.removeMessages(1004);
        playerHandler.removeMessages(1);
        playerHandler.removeMessages(1001);
        playerHandler.removeMessages(65559);
        SubscriptionManager.getInstance().unsubscribeAll();
        super.onDestroy();
    }


    /**
     * Commits the key seek: the target is seekBase + offSet. For example, seekBase 60000 plus two
     * right presses (+20000) seeks to 80000. It then resets firstSeek and seekOffset so the next
     * press re-reads the position, and restarts the tick loop that fastForward stopped.
     */
    private void continueSeek(long offSet) {
        seekTo((int) (seekBase + offSet));
        // If the player is not playing, the pause icon stays and the controls hide in 5 s.
        // Otherwise the pause icon hides after 2 s.
        if (!isPlayerReady()) {
            Logger.d("暂停");
            hideLoading();
            bufferReady = true;
            pausingIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_pause);
            playerHandler.removeMessages(1000);
            playerHandler.sendEmptyMessageDelayed(1000, 5000);
            playerHandler.removeMessages(1001);
        } else {
            playerHandler.removeMessages(1001);
            playerHandler.sendEmptyMessageDelayed(1001, 2000);
        }
        updateProgressUi();

        bufferReady = true;
        firstSeek = true;
        playerHandler.sendEmptyMessage(2);
        seekOffset = 0;

    }


    /**
     * SingleSet items (type 1) are played directly. NetworkInfo2 items (type 2) first record the
     * clicked position as currentIndex and are then parsed by playSeriesItem.
     */
    private class PopListener implements VideoPopWindow.Listener {

        @Override
        public void onItemClick(Object file, int position) {
            if (file instanceof SingleSet) {
                playSet((SingleSet) file);
            } else if (file instanceof NetworkInfo2) {
                currentIndex = position;
                playSeriesItem((NetworkInfo2) file);
            }
        }
    }

    /**
     * Only hops back to the UI thread through runOnUiThread and there issues the first play
     * request for the current mode.
     */
    private class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            Logger.d("---------初始化SO库-----------");
            VideoPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (1 == videoType) {
                        requestPlayUrl();
                        fetchDuration(filmUrl);
                    } else if (2 == videoType) {
                        playSeriesItem(seriesList.get(currentIndex));
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 设置播放的状态
            case com.pelsatro.ifunstv.R.id.iv_play_state:
                Logger.d("设置播放的状态");
                // Toggling is ignored while buffering or during a pending key seek.
                if (!bufferReady) {
                    return;
                }
                togglePlayState();
                break;
            // 下一集
            case com.pelsatro.ifunstv.R.id.iv_play_next:
                // currentIndex holds the current set's figuer and is used directly as the list
                // index of the next set. With 3 sets, currentIndex 2 plays get(2), the third set;
                // currentIndex 3 equals the size, so "no movie" is shown.
                if (1 == videoType) {
                    if (singleSets.size() == currentIndex) {
                        nextButton.setVisibility(View.GONE);
                        nextSetToast.setVisibility(View.VISIBLE);
                        nextSetToast.setText(getResources().getString(com.pelsatro.ifunstv.R.string.no_movie));
                        break;
                    } else {
                        SingleSet nextSet = singleSets.get(currentIndex);
                        history.setSingleSet(nextSet);
                        nextSetToast.setVisibility(View.VISIBLE);
                        nextSetToast.setText(getResources().getString(com.pelsatro.ifunstv.R.string.are_you_play) + nextSet.getChannelName());
                        playSet(nextSet);
                    }
                } else {
                    // Type 2 walks the list backwards: the next item is at currentIndex - 1, and
                    // at index 0 there is none.
                    if (2 == videoType) {
                        if (currentIndex == 0) {
                            nextButton.setVisibility(View.GONE);
                            nextSetToast.setVisibility(View.VISIBLE);
                            nextSetToast.setText(getResources().getString(com.pelsatro.ifunstv.R.string.no_movie));
                            break;
                        }
                        currentIndex = currentIndex - 1;
                        Logger.d(currentIndex);
                        NetworkInfo2 nextItem = seriesList.get(currentIndex);
                        nextSetToast.setVisibility(View.VISIBLE);
                        nextSetToast.setText(getResources().getString(com.pelsatro.ifunstv.R.string.are_you_play) + nextItem.getAddress());
                        playSeriesItem(nextItem);
                    }
                }
                break;
            case com.pelsatro.ifunstv.R.id.tv_select:
                showPopup(bottomController);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
    }


    /**
     * Called by fetchDuration with the parsed length. getDuration substitutes 1 while this is 0 or
     * less.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Takes the first traffic sample as the baseline before the first trafficRunnable run 1.5 s
     * later.
     */
    public void startTrafficMonitor() {
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTrafficTime = System.currentTimeMillis();
        uiHandler.postDelayed(trafficRunnable, 1500);
    }

    private void initSoftDecode() {
        initPlayerListener();
    }

    private void initHardDecode() {
        initPlayerListener();
    }

    /**
     * Goes through setSeekTarget so that getCurrentTime reports the target until the player
     * catches up.
     */
    protected void seekTo(long pos) {
        setSeekTarget(pos, getDuration());
    }

    /**
     * Starts playback of filmUrl. With no user loaded, it loads one and retries from the callback.
     * It returns silently when the user has no combo data.
     */
    private void requestPlayUrl() {
        showLoading();
        String mac = AppStorage.loadConf();
        SignatureBuilder builder = new SignatureBuilder();
        userBean = UserManager.getInstance().getUser();
        Logger.d(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.loadUser();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean user) {
                    userBean = user;
                    requestPlayUrl();
                }
            });
            return;
        }
        if (userBean.getUserData() == null) {
            return;
        }
        UserDataBean userData = null;
        int idTv = 0;
        int idPay = 0;
        if (videoType == 1) {
            // The first combo whose type equals videoType authorizes playback, and each type uses
            // its own fixed pair of ids.
            for (UserDataBean data : userBean.getUserData()) {
                Logger.d(userBean);
                if (data.getComboType() == 1) {
                    userData = data;
                    idTv = 146;
                    idPay = 172;
                    break;
                }
            }
        } else if (videoType == 2) {
            for (UserDataBean data : userBean.getUserData()) {
                if (data.getComboType() == 2) {
                    userData = data;
                    idTv = 486;
                    idPay = 431;
                    break;
                }
            }
        }
        // No matching combo leaves the loading view up and shows the unauthorized message instead.
        if (userData == null) {
            showError(getResources().getString(com.pelsatro.ifunstv.R.string.unauthorized));
            return;
        }
        // Trial users get message 65559 after getProbationTime seconds; 300, for example,
        // schedules it 300000 ms ahead. The earlier one is removed, so a replay restarts the
        // countdown.
        if (userData.getProbationType() == 1) {
            probationText = userData.getProbationText();
            Logger.d("----时间---" + userData.getProbationTime());
            playerHandler.removeMessages(65559);
            playerHandler.sendEmptyMessageDelayed(65559, userData.getProbationTime() * 1000);
        }
        // The signature covers mac, filmUrl, combo id and the id pair. It is also kept in playUrl,
        // which enables the stats event in updateSeekUi.
        String key = builder.buildSignature(mac, filmUrl, userData.getComboId(), idPay, idTv);
        String username = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String playkey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        Logger.d("playkey:" + (playkey == null ? null : "***"));
        comboId = userData.getComboId();
        columnId = idPay;
        playUrl = key;

        // Keys of this map fill the placeholders of sendCommand's URL format, in that method's
        // order.
        Map<String, String> params = new HashMap<>();
        params.put("filmid", filmUrl);
        params.put("cmd", "switch_chan");
        params.put("server", socket);
        params.put("link", "");
        params.put("mac", mac);
        params.put("playkey", playkey);
        params.put("username", username);
        params.put("channelid", "" + userData.getComboId());
        params.put("columnid", idPay + ":" + userData.getComboId());
        params.put("vodid", "" + idTv);
        params.put("key", key);
        sendCommand(params);
        updateTitle();
    }

    /**
     * The episode label is shown only when the list has more than one item.
     */
    private void updateTitle() {
        titleText.setText(movieName);
        if (1 == videoType) {
            if (singleSets.size() > 1) {
                numberText.setText(channelName);
            } else {
                numberText.setText("");
            }
        } else if (2 == videoType) {
            if (seriesList.size() > 1) {
                numberText.setText(channelName);
            } else {
                numberText.setText("");
            }

        }
    }

    /**
     * 根据屏幕手势执行对应操作,控制音量,快进,快退  ,音量
     */
    @Override
    public boolean onScroll(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
        float x = e.getX();
        float y = e.getY();
        int ey = (int) e1.getRawY();
        Logger.d(touchActive);
        Logger.d(y);
        Logger.d(screenHeight);
        // The first scroll after onDown chooses the mode. Mostly horizontal with the controls
        // visible means seek, starting from the current time. Mostly vertical in the right two
        // fifths means volume, and in the left two fifths brightness. With width 1000, x > 600 is
        // volume and x < 400 is brightness; the middle fifth selects nothing. screenHeight is 0
        // until the first layout, so no mode is chosen before then.
        if (touchActive && y < screenHeight) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) { //水平滑动
                if (bottomController.isShown()) {
                    touchActive = false;
                    gestureMode = 1;
                    currentPosition = getCurrentTime();
                }
            } else {
                if (x > screenWidth * 3.0 / 5) {
                    touchActive = false;
                    gestureMode = 2;
                } else if (x < screenWidth * 2.0 / 5) {
                    touchActive = false;
                    gestureMode = 3;
                }
            }
        }
        Logger.d(gestureMode);

        switch (gestureMode) {
            case 1:
                // 水平滑动的距离超过了垂直滑动的距离
                // 快进
                if (Math.abs(distanceX) > Math.abs(distanceY)) {

                    // distanceX is the previous x minus the current x, so a positive value means
                    // the finger moved left. Each qualifying event moves 5 s back, stopping at 0;
                    // a rightward move adds 5 s. Near the end, for example duration 60000 at
                    // 56000, the position is set to duration - 3000 = 57000.
                    if (distanceX >= dpToPx(this, horizontalStep)) {//  屏幕左滑
                        if (currentPosition > 5000) {
                            currentPosition -= 5000;
                        } else {
                            currentPosition = 0;
                        }
                    } else if (distanceX <= -dpToPx(this, horizontalStep)) { // 右滑
                        if (currentPosition < getDuration() - 5000) { //总时间减快进的时间大于现在的播放位置
                            currentPosition += 5000;
                        } else {
                            currentPosition = (int) getDuration() - 3000;
                        }
                    }
                    if (currentPosition < 0)
                        currentPosition = 0;
                    // The seek itself waits for ACTION_UP in onTouch. Here only the bar and labels
                    // preview the target, for example 30000 of 120000 showing as progress 250.
                    seekChanged = true;
                    if (currentPosition > 0) {
                        seekBar.setProgress((int) (currentPosition * 1000 / getDuration())); //设置进度条
                    }
                    if (seekAnchor >= 0) {
                        startTimeText.setText(DateUtils.formatMillis((int) currentPosition)); //当前播放时间
                    }
                    updateSeekUi((int) getDuration(), (int) currentPosition);
                }
                break;
            case 2:
                // An upward move of at least verticalStep dp calls increaseVolume, and a downward
                // one decreaseVolume.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    if (distanceY >= dpToPx(this, verticalStep)) { // 音量
                        increaseVolume();
                    } else if (distanceY <= -dpToPx(this, verticalStep)) {
                        decreaseVolume();
                    }
                }
                break;
            case 3:
                // The window's default brightness is negative, so it becomes 0.5. The field keeps
                // this first-read base, so every gesture offsets from it rather than from the last
                // setting.
                if (brightness < 0) {
                    brightness = getWindow().getAttributes().screenBrightness;
                    if (brightness <= 0.00f)
                        brightness = 0.50f;
                    if (brightness < 0.01f)
                        brightness = 0.01f;
                }
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // Offset by the vertical travel from the down point as a fraction of the view
                // height: with height 1000, moving up 200 px adds 0.2. The result is clamped to
                // 0.01–1.0.
                attributes.screenBrightness = brightness + (y - ey) / screenHeight;
                if (attributes.screenBrightness > 1.0f) {
                    attributes.screenBrightness = 1.0f;
                } else if (attributes.screenBrightness < 0.01f) {
                    attributes.screenBrightness = 0.01f;
                }
                getWindow().setAttributes(attributes);
                Logger.d("Brightness:" + (int) (attributes.screenBrightness * 100) + "%");
                break;
            default:
                break;
        }
        return false;

    }

    /**
     * Progress uses a 0–1000 scale: time * 1000 / duration. getDuration never returns 0, so the
     * division is defined; the cTime != 0 check is an extra guard.
     */
    private void updateProgressUi() {
        long cTime = getDuration();
        long time = getCurrentTime();
        if (time > 0 && cTime != 0)
            seekBar.setProgress((int) (time * 1000 / cTime)); //设置进度

        seekBar.setSecondaryProgress(getBufferPercent()); //当前缓冲进度，应该处于主要进度和最大值之间

        if (time >= 0) {
            startTimeText.setText(DateUtils.formatMillis((int) time)); //已播放时间
        }
        if (cTime >= 0) {
            timeLengthText.setText(DateUtils.formatMillis((int) cTime)); //总时长
        }
        updateSeekUi(cTime, time);
    }

    /**
     * seekBase is the position at the first key press of a burst, seekOffset is the milliseconds
     * accumulated since, and firstSeek is true when the next press starts a new burst.
     */
    private long seekOffset = 0;
    private long seekBase = 0;
    private boolean firstSeek = true;

    /**
     * Previews a D-pad seek without performing it. bufferReady is cleared so play/pause keys are
     * ignored until the commit, the controls are shown, the tick loop is stopped, and message 1003
     * is rescheduled 2 s out. For example, three presses of +10000 from 40000 preview 70000 and
     * end in one seek.
     */
    private void fastForward(int step) {
        bufferReady = false;
        playerHandler.removeMessages(1000);
        playerHandler.sendEmptyMessage(1004);
        Logger.d("-------seekBoolean---------" + firstSeek + step);
        if (firstSeek) {
            seekBase = getCurrentTime();
            firstSeek = false;
        }
        seekOffset += step;
        long desc = seekBase + seekOffset;
        long cTime = getDuration();
        if (desc > 0 && cTime != 0) {
            seekBar.setProgress((int) (desc * 1000 / cTime)); //设置进度
            seekBar.setSecondaryProgress(getBufferPercent()); //当前缓冲进度，应该处于主要进度和最大值之间
        }
        updateSeekUi(cTime, desc);

        playerHandler.removeMessages(1000);
        playerHandler.removeMessages(2);
        playerHandler.removeMessages(1003);
        playerHandler.sendEmptyMessageDelayed(1003, 2000);
    }

    private void seekToSeconds(int cTime) {
        Logger.d("cTime:" + cTime + ",getDuration:" + getDuration());
        seekTo(cTime);
    }


    /**
     * Separate main-thread handler used only for the traffic runnable, so onDestroy can cancel it
     * by runnable.
     */
    private Handler uiHandler = new Handler();

    private void showError(String msg) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);
    }

    /**
     * Runs every 1.5 s and shows download speed in both the loading view and the centre label.
     * When either delta is zero the calculation is skipped and the previous text is shown again.
     */
    private Runnable trafficRunnable = new Runnable() {
        private long currentTime = 0;
        private long totalRxBytes = 0;
        private long kb = 0;
        String speed1 = null;

        @Override
        public void run() {
            // 网络速度
            // 当前时间
            if (lastTrafficTime == 0 || lastRxBytes == 0) {
            } else {
                currentTime = System.currentTimeMillis();

                // 总接受字节
                totalRxBytes = TrafficStats.getTotalRxBytes();
                // 相差时间
                if (currentTime - lastTrafficTime == 0 || totalRxBytes - lastRxBytes == 0) {
                } else {
                    // Bytes times 1000 over ms, then over 1024 for KB/s. Example: 512000
                    // bytes in 1500 ms gives 512000000 / 1500 / 1024 = 333, shown as "333Kb/s". Above
                    // 1000 it switches to MB, e.g. 2048 gives "2Mb/s".
                    kb = (totalRxBytes - lastRxBytes) * 1000 / (currentTime - lastTrafficTime) / 1024;
                    if (kb > 1000) {
                        //如果超过1mb，显示MB单位
                        DecimalFormat fnum = new DecimalFormat("#.##");
                        speed1 = fnum.format(kb / 1024.0) + "Mb/s";
                    } else {
                        speed1 = kb + "Kb/s";
                    }
                }
            }
            loadingKbText.setText(speed1);
            centerKbText.setText(speed1);
            // This run's samples become the baseline for the next; the runnable reposts itself
            // until onDestroy removes it.
            lastRxBytes = totalRxBytes;
            lastTrafficTime = currentTime;
            uiHandler.postDelayed(trafficRunnable, 1500);
        }
    };

    /**
     * Runs on each tick. showNoNetworkDialog builds the dialog only while the dialog field is null
     * and nothing here clears it, so it is created once; showNetworkAlert also stops further
     * attempts after dismissal.
     */
    private void checkNetwork() {
        networkManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = networkManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkInfo.getTypeName();
        } else {
            Logger.i("没有可用网络");
            if (showNetworkAlert) {
                showNoNetworkDialog();
            }
        }
    }

    private void updateClock() {
        String timeText = DateUtils.getCurrentTime();
        dateTimeText.setText(timeText);
    }

    /**
     * Used by the on-screen play-state button. Pausing cancels the hide and shows the controls.
     * Resuming hides the controls in 5 s and the pause icon in 2 s.
     */
    private void togglePlayState() {//播放的状态
        if (videoView.isPlaying()) {
            videoView.pause();
            playerHandler.removeMessages(1000);
            playerHandler.sendEmptyMessage(1004);
            Logger.d("---------暂停-----------");
            playStateIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.vod_touch_play_icon);
        } else {
            videoView.start();
            playerHandler.removeMessages(1000);
            playerHandler.sendEmptyMessageDelayed(1000, 5000);
            playerHandler.removeMessages(1001);
            playerHandler.sendEmptyMessageDelayed(1001, 2000);

            playStateIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.vod_touch_pause_icon);
            Logger.d("---------播放-----------");
        }
    }

    /**
     * On finger lift, a pending swipe seek is committed and the gesture state is reset. Every
     * event, including the lift, still goes to gestureDetector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) { //手指松开
            if (seekChanged) {
                Logger.d("--------------" + currentPosition);
                seekToSeconds((int) currentPosition);
                seekChanged = false;
            }
            currentPosition = 0;
            gestureMode = 0;
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return true;
    }

    private long lastBackPressTime = 0;

    /**
     * Centre and Enter toggle play/pause unless buffering. Left and right preview a 10 s seek. Up
     * and down show the controls and the episode popup.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) { // 摇杆
            Logger.d(bufferReady);
            if (!bufferReady) {
                return true;
            }
            togglePlayPause();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) { //确定
            if (!bufferReady) {
                return true;
            }
            togglePlayPause();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {  //快进
            pausingIcon.setVisibility(View.VISIBLE);
            pausingIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_speed);
            fastForward(10000);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {  //快退
            pausingIcon.setVisibility(View.VISIBLE);
            pausingIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_retreat);
            fastForward(-10000);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { //向上键
            playerHandler.sendEmptyMessage(1004);
            showPopup(bottomController);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //向下键
            playerHandler.sendEmptyMessage(1004);
            showPopup(bottomController);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideLoading();
            if (bottomController.isShown()) {
                playerHandler.sendEmptyMessage(1000);
                return true;
            }
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showFormattedToast(getResources().getString(com.pelsatro.ifunstv.R.string.exit_player), 0);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            saveHistory();
            destroyPlayer();
            playerHandler.sendEmptyMessageDelayed(65555, 2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    // 确认键切换暂停/播放
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pausingIcon.setVisibility(View.VISIBLE);
            pausingIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_pause);
            playerHandler.removeMessages(1000);
            playerHandler.sendEmptyMessage(1004);
            Logger.d("---------暂停-----------");
            playStateIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.vod_touch_play_icon);
        } else {
            videoView.start();
            pausingIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_play);
            playerHandler.removeMessages(1000);
            playerHandler.sendEmptyMessageDelayed(1000, 5000);
            playerHandler.removeMessages(1001);
            playerHandler.sendEmptyMessageDelayed(1001, 2000);

            playStateIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.vod_touch_pause_icon);
            Logger.d("---------播放-----------");
        }
    }

    /**
     * Skipped for appType "hkecr" and for type 2. It is stored only when the current time is above
     * 0, so a session that never advanced is not saved.
     */
    private void saveHistory() {
        Logger.d("历史记录:" + getCurrentTime() + ",type:" + videoType);
        if ("hkecr".equals(appType)) return;
        if (1 == videoType) {
            history.setFiguer(currentIndex);
            history.setDuration((int) getDuration());
            history.setCurrentPosition((int) getCurrentTime());
            history.setTvNumber(numberText.getText().toString());
            history.setDateTime(DateUtils.getCurrentTime());
            if (getCurrentTime() > 0) {
                LocalDataStore.getInstance(TVApplication.getInstance()).saveHistoryAsync(history);
                Logger.d("保存记录成功");
            }
        }
    }

    private void goRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Looks up the stored History by movie name and restores the episode label, index, duration
     * and resume position for type 1.
     */
    private void loadHistory() {
        if (1 == videoType) {
            LocalDataStore.getInstance(TVApplication.getInstance()).observeHistoryById(movieName).subscribe(new ResultSubscriber<History>() {
                @Override
                public void onNext(History history) {
                    if (history != null) {
                        channelName = history.getTvNumber();
                        currentIndex = history.getFiguer();
                        duration = history.getDuration();
                        currentPosition = history.getCurrentPosition();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onCompleted() {
                }
            });
        }
    }

    private void stopPlayback() {
        videoView.stopPlayback();
    }

    /**
     * The player reads the stream from the same loopback endpoint that received the command. Only
     * decodeType 1 sets a path. A saved resume position then triggers rewindSome.
     */
    private void startPlayback() {
        String path = "http://127.0.0.1:9906/" + filmUrl + ".ts";
        try {
            if (decodeType == 1) {
                videoView.setVideoPath(path);
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentPosition > 0) {
            rewindSome();
        }
    }

    private void playSeriesItem(NetworkInfo2 item) {
        SingleSet singleSet = new SingleSet();
        if (null != item.getNetmask()) {
            String netmask = item.getNetmask();
            int startIndex = netmask.indexOf("p2p://");
            int endIndex = netmask.indexOf(".ts");
            String channelUrl = netmask.substring(startIndex + 6, endIndex);
            Logger.d(channelUrl);
            String socket = channelUrl.substring(0, channelUrl.indexOf("/"));
            String tvUrl = channelUrl.substring(channelUrl.indexOf("/") + 1, channelUrl.length());
            singleSet.setSocket(socket);
            singleSet.setChannelName(item.getGateway());
            singleSet.setChannelUrl(tvUrl);
            singleSet.setFiguer(currentIndex);
            singleSet.setTime(item.getAddress());
            filmUrl = singleSet.getChannelUrl();
            this.socket = singleSet.getSocket();
            movieName = singleSet.getChannelName();
            channelName = singleSet.getTime();
            currentIndex = singleSet.getFiguer();
            playSet(singleSet);
        }
    }


    /**
     * Returns the thumb's x within the seekbar, minus half the label width, so the label centres
     * over the thumb. For width 500, offset 11 and progress 500 of 1000, that is 11 + 500 * 478 /
     * 1000 = 250, minus half the label width.
     */
    private float seekThumbX(SeekBar seek) {
        seek.setThumbOffset(11);
        float fraction = (float) seek.getProgress() * (seek.getWidth() - seek.getThumbOffset() * 2) / seek.getMax();
        return seek.getThumbOffset() + fraction - seekTimeView.getWidth() / 2f;
    }

    /**
     * Once a play request has built a signature, every call also reports a stats event keyed by
     * it, with combo id, column id and a digest of filmUrl.
     */
    private void updateSeekUi(long cTime, long desc) {
        seekTimeText.setText(DateUtils.formatMillis((int) desc)); //快进快退的时间
        if (cTime > 0) {
            float seekBarX = seekBar.getX();
            seekTimeView.setX(seekBarX + seekThumbX(seekBar));
        }
        if (playUrl != null) {
            TVApplication.getInstance().onStatEventKeyValue(playUrl,
                    comboId + "-" + columnId + "-" + CryptoUtil.digest(filmUrl));
        }
    }

    /**
     * 显示选集
     */
    private void showPopup(View view) {
        if (isPlayerReady()) {
            playerHandler.removeMessages(1000);
            playerHandler.sendEmptyMessageDelayed(1000, 5000);
        }
        if (1 == videoType) {
            if (singleSets.size() > 1) {
                seriesList = new ArrayList<>();
                popWindow = new VideoPopWindow(this, view, singleSets, seriesList, currentIndex - 1);
                popWindow.setListener(new PopListener());
            }
        } else if (2 == videoType) {
            if (seriesList.size() > 1) {
                singleSets = new ArrayList<>();
                popWindow = new VideoPopWindow(this, view, singleSets, seriesList, currentIndex - 1);
                popWindow.setListener(new PopListener());
            }
        }
    }

    /**
     * Records the target and the position at request time for getCurrentTime. The player is asked
     * to seek only when decodeType is 1.
     */
    private void setSeekTarget(long seconds, long duration) {
        seekTargetTime = seconds;
        lastSeekTime = getCurrentTime();
        if (decodeType != 3 && decodeType == 1) {
            videoView.seekTo((int) seconds);
        }
    }

    /**
     * Multiplies the player's 0–100 buffer percentage by 10 to match the seekbar's 0–1000 scale:
     * 45% becomes 450.
     */
    private int getBufferPercent() {
        Logger.d("android缓冲");
        return videoView.getBufferPercentage() * 10;
    }


    /**
     * Resumes 5 s before the saved point, or from 0 when within 10 s of the end. With duration
     * 60000, saved 30000 becomes 25000 and saved 55000 becomes 50000 (10000 left, kept), but saved
     * 58000 becomes 53000, with 7000 left, so it resets to 0.
     */
    public void rewindSome() {
        if (currentPosition > 0 && getDuration() > 0) {
            currentPosition = currentPosition - 5000 > 0 ? currentPosition - 5000 : 0;
            if (getDuration() - currentPosition < 10000) {
                currentPosition = 0;
            }
            if (decodeType != 3) {
                if (decodeType == 1) {
                    seekToSeconds((int) currentPosition);
                }
            }
        }


    }

    /**
     * The loading animation is the progress icon's background drawable. During onCreate this runs
     * before the intent is read, so currentPosition is still 0 here.
     */
    private void initViews() {

        mainVideoView = (RelativeLayout) findViewById(com.pelsatro.ifunstv.R.id.main_video);
        seekTimeText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_seek_time);
        seekBar = (SeekBar) findViewById(com.pelsatro.ifunstv.R.id.seekbar);
        videoView = (IVideoView) findViewById(com.pelsatro.ifunstv.R.id.videoView);

        progressView = (LinearLayout) findViewById(com.pelsatro.ifunstv.R.id.ll_progress_view);
        progressIcon = (ImageView) findViewById(com.pelsatro.ifunstv.R.id.iv_progress);
        loadingAnimation = (AnimationDrawable) progressIcon.getBackground();
        loadingKbText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_loading_kb);
        centerKbText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_center_kb);
        centerKbText.setVisibility(View.VISIBLE);
        seekTimeView = (LinearLayout) findViewById(com.pelsatro.ifunstv.R.id.ll_seekBar_time_ivew);
        selectView = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_select);
        settingView = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_setting);

        playStateIcon = (ImageView) findViewById(com.pelsatro.ifunstv.R.id.iv_play_state);
        nextButton = (ImageView) findViewById(com.pelsatro.ifunstv.R.id.iv_play_next);
        pausingIcon = (ImageView) findViewById(com.pelsatro.ifunstv.R.id.pausing);
        pausingIcon.setVisibility(View.GONE);
        bottomController = (LinearLayout) findViewById(com.pelsatro.ifunstv.R.id.ll_bottom_controller);

        //标题时间区
        titleText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_title);
        startTimeText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_start_time);
        timeLengthText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_time_lenght);
        numberText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_number); //频道号
        dateTimeText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_datatime);
        nextSetToast = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_next_set_toast);  // 下一集的提示

        bottomTouchView = (RelativeLayout) findViewById(com.pelsatro.ifunstv.R.id.ll_bottom_touch_view);

        if (currentPosition > 0)
            seekBar.setProgress((int) (currentPosition * 1000 / duration)); //设置进度
        errorText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_error);
        initDecoder();
    }

    /**
     * A stored "decode" value of 0 means unset, and 1 is written as the default. Values 1 and 3
     * both set decodeType 1 and attach the player listener. Any other value leaves decodeType 0,
     * in which case startPlayback sets no path and getCurrentTime reads no position.
     */
    private void initDecoder() {
        int decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        Logger.d("decode:" + decode);
        if (decode == 0) {    // 未设置时默认为 1
            helperSharedPreferences.put("decode", 1, TVApplication.getInstance());
            decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        }
        if (decode == 1) {
            decodeType = 1;
            initHardDecode();
        } else if (decode == 3) {
            decodeType = 1;
            initSoftDecode();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        selectView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playStateIcon.setOnClickListener(this);
        // Being long-clickable makes the view's own onTouchEvent consume the down event, so move
        // and up events keep arriving even though onDown returns false.
        mainVideoView.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true); //开启长按
        mainVideoView.setOnTouchListener(this); // 设置touch监听

        audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager2.getStreamMaxVolume(3);
        audioManager2.getStreamVolume(3);

        ViewTreeObserver vto = mainVideoView.getViewTreeObserver();
        // Screen size is measured once after the first layout and the listener is removed. Until
        // then screenWidth and screenHeight are 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainVideoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                screenWidth = mainVideoView.getWidth();
                screenHeight = mainVideoView.getHeight();
            }
        });
        //将这个监听器赋予给seekbar拖拽条
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        //用于将seekBar设为不可以聚焦
        seekBar.setFocusable(false);
        //触摸模式下也不可聚焦
        seekBar.setFocusableInTouchMode(false);

    }

    /**
     * Only user drags seek. Progress maps back to milliseconds as progress * duration / 1000: 250
     * with duration 120000 gives 30000. The bar is not focusable, so D-pad keys never move it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (progress > 0 && getDuration() > 0) {
                    seekBar.setProgress(progress); // 设置进度
                }
                seekBar.setSecondaryProgress(getBufferPercent()); //当前缓冲进度，应该处于主要进度和最大值之间
                seekToSeconds((int) (progress * getDuration() / 1000));
            }
        }
    };

    /**
     * hideLoading and showLoading change state only when the visibility differs, which keeps
     * animation start and stop paired.
     */
    private void hideLoading() {
        Logger.d("hideLoadProgressBar");
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }

    private void showLoading() {
        Logger.d("showLoadProgressBar");
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    @Override
    protected void onResume() {
        Logger.i("onResume");
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.resumeAnalytics(context);
    }

    @Override
    protected void onPause() {
        Logger.i("onPause");
        super.onPause();
        TVApplication.pauseAnalytics(context);
        stopPlayerOnPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i("onStart");
        resumeAfterStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("onStop");
    }

    public void showNoNetworkDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(getResources().getString(com.pelsatro.ifunstv.R.string.no_network))
                    .setPositiveButton(getResources().getString(com.pelsatro.ifunstv.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showNetworkAlert = false;
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * 按照传入Activity的实例转化DP转PX
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    /**
     * Returns 1 until a real length is known, so the progress math dividing by it never divides by
     * zero.
     */
    public long getDuration() {
        return duration > 0 ? duration : 1;
    }

    /**
     * With no seek pending, returns the player position, or currentPosition when the player
     * reports 0. With a seek pending, it returns the target until the reported time passes it. For
     * example, after seeking from 20000 to 50000, a report of 20500 still returns 50000, and once
     * 50100 is reported the target clears and 50100 is returned.
     */
    public long getCurrentTime() {
        long time = 0;
        if (decodeType == 1) {
            time = videoView.getCurrentPosition();
        }
        Logger.d("time:" + time + ",mLastTime:" + lastSeekTime + "," + seekTargetTime);
        if (seekTargetTime == -1 || lastSeekTime == -1) {
            if (time == 0) {
                // 为0就返回上次记录的currentPosition进度
                time = (int) currentPosition;
            }
        } else if (lastSeekTime > seekTargetTime) {
            // 因为拖动时点击第二次进度条的 位置有可能不是seek到秒而是近似的时间点
            if ((time <= lastSeekTime && time > seekTargetTime) || time > lastSeekTime) {
                seekTargetTime = -1;
                lastSeekTime = -1;
            }
        } else if (time > seekTargetTime) {
            seekTargetTime = -1;
            lastSeekTime = -1;
        }
        return seekTargetTime == -1 ? time : seekTargetTime;
    }

    /**
     * 停止播放（暂停）
     */
    private void stopPlayerOnPause() {
        stopPlayback();
        needResume = true;
    }


    /**
     * The onStart right after onCreate does nothing, because needResume is still false. Later it
     * restores history, then repeats the start path for the current mode.
     */
    private void resumeAfterStart() {
        if (needResume) {
            needResume = false;
            loadHistory();
            if (1 == videoType) {
                requestPlayUrl();
                fetchDuration(filmUrl);
            } else if (2 == videoType) {
                playSeriesItem(seriesList.get(currentIndex));
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Logger.d("点击屏幕");
        // A tap while the controls show shortens their hide delay to 2 s; otherwise it shows them.
        // bottomTouchView becomes visible in both cases.
        if (bottomController.isShown()) {
            playerHandler.removeMessages(1000);
            playerHandler.sendEmptyMessageDelayed(1000, 2000);
        } else {
            playerHandler.removeMessages(1000);
            playerHandler.sendEmptyMessage(1004);
        }
        touchActive = true;
        bottomTouchView.setVisibility(View.VISIBLE);

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Logger.d("onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger.d("onSingleTapUp");
        // Returns true to consume the tap while buffering.
        if (!bufferReady) {
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Logger.d("onLongPress");
    }

    /**
     * Last signature from requestPlayUrl; until it is set, updateSeekUi sends no stats event.
     */
    private String playUrl = null;

    /**
     * getValue formats the command URL from params and returns ConnectionChecker.checkUrl's
     * result. setValue posts message 1 only when it is true, so the player opens the stream only
     * after the command succeeded; a false result leaves the loading view showing.
     */
    private void sendCommand(final Map<String, String> params) {
        RxUtils.runTask(new ValueHolder<Boolean>() {
            @Override
            public Boolean getValue() {
                String format = "http://127.0.0.1:9906/" + "cmd.xml?cmd=%s&id=%s&server=%s&link=%s&userid=$mac=%s$playkey=%s$username=%s$channelid=%s$columnid=%s$vodid=%s$key=%s";
                String url = String.format(format, params.get("cmd"), params.get("filmid"), params.get("server"),
                        params.get("link"), params.get("mac"), params.get("playkey"), params.get("username"), params.get("channelid"),
                        params.get("columnid"), params.get("vodid"), params.get("key"));
                // 日志中隐藏 playkey 和 key
                Logger.d(String.format(format, params.get("cmd"), params.get("filmid"), params.get("server"),
                        params.get("link"), params.get("mac"), "***", params.get("username"), params.get("channelid"),
                        params.get("columnid"), params.get("vodid"), "***"));
                ConnectionChecker checker = new ConnectionChecker();
                return checker.checkUrl(url);
            }

            @Override
            public void setValue(Boolean value) {

                if (value.booleanValue()) {
                    Logger.d("--------------拉流成功开始播放------------------------");
                    playerHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 请求节目总时间
     */
    private void fetchDuration(final String url) {
        RxUtils.runTask(new ValueHolder<String>() {
            @Override
            public String getValue() {
                String path = "http://127.0.0.1:9906/" + url + ".ts";
                HttpRequester h = new HttpRequester();
                return h.fetchForceTsTimeLen(path);
            }

            @Override
            public void setValue(String value) {
                if (value != null) {
                    long duration = Long.parseLong(value);
                    setDuration(duration);

                }
            }
        });
    }

    /**
     * Stops the current stream, then clears the resume position and any pending seek so the new
     * item starts from 0 before the new request. For type 2, the episode label comes from the
     * set's time, which holds the item's address.
     */
    private void playSet(SingleSet set) {
        stopPlayback();
        if (1 == videoType) {
            channelName = set.getChannelName();
        } else {
            channelName = set.getTime();
        }
        currentIndex = set.getFiguer();
        filmUrl = set.getChannelUrl();
        Logger.d(filmUrl);
        Logger.d(currentIndex);
        currentPosition = 0;
        seekTargetTime = -1;
        lastSeekTime = -1;
        requestPlayUrl();
        fetchDuration(filmUrl);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both decode modes share these callbacks. onPrepared hides loading and the next-episode toast
     * and schedules the controls to hide in 5 s.
     */
    private void initPlayerListener() {
        videoView.setMediaPlayerListener(new IVideoView.MediaPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.d("-----android-onPrepared");
                nextSetToast.setVisibility(View.GONE);

                hideLoading();
                playerHandler.removeMessages(1000);
                playerHandler.sendEmptyMessageDelayed(1000, 5000);

            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.d("-----android-Complete");
                // 自动播放下一集
                if (1 == videoType) {
                    // Type 1 plays singleSets.get(currentIndex) as the next set. When currentIndex
                    // equals the list size, the index wraps to 0 and the first set plays.
                    if (singleSets.size() == currentIndex) {
                        currentIndex = 0;
                        SingleSet nextSet = singleSets.get(currentIndex);
                        history.setSingleSet(nextSet);
                        nextSetToast.setVisibility(View.VISIBLE);
                        nextSetToast.setText(getResources().getString(com.pelsatro.ifunstv.R.string.are_you_play) + nextSet.getChannelName());
                        playSet(nextSet);
                    } else {
                        Logger.d(currentIndex);
                        SingleSet nextSet = singleSets.get(currentIndex);
                        history.setSingleSet(nextSet);
                        nextSetToast.setVisibility(View.VISIBLE);
                        nextSetToast.setText(getResources().getString(com.pelsatro.ifunstv.R.string.are_you_play) + nextSet.getChannelName());
                        playSet(nextSet);
                    }
                } else if (2 == videoType) {
                    // Type 2 steps backwards through the list and finishes the activity after the
                    // item at index 0.
                    if (currentIndex == 0) {
                        destroyPlayer();
                        playerHandler.sendEmptyMessageDelayed(65555, 2000);
                    } else {
                        currentIndex = currentIndex - 1;
                        Logger.d(currentIndex);
                        NetworkInfo2 nextItem = seriesList.get(currentIndex);
                        nextSetToast.setVisibility(View.VISIBLE);
                        nextSetToast.setText(getResources().getString(com.pelsatro.ifunstv.R.string.are_you_play) + nextItem.getAddress());
                        playSeriesItem(nextItem);
                    }
                }
            }

            @Override
            public void onPlayerError(MediaPlayer mp, int what, int extra) {
                Logger.d("----android-onError");
                // On error the player is destroyed and the activity finishes 2 s later.
                // infoListener is attached to this MediaPlayer here.
                ToastUtils.showFormattedToast(getResources().getString(com.pelsatro.ifunstv.R.string.player_failed), 0);
                destroyPlayer();
                playerHandler.sendEmptyMessageDelayed(65555, 2000);
                mp.setOnInfoListener(infoListener);
            }
        });
    }


    /**
     * Codes 701 and 702 are MediaPlayer's buffering start and end. On start, play toggles are
     * blocked and, if the loading view is hidden, message 4102 shows it after 3 s. On end, that
     * message is cancelled, so stalls shorter than 3 s never show it, and the 5 s control hide
     * restarts if the controls are visible.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == 701) {
                //缓冲
                bufferReady = false;
                if (progressView.getVisibility() == View.GONE) {    // 进度条可见时不再提示
                    playerHandler.sendEmptyMessageDelayed(4102, 3000);
                }
            } else if (what == 702) {
                //缓冲完成
                bufferReady = true;
                pausingIcon.setVisibility(View.GONE);
                playerHandler.removeMessages(4102);
                hideLoading();
                if (bottomController.getVisibility() == View.VISIBLE) {
                    playerHandler.removeMessages(1000);
                    playerHandler.sendEmptyMessageDelayed(1000, 5000);
                }
            }
            return false;
        }
    };
}
