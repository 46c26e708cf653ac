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
import app.playback.grid.ProgramGridAdapter;
import app.parse.back.BackHomeParser;
import app.parse.back.ForShowParser;
import app.tv.net.ConnectionChecker;
import app.net.api.params.SignatureBuilder;
import app.tv.ui.UpdateProgressCallback;
import app.storage.LocalDataStore;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.entity.ChannelCategory;
import com.pelsatro.goddess.publics.entity.ChannelList;
import com.pelsatro.goddess.publics.entity.DeviceInfo2;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.goddess.vod.utils.ImageSelecter;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as its own click and focus listener for the video window and the kind header, and keeps
 * all playback, focus and loading state in fields shared by the anonymous listeners and handlers
 * below.
 */
public class LoveBackMainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private GridViewTV dateGridView;
    private RelativeLayout loadGroup;
    private AnimationDrawable loadAnimation;
    private ImageView loadImage;
    private LinearLayout channelInfoLayout;
    private TextView totalPlayTimeBig, curPlayTimeBig, mainTitleText, curChannelText, curPlayText;
    /**
     * Selects which list a channel-row selection indexes: 0 reads the list stored by
     * LocalDataStore, 1 reads backChineseHomeList. Being static, the value is shared by every
     * instance of this activity in the process.
     */
    private static int mChannelKind;
    private IVideoView videoView;
    private RelativeLayout mediaControllerBig;
    private RelativeLayout progressBarLayout;
    private TextView loadText, errorText;
    private RelativeLayout titleGroup;
    private TextView progressCurPlayBig, progressSpeedBig, channelText;
    private SeekBar seekBarSmall, seekBarBig;
    private ListView channelListView, programListView;
    private Context context;
    private RoundCornerProgressBar roundProgressBar;
    private ImageView playBtnImage;
    private ImageSelecter imageSelecter;
    private RelativeLayout playBtnGroup;
    private MarqueeText upMessageView;
    private FrameLayout videoViewGroup;
    private FrameLayout bottomRightGroup;
    private TextView playText;
    private TextView verText, timeText, playOverText, titleLeftText, titleRightText, dateText, progressText;
    private ImageView littleImage;
    /**
     * Child indexes within the visible rows of the channel list and the date grid, recomputed with
     * indexOfChild before each highlight; -1 means the remembered view is not currently a visible
     * child.
     */
    private int channelSelectedIndex = -1, dateSelectedIndex = -1;
    private ProgramGridAdapter programAdapter = null;
    private AsyncTask asyncTask = null;
    private View channelSelectedView, dateSelectedView;
    private PushBean pushBean;
    private UserBean userBean;
    private List<ChannelCategory> backHomeList = null;
    /**
     * Rebuilt by the 10034 handler case from backHomeList: categories with description "2" go here
     * and those with "1" go to the list below, while any other description goes to neither.
     */
    private List<ChannelCategory> backChineseHomeList = new ArrayList<>();
    private List<ChannelCategory> backCantoneseHomeList = new ArrayList<>();

    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Core and maximum are both 7 and the queue is unbounded, so at most seven date loads run at
     * once and the rest wait in taskQueue. onDestroy calls shutdown, which lets queued loads
     * finish but rejects new ones.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(7, 7, 30, TimeUnit.MINUTES, taskQueue);
    /**
     * Counts date loads that have finished, whether they succeeded or failed; when it reaches
     * backHomeList.size() the 10035 message is sent without an object so the complete list gets
     * stored.
     */
    private final AtomicInteger loadedDateCount = new AtomicInteger(0);
    /**
     * channelPosition indexes the channel list; programPosition is the row last started from the
     * program list (-1 before any), used on completion to find the next item; datePosition is the
     * selected date group (-1 before any).
     */
    private int channelPosition = 0, programPosition = -1, datePosition = -1;
    /**
     * channelFocusMode gates channelSelectedListener: while false, moving through channel rows
     * loads nothing. Leaving the date grid to the left sets it false; a down press, or an up press
     * on the top row, sets it true, and because key listeners run before the list moves, the row
     * reached by that down press is loaded.
     */
    private boolean channelFocusMode = true, isFullScreen = false;
    private String nowChannel = null, nowShow = null, playTime = null;
    private String videoUrl = null, serverUrl = null, macAddress;
    private UserDataBean userDataBean;
    /**
     * Start offset in milliseconds that playVideo seeks to before starting; applied only when it
     * is greater than zero.
     */
    private long seekTime = 0;
    /**
     * False from the first seekBy of a burst until the left or right key is released; while false,
     * infoListener ignores all buffering events.
     */
    private boolean isNotSeeking = true;
    /**
     * Row last selected in the program list; up only leaves the list for the date grid when this
     * is 0, so it works from the top row only.
     */
    private int selectedProgramIndex = -1;
    private TextView loadSpeedText;
    /**
     * APK URL from the launching intent; when non-null, loadData starts ApkDownloadThread with it.
     */
    private String installApp = null;

    /**
     * Pressing the small video window enlarges it and hides the focus frame; the window loses
     * focusability so the frame image is not shown again while it fills the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_view_group) {
            setFullScreen();
            imageSelecter.setVisibility(View.GONE);
            videoViewGroup.setFocusable(false);
        }
    }

    /**
     * Order matters: user data is checked before anything plays, views must be found before
     * listeners attach to them, and loadData comes last because it writes the clock views and
     * starts threads that post to the handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on as long as this window is shown, so long playback does not trigger
        // the screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.loveback_activity);
        context = this;
        Intent intent = getIntent();
        // userBean may be null when the extra is absent; requestPlayUrl iterates its user data
        // later without a null check, so playing requires it to be present.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        pushBean = (PushBean) getIntent().getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        handleUserData(userBean);
        initViews();
        initListeners();
        loadData();
    }

    /**
     * Cancels only the task last started by runInBackground, and only while it has not finished;
     * earlier date-assignment tasks are not tracked. Stopping playback, the base-class services
     * and the thread pool follows, so running loads are not cut off mid-request.
     */
    @Override
    protected void onDestroy() {
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            Logger.debug("cancel asyncTask");
            asyncTask.cancel(true);
        }
        super.onDestroy();
        videoView.stopPlayback();
        stopKeepAliveService();
        stopBackgroundService();
        threadPool.shutdown();
    }

    /**
     * The kind header case does nothing. When the video window gains focus, the frame image is
     * drawn 160 px larger in each dimension and moved 80 px left and up, so it surrounds the
     * window evenly.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.chal_list_title_group:
                break;
            case R.id.video_view_group:
                if (hasFocus) {
                    Logger.debug("播放器的Layout有焦点了");
                    imageSelecter.setVisibility(View.VISIBLE);
                    showFocusFrame(videoViewGroup, R.drawable.video_group_focus, 160, 160, 80, 80);
                } else {
                    Logger.debug("播放器的Layout没焦点,隐藏外面的框");
                    imageSelecter.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Center and enter in full screen only toggle playback when isBuffering is true, which happens
     * after buffering ends during playback or after a seek lands while paused; otherwise they are
     * consumed. Left and right accumulate 13-second seeks through seekBy. Back returns true in
     * every case, so super never sees it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (isFullScreen) {
                if (isBuffering)
                    togglePlayPause();
                else
                    return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (isFullScreen) {
                if (isBuffering)
                    togglePlayPause();
                else
                    return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Logger.debug("ScaleBoolean " + isFullScreen);
            if (isFullScreen) {
                playBtnGroup.setVisibility(View.VISIBLE);
                playBtnImage.setVisibility(View.VISIBLE);
                playBtnImage.setBackgroundResource(R.mipmap.prev_btn);
                // Each press adds 13000 ms; presses within two seconds of each other add up. From
                // position 60000, three right presses give a target of 60000 + 39000 = 99000 ms,
                // applied once the 1003 message fires.
                seekBy(13 * 1000);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            Logger.debug("ScaleBoolean " + isFullScreen);
            if (isFullScreen) {
                playBtnGroup.setVisibility(View.VISIBLE);
                playBtnImage.setVisibility(View.VISIBLE);
                playBtnImage.setBackgroundResource(R.mipmap.back_btn);
                seekBy(-13 * 1000);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("播放器是否全屏" + isFullScreen);
            if (isFullScreen) {
                // Leaving full screen restarts the ten-second 1005 timer, so if no further key
                // arrives the video enlarges again by itself.
                setSmallScreen();
                Logger.debug("mVideoView.isPlaying()=" + videoView.isPlaying());
                mainHandler.removeMessages(1005);
                mainHandler.sendEmptyMessageDelayed(1005, 10000);
            } else {
                // Two back presses within 2000 ms close the screen: the first only shows the exit
                // toast and records its time, and a second at, say, 1500 ms later calls finish.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToastWithDuration(getResources().getString(R.string.exit_player), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    this.finish();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!isFullScreen) {
                Logger.debug("上上上上上上上止上上上上");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing left or right ends a seek burst so buffering events are handled again. Every key
     * release, not only these two, restarts the ten-second 1005 timer, so ten idle seconds with a
     * prepared video in the small window switch to full screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (isFullScreen)
                isNotSeeking = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (isFullScreen)
                isNotSeeking = true;
        }
        mainHandler.removeMessages(1005);
        mainHandler.sendEmptyMessageDelayed(1005, 10000);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Removes every message code the main handler posts, which also ends the self-repeating code 2
     * tick, and stops the speed sampler; onResume restarts both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mainHandler.removeMessages(10037);
        mainHandler.removeMessages(10035);
        mainHandler.removeMessages(10038);
        mainHandler.removeMessages(1);
        mainHandler.removeMessages(2);
        mainHandler.removeMessages(1000);
        mainHandler.removeMessages(1001);
        mainHandler.removeMessages(1002);
        mainHandler.removeMessages(1003);
        mainHandler.removeMessages(1004);
        mainHandler.removeMessages(1005);
        mainHandler.removeMessages(6);
        mainHandler.removeMessages(7);
        mainHandler.removeMessages(65554);
        mainHandler.removeMessages(65552);
        speedHandler.removeCallbacks(speedRunnable);
    }

    /**
     * Removing the callback first ensures only one speed loop runs; the progress tick is restarted
     * only after a video has been prepared, since before that there is nothing to show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        speedHandler.removeCallbacks(speedRunnable);
        startSpeedMonitor();
        if (isPrepared) {
            mainHandler.removeMessages(2);
            mainHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Created during construction of the activity on the main thread, so this Handler runs
     * speedRunnable on the UI thread where it may touch the text views.
     */
    private Handler speedHandler = new Handler();

    /**
     * Samples the device's total received byte count every 1.5 seconds and writes the rate to
     * three labels. Rate = delta bytes × 1000 / delta ms / 1024; for example 3072000 bytes over
     * 1500 ms gives 2000, which is above 1000 and so is shown as 2000 / 1024 = 1.95 with the
     * "Mb/s" label.
     */
    private Runnable speedRunnable = new Runnable() {
        private long now = 0;
        private long rxBytes = 0;
        private long speed = 0;
        String text = null;

        @Override
        public void run() {
            // Both baselines come from startSpeedMonitor; if either is zero, no rate is computed
            // and the labels keep their previous text, which is null before the first measurement.
            if (lastSpeedTime != 0 && lastRxBytes != 0) {
                now = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();
                // An unchanged byte count or an unchanged time leaves the previous text in place,
                // which also avoids dividing by zero.
                if (now - lastSpeedTime != 0 && rxBytes - lastRxBytes != 0) {
                    speed = (rxBytes - lastRxBytes) * 1000 / (now - lastSpeedTime) / 1024;
                    if (speed > 1000) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        text = df.format(speed / 1024.0) + "Mb/s";
                    } else {
                        text = speed + "Kb/s";
                    }
                }
            }
            loadText.setText(text);
            loadSpeedText.setText(text);
            progressSpeedBig.setText(text);
            lastRxBytes = rxBytes;
            lastSpeedTime = now;
            // The loop reposts itself until onPause or onResume removes it.
            speedHandler.postDelayed(speedRunnable, 1500);
        }
    };
    private long lastSpeedTime = 0, lastRxBytes = 0;
    private Runnable mDurationRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("duration=" + getDuration());
            Logger.debug("Duration=" + videoView.getDuration());
            Logger.debug("Duration=" + (int) getDuration());
        }
    };
    /**
     * Returned by getDuration whenever the video view reports -1 for the length.
     */
    private long fallbackDuration = 0;
    /**
     * Registered in onPrepared, so it only sees events from a prepared player. Buffering start
     * cancels pending hides, shows the spinner and asks for the big controller three seconds later
     * through 1004. Buffering end cancels that request, hides the spinner and, if playback
     * resumed, sets isBuffering and hides the controller after five seconds.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.debug(isBuffering);
            // During a seek burst the seek itself triggers buffering; ignoring those events keeps
            // the spinner and controller under seekToOffset's control.
            if (!isNotSeeking)
                return false;
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                isBuffering = false;
                mainHandler.removeMessages(1000);
                mainHandler.removeMessages(1001);
                mainHandler.removeMessages(1004);
                mainHandler.sendEmptyMessageDelayed(1004, 3000);
                showLoadProgress();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mainHandler.removeMessages(1004);
                hideLoadProgress();
                Logger.debug("hideLoadProgressBar");
                Logger.debug("设置包裹进度条的Layout  loadGroupRelativeLayout隐藏");
                Logger.debug("结束缓冲");
                if (mp.isPlaying()) {
                    isBuffering = true;
                    mainHandler.removeMessages(1000);
                    mainHandler.sendEmptyMessageDelayed(1000, 5000);
                }
            }

            return false;
        }
    };
    /**
     * Marks the player prepared, which enables the automatic enlarge and the tick restart in
     * onResume, and arms the 1005 timer so the window goes full screen ten seconds after playback
     * starts if nothing resets it.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            hideLoadProgress();
            Logger.debug("hideLoadProgressBar");
            isPrepared = true;
            playOverText.setVisibility(View.GONE);
            mainHandler.removeMessages(1002);
            mainHandler.sendEmptyMessageDelayed(1002, 1000);
            mainHandler.removeMessages(1005);
            mainHandler.sendEmptyMessageDelayed(1005, 10 * 1000);

            mp.setOnInfoListener(infoListener);
        }
    };
    /**
     * Advances to the item after programPosition in the date group at datePosition of nowBackHome;
     * after the last item, or when groups or items are missing, the window shrinks instead.
     * nowBackHome must already be set by a channel selection. The caption update for the next item
     * is sent with a three-second delay as message 7.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger.debug("---播放结束--Complete");
            if (nowBackHome.getGroups() != null) {
                ChannelList programList = nowBackHome.getGroups().get(datePosition);

                if (programList.getChannels() != null) {
                    // The group holds size items with indexes 0 to size − 1, so equality here
                    // means the item just played was the last one.
                    if (programList.getChannels().size() - 1 == programPosition) {
                        setSmallScreen();
                    } else {
                        NetworkInfo2 nextProgram = programList.getChannels().get(programPosition + 1);
                        showLoadProgress();
                        Logger.debug(nextProgram.getGateway());
                        Logger.debug("nowChannel=" + nowChannel);
                        playOverText.setVisibility(View.VISIBLE);
                        playOverText.setTextSize(TVApplication.getAppResources().getDimension(R.dimen.w45));
                        playOverText.setText(getResources().getString(R.string.are_you_play) + nextProgram.getGateway());
                        playProgramItem(nextProgram);
                        Logger.debug("发送信息更新当前播放的节目信息");
                        Message messagePlay = new Message();
                        messagePlay.what = 7;
                        messagePlay.obj = nextProgram;
                        mainHandler.sendMessageDelayed(messagePlay, 3000);
                    }
                } else {
                    setSmallScreen();
                    hideLoadProgress();
                    Logger.debug("hideLoadProgressBar");
                }
            } else {
                setSmallScreen();
                hideLoadProgress();
                Logger.debug("hideLoadProgressBar");
            }
            Logger.debug("-------------------");
        }
    };
    /**
     * Shows the failure toast and leaves full screen so the lists are reachable again; returns
     * false so the error is not reported as handled.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            Logger.debug("----------OnErro-----------");
            ToastUtils.showToastWithDuration(
                    getResources().getString(R.string.player_failed), Toast.LENGTH_SHORT);
            if (isFullScreen)
                setSmallScreen();
            return false;
        }
    };
    /**
     * Runs on the main looper and owns the playback UI timers, keyed by message code: 1 starts the
     * stream and the tick, 2 is the 1.5-second clock and progress tick, 7 updates the caption,
     * 65552/65554 show and hide push text, 1000 and 1001 hide controls, 1003 commits a seek, 1004
     * shows the big controller and 1005 enlarges the window.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    playVideo();
                    // Starting the code 2 tick right after playVideo keeps the clock and the
                    // progress bar updating while the stream plays.
                    mainHandler.sendEmptyMessage(2);
                    break;
                case 2:
                    showCurrentTime();
                    updateProgress();
                    mainHandler.sendEmptyMessageDelayed(2, 1500);
                    break;
                case 7:
                    // In full screen the caption uses the next item carried in the message, which
                    // is what the completion listener sends; in the small window it uses the
                    // nowShow and playTime fields set by the program click.
                    if (isFullScreen) {
                        if (message.obj instanceof NetworkInfo2) {
                            NetworkInfo2 nextForShow = (NetworkInfo2) message.obj;
                            Logger.debug(nowShow + "播放一个节目结后,播放" + nextForShow.getGateway() + "时间=" + nextForShow.getAddress());
                            mediaControllerBig.setVisibility(View.VISIBLE);
                            progressCurPlayBig.setText(nowChannel + "  " + nextForShow.getAddress() + "  " + nextForShow.getGateway());
                        }
                    } else {
                        Logger.debug("收到点击播放后设置播放的节目的消息 playTime=" + playTime + ",nowShow=" + nowShow);
                        progressCurPlayBig.setText(nowChannel + "  " + playTime + "  " + nowShow);
                    }
                    break;
                case 65552:
                    Logger.debug("推送=" + message.obj);
                    // A push message without text is dropped before the marquee is touched.
                    if (message.obj == null) {
                        return true;
                    }
                    Logger.debug("推送=" + message.obj);
                    upMessageView.setText(message.obj.toString());
                    mainHandler.removeMessages(65554);
                    // 360000 ms is six minutes; a newer push restarts that wait because the
                    // earlier hide request is removed first.
                    mainHandler.sendEmptyMessageDelayed(65554, 360000);
                    break;
                case 65554:
                    upMessageView.setVisibility(View.INVISIBLE);
                    mainHandler.removeMessages(65554);
                    break;
                case 1000:
                    mediaControllerBig.setVisibility(View.GONE);
                    if (playBtnGroup.isShown())
                        playBtnGroup.setVisibility(View.GONE);
                    break;
                case 1001:
                    playBtnImage.setVisibility(View.GONE);
                    break;
                case 1003:
                    seekToOffset(seekOffset);
                    break;
                case 1004:
                    if (isFullScreen) {
                        Logger.debug("收到消息更新播放的节目 playTime=" + playTime + ",nowShow=" + nowShow);
                        mediaControllerBig.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1005:
                    // Only enlarges when a video is prepared and the window is still small, so a
                    // timer that fires before playback or during full screen does nothing.
                    if (!isFullScreen && isPrepared) {
                        setFullScreen();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * The view is recorded even in full screen so later highlights target the current date cell,
     * but the position and the group are only taken in the small window. A date with at least one
     * item is forwarded as message 10036; an empty date only logs.
     */
    private AdapterView.OnItemSelectedListener dateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            dateSelectedView = view;
            if (isFullScreen)
                return;
            datePosition = i;
            Logger.debug("dateGridPosition=" + datePosition);
            ChannelList backDate = (ChannelList) adapterView.getAdapter().getItem(i);
            if (backDate.getChannels().size() > 0) {
                NetworkInfo2 backTopic = backDate.getChannels().get(0);
                Logger.debug("________title_________" + backTopic.getGateway());
                Message message1 = new Message();
                message1.what = 10036;
                message1.obj = backDate;
                dataHandler.sendMessage(message1);
            } else {
                Logger.debug("_____no___title_________");
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * Category whose dates are on screen; set by the 10035 case when it carries an object, checked
     * before focus may move right to the dates, and compared by identity in BackDateLoadThread to
     * discard late results.
     */
    private ChannelCategory nowBackHome = null;

    /**
     * Ignored in full screen and while channelFocusMode is false. Kind 0 reads row i of the list
     * LocalDataStore holds, which the 10035 case stores once every date load has finished, so
     * earlier selections find nothing there; kind 1 indexes the Chinese sublist and also starts a
     * fresh date load for that channel.
     */
    private AdapterView.OnItemSelectedListener channelSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (isFullScreen)
                return;
            channelPosition = i;
            channelSelectedView = view;
            if (channelFocusMode) {
                // Reads the stored copy rather than backHomeList, so this branch follows what was
                // last saved, not what is being loaded now.
                List<ChannelCategory> mBackHomeList = LocalDataStore.getInstance(TVApplication.getInstance()).loadHomeBack();

                if (mChannelKind == 0) {
                    if (mBackHomeList == null) {
                        Logger.debug("_____no___title_________");
                    } else {
                        Logger.debug("________title_________");
                        ChannelCategory backHome = mBackHomeList.get(i);
                        Logger.debug("TITLEINDEX=0 home=" + backHome.getTitle().toString());
                        nowChannel = backHome.getTitle();
                        Message message = new Message();
                        message.what = 10035;
                        message.obj = backHome;
                        dataHandler.sendMessage(message);
                    }
                } else if (mChannelKind == 1) {
                    if (backChineseHomeList == null) {
                        Logger.debug("_____no___title_________");
                    } else {
                        ChannelCategory backHome = backChineseHomeList.get(i);
                        Logger.debug("backChineseHomeList=" + backChineseHomeList.size() + ",position=" + i);
                        Logger.debug("TITLEINDEX=1 home=" + backHome.getTitle().toString());
                        nowChannel = backHome.getTitle();
                        Message message = new Message();
                        message.what = 10035;
                        message.obj = backHome;
                        dataHandler.sendMessage(message);
                        // The 10035 message above shows whatever groups the category already has;
                        // this thread replaces them, and it resends 10035 only if this category is
                        // still the current one.
                        new BackDateLoadThread(backHome).start();
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Sends one command to the local proxy on a pool thread and, when the check succeeds, posts
     * message 1 to start playback on the UI thread. A false result does nothing, so the spinner
     * stays up.
     */
    class PlayKeyRequestTask extends AsyncTask<String, Integer, Boolean> {
        private Map<String, String> paramMap;

        public PlayKeyRequestTask(Map<String, String> params) {
            paramMap = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Builds the proxy command: cmd, id, server and link are ordinary query parameters,
            // while mac, playkey, username, channelid, columnid, vodid and key are packed into the
            // userid value as $name=value pairs.
            String url = "http://127.0.0.1:9906/cmd.xml?cmd=" + paramMap.get("cmd") + "&id=" + paramMap.get("filmid") + "&server=" + paramMap.get("server")
                    + "&link=" + paramMap.get("link") + "&userid=$mac=" + paramMap.get("mac") + "$playkey=" + paramMap.get("playkey")
                    + "$username=" + paramMap.get("username") + "$channelid=" + paramMap.get("channelid") + "$columnid=" + paramMap.get("columnid") + "$vodid=" + paramMap.get("vodid")
                    + "$key=" + paramMap.get("key");
            ConnectionChecker checker = new ConnectionChecker();
            return checker.checkUrl(url);
        }

        @Override
        protected void onPostExecute(Boolean checkVal) {
            super.onPostExecute(checkVal);
            if (checkVal) {
                Logger.debug("--------------拉流成功开始播放------------------------");
                mainHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Pausing shows the pause icon and the big controller at once and cancels its auto-hide, so
     * the controls stay up while paused. Resuming shows the play icon, hides the icon after two
     * seconds and the controls after five.
     */
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playBtnGroup.setVisibility(View.VISIBLE);
            playBtnImage.setVisibility(View.VISIBLE);
            playBtnImage.setImageResource(R.mipmap.pause_btn);
            mainHandler.removeMessages(1000);
            mainHandler.sendEmptyMessage(1004);
            System.out.println("---------暂停-----------");
        } else {
            System.out.println("---------播放-----------");
            videoView.start();
            playBtnGroup.setVisibility(View.VISIBLE);
            playBtnImage.setVisibility(View.VISIBLE);
            playBtnImage.setImageResource(R.mipmap.play_btn);
            mainHandler.removeMessages(1000);
            mainHandler.sendEmptyMessageDelayed(1000, 5000);
            mainHandler.removeMessages(1001);
            mainHandler.sendEmptyMessageDelayed(1001, 2000);
        }

    }

    /**
     * Calendar.MONTH counts from 0, hence the + 1; no zero padding is added, so month field 2 and
     * day 5 produce year-3-5.
     */
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int Year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);//获取当前月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);//获取日
        String date = "";
        date = Year + "-" + (month + 1) + "-" + day;
        return date;
    }

    /**
     * Lets the video window fill its parent with no padding, makes the program list unfocusable so
     * it cannot take focus while hidden behind the video, enlarges the spinner to the w135 size
     * and hides the side panels.
     */
    private void setFullScreen() {
        Logger.debug("scaleVideoLayoutLarge 设置播放器全屏");
        imageSelecter.setVisibility(View.GONE);
        isFullScreen = true;
        programListView.setFocusable(false);
        programListView.setFocusableInTouchMode(false);
        Resources resources = TVApplication.getAppResources();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        videoViewGroup.setLayoutParams(rlp);
        videoViewGroup.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) resources.getDimension(R.dimen.w135),
                (int) resources.getDimension(R.dimen.w135)
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_TOP);
        loadImage.setLayoutParams(params);
        channelInfoLayout.setVisibility(View.INVISIBLE);
        bottomRightGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the window back at its fixed size and margins from dimension resources and shows the
     * side panels. Focus returns to the program list in a post, after the layout change, and
     * reselects the row that was last played. initViews also calls this, so the first layout comes
     * from here.
     */
    private void setSmallScreen() {
        isFullScreen = false;
        programListView.post(new Runnable() {
            @Override
            public void run() {
                setViewFocus(programListView, true);
                if (programPosition != -1)
                    programListView.setSelection(programPosition);
            }
        });
        Resources resources = TVApplication.getAppResources();
        int width = (int) resources.getDimension(R.dimen.w620);
        int height = (int) resources.getDimension(R.dimen.h345);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                width, height
        );
        rlp.setMargins((int) resources.getDimension(R.dimen.w710),
                (int) resources.getDimension(R.dimen.h170), 0, 0);
        videoViewGroup.setLayoutParams(rlp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) resources.getDimension(R.dimen.w67),
                (int) resources.getDimension(R.dimen.w67)
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_TOP);
        loadImage.setLayoutParams(params);
        channelInfoLayout.setVisibility(View.VISIBLE);
        bottomRightGroup.setVisibility(View.VISIBLE);
        mediaControllerBig.setVisibility(View.GONE);
    }

    /**
     * Records the byte and time baselines that speedRunnable divides by, then schedules its first
     * sample 1.5 seconds later.
     */
    public void startSpeedMonitor() {
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
        speedHandler.postDelayed(speedRunnable, 1500);
    }

    private void showCurrentTime() {
        String dateTime = DateUtils.getCurrentTime();
        timeText.setText(dateTime);
    }

    /**
     * Visibility only changes when the spinner is currently shown, while the animation is stopped
     * on every call; the null check covers a load image with no drawable.
     */
    private void hideLoadProgress() {
        Logger.debug("隐藏进度条");
        Logger.debug(loadImage.getVisibility());
        if (loadImage.getVisibility() == View.VISIBLE) {
            loadImage.setVisibility(View.GONE);
            loadSpeedText.setVisibility(View.GONE);
        }
        if (loadAnimation != null)
            loadAnimation.stop();
    }

    /**
     * Mirror of hideLoadProgress: shows the spinner and speed text only when they are gone, and
     * restarts the animation on every call.
     */
    private void showLoadProgress() {
        Logger.debug("显示进度条");
        if (loadImage.getVisibility() == View.GONE) {
            loadImage.setVisibility(View.VISIBLE);
            loadSpeedText.setVisibility(View.VISIBLE);
        }
        if (loadAnimation != null)
            loadAnimation.start();
    }

    /**
     * Called once from loadData; afterwards the code 2 tick updates the time label through
     * DateUtils, and the date label is not refreshed again here.
     */
    public void updateTimeAndDate() {
        timeText.setText(getCurrentTimeText());
        dateText.setText(getCurrentDate());
    }

    /**
     * Set true in onPrepared and never reset in this class, so it means "a video has been prepared
     * at least once".
     */
    private boolean isPrepared = false;

    /**
     * Wires selection, click and key listeners. Every key listener returns false except where
     * noted, so the view's own D-pad handling still runs after each listener has moved focus or
     * changed flags.
     */
    private void initListeners() {
        channelListView.setOnItemSelectedListener(channelSelectedListener);
        dateGridView.setOnItemSelectedListener(dateSelectedListener);
        programListView.setOnItemClickListener(programClickListener);
        programListView.setOnItemSelectedListener(programSelectedListener);
        videoViewGroup.setOnClickListener(this);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);
        // On the kind header, right switches to kind 1 through 10039 and left back to kind 0
        // through 10034; down gives focus to the channel list after first making the header
        // unfocusable, so it cannot take focus back.
        titleGroup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == keyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.debug("按右加载华语频道的数据");
                        dataHandler.sendEmptyMessage(10039);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        channelListView.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug(" titleGroupRelativeLayout 按下 取消titleGroupRelativeLayout的焦点,设置channelListView有焦点");
                                titleGroup.setFocusable(false);
                                titleGroup.setFocusableInTouchMode(false);
                                setViewFocus(channelListView, true);
                            }
                        });

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.debug("按左加载粤语频道的数据");
                        dataHandler.sendEmptyMessage(10034);
                    }
                }
                return false;
            }
        });
        channelListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // In full screen the activity's onKeyDown handles the keys, so this listener steps
                // aside.
                if (isFullScreen) {
                    return false;
                }
                if (keyEvent.getAction() == keyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.debug("按右设置时间的Gridview有焦点");
                        // Returning true consumes right when the current channel has no date data
                        // yet, so focus stays on the channel list instead of moving to an empty
                        // grid.
                        if (nowBackHome == null) {
                            return true;
                        }
                        if (nowBackHome.getGroups() == null) {
                            return true;
                        }
                        channelSelectedIndex = channelListView.indexOfChild(channelSelectedView);
                        if (channelSelectedIndex != -1) {
                            ((ViewGroup) channelListView.getChildAt(channelSelectedIndex)).setBackgroundResource(R.color.gray_dark);
                            setViewFocus(channelListView, false);
                            channelListView.setNextFocusRightId(R.id.date_view_grid);
                            setViewFocus(dateGridView, true);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug("channelListView 按下");
                        channelFocusMode = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up on the top row moves focus to the kind header and restyles it: the
                        // active kind gets dark text at the larger w45 size and the other white
                        // text at w37, with the matching background.
                        if (channelPosition == 0) {
                            titleGroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    channelFocusMode = true;
                                    Logger.debug("按上设置粤语/华语的Layout有焦点 取消channelListView的焦点");
                                    channelListView.setFocusable(false);
                                    channelListView.setFocusableInTouchMode(false);
                                    setViewFocus(titleGroup, true);
                                    switch (mChannelKind) {
                                        case 0:
                                            titleGroup.setBackgroundResource(R.mipmap.kind_left_focus_bg);
                                            titleLeftText.setTextColor(Color.parseColor("#111111"));
                                            titleRightText.setTextColor(Color.WHITE);
                                            titleLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w45));
                                            titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w37));
                                            break;
                                        case 1:
                                            titleGroup.setBackgroundResource(R.mipmap.kind_right_focus_bg);
                                            titleRightText.setTextColor(Color.parseColor("#111111"));
                                            titleLeftText.setTextColor(Color.WHITE);
                                            titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w45));
                                            titleLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w37));
                                            break;
                                    }
                                }
                            });
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    }
                }
                return false;
            }
        });
        // Date grid keys: down enters the program list once a date is chosen, up goes to the video
        // window, and left from the first date returns to the channel list and turns
        // channelFocusMode off.
        dateGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (isFullScreen) {
                    return false;
                }
                if (keyEvent.getAction() == keyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug("dateGridView 按下");
                        if (datePosition != -1) {
                            Logger.debug(datePosition);
                            // getChildAt takes a child index, so this only highlights when
                            // datePosition is also the position of a visible child.
                            if (dateGridView.getChildAt(datePosition) != null) {
                                TextView textView = (TextView) dateGridView.getChildAt(datePosition).findViewById(R.id.tv_back_name);
                                textView.setBackgroundResource(R.mipmap.date_item_focus);
                            }
                            dateGridView.setFocusableInTouchMode(false);
                            dateGridView.setFocusable(false);
                            Logger.debug("设置节目列表有焦点");
                            programListView.setFocusableInTouchMode(true);
                            programListView.requestFocus();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.debug("按上设置小的播放界面有焦点");
                        videoViewGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                setViewFocus(videoViewGroup, true);
                                dateGridView.setFocusable(false);
                                dateGridView.setFocusableInTouchMode(false);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.debug("dateGridView 按左");
                        if (datePosition == 0) {
                            Logger.debug("设置节目单有焦点,取消时间GridView的焦点");
                            channelListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    channelListView.setFocusableInTouchMode(true);
                                    channelListView.setFocusable(true);
                                    channelListView.requestFocus();
                                    dateGridView.setFocusable(false);
                                    dateGridView.setFocusableInTouchMode(false);
                                    // With the mode off, moving up through channels after coming
                                    // back here does not reload dates.
                                    channelFocusMode = false;
                                }
                            });
                            channelSelectedIndex = channelListView.indexOfChild(channelSelectedView);
                            if (channelSelectedIndex != -1) {
                                ((ViewGroup) channelListView.getChildAt(channelSelectedIndex)).setBackgroundResource(R.drawable.back_channel_item_focus);
                            }
                        }
                    }
                }
                return false;
            }
        });
        // Program list keys: right moves to the date grid and selects the next date; up on the top
        // row goes to the date grid; left from the first date returns to the channel list, and
        // left from any other date goes to the grid and selects the previous date.
        programListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (isFullScreen) {
                    return false;
                }
                if (keyEvent.getAction() == keyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.debug("按右设置时间的GridView 有焦点");
                        dateGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                dateGridView.setFocusable(true);
                                dateGridView.setFocusableInTouchMode(true);
                                dateGridView.requestFocus();
                                // Selects datePosition + 1; after a date at position 3 the grid
                                // moves to 4, which fires dateSelectedListener for that date.
                                dateGridView.setSelection(datePosition + 1);
                                programListView.setFocusable(false);
                                programListView.setFocusableInTouchMode(false);
                            }
                        });
                        dateSelectedIndex = dateGridView.indexOfChild(dateSelectedView);
                        if (dateSelectedIndex != -1) {
                            TextView textView = (TextView) dateGridView.getChildAt(dateSelectedIndex).findViewById(R.id.tv_back_name);
                            textView.setBackgroundResource(R.drawable.loveback_dategridview_selecter);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug("programListView 按下");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (selectedProgramIndex == 0) {
                            dateGridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.debug("按上设置时间的GridView的有焦点");
                                    dateGridView.setFocusable(true);
                                    dateGridView.setFocusableInTouchMode(true);
                                    dateGridView.requestFocus();
                                    Logger.debug("取消节目列表的焦点");
                                    programListView.setFocusableInTouchMode(false);
                                    programListView.setFocusable(false);
                                }
                            });
                            dateSelectedIndex = dateGridView.indexOfChild(dateSelectedView);
                            if (dateSelectedIndex != -1) {
                                TextView textView = (TextView) dateGridView.getChildAt(dateSelectedIndex).findViewById(R.id.tv_back_name);
                                textView.setBackgroundResource(R.drawable.loveback_dategridview_selecter);
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (datePosition == 0) {
                            channelListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.debug("按左设置节目单有焦点,并选中" + channelSelectedIndex);
                                    dateGridView.setFocusable(false);
                                    dateGridView.setFocusableInTouchMode(false);
                                    channelListView.setFocusable(true);
                                    channelListView.setFocusableInTouchMode(true);
                                    channelListView.requestFocus();
                                }
                            });
                            channelSelectedIndex = channelListView.indexOfChild(channelSelectedView);
                            if (channelSelectedIndex != -1) {
                                ((ViewGroup) channelListView.getChildAt(channelSelectedIndex)).setBackgroundResource(R.drawable.back_channel_item_focus);
                            }
                        } else {
                            dateGridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.debug("按左设置时间的GridView有焦点,并选中" + (datePosition - 1));
                                    dateGridView.setFocusable(true);
                                    dateGridView.setFocusableInTouchMode(true);
                                    dateGridView.requestFocus();
                                    dateGridView.setSelection(datePosition - 1);
                                    programListView.setFocusable(false);
                                    programListView.setFocusableInTouchMode(false);
                                }
                            });
                            if (dateGridView.getChildAt(datePosition) != null) {
                                TextView textView = (TextView) dateGridView.getChildAt(datePosition).findViewById(R.id.tv_back_name);
                                textView.setBackgroundResource(R.drawable.loveback_dategridview_selecter);
                            }
                        }
                    }
                }
                return false;
            }
        });
        // Video window keys: down hands focus to the date grid, up keeps it on the window, and
        // left goes to the channel list and highlights the open channel row.
        videoViewGroup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == keyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.debug("vvGroupV按右");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        dateGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug(" vvGroupV 按下 取消vvGroupV的焦点,设置dateGridView有焦点");
                                videoViewGroup.setFocusable(false);
                                videoViewGroup.setFocusableInTouchMode(false);
                                setViewFocus(dateGridView, true);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.debug("vvGroupV按上");
                        videoViewGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                setViewFocus(videoViewGroup, true);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        channelListView.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug(" vvGroupV 按左 取消vvGroupV的焦点,设置channelListView有焦点");
                                videoViewGroup.setFocusable(false);
                                videoViewGroup.setFocusableInTouchMode(false);
                                setViewFocus(channelListView, true);
                            }
                        });
                        channelSelectedIndex = channelListView.indexOfChild(channelSelectedView);
                        if (channelSelectedIndex != -1) {
                            ((ViewGroup) channelListView.getChildAt(channelSelectedIndex)).setBackgroundResource(R.drawable.back_channel_item_focus);
                        }
                    }
                }
                return false;
            }
        });
        titleGroup.setOnFocusChangeListener(this);
        videoViewGroup.setOnFocusChangeListener(this);
    }

    /**
     * Only records the row so the up-key rule above can test for the top row.
     */
    private AdapterView.OnItemSelectedListener programSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            selectedProgramIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * In full screen a click toggles pause. Otherwise the video view is revealed and the clicked
     * item is compared with the "forShowTitle" preference: the same item enlarges the window
     * instead of restarting it, while a different item is stored, highlighted and played. loadData
     * clears the preference to "", so the first click after launch always plays.
     */
    private AdapterView.OnItemClickListener programClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Logger.debug(isFullScreen);
            if (isFullScreen) {
                togglePlayPause();
                return;
            } else {
                if (!videoView.isShown()) {
                    Logger.debug("mVideoView.isShown()=" + videoView.isShown());
                    videoView.setVisibility(View.VISIBLE);
                    littleImage.setVisibility(View.GONE);
                }
            }
            programPosition = position;
            NetworkInfo2 forShow = (NetworkInfo2) adapterView.getAdapter().getItem(position);
            if (forShow == null)
                return;
            String title = helperSharedPreferences.getString("forShowTitle", TVApplication.getInstance());
            Logger.debug("title=" + title);
            Logger.debug("forShow.getFilmId()=" + forShow.getNetmask());
            if (forShow.getNetmask().equals(title)) {
                setFullScreen();
            } else {
                helperSharedPreferences.putString("forShowTitle", forShow.getNetmask(), TVApplication.getInstance());
                nowShow = forShow.getGateway();
                playTime = forShow.getAddress();
                Logger.debug("nowShow=" + nowShow + ",playTime=" + playTime);
                // The adapter highlights the playing row; notifyDataSetChanged redraws the rows so
                // the highlight shows.
                programAdapter.setSelectedIndex(position);
                littleImage.setVisibility(View.GONE);
                loadGroup.setVisibility(View.VISIBLE);
                programAdapter.notifyDataSetChanged();
                showLoadProgress();
                playProgramItem(forShow);

                // Sent at once with no object, so the caption uses the nowShow and playTime fields
                // set just above.
                mainHandler.sendEmptyMessage(7);
            }
        }

    };

    /**
     * Only dismisses the base activity's loading dialog, and only when given a list; a null list
     * leaves the dialog showing.
     */
    private void refreshChannelList(List<ChannelCategory> backChineseHomeList) {
        if (backChineseHomeList == null)
            return;
        dismissLoadingDialog();
    }


    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * list and caption updates run on the UI thread. Returning false passes each message on to
     * Handler.handleMessage, which does nothing here.
     */
    private final Handler dataHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 10038:
                    // Plays the channel LocalDataStore saved last: brand becomes the channel
                    // caption, version the show caption, and the object itself supplies the stream
                    // id and server.
                    DeviceInfo2 program = LocalDataStore.getInstance(TVApplication.getInstance()).loadVideoBack();
                    if (program != null) {
                        nowChannel = program.getBrand();
                        nowShow = program.getVersion();
                        playChannel(program);
                    }
                    break;
                // Switches to kind 0 and rebuilds both sublists from the full list, clearing them
                // first so repeated presses do not add duplicates. The header is restyled even
                // when the list has not loaded yet.
                case 10034:
                    mChannelKind = 0;
                    if (backHomeList != null) {
                        backCantoneseHomeList.clear();
                        backChineseHomeList.clear();
                        for (int i = 0; i < backHomeList.size(); i++) {
                            ChannelCategory backHome = backHomeList.get(i);
                            Logger.debug("backhome=" + backHome.toString());
                            if (backHome.getDescription().equals("1")) {
                                backCantoneseHomeList.add(backHome);
                            } else if (backHome.getDescription().equals("2")) {
                                backChineseHomeList.add(backHome);
                            }
                        }
                        refreshChannelList(backCantoneseHomeList);
                        Logger.debug("backChineseHomeList=" + backChineseHomeList.size());
                        Logger.debug("粤语频道=" + backHomeList.size());
                    }
                    titleGroup.setBackgroundResource(R.mipmap.kind_left_focus_bg);
                    titleLeftText.setTextColor(Color.parseColor("#111111"));
                    titleRightText.setTextColor(Color.WHITE);
                    titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w37));
                    titleLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w45));
                    break;
                // Switches to kind 1 without re-splitting, so the Chinese list holds whatever the
                // last 10034 produced, and stays empty until then.
                case 10039:
                    mChannelKind = 1;
                    refreshChannelList(backChineseHomeList);
                    Logger.debug("华语频道=" + backChineseHomeList.size());
                    titleGroup.setBackgroundResource(R.mipmap.kind_right_focus_bg);
                    titleRightText.setTextColor(Color.parseColor("#111111"));
                    titleLeftText.setTextColor(Color.WHITE);
                    titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w45));
                    titleLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w37));
                    break;
                // With a category object this came from a channel selection: the category becomes
                // nowBackHome and its first date group is forwarded as 10036. Without one it came
                // from the last finished date load: the whole list is stored for kind-0 lookups
                // and the first date of the channel at channelPosition is forwarded.
                case 10035:
                    if (message.obj instanceof ChannelCategory) {
                        Logger.debug("选中节目单的情况 加载时间数据 ");
                        ChannelCategory backHome = (ChannelCategory) message.obj;
                        nowBackHome = backHome;
                        Logger.debug("backHome=" + backHome.getTitle() + ",backHome url=" + backHome.getUrl() + ",BackDates=" + backHome.getGroups());
                        if (backHome.getGroups() != null) {
                            List<ChannelList> backDates = backHome.getGroups();
                            Logger.debug("加载时间数据 backDates= " + backDates.size());
                            if (backDates.size() > 0) {
                                Logger.debug("回看有时间,发送消息去设置节目单的Adapter");
                                ChannelList backDate = backDates.get(0);
                                Message message1 = new Message();
                                message1.what = 10036;
                                message1.obj = backDate;
                                dataHandler.sendMessage(message1);
                            }
                        } else {
                            Logger.debug("没有数据 加载空的");
                        }
                    } else {
                        Logger.debug("保存总的 mBackHomeList=" + backHomeList.size());
                        LocalDataStore.getInstance(TVApplication.getInstance()).saveHomeBack(backHomeList);
                        ChannelCategory backHome = backHomeList.get(channelPosition);
                        if (backHome.getGroups() != null) {
                            if (backHome.getGroups().size() > 0) {
                                ChannelList backDate = backHome.getGroups().get(0);
                                Message message1 = new Message();
                                message1.what = 10036;
                                message1.obj = backDate;
                                dataHandler.sendMessage(message1);
                            } else {
                                Logger.debug("LoveBackForShowAdapter 节目单为空");
                            }
                        }
                    }
                    break;
                case 10036:
                    if (message.obj instanceof ChannelList) {
                        ChannelList backDate = (ChannelList) message.obj;
                    }
                    break;
                // Sent by BackHomeLoadThread and by each failed date load, so one failure toast
                // can appear per failed category.
                case 10032:
                    dismissLoadingDialog();
                    ToastUtils.showToastWithDuration(getResources().getString(R.string.data_load_failed), Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });

    /**
     * Updates the captions, then takes serial as the stream id and model as the server; without an
     * id it stops before the proxy request, leaving the spinner shown.
     */
    private void playChannel(DeviceInfo2 channelChangeBean) {
        showLoadProgress();
        Logger.debug("nowChannel=" + nowChannel);
        Logger.debug("nowShow=" + nowShow);
        channelText.setVisibility(View.VISIBLE);
        playText.setVisibility(View.VISIBLE);
        curPlayText.setText(nowShow);
        curChannelText.setText(nowChannel);
        videoUrl = channelChangeBean.getSerial();
        Logger.debug("videoUrl=" + videoUrl);
        serverUrl = channelChangeBean.getModel();
        if (videoUrl == null)
            return;
        requestPlayUrl();
    }

    /**
     * The first press of a burst snapshots the current position as seekBase; every press adds to
     * seekOffset and previews seekBase + seekOffset on the seek bar. The tick is stopped so it
     * does not overwrite the preview, and each press moves the commit two seconds further out.
     */
    private void seekBy(final int milliseconds) {
        isNotSeeking = false;
        isBuffering = false;
        mainHandler.removeMessages(1000);
        mainHandler.sendEmptyMessage(1004);

        if (isFirstSeek) {
            seekBase = (int) getCurrentPosition();//视频当前已经播放到的位置
            isFirstSeek = false;
        }
        seekOffset += milliseconds;
        int seekPos = seekBase + seekOffset;
        int duration = (int) getDuration();
        seekBarBig.setMax(duration);
        seekBarBig.setProgress(seekPos);
        updateSeekBar(duration, seekPos);

        mainHandler.removeMessages(1000);
        mainHandler.removeMessages(2);
        mainHandler.removeMessages(1003);
        mainHandler.sendEmptyMessageDelayed(1003, 2000);
    }

    private boolean isFirstSeek = true;
    private int seekOffset = 0, seekBase = 0;
    private boolean isBuffering = false;

    /**
     * Seeks to seekBase + milliseconds. When paused, the spinner is hidden at once, isBuffering
     * becomes true so center can resume, and the pause icon stays. The burst state is then reset
     * so the next press takes a fresh base, and the tick restarts.
     */
    private void seekToOffset(int milliseconds) {
        int seek = seekBase + milliseconds;
        Logger.debug("seek:" + seek + ",getCurrent:" + getCurrentPosition()
                + ",mVideoView.getDuration:" + videoView.getDuration()
                + ",getBufferPercentage:" + videoView.getBufferPercentage());
        showLoadProgress();
        videoView.seekTo(seek);
        boolean isPlaying = videoView.isPlaying();
        if (!isPlaying) {
            Logger.debug("暂停");
            hideLoadProgress();
            Logger.debug("hideLoadProgressBar");
            isBuffering = true;
            playBtnImage.setImageResource(R.mipmap.pause_btn);
            mainHandler.removeMessages(1000);
            mainHandler.sendEmptyMessageDelayed(1000, 5000);
            mainHandler.removeMessages(1001);
        } else {
            mainHandler.removeMessages(1001);
            mainHandler.sendEmptyMessageDelayed(1001, 2000);
        }
        mainHandler.removeMessages(1000);
        mainHandler.sendEmptyMessageDelayed(1000, 5000);
        updateProgress();
        isFirstSeek = true;
        mainHandler.sendEmptyMessage(2);
        seekOffset = 0;
    }

    private long lastBackPressTime = 0;

    /**
     * Narrowed to int by its callers before use with the seek bar.
     */
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * A length of -1 from the video view is replaced by fallbackDuration, so progress math never
     * receives -1.
     */
    public long getDuration() {
        if (videoView.getDuration() == -1) {
            return fallbackDuration;
        }
        return videoView.getDuration();
    }

    private boolean is24Hour = false;

    /**
     * Formats the clock with a two-digit hour and minute; in 12-hour mode hours above 12 lose 12
     * and hour 0 becomes 12, so 13:05 gives "01:05 Pm" and 00:07 gives "12:07 Am", while noon
     * stays "12:00 Pm".
     */
    public String getCurrentTimeText() {
        Calendar cd = Calendar.getInstance();
        int hour = cd.get(Calendar.HOUR_OF_DAY);
        int minute = cd.get(Calendar.MINUTE);
        String hourStr = "";
        is24Hour = DateFormat.is24HourFormat(this);
        if (!is24Hour && hour > 12) {
            hour -= 12;
        } else if (!is24Hour && hour == 0) {
            hour = 12;
        }

        if (hour >= 10) {
            hourStr = "" + Integer.toString(hour);
        } else {
            hourStr = "0" + Integer.toString(hour);
        }
        hourStr += ":";
        if (minute >= 10) {
            hourStr += Integer.toString(minute);
        } else {
            hourStr = hourStr + "0" + Integer.toString(minute);
        }
        if (!is24Hour) {
            if (cd.get(Calendar.AM_PM) == Calendar.AM) {
                hourStr += " Am";
            } else {
                hourStr += " Pm";
            }
        }
        return hourStr;
    }

    /**
     * Takes the last user data entry and fixed column and vod ids of 431 and 486, builds the
     * signature from MAC, stream id, combo id and those ids, adds the stored "feature" and
     * "comm_token" preferences, and hands everything to PlayKeyRequestTask. With no user data the
     * error text shows "unauthorized" and nothing is requested.
     */
    private void requestPlayUrl() {
        int columnId = 0, vodId = 0;
        for (UserDataBean userDataBean : userBean.getUserData()) {
            this.userDataBean = userDataBean;
            columnId = 431;
            vodId = 486;
        }
        SignatureBuilder builder = new SignatureBuilder();
        Logger.debug("userDataBean=" + userDataBean);
        if (userDataBean == null) {
            showError(getResources().getString(R.string.unauthorized));
            Logger.debug("未授权");
            return;
        }
        String signature = builder.buildSignature(macAddress, videoUrl, userDataBean.getComboId(), columnId, vodId);
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String playKey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("filmid", videoUrl);
        paramMap.put("cmd", "switch_chan");
        paramMap.put("server", serverUrl);
        paramMap.put("link", "");
        paramMap.put("mac", macAddress);
        paramMap.put("playkey", playKey);
        paramMap.put("username", feature);
        paramMap.put("channelid", "" + userDataBean.getComboId());
        // The column id is sent as "431:" followed by the combo id.
        paramMap.put("columnid", columnId + ":" + userDataBean.getComboId());
        paramMap.put("vodid", "" + vodId);
        paramMap.put("key", signature);
        new PlayKeyRequestTask(paramMap).execute();
    }

    private void playVideo() {
        String url;
        if (videoUrl.contains(".")) {
            url = videoUrl;
        } else {
            url = "http://127.0.0.1:9906/" + videoUrl + ".ts";
        }
        Logger.debug(url);
        videoView.setVideoPath(url);
        Logger.debug("current:" + seekTime);
        if (seekTime > 0)
            videoView.seekTo((int) seekTime);
        videoView.start();
    }

    /**
     * Sets the bar's maximum to the current length on every tick, so the bar works in milliseconds
     * once a video is playing instead of the 1000 set in initViews.
     */
    private void updateProgress() {
        int current = (int) getCurrentPosition();
        int duration = (int) getDuration();
        totalPlayTimeBig.setText(DateUtils.formatMillis(duration));
        seekBarBig.setMax(duration);
        seekBarBig.setProgress(current);
        updateSeekBar(duration, current);
    }

    private void updateSeekBar(int duration, int current) {
        // Writes the elapsed-time label; seekBy passes the previewed seek target here, so during a
        // burst the label shows the target rather than the playing position.
        curPlayTimeBig.setText(DateUtils.formatMillis(current));
        int progress = seekBarBig.getProgress();
        if (duration > 0) {
            int x = (int) seekBarBig.getX();
            int width = seekBarBig.getWidth();
            long pos = progress * 100 / (duration);
        }
    }

    /**
     * Setup focus.
     *
     * @param showFocus Show focus if it is true.
     */
    public void setViewFocus(View view, boolean showFocus) {
        // Passing false also removes focusability, taking the view out of D-pad traversal until it
        // is made focusable again.
        if (view == null)
            return;
        view.setFocusable(showFocus);
        view.setFocusableInTouchMode(showFocus);
        if (showFocus)
            view.requestFocus();
    }

    private void runInBackground(final Runnable task) {
        // Uses the default AsyncTask executor, which runs such tasks one at a time, and keeps only
        // the newest task for onDestroy to cancel.
        asyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                task.run();
                return null;
            }

        }.execute();
    }

    /**
     * Shows select focus.
     */
    private void showFocusFrame(View focusView, int reId, int temp_V_W,
                                int temp_V_H, int MoveRight, int MoveDown) {
        // Measures the view's visible rectangle on screen, grows it by the given amounts and
        // shifts it left and up. For a window at 710,170 to 1330,515 with 160, 160, 80, 80 the
        // frame moves to 630,90 with size 780 by 505.
        imageSelecter.cancelAnimation();
        if (focusView == null)
            return;
        if (imageSelecter == null)
            return;
        if (imageSelecter.getVisibility() == View.GONE) {
            imageSelecter.setVisibility(View.VISIBLE);
        }
        imageSelecter.setImageResource(reId);
        Rect rect = new Rect();
        focusView.getGlobalVisibleRect(rect);
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        int xPos = left;
        int yPos = top;

        int width = right - left;
        int height = bottom - top;

        int setWidth = width + temp_V_W;
        int setHeight = height + temp_V_H;

        xPos = xPos - MoveRight;
        yPos = yPos - MoveDown;

        imageSelecter.animateTo(xPos, yPos, setWidth, setHeight);
        imageSelecter.bringToFront();
        Logger.info("xPos = " + xPos + " yPos = " + yPos + " setWidth = "
                + setWidth + " setHeight = " + setHeight);
    }

    /**
     * Types 0, 2 and 3 open a dialog with the text, type 1 goes to the marquee, and any other type
     * is ignored.
     */
    private void dispatchPushMessage(MsgTypeBean pushMessage) {
        if (pushMessage == null)
            return;
        if (pushMessage.getType() == 0) {
            showBurnDialog(pushMessage.getMsg());
        } else if (pushMessage.getType() == 1) {
            postPushMessage(pushMessage);
        } else if (pushMessage.getType() == 2) {
            showBurnDialog(pushMessage.getMsg());
        } else if (pushMessage.getType() == 3) {
            showBurnDialog(pushMessage.getMsg());
        }
    }

    /**
     * Passes the text to the main handler as 65552 so the marquee is updated on the UI thread.
     */
    private void postPushMessage(MsgTypeBean pushMessage) {
        Logger.debug("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65552;
        message.obj = pushMessage.getMsg();
        mainHandler.sendMessage(message);
    }

    /**
     * The dialog cannot be cancelled, so only its confirm button closes it.
     */
    private void showBurnDialog(String content) {
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(content)
                .setPositiveButton(R.string.confirm)
                .build().setCancelable(false).show();
    }

    private void showError(String msg) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);
    }

    /**
     * Only code 2000 is processed, dispatching each message in list order; any other code is
     * logged and nothing is shown.
     */
    public void handlePush(PushBean pushBean) {
        Logger.debug("推送=" + pushBean);
        if (pushBean == null) {
            return;
        }
        if (pushBean.getCode() == 2000) {
            Logger.debug("推送成功");
            Logger.debug("pushBean" + pushBean.toString());
            List<MsgTypeBean> pushList = pushBean.getMsglits();
            for (MsgTypeBean pushMessage : pushList) {
                Logger.debug("msglits:" + pushList.toString());
                dispatchPushMessage(pushMessage);
            }
        } else {
            Logger.debug("处理推送失败:" + pushBean.getCode());
        }
    }

    /**
     * Code 1303, or 2000 with an empty user data list, opens the recharge dialog; 2000 with data
     * registers the user with UserManager; 1301 and 1302 only log; a null code or a null bean does
     * nothing.
     */
    private void handleUserData(final UserBean mUserBean) {
        if (mUserBean != null) {
            Logger.debug("-------------" + mUserBean.toString());
            if (mUserBean.getCode() == null)
                return;
            if (mUserBean.getCode().equals("1301")) {
                Logger.debug("用户数据获取错误");
            } else if (mUserBean.getCode().equals("1302")) {
                Logger.debug("设备令牌错误");
            } else if (mUserBean.getCode().equals("1303")) {
                showRechargeDialog(TVApplication.getInstance(), 0);
            } else if (mUserBean.getCode().equals("2000")) {
                Logger.debug("-------------获取成功");
                List<UserDataBean> userData = mUserBean.getUserData();
                if (userData.size() == 0) {
                    showRechargeDialog(TVApplication.getInstance(), 0);
                    return;
                }
                Logger.debug("userDate=" + userData.get(0).getComboType());
                Logger.debug("UserTime=" + mUserBean.getUserData().get(0).getUserTime());
                UserManager.getInstance().setUser(mUserBean);
            }
        }
    }

    private void playProgramItem(NetworkInfo2 forShow) {
        DeviceInfo2 program = new DeviceInfo2();
        String videoPath = null;
        if (forShow.getNetmask() != null) {
            String filmId = forShow.getNetmask();
            videoPath = filmId.substring(filmId.indexOf("p2p://") + 6, filmId.indexOf(".ts"));
            Logger.debug("findPath" + videoPath);
            String server = videoPath.substring(0, videoPath.indexOf("/"));
            String id = videoPath.substring(videoPath.indexOf("/") + 1, videoPath.length());
            program.setModel(server);
            program.setSerial(id);
            mainHandler.removeMessages(1005);
            playChannel(program);
        }
    }

    /**
     * Parses one category's dates on its own thread, then posts the assignment to dataHandler so
     * the category is changed on the UI thread. It resends 10035 only when the category is still
     * nowBackHome, so a slow load for a channel already left behind does not replace the dates on
     * screen. Failures are only printed.
     */
    private class BackDateLoadThread extends Thread {
        public ChannelCategory backHome;

        public BackDateLoadThread(ChannelCategory backHome) {
            this.backHome = backHome;
        }

        @Override
        public void run() {
            ForShowParser parser = new ForShowParser();
            try {
                final List<ChannelList> backDateList = parser.parseForShow(backHome.getUrl());
                dataHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        backHome.setGroups(backDateList);
                        if (nowBackHome == backHome) {
                            Message message = new Message();
                            message.what = 10035;
                            message.obj = backHome;
                            dataHandler.sendMessage(message);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the thread pool, one per category, with the category's index in backHomeList. The
     * parse runs on the pool thread; the result is stored through runInBackground, and every
     * outcome bumps loadedDateCount, so with 12 categories the 10035 message goes out when the
     * twelfth finishes, even if some failed.
     */
    class BackHomeDateThread extends Thread {
        private String homeUrl;
        private int position;

        public BackHomeDateThread(String homeUrl, int position) {
            this.homeUrl = homeUrl;
            this.position = position;
        }

        private Object lock = new Object();

        public void loadBackDates(final int position) {
            synchronized (lock) {
                try {
                    ForShowParser parser = new ForShowParser();
                    final List<ChannelList> backDateList = parser.parseForShow(homeUrl);
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("mBackHomeList.size: " + backHomeList.size());
                            Logger.debug("position: " + position);
                            Logger.debug("backDateList.size: " + backDateList.size());
                            backHomeList.get(position).setGroups(backDateList);
                            if (loadedDateCount.incrementAndGet() == backHomeList.size()) {
                                Logger.debug("________________");
                                dataHandler.sendEmptyMessage(10035);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed category gets an empty group list, which lets later code treat it
                    // as a channel with no dates rather than one still loading.
                    backHomeList.get(position).setGroups(new ArrayList<ChannelList>());
                    dataHandler.sendEmptyMessage(10032);
                    if (loadedDateCount.incrementAndGet() == backHomeList.size()) {
                        dataHandler.sendEmptyMessage(10035);
                    }
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            loadBackDates(position);
        }
    }

    /**
     * Fetches the category list from the catch-up API in AppConfig, queues one date load per
     * category on the pool, then sends 10034 at once to build the kind-0 view; the date loads
     * continue afterwards. Any exception sends 10032 for the failure toast.
     */
    class BackHomeLoadThread extends Thread {
        @Override
        public void run() {
            BackHomeParser parser = new BackHomeParser();
            String homeURL = AppConfig.getConfig().getCatchUpApi();
            try {
                backHomeList = parser.parseBackHome(homeURL);
                Logger.debug("mBackHomeList size=" + backHomeList.size());
                if (backHomeList != null) {
                    for (int i = 0; i < backHomeList.size(); i++) {
                        ChannelCategory backHome = backHomeList.get(i);
                        threadPool.execute(new BackHomeDateThread(backHome.getUrl(), i));
                    }
                }
                dataHandler.sendEmptyMessage(10034);
            } catch (Exception e) {
                dataHandler.sendEmptyMessage(10032);
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the category load, handles the push bundle from the intent, starts the optional APK
     * download, starts speed sampling and fills the clock. Clearing "forShowTitle" makes the first
     * program click always start playback.
     */
    private void loadData() {
        new BackHomeLoadThread().start();
        handlePush(pushBean);
        if (installApp != null) {
            Logger.debug("installApp=" + installApp);
            new ApkDownloadThread(installApp).start();
        }
        startSpeedMonitor();
        updateTimeAndDate();
        helperSharedPreferences.putString("forShowTitle", "", TVApplication.getInstance());

    }

    /**
     * Looks up the views, sets the seek bars to a provisional maximum of 1000, shows the app name
     * and version in the title and applies the small-window layout. Focus goes to the channel list
     * three seconds later, and the MAC used for signing is read from AppStorage.
     */
    private void initViews() {
        upMessageView = (MarqueeText) findViewById(R.id.tv_upmessage);
        progressBarLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        roundProgressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        loadText = (TextView) findViewById(R.id.loadtext);
        errorText = (TextView) findViewById(R.id.tv_error);
        channelInfoLayout = (LinearLayout) findViewById(R.id.ll_channerl_info);
        verText = (TextView) findViewById(R.id.ver_v);
        verText.setVisibility(View.GONE);
        TextView curSeekTitle = (TextView) findViewById(R.id.cur_seek_v);
        imageSelecter = (ImageSelecter) findViewById(R.id.imgselecter);
        playOverText = (TextView) findViewById(R.id.play_over_v);
        littleImage = (ImageView) findViewById(R.id.little_img);
        titleLeftText = (TextView) findViewById(R.id.chal_list_title_left);
        titleRightText = (TextView) findViewById(R.id.chal_list_title_right);
        titleGroup = (RelativeLayout) findViewById(R.id.chal_list_title_group);
        playBtnGroup = (RelativeLayout) findViewById(R.id.play_btn_group_v);
        TextView playBtnText = (TextView) findViewById(R.id.play_btn_text_v);
        bottomRightGroup = (FrameLayout) findViewById(R.id.bottom_right_group);
        TextView channelInfoText = (TextView) findViewById(R.id.chal_info_v);
        loadGroup = (RelativeLayout) findViewById(R.id.load_group_v);
        loadSpeedText = (TextView) findViewById(R.id.load_speed);
        loadImage = (ImageView) findViewById(R.id.load_img);
        // The cast requires the load image's drawable to be an AnimationDrawable; show and hide
        // then start and stop it.
        loadAnimation = (AnimationDrawable) loadImage.getDrawable();
        LinearLayout mTopHint = (LinearLayout) findViewById(R.id.showtop);
        MarqueeText mUpMessage = (MarqueeText) findViewById(R.id.upmessage);
        ImageView wiFiImageView = (ImageView) findViewById(R.id.main_page_wifi);
        timeText = (TextView) findViewById(R.id.main_page_time);
        dateText = (TextView) findViewById(R.id.main_page_date);
        playBtnImage = (ImageView) findViewById(R.id.play_btn_v);
        mediaControllerBig = (RelativeLayout) findViewById(R.id.media_controller_big_v);
        totalPlayTimeBig = (TextView) findViewById(R.id.total_play_time_big_v);
        curPlayTimeBig = (TextView) findViewById(R.id.cur_play_time_big_v);
        progressSpeedBig = (TextView) findViewById(R.id.progress_speed_big);
        seekBarBig = (SeekBar) findViewById(R.id.seekbar_big_v);
        seekBarBig.setMax(1000);
        progressCurPlayBig = (TextView) findViewById(R.id.progress_cur_play_big_v);
        RelativeLayout mediaControllerSmall = (RelativeLayout) findViewById(R.id.media_controller_v);
        TextView progressSpeedSmall = (TextView) findViewById(R.id.progress_speed);
        seekBarSmall = (SeekBar) findViewById(R.id.seekbar_v);
        seekBarSmall.setMax(1000);
        TextView totalPlayTimeSmall = (TextView) findViewById(R.id.total_play_time_v);
        TextView curPlayTimeSmall = (TextView) findViewById(R.id.cur_play_time_v);
        TextView devInfo = (TextView) findViewById(R.id.dev_info_v);
        videoViewGroup = (FrameLayout) findViewById(R.id.video_view_group);
        videoView = (IVideoView) findViewById(R.id.video_view);
        mainTitleText = (TextView) findViewById(R.id.main_page_title);
        curChannelText = (TextView) findViewById(R.id.cur_chal_v);
        curPlayText = (TextView) findViewById(R.id.cur_play_v);
        videoViewGroup.setBackgroundResource(R.drawable.loveback_start);
        loadText.setVisibility(View.GONE);
        dateGridView = (GridViewTV) findViewById(R.id.date_view_grid);
        try {
            PackageInfo packageInfo = TVApplication.getInstance().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mainTitleText.setText(getString(R.string.app_name) + " V" + packageInfo.versionName);
            Logger.debug("versionName=" + packageInfo.versionName + "versioncode=" + packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channelListView = (ListView) findViewById(R.id.left_chal_list_view);
        programListView = (ListView) findViewById(R.id.right_chal_list_v);
        channelText = (TextView) findViewById(R.id.tv_channel);
        playText = (TextView) findViewById(R.id.tv_play_v);
        setSmallScreen();
        channelListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewFocus(channelListView, true);
            }
        }, 3000);
        macAddress = AppStorage.loadConf();
        Logger.debug("mac=" + macAddress);

    }

    /**
     * Runs the download helper on its own thread with UpdateCallbackImpl receiving its events.
     */
    private class ApkDownloadThread extends Thread {
        private String apkUrl = null;

        public ApkDownloadThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
            UpdateProgressCallback callback = new UpdateProgressCallback(context, new UpdateCallbackImpl());
            callback.startDownload(apkUrl);
        }
    }

    private class UpdateCallbackImpl implements UpdateDownloadView {

        @Override
        public void showUpdateInfo(String apkUrl) {
            // An update URL reported here starts another download thread with that URL.
            new ApkDownloadThread(apkUrl).start();
        }

        /**
         * Progress may arrive off the UI thread, so the bar and text are updated through
         * runOnUiThread. The percent is progress × 100 / total, so 2500000 of 10000000 bytes shows
         * 25%; total must be non-zero.
         */
        @Override
        public void showProgress(final long total, final long progress) {
            Logger.debug(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(total);
                    progressBarLayout.setVisibility(View.VISIBLE);
                    roundProgressBar.setMax(total);
                    roundProgressBar.setProgress(progress);
                    progressText.setText(getResources().getString(R.string.new_version) + progress * 100 / total + "%");
                }
            });
        }

        @Override
        public void onException(Exception e) {
            Logger.debug(e.toString());
        }

        @Override
        public void onError(String msg) {
            Logger.debug(msg);
        }

        @Override
        public void onFailure(String msg) {
            Logger.debug(msg);
        }

        /**
         * Hides the progress panel and opens files-dir/Apk.apk with the package-archive type. From
         * Android N onward, file URIs may not be passed to other apps, so a FileProvider URI under
         * the package name plus ".fileProvider" is used with a read grant; older versions use a
         * plain file URI.
         */
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("显示进度条去隐藏");
                    progressBarLayout.setVisibility(View.GONE);
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri contentUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.debug("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });

        }
    }
}
