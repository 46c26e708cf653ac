/*
 * Drives a catch-up TV screen worked by remote keys: a channel list, a grid of dates and a program
 * list sit beside a video frame that can go full screen. Data flows through the presenter: each
 * user combo of type 2 requests a channel group, showConchGroup fills the channel list via
 * dataHandler, a channel selection loads its dates through showBackGroup, and playProgram signs
 * and sends a switch command to a local server on port 9906 before playing that server's .ts
 * stream. Selection state is mirrored in shared preferences so leaving full screen can restore it;
 * messageHandler runs the playback timers and speedHandler the download-rate readout.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.common.util.log.Logger;
import app.playback.grid.ChannelListAdapter;
import app.playback.grid.DateGridAdapter;
import app.playback.grid.ProgramGridAdapter;
import app.model.back.BackDay;
import app.model.back.BackGroup;
import app.presenter.back.BackPresenter;
import app.presenter.back.BackPresenterImpl;
import app.presenter.back.BackView;
import app.tv.net.ConnectionChecker;
import app.net.api.params.SignatureBuilder;
import app.tv.ui.UpdateProgressCallback;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.goddess.vod.utils.ImageSelecter;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the BackView for the presenter, which calls back setPresenter, showConchGroup,
 * showBackGroup, showError and isActive; the focus and click interfaces are only wired to the
 * title tabs and the video frame in bindListeners.
 */
public class NewLoveBackMainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, BackView {
    /**
     * Message codes used only with dataHandler, a different Handler from MessageHandler, so they
     * cannot collide with its codes; onPause removes all four so a pending channel or date load
     * does not fire while the screen is paused.
     */
    private static final int MESSAGE_COMBO_ERROR = 10032;
    private static final int MESSAGE_LOAD_PRO_VALUE = 10034;
    private static final int MESSAGE_LOAD_NODES_DATA = 10035;
    private static final int MESSAGE_LOAD_CHANNEL_PRO_VALUE = 10039;

    private TextView titleText;
    private ImageView loadImage;
    private ImageView playBtnImage;
    private TextView verText;
    private TextView timeText;
    private TextView dateText;

    private LinearLayout channelInfoLayout;
    private TextView loadText;

    private RelativeLayout mediaControllerBig;
    private TextView curTimeBig;
    private TextView totalTimeBig;
    private TextView curProgressBig;
    private SeekBar seekBarBig;
    private SeekBar seekBarSmall;
    private TextView progressSpeedBig;
    private TextView loadSpeedText;

    private TextView currentChannelText;
    private TextView currentPlayText;

    private FrameLayout bottomRightGroup;//底部右边布局
    private RelativeLayout loadGroup;//加载进度布局

    private RelativeLayout playBtnGroup;
    private FrameLayout videoViewGroup;
    private IVideoView videoView;
    private MarqueeText upMessageText;
    /**
     * Animated frame that showFocusFrame moves over whichever view should look focused; onClick
     * and enterFullScreen hide it because the video then covers the layout.
     */
    private ImageSelecter imageSelector;
    private TextView playOverText;
    //图标
    private ImageView littleImage;
    private TextView channelTitleLeft;/*左边频道列表的标题*/
    private TextView channelTitleRight;
    private RelativeLayout titleGroup;

    private AnimationDrawable loadAnimation;
    private BackPresenter presenter;
    private Context context;
    //时间GridView数据列表

    private GridViewTV dateGridView;
    //频道列表
    private ListView channelListView;
    //播放列表
    private ListView programListView;
    private TextView channelTabLeft;
    private TextView playTab;

    private View selectedChannelView;//选中的频道item
    /**
     * 记录选中的View Position用于返回时获取选中的频道
     */
    private int selectedChannelPosition = -1;
    /**
     * 记录选中的View Position用于返回时获取选择的播放是哪一天的
     */
    private int selectedDatePosition = -1;

    /*时间index*/
    private int selectedDateIndex = -1;
    /*频道列表的选中索引*/
    private int selectedChannelIndex = 0;

    /**
     * Row view of the channel list saved when DPAD_RIGHT leaves the list; indexOfChild on it later
     * finds the visible row to re-highlight, and gives -1 once that view is no longer a child of
     * the list.
     */
    private View selectedChannelItemView;//焦点移出频道列表时记录的频道item
    /**
     * Date row view to treat as selected; when set, the program list's key handler prefers
     * indexOfChild of this view over selectedDateIndex to find the row to highlight.
     */
    private View selectedDateView;//选中时间
    /**
     * Date row view captured by playProgram at the moment a program started, so exitFullScreen can
     * put selectedDateView back to the date that is actually playing.
     */
    private View historyDateTitleItemV;
    /*节目表的选中的index*/
    private int selectedProgramIndex = -1;

    private ProgramGridAdapter programAdapter = null;
    private AsyncTask fetchTask = null;
    private BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(7, 7, 30, TimeUnit.MINUTES, workQueue);
    private ChannelListAdapter channelAdapter;
    private DateGridAdapter dateAdapter;
    /**
     * Row last reported by programSelectedListener; the program list's UP handler only hands focus
     * to the date grid when this is 0, the top row.
     */
    private int programIndex = -1;

    private ArrayList<List<Channel>> catalogList = new ArrayList<List<Channel>>();
    /**
     * While true, every list key listener returns false at once and onKeyDown turns LEFT/RIGHT
     * into seeking and ENTER/CENTER into pause toggling.
     */
    private boolean fullScreen;
    private String currentChannelName = null;
    private String currentShowName = null;
    private String playTime = null;
    private long currentPosition = 0;

    /**
     * Cleared by adjustSeek and set again on key release in full screen; infoListener ignores
     * buffering start/end events while it is false, so a seek preview does not flash the spinner.
     */
    private boolean bufferingEnabled = true;
    /**
     * 0 when the left channel group (channelGroups index 1) is shown and 1 for the right group
     * (index 2); the channel list's UP handler styles the title tabs from it. Being static, the
     * value is shared by every instance of this activity.
     */
    private static int currentGroupType;//左右切换频道分类类型
    /**
     * Date row to restore after leaving full screen, read from the "DateTitle" preference; -1
     * means none. showBackGroup uses it to pick the date's programs and dateSelectedListener
     * consumes it and sets it back to -1.
     */
    private int pendingDateIndex = -1;

    /**
     * True once buffering has ended while playing, or after a seek commits on a paused player;
     * ENTER and DPAD_CENTER in full screen only toggle playback when it is true and are swallowed
     * otherwise.
     */
    private boolean playbackStarted = false;
    /**
     * Reported through isActive so the presenter can tell whether the view still exists; onDestroy
     * clears it.
     */
    private boolean active = true;

    private PushBean pushBean;
    private String macAddress;
    /**
     * Set by onPrepared and never cleared here; it gates the automatic switch to full screen and
     * whether onResume restarts the repeating progress refresh.
     */
    private boolean prepared = false;

    /**
     * True until showBackGroup auto-plays the first program. While true, merely selecting a
     * channel row loads its dates; afterwards dates load only on key release in the channel list,
     * and exitFullScreen only reloads the played channel once this is false.
     */
    private boolean firstLoad = true;

    /**
     * Seek-preview state shared by adjustSeek and commitSeek. Example: at 60000 ms, two RIGHT
     * presses read the base once (60000), add 13000 each to the offset (26000) and show 86000 on
     * the bar; the commit then seeks to 86000 and resets the offset to 0 and this flag to true.
     */
    private boolean seekBaseNeeded = true;
    private int seekOffset = 0;
    private int comboId;
    private int groupId;

    private int seekBasePosition = 0;
    /**
     * Time and total received-byte count from the previous speed sample; speedRunnable divides the
     * byte difference by the time difference.
     */
    private long lastSpeedTime = 0;
    private long lastRxBytes = 0;
    /**
     * Time of the last BACK press outside full screen; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long lastBackPressTime = 0;
    /**
     * Duration returned by getPlayDuration when the player reports -1.
     */
    private long defaultDuration = 0;
    private String mac;
    private FipsBean fipsBean = null;
    /**
     * Identifiers of the program being streamed: playProgram sets filmId and vodId, requestStream
     * derives key from them, and sendSwitchCommand and playLocalStream read all three.
     */
    private String filmId = "";
    private int vodId;
    private String key;

    /**
     * Channels of the group currently on screen, replaced by dataHandler from channelGroups index
     * 1 or 2. channelSelectedListener indexes it by adapter position, so it must stay the same
     * list that the channel adapter was built from.
     */
    private List<Channel> channelList = new ArrayList<Channel>();
    /**
     * Channel groups from the first non-empty ConchGroup; loadComboList resets it so
     * showConchGroup accepts a new one.
     */
    private List<ChannelGroup> channelGroups = new ArrayList<ChannelGroup>();
    /**
     * dateTitles and dateGroups run in the same order, the reverse of the server's list, so date
     * row i shows dateGroups.get(i).
     */
    private List<String> dateTitles;
    private List<BackDay> dateGroups;
    /**
     * currentSets holds the programs of the date being browsed; playingSets holds the list that
     * playback advances through, and the two differ once the user browses another date while
     * something plays.
     */
    private List<SingleSet> currentSets;
    private List<SingleSet> playingSets;
    /**
     * currentChannel follows the channel list selection; historyChannel is the channel of the last
     * program played, which exitFullScreen uses to bring the lists back to what is playing.
     */
    private Channel currentChannel = null;
    private Channel historyChannel = null;
    private UserBean userBean;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread constructing the
     * activity, the main thread, and every message runs there.
     */
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Download address from the Intent extra "installApp"; when present initData starts a download
     * thread for it.
     */
    private String installAppUrl = null;

    @Override
    public boolean isActive() {
        // Flips to false in onDestroy and nowhere else in this class.
        return active;
    }

    @Override
    public void onClick(View v) {
        // Only the video frame is registered for clicks; clicking it goes full screen and drops
        // the frame's focusability so keys reach the list handlers, which return early in full
        // screen.
        switch (v.getId()) {
            case R.id.video_view_group://放大屏获取焦点

                enterFullScreen();
                imageSelector.setVisibility(View.GONE);
                videoViewGroup.setFocusable(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in order: user data is stored, stale selection keys are cleared, views are
        // bound before listeners are attached to them, and initData runs last because it starts
        // loads whose callbacks touch those views.
        super.onCreate(savedInstanceState);
        //初始化设置保持屏幕常亮
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.loveback_activity);
        this.context = this;
        Intent intent = getIntent();
        // initData later reads getUserData from this object, so the "userBean" extra must be
        // present; the "aboutUs" extra is read but not kept.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        handleUserInfo(userBean);
        clearPreferences();
        bindViews();
        bindListeners();
        initData();
    }


    @Override
    protected void onDestroy() {
        // Teardown: the flag tells the presenter the view is gone, preference keys are cleared so
        // the next launch starts without a saved selection, then the services are stopped and
        // playback is halted.
        super.onDestroy();
        active = false;
        /*退出时Activity页面取消异步请求*/
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
            Logger.debug("cancel asyncTask");
            fetchTask.cancel(true);
        }
        clearPreferences();
        stopKeepAliveService();
        stopBackgroundService();
        videoView.stopPlayback();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The video frame shows the focus frame while it holds focus; the frame is grown by 160 px
        // in both directions and shifted 80 px left and up, so it overhangs the video by 80 px on
        // every side.
        switch (v.getId()) {
            case R.id.chal_list_title_group:
                break;
            case R.id.video_view_group:
                if (hasFocus) {
                    Logger.debug("播放器的Layout有焦点了");
                    imageSelector.setVisibility(View.VISIBLE);
                    showFocusFrame(videoViewGroup, R.drawable.video_group_focus, 160, 160, 80, 80);
                } else {
                    Logger.debug("播放器的Layout没焦点,隐藏外面的框");
                    imageSelector.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen BACK returns to the small layout and restarts the 10 second timer that
        // goes full screen again; outside it, the first BACK only shows a toast and records the
        // time, and a second within 2000 ms finishes the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Logger.debug("播放器是否全屏" + fullScreen);
                if (fullScreen) {
                    exitFullScreen();
                    Logger.debug("mVideoView.isPlaying()=" + videoView.isPlaying());
                    messageHandler.removeMessages(MessageHandler.HIDE_TO_FULLSCREEN_MESSAGE);
                    messageHandler.sendEmptyMessageDelayed(MessageHandler.HIDE_TO_FULLSCREEN_MESSAGE, 10000);
                } else {
                    /*两次按下才退出*/
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        ToastUtils.showToastWithDuration(getResources().getString(R.string.exit_player), Toast.LENGTH_SHORT);
                        lastBackPressTime = System.currentTimeMillis();
                        return true;
                    } else {
                        finish();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                break;
            // ENTER and DPAD_CENTER behave alike: in full screen they toggle pause only after
            // playback has started, otherwise the key is consumed so nothing else reacts to it.
            case KeyEvent.KEYCODE_ENTER:
                Logger.debug("KEYCODE_ENTER=" + playbackStarted);
                if (fullScreen) {
                    if (playbackStarted) {
                        togglePlayback();
                    } else {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (fullScreen) {
                    if (playbackStarted) {
                        togglePlayback();
                    } else {
                        return true;
                    }
                }
                break;
            // Each LEFT or RIGHT press in full screen moves the seek preview by 13000 ms, 13
            // seconds; held keys repeat onKeyDown, so the offset keeps growing until the commit
            // timer fires.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.debug("ScaleBoolean " + fullScreen);
                if (fullScreen) {
                    playBtnGroup.setVisibility(View.VISIBLE);
                    playBtnImage.setVisibility(View.VISIBLE);
                    playBtnImage.setBackgroundResource(R.mipmap.prev_btn);
                    adjustSeek(1000 * 13);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.debug("ScaleBoolean " + fullScreen);
                if (fullScreen) {
                    playBtnGroup.setVisibility(View.VISIBLE);
                    playBtnImage.setVisibility(View.VISIBLE);
                    playBtnImage.setBackgroundResource(R.mipmap.back_btn);
                    adjustSeek(-1000 * 13);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!fullScreen) {
                    Logger.debug("上上上上上上上止上上上上");
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release restarts the 10 second timer, so the video goes full screen only after
        // 10 seconds without key activity, and only once prepared is true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (fullScreen) {
                    bufferingEnabled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (fullScreen) {
                    bufferingEnabled = true;
                }
                break;
            default:
                break;
        }
        messageHandler.removeMessages(MessageHandler.HIDE_TO_FULLSCREEN_MESSAGE);
        messageHandler.sendEmptyMessageDelayed(MessageHandler.HIDE_TO_FULLSCREEN_MESSAGE, 10000);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is removed before restarting the monitor so returning from pause never
        // leaves two copies of speedRunnable posting themselves.
        speedHandler.removeCallbacks(speedRunnable);
        startSpeedMonitor();
        messageHandler.removeMessages(MessageHandler.HALF_REPEAT_MESSAGE);
        // The 1.5 second progress loop is only restarted when a stream has been prepared; before
        // that there is nothing to show.
        if (prepared) {
            messageHandler.sendEmptyMessage(MessageHandler.HALF_REPEAT_MESSAGE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops every pending playback and data message along with the speed sampler, so no
        // delayed timer touches the views while the activity is paused; onResume restarts only the
        // speed sampler and the progress loop.
        messageHandler.removeMessages(10037);
        messageHandler.removeMessages(10038);
        messageHandler.removeMessages(MessageHandler.START_PLAY_MESSAGE);
        messageHandler.removeMessages(MessageHandler.HALF_REPEAT_MESSAGE);
        messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
        messageHandler.removeMessages(MessageHandler.DELAY_HIDE_PLAYBUTTON);
        messageHandler.removeMessages(MessageHandler.LOAD_REFRESH_MESSAGE);
        messageHandler.removeMessages(MessageHandler.HIDE_MEDIACONTROLLER);
        messageHandler.removeMessages(MessageHandler.HIDE_PROGRESS_MESSAGE);
        messageHandler.removeMessages(MessageHandler.HIDE_TO_FULLSCREEN_MESSAGE);
        messageHandler.removeMessages(6);
        messageHandler.removeMessages(MessageHandler.NEXT_PLAY_MESSAGE);
        messageHandler.removeMessages(MessageHandler.HIDE_PUSH_MESSAGE);
        messageHandler.removeMessages(MessageHandler.PUSH_MESSAGE);
        speedHandler.removeCallbacks(speedRunnable);
        dataHandler.removeMessages(MESSAGE_LOAD_PRO_VALUE);
        dataHandler.removeMessages(MESSAGE_LOAD_NODES_DATA);
        dataHandler.removeMessages(MESSAGE_LOAD_CHANNEL_PRO_VALUE);
        dataHandler.removeMessages(MESSAGE_COMBO_ERROR);

    }

    @Override
    public void showError(String message) {
        // Presenter errors are shown as a toast only in debug builds and are silent otherwise.
        if (TVApplication.isDebug) {
            ToastUtils.showToastWithDuration(message, Toast.LENGTH_SHORT);
        }
    }

    private void syncProgress() {
        // The big seek bar's maximum is set to the duration in milliseconds, so its progress is
        // also in milliseconds; both long values are cast to int before use.
        long current = getCurrentPlayPosition();
        long pro = getPlayDuration();
        int currentProgress = (int) current;
        totalTimeBig.setText(DateUtils.formatMillis((int) pro));
        seekBarBig.setMax((int) pro);
        seekBarBig.setProgress(currentProgress);
        updateProgressLabel((int) pro, currentProgress);
    }

    private void clearPreferences() {
        // Clears the four keys playProgram writes; it runs on create and destroy so exitFullScreen
        // never restores a selection from an earlier session.
        helperSharedPreferences.remove("forShowTitle", TVApplication.getInstance());
        helperSharedPreferences.remove("ChannelTitle", TVApplication.getInstance());
        helperSharedPreferences.remove("DateTitle", TVApplication.getInstance());
        helperSharedPreferences.remove("ChannelPosition", TVApplication.getInstance());
    }

    private void requestFilm() {
        // Passes the stream fields that playProgram has just set.
        this.requestStream(filmId, comboId, groupId, vodId);
    }

    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; months and days are not zero-padded, so
        // single digits stay one character.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        return year + "-" + month + "-" + day;
    }

    private void showClock() {
        // Runs on every HALF_REPEAT_MESSAGE, so after startup the time label uses DateUtils'
        // format rather than getTimeText's.
        String curtime = DateUtils.getCurrentTime();
        timeText.setText(curtime);
    }

    private void hideLoading() {
        Logger.debug("隐藏进度条");
        Logger.debug(loadImage.getVisibility());
        // Both the spinner and the speed label are hidden together, and the animation is stopped
        // even if the image was already gone.
        if (loadImage.getVisibility() == View.VISIBLE) {
            loadImage.setVisibility(View.GONE);
            loadSpeedText.setVisibility(View.GONE);
        }
        if (loadAnimation != null) {
            loadAnimation.stop();
        }
    }


    private void bindListeners() {

        /*频道列表选中事件*/
        channelListView.setOnItemSelectedListener(channelSelectedListener);
        /*回看日期选中事件*/
        dateGridView.setOnItemSelectedListener(dateSelectedListener);
        /*播放节目*/
        programListView.setOnItemClickListener(programClickListener);
        programListView.setOnItemSelectedListener(programSelectedListener);

        /*手动点击放大播放器*/
        videoViewGroup.setOnClickListener(this);
        /*播放器OnComplete回放结束*/
        videoView.setOnCompletionListener(completionListener);
        /*播放器OnError*/
        videoView.setOnErrorListener(errorListener);
        /*播放准备*/
        videoView.setOnPreparedListener(preparedListener);

        // Key handling on the title tabs: DOWN moves focus into the channel list, and RIGHT and
        // LEFT switch between the two channel groups through dataHandler.
        titleGroup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Posted so the focus change happens after the current key event has been
                        // dispatched; the tabs are made unfocusable first so focus cannot bounce
                        // back to them.
                        channelListView.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug(" titleGroupRelativeLayout 按下 取消titleGroupRelativeLayout的焦点,设置channelListView有焦点");
                                titleGroup.setFocusable(false);
                                requestViewFocus(channelListView, true);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        //按右加载华语频道
                        Logger.debug("按右加载华语频道的数据");
                        dataHandler.sendEmptyMessage(MESSAGE_LOAD_CHANNEL_PRO_VALUE);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        //按左加载粤语频道的数据
                        Logger.debug("按左加载粤语频道的数据");
                        dataHandler.sendEmptyMessage(MESSAGE_LOAD_PRO_VALUE);
                    }
                }
                return false;
            }
        });
        // The channel list loads a channel's dates on key release rather than on every selection
        // once firstLoad is over.
        channelListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (fullScreen) {
                    return false;
                }
                int action = event.getAction();
                switch (action) {
                    case KeyEvent.ACTION_UP:
                        // Consumes the key when nothing has been selected yet, so the lookups
                        // below never see a null channel.
                        if (currentChannel == null) return true;
                        // The message is delayed 100 ms and channelSelectedListener removes any
                        // pending one, so holding a key down the list loads only the channel where
                        // the selection stops.
                        if (channelListFocused) {
                            Logger.debug("TITLEINDEX=0 home=" + currentChannel.getName().toString());
                            comboId = currentChannel.getComboId();
                            groupId = currentChannel.getGroupId();
                            currentChannelName = currentChannel.getName();
                            Message msg = new Message();
                            msg.what = MESSAGE_LOAD_NODES_DATA;
                            msg.obj = currentChannel;
                            dataHandler.sendMessageDelayed(msg, 100);
                        }
                        break;
                    case KeyEvent.ACTION_DOWN:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            Logger.debug("channelListView 按下");
                            channelListFocused = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedChannelIndex == 0) {
                            titleGroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    channelListFocused = true;
                                    Logger.debug("按上设置粤语/华语的Layout有焦点 取消channelListView的焦点");
                                    channelListView.setFocusable(false);
                                    requestViewFocus(titleGroup, true);
                                    switch (currentGroupType) {
                                        case 0:
                                            titleGroup.setBackgroundResource(R.mipmap.kind_left_focus_bg);
                                            channelTitleLeft.setTextColor(Color.parseColor("#111111"));
                                            channelTitleRight.setTextColor(Color.WHITE);
                                            channelTitleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w45));
                                            channelTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w37));
                                            break;
                                        case 1:
                                            titleGroup.setBackgroundResource(R.mipmap.kind_right_focus_bg);
                                            channelTitleRight.setTextColor(Color.parseColor("#111111"));
                                            channelTitleLeft.setTextColor(Color.WHITE);
                                            channelTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w45));
                                            channelTitleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w37));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // The row view and its visible child index are saved before focus
                            // moves to the date grid, so DPAD_LEFT from the grid and the video
                            // frame can restore the highlight; with -1 focus stays in the list.
                            selectedChannelItemView = selectedChannelView;
                            selectedChannelPosition = channelListView.indexOfChild(selectedChannelItemView);
                            Logger.debug("按右设置时间的Gridview有焦点" + "channelPosition=" + selectedChannelPosition);
                            if (selectedChannelPosition != -1) {//获取当前选中的频道的ITEM
                                ViewGroup view = (ViewGroup) channelListView.getChildAt(selectedChannelPosition);
                                //设置ITEM为非选中状态
                                view.setBackgroundResource(R.color.gray_dark);

                                requestViewFocus(channelListView, false);
                                channelListView.setNextFocusRightId(R.id.date_view_grid);
                                requestViewFocus(dateGridView, true);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        // The date grid only handles keys outside full screen: LEFT leaves it only from the first
        // date, DOWN goes to the programs and UP to the video frame.
        dateGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (fullScreen) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.debug("dateGridView 按左==" + selectedDateIndex);
                        if (selectedDateIndex == 0) {
                            requestViewFocus(channelListView, true);
                            requestViewFocus(dateGridView, false);
                            // Cleared so the key release that follows focus moving into the
                            // channel list does not reload dates; DOWN, or UP on the first row,
                            // set it back.
                            channelListFocused = false;
                            selectedChannelPosition = channelListView.indexOfChild(selectedChannelItemView);
                            Logger.debug("设置节目单有焦点,取消时间GridView的焦点" + "channelPosition==" + selectedChannelPosition);
                            if (selectedChannelPosition != -1) {
                                ViewGroup view = (ViewGroup) channelListView.getChildAt(selectedChannelPosition);
                                view.setBackgroundResource(R.drawable.back_channel_item_focus);
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug("dateGridView 按下");
                        // Uses selectedDateIndex as a child index, which names the right row only
                        // while the grid's first visible child is item 0; the date keeps a
                        // highlight background while focus goes to the programs.
                        if (selectedDateIndex != -1) {
                            int index = selectedDateIndex;
                            Logger.debug(index);
                            View view = dateGridView.getChildAt(selectedDateIndex);
                            TextView textView = (TextView) view.findViewById(R.id.tv_back_name);
                            dateGridView.setFocusable(false);
                            Logger.debug("设置节目列表有焦点");
                            requestViewFocus(programListView, true);
                            textView.setBackgroundResource(R.mipmap.date_item_focus);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.debug("按上设置小的播放界面有焦点");
                        requestViewFocus(videoViewGroup, true);
                        dateGridView.setFocusable(false);
                    }
                }
                return false;
            }
        });


        // The program list sends focus back to the date grid on UP from the top row, on LEFT and
        // on RIGHT, each time restoring the date highlight from selectedDateView when set or
        // selectedDateIndex otherwise.
        programListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (fullScreen) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug("programListView 按下");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (programIndex == 0) {
                            requestViewFocus(programListView, false);
                            requestViewFocus(dateGridView, true);
                            if (selectedDateView == null) {
                                selectedDatePosition = selectedDateIndex;
                            } else {
                                selectedDatePosition = dateGridView.indexOfChild(selectedDateView);
                            }
                            Logger.debug("按上设置时间的GridView的有焦点datePosition==" + selectedDatePosition);
                            if (selectedDatePosition != -1) {
                                View view = dateGridView.getChildAt(selectedDatePosition);
                                TextView textView = (TextView) view.findViewById(R.id.tv_back_name);
                                textView.setBackgroundResource(R.drawable.loveback_dategridview_selecter);
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        requestViewFocus(programListView, false);
                        requestViewFocus(dateGridView, true);
                        if (selectedDateView == null) {
                            selectedDatePosition = selectedDateIndex;
                        } else {
                            selectedDatePosition = dateGridView.indexOfChild(selectedDateView);
                        }
                        Logger.debug("按上设置时间的GridView的有焦点datePosition==" + selectedDatePosition);
                        if (selectedDatePosition != -1) {
                            View view = dateGridView.getChildAt(selectedDatePosition);
                            TextView textView = (TextView) view.findViewById(R.id.tv_back_name);
                            textView.setBackgroundResource(R.drawable.loveback_dategridview_selecter);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.debug("按右设置时间的GridView 有焦点");
                        requestViewFocus(dateGridView, true);
                        // RIGHT also moves the grid selection one date further; that selection
                        // goes through dateSelectedListener, which loads that date's programs.
                        dateGridView.setSelection(selectedDateIndex + 1);
                        programListView.setFocusable(false);
                        if (selectedDateView == null) {
                            selectedDatePosition = selectedDateIndex;
                        } else {
                            selectedDatePosition = dateGridView.indexOfChild(selectedDateView);
                        }
                        if (selectedDatePosition != -1) {
                            View view = dateGridView.getChildAt(selectedDatePosition);
                            TextView textView = (TextView) view.findViewById(R.id.tv_back_name);
                            textView.setBackgroundResource(R.drawable.loveback_dategridview_selecter);
                        }
                    }
                }
                return false;
            }
        });

        // The video frame forwards DOWN to the date grid and LEFT to the channel list, restoring
        // the saved channel row's highlight on LEFT.
        videoViewGroup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.debug("vvGroupV按右");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug(" vvGroupV 按下 取消vvGroupV的焦点,设置dateGridView有焦点");
                        videoViewGroup.setFocusable(false);
                        requestViewFocus(dateGridView, true);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.debug("vvGroupV按上");
                        requestViewFocus(videoViewGroup, true);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.debug(" vvGroupV 按左 取消vvGroupV的焦点,设置channelListView有焦点");
                        videoViewGroup.setFocusable(false);
                        requestViewFocus(channelListView, true);
                        selectedChannelPosition = channelListView.indexOfChild(selectedChannelItemView);
                        if (selectedChannelPosition != -1) {
                            ViewGroup view = (ViewGroup) channelListView.getChildAt(selectedChannelPosition);
                            view.setBackgroundResource(R.drawable.back_channel_item_focus);
                        }
                    }
                }
                return false;
            }
        });
        // Focus changes on the tabs and video frame go to onFocusChange; only the video frame case
        // acts.
        titleGroup.setOnFocusChangeListener(this);
        videoViewGroup.setOnFocusChangeListener(this);
    }

    /*初始化数据*/
    private void initData() {
        // the presenter registers itself with this view through setPresenter
        new BackPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);

        // Must follow the presenter's creation, because handleComboData calls
        // presenter.requestTime, and presenter is only set once the constructor above has called
        // setPresenter.
        loadComboList(userBean);
        handlePush(pushBean);
        if (installAppUrl != null) {
            Logger.debug("installApp=" + installAppUrl);
            // The download runs on its own thread; UpdateCallback moves its progress and install
            // steps back to the UI thread.
            new UpdateDownloadThread(installAppUrl).start();
        }

        startSpeedMonitor();
        updateClock();

        //初始化设置播放的节目信息
        helperSharedPreferences.put("forShowTitle", "", TVApplication.getInstance());
    }


    private void bindViews() {
        // Looks up every view once; several are only local variables here, and the two seek bars
        // start with a maximum of 1000 until syncProgress sets the real duration.
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        updateProgressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        updateProgressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        loadText = (TextView) findViewById(R.id.loadtext);
        TextView errorText = (TextView) findViewById(R.id.tv_error);
        channelInfoLayout = (LinearLayout) findViewById(R.id.ll_channerl_info);
        verText = (TextView) findViewById(R.id.ver_v);
        verText.setVisibility(View.GONE);
        TextView curSeekText = (TextView) findViewById(R.id.cur_seek_v);
        imageSelector = (ImageSelecter) findViewById(R.id.imgselecter);
        playOverText = (TextView) findViewById(R.id.play_over_v);
        littleImage = (ImageView) findViewById(R.id.little_img);
        channelTitleLeft = (TextView) findViewById(R.id.chal_list_title_left);
        channelTitleRight = (TextView) findViewById(R.id.chal_list_title_right);
        titleGroup = (RelativeLayout) findViewById(R.id.chal_list_title_group);
        playBtnGroup = (RelativeLayout) findViewById(R.id.play_btn_group_v);
        TextView playBtnText = (TextView) findViewById(R.id.play_btn_text_v);
        bottomRightGroup = (FrameLayout) findViewById(R.id.bottom_right_group);
        TextView chalInfoText = (TextView) findViewById(R.id.chal_info_v);
        loadGroup = (RelativeLayout) findViewById(R.id.load_group_v);
        loadSpeedText = (TextView) findViewById(R.id.load_speed);
        loadImage = (ImageView) findViewById(R.id.load_img);
        // The load image's drawable must be an AnimationDrawable in the layout, or this cast
        // throws ClassCastException.
        loadAnimation = (AnimationDrawable) loadImage.getDrawable();
        LinearLayout showTopLayout = (LinearLayout) findViewById(R.id.showtop);
        MarqueeText upMessage = (MarqueeText) findViewById(R.id.upmessage);
        ImageView wifiIcon = (ImageView) findViewById(R.id.main_page_wifi);
        timeText = (TextView) findViewById(R.id.main_page_time);
        dateText = (TextView) findViewById(R.id.main_page_date);
        playBtnImage = (ImageView) findViewById(R.id.play_btn_v);
        mediaControllerBig = (RelativeLayout) findViewById(R.id.media_controller_big_v);
        totalTimeBig = (TextView) findViewById(R.id.total_play_time_big_v);
        curTimeBig = (TextView) findViewById(R.id.cur_play_time_big_v);
        progressSpeedBig = (TextView) findViewById(R.id.progress_speed_big);
        seekBarBig = (SeekBar) findViewById(R.id.seekbar_big_v);
        seekBarBig.setMax(1000);
        curProgressBig = (TextView) findViewById(R.id.progress_cur_play_big_v);
        RelativeLayout mediaControllerSmall = (RelativeLayout) findViewById(R.id.media_controller_v);
        TextView progressSpeedSmall = (TextView) findViewById(R.id.progress_speed);
        seekBarSmall = (SeekBar) findViewById(R.id.seekbar_v);
        seekBarSmall.setMax(1000);
        TextView totalTimeSmall = (TextView) findViewById(R.id.total_play_time_v);
        TextView curTimeSmall = (TextView) findViewById(R.id.cur_play_time_v);
        TextView devInfoText = (TextView) findViewById(R.id.dev_info_v);
        videoViewGroup = (FrameLayout) findViewById(R.id.video_view_group);
        videoView = (IVideoView) findViewById(R.id.video_view);
        titleText = (TextView) findViewById(R.id.main_page_title);
        currentChannelText = (TextView) findViewById(R.id.cur_chal_v);
        currentPlayText = (TextView) findViewById(R.id.cur_play_v);
        videoViewGroup.setBackgroundResource(R.drawable.loveback_start);
        loadText.setVisibility(View.GONE);
        //初始化时间GridView列表
        dateGridView = (GridViewTV) findViewById(R.id.date_view_grid);
        try {
            // Shows the app name with the installed versionName; a failed package lookup leaves
            // the title as laid out.
            PackageInfo pi = TVApplication.getInstance().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            titleText.setText(getString(R.string.app_name) + " V" + pi.versionName);
            Logger.debug("versionName=" + pi.versionName + "versioncode=" + pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //初始化频道列表
        channelListView = (ListView) findViewById(R.id.left_chal_list_view);
        //初始化播放列表
        programListView = (ListView) findViewById(R.id.right_chal_list_v);
        channelTabLeft = (TextView) findViewById(R.id.tv_channel);
        playTab = (TextView) findViewById(R.id.tv_play_v);

        // Sets the small-window layout before any playback, then gives the channel list focus
        // three seconds later.
        exitFullScreen();
        channelListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestViewFocus(channelListView, true);
            }
        }, 3000);
        // AppStorage.loadConf supplies the MAC sent in switch commands; requestStream reads the
        // same call again as the key for the signature.
        macAddress = AppStorage.loadConf();
        Logger.debug("mac=" + macAddress);
    }

    /*播放器的暂停/播放切换*/
    private void togglePlayback() {
        // Pausing shows the paused icon and keeps the controller up by cancelling its hide timer;
        // HIDE_PROGRESS_MESSAGE makes the big controller visible in full screen. Resuming shows
        // the play icon and hides the icon after 2 s and the controller after 5 s.
        if (videoView.isPlaying()) {
            videoView.pause();
            playBtnGroup.setVisibility(View.VISIBLE);
            playBtnImage.setVisibility(View.VISIBLE);
            playBtnImage.setImageResource(R.mipmap.pause_btn);
            messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
            messageHandler.sendEmptyMessage(MessageHandler.HIDE_PROGRESS_MESSAGE);
            System.out.println("---------暂停-----------");
        } else {
            System.out.println("---------播放-----------");
            videoView.start();
            playBtnGroup.setVisibility(View.VISIBLE);
            playBtnImage.setVisibility(View.VISIBLE);
            playBtnImage.setImageResource(R.mipmap.play_btn);
            messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
            messageHandler.sendEmptyMessageDelayed(MessageHandler.DELAY_HIDE_MEDIACONTROLLER, 5000);
            messageHandler.removeMessages(MessageHandler.DELAY_HIDE_PLAYBUTTON);
            messageHandler.sendEmptyMessageDelayed(MessageHandler.DELAY_HIDE_PLAYBUTTON, 2000);
        }
    }

    /*全屏*/
    private void enterFullScreen() {
        // Stretches the video frame to the whole parent, enlarges the spinner and hides the info
        // panel and bottom-right group; the program list loses focusability so DPAD keys reach
        // onKeyDown.
        Logger.debug("scaleVideoLayoutLarge 设置播放器全屏");
        imageSelector.setVisibility(View.GONE);
        fullScreen = true;
        programListView.setFocusable(false);
        Resources resources = TVApplication.getAppResources();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoViewGroup.setLayoutParams(params);
        videoViewGroup.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) resources.getDimension(R.dimen.w135), (int) resources.getDimension(R.dimen.w135));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_TOP);
        loadImage.setLayoutParams(lp);
        if (!videoView.isPlaying()) {
            videoViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("mVideoView.isPlaying()=" + videoView.isPlaying());
                    if (videoView.isPlaying()) {
                    } else {
                    }
                }
            });
        }
        channelInfoLayout.setVisibility(View.INVISIBLE);
        bottomRightGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * 小屏
     */
    private void exitFullScreen() {
        // Returns to the small window and then restores the browsing state from the preferences
        // playProgram wrote: the channel row, the pending date index, and after one second the
        // program row. If the played channel differs from the one being browsed, its dates are
        // reloaded so the lists match what is playing.
        fullScreen = false;
        Resources resources = TVApplication.getAppResources();
        int width = (int) resources.getDimension(R.dimen.w754);
        int height = (int) resources.getDimension(R.dimen.h425);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins((int) resources.getDimension(R.dimen.w675), (int) resources.getDimension(R.dimen.h195), 0, 0);
        videoViewGroup.setLayoutParams(params);
        if (!videoView.isPlaying()) {
            videoViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("mVideoView.isPlaying()=" + videoView.isPlaying());
                    if (videoView.isPlaying()) {
                    } else {
                    }
                }
            });
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) resources.getDimension(R.dimen.w67), (int) resources.getDimension(R.dimen.w67));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_TOP);
        loadImage.setLayoutParams(lp);
        channelInfoLayout.setVisibility(View.VISIBLE);
        bottomRightGroup.setVisibility(View.VISIBLE);
        mediaControllerBig.setVisibility(View.GONE);
        if (channelAdapter!=null){
            channelAdapter.notifyDataSetChanged();
        }
        if (dateAdapter!=null){
            dateAdapter.notifyDataSetChanged();
        }

        // "ChannelPosition" holds a visible-child index from indexOfChild, used here as an adapter
        // position for setSelection.
        int channelId = helperSharedPreferences.getInt("ChannelPosition", TVApplication.getInstance());
        channelListView.setSelection(channelId);

        pendingDateIndex = helperSharedPreferences.getInt("DateTitle", TVApplication.getInstance());
        requestViewFocus(programListView, true);
        // Applied a second later, after the focus request posted just above has run.
        programListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                programListView.setSelection(selectedProgramIndex);
            }
        }, 1000);

        // Without historyChannel nothing has been played, so there is no channel to bring back.
        if (historyChannel == null) {
            return;
        }
        int historyChannelId = helperSharedPreferences.getInt("ChannelTitle", TVApplication.getInstance());
        Logger.debug("channelId =" + historyChannelId + ",historyChannel.getId()=" + historyChannel.getCId());
        //加载界面播放的日期的选中
        selectedDateView = historyDateTitleItemV;
        Logger.debug("按上设置时间的GridView的有焦点datePosition==" + selectedDateIndex + ",historyDateTitleItemV=" + historyDateTitleItemV);
        // The browsed channel is already the one playing, so its dates are loaded and the pending
        // date index is dropped.
        if (historyChannelId == currentChannel.getCId()) {
            pendingDateIndex = -1;
            return;
        }
        // A reload is only sent after the first auto-play, which sets firstLoad to false.
        if (!firstLoad) {
            currentChannel = historyChannel;
            comboId = currentChannel.getComboId();
            groupId = currentChannel.getGroupId();
            currentChannelName = currentChannel.getName();
            Message msg = new Message();
            msg.what = MESSAGE_LOAD_NODES_DATA;
            msg.obj = currentChannel;
            dataHandler.sendMessage(msg);
        }
    }

    /**
     * 显示加载进度条
     */
    private void showLoading() {
        Logger.debug("显示进度条");
        // The speed label is shown alongside the spinner so loading progress has a rate beside it.
        if (loadImage.getVisibility() == View.GONE) {
            loadImage.setVisibility(View.VISIBLE);
            loadSpeedText.setVisibility(View.VISIBLE);
        }
        if (loadAnimation != null) {
            loadAnimation.start();
        }
    }

    /**
     * Gathers the switch-channel parameters: username and playkey come from the "feature" and
     * "comm_token" preferences, server from fipsBean as ip:port, and columnid pairs 100 with
     * comboId, so comboId 7 gives "100:7". fipsBean must have been set by handleComboData before
     * this runs.
     */
    private void sendSwitchCommand() {
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());


        Map<String, String> params = new HashMap<>();
        params.put("filmid", filmId);
        params.put("cmd", "switch_chan");
        params.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        params.put("link", "");
        params.put("mac", getMacAddress());
        params.put("playkey", comm_token);
        params.put("username", feature);
        params.put("channelid", comboId + "");
        params.put("columnid", "100" + ":" + comboId);
        params.put("vodid", vodId + "");
        params.put("key", key);
        new SwitchChannelTask(params).execute();
    }

    private void playLocalStream() {
        String path = "http://" + "127.0.0.1" + ":" + 9906 + "/" + filmId
                + ".ts";
        Logger.debug(path);
        videoView.setVideoPath(path);
        videoView.start();
        Logger.debug("current:" + currentPosition);
    }

    public long getCurrentPlayPosition() {
        return videoView.getCurrentPosition();
    }

    public long getPlayDuration() {
        // Falls back to defaultDuration when the player reports -1.
        return videoView.getDuration() == -1 ? this.defaultDuration : videoView
                .getDuration();
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getTimeText() {
        // Builds "hh:mm Am|Pm": when 24-hour format is off, 13:05 becomes "01:05 Pm" and 00:07
        // becomes "12:07 Am", while 12:30 stays 12 because only hours above 12 are reduced. The
        // suffix comes from Calendar.AM_PM (0 is AM) and is added in either format.
        Calendar localCalendar = Calendar.getInstance();
        int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
        int min = localCalendar.get(Calendar.MINUTE);
        String timeMsg = null;
        is24Hour = DateFormat.is24HourFormat(this);
        if (!is24Hour && hour > 12) {
            hour -= 12;
        } else if (!is24Hour && hour == 0) {
            hour = 12;
        }
        if (hour >= 10) {
            timeMsg = Integer.toString(hour);
        } else {
            timeMsg = "0" + Integer.toString(hour);
        }
        timeMsg = timeMsg + ":";
        if (min >= 10) {
            timeMsg = timeMsg + Integer.toString(min);
        } else {
            timeMsg = timeMsg + "0" + Integer.toString(min);
        }
        if (localCalendar.get(Calendar.AM_PM) == 0) {
            return timeMsg + " Am";
        } else {
            return timeMsg + " Pm";
        }
    }

    public void startSpeedMonitor() {
        // Takes the first byte and time sample now so the first run 1.5 s later has a baseline to
        // compare with.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
        speedHandler.postDelayed(speedRunnable, 1500);
    }


    public void updateClock() {
        // Called once from initData; later time updates come from showClock.
        timeText.setText(getTimeText());
        dateText.setText(getCurrentDate());
    }

    /**
     * 计算播放的时间
     */
    private void adjustSeek(int seek) {
        // Previews a seek without moving the player: the base position is read once per series,
        // each call adds to the offset and the bar shows base plus offset. Removing
        // HALF_REPEAT_MESSAGE keeps the refresh loop from overwriting the preview, and each call
        // pushes the 2 s commit timer back, so only the last press commits.
        bufferingEnabled = false;
        playbackStarted = false;
        messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
        messageHandler.sendEmptyMessage(MessageHandler.HIDE_PROGRESS_MESSAGE);
        if (seekBaseNeeded) {
            seekBasePosition = (int) getCurrentPlayPosition();
            seekBaseNeeded = false;
        }
        seekOffset += seek;
        int adjustStartTime = seekBasePosition + seekOffset;
        int duration = (int) getPlayDuration();
        seekBarBig.setMax(duration);
        seekBarBig.setProgress(adjustStartTime);
        updateProgressLabel(duration, adjustStartTime);
        messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
        messageHandler.removeMessages(MessageHandler.HALF_REPEAT_MESSAGE);
        messageHandler.removeMessages(MessageHandler.HIDE_MEDIACONTROLLER);
        messageHandler.sendEmptyMessageDelayed(MessageHandler.HIDE_MEDIACONTROLLER, 2000);
    }

    private void commitSeek(int seek) {
        // The base plus the accumulated offset is passed to seekTo as is, so 60000 with an offset
        // of -26000 seeks to 34000.
        int position = seekBasePosition + seek;
        Logger.debug("seek:" + position + ",getCurrent:" + getCurrentPlayPosition() + ",mVideoView.getDuration:" + videoView.getDuration() + ",getBufferPercentage:" + videoView.getBufferPercentage());
        showLoading();
        videoView.seekTo(position);
        // On a paused player the seek finishes without buffering events, so the spinner is hidden
        // here and playbackStarted is set directly; otherwise infoListener does both when
        // buffering ends.
        if (!videoView.isPlaying()) {
            Logger.debug("暂停");
            hideLoading();
            Logger.debug("hideLoadProgressBar");
            playbackStarted = true;
            playBtnImage.setImageResource(R.mipmap.pause_btn);
            messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
            messageHandler.sendEmptyMessageDelayed(MessageHandler.DELAY_HIDE_MEDIACONTROLLER, 5000);
            messageHandler.removeMessages(MessageHandler.DELAY_HIDE_PLAYBUTTON);
        } else {
            messageHandler.removeMessages(MessageHandler.DELAY_HIDE_PLAYBUTTON);
            messageHandler.sendEmptyMessageDelayed(MessageHandler.DELAY_HIDE_PLAYBUTTON, 2000);
        }
        messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
        messageHandler.sendEmptyMessageDelayed(MessageHandler.DELAY_HIDE_MEDIACONTROLLER, 5000);
        // Resets the preview state after syncing the bar, then restarts the 1.5 s refresh loop
        // that adjustSeek stopped.
        syncProgress();
        seekBaseNeeded = true;
        messageHandler.sendEmptyMessage(MessageHandler.HALF_REPEAT_MESSAGE);
        seekOffset = 0;
    }

    private void setProgramList(List<SingleSet> sets) {

        // A new adapter is built on every call, empty or not, so the highlighted row always starts
        // from the adapter's default; sets must not be null.
        if (sets.size() > 0) {
            programAdapter = new ProgramGridAdapter(sets);
            programListView.setAdapter(programAdapter);
        } else {
            programAdapter = new ProgramGridAdapter(new ArrayList<SingleSet>());
            programListView.setAdapter(programAdapter);
        }
    }

    private void handleUserInfo(final UserBean user) {
        if (user != null) {
            Logger.debug("-------------" + user.toString());
            // Codes "1301" and "1302" are only logged; "1303", or "2000" with an empty user-data
            // list, shows the recharge dialog, and "2000" with data stores the user in
            // UserManager.
            if (user.getCode() != null) {
                if (user.getCode().equals("1301")) {
                    Logger.debug("用户数据获取错误");
                } else if (user.getCode().equals("1302")) {
                    Logger.debug("设备令牌错误");
                } else if (user.getCode().equals("1303")) {
                    showRechargeDialog(TVApplication.getInstance(), 0);
                } else if (user.getCode().equals("2000")) {
                    Logger.debug("-------------获取成功");
                    List<UserDataBean> userData = user.getUserData();
                    if (userData.size() == 0) {
                        showRechargeDialog(TVApplication.getInstance(), 0);
                        return;
                    }
                    Logger.debug("userDate=" + userData.get(0).getComboType());
                    Logger.debug("UserTime=" + user.getUserData().get(0).getUserTime());
                    UserManager.getInstance().setUser(user);
                }
            }
        }
    }


    private void updateProgressLabel(int progress, int seek) {
        // Writes the seek position in the second argument to the current-time label; the first
        // argument is the duration in milliseconds.
        curTimeBig.setText(DateUtils.formatMillis(seek));
        int max_progress = seekBarBig.getProgress();
        if (progress > 0) {
            int x = (int) seekBarBig.getX() + seekBarBig.getWidth();
            int y = max_progress * 100 / progress;
        }
    }


    public void onUserDataParsed(UserDataBean user) {

    }

    private void showNotice(String msg) {
        // A non-cancelable dialog with only a confirm button, used for push messages of types 0, 2
        // and 3.
        BurnDialog dialog = new BurnDialog(context);
        dialog.setText(R.string.system_notification).setContentMessage(msg).setPositiveButton(R.string.confirm).build().setCancelable(false).show();
    }

    public void requestViewFocus(final View view, final boolean isFocuse) {
        // Applied in a posted runnable, so the change happens after the current key event; calls
        // made in a row run in order, so (list, true) followed by (grid, false) ends with the grid
        // unfocusable. false clears both key and touch focusability.
        if (view == null) {
            return;
        }
        view.post(() -> {
            view.setFocusable(isFocuse);
            view.setFocusableInTouchMode(isFocuse);

            if (isFocuse) {
                view.requestFocus();
            }
        });
    }

    private void loadComboList(UserBean userBean) {
        // Reset to empty first so showConchGroup accepts the first non-empty group from any combo.
        channelGroups = new ArrayList<ChannelGroup>();
        if (userBean.getUserData() == null) {
            Logger.debug("----------------->>获取节目列表失败！！！");
            return;
        }
        // Every combo is passed on, but only combos of type 2 start a request and only the first
        // answer that yields groups is kept.
        for (UserDataBean userDataBean : userBean.getUserData()) {
            Logger.debug("-=--=-=---=-===:" + userDataBean.getComboName());
            handleComboData(userDataBean);
        }
    }

    @Override
    public void showConchGroup(ConchGroup conchGroup) {
        if (conchGroup == null) {
            return;
        }
        // Later ConchGroups are ignored once channelGroups holds entries; a null group list shows
        // a "no data" toast and stops, otherwise the left group is shown through dataHandler.
        if (channelGroups == null || channelGroups.size() == 0) {
            Logger.debug("套餐1");
            channelGroups = conchGroup.getChannelGroupList();
            Logger.info("-=-=-=-==-=--=-=-=" + "channelGroupLists:" + channelGroups);
            if (channelGroups == null) {
                ToastUtils.showToastWithDuration("还没有回看数据", Toast.LENGTH_SHORT);
                return;
            }
            dataHandler.sendEmptyMessage(MESSAGE_LOAD_PRO_VALUE);
        }
    }


    private void handleComboData(final UserDataBean userDataBean) {
        Logger.info("-=-=-----=-=-=-=-=----=-" + "userDataBean:" + userDataBean.toString());
        // Only combos of type 2 are handled. The combo's first fips entry is used when it has one,
        // else the first global entry, which must then exist in the user data.
        if (userDataBean.getComboType() == 2) {
            onUserDataParsed(userDataBean);
            List<FipsBean> fList = userDataBean.getFips();
            Logger.info("-=---==-=--==-=" + "getComboId:" + userDataBean.getComboId());

            if (fList != null && !fList.isEmpty()) {
                fipsBean = fList.get(0);
                Logger.debug("套餐：fips");
            } else {
                fipsBean = userBean.getFips().get(0);
                Logger.debug("全局：fips");
            }
            // Each combo fetches the time first and passes that response on to loadConchGroup.
            presenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse handleJsonResponse) {
                    presenter.loadConchGroup(handleJsonResponse, userDataBean.getComboId());
                }
            });

        }
    }

    @Override
    public void showBackGroup(BackGroup backGroup) {
        if (backGroup == null) {
            return;
        }
        // Builds the date grid for a channel, picks the date to show (the pending one, else row
        // 0), fills the program list and, only for the first channel row on the first load,
        // auto-plays the first program.
        dateTitles = new ArrayList<>();
        dateGroups = backGroup.getList();
        if (dateGroups == null) {
            return;
        }
        // Reverses the list object returned by backGroup in place, so server order [A, B, C]
        // becomes [C, B, A] and row 0 shows C.
        Collections.reverse(dateGroups);
        int i = 0;
        while (dateGroups.size() > i) {
            dateTitles.add(dateGroups.get(i).getDate());
            i = i + 1;
        }
        setDateAdapter(dateTitles);
        if (dateGroups.isEmpty()) {
            return;
        }

        // The pending index from "DateTitle" must be within the new list's size, or get throws
        // IndexOutOfBoundsException.
        if (pendingDateIndex != -1) {
            currentSets = dateGroups.get(pendingDateIndex).getChildren();
            selectedDateIndex = pendingDateIndex;
        } else {
            currentSets = dateGroups.get(0).getChildren();
            selectedDateIndex = 0;
        }

        if (currentSets == null) {
            return;
        }
        setProgramList(currentSets);
        // Auto-play happens once: firstLoad is cleared here and playback starts with the first
        // program of the chosen date, which also becomes playingSets.
        if (selectedChannelIndex == 0 && firstLoad && !currentSets.isEmpty()) {
            firstLoad = false;
            selectedProgramIndex = 0;
            playingSets = currentSets;
            playProgram(currentSets.get(0));
        }
    }

    private void setDateAdapter(List<String> list) {
        // The adapter also receives the current channel, so currentChannel should be set before
        // dates load.
        dateAdapter = new DateGridAdapter(list, currentChannel);
        dateGridView.setAdapter(dateAdapter);
    }

    public void handlePush(PushBean pushBean) {
        Logger.debug("推送=" + pushBean);
        /**
         * 将info的lits解析,遍历mstlits中每个对象
         *   拿到MsgTypeBean中的type和msg
         *   对type处理,msg需弹窗
         */
        if (pushBean != null) {
            // Only code 2000 is processed; each entry of msglits, which must not be null then, is
            // dispatched in order.
            if (pushBean.getCode() == 2000) {
                Logger.debug("推送成功");
                Logger.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean bean : msglits) {
                    Logger.debug("msglits:" + msglits.toString());
                    dispatchPush(bean);
                }
            } else {
                Logger.debug("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    private void dispatchPush(MsgTypeBean typeBean) {
        if (typeBean == null) {
            return;
        }
        // Types 0, 2 and 3 open a notice dialog, type 1 goes to the scrolling message bar, and any
        // other type is ignored.
        int type = typeBean.getType();
        if (type == 0) {
            showNotice(typeBean.getMsg());
        } else if (type == 1) {
            sendPushMessage(typeBean);
        } else if (type == 2) {
            showNotice(typeBean.getMsg());
        } else if (type == 3) {
            showNotice(typeBean.getMsg());
        }
    }

    private void sendPushMessage(MsgTypeBean bean) {
        Logger.debug("--------msgTypeBean-------");
        // The text goes through messageHandler so the bar is updated on the main thread and its
        // timed hiding is scheduled in the same place.
        Message msg = new Message();
        msg.what = MessageHandler.PUSH_MESSAGE;
        msg.obj = bean.getMsg();
        messageHandler.sendMessage(msg);
    }

    @Override
    public void setPresenter(BackPresenter presenter) {
        // Guava's checkNotNull throws NullPointerException on a null presenter, so a failed hookup
        // shows at once rather than at the first request.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    private void setChannelAdapter(List<Channel> channels) {
        // A null list leaves the old adapter in place; otherwise a new adapter replaces it and the
        // loading dialog is dismissed.
        if (channels==null){
            return;
        }
        channelAdapter = new ChannelListAdapter(context, channels, -1);
        channelListView.setAdapter(channelAdapter);
        dismissLoadingDialog();
    }


    private void playProgram(SingleSet singleSet) {
        // Starts a program: the video view is revealed on first use, the choice is saved to
        // preferences for exitFullScreen and the replay check, the adapters are refreshed, and the
        // stream is requested. programAdapter and currentChannel must already be set.
        if (!videoView.isShown()) {
            Logger.debug("mVideoView.isShown()=" + videoView.isShown());
            videoView.setVisibility(View.VISIBLE);
            littleImage.setVisibility(View.GONE);
            littleImage.setVisibility(View.GONE);
            loadGroup.setVisibility(View.VISIBLE);
        }
        // "forShowTitle" holds the film being played so a second click on it goes full screen
        // instead of restarting it; -1 indexes are stored as 0.
        helperSharedPreferences.put("forShowTitle", singleSet.getFilmId(), TVApplication.getInstance());
        helperSharedPreferences.put("ChannelTitle", currentChannel.getCId(), TVApplication.getInstance());
        helperSharedPreferences.put("ChannelPosition", selectedChannelPosition == -1 ? 0 : selectedChannelPosition, TVApplication.getInstance());
        helperSharedPreferences.put("DateTitle", selectedDateIndex == -1 ? 0 : selectedDateIndex, TVApplication.getInstance());

        // Records what is playing now, for exitFullScreen to return to.
        historyChannel = currentChannel;
        historyDateTitleItemV = selectedDateView;

        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        if (dateAdapter != null) {
            dateAdapter.notifyDataSetChanged();
        }

        programAdapter.setSelectedIndex(selectedProgramIndex);
        programAdapter.notifyDataSetChanged();
        showLoading();

        Logger.debug("nowChannel=" + currentChannelName);
        Logger.debug("nowShow=" + currentShowName);
        channelTabLeft.setVisibility(View.VISIBLE);
        playTab.setVisibility(View.VISIBLE);
        currentShowName = singleSet.getName();
        currentPlayText.setText(currentShowName);
        currentChannelText.setText(currentChannelName);
        // filmId and vodId must be set before requestFilm, which reads these fields.
        filmId = singleSet.getFilmId();
        vodId = singleSet.getChannelId();
        requestFilm();
    }

    private void requestStream(String mFilmid, int comboId, int channelGroudId, int id) {
        Logger.debug("调用Fcvs");
        Logger.debug("mFilmid" + filmId + ",comboId" + comboId + ",channelGroudId=" + channelGroudId + ",id=" + id);
        // The signature is built from the stored conf string, the film id, the combo id, the
        // constant 100 (also used in columnid) and the vod id; key is set before sendSwitchCommand
        // reads it.
        String apkKey = AppStorage.loadConf();
        SignatureBuilder builder = new SignatureBuilder();
        key = builder.buildSignature(apkKey, mFilmid, comboId, 100, id);
        //发送时移指令
        sendSwitchCommand();
    }

    private void showFocusFrame(View target, int frameRes, int widthExtra, int heightExtra, int leftOffset, int topOffset) {
        // Sizes the frame from the target's on-screen rectangle. Example: a rect from (100, 50) to
        // (500, 300) is 400x250; with extras of 160 it becomes 560x410 and with offsets of 80 it
        // is placed at (20, -30).
        imageSelector.cancelAnimation();
        if (target == null) {
            return;
        }
        if (imageSelector == null) {
            return;
        }
        if (imageSelector.getVisibility() == View.GONE) {
            imageSelector.setVisibility(View.VISIBLE);
        }
        imageSelector.setImageResource(frameRes);

        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);

        int setWidth = rect.right - rect.left;
        int setHeight = rect.bottom - rect.top;

        setWidth = setWidth + widthExtra;
        setHeight = setHeight + heightExtra;

        int xPos = rect.left - leftOffset;
        int yPos = rect.top - topOffset;
        imageSelector.animateTo(xPos, yPos, setWidth, setHeight);
        imageSelector.bringToFront();
        Logger.info("xPos = " + xPos + " yPos = " + yPos + " setWidth = " + setWidth + " setHeight = " + setHeight);
    }


    /**
     * While true, key release in the channel list loads the selected channel's dates.
     */
    private boolean channelListFocused = true;

    private boolean is24Hour;

    /**
     * Sends the switch command to the local server on a background thread; the map comes through
     * the constructor, and execute is called with no arguments.
     */
    class SwitchChannelTask extends AsyncTask<String, Integer, Boolean> {

        private Map<String, String> params = null;

        public SwitchChannelTask(Map<String, String> params) {
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {

            ConnectionChecker checker = new ConnectionChecker();
            // The query carries cmd, id, server and link, then packs mac, playkey, username,
            // channelid, columnid, vodid and key into the userid value separated by '$'; values
            // are concatenated as they are, without encoding.
            String commandString = "http://" + "127.0.0.1" + ":" + 9906
                    + "/cmd.xml" + "?" + "cmd=" + this.params.get("cmd") + "&"
                    + "id=" + this.params.get("filmid") + "&" + "server="
                    + this.params.get("server") + "&" + "link="
                    + this.params.get("link") + "&" + "userid=" + "$" + "mac="
                    + this.params.get("mac") + "$" + "playkey="
                    + this.params.get("playkey") + "$username="
                    + this.params.get("username") + "$channelid="
                    + this.params.get("channelid") + "$columnid="
                    + this.params.get("columnid") + "$vodid="
                    + this.params.get("vodid") + "$key="
                    + this.params.get("key");

            Logger.debug("cmd=" + this.params.get("cmd") + ",id=" + this.params.get("filmid"));
            return checker.checkUrl(commandString);
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Only a true result starts playback through START_PLAY_MESSAGE; false leaves the
            // screen as it is with the spinner still shown.
            if (result) {
                Logger.debug("--------------拉流成功开始播放------------------------");
                messageHandler.sendEmptyMessage(MessageHandler.START_PLAY_MESSAGE);
            }
        }

    }

    /**
     * Static so it holds no implicit reference to the activity; the WeakReference lets the
     * activity be collected while delayed messages are pending, and handleMessage returns once it
     * is gone.
     */
    public static class MessageHandler extends Handler {

        /**
         * Every code in this handler has its own value; the LOAD_REFRESH, PUSH and HIDE_PUSH codes
         * are also cleared in onPause.
         */
        public static final int START_PLAY_MESSAGE = 0x0001;
        public static final int HALF_REPEAT_MESSAGE = 0x0002;

        private static final int DELAY_HIDE_MEDIACONTROLLER = 1000;
        private static final int DELAY_HIDE_PLAYBUTTON = 1001;
        private static final int LOAD_REFRESH_MESSAGE = 1002;
        private static final int HIDE_MEDIACONTROLLER = 1003;
        private static final int HIDE_PROGRESS_MESSAGE = 1004;
        private static final int HIDE_TO_FULLSCREEN_MESSAGE = 1005;
        private static final int PUSH_MESSAGE = 65552;
        private static final int HIDE_PUSH_MESSAGE = 65554;
        private static final int NEXT_PLAY_MESSAGE = 7;

        private WeakReference<NewLoveBackMainActivity> activityRef = null;

        public MessageHandler(NewLoveBackMainActivity activity) {

            activityRef = new WeakReference<NewLoveBackMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewLoveBackMainActivity activity = activityRef.get();
            if (activity == null) {
                Logger.debug("--------finish--------");
                return;
            }
            switch (msg.what) {
                case START_PLAY_MESSAGE:
                    // Plays the local stream, then starts the 1.5 s clock and progress loop.
                    activity.playLocalStream();
                    activity.messageHandler.sendEmptyMessage(HALF_REPEAT_MESSAGE);
                    break;
                case HALF_REPEAT_MESSAGE:
                    // Reposts itself every 1500 ms and keeps running until a removeMessages call
                    // stops it, as onPause and adjustSeek do.
                    activity.showClock();
                    activity.syncProgress();
                    Message hlafMsg = activity.messageHandler.obtainMessage(HALF_REPEAT_MESSAGE);
                    activity.messageHandler.sendMessageDelayed(hlafMsg, 1500);
                    break;
                case NEXT_PLAY_MESSAGE:
                    // In full screen the next program starts and the controller shows channel,
                    // start time and name; outside full screen only the label is updated and
                    // nothing new plays.
                    if (activity.fullScreen) {
                        if (msg.obj instanceof SingleSet) {
                            SingleSet singleSet = (SingleSet) msg.obj;
                            Logger.debug(activity.currentShowName + "播放一个节目结后,播放" + singleSet.getName() + "时间=" + singleSet.getStart());
                            activity.mediaControllerBig.setVisibility(View.VISIBLE);
                            activity.curProgressBig.setText(activity.currentChannelName + "  " + DateUtils.formatSeconds(singleSet.getStart()) + "  " + singleSet.getName());
                            activity.playProgram(singleSet);
                        }
                    } else {
                        Logger.debug("收到点击播放后设置播放的节目的消息 playTime=" + activity.playTime + ",nowShow=" + activity.currentShowName);
                        activity.curProgressBig.setText(activity.currentChannelName + "  " + activity.playTime + "  " + activity.currentShowName);
                    }
                    break;
                case HIDE_PUSH_MESSAGE:
                    activity.upMessageText.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(HIDE_PUSH_MESSAGE);
                    break;
                case PUSH_MESSAGE:
                    Logger.debug("推送=" + msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    Logger.debug("推送=" + msg.obj);
                    // The message stays up for 60 * 6000 = 360000 ms, six minutes, and any newer
                    // push restarts that delay.
                    activity.upMessageText.setText(msg.obj.toString());
                    activity.messageHandler.removeMessages(HIDE_PUSH_MESSAGE);
                    activity.messageHandler.sendEmptyMessageDelayed(HIDE_PUSH_MESSAGE, 60 * 6000);
                    break;
                case DELAY_HIDE_MEDIACONTROLLER:
                    // Hides the big controller and, if shown, the play-button group.
                    activity.mediaControllerBig.setVisibility(View.GONE);
                    if (activity.playBtnGroup.isShown()) {
                        activity.playBtnGroup.setVisibility(View.GONE);
                    }
                    break;
                case DELAY_HIDE_PLAYBUTTON:
                    activity.playBtnImage.setVisibility(View.GONE);
                    break;
                case HIDE_MEDIACONTROLLER:
                    // This timer is what commits a seek: it fires 2 s after the last adjustSeek
                    // call and applies the accumulated offset.
                    activity.commitSeek(activity.seekOffset);
                    break;
                case HIDE_PROGRESS_MESSAGE:
                    // Despite its name this shows the big controller, and only in full screen.
                    if (activity.fullScreen) {
                        Logger.debug("收到消息更新播放的节目 playTime=" + activity.playTime + ",nowShow=" + activity.currentShowName);
                        activity.mediaControllerBig.setVisibility(View.VISIBLE);
                    }
                    break;
                case HIDE_TO_FULLSCREEN_MESSAGE:
                    // Goes full screen only from the small window and only after a stream has been
                    // prepared.
                    if (!activity.fullScreen && activity.prepared) {
                        activity.enterFullScreen();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Samples total received bytes every 1.5 s and shows the rate in three labels. Example:
     * 3072000 bytes in 1500 ms gives 3072000 * 1000 / 1500 / 1024 = 2000 with integer division;
     * above 1000 it is shown as 2000 / 1024 formatted "#.##", that is "1.95Mb/s".
     */
    private Handler speedHandler = new Handler();
    private Runnable speedRunnable = new Runnable() {
        private long seconds = 0;
        private long size = 0;
        private long speed = 0;
        String speedText = null;

        public void run() {
            if (lastSpeedTime == 0 || lastRxBytes == 0) {

            } else {
                seconds = System.currentTimeMillis();
                size = TrafficStats.getTotalRxBytes();
                // With no elapsed time or no new bytes the previous text is kept, which also
                // avoids dividing by zero.
                if (seconds - lastSpeedTime != 0 && size - lastRxBytes != 0) {
                    speed = (size - lastRxBytes) * 1000 / (seconds - lastSpeedTime)
                            / 1024;
                    if (speed > 1000) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedText = df.format(speed / 1024.0) + "Mb/s";
                    } else {
                        speedText = String.valueOf(speed) + "Kb/s";
                    }
                }
            }
            loadText.setText(speedText);
            loadSpeedText.setText(speedText);
            progressSpeedBig.setText(speedText);
            // The current sample becomes the baseline for the next run.
            lastRxBytes = size;
            lastSpeedTime = seconds;
            speedHandler.postDelayed(speedRunnable, 1500);
        }
    };

    /*缓冲开始与结束*/
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        // Registered in onPrepared. Buffering start hides the spinner's rivals and shows the
        // controller after 3 s; buffering end hides the spinner and, if playing, marks playback
        // started and hides the controller after 5 s. Both are skipped during a seek preview.
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.debug(playbackStarted);
            if (bufferingEnabled) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    playbackStarted = false;
                    messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
                    messageHandler.removeMessages(MessageHandler.DELAY_HIDE_PLAYBUTTON);
                    messageHandler.removeMessages(MessageHandler.HIDE_PROGRESS_MESSAGE);
                    messageHandler.sendEmptyMessageDelayed(MessageHandler.HIDE_PROGRESS_MESSAGE, 3000);
                    showLoading();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    messageHandler.removeMessages(MessageHandler.HIDE_PROGRESS_MESSAGE);
                    hideLoading();
                    Logger.debug("hideLoadProgressBar");
                    Logger.debug("设置包裹进度条的Layout  loadGroupRelativeLayout隐藏");
                    Logger.debug("结束缓冲");
                    if (mp.isPlaying()) {
                        playbackStarted = true;
                        messageHandler.removeMessages(MessageHandler.DELAY_HIDE_MEDIACONTROLLER);
                        messageHandler.sendEmptyMessageDelayed(MessageHandler.DELAY_HIDE_MEDIACONTROLLER, 5000);
                    }
                }
            }
            return false;
        }
    };

    /*播放准备完成*/
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback is ready: the spinner and end-of-program notice are hidden, prepared
            // enables auto full screen after 10 s, and the buffering listener is attached to this
            // player.
            hideLoading();
            Logger.debug("hideLoadProgressBar");
            prepared = true;
            playOverText.setVisibility(View.GONE);
            messageHandler.removeMessages(MessageHandler.LOAD_REFRESH_MESSAGE);
            messageHandler.sendEmptyMessageDelayed(MessageHandler.LOAD_REFRESH_MESSAGE, 1000);
            messageHandler.removeMessages(MessageHandler.HIDE_TO_FULLSCREEN_MESSAGE);
            messageHandler.sendEmptyMessageDelayed(MessageHandler.HIDE_TO_FULLSCREEN_MESSAGE, 10000);
            mp.setOnInfoListener(infoListener);
        }
    };

    /*回放结束后播放下一个节目*/
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.debug("---播放结束--Complete");
            if (playingSets != null) {
                if (playingSets.get(selectedProgramIndex).getFilmId() != null) {
                    if (playingSets.size() - 1 == selectedProgramIndex) {
                        exitFullScreen();
                    } else {
                        showLoading();
                        Logger.debug("发送信息更新当前播放的节目信息");
                        selectedProgramIndex = selectedProgramIndex + 1;
                        SingleSet nextSet = playingSets.get(selectedProgramIndex);
                        playOverText.setVisibility(View.VISIBLE);
                        playOverText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TVApplication.getAppResources().getDimension(R.dimen.w45));
                        playOverText.setText(getResources().getString(R.string.are_you_play) + nextSet.getName());
                        Message msg = new Message();
                        msg.what = MessageHandler.NEXT_PLAY_MESSAGE;
                        msg.obj = nextSet;
                        messageHandler.sendMessageDelayed(msg, 3000);
                    }
                } else {
                    exitFullScreen();
                    hideLoading();
                    Logger.debug("hideLoadProgressBar");
                }
            } else {
                exitFullScreen();
                hideLoading();
                Logger.debug("hideLoadProgressBar");
            }
            Logger.debug("-------------------");
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.debug("----------OnErro-----------");
            // A player error only leaves full screen; returning false reports it as not handled.
            if (fullScreen) {
                exitFullScreen();
            }
            return false;
        }
    };

    /**
     * Runs the update download off the main thread; UpdateProgressCallback reports back to an
     * UpdateCallback.
     */
    private class UpdateDownloadThread extends Thread {
        private String updateUrl;

        public UpdateDownloadThread(String url) {
            this.updateUrl = url;
        }

        public void run() {
            UpdateProgressCallback callback = new UpdateProgressCallback(context, new UpdateCallback());
            callback.startDownload(updateUrl);
        }
    }

    private RelativeLayout updateProgressLayout;
    private RoundCornerProgressBar updateProgressBar;
    private TextView progressText;

    private class UpdateCallback implements UpdateDownloadView {
        @Override
        public void showProgress(final long total, final long progress) {
            Logger.debug(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(total);
                    updateProgressLayout.setVisibility(View.VISIBLE);
                    updateProgressBar.setMax(total);
                    updateProgressBar.setProgress(progress);
                    progressText.setText(getResources().getString(R.string.new_version) + (progress * 100) / total + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String updateUrl) {
            // A further update address starts another download thread.
            new UpdateDownloadThread(updateUrl).start();
        }

        @Override
        public void onException(Exception e) {
            Logger.debug(e.toString());
        }

        @Override
        public void onError(String errorMessage) {
            Logger.debug(errorMessage);
        }

        @Override
        public void onFailure(String failedMessage) {
            Logger.debug(failedMessage);
        }

        @Override
        public void toInstallApp() {
            // Hides the progress bar and opens Apk.apk from the app's files directory with the
            // package-archive MIME type.
            NewLoveBackMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("显示进度条去隐藏");
                    updateProgressLayout.setVisibility(View.GONE);

                    File apkfile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri contentUri;
                    // From Android N, file Uris cannot be handed to another app, so a FileProvider
                    // Uri under packageName + ".fileProvider" is used with read permission
                    // granted; older releases use a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkfile);
                        Logger.debug("contentUri:" + contentUri);
                        i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        contentUri = Uri.fromFile(apkfile);
                        i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }
                    startActivity(i);
                }
            });
        }
    }

    /*右侧节目单的选中事件*/
    private AdapterView.OnItemSelectedListener programSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Tracked so the program list's UP handler knows when the top row is selected.
            programIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /*节目列表点击事件*/
    private AdapterView.OnItemClickListener programClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.debug(fullScreen);
            if (fullScreen) {
                togglePlayback();
                return;
            }
            selectedProgramIndex = position;
            playingSets = currentSets;
            SingleSet singleSet = (SingleSet) parent.getAdapter()
                    .getItem(position);
            if (singleSet == null) {
                return;
            }
            //取出历史播放时节目的filmId
            String title = helperSharedPreferences.getString("forShowTitle", TVApplication.getInstance());
            Logger.debug("title=" + title);
            // The program's filmId must not be null here.
            if (singleSet.getFilmId().equals(title)) {
                enterFullScreen();
            } else {
                //第一次播放加载loading
                showLoading();
                playProgram(singleSet);
            }
        }
    };

    /**
     * 频道列表项的listen
     */
    private AdapterView.OnItemSelectedListener channelSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (fullScreen) {
                return;
            }
            dataHandler.removeMessages(MESSAGE_LOAD_NODES_DATA);
            selectedChannelIndex = position;
            selectedChannelView = view;
            currentChannel = channelList.get(position);
            if (firstLoad) {
                comboId = currentChannel.getComboId();
                groupId = currentChannel.getGroupId();
                currentChannelName = currentChannel.getName();
                Message msg = new Message();
                msg.what = MESSAGE_LOAD_NODES_DATA;
                msg.obj = currentChannel;
                dataHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 回看时间数组的选择事件listen
     */
    private AdapterView.OnItemSelectedListener dateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (fullScreen) {
                return;
            }
            if (pendingDateIndex != -1) {
                int mPosition = helperSharedPreferences.getInt("DateTitle", TVApplication.getInstance());
                selectedDateView = parent.getChildAt(mPosition);
                selectedDateIndex = mPosition;
                Logger.debug("mPosition==" + mPosition);
            } else {
                selectedDateView = view;
                selectedDateIndex = position;
                Logger.debug("dateGridPosition=" + selectedDateIndex);
            }
            pendingDateIndex = -1;
            currentSets = dateGroups.get(selectedDateIndex).getChildren();
            setProgramList(currentSets);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /*频道与回看数据加载*/
    private final Handler dataHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        // Its looper is the constructing thread's, the main thread, so every case runs on the UI
        // thread and the runOnUiThread calls below run immediately.
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case MESSAGE_COMBO_ERROR:
                    dismissLoadingDialog();
                    ToastUtils.showToastWithDuration(getResources().getString(R.string.data_load_failed), Toast.LENGTH_SHORT);
                    break;
                case MESSAGE_LOAD_NODES_DATA://加载时间回看数据
                    // Fetches the time first, then asks for the channel's date list by its CId;
                    // the answer arrives in showBackGroup.
                    if (message.obj instanceof Channel) {
                        Logger.debug("选中节目单的情况 加载时间数据 ");
                        final Channel index = (Channel) message.obj;
                        Logger.debug("backHome=" + index.getCId());
                        presenter.requestTime(new TimeListener() {
                            @Override
                            public void onTime(DataResponse handleJsonResponse) {
                                presenter.loadBackGroup(handleJsonResponse, index.getCId());
                            }
                        });
                    }
                    break;
                case MESSAGE_LOAD_CHANNEL_PRO_VALUE://加载右侧数据
                    // The right group is index 2 of channelGroups; with fewer than three groups
                    // channelList keeps its previous contents, and an empty list leaves the old
                    // adapter in place.
                    if (channelGroups.size() > 2) {
                        channelList = channelGroups.get(2).getList();
                    }
                    currentGroupType = 1;
                    Logger.info("-=-=-=-==-=--=-=-=" + "channelList:" + channelList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (channelList.isEmpty()) {
                                return;
                            }
                            setChannelAdapter(channelList);
                        }
                    });
                    Logger.debug("华语频道=");

                    titleGroup.setBackgroundResource(R.mipmap.kind_right_focus_bg);
                    channelTitleRight.setTextColor(Color.parseColor("#111111"));
                    channelTitleLeft.setTextColor(Color.WHITE);
                    channelTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w45));
                    channelTitleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w37));
                    break;
                case MESSAGE_LOAD_PRO_VALUE://加载左侧的数据
                    // The left group is index 1; as on the right, a missing group keeps the
                    // previous list and an empty one leaves the adapter unchanged, while the tab
                    // styling below changes in every case.
                    if (channelGroups.size() > 1) {
                        channelList = channelGroups.get(1).getList();
                    }
                    currentGroupType = 0;
                    Logger.info("-=-=-=-==-=--=-=-=" + "channelList:" + channelGroups.size());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (channelList.isEmpty()) {
                                return;
                            }
                            setChannelAdapter(channelList);
                        }
                    });
                    Logger.debug("粤语频道=");
                    titleGroup.setBackgroundResource(R.mipmap.kind_left_focus_bg);
                    channelTitleLeft.setTextColor(Color.parseColor("#111111"));
                    channelTitleRight.setTextColor(Color.WHITE);
                    channelTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w37));
                    channelTitleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w45));


                    break;
                default:
                    break;
            }
            return false;
        }


    });


}
