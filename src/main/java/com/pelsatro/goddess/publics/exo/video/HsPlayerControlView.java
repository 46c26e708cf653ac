/*
 * Drives an on-screen player overlay for TV and tablet around an ExoVideoPlayer, turning remote
 * keys and touch gestures into seeking, volume, play/pause, channel-number entry and the opening
 * and closing of side panels. Most behaviour branches on videoType: 0 is treated as live, 2 as
 * replay, and any other value takes the default movie path. A single main-thread Handler runs the
 * delayed work: seek steps, the debounced seek commit, the timeout that ends digit entry, the
 * recharge notice and the repeating network-speed sample. Anything the host must decide, such as
 * changing channel, the next episode, recharge or errors, leaves through ControlActionListener.
 * init registers receivers and binds views, setPlayer attaches the player listener and starts
 * speed sampling, and release plus unregisterReceivers undo that.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.channel.listener.ChannelPlayerView;
import app.tv.net.VersionUtils;
import app.issue.report.IssueReporter;
import app.vod.adapter.BaseItemAdapter;
import app.vod.adapter.FiltrateGridAdapter;
import app.vod.adapter.SetTitleAdapter;
import common.bean.AppInfo;
import app.common.util.log.Logger;
import app.common.base.util.TimeUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.SliderProxy;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.adapter.SetListAdapter;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.request.ResponseHolder;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.ENDownloadView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.PlayeList;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.ListUtils;
import com.pelsatro.ifunstv.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Assertions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements OnTouchListener so one onTouch method serves the root view, the bottom bar, the
 * surface container and the progress bar; the touched view's id picks the branch.
 */
public class HsPlayerControlView extends VideoControlView implements VideoViewCallback, View.OnTouchListener {

    /**
     * Message codes for messageHandler; they only need to be distinct from each other. SEEK_TIME
     * and SEEK_BACK step the seek, REST_TIME resets the step state, COMMIT_SEEK applies
     * seekPosition, SHOW_CHANNEL_NOTICE opens the recharge notice, and HIDER_NUMBER ends digit
     * entry.
     */
    private static final int MSG_SEEK_BACK = 0;
    private static final int MSG_SEEK_TIME = 1;
    private static final int MSG_REST_TIME = 2;
    private static final int MSG_COMMIT_SEEK = 6;
    private static final int MSG_SHOW_CHANNEL_NOTICE = 7;
    private static final int MSG_HIDER_NUMBER = 4104;

    // 切换台
    private View switchSetView;
    private View channelListView;

    // 节目列表
    private TvRecyclerView numberGrid;

    protected ImageView startButton;
    private ImageView nextButton;
    private ImageView playButton;
    // 返回
    private View backButton;
    // 菜单
    private View menuButton;
    // 菜单
    private View menuView;
    private View loadingView;

    private TextView loadingText;
    private TextView clockView;

    /**
     * Stays null until setPlayer runs; each getter below falls back to 0 or false while it is
     * null, so the UI code can read the player state without null checks.
     */
    private ExoVideoPlayer player = null;

    private TextView titleView;

    private TextView numberKeyView;

    private TextView playStatusView;

    private View topClockView;

    private List<ChannelGroup> channelGroups = new ArrayList<>();

    private FiltrateGridAdapter movieAdapter = null;

    /**
     * Digits typed so far in the current number entry; MSG_HIDER_NUMBER replaces it with an empty
     * buffer once the entry is resolved.
     */
    private StringBuffer numberInput = new StringBuffer();

    /**
     * The previous sample of TrafficStats total received bytes and its wall-clock time;
     * speedRunnable computes the rate from the difference and then overwrites both values.
     */
    private long lastTimeMillis = 0L;
    private long lastRxBytes = 0L;

    // 频道
    private TextView channelNumberView;
    private MarqueeText channelNameView;
    private TextView nowProgramView;
    private TextView nextProgramView;
    private TextView speedView;

    // 视频类型
    private int videoType = -1;
    /**
     * Absolute index of the current episode in singleSets; bindSingleSets derives it from a page
     * row, and it is handed to the episode grid and the slider as the selected position.
     */
    private int movieIndex = 0;
    /**
     * Screen ratio index in the range 0..4, used to index screenTypeNames; switchScreenType cycles
     * it and persists it through AppStorage.
     */
    private int screenType = 1;
    private List<SingleSet> singleSets;
    private List<PlayeList> playLists;

    private View bottomLayout2;
    private ControlEventHandler eventHandler;
    private ControlActionListener actionListener;
    /**
     * tapDetected is set by the gesture listener on single and double taps; trackingTouch is true
     * between the start and the stop of a SeekBar drag; lastTouchX holds the x position already
     * consumed by move steps.
     */
    private boolean tapDetected;
    private boolean trackingTouch;
    private float lastTouchX;

    /**
     * The position fields below (page, group, group id, channel) are passed as a set to
     * sliderProxy.setData and are overwritten from a Page whenever the slider reports a selection.
     */
    private int replayGroupPos = 0;
    private SliderProxy sliderProxy;
    private int numberCount = 0;
    private int nowPage = 1;
    private int groupPosition = 1;
    private int groupId = 0;
    private int channelPosition = 0;
    /**
     * Last digit string built in onKeyDown; MSG_HIDER_NUMBER compares it with the on-screen text
     * before reporting it.
     */
    private String numberText = "1";
    /**
     * Updated by SliderCallback.setControlsVisible, reset to false when the list style is
     * switched, and passed to the slider when it opens.
     */
    private boolean openGroupPassword = false;
    /**
     * Set by setSmallScreen; showBottomBar shows the channel info bar only while this is true.
     */
    private boolean scaleLarge = true;

    // 时间
    private View timeView;
    // 充值提示
    private View rechargedView;
    // 网速
    private View kbView;
    // 加载
    private View loadView;
    // 屏幕比例
    private View screenView;
    // 节目单
    private View sliderMenuView;
    // 反馈
    private View feedbackView;
    // 音轨
    private View trackView;

    // 硬解软解视图
    private View decodeView;
    // 节目台标
    private View logoView;


    private TextView usernameView;
    private TextView dayView;

    private TextView timeStatusView;
    private TextView kbStatusView;
    private TextView loadStatusView;
    private TextView screenStatusView;
    private TextView sliderMenuStatusView;
    private TextView trackStatusView;
    private TextView contactUsView;
    private TextView versionView;
    private TextView macView;
    private TextView decodeStatusView;
    private TextView logoStatusView;


    /**
     * Text for the NoticeDialog, stored by showTip before the delayed MSG_SHOW_CHANNEL_NOTICE
     * fires.
     */
    private String tipMessage = null;

    /**
     * Fed only from surface-container touches in onTouch, after the drag handling has run, so taps
     * are recognised without interfering with drags.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(),
            new GestureDetector.SimpleOnGestureListener() {

        // Toggles play/pause from the current playback state; togglePlayPause acts only on
        // STATE_READY, so a double tap while buffering or idle changes nothing.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.debug("双击暂停");
            tapDetected = true;
            int playbackState = getPlaybackState();
            togglePlayPause(playbackState);

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.debug("单点");
            tapDetected = true;

            // The empty branch ignores the tap when volumeHandled, seekHandled and progressHandled
            // are all set by the drag that just ended. Otherwise an open menu or list is closed
            // first, and only then do the controls toggle.
            if (volumeHandled && seekHandled && progressHandled) {
            } else if (isMenuShown()) {
                hideMenuView();
            } else if (isListShown()) {
                hideChannelListPanel();
            } else if (videoType == 2) {
                Logger.debug("----------点击屏幕155555-------");

                showSliderMenu(true);
                setViewVisibility(menuButton, View.VISIBLE);
            } else {
                toggleControls();
            }
            return super.onSingleTapConfirmed(e);
        }
    });

    /**
     * Labels indexed by the stored screen type 0..4, so the order must match the cycle in
     * switchScreenType. These static arrays, and the two below, are resolved once when the class
     * is initialised, so later resource or locale changes do not update them.
     */
    public static final String[] screenTypeNames = {TVApplication.getAppResources().getString(R.string.screen_type_default),
            TVApplication.getAppResources().getString(R.string.screen_type_fixed_width),
            TVApplication.getAppResources().getString(R.string.screen_type_fixed_height),
            TVApplication.getAppResources().getString(R.string.screen_type_full),
            TVApplication.getAppResources().getString(R.string.screen_type_zoom),};


    // 切换硬解软解 0硬，1软
    public static final String[] decodeModeNames = {
            TVApplication.getAppResources().getString(R.string.hw_dec) + "",
            TVApplication.getAppResources().getString(R.string.android_emu)+ ""};

    // 切换频道列表风格
    public static final String[] styleNames = {
            TVApplication.getAppResources().getString(R.string.horizontal_style_2)+ "",
            TVApplication.getAppResources().getString(R.string.horizontal_style_1)+ "",
            TVApplication.getAppResources().getString(R.string.vertical_style)+ "",
            TVApplication.getAppResources().getString(R.string.elegant_style)+ ""
    };

    /**
     * Static, so every instance shares them. centerX and centerY come from computeScreenCenter;
     * currentX is moved by the key-driven seek steps and recentred by MSG_REST_TIME; seekPending
     * true means the next prepareSeek captures the current position.
     */
    private static int centerX;
    private static int centerY;
    private static int currentX;
    private static boolean seekPending = true;

    /**
     * The first two key-driven steps move currentX by larger amounts, centerX/13 and then
     * centerX/90; after that each step uses centerX/200 until MSG_REST_TIME restores the count to
     * 2.
     */
    private static int accelSteps = 2; // 初始步数

    private final StringBuilder formatBuilder = new StringBuilder();

    /**
     * initViews must run before setupNumberKeyListener, which dereferences the fields it fills.
     * computeScreenCenter must run before any seek key so that currentX starts at centerX. Focus
     * is requested so that onKeyDown receives remote keys.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        setFocusable(true);
        requestFocus();

        // 10 * 1000 = 10 000 ms is passed to the base class as the delay before the controls are
        // dismissed.
        setDismissControlTime(10 * 1000);

        registerReceivers();

        initViews();

        setupNumberKeyListener();

        initSlider();

        computeScreenCenter(context);

        refreshScreenStatus();

        refreshScreenRatio();
    }

    /**
     * SliderProxy receives a SliderCallback, so selections made in the slider flow back into this
     * view's position fields and then to actionListener.
     */
    private void initSlider() {
        sliderProxy = new SliderProxy();
        sliderProxy.initView(CommonUtils.findAppCompatActivity(context), new SliderCallback());
        Logger.debug("-------sliderProxy---------------没初始化吗--" + sliderProxy);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view;
     * setPlayer asserts that this is the main looper. release removes only speedRunnable from it,
     * so other pending messages can still fire afterwards.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Example with centerX = 960: successive presses move currentX by 960/13 = 73,
                // then 960/90 = 10, then 960/200 = 4 each time, using integer division. The actual
                // seek moves by a fixed 10 seconds regardless of the step size.
                case MSG_SEEK_TIME: {
                    if (accelSteps > 0) {
                        if (accelSteps > 1) {
                            currentX = currentX + centerX / 13;
                        } else {
                            currentX = currentX + centerX / 90;
                        }
                        accelSteps--;
                    } else {
                        currentX = currentX + centerX / 200;
                    }
                    Logger.debug("-----------RIGHT-------X=" + currentX + ",Y=" + centerX);
                    // Resets the gesture threshold that handleTouchDelta and the brightness branch
                    // of handleSeekGesture compare against.
                    defaultOffset = 50;
                    // Positive 10 000 ms; scrollSeek turns this into a seekPosition change that is
                    // committed 500 ms later.
                    scrollSeek(+10 * 1000);
                    break;
                }
                case MSG_SEEK_BACK: {
                    if (accelSteps > 0) {
                        if (accelSteps > 1) {
                            currentX = currentX - centerX / 13;
                        } else {
                            currentX = currentX - centerX / 90;
                        }
                        accelSteps--;
                    } else {
                        currentX = currentX - centerX / 200;
                    }
                    defaultOffset = 50;
                    scrollSeek(-10 * 1000);
                    break;
                }
                // Re-arms prepareSeek to capture a fresh position on the next key, recentres
                // currentX and restores the two large steps. It arrives 900 ms after the last
                // arrow key, or immediately after a committed seek.
                case MSG_REST_TIME: {
                    // 恢复
                    seekPending = true;
                    currentX = centerX;
                    accelSteps = 2;
                    Logger.debug("-----------cancelDismissControlViewTimer-------");
                    break;
                }

                // seekTo(int) ignores its argument and seeks to the field seekPosition, so passing
                // seekPosition here is consistent.
                case MSG_COMMIT_SEEK: {
                    seekTo(seekPosition);
                    break;
                }

                // The dialog is skipped if the activity is finishing, so no dialog is attached to
                // a window that is being torn down.
                case MSG_SHOW_CHANNEL_NOTICE: {
                    Logger.debug("一次吗------------");
                    if (!CommonUtils.findAppCompatActivity(context).isFinishing()) {
                        showNoticeDialog();
                    }
                    break;
                }

                // Fires 1.5 s after the last shown digit. The on-screen text and numberText are
                // each cut to their first 5 characters only when longer than 6. Example: typing 1,
                // 2, 3, 4, 5 quickly shows only "1234" because the label stops updating after four
                // digits, while numberText becomes "12345"; they differ, so the label is cleared
                // and the no-channel toast appears. Typing "123" matches, switches to live and
                // reports "123".
                case MSG_HIDER_NUMBER: {
                    String autoSeekSpeed2 = numberKeyView.getText().toString();
                    String substring = autoSeekSpeed2;
                    if (autoSeekSpeed2.length() > 6) {
                        substring = autoSeekSpeed2.substring(0, 5);
                    }

                    if (numberText.length() > 6) {
                        numberText = numberText.substring(0, 5);
                    }

                    Logger.debug("keyCodeAdd:" + numberText);
                    if (numberText.equals(substring)) {
                        if (actionListener != null) {
                            videoType = 0;
                            actionListener.onNumberEntered(numberText);

                            // When the number matches, the label stays visible for another 2 s so
                            // the user sees which number was accepted.
                            numberKeyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    numberKeyView.setText("");
                                    numberKeyView.setVisibility(GONE);
                                }
                            }, 2000);
                        }
                    } else {
                        numberKeyView.setText("");
                        numberKeyView.setVisibility(View.GONE);
                        ToastUtils.showToast(getResources().getString(R.string.no_channel));
                    }
                    // The count and buffer are reset whatever the outcome, so the next digit
                    // starts a new number.
                    numberCount = 0;
                    numberInput = new StringBuffer();
                    break;
                }
            }
        }
    };

    /**
     * Closes the settings menu first so only one side panel is shown. After 500 ms, which lets the
     * 300 ms slide-in run, the grid selects movieIndex and takes focus so the D-pad moves through
     * episodes.
     */
    private void showChannelListPanel() {
        if (isMenuShown()) {
            hideMenuView();
        }

        Logger.debug("-------rlRightListView---");
        final AnimationUtils2 animationManager = new AnimationUtils2();
        animationManager.slideInFromLeft(channelListView, 300);
        animationManager.fadeIn(channelListView);
        channelListView.setVisibility(View.VISIBLE);

        numberGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                numberGrid.setSelection(movieIndex);
                numberGrid.setFocusable(true);
                numberGrid.requestFocus();
            }
        }, 500);

    }

    /**
     * Stops playback before showing the dialog. The dialog cannot be cancelled, so the user must
     * choose either recharge, which goes to onRechargeRequested, or cancel, which goes to onBack.
     */
    private void showNoticeDialog() {
        stopPlayer();

        new NoticeDialog(getActivityContext())
                .setMessage(tipMessage)
                .setPositiveButton(R.string.recharge_user, (view, dlg) -> {
                    dlg.dismiss();
                    openRecharge();
                })
                .setNegativeButton(R.string.cancel, (view, dlg) -> {
                    dlg.dismiss();
                    if (actionListener != null) {
                        actionListener.onBack();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Seeds the byte and time baseline, then schedules the first sample 1.5 s later; speedRunnable
     * reschedules itself after that.
     */
    private void startSpeedMonitor() {
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTimeMillis = System.currentTimeMillis();

        messageHandler.postDelayed(speedRunnable, 1500L);
    }

    /**
     * Rate = bytes received × 1000 / elapsed ms / 1024. Example: 3 072 000 bytes in 1500 ms gives
     * 2 048 000 B/s, then 2000 by integer division, which is above 1000, so 2000 / 1024.0 is
     * formatted as "1.95Mb/s". Example: 512 000 bytes in 1500 ms gives 333, shown as "333Kb/s".
     */
    private Runnable speedRunnable = new Runnable() {
        private long now = 0;
        private long rxBytes = 0;
        private long speed = 0;
        String speedText = null;

        @Override
        public void run() {

            // Sampling runs only once both baseline values are non-zero.
            if (lastTimeMillis != 0 && lastRxBytes != 0) {
                now = System.currentTimeMillis();

                rxBytes = TrafficStats.getTotalRxBytes();

                // 除0问题
                if (now - lastTimeMillis != 0 && rxBytes - lastRxBytes != 0) {
                    speed = ((rxBytes - lastRxBytes) * 1000 / (now - lastTimeMillis)) / 1024;

                    if (speed > 1000) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedText = df.format(speed / 1024.0) + "Mb/s";
                    } else {
                        speedText = speed + "Kb/s";
                    }

                }

            }
            updateSpeed(speedText);

            // The sample just read becomes the baseline for the next 1.5 s interval.
            lastRxBytes = rxBytes;
            lastTimeMillis = now;

            // Reschedules itself every 1.5 s; only release stops the chain, by removing this
            // runnable from the handler.
            messageHandler.postDelayed(speedRunnable, 1500L);
        }
    };

    private void openRecharge() {
        if (actionListener != null) {
            actionListener.onRechargeRequested();
        }
    }

    /**
     * Hides the channel info bar, sizes the episode grid to half the screen width, fills it from
     * singleSets for the current videoType, and refreshes the menu status texts.
     */
    private void initPlayback() {
        Logger.debug("player:");
        hideBottomLayout();

        setNumberGridLayout();

        // 填充数据
        initNumberGrid();

        refreshAllInfo();
    }

    /**
     * Skipped while volumeHandled is set, so a seek preview in progress is not overwritten by the
     * real position. Example: position 30 000 of 120 000 ms gives 30 000 × 100 / 120 000 = 25 %,
     * computed in long arithmetic. A duration of 0 or less leaves the bar as it was.
     */
    private void updateProgressUi() {
        if (volumeHandled) {
            return;
        }

        long position = 0;
        long duration = 0;

        if (player != null) {
            position = getCurrentPosition();
            duration = getDuration();

            tvCurrentTime.setText(CommonUtils.formatTime((int) position));
            tvTotalTime.setText(CommonUtils.formatTime((int) duration));

        }

        if (duration > 0) {
            progressBar.setProgress((int) (position * 100 / duration));
        }
    }

    /**
     * Every constructor funnels into the four-argument one, which defers to VideoControlView; view
     * setup is done in the overridden init.
     */
    public HsPlayerControlView(Context context) {
        this(context, null);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr, AttributeSet attrs2) {
        super(context, attrs, defStyleAttr);
        new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * The slide-out distance is the menu's own width. The view becomes INVISIBLE only when the
     * animation ends, so isMenuShown still returns true while it is animating.
     */
    private void hideMenuView() {
        Logger.debug("隐藏");
        final AnimationUtils2 animationManager = new AnimationUtils2();
        animationManager.slideOutToRight(menuView, menuView.getWidth());
        animationManager.fadeOut(menuView);
        animationManager.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                menuView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * View.isShown also requires every ancestor to be visible, so the menu counts as hidden
     * whenever the whole overlay is hidden.
     */
    private boolean isMenuShown() {
        Logger.debug("=======rlMenuView=====" + menuView.isShown());
        return menuView.isShown();
    }


    /**
     * In live mode this always hides. Otherwise INVISIBLE on bottomLayout is the hidden marker:
     * INVISIBLE shows everything, and any other visibility, including GONE, hides.
     */
    private void toggleControls() {
        if (videoType == 0) {
            hideTopLayout();
        } else {
            Logger.debug("zhw显示");
            if (bottomLayout != null) {
                if (bottomLayout.getVisibility() == INVISIBLE) {
                    showAllUi();
                } else {
                    hideTopLayout();
                }
            }
        }
    }

    /**
     * Uses the same isShown test as isMenuShown, so the slide-out animation still counts as shown.
     */
    private boolean isListShown() {
        return channelListView.isShown();
    }

    /**
     * Closes the movie info panel if it is open. Otherwise it opens the seek dialog, but only when
     * the duration is known, that is greater than 0, which is not the case for live streams.
     */
    private void handleDownKey() {
        if (isMovieInfoShown()) {
            hideMovieInfo();
        } else {
            int duration = (int) getDuration();

            if (duration > 0) {
                showSeekDialog(duration);
                showUi();
            }

        }
    }


    /**
     * Needs at least two episodes. It only opens the list, never closes it; the replay branch of
     * onKeyDown toggles it instead.
     */
    private void handleUpKey() {
        if (singleSets == null) {
            return;
        }

        // 没有其它电影不显示
        if (singleSets.size() <= 1) {
            return;
        }

        Logger.debug("rlRightListView-------------" + singleSets);

        if (isListShown()) {
            return;
        }
        showChannelListPanel();
    }

    /**
     * Mirrors hideMenuView: the panel slides out by its width and becomes INVISIBLE only when the
     * animation ends.
     */
    private void hideChannelListPanel() {
        AnimationUtils2 animationManager = new AnimationUtils2();
        animationManager.slideOutToRight(channelListView, channelListView.getWidth());
        animationManager.fadeOut(channelListView);
        animationManager.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                channelListView.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Does nothing in live mode. The start position is captured once per burst of key presses
     * because seekPending stays false until MSG_REST_TIME. Example: three right presses within 900
     * ms capture the position once and add 10 s three times.
     */
    private void prepareSeek() {
        if (videoType == 0) {
            return;
        }
        showUi();
        if (seekPending) {
            seekPosition = (int) getCurrentPosition();
            Logger.debug("---------------pointX=" + centerX + ",pointY=" + centerY + ",mSeekTimePosition=" + seekPosition);
            seekPending = false;
        }
    }

    /**
     * In AppStorage a true flag means the feature is switched off, which setSwitchState renders as
     * the off state.
     */
    private void refreshLoadStatus() {
        boolean openOrClose = AppStorage.isLoadOpenClose();
        setSwitchState(loadStatusView, openOrClose);
    }

    /**
     * The speed overlay text is shown only while the speed flag is false, the same inverted sense
     * as the other switches.
     */
    private void refreshKbStatus() {
        boolean openOrClose = AppStorage.isSpeedOpenClose();
        setSwitchState(kbStatusView, openOrClose);
        loadingText.setVisibility(openOrClose ? View.GONE : View.VISIBLE);

    }

    /**
     * Cycles the list style 0→1→2→3→0. It resets the group-password flag, applies the style to the
     * slider with the activity, and notifies the host.
     */
    private void switchScaleStyle() {
        int oldStyle = AppStorage.getChannelViewStyle();

        if (oldStyle < 3) {
            oldStyle++;
        } else if (oldStyle == 3) {
            oldStyle = 0;
        }

        sliderMenuStatusView.setText(styleNames[oldStyle]);
        setOpenGroupPassword(false);
        sliderProxy.switcherSliderStyle(CommonUtils.findAppCompatActivity(context), oldStyle);

        if (actionListener != null) {
            actionListener.onStyleChanged();
        }

    }

    /**
     * Refreshes the switch and shows the clock only while the time flag is false.
     */
    private void refreshTimeStatus() {
        boolean openOrClose = AppStorage.isTimeShow();
        setSwitchState(timeStatusView, openOrClose);
        // 显示相反的
        clockView.setVisibility(openOrClose ? View.GONE : View.VISIBLE);
    }

    /**
     * The voice receiver is registered on the application context for a broadcast from outside the
     * app, while the menu and cancel receivers use LocalBroadcastManager and see only in-process
     * broadcasts. The application context outlives this view, so unregisterReceivers must be
     * called to release all three.
     */
    void registerReceivers() {
        // 注册广播接收者
        voiceReceiver = new VoiceSearchReceiver();
        TVApplication.getInstance().registerReceiver(voiceReceiver,
                new IntentFilter("com.pelsatro.voice.receiver"));

        menuReceiver = new MenuReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(menuReceiver,
                new IntentFilter("com.pelsatro.menu.receiver"));

        cancelReceiver = new CancelChannelListReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(cancelReceiver,
                new IntentFilter("com.pelsatro.slide.receiver"));
    }

    /**
     * onKeyDown has just posted a 900 ms MSG_REST_TIME. Removing every pending one and posting a
     * single new one leaves exactly one reset, 900 ms (300 × 3) after the latest arrow key.
     */
    private void postHideNumbersMessage() {
        messageHandler.removeMessages(MSG_REST_TIME);
        messageHandler.sendEmptyMessageDelayed(MSG_REST_TIME, 300 * 3);
    }

    /**
     * Shows or removes the badge; GONE also frees its layout space.
     */
    public void setNewBadgeVisible(boolean visible) {
        View tvBadge = findViewById(R.id.iv_new);
        tvBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the stored ratio and passes it to the host; this view does not resize the surface
     * itself.
     */
    private void refreshScreenRatio() {
        int screenType = AppStorage.getScreenType();
        Logger.debug("-------比例----------" + screenType);

        notifyScreenRatio(screenType);
    }

    /**
     * decodeModeNames is indexed by the stored mode. Mode 1 hides the audio track item; nothing
     * here shows it again, and only updateTrackName can make it visible.
     */
    private void refreshDecodeStatus() {
        int decMode = AppStorage.getDecodeHs();
        decodeStatusView.setText(decodeModeNames[decMode]);

        // 软解时隐藏音轨
        if (decMode == 1) {
            trackView.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the stored logo flag and redraws its switch.
     */
    private void toggleEcoSetting() {
        if (AppStorage.isChannelLogoClose()) {
            AppStorage.setChannelLogoClose(false);
        } else {
            AppStorage.setChannelLogoClose(true);
        }
        refreshLogoStatus();
    }

    private void refreshLogoStatus() {
        boolean openOrClose = AppStorage.isChannelLogoClose();
        setSwitchState(logoStatusView, openOrClose);
    }

    /**
     * Width is half the display width in pixels, for example 1920 gives 960; height -1 is
     * MATCH_PARENT.
     */
    private void setNumberGridLayout() {
        int width = TVApplication.getAppResources().getDisplayMetrics().widthPixels;
        Logger.debug(width);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, -1);
        numberGrid.setLayoutParams(layoutParams);
    }

    /**
     * Stores pageIndex first, because bindSingleSets uses it to turn a tapped row into an absolute
     * episode index.
     */
    private void setMovieListNumber(int position) {
        pageIndex = position;

        PlayeList playeList = playLists.get(position);


        List<SingleSet> sets = ListUtils.getPage(singleSets, playeList.getCount());
        bindSingleSets(sets);
    }

    /**
     * 屏幕比例切换
     */
    private void switchScreenType() {
        // Since any value below 4 is incremented, the cycle is 0→1→2→3→4→0. The new value is
        // persisted before the status and ratio refresh, because both read it back from
        // AppStorage.
        screenType = AppStorage.getScreenType();

        if (screenType == 0 || screenType < 4) {
            screenType++;
        } else if (screenType == 4) {
            screenType = 0;
        }
        AppStorage.setScreenType(screenType);
        ToastUtils.showToast(screenTypeNames[screenType]);
        refreshScreenStatus();


        refreshScreenRatio();
    }


    /**
     * 硬解 软解切换
     */
    private void showDecodeDialog() {
        // The tapped row index is stored directly as the decode mode, so the row order of
        // decodeModeNames defines the stored values. The host is then notified through
        // onDecodeChanged.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivityContext(), R.layout.layout_dialog_item, R.id.text1, decodeModeNames);

        new BurnDialog(getActivityContext())
                .setAdapterO(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppStorage.setDecodeHs(which);

                        dialog.dismiss();

                        refreshDecodeStatus();

                        if (actionListener != null) {
                            actionListener.onDecodeChanged();
                        }

                    }
                }).setCancelable(true);

    }

    /**
     * Re-reads every stored setting into the menu; it is called whenever the playback mode changes
     * so the menu reflects the current values.
     */
    private void refreshAllInfo() {
        topClockView.setVisibility(View.VISIBLE);

        refreshUserInfo();

        bindAccountInfo();

        refreshKbStatus();
        refreshTimeStatus();
        refreshLoadStatus();

        refreshDecodeStatus();

        refreshStyleStatus();

        refreshLogoStatus();
    }

    /**
     * The stored MAC text has its colons removed and is upper-cased with the English locale, so
     * the result does not depend on the device locale. The MAC line is hidden when the app's
     * package name equals one specific value.
     */
    private void bindAccountInfo() {
        AboutUs aboutUs = TVApplication.getAboutUs();

        contactUsView.setText(aboutUs.getContactUs());

        String mac = AppStorage.loadConf();
        AppInfo app_info = VersionUtils.getVersionInfo();

        if ("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName())) {
            macView.setVisibility(View.GONE);
        }

        versionView.setText("V" + app_info.getVersionName());
        macView.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    private void refreshStyleStatus() {
        int position = AppStorage.getChannelViewStyle();
        sliderMenuStatusView.setText(styleNames[position]);
    }

    /**
     * Prefers the in-memory user and falls back to the stored one. The alias is shown if set,
     * otherwise the user id. A numeric userTime such as "30" gets the days-remaining suffix; any
     * other text, including empty, is shown as it is.
     */
    private void refreshUserInfo() {
        User user = AppStorage.getDefaultInstance().getUser();
        if (user == null) {
            user = AppStorage.loadUserInfo();
        }

        if ("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName())) {
            usernameView.setVisibility(View.GONE);
        }

        usernameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());

        UserBean userBean = TVApplication.getUserBean();

        if (userBean == null) {
            return;
        }

        List<UserDataBean> userData = userBean.getUserData();
        if (userData.isEmpty()) {
            return;
        }
        UserDataBean userDataBean = userData.get(0);

        String userTime = userDataBean.getUserTime();
        Logger.debug("time=" + userTime);

        if (TextUtils.isEmpty(userTime)) {
            dayView.setText(userTime);
        } else {
            if (com.pelsatro.goddess.publics.utils.CommonUtils.isNumeric(userTime)) {
                dayView.setText(userTime + getResources().getString(R.string.days_remaining));
            } else {
                dayView.setText(userTime);
            }
        }
    }

    /**
     * Closes the episode list and the slider before sliding the menu in. Focus is posted so that
     * it is requested after the menu becomes visible.
     */
    private void showMenu() {
        Logger.debug("显示");
        // 隐藏列表
        if (isListShown()) {
            hideChannelListPanel();
        }

        hideEpisodeList();

        final AnimationUtils2 animationManager = new AnimationUtils2();
        animationManager.slideInFromLeft(menuView, 300);
        animationManager.fadeIn(menuView);
        menuView.setVisibility(View.VISIBLE);

        rechargedView.post(new Runnable() {
            @Override
            public void run() {
                // 充值项不可见时默认选择时间
                if (rechargedView.getVisibility() == VISIBLE) {
                    rechargedView.requestFocus();
                } else {
                    timeView.requestFocus();
                }
            }
        });
    }

    /**
     * A new adapter is built on each call. eventHandler becomes its item listener, so a tap
     * reports the row index into the full singleSets list.
     */
    private void initNumberGrid() {
        BaseItemAdapter<SingleSet> numberListAdapter = new SetListAdapter(TVApplication.getInstance(), videoType, numberGrid);
        numberListAdapter.setItems(singleSets);

        numberGrid.setAdapter(numberListAdapter);
        numberGrid.setOnItemListener(eventHandler);
    }

    /**
     * Hides the control bars. The channel info bar is shown only if it is not already shown and
     * scaleLarge is true.
     */
    private void showBottomBar() {
        setViewVisibility(bottomLayout, View.INVISIBLE);

        hideTopLayout();

        if (bottomLayout2.isShown()) {
            return;
        }


        Logger.debug("--------isScaleLarge-------" + scaleLarge);
        // 显示下方台标
        if (scaleLarge) {
            setViewVisibility(bottomLayout2, View.VISIBLE);
        }
    }

    /**
     * The buttons hidden here are shown again only by showAllUi, and only on a tablet without HDMI
     * connected.
     */
    private void initViews() {
        Logger.debug("初始化控制器");
        eventHandler = new ControlEventHandler();

        startButton = (ImageView) findViewById(R.id.start);
        nextButton = findViewById(R.id.btn_next);
        playButton = findViewById(R.id.btn_play);
        backButton = findViewById(R.id.back);
        menuButton = findViewById(R.id.tv_menu);

        loadingView = findViewById(R.id.loading);
        loadingText = findViewById(R.id.tv_loading_text);
        clockView = findViewById(R.id.tv_clock);

        titleView = findViewById(R.id.title);

        switchSetView = findViewById(R.id.switchSet);
        topClockView = findViewById(R.id.ll_top_clock_view);
        numberKeyView = findViewById(R.id.tv_number_key);
        playStatusView = findViewById(R.id.tv_play_status);

        // 隐藏
        nextButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        switchSetView.setVisibility(View.GONE);

        loadingText.setVisibility(View.VISIBLE);
        clockView.setVisibility(View.VISIBLE);

        channelNumberView = findViewById(R.id.tv_channel_number_now);
        channelNameView = findViewById(R.id.tv_channel_name);
        nowProgramView = findViewById(R.id.tv_channel_now);
        nextProgramView = findViewById(R.id.tv_channel_parade);

        speedView = findViewById(R.id.tv_kb);

        // 控制底部布局
        bottomLayout2 = findViewById(R.id.ll_bottom_layout);

        bottomLayout2.setVisibility(View.GONE);
        menuView = findViewById(R.id.rl_menu_view);

        channelListView = findViewById(R.id.rl_list_view);

        numberGrid = findViewById(R.id.rv_grid_number);

        // 设置
        timeView = findViewById(R.id.ll_time_view);
        rechargedView = findViewById(R.id.ll_recharged);
        kbView = findViewById(R.id.ll_kb_view);
        loadView = findViewById(R.id.ll_load_view);
        screenView = findViewById(R.id.ll_screen_view);
        sliderMenuView = findViewById(R.id.ll_slidermenu);
        feedbackView = findViewById(R.id.ll_feedback);
        trackView = findViewById(R.id.ll_track);
        decodeView = findViewById(R.id.ll_decode);
        logoView = findViewById(R.id.ll_logo_view);


        loadView.setVisibility(View.VISIBLE);
        sliderMenuView.setVisibility(View.VISIBLE);

        usernameView = findViewById(R.id.tv_username);
        dayView = findViewById(R.id.tv_day);
        timeStatusView = findViewById(R.id.tv_time_status);
        kbStatusView = findViewById(R.id.tv_kb_status);
        loadStatusView = findViewById(R.id.tv_load_status);
        screenStatusView = findViewById(R.id.tv_screen_status);
        sliderMenuStatusView = findViewById(R.id.tv_slidermenu);
        TextView feedbackStatusView = findViewById(R.id.tv_feedback);
        trackStatusView = findViewById(R.id.tv_track);
        contactUsView = findViewById(R.id.tv_contact_us);
        versionView = findViewById(R.id.tv_version_right);
        macView = findViewById(R.id.tv_mac_right);
        decodeStatusView = findViewById(R.id.tv_decode_status);
        logoStatusView = findViewById(R.id.tv_logo_status);

    }

    /**
     * The play-status line is cleared only in types 1 and 2; live mode leaves it as it is.
     */
    private void hidePlayStatus() {
        if (videoType == 1 || videoType == 2) {
            playStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏列表
     */
    @Override
    protected void hideEpisodeList() {
        // The episode list for this class is the slider, so hiding the list means dismissing the
        // slider if it is open.
        if (sliderProxy.isShow()) {
            sliderProxy.onDismiss();
        }
    }

    /**
     * State code 2 is what this class reports to the base class for buffering.
     */
    private void handleBufferingState() {
        showLoading();

        setCurrentState(2);

        showUi();
    }

    /**
     * Reports 3 when playing and 5 when paused to the base class, swaps the play button image, and
     * mirrors playing into the shared TVApplication.isVipUser flag. It then restores full screen
     * and clears the loading indicator.
     */
    private void handleReadyState() {
        if (isPlaying()) {
            Logger.debug("播放");
            playButton.setImageResource(R.drawable.ic_play);
            setCurrentState(3);

            TVApplication.isVipUser = true;
        } else {
            Logger.debug("暂停");
            playButton.setImageResource(R.drawable.ic_pause);
            setCurrentState(5);
            TVApplication.isVipUser = false;
        }

        CommonUtils.setFullScreen(context);
        resetLoadingView();
        showControls();
        dismissProgressDialog();
        hidePlayStatus();
    }

    /**
     * The single exit used both by the next button and by the end of playback.
     */
    public void notifyNextRequest() {
        if (actionListener != null) {
            actionListener.onNextRequested();
        }
    }

    /**
     * Reports state 4, then asks the host for the next item, so playback can continue
     * automatically.
     */
    private void handleEndedState() {
        setCurrentState(4);
        notifyNextRequest();
    }

    /**
     * Takes focus back after the grid closes so remote keys reach onKeyDown again.
     */
    @Override
    protected void onGridHidden() {
        setFocusable(true);
        requestFocus();
    }

    protected void notifyVoiceSearch(String voice) {
        if (actionListener != null) {
            actionListener.onVoiceSearch(voice);
        }
    }

    /**
     * Builds two parallel lists in the map's iteration order, so the row index `which` picks the
     * key of the same entry whose text was shown. An empty map only shows a toast.
     */
    private void showHistoryDialog() {
        Map<Object, String> issueList = IssueReporter.getInstance().getIssueList();

        if (issueList.isEmpty()) {
            ToastUtils.showToast(getResources().getString(R.string.prompt_not_data));
            return;
        }

        Iterator<Map.Entry<Object, String>> iterator = issueList.entrySet().iterator();

        List<String> contents = new ArrayList<>();
        List<String> keys = new ArrayList<>();

        while (iterator.hasNext()) {
            Map.Entry<Object, String> entry = iterator.next();
            String content = entry.getValue().toString();

            contents.add(content);

            keys.add(entry.getKey().toString());
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivityContext(),R.layout.layout_dialog_item, R.id.text1, contents);

        new BurnDialog(getActivityContext())
                .setAdapterO(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = keys.get(which);
                        if (actionListener != null) {
                            actionListener.onHistorySelected(s);
                        }
                        dialog.dismiss();
                    }
                }).setCancelable(true);
    }

    /**
     * A true load flag means the indicator is switched off, so the view is hidden instead of
     * started.
     */
    private void showLoading() {
        // 都关闭显示
        if (AppStorage.isLoadOpenClose()) {
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(VISIBLE);
            if (loadingView instanceof ENDownloadView) {
                ((ENDownloadView) loadingView).start();
            }
        }
    }

    /**
     * Hides only the channel info bar, bottomLayout2, and only when it is currently shown.
     */
    @Override
    protected void hideBottomLayout() {
        if (bottomLayout2.isShown()) {
            setViewVisibility(bottomLayout2, View.GONE);
        }
    }

    @Override
    protected void hideLockIcon() {
        setViewVisibility(menuButton, View.GONE);
    }

    /**
     * Each getter returns 0 or false while no player is attached.
     */
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public int getPlaybackState() {
        return player != null ? player.getPlaybackState() : 0;
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * Closes one layer per back press in a fixed order: grid, menu, episode list, slider, then the
     * control bars. It returns false only when none is open, leaving the back action to the host.
     */
    public boolean handleBackPressed() {
        if (isGridShown()) {
            hideGrid();
            return true;
        }

        if (isMenuShown()) {
            hideMenuView();
            return true;
        }


        if (isListShown()) {
            hideChannelListPanel();
            return true;
        }

        if (sliderProxy != null && sliderProxy.isShow()) {
            sliderProxy.onDismiss();
            return true;
        }

        if (bottomLayout != null && bottomLayout.getVisibility() == VISIBLE) {
            hideTopLayout();
            return true;
        }

        return false;
    }


    /**
     * Maps ExoPlayer states to base-class codes: BUFFERING to 2, READY to 3 or 5, ENDED to 4, IDLE
     * to 1. Unknown values are ignored.
     */
    private void handlePlaybackState(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING: {
                Logger.debug("开始缓冲");
                handleBufferingState();
                break;
            }
            case Player.STATE_READY: {
                handleReadyState();
                break;
            }
            case Player.STATE_ENDED: {
                Logger.debug("完成缓冲");
                handleEndedState();
                break;
            }
            case Player.STATE_IDLE: {
                Logger.debug("没有媒体");
                setCurrentState(1);

                showUi();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 暂停，播放状态处理
     *
     * @param playbackState
     */
    private void togglePlayPause(int playbackState) {
        // Only STATE_READY is handled, so in buffering, idle or ended states the call changes
        // nothing. Pausing goes through refreshSurface, which calls player.pause.
        switch (playbackState) {
            case Player.STATE_READY: {
                if (isPlaying()) {
                    refreshSurface();

                    setCurrentState(5);

                    showUi();

                    Logger.debug("暂停");
                    playButton.setImageResource(R.drawable.ic_pause);
                    startButton.setVisibility(VISIBLE);
                    startButton.setImageResource(R.drawable.fun_ic_pause);

                    TVApplication.isVipUser = false;
                } else {
                    resumePlayer();

                    setCurrentState(3);
                    showControls();

                    Logger.debug("播放");
                    playButton.setImageResource(R.drawable.ic_play);
                    startButton.setVisibility(INVISIBLE);
                    startButton.setImageResource(R.drawable.fun_ic_play);

                    TVApplication.isVipUser = true;
                }
                break;
            }
        }
    }

    /**
     * Passes the ratio index straight to the host, if one is set.
     */
    private void notifyScreenRatio(int screenType) {
        if (actionListener != null) {
            actionListener.onScreenRatioChanged(screenType);
        }
    }

    /**
     * 稳定加速
     *
     * @param which
     */
    private void scrollSeek(int which) {
        // Sets volumeHandled so that handleSeekGesture takes its seek branch. Example: at 115 000
        // of 120 000 ms, +10 000 gives 125 000, which is clamped to 120 000; the next press finds
        // seekPosition at or past the duration and only schedules the reset.
        volumeHandled = true;

        if (seekPosition >= getDuration()) { // 到尾部恢复

            messageHandler.sendEmptyMessageDelayed(MSG_REST_TIME, 300 * 3);
        } else {
            handleSeekGesture(which, 0, centerY);
        }
    }

    /**
     * Example: a 1920×1080 display gives centerX 960 and centerY 540, and currentX starts at 960.
     * These are static fields, so every instance shares them.
     */
    private static void computeScreenCenter(final Context context) {
        Point screenSize = getScreenSize(context);
        centerX = screenSize.x / 2;
        centerY = screenSize.y / 2;
        currentX = centerX;
    }

    /**
     * Uses Display.getSize on the default display, which can report the app area without the
     * system bars rather than the full panel.
     */
    public static Point getScreenSize(final Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point sizePoint = new Point();
        defaultDisplay.getSize(sizePoint);
        return sizePoint;
    }

    /**
     * Only opens the menu; a broadcast received while the menu is already shown does nothing.
     */
    private class MenuReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.debug("收到menu广播");
            if (!isMenuShown()) {
                showMenu();
            }
        }
    }

    private MenuReceiver menuReceiver;

    /**
     * Cancels the base class's pending task that would hide the list.
     */
    private class CancelChannelListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("收到取消隐藏节目列表的广播");
            cancelHideListTask();
        }
    }

    private CancelChannelListReceiver cancelReceiver;

    /**
     * The "voice" extra is forwarded as it is, including null when the sender omitted it.
     */
    private class VoiceSearchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.debug("收到外来搜索广播");
            String voice = intent.getStringExtra("voice");

            notifyVoiceSearch(voice);
        }
    }

    /**
     * duration is in seconds, for example 5 gives 5000 ms. Removing the pending message first
     * keeps only the latest timer when showTip is called repeatedly.
     */
    public void showTip(String tip, int duration) {
        tipMessage = tip;

        setNewBadgeVisible(true);
        messageHandler.removeMessages(MSG_SHOW_CHANNEL_NOTICE);
        messageHandler.sendEmptyMessageDelayed(MSG_SHOW_CHANNEL_NOTICE, duration * 1000);
    }

    /**
     * In replay mode the slider is also told the new position so its highlight follows playback.
     */
    protected void setIndex(final int index) {
        movieIndex = index;

        if (videoType == 2) {
            if (sliderProxy != null)
                sliderProxy.setReplayByPosition(movieIndex);
        }
        Logger.debug("movieListPage---" + pageIndex);
        Logger.debug("movieListNumber---" + numberIndex);
        Logger.debug("MOVIE_INDEX---" + movieIndex);
    }

    /**
     * Stores the data and type before initPlayback, which reads both. setPlayer calls initPlayback
     * again for types 1 and 2.
     */
    public void setSingleSetData(List<SingleSet> items, int type) {
        singleSets = items;
        videoType = type;

        initPlayback();

        Logger.debug("--------------VIDEO_TYPE--啦啦" + type);
    }


    public void setPlayBackChannel(Channel channel) {
        if (sliderProxy == null) {
            return;
        }
        sliderProxy.setPlayChannel(channel);
    }

    /**
     * Passes the list to the slider, then finds the entry whose time range contains `time`. The
     * next label uses the following entry, or is cleared when the match is the last one. If no
     * entry matches, both labels keep their old text; an entry that fails to parse is skipped.
     */
    public void showEpg(List<EpgList> billsList, String time) {
        if (billsList == null) {
            return;
        }

        setBillsList(billsList, time);

        Logger.debug("billsList===" + billsList.size());
        if (billsList != null) {
            for (int i = 0; i < billsList.size(); i++) {
                EpgList billsResBean = billsList.get(i);
                try {
                    // 在时间段内
                    if (TimeUtils.isInTimeRange(billsResBean.getStartTime(), billsResBean.getEndTime(), time)) {
                        Logger.debug(billsResBean.getName());
                        nowProgramView.setText(getResources().getString(R.string.now_player_show) + billsResBean.getName());

                        if (billsList.size() - 1 == i) {
                            nextProgramView.setText("");
                        } else {
                            EpgList billsResBean1 = billsList.get(i + 1);
                            nextProgramView.setText(getResources().getString(R.string.next_player_show) + billsResBean1.getName());
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            nowProgramView.setText("No data");
            nextProgramView.setText("");
        }
    }


    /**
     * Does nothing until the slider exists. The name is chosen by the language resource string,
     * with the simplified-Chinese name falling back to getName when it is null. The channel number
     * is padded to three digits: 7 gives "007", 42 gives "042", 123 gives "123".
     */
    public void bindChannel(Channel channel1) {
        if (sliderProxy == null) {
            return;
        }

        if (!sliderProxy.isShow()) {
            Logger.debug("---------x显示底部---------");
            showBottomBar();
        }

        // 设置节目名称
        if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
            channelNameView.setText(channel1.getNameAS() != null ? channel1.getNameAS() : channel1.getName());
        } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
            channelNameView.setText(channel1.getNameTW());
        } else {
            channelNameView.setText(channel1.getNameEN());
        }


        // 设置节目台号
        int channelNumber = channel1.getChannelNumber();
        String s = "";

        if (channelNumber < 10) {
            s = "00" + channelNumber;
        } else if (channelNumber >= 10 && channelNumber < 100) {
            s = "0" + channelNumber;
        } else {
            s = "" + channelNumber;
        }
        channelNumberView.setText(s);
    }


    /**
     * Each empty case (null result, null movies, empty list) shows the same no-data toast and
     * leaves the grid unchanged. The adapter is created once and reused with new items. Focus is
     * posted so that it lands after the grid has been laid out.
     */
    public void bindDataList(RecMovie recMovieBean) {

        hideLoading();

        if (recMovieBean == null) {
            ToastUtils.showToastById(R.string.prompt_not_data);
            return;
        }

        if (recMovieBean.getMovies() == null) {
            ToastUtils.showToastById(R.string.prompt_not_data);
            return;
        }

        if (recMovieBean.getMovies().getMovieList().size() == 0) {
            ToastUtils.showToastById(R.string.prompt_not_data);
            return;
        }

        List<Movie> movies = recMovieBean.getMovies().getMovieList();
        if (movies == null || movies.size() == 0) {
            ToastUtils.showToastById(R.string.prompt_not_data);
            return;
        }

        if (!isGridShown()) {
            showGrid();
        }

        gridImageView.setSpacingWithMargins(0, 30);


        if (movieAdapter == null) {
            movieAdapter = new FiltrateGridAdapter(TVApplication.getInstance(),null);
            movieAdapter.setItems(movies);

            gridImageView.setAdapter(movieAdapter);
        } else {
            movieAdapter.setItems(movies);
            movieAdapter.notifyDataSetChanged();
        }

        gridImageView.post(new Runnable() {
            @Override
            public void run() {
                gridImageView.requestFocus();
                gridImageView.setFocusable(true);
            }
        });
    }

    /**
     * Pauses only; the surface itself is not touched here.
     */
    public void refreshSurface() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Both branches hide the indicator; the animation is reset only when the indicator is enabled,
     * the same condition under which showLoading started it.
     */
    private void resetLoadingView() {
        if (AppStorage.isLoadOpenClose()) {
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            if (loadingView instanceof ENDownloadView) {
                ((ENDownloadView) loadingView).reset();
            }
        }
    }

    public void refreshSliderChannels() {
        if (sliderProxy != null)
            sliderProxy.refreshChannelAdapter();
    }


    /**
     * Shows the loading text in the play-status line; hidePlayStatus clears it once playback is
     * ready.
     */
    public void showStatusLoading() {
        playStatusView.setVisibility(View.VISIBLE);
        playStatusView.setText(getResources().getString(R.string.prompt_loading));
    }

    /**
     * Uses INVISIBLE rather than GONE because toggleControls and showUi test for INVISIBLE to
     * decide whether to show the bars again.
     */
    @Override
    protected void hideTopLayout() {
        Logger.debug("隐藏所有ui");

        setViewVisibility(bottomLayout, View.INVISIBLE);
        setViewVisibility(topLayout, View.INVISIBLE);

        setViewVisibility(lockImage, View.INVISIBLE);
    }

    /**
     * ExoPlayer's Assertions throw unless this runs on the main thread and the player uses the
     * main looper. Passing the same player returns early. The old player's listener is detached
     * before the new one gets eventHandler, so only one player reports here.
     */
    public void setPlayer(ExoVideoPlayer player) {
        Logger.debug("player:" + player);
        hideLoading();

        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkArgument(player == null || player.getLooper() == Looper.getMainLooper());
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setListener(null);
        }
        this.player = player;
        if (player != null) {
            player.setListener(eventHandler);
        }

        startSpeedMonitor();

        showLoading();
        if (videoType == 1) {
            showAllUi();
            initPlayback();
        }

        if (videoType == 2) {
            initPlayback();
        }

    }


    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public void setGroupPosition(int groupPosition) {
        Logger.debug("groupPosition:" + groupPosition);
        this.groupPosition = groupPosition;
    }

    public void setChannelPosition(int channelPosition) {
        Logger.debug("channelPosition:" + channelPosition);

        // -1 means the channel was not found: a toast is shown and the previous position is kept.
        if (channelPosition == -1) {
            ToastUtils.showToast(getResources().getString(R.string.no_channel));
            return;
        }

        this.channelPosition = channelPosition;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Silently ignored until the slider exists.
     */
    public void setBillsList(List<EpgList> updateBillsList, String timer) {
        if (sliderProxy != null)
            sliderProxy.setBillsList(updateBillsList, timer);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTrackStatusView() {
        return trackStatusView;
    }

    public ExoVideoPlayer getPlayer() {
        return player;
    }

    /**
     * The only setter for actionListener; release clears it, after which every callback is
     * skipped.
     */
    protected void setOnItemClickListener(ControlActionListener listener) {
        actionListener = listener;
    }


    /**
     * eventHandler serves clicks, SeekBar changes, lock clicks and player events alike. Touches on
     * the root, bottom bar, surface and progress bar all go to onTouch.
     */
    @Override
    protected void setupNumberKeyListener() {
        super.setupNumberKeyListener();

        numberGrid.setSpacingWithMargins(20, 20);
        menuView.setOnClickListener(eventHandler);
        nextButton.setOnClickListener(eventHandler);
        playButton.setOnClickListener(eventHandler);

        timeView.setOnClickListener(eventHandler);
        kbView.setOnClickListener(eventHandler);
        startButton.setOnClickListener(eventHandler);

        loadView.setOnClickListener(eventHandler);
        feedbackView.setOnClickListener(view -> showHistoryDialog());
        switchSetView.setOnClickListener(view -> showChannelListPanel());
        screenView.setOnClickListener(view -> switchScreenType());
        menuButton.setOnClickListener(view -> showMenu());
        decodeView.setOnClickListener(view -> showDecodeDialog());
        logoView.setOnClickListener(view -> toggleEcoSetting());
        backButton.setOnClickListener(view -> {
            handleBackPressed();

            if (actionListener != null) {
                actionListener.onBack();
            }
        });
        trackView.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onTrackClick();
            }
        });

        sliderMenuView.setOnClickListener(v -> switchScaleStyle());


        timeView.setFocusable(true);
        rechargedView.setFocusable(true);
        kbView.setFocusable(true);
        loadView.setFocusable(true);
        screenView.setFocusable(true);
        feedbackView.setFocusable(true);
        trackView.setFocusable(true);
        sliderMenuView.setFocusable(true);
        decodeView.setFocusable(true);
        logoView.setFocusable(true);


        bottomLayout.setOnTouchListener(this);
        setOnTouchListener(this);

        surfaceContainer.setOnClickListener(eventHandler);
        if (surfaceContainer != null) {
            surfaceContainer.setFocusable(true);
            surfaceContainer.setOnTouchListener(this);
        }

        if (progressBar != null) {
            progressBar.setOnTouchListener(this);
            progressBar.setOnSeekBarChangeListener(eventHandler);
        }

        if (getActivityContext() != null) {
            // controlMode is 50 dp converted to pixels, for example 100 px at density 2.0;
            // handleTouchDelta uses it as the margin from the screen edges.
            controlMode = CommonUtils.dpToPx(getActivityContext(), 50.0F);
        }

        setLockClickListener(eventHandler);

        setupMovieListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_control_view;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    /**
     * A single object that receives grid item taps, button clicks, SeekBar drags, lock clicks and
     * player callbacks, and routes each into the outer view.
     */
    private final class ControlEventHandler extends SimpleOnItemListener
            implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, LockClickListener, PlayerEventListener {

        @Override
        public void onClick(final View v) {
            // Both the play button and the start button pass STATE_READY, so the toggle runs
            // whatever the player's real state is and then decides from isPlaying.
            switch (v.getId()) {
                case R.id.btn_play: {
                    togglePlayPause(Player.STATE_READY);
                    break;
                }
                case R.id.start: {
                    togglePlayPause(Player.STATE_READY);

                    break;
                }

                // 网速切换
                case R.id.ll_kb_view: {
                    // Each menu switch flips its stored flag and then redraws from storage, so the
                    // UI always shows the persisted value.
                    if (AppStorage.isSpeedOpenClose()) {
                        AppStorage.setSpeedOpenClose(false);
                    } else {
                        AppStorage.setSpeedOpenClose(true);
                    }
                    refreshKbStatus();
                    break;
                }
                case R.id.ll_load_view: {
                    if (AppStorage.isLoadOpenClose()) {
                        AppStorage.setLoadOpenClose(false);
                    } else {
                        AppStorage.setLoadOpenClose(true);
                    }
                    refreshLoadStatus();
                    break;
                }
                case R.id.ll_time_view: {
                    if (AppStorage.isTimeShow()) {
                        AppStorage.setTimeShow(false);
                    } else {
                        AppStorage.setTimeShow(true);
                    }
                    refreshTimeStatus();
                    break;
                }
                case R.id.btn_next: {
                    notifyNextRequest();
                    break;
                }

            }
        }

        /**
         * 点击剧集列表
         *
         * @param parent
         * @param itemView
         * @param position
         */
        @Override
        public void onItemClick(final TvRecyclerView parent, final View itemView, final int position) {
            // position indexes the full singleSets list, because initNumberGrid fills the grid
            // with every episode.
            Logger.debug(position);
            if (actionListener != null) {
                actionListener.onSingleSetSelected(singleSets, position);
                hideChannelListPanel();
            }
        }

        @Override
        public void onLockClick(View view, boolean locked) {
            Logger.debug("点击锁屏回调");
        }

        /**
         * Progress is a percentage from 0 to 100. Example: 25 with a duration of 120 000 ms
         * previews 30 000 ms; only drags made by the user update the label.
         */
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                int duration = (int) getDuration();
                if (tvCurrentTime != null) {
                    tvCurrentTime.setText(CommonUtils.formatTime(progress * duration / 100));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            trackingTouch = true;
        }

        /**
         * Converts the final percentage back to milliseconds using long arithmetic and seeks; any
         * exception is logged so the drag state is still cleared.
         */
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            try {
                int seekPos = (int) (bar.getProgress() * getDuration() / 100L);
                seekTo((long) seekPos);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
            trackingTouch = false;
        }

        /**
         * Reports state 7 to the base class before passing the error to the host.
         */
        @Override
        public void onError2(ExoPlaybackException error, int type) {
            Logger.debug("ExoPlaybackException:");

            setCurrentState(7);
            if (actionListener != null) {
                actionListener.onPlayerError(error);
            }
        }

        /**
         * Refreshes progress and maps the state first; the start button is then hidden for live
         * and replay, and finally the host sees the raw state.
         */
        @Override
        public void onStateChanged(int state) {
            Logger.debug("onPlaybackState:" + state);
            updateProgressUi();

            handlePlaybackState(state);

            if (videoType == 0 || videoType == 2) {
                startButton.setVisibility(INVISIBLE);
            }

            if (actionListener != null) {
                actionListener.onStateChanged(state);
            }
        }


        @Override
        public void onProgress(int progress, int bufferedPercentage) {
            if (actionListener != null) {
                actionListener.onProgress(progress, bufferedPercentage);
            }
        }


    }

    /**
     * Selecting a movie hides the grid, shows loading with its name, stops the current playback
     * and hides the channel bar before handing the movie to the host. Dismissing movie info is
     * ignored while there are no episodes.
     */
    public void setupMovieListeners() {
        gridImageView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (actionListener != null) {
                    Movie movieBean = (Movie) movieAdapter.getItem(position);
                    hideGrid();
                    showLoading(movieBean.getName());
                    stopPlayer();
                    hideBottomLayout();
                    actionListener.onMovieSelected(movieBean);
                }
            }
        });

        movieInfoView.setContentListener(new MovieInfoView.DismissListener() {
            @Override
            public void onDismiss() {
                if (singleSets == null) {
                    return;
                }

                if (isMovieInfoShown()) {
                    hideMovieInfo();
                }
            }
        });
    }

    protected void setReplayGroupPos(int ruleGroupPosition) {
        this.replayGroupPos = ruleGroupPosition;
    }

    /**
     * Rows are assumed to be pages of 10: row 3 on page 2 gives movieIndex 3 + 2 × 10 = 23, which
     * is the index reported to the host.
     */
    private void bindSingleSets(List<SingleSet> dataPage) {
        BaseItemAdapter<SingleSet> setAdapter = new SetTitleAdapter(TVApplication.getInstance());
        setAdapter.setItems(dataPage);

        numberRecycler.setAdapter(setAdapter);
        numberRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                numberIndex = position;
                movieIndex = position + pageIndex * 10;

                if (actionListener != null) {
                    actionListener.onSingleSetSelected(singleSets, movieIndex);
                    hideNewList();
                }
            }
        });
    }

    public boolean isOpenGroupPassword() {
        return openGroupPassword;
    }

    /**
     * Also written directly by SliderCallback and reset by switchScaleStyle.
     */
    public void setOpenGroupPassword(boolean openGroupPassword) {
        this.openGroupPassword = openGroupPassword;
    }

    /**
     * 切换频道
     *
     * @param isChannel
     */
    private void showSliderMenu(boolean isChannel) {

        // A toggle: it opens the slider when closed and dismisses it when open. Opening needs more
        // than one channel group, otherwise only onNoChannelGroups is called. The bars are hidden
        // first, then the slider is loaded with the stored position fields and the replay
        // position.
        Logger.debug("channelPosition:" + channelPosition + "groupPosition:" + groupPosition);
        Logger.debug("sliderProxy:" + sliderProxy);

        if (sliderProxy == null) {
            return;
        }
        // 连续点击多次的情况
        if (!sliderProxy.isShow()) {

            if (channelGroups.size() <= 1) {
                if (actionListener != null) {
                    actionListener.onNoChannelGroups();
                }
                return;
            }

            hideBottomLayout();

            // 隐藏所有ui
            hideTopLayout();

            sliderProxy.setVideoType(videoType);
            sliderProxy.setData(channelGroups, nowPage, channelPosition, groupPosition, groupId, isChannel);
            sliderProxy.setReplayByPosition(movieIndex, replayGroupPos);
            sliderProxy.setViewBoolean(false, isOpenGroupPassword());
        } else {
            // 关闭节目列表
            sliderProxy.onDismiss();
        }
    }

    /**
     * Runs every 1.5 s from speedRunnable, so it also sets how often the progress bar and clock
     * refresh.
     */
    private void updateSpeed(String speedText) {
        updateProgressUi();
        loadingText.setText(speedText);
        clockView.setText(DateUtils.getCurrentTime());
        speedView.setText(speedText);
    }

    /**
     * Slider events come back here: hideControls toggles play/pause, findEPG switches to live, and
     * showReplayList switches to replay. Each copies the Page position so the slider reopens at
     * the same place.
     */
    private class SliderCallback implements ChannelPlayerView {

        @Override
        public void setControlsVisible(boolean visible, boolean isOpenGroupPassword) {
            openGroupPassword = isOpenGroupPassword;
        }

        @Override
        public void onClose() {

        }

        @Override
        public void openMenu() {

        }

        @Override
        public void hideControls() {
            int playbackState = getPlaybackState();
            Logger.debug("keyCode state:" + playbackState);
            togglePlayPause(playbackState);
        }

        @Override
        public void findEPG(Channel channel) {
            Logger.debug("------------------1");
            // A null Page leaves the stored position fields as they were.
            if (channel.getPage() != null) {
                channelPosition = channel.getPage().getPosition();
                nowPage = channel.getPage().getPage();
                groupPosition = channel.getPage().getGroupPosition();
                groupId = channel.getPage().getGroupId();
                Logger.debug("channelPosition=" + channelPosition + ",nowPage=" + nowPage + ",groupPosition=" + groupPosition);
            }
            if (actionListener != null) {
                // videoType is switched before the host is called, so keys pressed during the
                // channel change already use live handling.
                videoType = 0;
                actionListener.onChannelSelected(channel, false);
            }
        }

        @Override
        public void showReplayList(List<SingleSet> sets, int groupPos, int position, Page page) {
            if (page != null) {
                channelPosition = page.getPosition();
                nowPage = page.getPage();
                groupPosition = page.getGroupPosition();
                groupId = page.getGroupId();
                Logger.debug("channelPosition=" + channelPosition + ",nowPage=" + nowPage + ",groupPosition=" + groupPosition);
            }

            if (actionListener != null) {
                videoType = 2;
                actionListener.onReplayRequested(sets, videoType, groupPos, position);
            }
        }
    }


    /**
     * 按键点击
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("onKeyDown");
        switch (videoType) {
            case 2:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        Logger.debug("按右键");

                        // While the slider is open the arrow keys are consumed here, so the slider
                        // gets its own navigation without also seeking.
                        if (sliderProxy != null && sliderProxy.isShow()) {
                            return true;
                        }

                        prepareSeek();
                        messageHandler.sendEmptyMessage(MSG_SEEK_TIME);
                        messageHandler.sendEmptyMessageDelayed(MSG_REST_TIME, 300 * 3);

                        postHideNumbersMessage();
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        Logger.debug("按左键");
                        if (sliderProxy != null && sliderProxy.isShow()) {
                            return true;
                        }

                        prepareSeek();
                        messageHandler.sendEmptyMessage(MSG_SEEK_BACK);
                        messageHandler.sendEmptyMessageDelayed(MSG_REST_TIME, 300 * 3);

                        postHideNumbersMessage();
                        break;
                    }
                    // With list style 3 the center key opens the slider; with any other style it
                    // toggles play/pause.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        Logger.debug("----------按键点击屏幕2-------");
                        int style = AppStorage.getChannelViewStyle();
                        if (style == 3) {
                            showSliderMenu(false);
                        } else {
                            int stateBuffering = getPlaybackState();
                            Logger.debug("keyCode state:" + stateBuffering);
                            togglePlayPause(stateBuffering);
                        }
                        break;
                    }
                    // Unlike handleUpKey, this replay branch toggles the list, so a second up
                    // press closes it.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (sliderProxy != null && sliderProxy.isShow()) {
                            return true;
                        }

                        // 没有其它电影不显示
                        if (singleSets == null || singleSets.size() <= 1) {
                            break;
                        }

                        if (isListShown()) {
                            hideChannelListPanel();
                        } else {
                            showChannelListPanel();
                        }

                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        if (sliderProxy != null && sliderProxy.isShow()) {
                            return true;
                        }

                        if (isMovieInfoShown()) {
                            hideMovieInfo();
                            return true;
                        }
                        int duration = (int) getDuration();

                        if (duration > 0) {
                            showSeekDialog(duration);
                            showUi();
                        }
                        break;
                    }
                }
                break;
            default:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        Logger.debug("按右键");

                        prepareSeek();
                        messageHandler.sendEmptyMessage(MSG_SEEK_TIME);
                        messageHandler.sendEmptyMessageDelayed(MSG_REST_TIME, 300 * 3);

                        postHideNumbersMessage();

                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        Logger.debug("按左键");
                        prepareSeek();
                        messageHandler.sendEmptyMessage(MSG_SEEK_BACK);
                        messageHandler.sendEmptyMessageDelayed(MSG_REST_TIME, 300 * 3);

                        postHideNumbersMessage();
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                        int stateBuffering = getPlaybackState();
                        Logger.debug("keyCode state:" + stateBuffering);
                        togglePlayPause(stateBuffering);
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP:
                        handleUpKey();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        handleDownKey();
                        break;
                    }
                }
                break;
            // In live mode left and right change the volume, center opens the slider, and up and
            // down go to the host, which decides about channel stepping.
            case 0: {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        increaseVolume();
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        decreaseVolume();
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        Logger.debug("----------按键点击屏幕2-------");
                        showSliderMenu(false);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        if (actionListener != null) {
                            actionListener.onUpKey();
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        if (actionListener != null) {
                            actionListener.onDownKey();
                        }
                        break;
                    }
                }
                break;
            }
        }

        // KEYCODE_0 is 7 and KEYCODE_9 is 16, so keyCode - 7 gives the digit; for example
        // KEYCODE_5 (12) gives 5. The label and the 1.5 s (300 × 5) timeout are updated only for
        // the first four digits.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            ++numberCount;
            numberText = numberInput.append(keyCode - 7).toString();

            if (numberCount <= 4) {
                numberKeyView.setVisibility(VISIBLE);
                numberKeyView.setText(numberText);

                messageHandler.removeMessages(MSG_HIDER_NUMBER);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDER_NUMBER, 300 * 5);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches to replay with the given groups, shows the controls but keeps the channel info bar
     * hidden, and refreshes the menu.
     */
    public void setBack(List<ChannelGroup> channelGroups) {
        this.channelGroups = channelGroups;
        videoType = 2;

        showAllUi();

        hideBottomLayout();

        refreshAllInfo();
    }

    /**
     * Switches to live with the given groups, hides the control bars and refreshes the menu.
     */
    public void setLive(List<ChannelGroup> channelGroups) {
        this.channelGroups = channelGroups;
        videoType = 0;

        hideTopLayout();

        refreshAllInfo();
    }

    /**
     * Always returns null; callers get no track selector from this view.
     */
    public DefaultTrackSelector getTrackSelector() {
        return null;
    }

    /**
     * The menu toggles on key-up. In live and replay the key is consumed without change while the
     * slider is open.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                Logger.debug("KEYCODE_MENU");
                if (videoType == 2 || videoType == 0) {
                    if (sliderProxy != null && sliderProxy.isShow()) {
                        return true;
                    }
                }

                if (isMenuShown()) {
                    hideMenuView();
                } else {
                    showMenu();
                }
                break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The track item is shown only with two or more audio tracks, and currentTrackIndex must then
     * be a valid index into that list.
     */
    public void updateTrackName(int currentTrackIndex) {

        if (player == null) {
            return;
        }


        List<ResponseHolder> groups = player.getAudioTracks();

        if (groups.size() >= 2) {
            trackView.setVisibility(View.VISIBLE);
            trackStatusView.setText(groups.get(currentTrackIndex).getText());
        } else {
            trackView.setVisibility(View.GONE);
        }

    }

    /**
     * Live mode always hides. Replay leaves the UI alone while the slider is open. When locked in
     * full mode only the lock icon appears; otherwise the bars are shown if hidden and the hide
     * timer restarts.
     */
    protected void showUi() {
        Logger.debug("显示UI--------");
        if (videoType == 0) {
            hideTopLayout();
        } else if (videoType == 2 && sliderProxy.isShow()) {
            // 不显示UI
        } else {
            if (locked && needLockFull) {
                setViewVisibility(lockImage, VISIBLE);
                updateLockIcon();
            } else {
                if (bottomLayout != null && bottomLayout.getVisibility() == INVISIBLE) {
                    showAllUi();
                }
                showControls();
            }
        }
    }

    /**
     * Leaving the lock shows all bars again at once.
     */
    @Override
    protected void onUnlock() {
        showAllUi();
    }

    /**
     * The lock icon follows the locked flag. The tablet buttons are only ever turned on here;
     * hideLockIcon hides only the menu button.
     */
    protected void showAllUi() {
        Logger.debug("显示ui");
        setViewVisibility(bottomLayout, View.VISIBLE);
        // 显示顶部的ui
        setViewVisibility(topLayout, View.VISIBLE);

        setViewVisibility(lockImage, locked ? View.VISIBLE : View.INVISIBLE);

        // 平板才能显示
        if (!com.pelsatro.goddess.publics.utils.CommonUtils.isHdmiConnected() && com.pelsatro.goddess.publics.utils.CommonUtils.isTablet(context)) {
            setViewVisibility(nextButton, View.VISIBLE);
            setViewVisibility(playButton, View.VISIBLE);
            setViewVisibility(switchSetView, View.VISIBLE);
            setViewVisibility(backButton, View.VISIBLE);
            setViewVisibility(menuButton, View.VISIBLE);
        }

        updateLockIcon();
    }

    /**
     * needLockFull is set on every touch, so a locked screen only re-shows the controls and
     * consumes the event. In live mode a press closes the menu or opens the slider and returns
     * false, and no other gestures are handled.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Logger.debug("----------点击屏幕1-------" + event.getAction());
        int resId = view.getId();
        final float x = event.getX();
        final float y = event.getY();

        setNeedLockFull(true);

        if (needLockFull && locked) {
            showUi();
            showControls();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoType == 0) {
                Logger.debug("----------点击屏幕1-------");
                if (isMenuShown()) {
                    hideMenuView();
                    return true;
                }
                showSliderMenu(true);
                setViewVisibility(menuButton, View.VISIBLE);
                return false;
            } else {
                Logger.debug("----------点击屏幕3-------");
            }
        }

        // 直播不处理手势
        if (videoType == 0) {
            return false;
        }

        if (resId == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    resetGesture(x, y);
                    lastTouchX = x;
                    seekPosition = (int) getCurrentPosition();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // deltaX and deltaY are measured from the press point; they decide which
                    // gesture this drag is, while stepX below carries the actual seek amount.
                    float deltaX = x - startX;
                    float deltaY = y - startY;

                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);

                    if (!volumeHandled && !seekHandled && !progressHandled) {
                        handleTouchDelta(absDeltaX, absDeltaY);
                    }

                    Logger.debug("按下屏幕dX:" + deltaX + ",dY:" + deltaY + ",Y:" + y);
                    // stepX is the whole pixels moved since the last event, and lastTouchX
                    // advances by that int, so fractions carry over. Example: last 100.0 and x
                    // 103.7 give step 3 and lastTouchX 103.0. Each pixel adds 1 ms to
                    // seekPosition.
                    int stepX = (int) (x - lastTouchX);
                    lastTouchX += stepX;
                    handleSeekGesture(stepX, deltaY, y);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    showControls();
                    Logger.debug("松开屏幕X:" + x);
                    dismissListDialog();
                    dismissBrightnessDialog();

                    // A finished brightness drag is consumed when auto-hide is on, so the gesture
                    // detector below does not also see it as a tap.
                    if (autoHide && brightnessHandled) {
                        return true;
                    }
                    break;
                }
            }
            Logger.debug("按下屏幕以后");
            // The gesture detector sees the event after the drag logic, so taps and double taps
            // still work on the surface.
            gestureDetector.onTouchEvent(event);
        } else if (resId == R.id.progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    cancelHideControlsTask();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    showControls();
                    ViewParent parent = getParent();

                    // On release every ancestor may intercept touches again, and the brightness
                    // value is reset to -1.
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                        parent = parent.getParent();
                    }
                    screenBrightness = -1.0F;
                    return false;
                }
                default:
                    return false;
            }
            // For down and move on the progress bar, ancestors may not intercept, so a drag stays
            // on the SeekBar instead of scrolling a parent.
            ViewParent parent = getParent();
            while (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
                parent = parent.getParent();
            }
        }
        return false;
    }

    /**
     * Runs until one flag is set. A horizontal drag becomes a seek (volumeHandled) when it starts
     * more than controlMode from the right edge, otherwise brightness; for example width 1920 and
     * startX 1850 leave 70 ≤ 100 px, giving brightness. A vertical drag is decided once per drag
     * through gestureActive.
     */
    private void handleTouchDelta(float absDeltaX, float absDeltaY) {
        Logger.debug("absDeltaX:" + absDeltaX + ",mThreshold:" + defaultOffset);

        int screenSize = (getActivityContext() != null) ? (CommonUtils.isLandscape((Activity) getActivityContext()) ? this.screenHeight : this.screenWidth) : 0;
        if (absDeltaX > defaultOffset || absDeltaY > defaultOffset) {
            if (absDeltaX >= defaultOffset) {
                if (Math.abs(CommonUtils.getScreenWidth(getContext()) - startX) > controlMode) {
                    volumeHandled = true;
                    getCurrentPosition();
                } else {
                    brightnessHandled = true;
                }
            } else {
                // moveUp is true when the press started more than controlMode above the bottom
                // edge; when true, the drag becomes progressHandled if it also started in the left
                // half of screenSize, otherwise seekHandled.
                boolean moveUp;
                if (Math.abs(CommonUtils.getScreenHeight(getContext()) - startY) > controlMode) {
                    moveUp = true;
                } else moveUp = false;
                if (gestureActive) { // 一次拖动只判断一次
                    progressHandled = startX < screenSize * 0.5F && moveUp;
                    gestureActive = false;
                }
                if (!progressHandled) {
                    seekHandled = moveUp;
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                brightnessHandled = !moveUp;
            }
        }
    }

    /**
     * mScreen is the screen width in landscape and the height otherwise, or 0 with no activity.
     * Three branches: seek preview (volumeHandled), the up and down episode actions (seekHandled),
     * and brightness.
     */
    private void handleSeekGesture(int distanceX, float distanceY, float y) {
        int mScreen;

        if (getActivityContext() != null) {
            CommonUtils.isLandscape((Activity) getActivityContext());
            mScreen = CommonUtils.isLandscape((Activity) getActivityContext()) ? this.screenWidth : this.screenHeight;
        } else {
            mScreen = 0;
        }

        if (volumeHandled) {
            int duration = (int) getDuration();
            seekPosition += distanceX;

            // 限定最大进度不超过总时长
            if (seekPosition > duration) {
                seekPosition = duration;
            }
            if (seekPosition < 0) {
                seekPosition = 0;
            }

            String newPosition = CommonUtils.formatTime(seekPosition);
            String newDuration = CommonUtils.formatTime(duration);

            showSeekProgress(distanceX, newPosition, seekPosition, newDuration, duration);

            // Every move reschedules the commit, so the seek happens once, 500 ms after the last
            // movement.
            messageHandler.removeMessages(MSG_COMMIT_SEEK);
            messageHandler.sendEmptyMessageDelayed(MSG_COMMIT_SEEK, 500);

            showUi();
        } else if (seekHandled) {
            Logger.debug("deltaY:" + distanceY);

            // Runs on every move event while seekHandled is set: a downward delta acts like the
            // down key and an upward one like the up key.
            if (distanceY > 0) {
                // 下
                handleDownKey();
            } else {
                // 上
                handleUpKey();
            }
        } else if (progressHandled && Math.abs(distanceY) > defaultOffset) {
            // Example: dragging up 108 px on a 1080 px screen passes +0.1. startY is reset so the
            // next delta is measured from here.
            changeBrightness(-distanceY / mScreen);
            startY = y;
        }

        showControls();
    }

    /**
     * Leaving the large layout closes every panel, bar and the slider; entering it only re-enables
     * the channel info bar for showBottomBar.
     */
    public void setSmallScreen(boolean isSmallScreen) {
        Logger.debug("------是否小屏-----" + isSmallScreen);
        if (isSmallScreen) {
            scaleLarge = true;
        } else {
            scaleLarge = false;
            hideTopLayout();
            hideMenuView();
            hideNewList();
            hideMovieInfo();
            hideChannelListPanel();
            setViewVisibility(bottomLayout2, View.GONE);
            if (sliderProxy != null && sliderProxy.isShow()) {
                sliderProxy.onDismiss();
            }
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        // Shows the black cover, detaches the player listener, stops speed sampling, drops the
        // host and cancels the hide timer. Receivers are separate and need unregisterReceivers.
        Logger.debug("control_release");

        findViewById(R.id.Play_black_view).setVisibility(View.VISIBLE);

        if (this.player != null) {
            this.player.setListener(null);
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacks(speedRunnable);
        }

        if (actionListener != null) {
            actionListener = null;
        }

        cancelHideControlsTask();
    }

    public void resetToLive() {
        // Same steps as setLive, but keeps the current channel groups.
        videoType = 0;
        hideTopLayout();

        refreshAllInfo();
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        // stop, unlike pause, ends playback; each of these player calls does nothing while no
        // player is attached.
        Logger.debug("control_stop");
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 暂停
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 续播
     */
    public void resumePlayer() {
        if(player !=null){
            player.start();
        }
    }

    /**
     * Each receiver field is nulled after unregistering, so a second call skips it and causes no
     * repeated unregister.
     */
    public void unregisterReceivers() {
        // 取消注册广播接收者
        if (voiceReceiver != null) {
            TVApplication.getInstance().unregisterReceiver(voiceReceiver);
            voiceReceiver = null;
        }

        if (menuReceiver != null) {
            LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(menuReceiver);
            menuReceiver = null;
        }

        if (cancelReceiver != null) {
            LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }
    }

    private VoiceSearchReceiver voiceReceiver;

    /**
     * The label comes from screenTypeNames indexed by the stored ratio.
     */
    private void refreshScreenStatus() {
        int screenType = AppStorage.getScreenType();
        String text = screenTypeNames[screenType];
        screenStatusView.setText(text);
    }

    /**
     * Returns the same flag as isOpenGroupPassword.
     */
    public boolean isOpenGroupPasswordShown() {
        return isOpenGroupPassword();
    }

    /**
     * Seeks to the field seekPosition, not the argument. Clearing volumeHandled lets
     * updateProgressUi run again, and MSG_REST_TIME is sent at once so the next arrow key captures
     * the new position.
     */
    @Override
    protected void seekTo(int position) {
        volumeHandled = false;
        if (player != null) {
            player.seekTo(seekPosition);
            messageHandler.sendEmptyMessage(MSG_REST_TIME);
        }
    }

    /**
     * Seeks directly without touching the gesture or key-seek state; the SeekBar drag uses this
     * overload.
     */
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * closed true draws the off icon and the closed text; false draws the on state. Text is set
     * only when the view is a TextView.
     */
    private void setSwitchState(View view, boolean closed) {
        view.setBackgroundResource(closed ? R.drawable.ic_off_right : R.drawable.ic_on_right);
        if (view instanceof TextView) {
            ((TextView) view).setText(getResources().getString(closed ? R.string.eco_mode_close : R.string.eco_mode_open));
        }
    }

    /**
     * 播放状态回调接口
     */
    protected interface ControlActionListener {
        void onBack();

        void onStateChanged(int playbackState);

        void onProgress(int progress, int bufferedPercentage);

        /**
         * notifyServer is false on the only call shown here, from SliderCallback.findEPG.
         */
        void onChannelSelected(Channel channel, boolean notifyServer);

        void onMovieSelected(Movie movie);

        void onHistorySelected(String key);

        void onSingleSetSelected(List<SingleSet> singleSets, int position);

        /**
         * On the only call shown here, from showReplayList, videoType is 2.
         */
        void onReplayRequested(List<SingleSet> singleSets, int videoType, int groupPos, int position);

        void onStyleChanged();

        void onScreenRatioChanged(int screenType);

        /**
         * Receives a digit string only after it matched the on-screen text, with videoType already
         * set to live.
         */
        void onNumberEntered(String number);

        void onNextRequested();

        void onVoiceSearch(String voice);

        void onDownKey();

        void onTrackClick();

        void onUpKey();

        void onRechargeRequested();

        void onDecodeChanged();

        void onNoChannelGroups();

        // 播放错误处理
        void onPlayerError(ExoPlaybackException error);
    }

}
