/*
 * Runs a full-screen live TV player: user data yields one or more channel packages, each package's
 * groups arrive through the presenter in showGroup, and a channel is chosen and played in an
 * ExoPlayer-based view. Playing a channel runs playChannel, then a server-time request, then an
 * EPG load; showEpg then hands the stream id to playChannelStream, which either plays it directly
 * or sends a switch command to a local proxy and plays the proxy's stream. Remote keys, screen
 * taps, a left slide menu and a right settings drawer drive channel changes, number entry, voice
 * search and toggles stored in shared preferences. channelGroups, channelList, currentChannel and
 * the page/position/groupPosition/groupId cursor are shared by all of these paths and saved per
 * appType through AppStorage. Delayed UI work goes through a MainHandler that holds the activity
 * weakly, and a separate runnable refreshes the speed and clock labels every two seconds.
 */
package com.pelsatro.goddess.live.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import app.issue.report.IssueRecord;
import app.issue.report.IssueReporter;
import app.channel.paging.ChannelPager2;
import app.tv.net.ConnectionChecker;
import app.tv.net.VersionUtils;
import live.presenter.GroupLoader;
import live.presenter.LivePresenter;
import live.presenter.LiveView;
import live.presenter.RefreshBroadcastManager;
import app.net.api.params.SignatureBuilder;
import app.tv.ui.UpdateProgressCallback;
import app.net.Action;
import app.net.RxUtils;
import app.net.SubscriptionManager;
import app.net.ValueHolder;
import common.bean.AppInfo;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;
import app.common.base.util.TimeUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;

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
import com.pelsatro.goddess.live.view.HSSlideView;
import com.pelsatro.goddess.live.view.SliderMenuProxy;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.live.view.VSSlideView;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.exo.video.HsPlayerControlView;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.request.ResponseHolder;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.PasswordDialog;
import com.pelsatro.goddess.publics.utils.PermissionChecker;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.VoiceView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.ifunstv.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.common.base.Preconditions;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.MarqueeText;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implements LiveView so the presenter can push channel groups (showGroup), EPG data (showEpg) and
 * errors back into the screen. Implements BroadcastListener so refresh broadcasts reach
 * onBroadcastReceived.
 */
public class MLLiveActivity_vs extends BaseActivity implements View.OnClickListener,
        LiveView, BroadcastListener {

    /**
     * Checked before voice input is started from the DEL key. Both permissions are requested
     * together under request code 0, which onRequestPermissionsResult checks.
     */
    static final String[] VOICE_PERMISSIONS = new String[] {
        "android.permission.RECORD_AUDIO",
        "android.permission.MODIFY_AUDIO_SETTINGS"
    };

    /**
     * 当前页名
     */
    private static final String PAGE_NAME = "LiveActivity";

    /**
     * Message codes handled by MainHandler.handleMessage. onDestroy removes each of them so that
     * no delayed UI work runs after the activity is gone.
     */
    private static final int MSG_CONTROL_PLAYBAR_HIDE = 65537;
    private static final int MSG_PLAY_URL = 65539;
    private static final int MSG_HIDE_BOTTOM_BAR = 65540;
    private static final int MSG_LIVE_NOTICE = 65552;
    private static final int MSG_LIVE_NOTICE_TIMEOUT = 65554;
    private static final int MSG_NUMBER_KEY_INPUT = 65555;
    private static final int MSG_CAHNNEL_CHANGE = 65557;
    private static final int TOMAIN = 65558;
    private static final int MSG_NET_PORBATION = 65559;
    private static final int HIDE_REFRESH_MSG = 65560;
    private static final int MSG_LIVE_NOTOCE_MENU = 65561;
    private static final int MSG_MENU_ENABLE = 65568;
    private static final int KEY_SET_DRAWLAYOUT_FOCUS = 65569;
    private static final int MSG_ECO_TIP = 131091;

    /**
     * Set to this activity in onCreate; used as the context for dialogs, animations and the update
     * download.
     */
    private Context appContext;
    /**
     * 底部栏
     */
    private LinearLayout bottomLayout;
    /**
     * 错误信息
     */
    private TextView errorText;
    /**
     * 公告
     */
    private MarqueeText upMessageText;
    /**
     * 数字
     */
    private TextView numberKeyText;
    /**
     * 网速文本
     */
    private TextView speedText;
    /**
     * 顶部网速文本
     */
    private TextView topSpeedText;
    /**
     * 频道名称
     */
    private MarqueeText channelNameText;
    /**
     * 频道号
     */
    private TextView channelNumberText;
    /**
     * 现在节目名字
     */
    private TextView nowProgramText;
    /**
     * 下一节目名字
     */
    private TextView nextProgramText;
    /**
     * 时间文本
     */
    private TextView timeText;
    /**
     * buffer加载动画
     */
    private ImageView progressImage;
    /**
     * Background drawable of progressImage, cast in initViews. showLoading starts it and
     * hideLoading stops it.
     */
    private AnimationDrawable loadingAnimation = null;
    /**
     * 错误提示
     */
    private RelativeLayout liveErrorView;
    /**
     * 中间的网速
     */
    private TextView centerSpeedText;
    /**
     * 第一次进入的背景logo
     */
    private RelativeLayout launcherView;
    private ImageView launcherBg;
    private TextView launcherNameText;
    /**
     * 下发app的进度条
     */
    private RoundCornerProgressBar progressBar;
    /**
     * 下载进度
     */
    private TextView progressText;
    /**
     * 下发app的进度条布局
     */
    private RelativeLayout progressLayout;
    /**
     * 左侧菜单栏
     */
    private SliderMenuProxy sliderMenu;
    /**
     * 菜单
     */
    private TextView menuVsText;
    /**
     * 硬解提示
     */
    private TextView decodeHintText;
    /**
     * 语音提示框
     */
    private VoiceView voiceView;

    /* 右侧菜单 */
    /**
     * 右侧抽屉菜单
     */
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawer;
    private TextView usernameText;
    private TextView dayText;
    /**
     * 版本号
     */
    private TextView versionText;
    /**
     * mac地址
     */
    private TextView macText;
    private TextView contactText;
    private TextView timeStatusText;
    private TextView speedStatusText;
    private TextView loadStatusText;
    private TextView customStatusText;
    private TextView screenStatusText;
    private TextView favoriteStatusText;
    private TextView logoStatusText;
    /**
     * 音轨
     */
    private TextView trackText;

    private View rechargeView;
    private View timeView;
    private View kbView;
    private View loadView;
    private View customView;
    private View screenView;
    private View favoriteView;
    private View feedbackView;
    private View trackView;
    private View logoView;
    private View sliderMenuView;
    private TextView sliderMenuText;

    private PlayerExoView playerView;
    private RefreshBroadcastManager broadcastManager;
    private GroupLoader channelDataProvider;
    private PermissionChecker permissionHelper;

    /**
     * 网速数值
     */
    private long lastTimeMillis = 0L;
    private long lastRxBytes = 0L;
    /**
     * Read from the display metrics in initViews; here the values are only logged.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * 已输入的数字键个数
     */
    private int keyCount = 0;
    /**
     * 当前频道应该在几页显示
     */
    private int page = 1;
    /**
     * 当前分组位置：第几组
     */
    private int groupPosition = 0;
    private int groupId = 0;
    private int position = 0;
    /**
     * Server time from the last time request, used to find the programme now showing
     */
    private String serviceTime = null;
    /**
     * Digits typed so far. Its text becomes keyInput, and the buffer is replaced with an empty one
     * after each submission.
     */
    private StringBuffer numberBuffer = new StringBuffer();
    /**
     * Null until loadChannelsForCurrentGroup picks a channel. Most playback and stat code
     * dereferences it without a check, so that code must run only after a channel has been chosen.
     */
    private Channel currentChannel = null;
    /**
     * Holds the package's groups plus a favorites group with id -1, added by addFavoriteGroup. The
     * favorites group sits at index 0 when the favorite_top preference is set, and last otherwise.
     */
    private List<ChannelGroup> channelGroups = new ArrayList<ChannelGroup>();
    /**
     * Channels of the group being viewed. For the favorites group the list comes from
     * AppStorage.getChannelList(appType) instead of the group itself.
     */
    private List<Channel> channelList = new ArrayList<Channel>();
    /**
     * 数字键输入的频道号
     */
    private String keyInput = "1";
    /**
     * 当前播放的地址
     */
    private String currentUrl = null;
    /**
     * Loaded from AppStorage.loadConf in initVersionInfo and sent as the mac parameter of the
     * proxy command.
     */
    private String macAddress = null;
    /**
     * 试用提示
     */
    private String probationText = null;
    /**
     * 节能提示及其时间(s)
     */
    private String ecoText = null;
    /**
     * Seconds until the eco prompt. playUrl fires the prompt ten seconds early: with the default
     * 7200 the delay is (7200 - 10) * 1000 = 7,190,000 ms.
     */
    private int ecoTime = 7200;
    /**
     * 为 true 时取到的EPG只显示在菜单中
     */
    private boolean epgRequested = false;
    /**
     * 菜单延迟打开
     */
    private long menuDelay = 700L;
    /**
     * Every delayed UI step goes through this handler. It holds the activity only weakly, so a
     * pending message does not keep a finished activity alive.
     */
    private Handler messageHandler = new MainHandler(this);
    /**
     * Stream id from the last EPG response. It names the proxy stream, serves as the direct URL
     * when mediaType is 1, and is digested into the traffic stat value.
     */
    private String filmId = "";
    /**
     * 1 单地址
     * 0 需要鉴权
     */
    private int mediaType = 0;
    /**
     * Signature built in playChannelStream. Once it is non-null, every traffic tick reports a stat
     * event under it.
     */
    private String streamKey = null;
    /**
     * Server address taken from the package, from the user, or left as an empty bean. Its ip:port
     * goes out as the server parameter of sendSwitchChannelCommand, so it must be set before that
     * call.
     */
    private FipsBean fipsBean = null;
    /**
     * When true, channels of password-protected groups may become channelList. The slide menus set
     * it through viewBoolean, and custom-mode changes clear it.
     */
    private boolean restrictedView = false;
    /**
     * Mirrors restrictedView at the last savePlaybackState. exitApp removes the saved channel
     * record when this is set.
     */
    private boolean hasPasswordRecord = false;
    private boolean isFavoriteGroup = false;
    /**
     * Tells loadChannelsForCurrentGroup to move a saved groupPosition from the edge group onto the
     * favorites group after the favorites group has moved between the top and the bottom.
     */
    private boolean favoriteSkip = false;
    private UserBean userBean;
    private UserDataBean userDataBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String installApp;
    private String appType;
    private String voice;
    /**
     * Returned by isActive. Cleared by onDestroy and exitApp.
     */
    private boolean isRunning = true;
    /**
     * Set by checkOneYueBox from two package names. When true, initViews shows the custom,
     * favorite and track options, and group loads pass through initCustomMode.
     */
    private boolean isOneYueBox = false;
    /**
     * Only used for one package: toggleMenu ignores the menu key until MSG_MENU_ENABLE arrives,
     * which happens 10 s after playCurrentChannel.
     */
    private boolean menuEnabled = false;
    /**
     * Aspect mode stepped by switchScreenMode through 0..4 and used as an index into
     * HsPlayerControlView.screenTypeNames.
     */
    private int screenMode = 1;
    //当前音轨分组
    private int trackIndex = 1;
    /**
     * Used only for trafficRunnable. Keeping it apart from messageHandler lets onDestroy stop the
     * speed loop with a single removeCallbacks.
     */
    private Handler uiHandler = new Handler();

    /**
     * 网速计数器
     */
    private final Runnable trafficRunnable = new Runnable() {
        // These fields keep their values between runs. When a sample is skipped, the previous now
        // and rxBytes are still copied into the baseline below.
        private long now = 0;
        private long rxBytes = 0;
        private long speedKb = 0;
        String speedLabel = null;

        @Override
        public void run() {
            // No baseline yet (lastTimeMillis or lastRxBytes is 0), so no speed is computed on
            // this tick.
            if (lastTimeMillis == 0 || lastRxBytes == 0) {
            } else {
                now = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();
                // If no time passed or no bytes arrived, speedLabel keeps its previous text, or
                // stays null on the very first tick.
                if (now - lastTimeMillis == 0 || rxBytes - lastRxBytes == 0) {
                } else {
                    // Bytes per second divided by 1024, rounded down. Example: 3,145,728 bytes
                    // over 2000 ms gives 1,572,864 B/s and 1536 Kb, which is above 1000, so the
                    // label is 1536 / 1024 = "1.5Mb/s". 2,048,000 bytes over 2000 ms gives exactly
                    // 1000, which shows as "1000Kb/s".
                    speedKb = ((rxBytes - lastRxBytes) * 1000 / (now - lastTimeMillis)) / 1024;
                    if (speedKb > 1000) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedLabel = df.format(speedKb / 1024.0) + "Mb/s";
                    } else {
                        speedLabel = speedKb + "Kb/s";
                    }
                }
            }
            // The same label goes to the bottom bar, the loading overlay and the top corner.
            speedText.setText(speedLabel);
            centerSpeedText.setText(speedLabel);
            topSpeedText.setText(speedLabel);
            // The current sample becomes the baseline for the next tick, and the runnable re-posts
            // itself every 2000 ms until onDestroy removes it.
            lastRxBytes = rxBytes;
            lastTimeMillis = now;
            uiHandler.postDelayed(trafficRunnable, 2000);
            timeText.setText("" + DateUtils.getCurrentTime());
            // Reports comboId-cId-digest(filmId) under the stream key on every tick once a stream
            // has been signed.
            if (streamKey != null) {
                TVApplication.getInstance().onStatEventKeyValue(streamKey, currentChannel.getComboId() + "-" + currentChannel.getCId() + "-" + CryptoUtil.digest(filmId));
            }
        }
    };

    /**
     * 数字键输入完成后切换到对应频道
     */
    private void submitChannelInput() {
        // With no groups loaded, the typed number is cleared and dropped without a lookup.
        if (channelGroups == null) {
            numberKeyText.setText("");
            numberBuffer = new StringBuffer();
            keyCount = 0;
            return;
        }
        if (channelGroups.size() == 0) {
            numberKeyText.setText("");
            numberBuffer = new StringBuffer();
            keyCount = 0;
            return;
        }
        // Compared with the displayed number, which is zero padded. Typing 0,1,2 gives "012",
        // which equals the shown "012", so only the now_channel message appears. Typing 1,2 gives
        // "12", which is not equal, so a lookup follows.
        String tvNumber = channelNumberText.getText().toString();
        final boolean[] isHaveChannel = {false};
        Logger.debug("tvNumber=" + tvNumber + ",keyCodeAdd=" + keyInput);
        if (tvNumber.length() > 6) {
            tvNumber = tvNumber.substring(0, 5);
        }
        if (keyInput.length() > 6) {
            keyInput = keyInput.substring(0, 5);
        }
        if (!keyInput.equals(tvNumber)) {
            if (keyInput != null) {
                // Parsing strips leading zeros, so "0012" becomes "12" before the lookup. Only
                // digit keys reach the buffer, so the parse sees digits only.
                keyInput = Integer.parseInt(keyInput) + "";
            }
            // ChannelPager2 searches channelGroups for the number and reports through the
            // listener. onChannelChanged reads page, position and groupPosition as the other
            // callbacks last wrote them.
            ChannelPager2 channelPager2 = new ChannelPager2(keyInput);
            channelPager2.setPageListener(new ChannelPager2.PageChangeListener() {
                @Override
                public void onPageChanged(int page) {
                    MLLiveActivity_vs.this.page = page;
                }

                @Override
                public void onPositionChanged(int pos) {
                    // -1 means no channel carries that number: the overlay is cleared and a
                    // no_channel message is shown.
                    if (pos == -1) {
                        numberKeyText.setText("");
                        numberKeyText.setVisibility(View.GONE);
                        showMessage(getResources().getString(R.string.no_channel), 0);
                    } else {
                        MLLiveActivity_vs.this.position = pos;
                    }
                }

                @Override
                public void onGroupChanged(int group) {
                    MLLiveActivity_vs.this.groupPosition = group;
                }

                @Override
                public void onChannelChanged(Channel channel) {
                    // The number of the channel being left is saved before currentChannel is
                    // reassigned; swapping these two lines would save the new channel's number
                    // instead.
                    AppStorage.getInstance(TVApplication.getInstance()).setChannelNumber(currentChannel.getChannelNumber() + "");
                    currentChannel = channel;
                    Logger.debug("cid----------" + groupPosition);
                    Logger.debug("page----------" + page);
                    Logger.debug("pos----------" + position);
                    isHaveChannel[0] = true;

                    // groupId is fixed to 0 on this path. The Page is stored with the channel, so
                    // the next start restores this cursor through loadChannelsForCurrentGroup.
                    Page page1 = new Page();
                    page1.setPage(page);
                    page1.setPosition(position);
                    page1.setGroupPosition(groupPosition);
                    page1.setGroupId(0);
                    currentChannel.setPage(page1);

                    AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);

                    Logger.debug("mChannel=" + currentChannel.toString());
                    stopPlayer();
                    // Goes through playCurrentChannel rather than playChannel, so a channel
                    // password dialog still applies.
                    playCurrentChannel();
                    animateHide(numberKeyText, R.anim.main_anim_translate);
                    if (isHaveChannel[0]) {
                        Logger.debug("mChannel=" + currentChannel.toString());
                    }
                }
            });
            channelPager2.locateByNumber(channelGroups);
        } else {
            numberKeyText.setText("");
            numberKeyText.setVisibility(View.GONE);
            showMessage(getResources().getString(R.string.now_channel), 0);
        }
        // Input state is reset on every path that reaches here, whether or not a channel was
        // found.
        numberBuffer = new StringBuffer();
        keyCount = 0;
    }

    /**
     * 播放暂停
     */
    private void pausePlayer() {
        // Called from onPause; onResume resumes the player.
        if (playerView != null) {
            playerView.onPause();
        }
    }

    /**
     * 回退到上一个频道
     */
    private void restoreLastChannel() {
        // Bound to the TV key. Nothing happens until a channel list has been loaded.
        if (channelList.size() == 0) {
            return;
        }
        String tvNumber = AppStorage.getInstance(TVApplication.getInstance()).getChannelNumber2();//前一个频道号码
        final boolean[] isHaveChannel = {false};
        Logger.debug("tvNumber=" + tvNumber);
        // If no earlier channel number has been stored, the key does nothing.
        if (tvNumber != null) {
            ChannelPager2 channelPager2 = new ChannelPager2(tvNumber);
            channelPager2.setPageListener(new ChannelPager2.PageChangeListener() {
                @Override
                public void onPageChanged(int page) {
                    MLLiveActivity_vs.this.page = page;
                }

                @Override
                public void onPositionChanged(int pos) {
                    if (pos == -1) {
                        showMessage(getResources().getString(R.string.no_channel), 0);
                    } else {
                        MLLiveActivity_vs.this.position = pos;
                    }
                }

                @Override
                public void onGroupChanged(int group) {
                    MLLiveActivity_vs.this.groupPosition = group;
                }

                @Override
                public void onChannelChanged(Channel channel) {
                    AppStorage.getInstance(TVApplication.getInstance()).setChannelNumber(currentChannel.getChannelNumber() + "");
                    currentChannel = channel;
                    Logger.debug("cid----------" + groupPosition);
                    Logger.debug("page----------" + page);
                    Logger.debug("pos----------" + position);
                    isHaveChannel[0] = true;

                    Page page1 = new Page();
                    page1.setPage(page);
                    page1.setPosition(position);
                    page1.setGroupPosition(groupPosition);
                    page1.setGroupId(0);
                    currentChannel.setPage(page1);

                    AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);

                    Logger.debug("mChannel=" + currentChannel.toString());

                    stopPlayer();
                    playCurrentChannel();
                    if (isHaveChannel[0]) {
                        Logger.debug("mChannel=" + currentChannel.toString());
                    }
                }
            });
            channelPager2.locateByNumber(channelGroups);
        }
    }

    /**
     * 打开自定义模式后重新加载频道列表，所有频道按频道号排入第一组
     */
    private void loadChannelList() {
        // Custom mode: group 0 is refilled with the channels of all other groups, with duplicates
        // removed by traditional name and the rest sorted by channel number. Example: group 1 [5
        // X, 3 Y] and group 2 [3 Y', 8 Z], where Y and Y' share nameTW, give group 0 [3 Y, 5 X, 8
        // Z].
        RxUtils.runAction(new Action<Object>() {
            @Override
            public void execute() {
                GroudBean jsonBean = channelDataProvider.getGroup();
                if (jsonBean == null)
                    return;
                if (jsonBean.getChannelGroudList() == null)
                    return;
                List<ChannelGroup> channelGroupLists = jsonBean.getChannelGroudList();
                System.out.println("----------------- openChannel channelGroupLists=" + channelGroupLists.size());
                List<Channel> mergedList = new ArrayList<>();
                // Group 0 is emptied first, so it contributes nothing to the merge; afterwards it
                // holds only channels that appear in other groups.
                channelGroupLists.get(0).getList().clear();
                for (int i = 0; channelGroupLists.size() > i; i++) {
                    ChannelGroup channelGroup = channelGroupLists.get(i);
                    Logger.debug("size=" + channelGroup.getList().size() + ",i=" + i);
                    mergedList.addAll(channelGroup.getList());
                }
                Logger.debug("size=" + mergedList);
                List<Channel> enChannels = sortChannelsByName(mergedList);
                Logger.debug("size=" + mergedList.size());
                Collections.sort(enChannels, new Comparator<Channel>() {
                    @Override
                    public int compare(Channel o1, Channel o2) {
                        return o1.getChannelNumber() - o2.getChannelNumber();
                    }
                });
                channelGroupLists.get(0).getList().addAll(enChannels);

                // The provider's list becomes channelGroups. refreshChannelsOnUi then adds the
                // favorites group on the UI thread.
                channelGroups = new ArrayList<>();
                channelGroups = channelGroupLists;
                Logger.info("------------opencsize" + channelGroups.size());
                refreshChannelsOnUi();
            }
        });
    }

    /**
     * 切换到前一个频道
     */
    private void previousChannel() {
        Logger.debug("加一个台");

        // Playback stops before the adjacent channel is looked up. The new channel is played later
        // through MSG_CAHNNEL_CHANGE, not inside this method.
        stopPlayer();
        ChannelPager2 channelPager2 = new ChannelPager2();
        channelPager2.setPageListener(new ChannelPager2.PageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                MLLiveActivity_vs.this.page = page;
            }

            @Override
            public void onPositionChanged(int pos) {
                position = pos;
            }

            @Override
            public void onGroupChanged(int group) {
                MLLiveActivity_vs.this.groupPosition = group;
            }

            @Override
            public void onChannelChanged(Channel channel) {
                Logger.debug("上一节目：" + currentChannel.getChannelNumber());
                // Saves the number of the channel being left, and then persists the new channel
                // with the cursor the pager just reported.
                AppStorage.getInstance(TVApplication.getInstance()).setChannelNumber(currentChannel.getChannelNumber() + "");
                Page page = new Page();
                page.setPage(MLLiveActivity_vs.this.page);
                page.setPosition(position);
                page.setGroupPosition(MLLiveActivity_vs.this.groupPosition);
                channel.setPage(page);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showTopBar();
                // The name comes from the language resource: "chinese" uses nameAS and falls back
                // to name, "Fanti" uses nameTW, and anything else uses nameEN.
                if (TVApplication.getAppResources().getString(R.string.language).equals(
                        "chinese")) {
                    channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getAppResources().getString(R.string.language).equals(
                        "Fanti")) {
                    channelNameText.setText(channel.getNameTW());
                } else {
                    channelNameText.setText(channel.getNameEN());
                }
                int channelNumber = channel.getChannelNumber();
                String channelNumberString;
                // Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 or larger is
                // shown as is.
                if (channelNumber < 10) {
                    channelNumberString = "00" + channelNumber;
                } else if (channelNumber >= 10 && channelNumber < 100) {
                    channelNumberString = "0" + channelNumber;
                } else {
                    channelNumberString = "" + channelNumber;
                }
                channelNumberText.setText(channelNumberString);
                // MainHandler makes this channel current and calls playChannel. onKeyUp removes
                // any pending switch before each step, so only the latest one runs.
                Message message = new Message();
                message.what = MSG_CAHNNEL_CHANGE;
                message.obj = channel;

                messageHandler.sendMessage(message);
            }
        });

        channelPager2.playNextByNumber(channelGroups, appType);
    }

    /**
     * 收到刷新广播后重新获取频道分组并刷新列表
     */
    private void refreshChannelsAsync() {
        // Runs on the thread started by onBroadcastReceived. The group fetch happens on that
        // thread, and only the results are applied on the UI thread.
        Logger.info("异步更新列新");
        GroudBean jsonBean = channelDataProvider.getGroup();
        if (jsonBean == null)
            return;
        if (jsonBean.getChannelGroudList() == null)
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelGroups = jsonBean.getChannelGroudList();
                // Also published to TVApplication.channelGroups, which the custom-mode password
                // check in onClick reads.
                TVApplication.channelGroups = jsonBean.getChannelGroudList();
                addFavoriteGroup();

                if (channelGroups == null)
                    return;
                if (channelGroups.isEmpty())
                    return;

                // With favorite_top the favorites group is at index 0, so the first real group is
                // index 1 and at least two groups are needed.
                if (helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance())) {
                    channelList = channelGroups.get(1).getList();
                } else {
                    channelList = channelGroups.get(0).getList();
                }

                // Custom mode reloads the groups again, with or without password groups, depending
                // on its stored flag.
                if (isOneYueBox) {
                    initCustomMode();
                    Logger.info("one yue mode");
                }
                // Restores the cursor, gives the slide menu the new list, and shows the refresh
                // mark, which HIDE_REFRESH_MSG hides 10 s later.
                loadChannelsForCurrentGroup();
                sliderMenu.setChannelList(channelList);
                ((TextView) findViewById(R.id.tv_refresh_view)).setText("。。。");
                findViewById(R.id.tv_refresh_view).setVisibility(View.VISIBLE);
                messageHandler.sendEmptyMessageDelayed(HIDE_REFRESH_MSG, 10000L);
            }
        });
    }

    /**
     * Stores the whole cursor, including groupId, on currentChannel and persists it under appType.
     * With no current channel it does nothing. Called after a successful playUrl and when the
     * favorites group moves.
     */
    private void savePlaybackState() {
        if (currentChannel == null) {
            return;
        }
        Page page = new Page();
        page.setPosition(position);
        page.setPage(this.page);
        page.setGroupPosition(groupPosition);
        page.setGroupId(groupId);
        currentChannel.setPage(page);
        if (restrictedView) {
            hasPasswordRecord = true;
        } else {
            hasPasswordRecord = false;
        }
        AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);
    }

    /**
     * When AppStorage.getDecodeHs() is 1, the audio-track option is hidden.
     */
    private void hideTrackViewForSoftwareDecode() {
        int decodeMode = AppStorage.getDecodeHs();
        if (decodeMode == 1) {
            trackView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the favorites group (id -1) only if it is absent, so repeated calls leave a single
     * copy. Every language field of its name uses R.string.collect.
     */
    private void addFavoriteGroup() {
        //创建收藏组
        ChannelGroup channelGroup = new ChannelGroup();
        channelGroup.setGroupName(getResources().getString(R.string.collect));
        channelGroup.setGroupNcn(getResources().getString(R.string.collect));
        channelGroup.setGroupNen(getResources().getString(R.string.collect));
        channelGroup.setGroupNtw(getResources().getString(R.string.collect));
        channelGroup.setGroupId(-1);
        boolean isHasFavoriteGroup = false;
        for (int i = 0; i < channelGroups.size(); i++) {
            if (channelGroups.get(i).getGroupId() == -1) {
                isHasFavoriteGroup = true;
                break;
            }
        }
        if (!isHasFavoriteGroup) {
            // The favorite option is hidden in the "vs" slider style and shown in every other
            // style.
            String style = helperSharedPreferences.getString("slidersytle", TVApplication.getInstance());
            if ("vs".equals(style)) {
                favoriteView.setVisibility(View.GONE);
            } else {
                favoriteView.setVisibility(View.VISIBLE);
            }
            // The stored favorite_top flag decides both the position of the group and the label on
            // the favorite option.
            if (helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance())) {
                favoriteStatusText.setText(getResources().getString(R.string.favorite_top));
                channelGroups.add(0, channelGroup);
            } else {
                favoriteStatusText.setText(getResources().getString(R.string.favorite_bottom));
                channelGroups.add(channelGroup);
            }

            Logger.debug("没有包含收藏夹");
        }
    }

    /**
     * Flips the stored channel-logo-closed flag, then refreshes the logo label.
     */
    private void toggleLogoSetting() {
        boolean userChoice = AppStorage.isChannelLogoClose();
        if (userChoice) {
            AppStorage.setChannelLogoClose(false);
        } else {
            AppStorage.setChannelLogoClose(true);
        }
        updateEcoModeLabel();
    }

    /**
     * LD屏幕适配：循环切换画面比例
     */
    private void switchScreenMode() {
        // Steps the stored mode: 2 becomes 3, and 4 wraps to 0. The toast shows the name at
        // screenTypeNames[mode], and applyScreenMode updates the player.
        screenMode = AppStorage.getScreenType();
        if (screenMode == 0 || screenMode < 4) {
            screenMode = screenMode + 1;
        } else if (screenMode == 4) {
            screenMode = 0;
        }
        AppStorage.setScreenType(screenMode);
        ToastUtils.showToast(HsPlayerControlView.screenTypeNames[screenMode]);
        applyScreenMode();
    }

    private void showTopBar() {
        // The bar stays hidden while the slide menu is open. If the bar is already visible, a
        // pending MSG_CONTROL_PLAYBAR_HIDE is cancelled so the bar stays up.
        if (sliderMenu.isShow()) {
            return;
        }
        if (bottomLayout.isShown()) {
            messageHandler.removeMessages(MSG_CONTROL_PLAYBAR_HIDE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上报错误成功提示
     */
    private void showFeedbackToast() {
        // Builds the success dialog and dismisses it after 5000 ms if it is still showing.
        final androidx.appcompat.app.AlertDialog dialog = new BurnDialog(appContext)
                .setContentMessage(TVApplication.getAppResources().getString(R.string.prompt_feedback_successful), R.layout.layout_toast_view)
                .builded();

        final Handler handler = new Handler();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    /**
     * 版本相关信息
     */
    private void initVersionInfo() {
        // The MAC from AppStorage.loadConf is kept for the proxy command. For display, colons are
        // removed and letters uppercased: "a1:b2:c3" becomes "A1B2C3", and null shows as empty.
        String mac = AppStorage.loadConf();
        setMacAddress(mac);
        AppInfo info = VersionUtils.getVersionInfo();

        // One package hides the version and MAC rows; their text is still set below.
        if ("com.pelsatro.sllbox".equals(getPackageName())) {
            versionText.setVisibility(View.GONE);
            macText.setVisibility(View.GONE);
        }
        versionText.setText("V" + info.getVersionName());
        macText.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * 向本地代理发送切换频道的命令，成功后播放代理地址
     */
    private void sendSwitchChannelCommand() {
        // The username comes from the "feature" preference and the play key from "comm_token".
        // fipsBean, currentChannel and streamKey must already be set.
        String usename = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String btoken = getMacAddress() + usename + "ip._@";
        String playkey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("filmid", filmId);
        parms.put("cmd", "switch_chan");
        parms.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        parms.put("link", "");
        parms.put("mac", getMacAddress());
        parms.put("playkey", playkey);
        parms.put("username", usename);
        parms.put("channelid", currentChannel.getComboId() + "");
        // The column id is "100:" plus the comboId, the same 100 that buildSignature received in
        // playChannelStream.
        parms.put("columnid", "100:" + currentChannel.getComboId());
        parms.put("vodid", currentChannel.getCId() + "");
        parms.put("key", streamKey);
        RxUtils.runTask(new ValueHolder<Boolean>() {
            @Override
            public Boolean getValue() {
                String url = "http://127.0.0.1:9906/cmd.xml?" + "cmd=" +
                        parms.get("cmd") + "&id=" + parms.get("filmid") + "&server=" + parms.get("server") + "&link=" + parms.get("link") +
                        "&userid=$mac=" + parms.get("mac") + "$playkey=" + parms.get("playkey") + "$username=" + parms.get("username") + "$channelid=" + parms.get("channelid") + "$columnid=" + parms.get("columnid") + "$vodid=" + parms.get("vodid") + "$key=" + parms.get("key");
                Logger.debug("http://127.0.0.1:9906/cmd.xml?cmd=" + parms.get("cmd") + "&id=" + parms.get("filmid"));
                return new ConnectionChecker().checkUrl(url);
            }

            @Override
            public void setValue(Boolean connectResult) {
                // On a false result nothing plays here; the player error callback in
                // setupPlayerListener is what sends the command again.
                if (connectResult) {
                    String url = "http://127.0.0.1:9906/" + parms.get("filmid") + ".ts";
                    playUrl(url);
                }
            }
        });
    }

    private void requestRecordPermission() {
        Logger.debug("开始申请权限");
        // Only RECORD_AUDIO is checked here. If it is missing, both voice permissions are
        // requested under code 0; otherwise voice input starts at once.
        if (permissionHelper.isPermissionMissing("android.permission.RECORD_AUDIO")) {
            requestPermissions(getPermissions());
        } else {
            Logger.debug("已获取权限");
            startVoiceInput();
        }
    }

    private void startPlayback() {
        // Restores the cursor and current channel first. With an empty channel list, neither
        // loading nor playback starts.
        loadChannelsForCurrentGroup();
        if (channelList.isEmpty()) {
            return;
        }
        showLoading();
        playCurrentChannel();
    }

    private void openRecharge() {
        Intent toRechargeActivity = new Intent(this, RechargeActivity.class);
        toRechargeActivity.putExtra("sign", 1);
        // Request code 1 is what onActivityResult matches to refresh the user after a recharge.
        startActivityForResult(toRechargeActivity, 1);
    }

    private void startVoiceInput() {
        // 识别出的文字按名字切换频道，并关闭语音界面
        voiceView.setResultsListener(new VoiceView.ResultsListener() {
            @Override
            public void onResult(String result) {
                voiceView.onClose();
                playChannelByName(result);
            }

            @Override
            public void onClose() {
                voiceView.setVisibility(View.GONE);
            }
        });
        // If the voice view is already visible, recognition is restarted; otherwise the view is
        // shown and initialised.
        if (voiceView.isShown()) {
            voiceView.startIntent();
        } else {
            voiceView.setVisibility(View.VISIBLE);
            voiceView.initVoice();
        }
    }

    private void stopPlayer() {
        if (playerView != null) {
            playerView.stopPlayer();
        }
    }

    private void refreshChannelsOnUi() {
        // Posts addFavoriteGroup to the UI thread. The custom-mode reloads call it after replacing
        // channelGroups.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addFavoriteGroup();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Requests for the audio service are answered by the application context, so the
        // AudioManager is not tied to this activity. Every other service goes through the normal
        // lookup.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    public void hideLoading() {
        // Acts only while AppStorage.isLoadOpenClose() is false, i.e. while the loading overlay is
        // enabled.
        if (!AppStorage.isLoadOpenClose()) {
            progressImage.setVisibility(View.GONE);
            centerSpeedText.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }

    @Override
    public boolean isActive() {
        // Reports false once onDestroy or exitApp has run.
        return isRunning;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the recharge screen (code 1) fetches the user again, which can
        // reload the packages.
        if (resultCode == RESULT_OK && requestCode == 1) {
            fetchUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The slide menu handles back first, then the default behaviour runs.
        sliderMenu.backPressed();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Handles the drawer rows. For the time, speed and load toggles a stored true means "off";
        // for custom mode a stored true means "on". The labels follow this, as initMenu shows at
        // start.
        switch (v.getId()) {
            case R.id.ll_custom_view1:
                //自定义模式
                boolean isCustomOpen = helperSharedPreferences.getBoolean("custom_open_close", TVApplication.getInstance());
                helperSharedPreferences.getString("custom_open", TVApplication.getInstance());
                if (isCustomOpen) {
                    customStatusText.setText(getResources().getString(R.string.eco_mode_close));
                    customStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    helperSharedPreferences.put("custom_open_close", false, TVApplication.getInstance());
                    helperSharedPreferences.remove("channelID", TVApplication.getInstance());
                    helperSharedPreferences.remove(appType, TVApplication.getInstance());

                    restrictedView = false;

                    TVApplication.isPlayerReady = false;

                    refreshAfterCustomClose();
                } else {
                    // The entry password is the last non-empty group password in
                    // TVApplication.channelGroups. If there is none it stays "", and since the
                    // check below needs at least two characters, entry can then never succeed.
                    String password = "";
                    for (ChannelGroup channelGroup : TVApplication.channelGroups) {
                        if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                            password = channelGroup.getGroupPassword();
                            Logger.debug("password=***");
                        }
                    }
                    LayoutInflater inflator = LayoutInflater.from(this);

                    View passworView = inflator.inflate(R.layout.layout_dialog_password, null);

                    final AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setView(getLayoutInflater().inflate(R.layout.layout_dialog_password, null));
                    dialog.show();
                    // The window content is replaced with passworView, the view whose password
                    // field is wired below.
                    dialog.getWindow().setContentView(passworView);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    dialog.setCancelable(true);
                    EditText et_password = (EditText) passworView.findViewById(R.id.et_password);
                    et_password.setFocusableInTouchMode(true);
                    et_password.setFocusable(true);
                    et_password.requestFocus();
                    et_password.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showKeyboard(v);
                        }
                    });
                    final String finalPassword = password;
                    et_password.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // The check runs once two or more characters are typed and hides the
                            // keyboard on each such change. Only an exact match closes the dialog,
                            // marks TVApplication.isPlayerReady, stores custom mode as on, and
                            // rebuilds group 0 through loadChannelList.
                            if (charSequence.length() > 1) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                if (finalPassword.equals(charSequence.toString())) {
                                    dialog.dismiss();

                                    TVApplication.isPlayerReady = true;
                                    customStatusText.setText(getResources().getString(R.string.eco_mode_open));
                                    customStatusText.setBackgroundResource(R.drawable.ic_on_right);
                                    helperSharedPreferences.put("custom_open_close", true, TVApplication.getInstance());

                                    loadChannelList();
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });
                }
                break;
            case R.id.ll_favorite_view1:
                //收藏
                boolean favoriteTop = helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance());
                favoriteSkip = true;
                if (favoriteTop) {
                    Logger.debug("--" + groupPosition);
                    if (groupPosition == 1) {
                        groupPosition = 0;
                        favoriteSkip = false;
                    }
                    channelGroups.remove(0);
                    helperSharedPreferences.put("favorite_top", false, TVApplication.getInstance());
                } else {
                    Logger.debug("--" + groupPosition);
                    if (groupPosition == channelGroups.size() - 2) {
                        groupPosition = channelGroups.size() - 1;
                        favoriteSkip = false;
                    }
                    channelGroups.remove(channelGroups.size() - 1);
                    helperSharedPreferences.put("favorite_top", true, TVApplication.getInstance());
                }
                // The adjusted cursor is saved before the group is re-added, because
                // loadChannelsForCurrentGroup reads the saved page back.
                savePlaybackState();
                addFavoriteGroup();
                break;
            case R.id.ll_feedback1:
                // Issue types map an id to a label. The two lists are filled in the same order, so
                // the clicked index `which` finds the matching id.
                Map<Object, String> map = IssueReporter.getInstance().getIssueList();
                if (map.isEmpty()) {
                    ToastUtils.showToast(getResources().getString(R.string.prompt_not_data));
                    return;
                }
                Iterator<Map.Entry<Object, String>> iterator = map.entrySet().iterator();
                final List<String> typeList = new ArrayList<String>();
                final List<String> id = new ArrayList<String>();
                while (iterator.hasNext()) {
                    Map.Entry<Object, String> entry = iterator.next();
                    typeList.add(entry.getValue().toString());
                    id.add(entry.getKey().toString());
                }
                ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.layout_dialog_item, R.id.text1, typeList);
                new BurnDialog(this).setAdapterO(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String i = id.get(which);
                        sendFeedback(i);
                        dialog.dismiss();
                    }
                }).setCancelable(true);
                break;
            case R.id.ll_kb_view1:
                //宽带
                boolean isKbOpenClose = helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance());
                if (isKbOpenClose) {
                    speedStatusText.setText(getResources().getString(R.string.eco_mode_open));
                    speedStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("speed_open_close", false, TVApplication.getInstance());
                    topSpeedText.setVisibility(View.VISIBLE);
                } else {
                    speedStatusText.setText(getResources().getString(R.string.eco_mode_close));
                    speedStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    helperSharedPreferences.put("speed_open_close", true, TVApplication.getInstance());
                    topSpeedText.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_load_view1:
                //加载弹框
                boolean isLoadOpenClose = helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance());
                if (isLoadOpenClose) {
                    loadStatusText.setText(getResources().getString(R.string.eco_mode_open));
                    loadStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("load_open_close", false, TVApplication.getInstance());
                } else {
                    loadStatusText.setText(getResources().getString(R.string.eco_mode_close));
                    loadStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    // hideLoading runs while the stored flag is still false, so it actually hides
                    // the overlay before the flag turns true.
                    hideLoading();
                    helperSharedPreferences.put("load_open_close", true, TVApplication.getInstance());
                }
                break;
            case R.id.ll_recharged1:
                //充值
                openRecharge();
                break;
            case R.id.ll_screen_view1:
                switchScreenMode();
                break;
            case R.id.ll_slidermenu1:
                // Switches the slider style, refreshes its label, and plays the first channel of
                // the first real group: index 1 when favorites are on top, otherwise index 0. That
                // group must not be empty.
                sliderMenu.changSliderSylte(this);
                applySliderStyle();
                favoriteSkip = false;
                if (helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance())) {
                    if (channelGroups.size() != 0) {
                        Channel channel = channelGroups.get(1).getList().get(0);
                        Page page = new Page();
                        page.setGroupPosition(1);
                        page.setGroupId(channelGroups.get(1).getGroupId());
                        page.setPosition(0);
                        page.setPage(1);
                        channel.setPage(page);
                        playChannel(channel);
                    }
                } else {
                    if (channelGroups.size() != 0) {
                        Channel channel = channelGroups.get(0).getList().get(0);
                        Page page = new Page();
                        page.setGroupPosition(0);
                        page.setGroupId(channelGroups.get(0).getGroupId());
                        page.setPosition(0);
                        page.setPage(1);
                        channel.setPage(page);
                        playChannel(channel);
                    }
                }
                break;
            case R.id.ll_time_view1:
                //时间弹框
                boolean isShowTime = helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance());
                if (isShowTime) {
                    timeStatusText.setText(getResources().getString(R.string.eco_mode_open));
                    timeStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("time_show", false, TVApplication.getInstance());
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeStatusText.setText(getResources().getString(R.string.eco_mode_close));
                    timeStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    helperSharedPreferences.put("time_show", true, TVApplication.getInstance());
                    timeText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_menu_vs:
                toggleMenu();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this player is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_live_hs);
        appContext = this;
        Intent intent = getIntent();
        // Extras from the launching screen. initMenu dereferences aboutUs, so the "aboutUs" extra
        // is expected to be present.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        voice = intent.getStringExtra("voice");
        permissionHelper = new PermissionChecker(this);
        // Must run before initViews, which reads isOneYueBox to decide which drawer options to
        // show.
        checkOneYueBox();
        initViews();
        // initData runs after initViews because processUserData writes into views found there.
        // Listeners and broadcast registration come last.
        initData();
        initListeners();
        initBroadcastManager();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy");
        // Pending handler messages and the traffic loop are cleared so that none of them touch
        // views after destruction. In debug builds the activity is handed to the app's ref
        // watcher.
        isRunning = false;
        broadcastManager.unregister();
        if (TVApplication.isDebug) {
            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);
        }
        messageHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
        messageHandler.removeMessages(MSG_LIVE_NOTICE_TIMEOUT);
        messageHandler.removeMessages(MSG_CONTROL_PLAYBAR_HIDE);
        messageHandler.removeMessages(65538);
        messageHandler.removeMessages(MSG_LIVE_NOTICE);
        messageHandler.removeMessages(MSG_NUMBER_KEY_INPUT);
        messageHandler.removeMessages(MSG_CAHNNEL_CHANGE);
        messageHandler.removeMessages(MSG_PLAY_URL);
        messageHandler.removeMessages(MSG_NET_PORBATION);
        messageHandler.removeMessages(MSG_ECO_TIP);
        messageHandler.removeMessages(MSG_LIVE_NOTOCE_MENU);
        messageHandler.removeMessages(MSG_MENU_ENABLE);
        messageHandler.removeMessages(KEY_SET_DRAWLAYOUT_FOCUS);

        uiHandler.removeCallbacks(trafficRunnable);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("------键值onkeyDowns--------" + keyCode);
        // Every key-down goes to the slide menu, and its result is returned unchanged.
        return sliderMenu.onkeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug("onKeyUp 点击");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and down change channel only while the slide menu is hidden and the right
                // drawer is closed. Pending switch and bar-hide messages are removed before each
                // step.
                if (sliderMenu.isShow()) {
                    return true;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    messageHandler.removeMessages(MSG_CAHNNEL_CHANGE);
                    messageHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
                    previousChannel();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (sliderMenu.isShow()) {
                    return true;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    messageHandler.removeMessages(MSG_CAHNNEL_CHANGE);
                    messageHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
                    nextChannel();
                }
                break;
            // 菜单栏
            case KeyEvent.KEYCODE_MENU:
                toggleMenu();
                break;
            case KeyEvent.KEYCODE_TV:
                restoreLastChannel();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!sliderMenu.isShow()) {
                    // Left and right adjust the volume only while the slide menu is hidden.
                    decreaseVolume();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!sliderMenu.isShow()) {
                    increaseVolume();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // With the menu hidden, the saved cursor is restored and the menu opened on it
                // (the last argument is false here and true for a screen tap). With the menu
                // shown, sliderMenu.show() is called, as the back key does.
                if (!sliderMenu.isShow()) {
                    loadChannelsForCurrentGroup();
                    sliderMenu.setDate(channelGroups, channelList, page, position, groupPosition, groupId, false);
                } else {
                    sliderMenu.show();
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                // DEL starts voice search. It needs a speech recognizer and both voice
                // permissions, and the key is consumed only when voice input actually starts.
                if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                    ToastUtils.showToast("请安装Google语音服务！");
                    break;
                }
                if (permissionHelper.isAnyPermissionMissing(VOICE_PERMISSIONS)) {
                    requestRecordPermission();
                    break;
                }
                startVoiceInput();
                return true;
            default:
                break;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes, in order: the voice view, the slide menu, the right drawer. With none
            // of them open it exits, and the key is always consumed.
            if (voiceView.isShown()) {
                voiceView.onDestroy();
                return true;
            }
            if (sliderMenu.isShow()) {
                sliderMenu.show();
                return true;
            }
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                exitApp();
            }
            return true;
        }

        if (sliderMenu.isShow()) {
            // While the slide menu is open, every other key is routed to it.
            return sliderMenu.onkeyUp(keyCode, event);
        }

        // Key codes 7 to 16 are KEYCODE_0 to KEYCODE_9, so keyCode - 7 is the digit (KEYCODE_5 =
        // 12 gives 5). Any other key takes the default path.
        if (keyCode < 7 || keyCode > 16) {
            return super.onKeyUp(keyCode, event);
        }
        keyCount++;
        keyInput = numberBuffer.append(keyCode - 7).toString();
        Logger.debug(keyInput);
        // Each of the first four digits updates the overlay and restarts the 3 s timer. Later
        // digits still append to keyInput, so typing 1,2,3,4,5 quickly submits "12345" 3 s after
        // the fourth key.
        if (keyCount <= 4) {
            if (numberKeyText.getVisibility() == View.VISIBLE) {
                numberKeyText.setVisibility(View.GONE);
                numberKeyText.setText("");
            }
            numberKeyText.setVisibility(View.VISIBLE);
            numberKeyText.setText("" + keyInput);
            messageHandler.removeMessages(MSG_NUMBER_KEY_INPUT);
            messageHandler.sendEmptyMessageDelayed(MSG_NUMBER_KEY_INPUT, 3000);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("-----onPause------");
        // Ends the analytics page and session before pausing playback.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(appContext);
        pausePlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("已获取权限" + (allGranted(grantResults)));
        // Only request code 0 is handled, and allGranted looks at the first result only.
        if (requestCode == 0 && allGranted(grantResults)) {
            Logger.debug("已获取权限");
            startVoiceInput();
        } else {
            Logger.debug("去申请权限");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("-----onResume------");
        // An orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(appContext);
        // Playback resumes and the speed loop gets a fresh baseline each time the activity
        // returns.
        playerView.onResume();
        startTrafficMonitor();
    }

    @Override
    public boolean onSearchRequested() {
        Logger.debug("superDispatchKeyEvent");
        // Returning true consumes the search key without opening search.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("-----onStart------");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("-----onStop------");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("点击屏幕");
        return super.onTouchEvent(event);
    }

    @Override
    public void showError(String message) {
        // Errors from the presenter are shown only in debug builds.
        if (TVApplication.isDebug) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);
        }
    }

    public void showLoading() {
        // Starts the overlay only when it is enabled and currently hidden, so repeated buffering
        // callbacks do not restart the animation.
        if (!AppStorage.isLoadOpenClose() && progressImage.getVisibility() == View.GONE) {
            progressImage.setVisibility(View.VISIBLE);
            centerSpeedText.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    /**
     * 关闭自定义模式后重新加载频道列表，去掉有密码的分组
     */
    private void refreshAfterCustomClose() {
        // Removes every password-protected group. After a removal, i-- re-checks the same index:
        // [A, B(pw), C(pw), D] removes B at 1, then C, which moved to 1, and keeps D.
        RxUtils.runAction(new Action<Object>() {
            @Override
            public void execute() {
                GroudBean jsonBean = channelDataProvider.getGroup();
                if (jsonBean == null)
                    return;
                if (jsonBean.getChannelGroudList() == null)
                    return;
                List<ChannelGroup> channelGroupLists = jsonBean.getChannelGroudList();
                for (int i = 0; channelGroupLists.size() > i; i++) {
                    ChannelGroup channelGroup = channelGroupLists.get(i);
                    Logger.debug("size=" + channelGroup.getList().size() + ",i=" + i);
                    if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                        channelGroupLists.remove(i);
                        i--;
                    }
                }

                channelGroups = new ArrayList<>();
                channelGroups = channelGroupLists;
                Logger.info("------------closelist size" + channelGroups.size());
                refreshChannelsOnUi();
            }
        });
    }

    private void releasePlayer() {
        if (playerView != null) {
            playerView.destroy();
        }
    }

    private void exitApp() {
        isRunning = false;
        boolean hasPswChannel = false;
        // With groups loaded, groupPosition must be a valid index here. A password group in view,
        // or a saved restricted view, clears the stored channel so the next start does not reopen
        // it.
        if (channelGroups.isEmpty()) {
        } else if (!TextUtils.isEmpty(channelGroups.get(groupPosition).getGroupPassword())) {
            hasPswChannel = true;
        }
        if (hasPasswordRecord || hasPswChannel) {
            hasPasswordRecord = false;
            AppStorage.getInstance(TVApplication.getInstance()).removeSetting(appType);
            System.out.println("------------------------清除有密码的频道记录");
        }
        // Clears the shared group list and cancels all Rx subscriptions before leaving.
        TVApplication.channelGroups.clear();
        SubscriptionManager.getInstance().unsubscribeAll();

        // For this appType value, and for builds whose appType resource is "live", services stop
        // and TOMAIN ends the process. Other builds only release the player and finish this
        // activity.
        if ("canada".equals(appType)) {
            Logger.debug("-------------如果是单独直播版本直接退出app------------------");
            releasePlayer();
            stopKeepAliveService();
            stopBackgroundService();
            MobclickAgent.onProfileSignOff();
            messageHandler.sendEmptyMessage(TOMAIN);
            return;
        }
        if ("live".equals(getResources().getString(R.string.appType))) {
            Logger.debug("-------------如果是单独直播版本直接退出app------------------");
            releasePlayer();
            stopKeepAliveService();
            stopBackgroundService();
            MobclickAgent.onProfileSignOff();
            messageHandler.sendEmptyMessage(TOMAIN);
        } else {
            releasePlayer();
            this.finish();
        }
    }

    /**
     * 联系方式和节能提示
     */
    private void initAboutUs() {
        AboutUs aboutUs = this.aboutUs;
        // The contact text is always set when aboutUs exists. ecoTime changes only when eco text
        // exists, and a non-numeric eco time throws NumberFormatException from Integer.valueOf.
        if (aboutUs != null) {
            contactText.setText(aboutUs.getContactUs());
            Logger.debug(this.aboutUs.getEcoTime() + ",节能提示：" + this.aboutUs.getEcoContext());
            if (this.aboutUs.getEcoContext() != null) {
                ecoText = this.aboutUs.getEcoContext();
                if (this.aboutUs.getEcoTime() != null) {
                    ecoTime = Integer.valueOf(this.aboutUs.getEcoTime());
                }
            }
        }
    }

    private void fetchUserInfo() {
        // Replaces the singleton's callback, so the refreshed user is routed to
        // handleUserResponse.
        UserManager userManager = UserManager.getInstance();
        userManager.setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserReady(UserBean userBean) {
                handleUserResponse(userBean);
            }
        });
        userManager.refreshUser();
    }

    private void playCurrentChannel() {
        // For one package, the menu unlock is scheduled 10 s after every playback request.
        if ("com.pelsatro.global.box".equals(getPackageName())) {
            Message message = new Message();
            message.what = MSG_MENU_ENABLE;
            messageHandler.sendMessageDelayed(message, 10000);
        }

        // A channel without a password plays at once. Otherwise a dialog checks each change in the
        // typed text and plays only on an exact match; a wrong entry leaves the dialog open.
        if (TextUtils.isEmpty(currentChannel.getChannelPassword())) {
            playChannel(currentChannel);
            return;
        }
        PasswordDialog passwordDialog = new PasswordDialog();
        passwordDialog.show(appContext);
        passwordDialog.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    return;
                }
                if (currentChannel.getChannelPassword().equals(charSequence.toString())) {
                    playChannel(currentChannel);
                    passwordDialog.dismiss();
                }
            }
        });
    }

    private void loadChannelsForCurrentGroup() {
        if (channelGroups == null)
            return;
        if (channelGroups.isEmpty())
            return;
        // A saved channel restores the cursor. Without one, favoriteSkip is cleared and the first
        // channel of the resolved list becomes current.
        Channel channel = AppStorage.getInstance(TVApplication.getInstance()).getChannel(appType);
        Logger.debug("-----channel----" + channel);
        if (channel != null) {
            Page pageInfo = channel.getPage();
            page = pageInfo.getPage();
            position = pageInfo.getPosition();
            groupPosition = pageInfo.getGroupPosition();
            groupId = pageInfo.getGroupId();
        } else {
            favoriteSkip = false;
        }

        if (helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance())) {
            Logger.debug("groupPosition=:" + groupPosition);

            // Favorites on top: a saved position on the last group while favoriteSkip is set
            // points to where favorites used to be, so it moves to index 0.
            if (channelGroups.size() - 1 == groupPosition && favoriteSkip) {
                groupPosition = 0;
            }
            ChannelGroup channelGroup = channelGroups.get(groupPosition);
            // For the favorites group the list comes from storage. If it is empty, the view falls
            // back to group 1, the first real group.
            if (channelGroup.getGroupId() == -1) {
                groupPosition = 0;
                isFavoriteGroup = true;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);

                if (channelList.size() == 0) {
                    groupPosition = 1;
                    channelList = channelGroups.get(1).getList();
                }
            } else {
                isFavoriteGroup = false;
                // A password group replaces channelList only in restricted view; otherwise the
                // previous list stays in use.
                if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                    if (restrictedView) {
                        channelList = channelGroup.getList();
                    }
                } else {
                    channelList = channelGroup.getList();
                }
            }
        } else {
            Logger.debug("groupPosition=:" + groupPosition);
            // Favorites at the bottom: a saved position 0 with favoriteSkip set moves to the last
            // index, where favorites now sit.
            if (groupPosition == 0 && favoriteSkip) {
                groupPosition = channelGroups.size() - 1;
            }
            ChannelGroup channelGroup = channelGroups.get(groupPosition);
            if (channelGroup.getGroupId() == -1) {
                groupPosition = channelGroups.size() - 1;
                isFavoriteGroup = true;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                // Empty favorites fall back to group 0, the first real group in this layout.
                if (channelList.size() == 0) {
                    groupPosition = 0;
                    channelList = channelGroups.get(0).getList();
                }
            } else {
                isFavoriteGroup = false;
                if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                    if (restrictedView) {
                        channelList = channelGroup.getList();
                    }
                } else {
                    channelList = channelGroup.getList();
                }
            }
        }
        if (channel == null) {
            currentChannel = channelList.get(0);
        } else {
            currentChannel = channel;
        }
        // Tells the slide menu whether favorites and restricted view are active.
        sliderMenu.setViewBoolean(isFavoriteGroup, restrictedView);
    }

    private String[] getPermissions() {
        return VOICE_PERMISSIONS;
    }

    /**
     * 隐藏下边
     */
    private void hideBottomBar() {
        // Hides the bottom bar only if it is currently visible.
        int visiableint = bottomLayout.getVisibility();
        if (visiableint == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void checkOneYueBox() {
        // isOneYueBox is set for two specific package names and left false for all others.
        if ("com.pelsatro.eyuebox".equals(getPackageName())) {
            isOneYueBox = true;
        } else if ("com.oneyue.tv".equals(getPackageName())) {
            isOneYueBox = true;
        }
    }

    private void initListeners() {
        // Drawer rows go through onClick. The track and logo rows use lambdas, and a tap on the
        // video area opens the slide menu through handleScreenTap.
        rechargeView.setOnClickListener(this);
        menuVsText.setOnClickListener(this);
        timeView.setOnClickListener(this);
        kbView.setOnClickListener(this);
        loadView.setOnClickListener(this);
        customView.setOnClickListener(this);
        screenView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        trackView.setOnClickListener(view -> switchAudioTrack());
        logoView.setOnClickListener(view -> toggleLogoSetting());
        rechargeView.setFocusable(true);
        timeView.setFocusable(true);
        kbView.setFocusable(true);
        loadView.setFocusable(true);
        customView.setFocusable(true);
        screenView.setFocusable(true);
        favoriteView.setFocusable(true);
        feedbackView.setFocusable(true);
        trackView.setFocusable(true);
        sliderMenuView.setOnClickListener(this);
        sliderMenuView.setFocusable(true);
        logoView.setFocusable(true);
        menuVsText.setFocusable(true);
        View view = findViewById(R.id.fl_view);
        view.setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleScreenTap();
            }
        });
        setupPlayerListener();
    }

    private void initData() {
        // The presenter is built with the channel updater and this view. channelDataProvider is
        // filled only through setPresenter.
        new LivePresenter(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        initAboutUs();
        // In "live" builds, pushed notices are shown and, when an install path was passed, an
        // update download starts on its own thread.
        if ("live".equals(getResources().getString(R.string.appType))) {
            showNotice(pushBean);
            String installApp = this.installApp;
            if (installApp != null) {
                new UpdateCheckThread(installApp).start();
            }
        }
        //初始化右侧菜单版本号和mac地址
        initVersionInfo();
        // Without a UserBean extra the user is loaded asynchronously, and packages are processed
        // when it arrives.
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean userBean) {
                    MLLiveActivity_vs.this.userBean = userBean;
                    processUserData(userBean);
                }
            });
            userManager.loadUser();
        } else {
            processUserData(userBean);
        }
    }

    /**
     * 同步台标开关label
     */
    private void updateEcoModeLabel() {
        // Shows the close label and off icon when channel logos are switched off, and the open
        // label and on icon otherwise.
        boolean status = AppStorage.isChannelLogoClose();
        logoStatusText.setText(getResources().getString(status ? R.string.eco_mode_close : R.string.eco_mode_open));
        logoStatusText.setBackgroundResource(status ? R.drawable.ic_off_right : R.drawable.ic_on_right);
    }

    private void initBroadcastManager() {
        // Unregistered in onDestroy.
        broadcastManager = new RefreshBroadcastManager(this);
        broadcastManager.register();
    }

    private void initSliderMenu() {
        int width = CommonUtils.getScreenWidth(appContext);
        sliderMenu = new SliderMenuProxy();
        // Two listeners are passed, one for the vertical and one for the horizontal slide views;
        // both forward selection, EPG and state back to this activity.
        sliderMenu.initSlideMenu(this, appType, new VsSlideListener(), new HsSlideListener());
    }

    private void initViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_layout);
        errorText = (TextView) findViewById(R.id.tv_error);
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        progressImage = (ImageView) findViewById(R.id.iv_progress);
        // The loading image starts hidden, and showLoading reveals it. The launcher view stays up
        // until showGroup hides it.
        progressImage.setVisibility(View.GONE);
        loadingAnimation = (AnimationDrawable) progressImage.getBackground();
        channelNameText = (MarqueeText) findViewById(R.id.tv_channel_name);
        speedText = (TextView) findViewById(R.id.tv_kb);
        topSpeedText = (TextView) findViewById(R.id.tv_top_kb);
        channelNumberText = (TextView) findViewById(R.id.tv_channel_number_now);
        nowProgramText = (TextView) findViewById(R.id.tv_channel_now);
        nextProgramText = (TextView) findViewById(R.id.tv_channel_parade);
        timeText = (TextView) findViewById(R.id.tv_datatime);
        numberKeyText = (TextView) findViewById(R.id.tv_number_key);
        liveErrorView = (RelativeLayout) findViewById(R.id.rl_live_error_view);
        liveErrorView.setVisibility(View.GONE);
        centerSpeedText = (TextView) findViewById(R.id.tv_center_kb);
        launcherView = (RelativeLayout) findViewById(R.id.rl_launcher_view);
        launcherView.setVisibility(View.VISIBLE);
        voiceView = (VoiceView) findViewById(R.id.voice_view);
        // One package uses a plain black launcher background; all others load a background image.
        if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            launcherView.setBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), R.color.black));
        } else {
            loadBackground(null, launcherView);
        }
        launcherBg = (ImageView) findViewById(R.id.iv_launcher_bg);
        launcherBg.setVisibility(View.GONE);
        launcherNameText = (TextView) findViewById(R.id.tv_launcher_name);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        menuVsText = (TextView) findViewById(R.id.tv_menu_vs);
        decodeHintText = (TextView) findViewById(R.id.decode_hint);
        decodeHintText.setVisibility(View.GONE);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawer = (RelativeLayout) findViewById(R.id.right_drawer);
        usernameText = (TextView) drawerLayout.findViewById(R.id.tv_username_text);
        dayText = (TextView) drawerLayout.findViewById(R.id.tv_day_text);
        versionText = (TextView) drawerLayout.findViewById(R.id.tv_version_right1);
        macText = (TextView) drawerLayout.findViewById(R.id.tv_mac_right1);
        contactText = (TextView) drawerLayout.findViewById(R.id.tv_contact_us1);
        timeStatusText = (TextView) drawerLayout.findViewById(R.id.tv_time_status1);
        speedStatusText = (TextView) drawerLayout.findViewById(R.id.tv_kb_status1);
        loadStatusText = (TextView) drawerLayout.findViewById(R.id.tv_load_status1);
        ImageView rightIcon = (ImageView) drawerLayout.findViewById(R.id.iv_right_icon);
        customStatusText = (TextView) findViewById(R.id.tv_custom_status1);
        screenStatusText = (TextView) findViewById(R.id.tv_screen_status1);
        favoriteStatusText = (TextView) findViewById(R.id.tv_favorite_status1);
        logoStatusText = (TextView) findViewById(R.id.tv_logo_status1);
        trackText = (TextView) findViewById(R.id.tv_track1);
        rechargeView = drawerLayout.findViewById(R.id.ll_recharged1);
        timeView = findViewById(R.id.ll_time_view1);
        kbView = findViewById(R.id.ll_kb_view1);
        loadView = findViewById(R.id.ll_load_view1);
        customView = findViewById(R.id.ll_custom_view1);
        screenView = findViewById(R.id.ll_screen_view1);
        favoriteView = findViewById(R.id.ll_favorite_view1);
        feedbackView = findViewById(R.id.ll_feedback1);
        trackView = findViewById(R.id.ll_track1);
        logoView = findViewById(R.id.ll_logo_view1);
        sliderMenuView = findViewById(R.id.ll_slidermenu1);
        sliderMenuText = (TextView) findViewById(R.id.tv_slidermenu1);
        // Default option visibility. isOneYueBox then adds the custom, favorite and track options.
        customView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        rechargeView.setVisibility(View.VISIBLE);
        sliderMenuView.setVisibility(View.VISIBLE);
        playerView = (PlayerExoView) findViewById(R.id.player_view);
        playerView.setFocusable(false);
        playerView.setFocusableInTouchMode(false);
        if (isOneYueBox) {
            Logger.debug("zhe里a");
            customView.setVisibility(View.VISIBLE);
            favoriteView.setVisibility(View.VISIBLE);
            trackView.setVisibility(View.VISIBLE);
        }

        // The appType resource chooses the launcher text; "vod" builds also hide the recharge row.
        if ("vod".equals(getResources().getString(R.string.appType))) {
            rechargeView.setVisibility(View.GONE);
            launcherNameText.setText(getResources().getString(R.string.open_live));
            launcherNameText.setVisibility(View.VISIBLE);
        } else if ("live".equals(getResources().getString(R.string.appType))) {
            launcherNameText.setText(getResources().getString(R.string.please_wait));
            launcherNameText.setVisibility(View.VISIBLE);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Logger.debug("width:" + screenWidth + ",height:" + screenHeight);

        // initMenu needs the views found above. The track option is hidden last, so the
        // decode-mode rule overrides the isOneYueBox visibility.
        initMenu();
        initSliderMenu();
        hideTrackViewForSoftwareDecode();
    }

    private void initCustomMode() {
        restrictedView = false;
        // Reloads groups either with password groups removed or with group 0 rebuilt, depending on
        // the stored custom-mode flag.
        if (!helperSharedPreferences.getBoolean("custom_open_close", TVApplication.getInstance())) {
            refreshAfterCustomClose();
        } else {
            loadChannelList();
        }
    }

    private void setupPlayerListener() {
        playerView.setPlayerListener(new PlayerExoView.PlayerListener() {
            @Override
            public void onPlaybackState(int playbackState) {
                MLLiveActivity_vs.this.onPlayerState(playbackState);
            }

            @Override
            public void onPlayerError2() {
                // On a player error, direct streams (mediaType 1) replay filmId. Any other stream
                // sends the proxy switch command again.
                if (mediaType == 1) {
                    playUrl(filmId);
                    return;
                }
                Logger.debug("播放错误");
                sendSwitchChannelCommand();
            }
        });
    }

    private void initMenu() {
        Logger.debug("初始化菜单");
        // A register flag of "是" shows the recharge row, "否" hides it, and any other value leaves
        // it unchanged.
        if ("是".equals(aboutUs.getRegisterBtn())) {
            rechargeView.setVisibility(View.VISIBLE);
        } else if ("否".equals(aboutUs.getRegisterBtn())) {
            rechargeView.setVisibility(View.GONE);
        }

        // time_show true means the clock is hidden, and speed_open_close true means the top speed
        // is hidden.
        boolean timeShow = helperSharedPreferences.readBoolean("time_show", TVApplication.getInstance());
        Logger.debug("timeShow初始化菜单:" + timeShow);
        if (timeShow) {
            timeStatusText.setText(getResources().getString(R.string.eco_mode_close));
            timeStatusText.setBackgroundResource(R.drawable.ic_off_right);
            timeText.setVisibility(View.GONE);
        } else {
            timeStatusText.setText(getResources().getString(R.string.eco_mode_open));
            timeStatusText.setBackgroundResource(R.drawable.ic_on_right);
            timeText.setVisibility(View.VISIBLE);
        }
        boolean isKbOpen = helperSharedPreferences.readBoolean("speed_open_close", TVApplication.getInstance());
        if (isKbOpen) {
            speedStatusText.setText(getResources().getString(R.string.eco_mode_close));
            speedStatusText.setBackgroundResource(R.drawable.ic_off_right);
            topSpeedText.setVisibility(View.GONE);
        } else {
            speedStatusText.setText(getResources().getString(R.string.eco_mode_open));
            speedStatusText.setBackgroundResource(R.drawable.ic_on_right);
            topSpeedText.setVisibility(View.VISIBLE);
        }
        boolean isLoadOpen = helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance());
        if (isLoadOpen) {
            loadStatusText.setText(getResources().getString(R.string.eco_mode_close));
            loadStatusText.setBackgroundResource(R.drawable.ic_off_right);
        } else {
            loadStatusText.setText(getResources().getString(R.string.eco_mode_open));
            loadStatusText.setBackgroundResource(R.drawable.ic_on_right);
        }
        boolean isCustomOpen = helperSharedPreferences.getBoolean("custom_open_close", TVApplication.getInstance());
        if (isCustomOpen) {
            customStatusText.setText(getResources().getString(R.string.eco_mode_open));
            customStatusText.setBackgroundResource(R.drawable.ic_on_right);
        } else {
            customStatusText.setText(getResources().getString(R.string.eco_mode_close));
            customStatusText.setBackgroundResource(R.drawable.ic_off_right);
        }

        // Applies the stored aspect mode and refreshes the slider-style and logo labels.
        applyScreenMode();
        applySliderStyle();
        updateEcoModeLabel();
    }

    /**
     * 切换到下一频道
     */
    private void nextChannel() {
        Logger.debug("下一个台");

        // Same flow as previousChannel: stop playback, let ChannelPager2 pick the adjacent
        // channel, save it, update the top bar and post MSG_CAHNNEL_CHANGE.
        stopPlayer();
        ChannelPager2 channelPager2 = new ChannelPager2();
        channelPager2.setPageListener(new ChannelPager2.PageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                MLLiveActivity_vs.this.page = page;
            }

            @Override
            public void onPositionChanged(int pos) {
                position = pos;
            }

            @Override
            public void onGroupChanged(int group) {
                MLLiveActivity_vs.this.groupPosition = group;
                Logger.debug("columnArraryId=" + MLLiveActivity_vs.this.groupPosition);
            }

            @Override
            public void onChannelChanged(Channel channel) {
                AppStorage.getInstance(TVApplication.getInstance()).setChannelNumber(currentChannel.getChannelNumber() + "");

                Page page = new Page();
                page.setPage(MLLiveActivity_vs.this.page);
                page.setPosition(position);
                page.setGroupPosition(MLLiveActivity_vs.this.groupPosition);
                channel.setPage(page);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                Logger.debug("mChannel=" + channel.toString());
                showTopBar();

                if (TVApplication.getAppResources().getString(R.string.language).equals(
                        "chinese")) {
                    channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getAppResources().getString(R.string.language).equals(
                        "Fanti")) {
                    channelNameText.setText(channel.getNameTW());
                } else {
                    channelNameText.setText(channel.getNameEN());
                }
                int channelNumber = channel.getChannelNumber();
                String channelNumberString;
                if (channelNumber < 10) {
                    channelNumberString = "00" + channelNumber;
                } else if (channelNumber >= 10 && channelNumber < 100) {
                    channelNumberString = "0" + channelNumber;
                } else {
                    channelNumberString = "" + channelNumber;
                }
                channelNumberText.setText(channelNumberString);

                Message message = new Message();
                message.what = MSG_CAHNNEL_CHANGE;
                message.obj = channel;
                messageHandler.sendMessage(message);
            }
        });

        channelPager2.playPreviousByNumber(channelGroups, appType);
    }

    /**
     * Buffering shows the loading overlay. Ready hides the decode hint and the overlay, shows the
     * current track label and schedules the bottom bar to hide after 5000 ms.
     */
    private void onPlayerState(int state) {
        switch (state) {
            case Player.STATE_IDLE:
                Logger.debug("没有媒体");
                break;
            case Player.STATE_BUFFERING:
                Logger.debug("开始缓冲");
                showLoading();
                break;
            case Player.STATE_READY:
                if (decodeHintText.getVisibility() == View.VISIBLE) {
                    decodeHintText.setVisibility(View.GONE);
                }
                // After playChannel resets trackIndex to 1, this shows the label of track 0.
                updateTrackLabel(trackIndex - 1);
                hideLoading();
                messageHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_BAR, 5000);
                break;
            case Player.STATE_ENDED:
                Logger.debug("完成缓冲");
                break;
            default:
                break;
        }
    }

    /**
     * 处理鉴权串码并播放
     */
    private void playChannelStream(String stream) {
        Logger.debug("调用Fcvs");
        // filmId and the signed stream key are replaced for every stream the EPG delivers.
        filmId = stream;
        String mac = AppStorage.loadConf();
        streamKey = new SignatureBuilder().buildSignature(mac, stream, currentChannel.getComboId(), 100, currentChannel.getCId());
        Logger.debug("mChannel=" + currentChannel);

        // Trial users get a timer that replaces any earlier one. A probation time of 300 s fires
        // MSG_NET_PORBATION after 300,000 ms, which stops playback and offers a recharge.
        if (getUserDataBean().getProbationType() == 1) {
            probationText = userDataBean.getProbationText();
            Logger.debug("----时间---" + userDataBean.getProbationTime());
            messageHandler.removeMessages(MSG_NET_PORBATION);
            messageHandler.sendEmptyMessageDelayed(MSG_NET_PORBATION,
                    userDataBean.getProbationTime() * 1000);
            findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_new).setVisibility(View.GONE);
        }

        // Direct streams play at once, without the proxy.
        if (mediaType == 1) {
            playUrl(stream);
            return;
        }

        // For one package, when a forced-URL message is set, its dialog is shown instead of
        // playback, and confirming it finishes the activity.
        if ("com.pelsatro.smart".equals(getPackageName()) && aboutUs.getIsForceUrl() != null) {
            new BurnDialog(appContext).setContentMessage(aboutUs.getIsForceUrl())
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).builded();
            return;
        }
        Logger.debug("channelNumberTextView 设置台号=" + currentChannel.getChannelNumber() + ",设置名字=" + currentChannel.getName());
        sendSwitchChannelCommand();
    }

    private void sendFeedback(String id) {
        // Reports the selected issue with the current URL, channel id and username. A null result,
        // including one caused by an exception, shows "Error!".
        IssueRecord issueRecord = new IssueRecord();
        issueRecord.setIssueType(id);
        issueRecord.setPlayUrl(currentUrl);
        issueRecord.setMediaId(currentChannel.getCId());
        issueRecord.setUserName(userBean.getUsername());
        issueRecord.setPlayType("live");
        RxUtils.runTask(new ValueHolder<String>() {
            @Override
            public String getValue() {
                String result;
                try {
                    result = IssueReporter.getInstance().sendIssue(issueRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }

            @Override
            public void setValue(String content) {
                if (content != null) {
                    showFeedbackToast();
                } else {
                    ToastUtils.showToast("Error!");
                }
            }
        });
    }

    private void showNoticeDialog(String message) {
        // Notices need confirmation: the dialog cannot be cancelled.
        new BurnDialog(appContext).setText(R.string.system_notification).setContentMessage(message)
                .setPositiveButton(R.string.confirm).build().setCancelable(false).show();
    }

    /**
     * 播放url，并在设定的节能时间后提示
     */
    private void playUrl(String url) {
        // currentUrl is recorded before the attempt, so feedback reports it even if playback
        // fails. On an exception, neither state nor the eco timer is touched.
        currentUrl = url;
        Logger.debug(mediaType);
        Logger.debug(url);
        try {
            setPlayerUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("Error!");
            return;
        }

        savePlaybackState();
        if (ecoText != null) {
            messageHandler.removeMessages(MSG_ECO_TIP);
            // Re-armed on every playback. With ecoTime 3600 the prompt comes after 3,590,000 ms.
            int ecoWait = (ecoTime - 10) * 1000;
            Logger.debug("ecoTime" + ecoWait);
            messageHandler.sendEmptyMessageDelayed(MSG_ECO_TIP, ecoWait);
        }
    }

    /**
     * 屏幕touch控制
     */
    public void handleScreenTap() {
        Logger.debug("点击屏幕============");
        // Opens the slide menu at the restored cursor and shows the menu button; if the menu is
        // already shown, it calls sliderMenu.show().
        if (!sliderMenu.isShow()) {
            loadChannelsForCurrentGroup();
            sliderMenu.setDate(channelGroups, channelList, page, position, groupPosition, groupId, true);
            menuVsText.setVisibility(View.VISIBLE);
        } else {
            sliderMenu.show();
        }
    }

    public void applySliderStyle() {
        // With no stored style, a default is chosen from the package name and saved. Otherwise the
        // stored style sets the label, and only "vs" hides the favorite option.
        String style = helperSharedPreferences.getString("slidersytle", TVApplication.getInstance());
        if (TextUtils.isEmpty(style)) {
            if ("com.pelsatro.sodabox".equals(getPackageName())) {
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_2));
                helperSharedPreferences.put("slidersytle", "hs2", TVApplication.getInstance());
            } else if ("com.pelsatro.smart".equals(getPackageName())) {
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else if ("com.pelsatro.dreamlive".equals(getPackageName())) {
                sliderMenuText.setText(getResources().getString(R.string.full_style));
                helperSharedPreferences.put("slidersytle", "full", TVApplication.getInstance());
            } else if ("com.pelsatro.sll".equals(getPackageName()) || "com.pelsatro.sllbox".equals(getPackageName())) {
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else if ("com.pelsatro.soda".equals(getPackageName()) || "com.pelsatro.sodabox".equals(getPackageName())) {
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else if ("com.pelsatro.tying".equals(getPackageName())) {
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else if ("com.pelsatro.gotop".equals(getPackageName())) {
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else {
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_2));
                helperSharedPreferences.put("slidersytle", "hs2", TVApplication.getInstance());
            }
        } else {
            if ("vs".equals(style)) {
                favoriteView.setVisibility(View.GONE);
                sliderMenuText.setText(getResources().getString(R.string.vertical_style));
            } else if ("hs".equals(style)) {
                favoriteView.setVisibility(View.VISIBLE);
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_1));
            } else if ("hs2".equals(style)) {
                favoriteView.setVisibility(View.VISIBLE);
                sliderMenuText.setText(getResources().getString(R.string.horizontal_style_2));
            } else if ("full".equals(style)) {
                favoriteView.setVisibility(View.VISIBLE);
                sliderMenuText.setText(getResources().getString(R.string.full_style));
            }
        }
    }

    public void startTrafficMonitor() {
        // Takes a fresh byte and time baseline; the first speed tick comes 1500 ms later.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTimeMillis = System.currentTimeMillis();
        uiHandler.postDelayed(trafficRunnable, 1500);
    }

    public String getMacAddress() {
        return macAddress;
    }

    public UserDataBean getUserDataBean() {
        return userDataBean;
    }

    public void focusDrawer() {
        drawerLayout.requestFocus();
    }

    public void applyScreenMode() {
        // The stored mode picks the player resize mode and the label from screenTypeNames.
        int mode = AppStorage.getScreenType();
        playerView.applyResizeMode(mode);
        screenStatusText.setText(HsPlayerControlView.screenTypeNames[mode]);
    }

    public void switchAudioTrack() {
        DefaultTrackSelector trackSelector = playerView.getTrackSelector();
        // Nothing happens without a track selector, mapped track info or at least one track.
        if (trackSelector == null) {
            Logger.debug("空空如也");
            return;
        }
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            return;
        }
        List<ResponseHolder> trackList = playerView.getTracks();
        if (trackList == null) {
            return;
        }
        if (trackList.isEmpty()) {
            return;
        }

        ResponseHolder trackInfo1;

        // Steps through tracks. With 3 tracks and trackIndex 1 it picks track 1, then track 2;
        // when trackIndex equals the size it wraps to 1 and picks track 0. A list shorter than
        // trackIndex picks track 0.
        if (trackList.size() > trackIndex) {
            trackInfo1 = trackList.get(trackIndex);
            trackIndex++;
        } else if (trackList.size() == trackIndex) {
            trackIndex = 1;
            trackInfo1 = trackList.get(trackIndex - 1);
        } else {
            trackInfo1 = trackList.get(0);
        }
        Logger.debug("音轨trackIndex:" + trackIndex);
        Logger.debug(trackInfo1.getText() + "=rendererIndex:" + trackInfo1.getFirst() + ",GroupIndex:" + trackInfo1.getSecond());

        // Overrides the selection for the renderer in getFirst, using group getSecond and track 0
        // of that group.
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setSelectionOverride(
                        trackInfo1.getFirst(),
                        trackInfo.getTrackGroups(trackInfo1.getFirst()),
                        new DefaultTrackSelector.SelectionOverride(trackInfo1.getSecond(), 0)));
        trackText.setText(trackInfo1.getText());
    }

    public void toggleMenu() {
        // For one package the drawer opens 700 ms after the key, only once the menu is unlocked
        // and while the slider is not animating. Other packages close the slide menu and open the
        // drawer at once.
        if ("com.pelsatro.global.box".equals(getPackageName())) {
            Logger.debug("---------" + menuEnabled);
            if (sliderMenu.isAniming()) {
                return;
            }
            if (!menuEnabled) {
                return;
            }
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                messageHandler.removeMessages(MSG_LIVE_NOTOCE_MENU);
                Message msg = new Message();
                msg.what = MSG_LIVE_NOTOCE_MENU;
                messageHandler.sendMessageDelayed(msg, menuDelay);
                if ("vod".equals(getResources().getString(R.string.appType))) {
                    timeView.requestFocus();
                } else {
                    if (rechargeView.getVisibility() == View.GONE) {
                        timeView.requestFocus();
                    } else {
                        rechargeView.requestFocus();
                    }
                }
            }
        } else {
            if (sliderMenu.isShow()) {
                sliderMenu.show();
            }
            menuVsText.setVisibility(View.GONE);
            openDrawer();
        }
    }

    public void openDrawer() {
        // Focus goes to the recharge row when it is visible, otherwise to the time row.
        drawerLayout.openDrawer(rightDrawer);
        Logger.debug("-------openDrawer--------");
        if ("vod".equals(getResources().getString(R.string.appType))) {
            if (rechargeView.getVisibility() == View.VISIBLE) {
                rechargeView.requestFocus();
            } else {
                timeView.requestFocus();
            }
        } else {
            if (rechargeView.getVisibility() == View.GONE) {
                timeView.requestFocus();
            } else {
                rechargeView.requestFocus();
            }
        }
    }

    /**
     * 点击左侧菜单的EPG加载
     */
    private void loadEpgForChannel(Channel channel) {
        // Marks the EPG as menu-only, so showEpg fills the slide menu's programme list instead of
        // restarting playback. playChannel clears the mark.
        epgRequested = true;
        channelDataProvider.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse serverTime) {
                serviceTime = serverTime.getData();
                channelDataProvider.loadEpg(serverTime, channel.getCId());
            }
        });
    }

    /**
     * 语音输入后按名字切换频道
     */
    private void playChannelByName(String channelName) {
        // Used for voice results and the voice extra. An unmatched name shows a toast and does not
        // change the channel.
        if (channelGroups == null)
            return;
        if (channelGroups.size() == 0)
            return;
        ChannelPager2 channelPager2 = new ChannelPager2(channelName);
        channelPager2.setPageListener(new ChannelPager2.PageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                MLLiveActivity_vs.this.page = page;
            }

            @Override
            public void onPositionChanged(int pos) {
                if (pos == -1) {
                    ToastUtils.showToast("没找到您说的频道");
                } else {
                    MLLiveActivity_vs.this.position = pos;
                }
            }

            @Override
            public void onGroupChanged(int group) {
                MLLiveActivity_vs.this.groupPosition = group;
            }

            @Override
            public void onChannelChanged(Channel channel) {
                currentChannel = channel;
                AppStorage.getInstance(TVApplication.getInstance()).setChannelNumber(currentChannel.getChannelNumber() + "");

                Logger.debug("cid----------" + groupPosition);
                Logger.debug("page----------" + page);
                Logger.debug("pos----------" + position);
                Page page1 = new Page();
                page1.setPage(page);
                page1.setPosition(position);
                page1.setGroupPosition(groupPosition);
                page1.setGroupId(0);
                currentChannel.setPage(page1);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);
                Logger.debug("mChannel=" + currentChannel.toString());
                stopPlayer();
                playCurrentChannel();
            }
        });
        channelPager2.locateByName(channelGroups);
    }

    public void setMacAddress(String mac) {
        macAddress = mac;
    }

    private void processUserData(UserBean bean) {
        // Lists are reset first, so showGroup treats the next group delivery as the first. Without
        // user data, nothing loads.
        channelGroups = new ArrayList<>();
        channelList = new ArrayList<>();
        if (bean.getUserData() == null) {
            Logger.debug("----------------->>获取节目列表失败！！！");
            return;
        }
        User user = AppStorage.getDefaultInstance().getUser();
        if (user == null) {
            user = AppStorage.loadUserInfo();
        }
        if ("com.pelsatro.sllbox".equals(getPackageName())) {
            usernameText.setVisibility(View.GONE);
        } else if ("com.pelsatro.beetv".equals(getPackageName())) {
            dayText.setVisibility(View.GONE);
        }
        // Shows the alias, or the user id when there is no alias.
        usernameText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        for (UserDataBean dataBean : bean.getUserData()) {
            Logger.debug("多套餐名：" + dataBean.getComboName());
            // A package named "Gold-live" loads only when the part after the first "-" equals
            // appType ("live"). Names without "-" load except in one package, and another package
            // skips them entirely.
            if ("com.pelsatro.sllbox".equals(getPackageName()) && !dataBean.getComboName().contains("-")) {
                Logger.debug("跳出套餐循环继续下次循环..................");
                continue;
            }
            if (dataBean.getComboName().contains("-")) {
                if (dataBean.getComboName().split("-", -1)[1].equals(appType)) {
                    Logger.debug("进入套餐" + dataBean.getComboName());
                    loadComboData(dataBean);
                }
                continue;
            }
            if (!"com.pelsatro.mainfunbox".equals(getPackageName())) {
                loadComboData(dataBean);
            }
        }
        // The first package's user time decides the days label. Empty shows blank and hides
        // recharge, "30" shows "30" plus days_remaining, and other text shows as is.
        String userTime = ((UserDataBean) bean.getUserData().get(0)).getUserTime();
        Logger.debug("time=" + userTime);
        if (TextUtils.isEmpty(userTime)) {
            dayText.setText(userTime);
            rechargeView.setVisibility(View.GONE);
        } else if (CommonUtils.isNumber(userTime)) {
            dayText.setText(userTime + getResources().getString(R.string.days_remaining));
        } else {
            dayText.setText(userTime);
        }
    }

    public void updateTrackLabel(int index) {
        if (playerView == null) {
            return;
        }
        List<ResponseHolder> trackList = playerView.getTracks();
        if (trackList == null) {
            return;
        }
        // The track option appears only with two or more tracks. index must be a valid position in
        // the list.
        if (trackList.size() >= 2) {
            trackView.setVisibility(View.VISIBLE);
            trackText.setText(trackList.get(index).getText());
        } else {
            trackView.setVisibility(View.GONE);
        }
    }

    private void setPlayerUrl(String url) {
        // Creates the player if needed, then sets the URL with source type 0.
        playerView.ensurePlayer(TVApplication.getInstance());
        playerView.setSourceType(0, url);
    }

    /**
     * 刷新广播：loading 为 true 时重新获取频道列表
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        Logger.debug("接收到广播");
        if (intent == null) {
            return;
        }
        // loading=true starts a fresh group fetch on a new thread. Otherwise only the refresh mark
        // shows, for 10 s.
        if (intent.getBooleanExtra("loading", false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshChannelsAsync();
                }
            }).start();
            return;
        }
        ((TextView) findViewById(R.id.tv_refresh_view)).setText("。。");
        findViewById(R.id.tv_refresh_view).setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessageDelayed(HIDE_REFRESH_MSG, 10000L);
    }

    @Override
    public void setPresenter(GroupLoader presenter) {
        // Throws NullPointerException for a null presenter, so the loader is never null once set.
        channelDataProvider = Preconditions.checkNotNull(presenter);
    }

    private void animateHide(View view, int animRes) {
        Animation animation = AnimationUtils.loadAnimation(appContext, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                // The view is hidden only after the animation ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * 按繁体名去重并排序
     */
    public static List<Channel> sortChannelsByName(List<Channel> channels) {
        // The TreeSet orders by nameTW. A later channel with the same nameTW is dropped, so the
        // first one wins, and a null nameTW throws.
        Set<Channel> set = new TreeSet<>((c1, c2) -> c1.getNameTW().compareTo(c2.getNameTW()));
        set.addAll(channels);
        return new ArrayList<>(set);
    }

    public void playChannel(Channel channel) {
        // Saves the number of the channel being left before currentChannel changes.
        AppStorage.getInstance(TVApplication.getInstance()).setChannelNumber("" + currentChannel.getChannelNumber());
        Logger.debug(channel.getName());
        Logger.debug("频道  Id==" + channel.getCId());
        Logger.debug("台号==" + channel.getChannelNumber());
        stopPlayer();
        // Each new channel starts at track 1, and its EPG result will start playback.
        trackIndex = 1;
        epgRequested = false;
        // The channel's own Page, when present, becomes the cursor.
        if (channel.getPage() != null) {
            position = channel.getPage().getPosition();
            page = channel.getPage().getPage();
            groupPosition = channel.getPage().getGroupPosition();
            groupId = channel.getPage().getGroupId();
            Logger.debug("channelPosition=" + position + ",nowPage=" + page + ",groupPosition=" + groupPosition);
        }
        currentChannel = channel;
        // Stores the channel number under "channelID", which the slide listeners compare to ignore
        // re-selecting the same channel.
        helperSharedPreferences.put("channelID", Integer.valueOf(channel.getChannelNumber()), TVApplication.getInstance());
        System.out.println("--------------------------------------------------------------------------------------------------- "
                + String.valueOf(channel.getChannelNumber()) + "台");
        sliderMenu.refreshChanellAdpter();
        showTopBar();
        showChannelInfo(channel);
        // Playback itself starts later: the server time is requested, then the EPG, and showEpg
        // plays the stream.
        channelDataProvider.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse serverTime) {
                serviceTime = serverTime.getData();
                channelDataProvider.loadEpg(serverTime, channel.getCId());
            }
        });
    }

    private void loadComboData(UserDataBean dataBean) {
        // Only packages of type 0 load. The server comes from the package, otherwise from the
        // user, otherwise an empty bean. Groups are requested after the server time, and they
        // arrive in showGroup.
        if (dataBean.getComboType() == 0) {
            setUserDataBean(dataBean);
            List<FipsBean> fips = dataBean.getFips();
            if (fips != null && !fips.isEmpty()) {
                fipsBean = fips.get(0);
                Logger.debug("套餐：fips");
            } else {
                List<FipsBean> globalFips = userBean.getFips();
                if (globalFips != null && !globalFips.isEmpty()) {
                    fipsBean = globalFips.get(0);
                } else {
                    fipsBean = new FipsBean();
                }
                Logger.debug("全局：fips");
            }
            channelDataProvider.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse serverTime) {
                    Logger.debug("time=" + serverTime);
                    channelDataProvider.loadGroup(serverTime, dataBean.getComboId());
                }
            });
        }
    }

    private void handleMessageBean(MsgTypeBean bean) {
        if (bean == null) {
            return;
        }
        int type = bean.getType();
        // Types 0, 2 and 3 show a dialog; type 1 shows a scrolling notice. Other types are
        // ignored.
        if (type == 0) {
            showNoticeDialog(bean.getMsg());
        } else if (type == 1) {
            sendNoticeMessage(bean);
        } else if (type == 2) {
            showNoticeDialog(bean.getMsg());
        } else if (type == 3) {
            showNoticeDialog(bean.getMsg());
        }
    }

    public void handleUserResponse(UserBean bean) {
        Logger.debug("-------------" + bean);
        // "1303", or success with no packages, opens recharge. Only "2000" with packages stores
        // the user and reloads them.
        if (bean != null && bean.getCode() != null) {
            if (bean.getCode().equals("1301")) {
                Logger.debug("用户数据获取错误");
            } else if (bean.getCode().equals("1302")) {
                Logger.debug("设备令牌错误");
            } else if (bean.getCode().equals("1303")) {
                openRecharge();
            } else if (bean.getCode().equals("2000")) {
                Logger.debug("-------------获取成功");
                if (bean.getUserData().size() == 0) {
                    openRecharge();
                    return;
                }
                UserManager.getInstance().setUser(bean);
                processUserData(bean);
            }
        }
    }

    public void showNotice(PushBean push) {
        if (push != null) {
            // Messages are handled only when the push code is 2000.
            if (push.getCode() == 2000) {
                Logger.debug("推送成功");
                Logger.debug("pushBean" + push.toString());
                List msglits = push.getMsglits();
                for (MsgTypeBean msgTypeBean : (List<MsgTypeBean>) msglits) {
                    Logger.debug("msglits:" + msglits.toString());
                    handleMessageBean(msgTypeBean);
                }
            } else {
                Logger.debug("处理推送失败:" + push.getCode());
            }
        }
    }

    private void sendNoticeMessage(MsgTypeBean bean) {
        Logger.debug("--------msgTypeBean-------");
        Message message = new Message();
        // The scrolling notice is shown for 360,000 ms (six minutes), and MSG_LIVE_NOTICE_TIMEOUT
        // hides it.
        message.what = MSG_LIVE_NOTICE;
        message.obj = bean.getMsg();
        messageHandler.sendMessage(message);
    }

    private void showChannelInfo(Channel channel) {
        // Same language and three-digit padding rules as the channel-change callbacks: 5 shows as
        // "005".
        if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
            channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
            channelNameText.setText(channel.getNameTW());
        } else {
            channelNameText.setText(channel.getNameEN());
        }
        int channelNumber = channel.getChannelNumber();
        String channelNumberString;
        if (channelNumber < 10) {
            channelNumberString = "00" + channelNumber;
        } else if (channelNumber >= 10 && channelNumber < 100) {
            channelNumberString = "0" + channelNumber;
        } else {
            channelNumberString = "" + channelNumber;
        }
        channelNumberText.setText(channelNumberString);
    }

    @Override
    public void showGroup(GroudBean bean) {
        if (bean == null) {
            return;
        }
        // Only the first delivery after processUserData is applied, while channelGroups is still
        // empty. Later refreshes arrive through refreshChannelsAsync.
        if (channelGroups.size() == 0) {
            Logger.debug("套餐1");
            channelGroups = bean.getChannelGroudList();
            TVApplication.channelGroups = bean.getChannelGroudList();
            Logger.debug("套餐1" + channelGroups.size());
            if (isOneYueBox) {
                initCustomMode();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launcherView.setVisibility(View.GONE);
                    addFavoriteGroup();
                    // A voice extra containing the fixed phrase starts default playback; any other
                    // voice text is looked up as a channel name.
                    if (voice != null) {
                        if (voice.contains("我想看电视")) {
                            startPlayback();
                            return;
                        }
                        playChannelByName(voice);
                        return;
                    }
                    startPlayback();
                }
            });
        }
    }

    @Override
    public void showEpg(EpgBean epgBean) {
        Logger.debug("处理EPG数据和播放串码");
        if (epgBean == null) {
            return;
        }
        // Only code 2000 is handled. mediaType comes from this response, so it decides direct
        // versus proxy playback for the stream.
        if (epgBean.getCode() == 2000) {
            Logger.debug("获取epg成功");
            EpgListBean epgListBean = epgBean.getList();
            Logger.debug("p2p=" + epgListBean.getP2p());
            mediaType = epgListBean.getType();
            //流媒体id
            String stream = epgListBean.getFilmid();
            Logger.debug("filmid=" + stream);
            // An EPG requested from the menu only fills the programme list, with serviceTime, and
            // leaves playback alone.
            if (epgRequested) {
                sliderMenu.setBillsList(epgListBean.getEpg(), serviceTime);
                return;
            }
            playChannelStream(stream);
            showEpgPrograms(epgListBean);
        }
    }

    private void showEpgPrograms(EpgListBean epgListBean) {
        List<EpgDataBean> epgDataBeans = epgListBean.getEpg();
        if (epgDataBeans != null) {
            Logger.debug("billsList===" + epgDataBeans.size());
            if (epgDataBeans != null) {
                for (int i = 0; i < epgDataBeans.size(); i++) {
                    EpgDataBean billBean = epgDataBeans.get(i);
                    try {
                        // Finds the programme whose range contains serviceTime and shows the entry
                        // after it as next. With entries 10:00–11:00 and 11:00–12:00 at 10:30 the
                        // first is now and the second is next; when the last entry matches, next
                        // is cleared.
                        if (TimeUtils.isInTimeRange(billBean.getStartTime(), billBean.getEndTime(), serviceTime)) {
                            Logger.debug(billBean.getName());
                            nowProgramText.setText(getResources().getString(R.string.now_player_show) + billBean.getName());
                            if (epgDataBeans.size() - 1 == i) {
                                nextProgramText.setText("");
                            } else {
                                EpgDataBean billBean2 = epgDataBeans.get(i + 1);
                                nextProgramText.setText(getResources().getString(R.string.next_player_show) + billBean2.getName());
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                nowProgramText.setText("No data");
                nextProgramText.setText("");
            }
        }
    }

    private void requestPermissions(String... permissions) {
        // Request code 0 is what onRequestPermissionsResult accepts.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    private boolean allGranted(int[] results) {
        // True only when at least one result exists and the first was granted.
        return results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
    }

    public void setUserDataBean(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
    }

    /**
     * 更新服务
     */
    private class UpdateCheckThread extends Thread {
        private String url;

        public UpdateCheckThread(String path) {
            url = path;
        }

        /**
         * Runs the update download for url on this thread, reporting through
         * UpdateDownloadListener.
         */
        @Override
        public void run() {
            new UpdateProgressCallback(appContext, new UpdateDownloadListener()).startDownload(url);
        }
    }

    /**
     * Progress events are moved to the UI thread. showUpdateInfo starts another download thread
     * for a new URL.
     */
    private class UpdateDownloadListener implements UpdateDownloadView {
        @Override
        public void onError(String error) {
            Logger.debug(error);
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
        public void showProgress(final long total, final long current) {
            Logger.debug(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBottomBar();
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    // The percentage is computed in long arithmetic: 512 of 2048 gives 512 * 100 /
                    // 2048 = 25. total must be non-zero.
                    progressText.setText(getResources().getString(R.string.new_version) + (current * 100 / total) + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String url) {
            new UpdateCheckThread(url).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The downloaded package is read from Apk.apk in the app's files directory.
                    File apkFile = new File(appContext.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // From Android N on, the file is shared through the FileProvider authority
                    // packageName + ".fileProvider" with a read grant; older versions use a file
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //对目标应用临时授权该Uri所代表的文件
                        Uri contentUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileProvider", apkFile);
                        Logger.debug("contentUri:" + contentUri);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(installIntent);
                }
            });
        }
    }

    public class VsSlideListener implements VSSlideView.LeftViewListener {
        @Override
        public void findEPG(Channel channel) {
            // Picking the channel whose number is stored under "channelID" only shows now_channel.
            // A stored Integer.MAX_VALUE never counts as a match.
            int channelId = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
            if (channelId == channel.getChannelNumber() && channelId != Integer.MAX_VALUE) {
                showMessage(getResources().getString(R.string.now_channel), 0);
                return;
            }
            playChannel(channel);
        }

        @Override
        public void onClose() {
            menuVsText.setVisibility(View.GONE);
        }

        @Override
        public void openMenu() {
            toggleMenu();
        }

        @Override
        public void showChannelEPG(Channel channel) {
            loadEpgForChannel(channel);
        }

        /**
         * Lets the slide menu set the favorite and restricted flags that
         * loadChannelsForCurrentGroup and savePlaybackState read.
         */
        @Override
        public void viewBoolean(boolean favorite, boolean restricted) {
            isFavoriteGroup = favorite;
            restrictedView = restricted;
        }
    }

    private class HsSlideListener implements HSSlideView.LeftViewListener {
        @Override
        public void findEPG(Channel channel) {
            int channelId = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
            if (channelId == channel.getChannelNumber() && channelId != Integer.MAX_VALUE) {
                showMessage(getResources().getString(R.string.now_channel), 0);
                return;
            }
            playChannel(channel);
            // Unlike the vertical menu, a horizontal selection also clears favoriteSkip.
            favoriteSkip = false;
        }

        @Override
        public void onClose() {
            menuVsText.setVisibility(View.GONE);
        }

        @Override
        public void showChannelEPG(Channel channel) {
            loadEpgForChannel(channel);
        }

        @Override
        public void viewBoolean(boolean favorite, boolean restricted) {
            isFavoriteGroup = favorite;
            restrictedView = restricted;
        }
    }

    /**
     * Static, holding the activity through a WeakReference, so queued messages do not keep it
     * alive.
     */
    public static class MainHandler extends Handler {

        private WeakReference<MLLiveActivity_vs> activityRef = null;

        public MainHandler(MLLiveActivity_vs activity) {
            activityRef = new WeakReference<MLLiveActivity_vs>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MLLiveActivity_vs activity = activityRef.get();
            // Once the activity has been collected, messages are dropped.
            if (activity == null) {
                Logger.debug("--------finish--------");
                return;
            }
            switch (msg.what) {
                case MSG_PLAY_URL:
                    Logger.debug(msg.obj);
                    if (msg.obj != null) {
                        activity.playUrl((String) msg.obj);
                    }
                    break;
                case MSG_HIDE_BOTTOM_BAR:
                    activity.hideBottomBar();
                    break;
                case MSG_LIVE_NOTICE:
                    Logger.debug(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.upMessageText.setVisibility(View.VISIBLE);
                    activity.upMessageText.setText(msg.obj.toString());
                    // A new notice restarts the 360,000 ms hide timer.
                    activity.messageHandler.removeMessages(MSG_LIVE_NOTICE_TIMEOUT);
                    activity.messageHandler.sendEmptyMessageDelayed(MSG_LIVE_NOTICE_TIMEOUT, 360000L);
                    break;
                case MSG_LIVE_NOTICE_TIMEOUT:
                    activity.upMessageText.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(MSG_LIVE_NOTICE_TIMEOUT);
                    break;
                case MSG_NUMBER_KEY_INPUT:
                    activity.submitChannelInput();
                    break;
                case MSG_CAHNNEL_CHANGE:
                    Logger.debug("mChannel----NEXT-------");
                    if (msg.obj == null) {
                        activity.hideLoading();
                        return;
                    }
                    if (msg.obj instanceof Channel) {
                        // The channel id is stored under "channelID" here; playChannel then
                        // replaces it with the channel number.
                        activity.currentChannel = (Channel) msg.obj;
                        activity.messageHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
                        helperSharedPreferences.put("channelID", Integer.valueOf(activity.currentChannel.getCId()), TVApplication.getInstance());
                        activity.playChannel(activity.currentChannel);
                    }
                    break;
                case TOMAIN:
                    // Finishes the activity and ends the whole process.
                    activity.finish();
                    System.exit(0);
                    break;
                case MSG_NET_PORBATION:
                    Logger.debug("试用到期---------------->>>>>>");
                    // Trial end: playback stops and a non-cancellable dialog offers recharge or
                    // cancel.
                    activity.stopPlayer();
                    new BurnDialog(activity.appContext).setText(R.string.system_notification)
                            .setContentMessage(activity.probationText)
                            .setPositiveButton(R.string.recharge_user, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.openRecharge();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).build().setCancelable(false).show();
                    break;
                case HIDE_REFRESH_MSG:
                    activity.findViewById(R.id.tv_refresh_view).setVisibility(View.GONE);
                    break;
                case MSG_LIVE_NOTOCE_MENU:
                    activity.openDrawer();
                    break;
                case MSG_MENU_ENABLE:
                    activity.menuEnabled = true;
                    Logger.debug("------ 改为true");
                    break;
                case KEY_SET_DRAWLAYOUT_FOCUS:
                    activity.focusDrawer();
                    break;
                case MSG_ECO_TIP:
                    // Eco prompt: playback stops until the user continues. playChannel then
                    // fetches the EPG again, which re-arms the eco timer through playUrl.
                    activity.stopPlayer();
                    new BurnDialog(activity.appContext).setText(R.string.system_notification)
                            .setContentMessage(activity.ecoText)
                            .setPositiveButton(R.string.contiune_player, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.playChannel(activity.currentChannel);
                                }
                            }).build().setCancelable(false).show();
                    break;
                default:
                    break;
            }
            // The base handler runs after every case, except those that return early.
            super.handleMessage(msg);
        }
    }
}
