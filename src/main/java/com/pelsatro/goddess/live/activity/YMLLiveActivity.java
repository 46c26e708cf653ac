package com.pelsatro.goddess.live.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.bean.AppInfo;
import app.common.util.log.Logger;
import app.common.base.util.TimeUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.issue.report.IssueRecord;
import app.issue.report.IssueReporter;
import app.channel.paging.ChannelListAdapter2;
import app.channel.paging.ChannelPager4;
import app.channel.paging.EpgListAdapter;
import live.presenter.GroupLoader;
import live.presenter.LivePresenter;
import live.presenter.LiveView;
import live.presenter.RefreshBroadcastManager;
import app.net.api.params.SignatureBuilder;
import app.tv.ui.UpdateProgressCallback;
import app.tv.net.ConnectionChecker;
import app.tv.net.VersionUtils;
import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.RxUtils;
import app.net.UserApi;
import app.net.ValueHolder;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgListBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastListener;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.exo.video.HsPlayerControlView;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.request.ResponseHolder;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.publics.utils.CacheCleaner;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.ifunstv.R;
import com.forcetech.android.ForceTV;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.common.base.Preconditions;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.ListViewTV;
import com.huishi.auxc.view.MarqueeText;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Live player screen: it is the click, item and key handler for its own views, the LiveView the
 * presenter reports to (setPresenter, showGroup, showEpg, showError, isActive), and the
 * BroadcastListener that RefreshBroadcastManager calls with group-refresh results.
 */
public class YMLLiveActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener, LiveView, BroadcastListener {
    /**
     * Message codes for LiveHandler. Each is posted to messageHandler and consumed in
     * LiveHandler.handleMessage; the values only have to be distinct, because pending work is
     * cancelled or restarted by calling removeMessages with the same code.
     */
    private static final int MESSAGE_HIDE_LAYOUT = 65537;
    private static final int MESSAGE_SHOW_LAYOUT = 65538;
    private static final int MESSAGE_SWITCH_CHANNEL = 65539;
    private static final int MESSAGE_PROGRAM_BOX_CLOSE = 65540;
    private static final int MESSAGE_UP_MESSAGE = 65552;
    private static final int MESSAGE_UP_MESSAGE_CLEAN = 65554;
    private static final int MESSAGE_NUMBER_CHANNEL = 65555;
    private static final int MESSAGE_READY_PLAY = 65557;
    private static final int MESSAGE_EXIT = 65558;
    private static final int MESSAGE_TRIAL_ANNUNCIATOR = 65559;
    private static final int MESSAGE_CHANNEL_NOTIFYDATACHANGE = 65560;
    private static final int MESSAGE_CHANNEL_NOTICE = 65561;

    private TextView currentProgramText;
    private TextView topColumnName;
    private int screenWidth;
    private DrawerLayout drawerLayout;
    private int screenHeight;
    private RelativeLayout rightDrawer;
    private UserBean userBean;
    private TextView usernameText;
    private UserDataBean userDataBean;
    /**
     * Number of pages channelList splits into, recomputed by ChannelPager4.countPages in every
     * setChannelAdapter call; previousPage and nextPage wrap around this count.
     */
    private int pageCount;
    private TextView dayText;
    private AboutUs aboutUs;
    private TextView timeStatusText;
    private PushBean pushBean;
    private TextView kbStatusText;
    private String installApp;
    private TextView loadStatusText;
    private String appType;
    private TextView versionText;
    /**
     * Index into channelGroups that the left and right keys move while the left panel is open,
     * wrapping at both ends; restoreChannelState copies it from groupPosition and saveChannelState
     * stores it as the column index.
     */
    private int groupIndex;
    private TextView macText;
    /**
     * Server clock string from fetchServerTime; the EPG code compares each entry's start and end
     * against it to find the program on air, and it stays null until the first response arrives.
     */
    private String serverTime;
    private TextView contactUsText;
    private RefreshReceiver refreshReceiver;
    private ImageView rightIcon;
    /**
     * Presenter used for requestTime, loadGroup and loadEpg; it is assigned only in setPresenter,
     * so every path that calls into it needs setPresenter to have run first.
     */
    private GroupLoader channelModel;
    private TextView screenStatusText;
    private TextView trackText;
    /**
     * Registers and unregisters the group-refresh broadcast whose results reach
     * onBroadcastReceived; it is created in initReceivers and unregistered in onDestroy.
     */
    private RefreshBroadcastManager channelRequestHelper;
    private ListViewTV programListView;
    private TextView logoStatusText;
    private ListView premonitoryList;
    private View rechargeView;
    private LinearLayout leftProgramView;
    private View timeView;
    private LinearLayout programView;
    private View kbView;
    private RelativeLayout columnView;
    private View loadView;
    private LinearLayout bottomLayout;
    private View customView;
    private RelativeLayout liveErrorView;
    private View screenView;
    private TextView topChannelName;
    private View favoriteView;
    private View feedbackView;
    private ImageView leftArrow;
    private View trackView;
    private ImageView rightArrow;
    private View logoView;
    private ImageView progressImage;
    private Context appContext;
    private MarqueeText channelNameText;
    private ChannelListAdapter2 channelAdapter;
    private TextView kbText;
    private PlayerExoView playerView;
    private TextView topKbText;
    private TextView errorText;
    private MarqueeText upMessageText;
    private TextView channelNumberText;
    private MarqueeText nowChannelText;
    private MarqueeText nextProgramText;
    private TextView timeText;
    private TextView numberKeyText;
    private TextView centerKbText;
    private String macAddress;
    private TextView bottomTimeText;
    private EditText passwordEdit;
    private TextWatcher passwordWatcher;
    private View passwordView;
    private RelativeLayout launcherView;
    private ImageView launcherBg;
    private TextView launcherName;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private TextView menuButton;
    private TextView decodeHint;
    private TextView emptyHint;
    private TextView topChannelSpeedText;
    private TextView speedText;
    /**
     * Signature built in reportChannel and sent as the key parameter of the local switch command,
     * so reportChannel has to run before playChannel for each newly selected channel.
     */
    private String streamKey;
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
     * leaves the player.
     */
    private long lastBackPressTime = 0;
    /**
     * Timestamp and byte count of the previous traffic sample; trafficRunnable measures download
     * speed as the difference from these, and startTrafficMonitor seeds them.
     */
    private long lastTrafficTime = 0;
    private long lastRxBytes = 0;
    /**
     * Paging state of the channel list: currentPage is 1-based, currentPosition is the row inside
     * the page, and the last* fields hold the page and group of the channel that last started
     * playing, which is used to put the selection back when the list is rebuilt.
     */
    private int currentPage = 1;
    private int lastPage = 1;
    private int pageSize = 10;
    private int lastPageSize = 0;//最后一页的个数
    private int currentPosition = 0;
    /**
     * Row the list selection last landed on, set in onItemSelected; the list's key listener
     * compares it with the last row index to decide when up or down should turn the page. It stays
     * -1 until something is selected.
     */
    private int programPosition = -1;
    private int lastPosition = 0;
    private int groupPosition = 0;
    private int lastGroupPosition = 0;
    /**
     * Count and text of digits typed on the remote for direct channel entry; jumpToNumberChannel
     * empties both after every attempt.
     */
    private int numberKeyCount = 0;
    private TextView topTipsView = null;
    private AnimationDrawable loadingAnimation = null;
    private StringBuffer numberKeyBuffer = new StringBuffer();
    private Channel currentChannel = null;
    private List<EpgDataBean> epgList = new ArrayList<>();
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    /**
     * Typed channel number as a string, compared in jumpToNumberChannel with the zero-padded
     * number shown on screen.
     */
    private String keyCodeAdd = "1";
    private String playUrl = null;
    private String probationText = null;
    private boolean isKeyEvent = false;
    private boolean isNavigationBoolean = false;
    /**
     * True while the favorites list is on screen; onItemLongClick then also removes an unfavorited
     * channel from the visible adapter, and restoreChannelState sets it when it falls back to
     * favorites.
     */
    private boolean collectBoolean = false;
    private boolean isFlipper = false;
    /**
     * The changeUrl flag of the last requestChannelPlay; showEpg starts playback only when it is
     * true, so false requests refresh the EPG without switching the stream.
     */
    private boolean playBoolean = false;
    /**
     * All timed UI messages go through this handler; LiveHandler reaches the activity only through
     * a weak reference.
     */
    private Handler messageHandler = new LiveHandler(this);
    /**
     * filmId and urlType come from the last successful EPG response. When urlType is 1, playback
     * passes filmId straight to playUrl instead of going through the local switch command.
     */
    private String filmId = "";
    private int urlType = 0;
    private int comboId = 0;
    private int groupId = -1;
    /**
     * Group and combo ids of the channel being played or highlighted; they are copied into the
     * saved Page and the switch parameters, and channelCId also decides whether a finished
     * SwitchChannelTask is still current.
     */
    private int channelGroupId = 0;
    private int channelCId = 0;
    private FipsBean fipsBean = null;
    /**
     * passwordBoolean decides whether a locked group shows its password box when reached with the
     * left or right key; passwordBooleanVerify records that the current group's password was
     * entered, which lets restoreChannelState reopen that group instead of falling back to group
     * 0.
     */
    private boolean passwordBoolean = true;
    private boolean passwordBooleanVerify = false;
    private boolean isActive = true;
    /**
     * Holds the screen ratio index during switchScreenRatio, cycling 0 to 4.
     */
    private int volumeIndex = 1;
    /**
     * Cursor into the player's track list used by switchAudioTrack; onPlayerState passes
     * audioTrackIndex - 1 as the index of the track whose name is shown.
     */
    private int audioTrackIndex = 1;
    /**
     * Keeps the list scrolling past its ends by moving the selection one channelList length away
     * from the edge. Example: with 10 channels, reaching first visible item 2 jumps the selection
     * to 12, and nearing the adapter's end subtracts 10 from the first visible item.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem <= 2) {
                programListView.setSelection(channelList.size() + 2);
            } else if (visibleItemCount + firstVisibleItem > channelAdapter.getCount() - 2) {
                programListView.setSelection(firstVisibleItem - channelList.size());
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A fling counts as user activity, so the pending auto-hide of the left panel is
            // cancelled.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
            }
        }
    };

    private Handler mainHandler = new Handler();
    /**
     * Repeats every 1500 ms to refresh the speed labels and clocks. The speed in KB/s is received
     * bytes times 1000, divided by the elapsed milliseconds, divided by 1024; above 1000 it is
     * shown in MB units with up to two decimals. Example: 3,072,000 bytes in 1500 ms gives 2000,
     * shown as "1.95Mb/s".
     */
    private final Runnable trafficRunnable = new Runnable() {
        private long now = 0;
        private long rxBytes = 0;
        private long speed = 0;
        String speedLabel = null;

        @Override
        public void run() {
            // A zero base means startTrafficMonitor has not seeded a sample yet, so no speed is
            // computed on this tick.
            if (lastTrafficTime != 0 && lastRxBytes != 0) {
                now = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();
                // Guards the division against a zero time step; when no new bytes arrived,
                // speedLabel keeps the text from the previous tick.
                if (now - lastTrafficTime != 0 && rxBytes - lastRxBytes != 0) {
                    speed = ((rxBytes - lastRxBytes) * 1000 / (now - lastTrafficTime) / 1024);
                    if (speed > 1000) {
                        speedLabel = new DecimalFormat("#.##").format(speed / 1024.0) + "Mb/s";
                    } else {
                        speedLabel = speed + "Kb/s";
                    }
                }
            }
            kbText.setText(speedLabel);
            centerKbText.setText(speedLabel);
            topKbText.setText(speedLabel);
            // The values just read become the base for the next tick, so each reading covers only
            // the last interval.
            lastRxBytes = rxBytes;
            lastTrafficTime = now;
            // Reposts itself, so the loop runs until onStop removes the callback;
            // startTrafficMonitor starts it again on resume.
            mainHandler.postDelayed(trafficRunnable, 1500);
            timeText.setText(DateUtils.getCurrentTime());
            bottomTimeText.setText(DateUtils.getCurrentTime());
            speedText.setText(speedLabel);
        }
    };
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Restarts playback of the current source after the decoder choice changes, showing the
     * keep_decode hint only if it is hidden. A urlType of 1 replays filmId directly; any other
     * value replays currentChannel through playChannel.
     */
    private void reloadPlayback() {
        if (decodeHint.getVisibility() == View.GONE) {
            decodeHint.setVisibility(View.VISIBLE);
            decodeHint.setText(getResources().getString(R.string.keep_decode));
        }
        resetPlayer();
        stopPlayback();
        if (urlType == 1) {
            playUrl(filmId);
            return;
        }
        playChannel(currentChannel);
    }

    /**
     * Moves one page back, wrapping from page 1 to the last page, then rebuilds the adapter so the
     * new page is shown.
     */
    private void previousPage() {
        if (currentPage == 1) {
            currentPage = pageCount;
        } else {
            currentPage -= 1;
        }
        setChannelAdapter(channelList);
    }

    /**
     * Routes AUDIO_SERVICE lookups to the application context, so the AudioManager this activity
     * gets is bound to the application rather than to this activity instance; every other service
     * is looked up as usual.
     */
    @Override
    protected void attachBaseContext(Context base) {
        ContextWrapper wrapper = new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(wrapper);
    }

    /**
     * Hides the spinner and the speed text beside it only when the load_open_close preference is
     * false; showLoading uses the same condition, so with the preference true the spinner is never
     * shown or hidden here.
     */
    public void hideLoading() {
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
            progressImage.setVisibility(View.GONE);
            centerKbText.setVisibility(View.GONE);
            if (null != loadingAnimation) {
                loadingAnimation.stop();
            }
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("---------onActivityResult-------" + requestCode + "," + resultCode);
        // Only a successful result for request code 1 reloads the user data through fetchUserData,
        // which hands it to onUserLoaded.
        if (resultCode == RESULT_OK && requestCode == 1) {
            fetchUserData();
        }
    }

    /**
     * Handles clicks on the settings drawer items and the arrows. Each toggle reads a stored flag,
     * flips it and updates the label and icon; the boxed false in aBoolean is the value written
     * when a flag turns off.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Boolean aBoolean = false;
        switch (id) {
            // The right arrow toggles the EPG list next to the channel list, sliding it out when
            // visible and otherwise opening it through showChannelList.
            case R.id.ib_right_arrow:
                if (premonitoryList.isShown()) {
                    slideOutPremonitory();
                } else {
                    premonitoryList.setVisibility(View.VISIBLE);
                    showChannelList();
                }
                break;

            case R.id.ll_kb_view1:

                // A true speed_open_close means the speed display is off; refreshSettingViews
                // reads the flag the same way, so the label, icon and top speed text here have to
                // stay in step with it.
                boolean speed_close_open = helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance());
                if (speed_close_open) {
                    kbStatusText.setText(getResources().getString(R.string.eco_mode_open));
                    kbStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("speed_open_close", aBoolean, TVApplication.getInstance());
                    topKbText.setVisibility(View.VISIBLE);
                } else {
                    kbStatusText.setText(getResources().getString(R.string.eco_mode_close));
                    kbStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    helperSharedPreferences.put("speed_open_close", true, TVApplication.getInstance());
                    topKbText.setVisibility(View.GONE);

                }
                break;
            case R.id.ll_load_view1:
                // A true load_open_close turns the loading spinner off.
                boolean load_open_close = helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance());
                if (load_open_close) {
                    loadStatusText.setText(getResources().getString(R.string.eco_mode_open));
                    loadStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("load_open_close", aBoolean, TVApplication.getInstance());

                } else {
                    loadStatusText.setText(getResources().getString(R.string.eco_mode_close));
                    loadStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    // hideLoading runs before the flag is stored as true, because it checks that
                    // flag and does nothing once it is true; in this order a spinner already
                    // showing is hidden.
                    hideLoading();
                    helperSharedPreferences.put("load_open_close", true, TVApplication.getInstance());

                }
                break;
            case R.id.ll_screen_view1:
                switchScreenRatio();
                break;

            // Offers three decoder choices; the chosen index is stored with AppStorage.setDecodeHs
            // and reloadPlayback restarts the stream with it. Index 1, the software_dec item, also
            // makes hideTrackViewForSoftwareDecode hide the audio-track entry the next time views
            // are bound.
            case R.id.ll_decode: {
                String[] items = {
                        "" + getResources().getString(R.string.android_emu),
                        "" + getResources().getString(R.string.software_dec),
                        "" + getResources().getString(R.string.hw_dec),};

                ArrayAdapter adapter = new ArrayAdapter<>(
                        this,
                        R.layout.layout_dialog_item,
                        R.id.text1,
                        items);

                BurnDialog dialog = new BurnDialog(this);
                dialog.setAdapterO(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppStorage.setDecodeHs(which);
                        dialog.dismiss();
                        reloadPlayback();
                    }
                }).setCancelable(true);
                break;
            }

            case R.id.ll_feedback1: {
                // Lists the issue types from IssueReporter; with none it shows prompt_not_data and
                // returns without opening a dialog.
                Map<Object, String> reportMap = IssueReporter.getInstance().getIssueList();
                if (reportMap.isEmpty()) {
                    ToastUtils.showToast(getResources().getString(R.string.prompt_not_data));
                    return;
                }
                // Values and keys go into two lists in the same iteration order, so the clicked
                // row index selects the matching key to send with submitFeedback.
                Iterator<Map.Entry<Object, String>> entries = reportMap.entrySet().iterator();
                final List<String> values = new ArrayList<>();
                final List<String> keys = new ArrayList<>();
                while (entries.hasNext()) {
                    Map.Entry<Object, String> entry = entries.next();
                    values.add(entry.getValue().toString());
                    keys.add(entry.getKey().toString());
                }
                ArrayAdapter mAdapter = new ArrayAdapter<>(
                        YMLLiveActivity.this,
                        R.layout.layout_dialog_item,
                        R.id.text1,
                        values);

                new BurnDialog(YMLLiveActivity.this)
                        .setAdapterO(mAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String issueId = keys.get(which);
                                submitFeedback(issueId);
                                dialog.dismiss();
                            }
                        }).setCancelable(true);
                break;
            }

            // Asks for confirmation, closes the drawer and then runs clearCacheAndRestart(false),
            // which clears the app's data and ends the process once done.
            case R.id.ll_clean_view:
                new BurnDialog(appContext)
                        .setText(R.string.clean_cache_hint)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout.closeDrawer(rightDrawer);
                                }
                                dialog.dismiss();
                                clearCacheAndRestart(false);
                            }
                        }).setNegativeButton(R.string.cancel).build().setCancelable(false).show();
                break;
            case R.id.ll_logout_view:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                }
                break;

            // The on-screen menu button hides the left channel panel if it is open and toggles the
            // settings drawer; when opening, focus goes to the time row for the vod build and to
            // the recharge row otherwise.
            case R.id.tv_menu_vs:
                if (leftProgramView.isShown()) {
                    hideSlidePanel(leftProgramView);
                }
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    drawerLayout.openDrawer(rightDrawer);
                    Logger.debug("-------openDrawer--------");
                    if ("vod".equals(getResources().getString(R.string.appType))) {
                        timeView.requestFocus();
                    } else {
                        rechargeView.requestFocus();
                    }
                }
                break;

            case R.id.ll_recharged1:
                showRechargeDialog(TVApplication.getInstance(), 1);
                break;
            case R.id.ll_time_view1:
                // A true time_show means the on-screen clock is hidden, the same reading
                // refreshSettingViews uses.
                boolean load_close_open = helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance());
                if (load_close_open) {
                    timeStatusText.setText(getResources().getString(R.string.eco_mode_open));
                    timeStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("time_show", aBoolean, TVApplication.getInstance());
                    timeText.setVisibility(View.VISIBLE);

                } else {
                    timeStatusText.setText(getResources().getString(R.string.eco_mode_close));
                    timeStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    helperSharedPreferences.put("time_show", true, TVApplication.getInstance());
                    timeText.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bindViews has to come first because initData writes into views such as
        // versionText and usernameText, and bindListeners attaches handlers to those views. The
        // intent must carry userBean, since handleComboData calls userBean.getUserData() without a
        // null check.
        super.onCreate(savedInstanceState);
        Logger.info("--=-=-==-=-=-=-=-==-=--=:YMLLiveActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.yml_activity_main_live);
        appContext = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        bindViews();
        initData();
        bindListeners();
        initReceivers();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy");
        // Both receivers registered in initReceivers are unregistered here, so initReceivers must
        // have run before the activity is destroyed.
        channelRequestHelper.unregister();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(refreshReceiver);
        if (TVApplication.DEBUG) {
            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);
        }
        MobclickAgent.onProfileSignOff();
        if ("live".equals(getResources().getString(R.string.appType))) {
            stopService(new Intent(this, BackgroundKeepServer.class));
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click plays the clicked channel unless its number matches the channelID preference;
        // Integer.MAX_VALUE in that preference is excluded from the match. Otherwise
        // checkPasswordAndPlay asks for the channel password if it has one and then requests
        // playback.
        currentPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);

        if (channel != null) {
            Logger.debug("密码=" + (TextUtils.isEmpty(channel.getChannelPassword()) ? "" : "***"));
            setCurrentChannel(channel);
            int channelID = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
            if (channelID == channel.getChannelNumber() && channelID != Integer.MAX_VALUE) {
                showMessage(getResources().getString(R.string.now_channel), 0);
                return;
            }
            Logger.debug(channel.getName());
            Logger.debug("频道  Id==" + channel.getCId());
            Logger.debug("台号==" + channel.getChannelNumber());
            stopPlayback();
            checkPasswordAndPlay(channel, true);

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the long-pressed channel in the favorites stored by AppStorage for this appType;
        // channels with a password are refused. Returning true consumes the press so no click
        // follows.
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(channel.getChannelPassword())) {
            Logger.debug("不可收藏");
            return true;
        }

        // The auto-hide is cancelled while the message is shown and rescheduled for 10 s in the
        // branches that restart it.
        messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);

        if (AppStorage.getInstance(TVApplication.getInstance()).containsChannel(channel, appType)) {
            Logger.debug("collectBoolean==" + collectBoolean);

            // In the favorites view the channel is also removed from the visible adapter so the
            // row disappears at once; in other groups only the stored favorites change.
            if (collectBoolean) {
                showMessage(getResources().getString(R.string.del_chal_fav), 0);

                channelAdapter.removeChannel(channel);
                AppStorage.getInstance(TVApplication.getInstance()).removeChannel(channel, appType);
                channelAdapter.notifyDataSetChanged();
                messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYOUT, 10 * 1000);
            } else {

                showMessage(getResources().getString(R.string.del_chal_fav), 0);
                AppStorage.getInstance(TVApplication.getInstance()).removeChannel(channel, appType);
                channelAdapter.notifyDataSetChanged();
            }
        } else {
            showMessage(getResources().getString(R.string.add_chal_fav), 0);

            AppStorage.getInstance(TVApplication.getInstance()).refreshChannel(channel, appType);

            channelAdapter.notifyDataSetChanged();
            messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYOUT, 10 * 1000);
        }

        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Highlighting a row only refreshes the EPG: the channel's ids are recorded and
        // requestChannelPlay runs with changeUrl false, so showEpg updates the program list
        // without switching the stream. This happens only while the EPG list is open.
        programPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (channel != null && premonitoryList.isShown()) {
            channelGroupId = channel.getGroupId();
            comboId = channel.getComboId();
            requestChannelPlay(channel.getCId(), false);

        }
        Logger.debug("选中第" + programPosition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU with the left panel open toggles the EPG list; without it, the key toggles the
        // settings drawer.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (leftProgramView.isShown()) {
                if (premonitoryList.isShown()) {
                    // Setting an empty adapter before hiding keeps the old schedule from appearing
                    // briefly the next time the list opens.
                    premonitoryList.setAdapter(new EpgListAdapter(new ArrayList<EpgDataBean>(), null, serverTime));
                    premonitoryList.setVisibility(View.GONE);
                } else {
                    premonitoryList.setVisibility(View.VISIBLE);
                    Channel channel = (Channel) programListView.getSelectedItem();
                    if (channel != null && premonitoryList.isShown()) {
                        channelGroupId = channel.getGroupId();
                        comboId = channel.getComboId();
                        requestChannelPlay(channel.getCId(), false);

                    }
                }

            } else {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    drawerLayout.openDrawer(rightDrawer);
                    Logger.debug("-------openDrawer--------");
                    if ("vod".equals(getResources().getString(R.string.appType))) {
                        timeView.requestFocus();
                    } else {
                        // In the live build focus goes to the recharge row only when it is
                        // visible, otherwise to the time row.
                        if (rechargeView.getVisibility() == View.GONE) {
                            timeView.requestFocus();
                        } else {
                            rechargeView.requestFocus();
                        }
                    }
                }
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (leftProgramView.isShown()) {
                        return true;
                    }
                    // Channel up is ignored while the drawer is open. Cancelling pending
                    // READY_PLAY messages means quick repeated presses only play the last channel
                    // reached, because each switch queues its own delayed READY_PLAY.
                    if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        messageHandler.removeMessages(MESSAGE_READY_PLAY);
                        messageHandler.removeMessages(MESSAGE_PROGRAM_BOX_CLOSE);
                        switchToPreviousChannel();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!leftProgramView.isShown() && !drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        messageHandler.removeMessages(MESSAGE_READY_PLAY);
                        messageHandler.removeMessages(MESSAGE_PROGRAM_BOX_CLOSE);
                        switchToNextChannel();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left and right restart the 10 s auto-hide. With the panel closed they change
                    // the volume; with it open they start long-press tracking and the group change
                    // happens on key up in onKeyUp.
                    messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
                    messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYOUT, 10 * 1000);
                    if (!leftProgramView.isShown()) {
                        decreaseVolume();

                    } else {

                        event.startTracking();
                        Logger.debug("onKeyDown----" + isKeyEvent);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
                    messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYOUT, 10 * 1000);

                    if (!leftProgramView.isShown()) {
                        increaseVolume();

                    } else {

                        event.startTracking();
                        Logger.debug("onKeyDown----" + isKeyEvent);
                    }
                    break;

                default:
                    break;
            }
        }

        // BACK closes the left panel first, then the drawer; otherwise it needs two presses within
        // 2000 ms. Example: presses at t and t+1500 ms exit, while a second press at t+2500 ms
        // only shows the hint again. The live build stops the keep-alive service, the player and
        // ForceTV and ends the process; other builds just finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (leftProgramView.isShown()) {
                hideSlidePanel(leftProgramView);
                return true;
            }
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    showMessage(getResources().getString(R.string.exit_player), 0);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                if ("live".equals(getResources().getString(R.string.appType))) {
                    stopService(new Intent(this, BackgroundKeepServer.class));
                    destroyPlayer();
                    ForceTV.stop();
                    System.exit(0);
                } else {
                    destroyPlayer();
                    finish();
                }
            }
            return true;
        }
        // Key codes 7 to 16 are KEYCODE_0 to KEYCODE_9, so keyCode - 7 is the digit. For up to
        // four digits each press shows the number and restarts a 3 s timer that runs
        // jumpToNumberChannel; pressing 1 then 2 jumps to "12" three seconds after the last press.
        // Digits after the fourth are still added to the buffer, but the display and timer are not
        // refreshed.
        if (keyCode >= 7 && keyCode <= 16) {
            numberKeyCount++;
            keyCodeAdd = numberKeyBuffer.append(keyCode - 7).toString();
            Logger.debug(keyCodeAdd);
            if (numberKeyCount <= 4) {
                if (numberKeyText.getVisibility() == View.VISIBLE) {
                    numberKeyText.setVisibility(View.GONE);
                    numberKeyText.setText("");
                }
                numberKeyText.setVisibility(View.VISIBLE);
                numberKeyText.setText("" + keyCodeAdd);
                messageHandler.removeMessages(MESSAGE_NUMBER_CHANNEL);
                messageHandler.sendEmptyMessageDelayed(MESSAGE_NUMBER_CHANNEL, 3000);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up handling. CENTER or ENTER with the panel closed opens it; left and right with the
        // panel open switch channel groups.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Opening the panel restores the saved group, page and row, rebuilds the page and
                // group title, shows the panel at once and schedules its hiding in 10 s. Focus is
                // requested in a posted runnable so it runs after the list has been laid out
                // again.
                if (!leftProgramView.isShown()) {
                    Logger.debug("长按CENTER OK");
                    fetchServerTime();
                    restoreChannelState();
                    setChannelAdapter(channelList);
                    refreshGroupName();
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    messageHandler.removeMessages(MESSAGE_SHOW_LAYOUT);
                    messageHandler.sendEmptyMessage(MESSAGE_SHOW_LAYOUT);
                    messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
                    messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYOUT, 10 * 1000);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                        }
                    });
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Same opening sequence as CENTER, except it does not refresh the server time and
                // it makes the list focusable first through focusProgramList.
                if (!leftProgramView.isShown()) {
                    Logger.debug("长按ENTER OK");
                    restoreChannelState();
                    setChannelAdapter(channelList);
                    refreshGroupName();
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);

                    focusProgramList();
                    messageHandler.removeMessages(MESSAGE_SHOW_LAYOUT);
                    messageHandler.sendEmptyMessage(MESSAGE_SHOW_LAYOUT);
                    messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
                    messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYOUT, 10 * 1000);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                        }
                    });
                }
                break;
            // DEL and key code 237 are consumed while the panel is open, so they reach neither the
            // list nor the default key handling.
            case KeyEvent.KEYCODE_DEL:
                event.startTracking();
                Logger.debug(isNavigationBoolean);
                if (leftProgramView.isShown()) {
                    isKeyEvent = false;
                    isNavigationBoolean = true;
                    return true;
                }
                break;
            case 237:
                event.startTracking();
                Logger.debug("---------------left-----------------");
                Logger.debug(isNavigationBoolean);
                if (leftProgramView.isShown()) {
                    if (isNavigationBoolean) {
                        Logger.debug("programlistView:" + programListView.isFocused() + ",programlistView:" + programListView.isShown());
                    }
                    isKeyEvent = false;
                    isNavigationBoolean = true;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                event.startTracking();
                Logger.debug("---------------left-----------------");
                Logger.debug(isNavigationBoolean);
                if (leftProgramView.isShown()) {
                    // Moves to the previous group, wrapping from 0 to the last group.
                    groupIndex -= 1;
                    if (groupIndex < 0) {
                        groupIndex = channelGroups.size() - 1;
                    }
                    List<ChannelGroup> myGroups = null;
                    // Picks a window of up to four groups around the index; it is only checked for
                    // null before the title is updated. Example with 6 groups: index 0 wraps to 5,
                    // which is past both earlier tests, so the window is sublist(2, 6).
                    if (groupIndex - 2 <= 0) {
                        myGroups = channelGroups.subList(0, Math.min(4, channelGroups.size()));
                    } else if (groupIndex + 3 < channelGroups.size() && groupIndex - 1 >= 0) {
                        myGroups = channelGroups.subList(groupIndex - 1, groupIndex + 3);
                    } else if (channelGroups.size() - 1 - 3 > 0) {
                        myGroups = channelGroups.subList(channelGroups.size() - 1 - 3, channelGroups.size());
                    }

                    // A group with a null channel list is the favorites entry that showGroup
                    // appends, so it takes the favorites branch further down.
                    final ChannelGroup channelGroup = channelGroups.get(groupIndex);
                    if (myGroups != null) {
                        topColumnName.setText(channelGroup.getGroupId() == 0 ? TVApplication.getAppResources().getString(R.string.all_channel) : channelGroup.getGroupName());
                    }
                    groupPosition = groupIndex;
                    if (channelGroup != null && channelGroup.getList() != null) {
                        collectBoolean = false;
                        if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                            Logger.debug("选中带密码的分类" + passwordBoolean);
                            // A locked group shows the password box and a watcher that checks each
                            // edit against the group password.
                            if (passwordBoolean) {
                                passwordEdit.setVisibility(View.VISIBLE);
                                passwordView.setVisibility(View.VISIBLE);
                                programListView.setVisibility(View.VISIBLE);
                                passwordEdit.setFocusable(true);
                                passwordEdit.setFocusableInTouchMode(true);

                                passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode1, KeyEvent event1) {
                                        if (event1.getAction() == KeyEvent.ACTION_DOWN) {
                                            if (keyCode1 == KeyEvent.KEYCODE_DEL) {
                                                passwordEdit.getText().length();
                                            } else if (keyCode1 == KeyEvent.KEYCODE_DPAD_LEFT) {
                                                Logger.debug("---------------------------------" + channelGroup.getGroupId());
                                            }
                                        }
                                        return false;
                                    }
                                });

                                passwordEdit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showKeyboard(v);
                                    }
                                });

                                // The previous watcher is removed first so only one is attached;
                                // otherwise watchers left from earlier groups would keep comparing
                                // input against their old passwords.
                                passwordEdit.removeTextChangedListener(passwordWatcher);
                                passwordEdit.addTextChangedListener(passwordWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
                                        // Input is compared only from the second character on, so
                                        // a one-character password cannot match. Example: for
                                        // "12", typing "1" does nothing and "12" loads the group,
                                        // hides the keyboard and box, and selects the first row.
                                        if (s.length() > 1) {
                                            if (channelGroup.getGroupPassword().equals(s.toString())) {
                                                Logger.debug("选中类 输入密码正确");
                                                channelList = channelGroup.getList();
                                                passwordBooleanVerify = true;
                                                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                // getCurrentFocus() must return a view here, because
                                                // its window token is needed to hide the keyboard.
                                                manager.hideSoftInputFromWindow(YMLLiveActivity.this.getCurrentFocus().getWindowToken(), 0);

                                                passwordEdit.setVisibility(View.GONE);
                                                passwordView.setVisibility(View.GONE);
                                                programListView.setVisibility(View.VISIBLE);
                                                passwordEdit.setText("");
                                                passwordEdit.setFocusableInTouchMode(false);
                                                passwordEdit.setFocusable(false);
                                                setChannelAdapter(channelList);
                                                programListView.requestFocus();
                                                programListView.setSelection(0);

                                                collectBoolean = false;
                                            }
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                });
                            } else {
                                // With passwordBoolean false the box is hidden and the adapter is
                                // rebuilt from channelList as it is; the locked group's own
                                // channels are not loaded.
                                Logger.debug("--------- 隐藏密码框");
                                passwordEdit.setVisibility(View.GONE);
                                passwordView.setVisibility(View.GONE);
                                programListView.setVisibility(View.VISIBLE);

                                setChannelAdapter(channelList);
                                passwordEdit.setFocusable(false);
                            }
                            emptyHint.setVisibility(View.GONE);
                        } else {
                            Logger.debug("选中的不是带密码的分类");
                            // An unlocked group clears the password state, so a locked group
                            // reached later asks for its password again.
                            channelList = channelGroup.getList();
                            passwordBooleanVerify = false;
                            passwordBoolean = true;
                            passwordEdit.setVisibility(View.GONE);
                            passwordView.setVisibility(View.GONE);
                            programListView.setVisibility(View.VISIBLE);

                            channelList = channelGroup.getList();
                            setChannelAdapter(channelList);
                            passwordEdit.setFocusable(false);
                        }
                    } else {
                        // The favorites group lists AppStorage's favorites for this appType; with
                        // none it shows an empty list and the empty hint.
                        passwordBooleanVerify = false;
                        collectBoolean = true;
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);
                        programListView.setVisibility(View.VISIBLE);

                        List<Channel> favoriteList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                        if (!favoriteList.isEmpty()) {
                            Logger.debug("收藏:" + favoriteList.size());
                            channelList = favoriteList;
                            setChannelAdapter(channelList);
                        } else {
                            channelList = new ArrayList<>();
                            setChannelAdapter(channelList);
                            emptyHint.setVisibility(View.VISIBLE);
                        }
                    }

                    // Consumed so the list does not also treat the key as navigation.
                    isKeyEvent = false;
                    isNavigationBoolean = true;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                event.startTracking();
                Logger.debug(isNavigationBoolean);
                if (leftProgramView.isShown()) {
                    // Moves to the next group, wrapping from the last back to 0.
                    groupIndex += 1;
                    if (groupIndex >= channelGroups.size()) {
                        groupIndex = 0;
                    }

                    List<ChannelGroup> myGroups = null;
                    // Window of four groups for the title check. Example: with 14 groups and index
                    // 5, 14 / 4 is 3 and 14 % 4 is 2, so the window is sublist(3, 6); with 8
                    // groups and index 5, 8 / 4 is 2, so the last four, sublist(4, 8), are used.
                    if (groupIndex >= 0 && groupIndex < 4) {
                        myGroups = channelGroups.subList(0, Math.min(4, channelGroups.size()));
                    } else if (channelGroups.size() / 4 < 3 || channelGroups.size() % 4 == 0) {
                        myGroups = channelGroups.subList(channelGroups.size() - 4, channelGroups.size());
                    } else {
                        myGroups = channelGroups.subList(groupIndex + 1 - 3, groupIndex + 1);
                    }
                    final ChannelGroup channelGroup = channelGroups.get(groupIndex);
                    if (myGroups != null) {
                        topColumnName.setText(channelGroup.getGroupId() == 0 ? TVApplication.getAppResources().getString(R.string.all_channel) : channelGroup.getGroupName());
                    }
                    groupPosition = groupIndex;
                    Logger.debug("groudArraryPosition=" + groupPosition);
                    if (channelGroup != null && channelGroup.getList() != null) {
                        collectBoolean = false;
                        // Same password, unlocked and favorites handling as the left-key branch,
                        // including replacing the single attached watcher.
                        if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                            Logger.debug("选中带密码的分类" + passwordBoolean);
                            if (passwordBoolean) {
                                passwordEdit.setVisibility(View.VISIBLE);
                                passwordView.setVisibility(View.VISIBLE);
                                programListView.setVisibility(View.VISIBLE);
                                passwordEdit.setFocusable(true);
                                passwordEdit.setFocusableInTouchMode(true);

                                passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode1, KeyEvent event1) {
                                        if (event1.getAction() == KeyEvent.ACTION_DOWN) {
                                            if (keyCode1 == KeyEvent.KEYCODE_DEL) {
                                                passwordEdit.getText().length();
                                            } else if (keyCode1 == KeyEvent.KEYCODE_DPAD_LEFT) {
                                                Logger.debug("---------------------------------" + channelGroup.getGroupId());
                                            }
                                        }
                                        return false;
                                    }
                                });

                                passwordEdit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showKeyboard(v);
                                    }
                                });

                                passwordEdit.removeTextChangedListener(passwordWatcher);
                                passwordEdit.addTextChangedListener(passwordWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
                                        // As on the left key, matching starts at two typed
                                        // characters and a match loads the group and focuses its
                                        // first row.
                                        if (s.length() > 1) {
                                            if (channelGroup.getGroupPassword().equals(s.toString())) {
                                                Logger.debug("选中类 输入密码正确");
                                                channelList = channelGroup.getList();
                                                passwordBooleanVerify = true;
                                                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                manager.hideSoftInputFromWindow(YMLLiveActivity.this.getCurrentFocus().getWindowToken(), 0);

                                                passwordEdit.setVisibility(View.GONE);
                                                passwordView.setVisibility(View.GONE);
                                                programListView.setVisibility(View.VISIBLE);
                                                passwordEdit.setText("");
                                                passwordEdit.setFocusableInTouchMode(false);
                                                passwordEdit.setFocusable(false);
                                                setChannelAdapter(channelList);
                                                programListView.requestFocus();
                                                programListView.setSelection(0);

                                                collectBoolean = false;
                                            }
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                });
                            } else {
                                Logger.debug("--------- 隐藏密码框");
                                passwordEdit.setVisibility(View.GONE);
                                passwordView.setVisibility(View.GONE);
                                programListView.setVisibility(View.VISIBLE);

                                setChannelAdapter(channelList);
                                passwordEdit.setFocusable(false);
                            }
                            emptyHint.setVisibility(View.GONE);
                        } else {
                            Logger.debug("选中的不是带密码的分类");
                            channelList = channelGroup.getList();
                            passwordBooleanVerify = false;
                            passwordBoolean = true;
                            passwordEdit.setVisibility(View.GONE);
                            passwordView.setVisibility(View.GONE);
                            programListView.setVisibility(View.VISIBLE);

                            channelList = channelGroup.getList();
                            setChannelAdapter(channelList);
                            passwordEdit.setFocusable(false);
                        }
                    } else {
                        passwordBooleanVerify = false;
                        collectBoolean = true;
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);
                        programListView.setVisibility(View.VISIBLE);

                        // Favorites for this appType; an empty result shows the empty hint instead
                        // of a list.
                        List<Channel> favoriteList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);

                        if (!favoriteList.isEmpty()) {
                            Logger.debug("收藏:" + favoriteList.size());
                            channelList = favoriteList;
                            setChannelAdapter(channelList);
                        } else {
                            channelList = new ArrayList<>();
                            setChannelAdapter(channelList);
                            emptyHint.setVisibility(View.VISIBLE);
                        }
                    }

                    isKeyEvent = false;
                    isNavigationBoolean = true;
                    return true;
                }
                break;

            default:
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("YMLLiveActivity");
        MobclickAgent.onPause(appContext);
        // Playback pauses with the activity and resumes in onResume through playerView.onResume.
        pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        MobclickAgent.onPageStart("YMLLiveActivity");
        MobclickAgent.onResume(appContext);
        // Restarts the speed and clock loop that onStop removed, with a fresh byte and time base.
        startTrafficMonitor();
        playerView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playUrl != null) {
            restorePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("-----onStop------");
        // Every timed UI message except the exit, list-refresh and refresh-notice codes is
        // dropped, along with the traffic loop and the timeout runnable, so none of them fires
        // while the activity is not visible.
        messageHandler.removeMessages(MESSAGE_PROGRAM_BOX_CLOSE);
        messageHandler.removeMessages(MESSAGE_UP_MESSAGE_CLEAN);
        messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
        messageHandler.removeMessages(MESSAGE_SHOW_LAYOUT);
        messageHandler.removeMessages(MESSAGE_UP_MESSAGE);
        messageHandler.removeMessages(MESSAGE_NUMBER_CHANNEL);
        messageHandler.removeMessages(MESSAGE_READY_PLAY);
        messageHandler.removeMessages(MESSAGE_SWITCH_CHANNEL);
        messageHandler.removeMessages(MESSAGE_TRIAL_ANNUNCIATOR);
        mainHandler.removeCallbacks(trafficRunnable);
        mainHandler.removeCallbacks(timeoutRunnable);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("点击屏幕");
        return super.onTouchEvent(event);
    }


    @Override
    public void showError(String message) {
        // Presenter errors appear on screen only in debug builds; otherwise they are dropped.
        if (TVApplication.DEBUG) {
            errorText.setVisibility(View.VISIBLE);

            errorText.setText(message);
        }

    }

    public void showLoading() {
        // The spinner is started only if the preference allows it and it is currently hidden, so
        // repeated buffering events do not restart the animation.
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())
                && progressImage.getVisibility() == View.GONE) {
            progressImage.setVisibility(View.VISIBLE);
            centerKbText.setVisibility(View.VISIBLE);
            if (null != loadingAnimation) {
                loadingAnimation.start();
            }
        }
    }

    /**
     * Shows the name of the group at groupPosition, or all_channel for group id 0; groupPosition
     * must be a valid index into channelGroups.
     */
    private void refreshGroupName() {
        Logger.debug(groupPosition);
        if (channelGroups.isEmpty()) {
            return;
        }
        ChannelGroup channelGroup = channelGroups.get(groupPosition);
        topColumnName.setText(channelGroup.getGroupId() == 0 ? TVApplication.getAppResources().getString(R.string.all_channel) : channelGroup.getGroupName());
    }

    private void destroyPlayer() {
        playerView.destroy();
    }

    /**
     * Moves one page forward, wrapping from the last page back to page 1, then rebuilds the
     * adapter.
     */
    private void nextPage() {
        if (currentPage == pageCount) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        setChannelAdapter(channelList);
    }

    private void showAboutUs() {
        if (aboutUs == null) {
            return;
        }

        contactUsText.setText(aboutUs.getContactUs());
        rightIcon.setImageResource(R.drawable.ic_launcher);
    }

    private void fetchUserData() {
        // The callback is registered before refreshUser starts, and the result goes to
        // onUserLoaded.
        UserManager userManager = UserManager.getInstance();
        userManager.setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserReady(UserBean userBean) {
                onUserLoaded(userBean);
            }
        });
        userManager.refreshUser();
    }


    /**
     * Rebuilds the paging state and channelList from the channel AppStorage saved for this
     * appType. With nothing saved it starts at group 0 and later takes that group's first channel
     * as current. groupId ends as the saved channel's own group id, and channelGroupId is set from
     * it.
     */
    private void restoreChannelState() {
        currentChannel = AppStorage.getInstance(TVApplication.getInstance()).getChannel(appType);
        if (currentChannel != null) {
            currentPage = currentChannel.getPage().getPage();
            currentPosition = currentChannel.getPage().getPosition();
            lastPosition = currentPosition;
            groupPosition = currentChannel.getPage().getColumnArraryId();
            groupId = currentChannel.getPage().getColumnid();
            groupId = currentChannel.getGroupId();
            comboId = currentChannel.getComboId();
            channelCId = currentChannel.getCId();
            Logger.debug("channelGroudId=" + groupId);
            lastGroupPosition = groupPosition;
            lastPage = currentPage;
        } else {
            groupPosition = 0;
        }

        groupIndex = groupPosition;
        Logger.debug("获得 page:" + currentPage + ",position:" + currentPosition + ",groudArraryPosition:" + groupPosition);
        channelGroupId = groupId;

        // The groups come from showGroup or loadGroupsAsync; before either has run there is
        // nothing to rebuild beyond the restored indexes.
        if (channelGroups == null) {
            return;
        }

        if (channelGroups.size() == 0) {
            return;
        }
        Logger.debug("groudArraryPosition=" + groupPosition);
        channelList = new ArrayList<>();

        // A saved group index equal to the group count loads favorites instead of a regular group.
        if (groupPosition == channelGroups.size()) {
            channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            collectBoolean = true;
        }
        // With no favorites loaded, the saved index is clamped to 0 when out of range and a
        // regular group is used.
        if (channelList.isEmpty()) {
            if (groupPosition >= channelGroups.size()) {
                groupPosition = 0;
            }

            Logger.debug("isPasswordBoolean=" + passwordBooleanVerify);
            ChannelGroup channelGroup;
            // Unless the password was entered in this session, a saved group with a non-null
            // password is replaced by group 0, so a locked group is not reopened without its
            // password.
            if (passwordBooleanVerify) {
                channelGroup = channelGroups.get(groupPosition);
            } else {
                channelGroup = channelGroups.get(groupPosition);
                Logger.debug("password=" + (channelGroup.getGroupPassword() != null ? "***" : null));
                if (channelGroup.getGroupPassword() != null) {
                    channelGroup = channelGroups.get(0);

                    Logger.debug("channelGroud" + channelGroup.toString());
                }
            }

            if (channelGroup == null) {
                return;
            }

            Logger.debug("channelGroud" + channelGroup.toString());

            // A group with no channel list, such as the appended favorites entry, falls back to
            // stored favorites or to an empty list.
            if (channelGroup.getList() == null) {
                List<Channel> collectList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                if (!collectList.isEmpty()) {
                    channelList = collectList;
                    collectBoolean = true;
                } else {
                    channelList = new ArrayList<>();
                }
            } else {
                channelList = channelGroup.getList();
                Logger.debug("全新的" + channelList);
                if (currentPosition >= channelList.size()) {//切换到新类别时 加了个判断，如果最后保存的位置，大于新类别里节目的个数，则默认从0开始
                    currentPosition = 0;
                }
                // With no saved channel, the first channel of the restored group becomes current
                // and its ids are copied so the first play request has valid group, combo and
                // channel ids.
                if (currentChannel == null && !channelList.isEmpty()) {
                    currentChannel = channelList.get(0);
                    groupId = currentChannel.getGroupId();
                    comboId = currentChannel.getComboId();
                    channelCId = currentChannel.getCId();
                    channelGroupId = currentChannel.getGroupId();
                }
                Logger.debug("groudArraryPosition:" + groupPosition + "," + channelList);
            }
        }
    }

    private void focusProgramList() {
        // Makes the list focusable before requesting focus, so the request is not ignored.
        isFlipper = false;
        programListView.setFocusable(true);
        programListView.setFocusableInTouchMode(true);
        programListView.requestFocus();
    }

    /**
     * Fades and slides the EPG list out, then narrows the left column to the channel list plus the
     * group column, or to the group column alone when the list is hidden.
     */
    private void slideOutPremonitory() {
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {

            }
        });
        animationUtils.fadeOut(premonitoryList);
        animationUtils.slideOutToRight(premonitoryList, (-1 * programListView.getWidth()));
        if (programListView.isShown()) {
            setLeftPanelWidth(programListView.getWidth() + programView.getWidth(), 0);
        } else {
            setLeftPanelWidth(programView.getWidth(), 0);
        }
    }

    /**
     * Wires list callbacks, drawer rows and the player listener. The track and logo rows use their
     * own lambdas; every other row goes through onClick.
     */
    private void bindListeners() {
        programListView.setOnItemSelectedListener(this);
        programListView.setOnItemClickListener(this);
        programListView.setOnItemLongClickListener(this);
        programListView.setOnScrollListener(scrollListener);
        leftProgramView.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        timeView.setOnClickListener(this);
        kbView.setOnClickListener(this);
        loadView.setOnClickListener(this);
        screenView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        trackView.setOnClickListener(v -> {
            switchAudioTrack();
        });
        logoView.setOnClickListener(v -> {
            toggleEcoMode();
        });

        rechargeView.setFocusable(true);
        timeView.setFocusable(true);
        kbView.setFocusable(true);
        loadView.setFocusable(true);
        screenView.setFocusable(true);
        feedbackView.setFocusable(true);
        trackView.setFocusable(true);
        logoView.setFocusable(true);
        initPlayerListener();


        // Tapping the video does what CENTER does on key up, so touch screens can open the channel
        // panel.
        findViewById(R.id.fl_live_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leftProgramView.isShown()) {
                    Logger.debug("长按CENTER OK");
                    fetchServerTime();
                    restoreChannelState();
                    setChannelAdapter(channelList);
                    refreshGroupName();
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    messageHandler.removeMessages(MESSAGE_SHOW_LAYOUT);
                    messageHandler.sendEmptyMessage(MESSAGE_SHOW_LAYOUT);
                    messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
                    messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYOUT, 10 * 1000);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                        }
                    });
                }
            }
        });

        // Turns the page when the selection would leave the list. Up on row 0 loads the previous
        // page with the selection put on its last row (ChannelPager4.pageSize - 1). Down on the
        // last row loads the next page at row 0; the last row is lastPageSize - 1 when that count
        // has been reported and pageSize - 1 otherwise. Example: with pageSize 10, down on row 9
        // turns the page.
        programListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.debug("programViewPosition=" + programPosition);
                        if (programPosition == 0) {
                            lastPosition = ChannelPager4.pageSize - 1;
                            previousPage();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug("programViewPosition=" + programPosition);

                        if (lastPageSize > 0) {
                            if (programPosition == lastPageSize - 1) {
                                lastPosition = 0;
                                nextPage();
                            }
                        } else {
                            if (programPosition == ChannelPager4.pageSize - 1) {
                                lastPosition = 0;
                                nextPage();
                                Logger.debug("下一页");
                            }
                        }
                    }
                    // Any key press in the list restarts the 10 s auto-hide.
                    messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
                    messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_LAYOUT, 10 * 1000);
                }
                // Returning false lets the list still move its selection for the same key.
                return false;
            }
        });

    }


    /**
     * Creates the presenter, fills the About and version rows and then reads the user's combos.
     * handleComboData reaches handleComboType, which calls channelModel, so the presenter must
     * have been delivered through setPresenter by then.
     */
    private void initData() {
        new LivePresenter(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        showAboutUs();
        // Only the live build handles the launch-time push messages and starts an APK download
        // when the intent names one.
        if ("live".equals(getResources().getString(R.string.appType))) {
            handlePush(pushBean);
            String apkUrl = installApp;
            if (apkUrl != null) {
                new UpdateThread(apkUrl).start();
            }
        }
        showVersionInfo();
        handleComboData(userBean);
    }

    private void refreshEcoModeButton() {
        // A true channel-logo-closed flag shows the eco_mode_close label with the off icon.
        boolean ecoModeEnabled = AppStorage.isChannelLogoClose();
        int textResource = ecoModeEnabled ? R.string.eco_mode_close : R.string.eco_mode_open;
        logoStatusText.setText(getResources().getString(textResource));
        logoStatusText.setBackgroundResource(ecoModeEnabled ? R.drawable.ic_off_right : R.drawable.ic_on_right);
    }

    private void initReceivers() {
        // The group-refresh helper reports to onBroadcastReceived. RefreshReceiver listens for the
        // local refresh action and only schedules a delayed list redraw.
        channelRequestHelper = new RefreshBroadcastManager(this);
        channelRequestHelper.register();
        refreshReceiver = new RefreshReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(refreshReceiver,
                new IntentFilter("com.pelsatro.refresh.receiver"));

    }

    /**
     * Looks up every view and sets the initial visibility. progressImage's background must be an
     * AnimationDrawable for the cast below to succeed.
     */
    private void bindViews() {
        leftProgramView = (LinearLayout) findViewById(R.id.ll_left_program);
        columnView = (RelativeLayout) findViewById(R.id.fl_column_view);
        programView = (LinearLayout) findViewById(R.id.ll_program_view);
        programListView = (ListViewTV) findViewById(R.id.lv_program);
        premonitoryList = (ListView) findViewById(R.id.lv_premonitory);
        topChannelName = (TextView) findViewById(R.id.top_channel_name);
        topColumnName = (TextView) findViewById(R.id.tv_top_column_name);
        leftArrow = (ImageView) findViewById(R.id.ib_left_arrow);
        rightArrow = (ImageView) findViewById(R.id.ib_right_arrow);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_layout);
        errorText = (TextView) findViewById(R.id.tv_error);
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        progressImage = (ImageView) findViewById(R.id.iv_progress);
        progressImage.setVisibility(View.GONE);
        loadingAnimation = (AnimationDrawable) progressImage.getBackground();
        channelNameText = (MarqueeText) findViewById(R.id.tv_channel_name);
        kbText = (TextView) findViewById(R.id.tv_kb);
        topKbText = (TextView) findViewById(R.id.tv_top_kb);
        channelNumberText = (TextView) findViewById(R.id.tv_channel_number_now);
        nowChannelText = (MarqueeText) findViewById(R.id.tv_channel_now);
        nextProgramText = (MarqueeText) findViewById(R.id.tv_channel_parade);
        timeText = (TextView) findViewById(R.id.tv_datatime);
        numberKeyText = (TextView) findViewById(R.id.tv_number_key);
        liveErrorView = (RelativeLayout) findViewById(R.id.rl_live_error_view);
        liveErrorView.setVisibility(View.GONE);
        centerKbText = (TextView) findViewById(R.id.tv_center_kb);
        bottomTimeText = (TextView) findViewById(R.id.bottom_datatime);
        launcherView = (RelativeLayout) findViewById(R.id.rl_launcher_view);
        // The launcher cover stays visible until showGroup finds a playable channel list.
        launcherView.setVisibility(View.VISIBLE);
        launcherBg = (ImageView) findViewById(R.id.iv_launcher_bg);
        launcherBg.setVisibility(View.GONE);
        launcherName = (TextView) findViewById(R.id.tv_launcher_name);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordView = findViewById(R.id.view_password);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        menuButton = (TextView) findViewById(R.id.tv_menu_vs);
        RelativeLayout liveView = (RelativeLayout) findViewById(R.id.rl_live_view);
        decodeHint = (TextView) findViewById(R.id.decode_hint);
        decodeHint.setVisibility(View.GONE);
        topChannelSpeedText = (TextView) findViewById(R.id.top_bottom_chal_text_v);
        speedText = (TextView) findViewById(R.id.top_bottom_chal_speed);
        currentProgramText = (TextView) findViewById(R.id.top_bottom_current_program);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawer = (RelativeLayout) findViewById(R.id.right_drawer);
        usernameText = (TextView) findViewById(R.id.tv_username_text);
        dayText = (TextView) findViewById(R.id.tv_day_text);
        versionText = (TextView) drawerLayout.findViewById(R.id.tv_version_right1);
        macText = (TextView) drawerLayout.findViewById(R.id.tv_mac_right1);
        contactUsText = (TextView) drawerLayout.findViewById(R.id.tv_contact_us1);
        timeStatusText = (TextView) drawerLayout.findViewById(R.id.tv_time_status1);
        kbStatusText = (TextView) drawerLayout.findViewById(R.id.tv_kb_status1);
        loadStatusText = (TextView) drawerLayout.findViewById(R.id.tv_load_status1);
        trackText = (TextView) findViewById(R.id.tv_track1);
        logoStatusText = (TextView) findViewById(R.id.tv_logo_status1);
        rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        TextView comboText = (TextView) findViewById(R.id.tv_combo);
        TextView customStatusText = (TextView) findViewById(R.id.tv_custom_status1);
        screenStatusText = (TextView) findViewById(R.id.tv_screen_status1);
        TextView favoriteStatusText = (TextView) findViewById(R.id.tv_favorite_status1);
        rechargeView = findViewById(R.id.ll_recharged1);
        timeView = findViewById(R.id.ll_time_view1);
        kbView = findViewById(R.id.ll_kb_view1);
        loadView = findViewById(R.id.ll_load_view1);
        customView = findViewById(R.id.ll_custom_view1);
        screenView = findViewById(R.id.ll_screen_view1);
        favoriteView = findViewById(R.id.ll_favorite_view1);
        feedbackView = findViewById(R.id.ll_feedback1);
        trackView = findViewById(R.id.ll_track1);
        logoView = findViewById(R.id.ll_logo_view1);
        // The load, custom and favorites rows, the slider menu and the right icon are hidden in
        // every build.
        loadView.setVisibility(View.GONE);
        customView.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);
        findViewById(R.id.ll_slidermenu).setVisibility(View.GONE);
        findViewById(R.id.iv_right_icon).setVisibility(View.GONE);
        if ("vod".equals(getResources().getString(R.string.appType))) {
            launcherName.setText(getResources().getString(R.string.open_live));
            launcherName.setVisibility(View.VISIBLE);
        } else if ("live".equals(getResources().getString(R.string.appType))) {
            launcherName.setText(getResources().getString(R.string.please_wait));
            launcherName.setVisibility(View.VISIBLE);
        }
        TextView decodeTitle = (TextView) findViewById(R.id.tv_decode_title);
        TextView timeTitle = (TextView) findViewById(R.id.tv_time_title);
        TextView kbTitle = (TextView) findViewById(R.id.tv_kb_title);
        TextView loadTitle = (TextView) findViewById(R.id.tv_load_title);
        playerView = (PlayerExoView) findViewById(R.id.videoView);
        topTipsView = (TextView) findViewById(R.id.top_tips_view);
        Resources resources = TVApplication.getInstance().getResources();
        // The first two characters of the tip get the larger size and white; the rest get the
        // smaller size and the second colour.
        Spannable spannable = new SpannableString(resources.getString(R.string.top_tips_content));
        spannable.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.w50)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.w30)), 2,
                spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#b7c3e9")), 2, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        topTipsView.setText(spannable);
        // Must run after programListView is found, because the empty view is added to the list's
        // parent.
        initEmptyView();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        Logger.debug("width:" + screenWidth + ",height:" + screenHeight);
        // Applies the stored settings to the views just found: clock, speed and spinner flags,
        // screen ratio, logo mode and track row.
        resetPlayer();
        refreshSettingViews();
        hideTrackViewForSoftwareDecode();
    }

    private void initPlayerListener() {
        // Playback state changes go to onPlayerState. On a player error the same source is
        // requested again: filmId directly when urlType is 1, otherwise currentChannel through the
        // local switch.
        playerView.setPlayerListener(new PlayerExoView.PlayerListener() {
            @Override
            public void onPlaybackState(int playbackState) {
                onPlayerState(playbackState);
            }

            @Override
            public void onPlayerError2() {
                stopPlayback();
                if (urlType == 1) {
                    playUrl(filmId);
                    return;
                }
                playChannel(currentChannel);
            }
        });

    }

    /**
     * For the time, speed and load flags a true value means the feature is off, matching the
     * toggles in onClick.
     */
    private void refreshSettingViews() {
        boolean timeShow = helperSharedPreferences.readBoolean("time_show", TVApplication.getInstance());
        if (timeShow) {
            timeStatusText.setText(getResources().getString(R.string.eco_mode_close));
            timeStatusText.setBackgroundResource(R.drawable.ic_off_right);
            timeText.setVisibility(View.GONE);
        } else {
            timeStatusText.setText(getResources().getString(R.string.eco_mode_open));
            timeStatusText.setBackgroundResource(R.drawable.ic_on_right);
            timeText.setVisibility(View.VISIBLE);
        }
        boolean speedOpenClose = helperSharedPreferences.readBoolean("speed_open_close", TVApplication.getInstance());
        if (speedOpenClose) {
            kbStatusText.setText(getResources().getString(R.string.eco_mode_close));
            kbStatusText.setBackgroundResource(R.drawable.ic_off_right);
            topKbText.setVisibility(View.GONE);
        } else {
            kbStatusText.setText(getResources().getString(R.string.eco_mode_open));
            kbStatusText.setBackgroundResource(R.drawable.ic_on_right);
            topKbText.setVisibility(View.VISIBLE);
        }
        boolean loadOpenClose = helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance());
        if (loadOpenClose) {
            loadStatusText.setText(getResources().getString(R.string.eco_mode_close));
            loadStatusText.setBackgroundResource(R.drawable.ic_off_right);
        } else {
            loadStatusText.setText(getResources().getString(R.string.eco_mode_open));
            loadStatusText.setBackgroundResource(R.drawable.ic_on_right);
        }
        applyScreenRatio();
        refreshEcoModeButton();
    }


    /**
     * Used by the DOWN key. A ChannelPager4 walks channelGroups and reports the new page, row and
     * group through its listener before onChannelSelected. The chosen channel is saved with that
     * Page, its name and number are shown at once, and READY_PLAY starts playback 1 s later, so
     * presses that cancel it in onKeyDown collapse into one switch.
     */
    private void switchToNextChannel() {
        Logger.debug("下一个台");
        stopPlayback();
        ChannelPager4 channelPager = new ChannelPager4();
        channelPager.setListener(new ChannelPager4.PageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                currentPage = page;
            }

            @Override
            public void onPositionChanged(int position) {
                currentPosition = position;
            }

            @Override
            public void onColumnChanged(int column) {
                groupPosition = column;
            }

            @Override
            public void onChannelSelected(Channel channel) {
                lastGroupPosition = groupPosition;
                lastPage = currentPage;
                Page pageObj = new Page();
                pageObj.setPage(currentPage);
                pageObj.setPosition(currentPosition);
                pageObj.setColumnArraryId(groupPosition);
                channel.setPage(pageObj);
                setCurrentChannel(channel);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showBottomBar(bottomLayout);
                // The name follows the language resource: "chinese" uses NameAS and falls back to
                // Name, "Fanti" uses NameTW, and anything else uses NameEN.
                if (TVApplication.getAppResources().getString(R.string.language).equals("chinese"))  {
                    channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                    topChannelName.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                    topChannelSpeedText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
                    channelNameText.setText(channel.getNameTW());
                    topChannelName.setText(channel.getNameTW());
                    topChannelSpeedText.setText(channel.getNameTW());
                } else {
                    channelNameText.setText(channel.getNameEN());
                    topChannelName.setText(channel.getNameEN());
                    topChannelSpeedText.setText(channel.getNameEN());
                }


                // Pads the number to three digits: 7 becomes "007", 42 becomes "042" and 123 stays
                // "123".
                int channelNumber = channel.getChannelNumber();
                String tvNumber;
                if (channelNumber < 10) {
                    tvNumber = "00" + channelNumber;
                } else if (channelNumber >= 10 && channelNumber < 100) {
                    tvNumber = "0" + channelNumber;
                } else {
                    tvNumber = "" + channelNumber;
                }
                channelNumberText.setText("" + tvNumber);

                Message message = new Message();
                message.what = MESSAGE_READY_PLAY;
                message.obj = channel;
                messageHandler.sendMessageDelayed(message, 1 * 1000);


            }
        });
        channelPager.moveToPreviousChannel(channelGroups, appType);
    }

    /**
     * Jumps to the typed channel number once the 3 s digit timer expires. The typed text is
     * compared with the padded number on screen, so "012" matches channel 12 and only shows
     * now_channel, while "12" is looked up by ChannelPager4. A row of -1 from the pager means no
     * such channel.
     */
    private void jumpToNumberChannel() {
        // With no channels loaded the typed digits are discarded.
        if (channelList.size() == 0) {
            numberKeyBuffer = new StringBuffer();
            numberKeyCount = 0;
            return;
        }
        final String tvNumber = channelNumberText.getText().toString();
        final boolean[] isFlipper = {false};
        Logger.debug("tvNumber=" + tvNumber + ",keyCodeAdd=" + keyCodeAdd);
        if (!keyCodeAdd.equals(tvNumber)) {
            ChannelPager4 channelPager = new ChannelPager4(keyCodeAdd);
            channelPager.setListener(new ChannelPager4.PageChangeListener() {
                @Override
                public void onPageChanged(int page) {
                    currentPage = page;
                }

                @Override
                public void onPositionChanged(int position) {
                    if (position == -1) {
                        numberKeyText.setText("");
                        numberKeyText.setVisibility(View.GONE);
                        showMessage(getResources().getString(R.string.no_channel), 0);
                    } else {
                        currentPosition = position;
                    }
                }

                @Override
                public void onColumnChanged(int column) {
                    groupPosition = column;
                    groupIndex = column;
                }

                @Override
                public void onChannelSelected(Channel channel) {
                    currentChannel = channel;
                    Logger.debug("cid----------" + groupPosition);
                    Logger.debug("page----------" + currentPage);
                    Logger.debug("pos----------" + currentPosition);
                    isFlipper[0] = true;
                    lastPage = currentPage;
                    lastGroupPosition = groupPosition;
                    Page page = new Page();
                    page.setPage(currentPage);
                    page.setPosition(currentPosition);
                    page.setColumnArraryId(groupPosition);
                    currentChannel.setPage(page);
                    // The jump target is saved with its page, row and group before playback
                    // starts, so reopening the panel lands on it.
                    AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);
                    Logger.debug("channel=" + currentChannel.toString());
                    stopPlayback();
                    initPlayerInfo(currentChannel);
                    // Playback goes through initPlayerInfo and so through the password check, and
                    // the digit display slides away.
                    hideWithAnimation(numberKeyText, R.anim.main_anim_translate);
                    setCurrentChannel(currentChannel);
                    if (isFlipper[0]) {
                        Logger.debug("channel=" + currentChannel.toString());
                    }
                }
            });
            channelPager.selectChannelFromGroups(channelGroups);
        } else {
            numberKeyText.setText("");
            numberKeyText.setVisibility(View.GONE);
            showMessage(getResources().getString(R.string.now_channel), 0);
        }
        // Resets the digit buffer after every attempt, found or not.
        numberKeyBuffer = new StringBuffer();
        numberKeyCount = 0;
    }

    private void pausePlayer() {
        playerView.onPause();
    }

    /**
     * Used by the UP key. Same flow as switchToNextChannel, with the other ChannelPager4 walk.
     */
    private void switchToPreviousChannel() {
        Logger.debug("加一个台");
        stopPlayback();
        ChannelPager4 channelPager = new ChannelPager4();
        channelPager.setListener(new ChannelPager4.PageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                currentPage = page;
            }

            @Override
            public void onPositionChanged(int position) {
                currentPosition = position;
            }

            @Override
            public void onColumnChanged(int column) {
                groupPosition = column;
            }

            @Override
            public void onChannelSelected(Channel channel) {
                lastGroupPosition = groupPosition;
                lastPage = currentPage;
                Page pageObj = new Page();
                pageObj.setPage(currentPage);
                pageObj.setPosition(currentPosition);
                pageObj.setColumnArraryId(groupPosition);
                channel.setPage(pageObj);
                setCurrentChannel(channel);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showBottomBar(bottomLayout);

                if (TVApplication.getAppResources().getString(R.string.language).equals("chinese"))  {
                    channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                    topChannelName.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                    topChannelSpeedText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
                    channelNameText.setText(channel.getNameTW());
                    topChannelName.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                    topChannelSpeedText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else {
                    channelNameText.setText(channel.getNameEN());
                    topChannelName.setText(channel.getNameEN());
                    topChannelSpeedText.setText(channel.getNameEN());
                }

                int channelNumber = channel.getChannelNumber();
                String tvNumber;
                if (channelNumber < 10) {
                    tvNumber = "00" + channelNumber;
                } else if (channelNumber >= 10 && channelNumber < 100) {
                    tvNumber = "0" + channelNumber;
                } else {
                    tvNumber = "" + channelNumber;
                }

                channelNumberText.setText("" + tvNumber);

                Message message = new Message();
                message.what = MESSAGE_READY_PLAY;
                message.obj = channel;
                messageHandler.sendMessageDelayed(message, 1 * 1000);
            }
        });
        channelPager.moveToNextChannel(channelGroups, appType);
    }

    /**
     * Runs on the worker thread started in onBroadcastReceived; reading the group bean happens
     * there, and everything that touches views or the lists is posted to the UI thread. A bean
     * without a group list leaves the screen unchanged.
     */
    private void loadGroupsAsync() {
        final GroudBean channelGroud = channelModel.getGroup();

        if (channelGroud.getChannelGroudList() == null) {
            return;
        }
        Logger.debug("conchGroup.getChannelGroupArrayList()=" + channelGroud.getChannelGroudList().size());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelGroups = channelGroud.getChannelGroudList();
                restoreChannelState();
                Logger.debug("channelList=" + channelList.size());
                setChannelAdapter(channelList);
                // setChannelAdapter can return before creating an adapter when the page sublist is
                // null, so the adapter is checked before use.
                if (channelAdapter == null) {
                    return;
                }

                channelAdapter.notifyDataSetChanged();
                ((TextView) findViewById(R.id.tv_refresh_view)).setText("。。。");
                // The refresh notice is removed after 10 s by MESSAGE_CHANNEL_NOTICE.
                findViewById(R.id.tv_refresh_view).setVisibility(View.VISIBLE);
                messageHandler.sendEmptyMessageDelayed(MESSAGE_CHANNEL_NOTICE, 10 * 1000);
            }
        });

    }

    /**
     * Saves the channel that just started playing with a Page made from lastPage, pageSize,
     * currentPosition, groupIndex and channelGroupId. Channels with a password are not saved, so a
     * restart does not reopen a locked channel.
     */
    private void saveChannelState() {
        Page page = new Page();
        page.setPage(lastPage);
        page.setNumber(pageSize);
        page.setPosition(currentPosition);
        page.setColumnArraryId(groupIndex);

        Logger.debug("channelGroudidReuse=" + channelGroupId);
        page.setColumnid(channelGroupId);

        Logger.debug("保存 page:" + lastPage + ",position:" + currentPosition + ",groudArraryPosition:" + lastGroupPosition);
        if (getCurrentChannel() != null) {
            if (getCurrentChannel().getChannelPassword() == null) {
                Logger.debug("groudArraryPosition=" + groupPosition);
                // The channelID preference here stores the channel number, the value onItemClick
                // compares to spot a click on the channel already playing.
                helperSharedPreferences.put("channelID", Integer.valueOf(getCurrentChannel().getChannelNumber()), TVApplication.getInstance());

                Logger.debug("channelID=" + getCurrentChannel().getChannelNumber());
                Logger.debug("保存" + getCurrentChannel().toString());
                getCurrentChannel().setPage(page);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, getCurrentChannel());
            }
        } else {
            Logger.debug("getmChannel 为null");
        }
    }

    private void hideTrackViewForSoftwareDecode() {
        // Decoder choice 1 hides the audio-track row.
        if (AppStorage.getDecodeHs() == 1) {
            trackView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the empty view next to the list so setEmptyView shows it whenever the adapter is empty;
     * emptyHint is its text, shown for an empty favorites group.
     */
    private void initEmptyView() {
        View emptyView = View.inflate(this, R.layout.live_empty_view, null);
        ((ViewGroup) programListView.getParent()).addView(emptyView);
        programListView.setEmptyView(emptyView);
        emptyHint = (TextView) emptyView.findViewById(R.id.tv_hint);
    }

    private void toggleEcoMode() {
        if (AppStorage.isChannelLogoClose()) {
            AppStorage.setChannelLogoClose(false);
        } else {
            AppStorage.setChannelLogoClose(true);
        }
        refreshEcoModeButton();
    }

    /**
     * Advances the stored screen ratio: values 0 to 3 go up by one and 4 wraps to 0, so 3 becomes
     * 4 and 4 becomes 0. The new value indexes screenTypeNames for the toast and applyScreenRatio
     * applies it.
     */
    private void switchScreenRatio() {
        volumeIndex = AppStorage.getScreenType();
        if (volumeIndex == 0 || volumeIndex < 4) {
            volumeIndex++;
        } else if (volumeIndex == 4) {
            volumeIndex = 0;
        }
        AppStorage.setScreenType(volumeIndex);
        ToastUtils.showToast(HsPlayerControlView.screenTypeNames[volumeIndex]);
        applyScreenRatio();
    }

    /**
     * Shows a window of the schedule around the program on air by serverTime: up to four entries
     * before it and four after. Example: with 20 entries and entry 10 on air the list shows
     * sublist(6, 15); with entry 2 on air it shows sublist(0, 7). If nothing matches the whole
     * list is shown, and a later match overrides an earlier one.
     */
    private void refreshEpgList() {
        if (epgList != null) {
            int epgStart = 0;
            int epgEnd = epgList.size();
            for (int i = 0; i < epgList.size(); i++) {
                EpgDataBean epgDataBean = epgList.get(i);
                try {
                    if (TimeUtils.isInTimeRange(epgDataBean.getStartTime(), epgDataBean.getEndTime(), serverTime)) {
                        epgStart = i - 4;
                        if (epgStart <= 0) {
                            epgStart = 0;
                        }
                        epgEnd = i + 5;
                        if (epgEnd > epgList.size()) {
                            epgEnd = epgList.size();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug(epgStart + "," + epgEnd);
            List<EpgDataBean> shownEpg = epgList.subList(epgStart, epgEnd);
            premonitoryList.setAdapter(new EpgListAdapter(shownEpg, null, serverTime));

        } else {
            premonitoryList.setAdapter(new EpgListAdapter(new ArrayList<EpgDataBean>(), null, serverTime));
        }
    }

    private void showFeedbackToast() {
        new BurnDialog(appContext)
                .setContentMessage(TVApplication.getAppResources().getString(R.string.prompt_feedback_successful),
                        R.layout.layout_toast_view).builded();
    }


    private void showVersionInfo() {
        // The MAC address from AppStorage is kept for playChannel's mac parameter and shown
        // without colons in upper case, so "aa:bb:cc" is shown as "AABBCC".
        String macAddress = AppStorage.loadConf();
        setMacAddress(macAddress);
        AppInfo appInfo = VersionUtils.getVersionInfo();
        versionText.setText("V" + appInfo.getVersionName());
        macText.setText(macAddress != null ? macAddress.replace(":", "").toUpperCase(Locale.ENGLISH) : "");

    }

    /**
     * Opens the EPG list beside the channel list. Before its first layout the list reports width
     * 0, so the group column width is used instead. The left column grows by that width and the
     * list slides in before its data is filled.
     */
    private void showChannelList() {
        premonitoryList.setVisibility(View.VISIBLE);
        int premonitoryWidth;
        if (premonitoryList.getWidth() == 0) {
            premonitoryWidth = programView.getWidth();
        } else {
            premonitoryWidth = premonitoryList.getWidth();
        }

        setLeftPanelWidth((programListView.isShown() ? programListView.getWidth() + programView.getWidth() : programView.getWidth()) + premonitoryWidth, 0);
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.fadeIn(premonitoryList);
        animationUtils.slideInFromLeft(premonitoryList, (-1 * programListView.getWidth()));
        refreshEpgList();
    }

    private void fetchServerTime() {
        // Asynchronous; errors are dropped, so serverTime keeps its previous value, which is null
        // before any success.
        UserApi.getServerTime(new NetworkSubscriber<DataResponse>() {
            @Override
            public void onNext(DataResponse stringDataResponse) {
                serverTime = stringDataResponse.getData();
            }

            @Override
            public void handleError(ErrorMapper.ApiException e) {

            }
        });
    }


    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public UserDataBean getUserDataBean() {
        return userDataBean;
    }

    /**
     * The stored ratio index both picks the label from screenTypeNames and sets the player's
     * resize mode, so it must be within that array.
     */
    public void applyScreenRatio() {
        int ratio = AppStorage.getScreenType();
        screenStatusText.setText(HsPlayerControlView.screenTypeNames[ratio]);
        playerView.applyResizeMode(ratio);
    }

    /**
     * Cycles through the player's tracks and forces the chosen one with a selection override on
     * its renderer and group, track 0. Example with 3 tracks and the index starting at 1: presses
     * pick track 1 then track 2, then the index equals the size and resets to 1, picking track 0.
     */
    public void switchAudioTrack() {
        DefaultTrackSelector trackSelector = playerView.getTrackSelector();
        if (trackSelector == null) {
            Logger.debug("空空如也");
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        // Without track selector, mapped info or tracks there is nothing to switch, so the method
        // returns before touching the player.
        List<ResponseHolder> trackHolders = playerView.getTracks();
        if (trackHolders == null) {
            return;
        }
        if (trackHolders.isEmpty()) {
            return;
        }
        ResponseHolder trackHolder;
        int trackIndexLength = trackHolders.size();
        if (trackIndexLength > audioTrackIndex) {
            trackHolder = trackHolders.get(audioTrackIndex);
            audioTrackIndex = audioTrackIndex + 1;
        } else if (trackIndexLength == audioTrackIndex) {
            audioTrackIndex = 1;
            trackHolder = trackHolders.get(audioTrackIndex - 1);
        } else {
            trackHolder = trackHolders.get(0);
        }
        Logger.debug("音轨trackIndex:" + audioTrackIndex);
        Logger.debug(trackHolder.getText() + "=rendererIndex:" + trackHolder.getFirst() + ",GroupIndex:" + trackHolder.getSecond());
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setSelectionOverride(
                        trackHolder.getFirst(),
                        mappedTrackInfo.getTrackGroups(trackHolder.getFirst()),
                        new DefaultTrackSelector.SelectionOverride(trackHolder.getSecond(), 0)));
        trackText.setText(trackHolder.getText());
    }

    public void startTrafficMonitor() {
        // Seeds the byte and time base so the first tick, 1500 ms later, has something to compare
        // against.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTrafficTime = System.currentTimeMillis();
        mainHandler.postDelayed(trafficRunnable, 1500);
    }

    /**
     * Buffering shows the spinner. Ready updates the track name and spinner and closes the bottom
     * bar 5 s later, restarting that timer if it was pending.
     */
    private void onPlayerState(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                Logger.debug("没有媒体");
                break;
            case Player.STATE_BUFFERING:
                Logger.debug("开始缓冲");
                showLoading();
                break;
            case Player.STATE_READY:
                updateTrackName(audioTrackIndex - 1);
                hideLoading();
                messageHandler.removeMessages(MESSAGE_PROGRAM_BOX_CLOSE);
                messageHandler.sendEmptyMessageDelayed(MESSAGE_PROGRAM_BOX_CLOSE, 5 * 1000);
                break;
            case Player.STATE_ENDED:
                Logger.debug("完成缓冲");
                break;
            default:
                break;
        }

    }

    private void showSystemNotification(String msg) {
        new BurnDialog(appContext)
                .setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(R.string.confirm).build().setCancelable(false).show();
    }

    /**
     * Remembers the URL for onStart and for feedback reports, then plays it. A failure shows a
     * toast and skips saveChannelState, so only streams that started without an exception are
     * saved as the last channel.
     */
    private void playUrl(String url) {
        playUrl = url;
        Logger.debug(url);
        try {
            playFilm(url);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("Error!");
            return;
        }
        saveChannelState();
    }

    private void playFilm(String url) {
        // The player is created if needed before the source is set; source type 0 is used for
        // every URL played here.
        playerView.ensurePlayer(TVApplication.getInstance());
        playerView.setSourceType(0, url);
    }

    /**
     * Shows the channel's name and padded number. With urlType 1 it plays filmId directly;
     * otherwise it builds the switch parameters and runs SwitchChannelTask on the thread pool.
     * fipsBean must have been set by handleComboType, and streamKey by reportChannel.
     */
    private void playChannel(Channel channel) {
        if (channel == null) {
            return;
        }
        Logger.debug("播放channel=" + channel.toString());
        currentChannel = channel;
        lastPosition = currentPosition;
        if (TVApplication.getAppResources().getString(R.string.language).equals("chinese"))  {
            channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
            topChannelName.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
            topChannelSpeedText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
            channelNameText.setText(channel.getNameTW());
            topChannelName.setText(channel.getNameTW());
            topChannelSpeedText.setText(channel.getNameTW());
        } else {
            channelNameText.setText(channel.getNameEN());
            topChannelName.setText(channel.getNameEN());
            topChannelSpeedText.setText(channel.getNameEN());
        }

        Logger.debug("播放channel=");

        int channelNumber = channel.getChannelNumber();
        String formattedNumber;
        if (channelNumber < 10) {
            formattedNumber = "00" + channelNumber;
        } else if (channelNumber >= 10 && channelNumber < 100) {
            formattedNumber = "0" + channelNumber;
        } else {
            formattedNumber = "" + channelNumber;
        }

        channelNumberText.setText("" + formattedNumber);

        // The bottom info bar is shown only when the channel list is not on screen.
        if (!programListView.isShown()) {
            showBottomBar(bottomLayout);
        }

        Logger.debug("播放channel=");

        if (urlType == 1) {
            playUrl(filmId);
            return;
        }
        Logger.debug("channelNumberTextView 设置台号=" + channel.getChannelNumber() + ",设置名字=" + channel.getName());
        Map<String, String> params = new HashMap<>();
        params.put("filmid", filmId);
        params.put("cmd", "switch_chan");
        params.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        params.put("link", "");
        params.put("mac", getMacAddress());
        String featureCode = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String usernameValue = getMacAddress() + featureCode + "ip._@";
        String playKey1 = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        Logger.debug("playkey:" + (playKey1 != null ? "***" : null));
        params.put("playkey", playKey1);
        params.put("username", featureCode);
        params.put("channelid", "" + comboId);
        params.put("columnid", "100:" + comboId);
        params.put("vodid", "" + channelCId);
        params.put("key", streamKey);
        // The task carries channelCId so that a result arriving after another channel was
        // requested is dropped.
        new SwitchChannelTask(params, channelCId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Slides the panel out and narrows the column at once. When the animation ends the group
     * column slides back in and the panel and menu button are hidden, posted to the UI thread.
     */
    private void hideSlidePanel(final View view) {
        Logger.debug(view.getWidth());
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                isFlipper = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AnimationUtils2().slideInFromLeft(programView, programListView.getWidth());
                        leftProgramView.setVisibility(View.GONE);
                        menuButton.setVisibility(View.GONE);
                    }
                });
            }
        });
        animationUtils.slideOutToRight(view, (-1 * view.getWidth()));
        setLeftPanelWidth(programView.getWidth(), 0);
    }

    private void initPlayerInfo(Channel channel) {
        Logger.debug("____initPlayerInfo___");
        if (channel == null || channel.equals("")) {
            return;
        }
        // Every programmatic play goes through the password check with changeUrl true, so showEpg
        // then starts the stream.
        checkPasswordAndPlay(channel, true);
    }

    /**
     * Shows the channel panel and slides it in; an open bottom bar is hidden and its pending close
     * is cancelled, since the panel replaces it.
     */
    private void showLeftProgram(View view) {
        leftProgramView.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);

        Logger.debug(view.getWidth());
        new AnimationUtils2().slideInFromLeft(view, (-1 * view.getWidth()));
        if (bottomLayout.isShown()) {
            hideBottomBar(bottomLayout);
            messageHandler.removeMessages(MESSAGE_PROGRAM_BOX_CLOSE);
        }
    }


    /**
     * Sends an issue report with the type, the last played URL, the current channel id and the
     * user name; currentChannel and userBean must not be null. A failed send comes back as null,
     * which setValue reports as "Error!".
     */
    private void submitFeedback(final String issueValue) {
        final IssueRecord reportData = new IssueRecord();
        reportData.setIssueType(issueValue);
        reportData.setPlayUrl(playUrl);
        reportData.setMediaId(currentChannel.getCId());
        reportData.setUserName(userBean.getUsername());
        reportData.setPlayType("live");
        RxUtils.runTask(new ValueHolder<String>() {
            @Override
            public String getValue() {
                String reportResponse;
                try {
                    reportResponse = IssueReporter.getInstance().sendIssue(reportData);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportResponse = null;
                }
                return reportResponse;
            }

            @Override
            public void setValue(String value) {
                if (value != null) {
                    showFeedbackToast();
                } else {
                    ToastUtils.showToast("Error!");
                }
            }
        });
    }


    /**
     * The track row appears only when the player has two or more tracks; the index must be below
     * the track count, since it is used to read that track's name.
     */
    public void updateTrackName(int rendererIndex) {
        if (playerView == null) {
            return;
        }
        List<ResponseHolder> trackHolders = playerView.getTracks();
        if (trackHolders == null) {
            return;
        }
        if (trackHolders.size() >= 2) {
            trackView.setVisibility(View.VISIBLE);
            trackText.setText(trackHolders.get(rendererIndex).getText());
        } else {
            trackView.setVisibility(View.GONE);
        }

    }


    /**
     * Starts the channel load for each matching combo and shows the user name and remaining time.
     * Names containing "-" are split with limit -1, so the second part always exists: a "Canada"
     * batch needs "Canada" there and any other batch needs "fun", so "Sports-fun" qualifies
     * outside the Canada batch. The alltv package sends every combo to handleComboType.
     */
    private void handleComboData(final UserBean userBean) {
        channelGroups = new ArrayList<>();
        channelList = new ArrayList<>();
        // Without user data the lists stay empty and nothing is requested.
        if (userBean.getUserData() == null) {
            Logger.debug("----------------->>获取节目列表失败！！！");
            return;
        }
        helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        User user = AppStorage.getDefaultInstance().getUser();
        usernameText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());

        final List<UserDataBean> data = userBean.getUserData();
        mainHandler.postDelayed(timeoutRunnable, 2 * 60 * 1000);
        for (final UserDataBean combo : data) {
            Logger.debug("多套餐：" + combo.getComboId());
            Logger.debug("===套餐名===" + combo.getComboName());
            if (combo.getComboName().contains("-")) {
                String[] split = combo.getComboName().split("-", -1);
                String batchName = "";
                if (userBean.getBatch() != null) {
                    batchName = userBean.getBatch().getName();
                }

                if ("Canada".equals(batchName)) {
                    if ("Canada".equals(split[1])) {
                        Logger.debug("===套餐名===" + split[1]);
                        handleComboType(combo);
                    }
                } else {
                    if ("fun".equals(split[1])) {
                        Logger.debug("===套餐名===" + split[1]);
                        handleComboType(combo);
                    }
                }
            }
            if ("com.pelsatro.alltv".equals(getPackageName())) {
                Logger.debug("进入alltv");
                handleComboType(combo);
            }

        }
        // A numeric time from the first combo gets the days_remaining suffix, so "30" is shown as
        // "30" followed by that text; other text is shown as it is.
        String time = userBean.getUserData().get(0).getUserTime();
        Logger.debug("time=" + time);
        if (TextUtils.isEmpty(time)) {
            dayText.setText(time);
        } else {
            if (CommonUtils.isNumeric(time)) {
                dayText.setText(time + getResources().getString(R.string.days_remaining));
            } else {
                dayText.setText(time);
            }
        }

    }


    /**
     * Shows the current page of the given list. An empty list installs an empty adapter so the
     * empty view appears. Otherwise pages are recounted and a currentPage beyond the count resets
     * to 1; the page's sublist comes from ChannelPager4, and a null sublist leaves the old adapter
     * in place. The selection goes to lastPosition.
     */
    private void setChannelAdapter(List<Channel> channelList) {
        if (channelList.size() == 0) {
            channelAdapter = new ChannelListAdapter2(new ArrayList<Channel>(), serverTime, YMLLiveActivity.this, appType);
            programListView.setAdapter(channelAdapter);
            Logger.debug("Channel list=0");
            return;

        }
        pageCount = ChannelPager4.countPages(channelList);

        Logger.debug("--------page-----:" + currentPage);

        ChannelPager4 channelPager = new ChannelPager4();

        channelPager.setLastPageListener(new ChannelPager4.OnLastPageSizeListener() {
            @Override
            public void onLastPageSize(int lastSize) {
                lastPageSize = lastSize;
            }
        });

        if (currentPage > pageCount) {
            currentPage = 1;
        }

        List<Channel> channels = channelPager.sublistForPage(channelList, currentPage);

        if (channels == null) {
            return;
        }
        channelAdapter = new ChannelListAdapter2(channels, serverTime, YMLLiveActivity.this, appType);
        programListView.setAdapter(channelAdapter);
        Logger.debug(lastPosition);
        programListView.requestFocus();
        programListView.setSelection(lastPosition);
        programListView.setFocusableInTouchMode(true);
        programListView.setFocusable(true);
    }

    /**
     * Shows the bottom info bar with the top channel name, closing the left panel first when it is
     * open.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showBottomBar(View view) {
        if (leftProgramView.isShown()) {
            hideSlidePanel(leftProgramView);
            messageHandler.removeMessages(MESSAGE_HIDE_LAYOUT);
        }
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            topChannelName.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        Logger.debug("接收到广播");
        if (intent == null) {
            return;
        }
        // loading true means new groups are ready, and they are read on a new thread by
        // loadGroupsAsync; any other result only shows the short refresh notice for 10 s.
        boolean result = intent.getBooleanExtra("loading", false);
        if (result) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadGroupsAsync();
                }
            }).start();
        } else {
            ((TextView) findViewById(R.id.tv_refresh_view)).setText("。。");
            findViewById(R.id.tv_refresh_view).setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(MESSAGE_CHANNEL_NOTICE, 10 * 1000);
        }
    }

    @Override
    public void setPresenter(GroupLoader channelModel) {
        // A null presenter throws here, so later channelModel calls do not meet a null.
        this.channelModel = Preconditions.checkNotNull(channelModel);
    }

    /**
     * Plays the animation and hides the view when it ends.
     */
    private void hideWithAnimation(final View view, int animRes) {
        Animation animation = AnimationUtils.loadAnimation(appContext, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }


    /**
     * Clears the cache when cleanOnly is true and all app data otherwise, then publishes 101
     * progress steps 30 ms apart, about 3 s, before ending the process in onPostExecute.
     */
    private void clearCacheAndRestart(final boolean cleanOnly) {
        new AsyncTask<String, Integer, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                if (cleanOnly) {
                    CacheCleaner.clearAppCache(TVApplication.getInstance());
                } else {
                    CacheCleaner.clearAppData(TVApplication.getInstance());
                }
                int i;
                for (i = 0; i <= 100; i += 1) {
                    publishProgress(i);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return i;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                System.exit(0);
            }
        }.execute();
    }


    /**
     * Requests playback of the channel, first asking for its password when it has one. The
     * dialog's content is the separately inflated contentView, which holds the EditText being
     * watched. From two typed characters on, each edit hides the keyboard and is compared with the
     * password; a match closes the dialog, records the ids, saves the channel number and requests
     * playback. A wrong entry leaves the dialog open.
     */
    private void checkPasswordAndPlay(final Channel channel, final Boolean changeUrl) {
        if (channel.getChannelPassword() != null) {
            View contentView = LayoutInflater.from(YMLLiveActivity.this).inflate(R.layout.layout_dialog_password, null);
            final AlertDialog dialog = new AlertDialog.Builder(YMLLiveActivity.this).create();
            dialog.setView(getLayoutInflater().inflate(R.layout.layout_dialog_password, null));
            dialog.show();
            dialog.getWindow().setContentView(contentView);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.setCancelable(true);
            EditText editText = (EditText) contentView.findViewById(R.id.et_password);
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard(v);
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 1) {
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(YMLLiveActivity.this.getCurrentFocus()
                                .getWindowToken(), 0);
                        if (channel.getChannelPassword().equals(s.toString())) {
                            dialog.dismiss();
                            channelGroupId = channel.getGroupId();
                            comboId = channel.getComboId();
                            Logger.debug("分类栏目的的id==" + channelGroupId);
                            lastPage = currentPage;
                            lastGroupPosition = groupPosition;

                            helperSharedPreferences.put("channelID", Integer.valueOf(channel.getChannelNumber()), TVApplication.getInstance());
                            showLoading();
                            requestChannelPlay(channel.getCId(), changeUrl);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // A channel without a password goes through the same steps at once: spinner, ids,
            // channelID preference, then the EPG request that starts playback.
            showLoading();
            channelGroupId = channel.getGroupId();
            comboId = channel.getComboId();
            Logger.debug("分类栏目的的id==" + channelGroupId);
            lastPage = currentPage;
            lastGroupPosition = groupPosition;

            helperSharedPreferences.put("channelID", Integer.valueOf(channel.getChannelNumber()), TVApplication.getInstance());
            requestChannelPlay(channel.getCId(), changeUrl);
        }

    }

    /**
     * Only combo type 0 is loaded. Its first server entry comes from the combo, or from the user's
     * global list when the combo has none, and is used later for the server parameter of the
     * switch command. After the server time arrives the groups for this combo are requested
     * through the presenter.
     */
    private void handleComboType(final UserDataBean combo) {
        Logger.debug("进入:" + combo.getComboType());
        if (combo.getComboType() == 0) {
            Logger.debug("进入alltv:" + combo.getComboType());
            setUserDataBean(combo);
            List<FipsBean> fips = combo.getFips();
            if (fips == null || fips.isEmpty()) {
                fipsBean = (FipsBean) userBean.getFips().get(0);
                Logger.debug("全局：fips");
            } else {
                fipsBean = fips.get(0);
                Logger.debug("套餐：fips");
            }

            channelModel.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse timeResponse) {
                    channelModel.loadGroup(timeResponse, combo.getComboId());
                }
            });
        }
    }

    /**
     * Hides the bottom info bar and the top channel name together.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideBottomBar(View view) {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
            topChannelName.setVisibility(View.GONE);

        }
    }


    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Handles push messages only when the code is 2000; msglits must not be null then. Each
     * message is passed to dispatchPushMessage.
     */
    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() != 2000) {
                Logger.debug("处理推送失败:" + pushBean.getCode());
            } else {
                Logger.debug("推送成功");
                Logger.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    Logger.debug("msglits:" + msglits.toString());
                    dispatchPushMessage(msgTypeBean);
                }
            }
        }
    }

    /**
     * The text goes through LiveHandler to the marquee, which is hidden again 360000 ms, six
     * minutes, later.
     */
    private void sendMsgMessage(MsgTypeBean msgTypeBean) {
        Logger.debug("--------msgTypeBean-------");
        Message message = new Message();
        message.what = MESSAGE_UP_MESSAGE;
        message.obj = msgTypeBean.getMsg();
        messageHandler.sendMessage(message);
    }

    /**
     * Records the channel id that SwitchChannelTask results are checked against and whether the
     * coming EPG response should start playback, then loads the EPG for that id once the server
     * time arrives.
     */
    private void requestChannelPlay(final int cId, Boolean changeUrl) {
        channelCId = cId;
        playBoolean = changeUrl;
        Logger.debug("频道的id=" + cId);
        channelModel.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse timeResponse) {
                channelModel.loadEpg(timeResponse, cId);
            }
        });
    }

    private void reportChannel(String filmId, int comboId, int groudId, int channelCID) {
        Logger.debug("调用Fcvs");
        Logger.debug("channelGroudId=" + groudId + ",id=" + channelCID + ",groudArraryPosition=" + groupPosition);
        final String macAddress = AppStorage.loadConf();
        // The stream key signs the MAC address, film, combo and channel ids for the switch
        // command.
        streamKey = new SignatureBuilder().buildSignature(macAddress, filmId, comboId, 100, channelCID);
        Logger.debug("channel=" + currentChannel);
        // For probation users the trial dialog is scheduled after probationTime seconds, for
        // example 300 gives 300000 ms, replacing any earlier schedule.
        if (getUserDataBean().getProbationType() == 1) {
            probationText = userDataBean.getProbationText();
            Logger.debug("----时间---" + userDataBean.getProbationTime());
            messageHandler.removeMessages(MESSAGE_TRIAL_ANNUNCIATOR);
            messageHandler.sendEmptyMessageDelayed(MESSAGE_TRIAL_ANNUNCIATOR, userDataBean.getProbationTime() * 1000);
        }
        playChannel(currentChannel);
    }

    /**
     * Push types 0, 2 and 3 open a system notification dialog, type 1 goes to the scrolling
     * marquee, and other types are ignored.
     */
    private void dispatchPushMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();
        switch (type) {
            case 0:
                showSystemNotification(msgTypeBean.getMsg());
                break;
            case 1:
                sendMsgMessage(msgTypeBean);
                break;
            case 2:
                showSystemNotification(msgTypeBean.getMsg());
                break;
            case 3:
                showSystemNotification(msgTypeBean.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Applies a refreshed user record. A null record or code is ignored. Code 1303 opens the
     * recharge dialog, and 2000 with no combos does the same; 2000 with combos stores the user and
     * reloads the channel data. Codes 1301 and 1302 are only logged.
     */
    public void onUserLoaded(UserBean bean) {
        Logger.debug("-------------" + bean);
        if (bean == null || bean.getCode() == null) {
            return;
        }
        if (bean.getCode().equals("1301")) {
            Logger.debug("用户数据获取错误");

        } else if (bean.getCode().equals("1302")) {
            Logger.debug("设备令牌错误");
        } else if (bean.getCode().equals("1303")) {
            showRechargeDialog(TVApplication.getInstance(), 0);
        } else if (bean.getCode().equals("2000")) {
            Logger.debug("-------------获取成功");
            if (bean.getUserData().size() == 0) {
                showRechargeDialog(TVApplication.getInstance(), 0);
                return;
            }
            UserManager.getInstance().setUser(bean);
            handleComboData(bean);
        }
    }

    /**
     * Takes the first group list only; later calls are ignored once channelGroups holds anything.
     * The list is assigned on the calling thread and the rest is posted to the UI thread.
     */
    @Override
    public void showGroup(final GroudBean groupBean) {
        if (groupBean == null) {
            return;
        }

        if (channelGroups.size() == 0) {
            Logger.debug("套餐1");
            channelGroups = groupBean.getChannelGroudList();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restoreChannelState();
                    // Without a playable list the launcher cover stays up and no favorites group
                    // is added.
                    if (channelList.isEmpty()) {
                        return;
                    }
                    launcherView.setVisibility(View.GONE);
                    // Appends a favorites entry with id 1 and no channel list; the null list is
                    // what sends key navigation to the favorites branch. Then the restored channel
                    // starts.
                    ChannelGroup channelGroup = new ChannelGroup();
                    channelGroup.setGroupId(1);
                    channelGroup.setGroupName(getResources().getString(R.string.collect));
                    channelGroups.add(channelGroup);
                    checkPasswordAndPlay(currentChannel, true);
                }
            });
        }

    }


    /**
     * On code 2000 it stores urlType, filmId and the group id, then starts playback through
     * reportChannel when the request asked for it. It also refreshes the open EPG list and sets
     * the now and next program texts; when the program on air is the last entry the next text is
     * cleared.
     */
    @Override
    public void showEpg(final EpgBean epgBean) {
        if (epgBean != null) {
            if (epgBean.getCode() == 2000) {
                Logger.debug("获取epg成功");
                EpgListBean epgListBean = epgBean.getList();

                Logger.debug("p2p=" + epgListBean.getP2p());
                urlType = epgListBean.getType();
                Logger.debug("urlType=" + urlType);
                filmId = epgListBean.getFilmid();
                Logger.debug("filmid=" + filmId);
                Logger.debug("channelGroudId=" + channelGroupId);
                groupId = channelGroupId;
                if (playBoolean) {
                    reportChannel(filmId, comboId, groupId, channelCId);
                }
                epgList = epgListBean.getEpg();
                Logger.debug("billsList===" + epgList);
                if (epgList != null) {
                    Logger.debug("billsList===" + epgList.size());
                    if (premonitoryList.isShown()) {
                        refreshEpgList();
                    }

                    if (epgList != null) {
                        for (int j = 0; j < epgList.size(); j++) {
                            EpgDataBean epgDataBean = epgList.get(j);
                            try {
                                // The program on air is the entry whose start and end enclose
                                // serverTime; with serverTime null the comparison depends on
                                // TimeUtils.
                                if (TimeUtils.isInTimeRange(epgDataBean.getStartTime(), epgDataBean.getEndTime(), serverTime)) {
                                    Logger.debug(epgDataBean.getName());
                                    nowChannelText.setText(getResources().getString(R.string.now_player_show) + epgDataBean.getName());
                                    currentProgramText.setText(epgDataBean.getName());
                                    if (epgList.size() - 1 == j) {
                                        nextProgramText.setText("");
                                    } else {
                                        EpgDataBean nextBean = epgList.get(j + 1);
                                        Logger.debug(nextBean.getName());
                                        nextProgramText.setText(getResources().getString(R.string.next_player_show) + nextBean.getName());
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        nowChannelText.setText("No data");
                        nextProgramText.setText("");
                    }

                }

            } else {
                Logger.debug("获取epg失败" + epgBean.getCode());
            }
        }
    }

    /**
     * Sets only the width of the left column; the height always fills the parent.
     */
    private void setLeftPanelWidth(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        columnView.setLayoutParams(params);
    }

    public void setCurrentChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    public void setUserDataBean(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
    }

    private void restorePlayback() {
    }

    private void resetPlayer() {
    }

    private void stopPlayback() {
    }

    /**
     * Debounces list refreshes: each broadcast restarts a 700 ms timer, so three broadcasts within
     * 700 ms cause a single notifyDataSetChanged.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            messageHandler.removeMessages(MESSAGE_CHANNEL_NOTIFYDATACHANGE);
            messageHandler.sendEmptyMessageDelayed(MESSAGE_CHANNEL_NOTIFYDATACHANGE, 700);
        }
    }

    /**
     * Runs the APK download off the UI thread; progress and completion come back through
     * UpdateDownloadListener.
     */
    private class UpdateThread extends Thread {
        private String updateUrl;

        public UpdateThread(String url) {
            updateUrl = url;
        }

        @Override
        public void run() {
            new UpdateProgressCallback(appContext, new UpdateDownloadListener()).startDownload(updateUrl);
        }
    }

    /**
     * Download callbacks: errors are only logged, progress updates the bar on the UI thread, a new
     * URL starts another download, and completion opens the installer.
     */
    private class UpdateDownloadListener implements UpdateDownloadView {

        @Override
        public void onError(String message) {
            Logger.debug(message);
        }

        @Override
        public void onException(Exception e) {
            Logger.debug(e.toString());
        }

        @Override
        public void onFailure(String msg) {
            Logger.debug(msg);
        }


        @Override
        public void showProgress(final long sum, final long current) {
            // The percentage is current * 100 / sum in long arithmetic, so 5,000,000 of 20,000,000
            // bytes shows 25%.
            Logger.debug(sum);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBottomBar(bottomLayout);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(sum);
                    progressBar.setProgress(current);
                    progressText.setText(getResources().getString(R.string.new_version) + current * 100 / sum + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String apkUrl) {
            new UpdateThread(apkUrl).start();

        }

        /**
         * Opens the installer for the downloaded Apk.apk in the app's files directory. From
         * Android N on, the file is shared through the FileProvider authority package name plus
         * ".fileProvider" with a read grant; older versions pass a file URI.
         */
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File file = new File(appContext.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(
                                appContext,
                                appContext.getPackageName() + ".fileProvider", file);
                        Logger.debug("contentUri:" + contentUri);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                    }
                    startActivity(install);
                }
            });
        }
    }

    private final class SwitchChannelTask extends AsyncTask<String, Integer, Boolean> {

        private Map<String, String> requestParams;
        private int channelCId;

        public SwitchChannelTask(Map<String, String> params, int channelId) {
            requestParams = params;
            channelCId = channelId;
        }


        @Override
        protected Boolean doInBackground(String... params) {
            String url = "http://127.0.0.1:9906/cmd.xml?" + "cmd="
                    + requestParams.get("cmd") + "&id="
                    + requestParams.get("filmid") + "&server="
                    + requestParams.get("server") + "&link="
                    + requestParams.get("link") + "&userid=$mac="
                    + requestParams.get("mac") + "$playkey="
                    + requestParams.get("playkey") + "$username="
                    + requestParams.get("username") + "$channelid="
                    + requestParams.get("channelid") + "$columnid="
                    + requestParams.get("columnid") + "$vodid="
                    + requestParams.get("vodid") + "$key="
                    + requestParams.get("key");
            Logger.debug("cmd.xml cmd=" + requestParams.get("cmd") + ",id=" + requestParams.get("filmid"));
            return new ConnectionChecker().checkUrl(url);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            Logger.debug(isSuccess);
            // On the UI thread: a result counts only if the check succeeded and the task's channel
            // id still equals the activity's. Example: if channel 5 is picked and then channel 8
            // before 5's task finishes, 5's result is dropped. A valid result posts
            // MESSAGE_SWITCH_CHANNEL with the film id.
            if (isSuccess && channelCId == YMLLiveActivity.this.channelCId) {
                Message message = new Message();
                message.what = MESSAGE_SWITCH_CHANNEL;
                message.obj = requestParams.get("filmid");
                messageHandler.sendMessage(message);
            }

        }
    }

    /**
     * Static, holding the activity through a WeakReference, so delayed messages do not keep a
     * destroyed activity alive; a message arriving after the activity is gone is ignored.
     */
    public static class LiveHandler extends Handler {
        private WeakReference<YMLLiveActivity> activityRef = null;

        public LiveHandler(YMLLiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final YMLLiveActivity activity = activityRef.get();
            if (null == activity) {
                Logger.debug("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows a push message in the marquee and replaces any pending clear, so the
                // newest message gets the full six minutes.
                case MESSAGE_UP_MESSAGE:
                    Logger.debug(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.upMessageText.setVisibility(View.VISIBLE);
                    activity.upMessageText.setText(msg.obj.toString());
                    activity.messageHandler.removeMessages(MESSAGE_UP_MESSAGE_CLEAN);
                    activity.messageHandler.sendEmptyMessageDelayed(MESSAGE_UP_MESSAGE_CLEAN, 360000);
                    break;
                case MESSAGE_HIDE_LAYOUT:
                    Logger.debug("--------HIDELAYOUT--------");
                    activity.hideSlidePanel(activity.leftProgramView);
                    break;
                case MESSAGE_SHOW_LAYOUT:
                    activity.showLeftProgram(activity.leftProgramView);
                    break;
                case MESSAGE_SWITCH_CHANNEL:
                    Logger.debug(msg.obj);
                    if (msg.obj != null) {
                        // The stream the local service prepared is played from the same address as
                        // film id plus ".ts".
                        activity.playUrl("http://127.0.0.1:9906/" + msg.obj + ".ts");
                    }
                    break;
                case MESSAGE_PROGRAM_BOX_CLOSE:
                    activity.hideBottomBar(activity.bottomLayout);
                    break;
                case MESSAGE_UP_MESSAGE_CLEAN:
                    activity.upMessageText.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(MESSAGE_UP_MESSAGE_CLEAN);
                    break;
                case MESSAGE_NUMBER_CHANNEL:
                    activity.jumpToNumberChannel();
                    break;
                // Fires 1 s after an up/down switch. The channel's CId is stored under channelID
                // and playback goes through initPlayerInfo and its password check; a null object
                // only hides the spinner.
                case MESSAGE_READY_PLAY:
                    Logger.debug("channel----NEXT-------");
                    if (msg.obj == null) {
                        activity.hideLoading();
                        return;
                    }
                    if (msg.obj instanceof Channel) {
                        activity.currentChannel = (Channel) msg.obj;
                        activity.messageHandler.removeMessages(MESSAGE_PROGRAM_BOX_CLOSE);
                        helperSharedPreferences.put("channelID", Integer.valueOf(activity.currentChannel.getCId()), TVApplication.getInstance());
                        activity.initPlayerInfo(activity.currentChannel);
                    }
                    break;
                case MESSAGE_EXIT:
                    // The live build ends the process; other builds just finish the activity.
                    if ("live".equals(activity.getResources().getString(R.string.appType))) {
                        System.exit(0);
                        break;
                    }
                    activity.finish();
                    break;
                case MESSAGE_TRIAL_ANNUNCIATOR:
                    Logger.debug("试用到期---------------->>>>>>");
                    // Playback stops when the trial ends, and the dialog offers recharge or
                    // cancel; it cannot be dismissed by touching outside.
                    activity.stopPlayback();
                    new BurnDialog(activity.appContext)
                            .setText(R.string.system_notification)
                            .setContentMessage(activity.probationText)
                            .setPositiveButton(R.string.recharge_user, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.showRechargeDialog(TVApplication.getInstance(), 1);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().setCancelable(false).show();
                    break;
                case MESSAGE_CHANNEL_NOTIFYDATACHANGE:
                    // Redraws the current list after the debounced refresh broadcast;
                    // channelAdapter is created by setChannelAdapter.
                    activity.channelAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_CHANNEL_NOTICE:
                    activity.findViewById(R.id.tv_refresh_view).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
