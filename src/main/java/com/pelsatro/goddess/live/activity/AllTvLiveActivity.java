/*
 * A full-screen live TV screen for a remote-controlled device. It loads the user's channel
 * packages, groups and channels through a presenter and shows them as a paged side list, with a
 * program-guide panel and a settings drawer, while an embedded player plays the chosen channel. A
 * switch runs switchChannel and then playChannelById, which asks the presenter for the guide. The
 * LiveView callback showEpg then, when playback was requested, builds a play key, and playChannel
 * either plays filmId directly or asks a service on a local port to switch and, on success, plays
 * its local stream. Remote keys drive nearly everything, and delayed messages on one
 * weak-referenced handler hide panels, debounce list refreshes and show notices on timers. Page,
 * row and group index of the playing channel live in shared fields and are also saved with the
 * channel in AppStorage, so the list can reopen where playback is.
 */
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

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.UserApi;
import app.channel.paging.ChannelListAdapter2;
import app.channel.paging.ChannelPager4;
import app.channel.paging.EpgListAdapter;
import app.net.api.params.SignatureBuilder;
import app.tv.net.ConnectionChecker;
import app.tv.net.VersionUtils;
import app.tv.ui.UpdateProgressCallback;
import common.bean.AppInfo;
import app.common.util.log.Logger;
import app.common.base.util.TimeUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;
import live.presenter.GroupLoader;
import live.presenter.LivePresenter;
import live.presenter.LiveView;
import live.presenter.RefreshBroadcastManager;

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
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.publics.utils.CacheCleaner;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.ifunstv.R;
import com.forcetech.android.ForceTV;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AllTvLiveActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener, LiveView, BroadcastListener {

    /**
     * Message codes dispatched by ActivityHandler on msg.what. Only their distinctness matters,
     * because each one is posted and removed on its own through uiHandler. REMIND_DELAY is not a
     * code but a delay in milliseconds (120000 ms, two minutes), used by loadUserChannels.
     */
    private static final int TOP_MSG = 65552;
    private static final int TIME_HIDE_BOTTOM = 65540;
    private static final int HIDELAYOUT = 65537;
    private static final int CHANNEL_NEXT = 65557;
    private static final int NUMBER_KEY = 65555;
    private static final int EXCUTE_ADAPTER = 65560;
    private static final int TOP_TOAST_DISS = 65554;
    private static final int REMIND_DELAY = 120000;
    private static final int EXIT_SYSTEM = 65558;
    private static final int SYSTEM_NOTI = 65559;
    private static final int PANEL_TIME = 65538;
    private static final int HIDE_TOP_HINT = 65561;
    private static final int PLAYA_VOD = 65539;
    /**
     * Layout ids copied into constants so that bindViews can resolve every view once at startup.
     * Drawer, password and status ids follow further down.
     */
    private static final int ID_LEFT_PROGRAM = R.id.ll_left_program;
    private static final int ID_PROGRAM_VIEW = R.id.ll_program_view;
    private static final int ID_PROGRAM = R.id.lv_program;
    private static final int ID_COLUMN = R.id.fl_column_view;
    private static final int ID_PREMONITORY = R.id.lv_premonitory;
    private static final int ID_CHANNEL_NAME = R.id.top_channel_name;
    private static final int ID_COLUMN_NAME = R.id.tv_top_column_name;
    private static final int ID_LEFT_ARROW = R.id.ib_left_arrow;
    private static final int ID_RIGHT_ARROW = R.id.ib_right_arrow;
    private static final int ID_MENU_VS = R.id.tv_menu_vs;
    private static final int ID_BOTTOM_MENU = R.id.rl_bottom_layout;
    private static final int ID_ERROR = R.id.tv_error;
    private static final int ID_UPMESSAGE = R.id.tv_upmessage;
    private static final int ID_PROGRESS = R.id.iv_progress;
    private static final int ID_CHAN_NAME = R.id.tv_channel_name;
    private static final int ID_KB = R.id.tv_kb;
    private static final int ID_TOP_KB = R.id.tv_top_kb;
    private static final int ID_CHAN_NUMBER_NOW = R.id.tv_channel_number_now;
    private static final int ID_CHAN_NOW = R.id.tv_channel_now;
    private static final int ID_CHAN_PARADE = R.id.tv_channel_parade;
    private static final int ID_DATETIME = R.id.tv_datatime;
    private static final int ID_NUMBER_KEY = R.id.tv_number_key;
    private static final int ID_VIDEO_ERROR_VIEW = R.id.rl_live_error_view;
    private static final int ID_CENTER_KB = R.id.tv_center_kb;
    private static final int ID_BOTTOM_DATETIME = R.id.bottom_datatime;
    private static final int ID_LAUNCHER_VIEW = R.id.rl_launcher_view;
    private static final int ID_LAUNCHER_BG = R.id.iv_launcher_bg;
    private static final int ID_LAUNCHER_NAME = R.id.tv_launcher_name;
    private static final int ID_PROGRESS_BAR = R.id.roundCornerProgressBar;
    private static final int ID_PROGRESS_TEXT = R.id.tv_text;
    private static final int ID_PROGRESS_LAYOUT = R.id.rl_progressbar;
    private static final int ID_LIVE_VIEW = R.id.rl_live_view;
    private static final int DECODE_TITLE = R.id.tv_decode_title;
    //------------------------------右边的菜单信息------------------//
    private static final int ID_DRWAER_LAYOUT = R.id.drawer_layout;
    private static final int ID_RIGHT_DRAWER = R.id.right_drawer;
    private static final int ID_USERNAME_TEXT = R.id.tv_username_text;
    private static final int ID_DAY_TEXT = R.id.tv_day_text;
    private static final int ID_VERSION_RIGHT = R.id.tv_version_right1;
    private static final int ID_MAC_RIGHT = R.id.tv_mac_right1;
    private static final int ID_CONTANCT_US = R.id.tv_contact_us1;
    private static final int ID_COMBO = R.id.tv_combo;
    private static final int ID_SCREEN_STATUS = R.id.tv_screen_status1;

    private static final int ID_TOP_CHANNEL_LOAD = R.id.top_bottom_chal_speed;
    private static final int ID_TOP_CHANNEL_TEXT = R.id.top_bottom_chal_text_v;
    private static final int ID_TOP_CURRENT_PROGRAM = R.id.top_bottom_current_program;
    private static final int ID_TIME_STATUS = R.id.tv_time_status1;
    private static final int ID_KB_STATUS = R.id.tv_kb_status1;
    private static final int ID_LOAD_STATUS = R.id.tv_load_status1;
    private static final int ID_CUSTOM_STATUS = R.id.tv_custom_status1;
    private static final int FAVORITE_STATUS = R.id.tv_favorite_status1;
    private static final int TIME_TITLE = R.id.tv_time_title;
    private static final int KB_TITLE = R.id.tv_kb_title;
    private static final int LOAD_TITLE = R.id.tv_load_title;
    private static final int VIDEO_VIEW = R.id.videoView;
    //--------------密码
    private static final int TOP_TIPS_VIEW = R.id.top_tips_view;
    private static final int EDIT_PASSWORD = R.id.et_password;
    private static final int VIEW_PASSWORD = R.id.view_password;
    private LinearLayout bottomBarLayout;
    private Context context;
    private LinearLayout leftProgramLayout;
    private RelativeLayout columnLayout;
    private LinearLayout programContainer;
    private ListViewTV programListView;
    private ListView premonitoryListView;
    private RelativeLayout errorLayout;
    private TextView errorView;
    private MarqueeText upMessageView;
    private TextView channelNumberView;
    private MarqueeText channelNameView;
    private MarqueeText nextProgramView;
    private TextView dateTimeView;
    private TextView bottomDateTimeView;
    private TextView bottomSpeedView;
    private TextView centerSpeedView;
    private TextView topSpeedView;
    private TextView topChannelNameView;
    private ImageView progressView;
    private TextView numberKeyView;
    private TextView topTipsView = null;
    private TextView emptyHintView;
    private RelativeLayout launcherView;
    private ImageView launcherBg;
    private TextView launcherNameView;

    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private TextView menuVsView;
    private EditText passwordEdit;
    private TextWatcher passwordWatcher;
    private View passwordView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private AnimationDrawable loadingAnimation = null;
    /**
     * Time of the back press that showed the exit hint. A second press within 2000 ms of it leaves
     * the screen.
     */
    private long lastBackTime = 0;
    /**
     * 1-based page of the channel list now shown. nextPage and previousPage wrap it between 1 and
     * pageCount, and showChannels resets it to 1 when it exceeds the page count of a shorter
     * group.
     */
    private int pageNumber = 1;
    /**
     * Page of the channel that was last switched to. It is written when a switch starts and
     * persisted by saveChannelState, while pageNumber follows browsing.
     */
    private int savedPage = 1;
    private int pageCount;
    /**
     * Only stored into the saved Page record. The number of rows per page used for slicing comes
     * from ChannelPager4.
     */
    private int pageSize = 10;
    /**
     * Row count of the last page, as reported by ChannelPager4 while showChannels slices the list.
     * When positive, the list's down-key handler takes its last row as the page end instead of
     * ChannelPager4.pageSize - 1.
     */
    private int lastPageSize = 0;
    /**
     * Row of the chosen channel within its page. It is set by clicks and pager callbacks and saved
     * with the channel.
     */
    private int channelPosition = 0;
    /**
     * Row currently selected in the channel list, or -1 before any selection. The list key handler
     * compares it with the first and last rows to decide when to turn the page.
     */
    private int programPosition = -1;
    /**
     * Row that showChannels selects after it rebuilds the adapter. The paging code sets it to the
     * last row or to row 0 before turning a page, so the cursor lands on the row next to where it
     * left.
     */
    private int savedPosition = 0;
    /**
     * Index into channelGroups of the group tied to the playing or restored channel. It is saved
     * with the channel and read by updateGroupLabel, so it must stay below channelGroups.size()
     * whenever the label is refreshed.
     */
    private int columnArrayPosition = 0;
    private int savedColumnPosition = 0;
    private List<Channel> channels = new ArrayList<>();
    private List<EpgDataBean> epgList = new ArrayList<>();
    private UserBean userBean;
    private MarqueeText currentProgramView;
    /**
     * Digit keys pressed since the last number switch. Only the first four update the on-screen
     * number and restart the 3-second timer.
     */
    private int digitCount = 0;
    private StringBuffer digitBuffer = new StringBuffer();
    private Channel currentChannel = null;
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    /**
     * Number typed so far, compared by switchByNumber with the number shown for the playing
     * channel. It holds "1" until a digit is pressed.
     */
    private String keyDigits = "1";
    private String playUrl = null;
    private boolean keyHandled = false;
    private boolean navigating = false;
    /**
     * True while the list shows the favorites group. A long press there also removes the row from
     * the adapter, so the row disappears at once.
     */
    private boolean collectBoolean = false;
    private PlayerExoView playerView;
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawer;
    private TextView usernameView;
    private TextView dayView;
    private TextView versionView;
    private TextView macView;
    private TextView contactUsView;
    private TextView timeStatusView;
    private TextView speedStatusView;
    private TextView decodeHintView;
    private TextView loadStatusView;
    private ImageView iconView;
    private View rechargeView;
    private View timeView;
    private View speedView;
    private View loadView;
    private View customView;
    private View screenView;
    private View favoriteView;
    private AboutUs aboutUs;
    private TextView channelTextView;
    private TextView currentProgramText;
    private String probationText = null;
    /**
     * Single handler for all delayed UI work. Posting and removing by code makes each timer
     * restartable.
     */
    private Handler uiHandler = new ActivityHandler(this);
    /**
     * Stream id from the latest guide response. With urlType 1 it is handed to startPlayUrl as the
     * URL itself; otherwise it is sent to the local switch command and names the local stream the
     * command prepares.
     */
    private String filmId = "";
    /**
     * Stream type from the latest guide response. The value 1 makes playChannel and the
     * player-error retry play filmId directly; any other value goes through ChannelSwitchTask.
     */
    private int urlType = 0;
    /**
     * Package id of the channel being switched to. It is sent to the local command as channelid
     * and, prefixed with "100:", as columnid, and it is also fed into the play-key signature.
     */
    private int comboId = 0;
    /**
     * Group id copied from channelGroudId when a guide response arrives, then passed on to
     * requestPlayKey.
     */
    private int groudId = -1;
    private TextView kbView;
    private int channelGroudId = 0;
    /**
     * Id of the channel last requested through playChannelById. A ChannelSwitchTask starts
     * playback only if its own id still equals this field, so results of superseded requests are
     * dropped.
     */
    private int channelId = 0;
    /**
     * Signature built by requestPlayKey and sent as the key parameter of the next switch command.
     */
    private String playKey;
    /**
     * Server address and port sent with switch commands. loadComboFips sets it from the package's
     * own list or, when that list is empty, from the user's global list.
     */
    private FipsBean fipsBean = null;
    /**
     * While true, cycling onto a password-protected group shows the password box over its list.
     */
    private boolean passwordBoolean = true;
    private int screenWidth;
    private int screenHeight;
    private RefreshReceiver refreshReceiver;
    private GroupLoader channelPresenter;
    /**
     * Set after the correct group password is typed and cleared on moving to an unprotected group.
     * restoreLastChannel reads it to decide whether a password group may be reopened or should
     * fall back to group 0.
     */
    private boolean isPasswordBoolean = false;
    private boolean isActive = true;
    private UserDataBean userDataBean;
    private String macAddress;
    private PushBean pushBean;
    private String installApp;
    private boolean animIng = false;
    private RefreshBroadcastManager sessionHelper;
    private ChannelListAdapter2 channelAdapter;
    private String appType;
    /**
     * Makes the list scroll endlessly by jumping the selection whenever the view reaches either
     * end.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Near the top, with the first visible row at 2 or less, the selection jumps forward
            // by the channel count plus two; near the bottom it jumps back by one channel count.
            // With 10 channels and a 30-row adapter, reaching row 1 jumps to row 12, and a first
            // visible row of 25 with 5 rows visible (30 > 28) jumps to row 15.
            if (firstVisibleItem <= 2) {
                programListView.setSelection(channels.size() + 2);
            } else if (visibleItemCount + firstVisibleItem > channelAdapter.getCount() - 2) {
                programListView.setSelection(firstVisibleItem - channels.size());
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A fling cancels the pending auto-hide so the list does not close while it moves. The
            // next key press in the list arms the 10-second timer again.
            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    uiHandler.removeMessages(HIDELAYOUT);
                    break;
                default:
                    break;
            }
        }
    };

    private TextView columnNameView;

    /**
     * Group shown while cycling with left and right in the open list. It wraps at both ends and is
     * copied from columnArrayPosition whenever restoreLastChannel runs.
     */
    private int groupListPosition;

    /**
     * 自定义handler，防止内存泄漏
     */
    public static class ActivityHandler extends Handler {

        /**
         * Weak link to the activity. A message delivered after the activity has been collected
         * finds null here and is dropped.
         */
        private WeakReference<AllTvLiveActivity> activityRef = null;
        public ActivityHandler(AllTvLiveActivity activity) {
            this.activityRef = new WeakReference<AllTvLiveActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AllTvLiveActivity activity = activityRef.get();
            if (activity == null) {
                Logger.debug("--------finish--------");
                return;
            }
            switch (msg.what) {
                case TIME_HIDE_BOTTOM:
                    activity.hideBottomBar(activity.bottomBarLayout);
                    break;
                case HIDELAYOUT:
                    Logger.debug("--------HIDELAYOUT--------");
                    activity.hideChannelList(activity.leftProgramLayout);
                    break;
                // Posted 1 s after an up or down step. Each step first removes any pending
                // CHANNEL_NEXT, so holding or repeating the key starts playback only for the
                // channel where the presses stop. A null payload only clears the loading
                // indicator.
                case CHANNEL_NEXT:
                    Logger.debug("channel----NEXT-------");
                    Object obj = msg.obj;
                    if (obj == null) {
                        activity.hideLoading();
                        return;
                    }
                    if (obj instanceof Channel) {
                        activity.currentChannel = (Channel) obj;
                        activity.uiHandler.removeMessages(TIME_HIDE_BOTTOM);
                        // The channel's CId is stored under "channelID" before the switch, the
                        // same key that onItemClick compares with a channel number to spot the
                        // channel already playing.
                        helperSharedPreferences.put("channelID", activity.currentChannel.getCId(), TVApplication.getInstance());
                        activity.initPlayerInfo(activity.currentChannel);
                    }
                    break;
                case NUMBER_KEY:
                    activity.switchByNumber();
                    break;
                // Refresh requested by RefreshReceiver; because of the 700 ms debounce, a burst of
                // broadcasts ends in one notifyDataSetChanged.
                case EXCUTE_ADAPTER:
                    activity.channelAdapter.notifyDataSetChanged();
                    break;
                case TOP_TOAST_DISS:
                    activity.upMessageView.setVisibility(View.INVISIBLE);
                    activity.uiHandler.removeMessages(TOP_TOAST_DISS);
                    break;
                // In the "live" build the whole process ends; in other builds only this screen
                // closes.
                case EXIT_SYSTEM:
                    if ("live".equals(activity.getResources().getString(R.string.appType))) {
                        System.exit(0);
                    } else {
                        activity.finish();
                    }
                    break;
                case PANEL_TIME:
                    activity.hideProgramPanel(activity.leftProgramLayout);
                    break;
                // Sent by ChannelSwitchTask once the local service has accepted a switch. The
                // stream is then read from that same local port, at a path made of the film id
                // followed by ".ts".
                case PLAYA_VOD:
                    Logger.debug(msg.obj);

                    if (msg.obj != null) {
                        String playUrl = "http://127.0.0.1:9906/" + msg.obj + ".ts";
                        activity.startPlayUrl(playUrl);
                    }
                    break;
                // Shows a pushed scrolling notice for 360000 ms (six minutes). The old dismiss
                // timer is removed first, so a newer notice always gets its full time.
                case TOP_MSG:
                    Logger.debug(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.upMessageView.setVisibility(View.VISIBLE);
                    activity.upMessageView.setText(msg.obj.toString());
                    activity.uiHandler.removeMessages(TOP_TOAST_DISS);
                    activity.uiHandler.sendEmptyMessageDelayed(TOP_TOAST_DISS, 1000 * 360);
                    break;
                // Fires when the probation time armed in requestPlayKey runs out. The dialog
                // cannot be cancelled by back; its positive button opens the recharge screen.
                case SYSTEM_NOTI:
                    Logger.debug("试用到期---------------->>>>>>");
                    activity.prepareChannelChange();
                    new BurnDialog(activity.context).setText(R.string.system_notification)
                            .setContentMessage(activity.probationText).setPositiveButton(R.string.recharge_user,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.openRechargePage();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().setCancelable(false).show();

                    break;
                case HIDE_TOP_HINT:
                    activity.findViewById(R.id.tv_refresh_view).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    // 音频服务从应用上下文获取
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every service other than audio is still looked up through the activity's own base
        // context.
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

    /**
     * A stored true for "load_open_close" means the loading indicator is switched off, so hiding
     * only runs while it is false. The drawer toggle therefore calls this before it stores true,
     * to clear an indicator that is already showing.
     */
    public void hideLoading() {
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
            progressView.setVisibility(View.GONE);
            centerSpeedView.setVisibility(View.GONE);
            if (loadingAnimation != null) {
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
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                refreshUserData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Holds the "off" value written by the toggles below.
        Boolean isClick = false;
        switch (v.getId()) {
            case R.id.ib_right_arrow:
                if (premonitoryListView.isShown()) {
                    showProgramList();
                } else {
                    premonitoryListView.setVisibility(View.VISIBLE);
                    showPremonitoryList();
                }
                break;
            case R.id.ll_recharged1:
                showRechargeDialog(TVApplication.getInstance(), 1);
                break;
            case R.id.ll_time_view1:
                // Each drawer toggle reads its stored flag and writes the opposite. A stored true
                // means the item is hidden, so going from true to false shows the view and sets
                // the label to the "open" text.
                if (helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance())) {
                    timeStatusView.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
                    helperSharedPreferences.put("time_show", isClick, TVApplication.getInstance());
                    dateTimeView.setVisibility(View.VISIBLE);
                } else {
                    timeStatusView.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
                    helperSharedPreferences.put("time_show", true, TVApplication.getInstance());
                    dateTimeView.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_kb_view1:
                if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance())) {
                    speedStatusView.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
                    helperSharedPreferences.put("speed_open_close", isClick, TVApplication.getInstance());
                    topSpeedView.setVisibility(View.VISIBLE);
                } else {
                    speedStatusView.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
                    helperSharedPreferences.put("speed_open_close", true, TVApplication.getInstance());
                    topSpeedView.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_load_view1:
                if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
                    loadStatusView.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
                    helperSharedPreferences.put("load_open_close", isClick, TVApplication.getInstance());
                } else {
                    loadStatusView.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
                    hideLoading();
                    helperSharedPreferences.put("load_open_close", true, TVApplication.getInstance());
                }
                break;
            // Logout only closes the drawer.
            case R.id.ll_logout_view:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    // 如果抽屉打开了 则关闭
                    drawerLayout.closeDrawer(rightDrawer);
                }
                break;
            case R.id.ll_clean_view:
                // Confirming closes the drawer and runs clearCache(false), which clears the app's
                // data and then ends the process.
                final BurnDialog cleanCacheDialog = new BurnDialog(context)
                        .setText(R.string.clean_cache_hint)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout.closeDrawer(rightDrawer);
                                }
                                dialog.dismiss();
                                clearCache(false);
                            }
                        }).setNegativeButton(R.string.cancel);
                cleanCacheDialog.build().setCancelable(false).show();
                break;
            case R.id.ll_screen_view1:
                toggleScreen();
                break;
            case R.id.ll_decode:
                // The list offers the three decode strings in this order, so the chosen index 0, 1
                // or 2 is what AppStorage.setDecodeHs stores before switchDecodeMode replays the
                // current channel.
                final String decodeHs[] = new String[3];
                decodeHs[0] = "" + getResources().getString(R.string.android_emu);
                decodeHs[1] = "" + getResources().getString(R.string.software_dec);
                decodeHs[2] = "" + getResources().getString(R.string.hw_dec);

                final ArrayAdapter adapterHs = new ArrayAdapter<String>(this, R.layout.layout_dialog_item, R.id.text1, decodeHs);
                androidx.appcompat.app.AlertDialog burnDialog2 = new BurnDialog(this).setAdapterO(adapterHs,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppStorage.setDecodeHs(which);
                                dialog.dismiss();
                                switchDecodeMode();
                            }
                        });

                burnDialog2.setCancelable(true);

                break;
            // The on-screen menu button closes the channel list first and then toggles the drawer.
            // On opening, the first item that can take focus gets it: the time item in the "vod"
            // build, the recharge item otherwise.
            case R.id.tv_menu_vs:
                if (leftProgramLayout.isShown()) {
                    hideChannelList(leftProgramLayout);
                }

                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    drawerLayout.openDrawer(rightDrawer); // 展开
                    Logger.debug("-------openDrawer--------");
                    if ("vod".equals(getResources().getString(R.string.appType))) {
                        timeView.requestFocus();
                    } else {
                        rechargeView.requestFocus();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The userBean extra is required, because loadUserChannels reads its data without a null
     * check. bindViews must run before loadInitialData and bindListeners, since both use the bound
     * views; the broadcast receivers are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("--=-=-==-=-=-=-=-==-=--=:YMLLiveActivity");
        // Keeps the display on while this screen is in front, so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.yml_activity_main_live);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        bindViews();
        loadInitialData();
        bindListeners();

        initServices();
    }

    @Override
    protected void onDestroy() {
        // Undoes what initServices registered. In debug builds the app's ref watcher is asked to
        // watch this activity, and in the "live" build the background service is stopped.
        Logger.debug("onDestroy");
        sessionHelper.unregister();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);

        if (TVApplication.isDebug) {
            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);
        }
        MobclickAgent.onProfileSignOff();
        if ("live".equals(getResources().getString(R.string.appType))) {
            stopService(new Intent(this, BackgroundKeepServer.class));
        }
        super.onDestroy();
    }

    /**
     * position is the row within the current page's adapter. A click on the channel already
     * playing, matched by the number stored under "channelID", only shows a hint; a stored value
     * of Integer.MAX_VALUE never counts as a match.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        channelPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (channel == null) {
            return;
        }

        Logger.debug("密码" + "=" + (channel.getChannelPassword() != null ? "***" : null));
        setCurrentChannel(channel);
        int saveChannelId = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());

        if (saveChannelId == channel.getChannelNumber() && saveChannelId != Integer.MAX_VALUE) {
            showMessage(getResources().getString(R.string.now_channel), 0);
            return;
        }
        Logger.debug(channel.getName());
        Logger.debug("频道  Id==" + channel.getCId());
        Logger.debug("台号" + "==" + channel.getChannelNumber());

        prepareChannelChange();
        switchChannel(channel, true);
    }

    /**
     * A long press toggles a channel in the favorites for this appType; channels with a password
     * are refused. Returning true consumes the press so no click follows.
     */
    @Override
    @TargetApi(19)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(channel.getChannelPassword())) {
            Logger.debug("不可收藏");
            return true;
        }
        uiHandler.removeMessages(HIDELAYOUT);
        // Inside the favorites group the row is also dropped from the adapter, so the list shrinks
        // at once. In other groups only the star state redraws. Adding and removing in favorites
        // re-arm the 10-second auto-hide.
        if (AppStorage.getInstance(TVApplication.getInstance()).containsChannel(channel, appType)) {

            Logger.debug("collectBoolean==" + collectBoolean);
            if (collectBoolean) {
                showMessage(getResources().getString(R.string.del_chal_fav), 0);
                channelAdapter.removeChannel(channel);
                AppStorage.getInstance(TVApplication.getInstance()).removeChannel(channel, appType);
                channelAdapter.notifyDataSetChanged();
                uiHandler.sendEmptyMessageDelayed(HIDELAYOUT, 1000 * 10);
            } else {
                showMessage(getResources().getString(R.string.del_chal_fav), 0);
                AppStorage.getInstance(TVApplication.getInstance()).removeChannel(channel, appType);
                channelAdapter.notifyDataSetChanged();
            }
        } else {
            showMessage(getResources().getString(R.string.add_chal_fav), 0);

            AppStorage.getInstance(TVApplication.getInstance()).refreshChannel(channel, appType);
            channelAdapter.notifyDataSetChanged();
            uiHandler.sendEmptyMessageDelayed(HIDELAYOUT, 1000 * 10);

        }
        return true;
    }

    /**
     * While the guide panel is open, moving the selection fetches that channel's guide without
     * playing it. playChannelById gets false, so showEpg fills the panel but skips requestPlayKey.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        programPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);

        if (channel != null) {
            if (premonitoryListView.isShown()) {
                channelGroudId = channel.getGroupId();
                comboId = channel.getComboId();
                playChannelById(channel.getCId(), false);
            }
        }
        Logger.debug("选中第" + programPosition);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // With the channel list open, MENU toggles the guide panel; closing it swaps in an
            // empty adapter so old rows don't flash on the next opening. With the list closed it
            // toggles the drawer, focusing the time item when the recharge item is hidden.
            case KeyEvent.KEYCODE_MENU:
                if (leftProgramLayout.isShown()) {
                    if (premonitoryListView.isShown()) {
                        premonitoryListView.setAdapter(new EpgListAdapter(new ArrayList<EpgDataBean>(), null, serverTime));
                        premonitoryListView.setVisibility(View.GONE);
                    } else {
                        premonitoryListView.setVisibility(View.VISIBLE);
                        Channel channel = (Channel) programListView.getSelectedItem();
                        if (channel != null) {
                            if (premonitoryListView.isShown()) {
                                channelGroudId = channel.getGroupId();
                                comboId = channel.getComboId();
                                playChannelById(channel.getCId(), false);
                            }
                        }
                    }
                } else {
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(rightDrawer);
                    } else {
                        drawerLayout.openDrawer(rightDrawer); // 展开
                        Logger.debug("-------openDrawer--------");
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
                }
                break;
        }

        switch (keyCode) {
            // Up and down step channels only while neither the list nor the drawer is open; in the
            // list these keys just move the selection. Pending step and bottom-bar timers are
            // cancelled so the new step restarts them.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (leftProgramLayout.isShown()) {
                    return true;
                }

                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    uiHandler.removeMessages(CHANNEL_NEXT);
                    uiHandler.removeMessages(TIME_HIDE_BOTTOM);
                    previousChannel();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (leftProgramLayout.isShown() || drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    break;
                }
                uiHandler.removeMessages(CHANNEL_NEXT);
                uiHandler.removeMessages(TIME_HIDE_BOTTOM);
                nextChannel();
                break;

            // With the list open, left and right only start long-press tracking here; the group
            // change happens in onKeyUp. Either way the list's 10-second auto-hide restarts.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                uiHandler.removeMessages(HIDELAYOUT);
                uiHandler.sendEmptyMessageDelayed(HIDELAYOUT, 1000 * 10);
                if (leftProgramLayout.isShown()) {
                    event.startTracking();
                    Logger.debug("onKeyDown----" + keyHandled);
                } else {
                    onLeftKeyPressed();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                uiHandler.removeMessages(HIDELAYOUT);
                uiHandler.sendEmptyMessageDelayed(HIDELAYOUT, 1000 * 10);
                if (leftProgramLayout.isShown()) {
                    event.startTracking();
                    Logger.debug("onKeyDown----" + keyHandled);
                } else {
                    onRightKeyPressed();
                }
                break;
        }

        // Back closes the list first, then the drawer, and only then counts toward leaving the
        // screen; each of these steps consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (leftProgramLayout.isShown()) {
                hideChannelList(leftProgramLayout);
                return true;
            }
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                // Two presses within 2000 ms are needed. The first shows the hint and records its
                // time; a second press, for example 1200 ms later, releases the player and then
                // either stops the background service and engine and ends the process (live build)
                // or finishes the screen.
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    showMessage(getResources().getString(R.string.exit_player), 0);
                    lastBackTime = System.currentTimeMillis();
                    return true;
                } else {
                    if ("live".equals(getResources().getString(R.string.appType))) {
                        stopService(new Intent(this, BackgroundKeepServer.class));
                        releasePlayer();
                        ForceTV.stop();
                        System.exit(0);
                    } else {
                        releasePlayer();
                        finish();
                    }
                }
            }
            return true;
        }

        if ((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9)) {
            digitCount++;
            // KEYCODE_0 is 7, so keyCode - 7 gives the digit: KEYCODE_3 (10) appends 3, and
            // pressing 1, 2, 5 builds "125".
            keyDigits = digitBuffer.append(keyCode - 7).toString();

            Logger.debug(keyDigits);
            // Each of the first four digits restarts a 3-second timer; when it fires, NUMBER_KEY
            // runs switchByNumber with the digits collected so far. Further digits are still
            // appended, but neither the view nor the timer changes.
            if (digitCount <= 4) {
                if (numberKeyView.getVisibility() == View.VISIBLE) {
                    numberKeyView.setVisibility(View.GONE);
                    numberKeyView.setText("");
                }
                numberKeyView.setVisibility(View.VISIBLE);
                numberKeyView.setText(keyDigits + "");
                uiHandler.removeMessages(NUMBER_KEY);
                uiHandler.sendEmptyMessageDelayed(NUMBER_KEY, 3000);
            }
        }


        // Keys not consumed above, digits included, still reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Left with the list open moves to the previous group, wrapping around, and shows its
            // channels. The window computed below only decides whether the group label is updated.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                event.startTracking(); // Needed to track long presses

                Logger.debug("---------------left-----------------");
                List<ChannelGroup> groupCategoryList;
                Logger.debug(navigating);
                if (leftProgramLayout.isShown()) {
                    if (channelGroups.isEmpty()) {
                        return true;
                    }
                    //循环设置列坐标开始处
                    groupListPosition = groupListPosition - 1;
                    if (groupListPosition < 0) {
                        groupListPosition = channelGroups.size() - 1;
                    }

                    groupCategoryList = null;
                    // Window of up to four groups around the cursor. With 10 groups, position 5
                    // gives groups 4 to 7 and position 8 gives groups 6 to 9. With exactly 4
                    // groups and position 3, none of the three cases fits, the window stays null
                    // and the label keeps its old text.
                    if (groupListPosition - 2 <= 0) {
                        groupCategoryList = channelGroups.subList(0, Math.min(4, channelGroups.size()));
                    } else if (groupListPosition + 3 < channelGroups.size() && groupListPosition - 1 >= 0) {
                        groupCategoryList = channelGroups.subList(groupListPosition - 1,
                                groupListPosition + 3);
                    } else if (channelGroups.size() - 1 - 3 > 0) {
                        groupCategoryList = channelGroups.subList(channelGroups.size() - 1 - 3,
                                channelGroups.size());
                    }

                    final ChannelGroup channelGroup = channelGroups.get(groupListPosition);
                    if (groupCategoryList != null) {
                        String name = channelGroup.getGroupId() == 0 ? TVApplication.getAppResources().getString(R.string.all_channel) : channelGroup.getGroupName();
                        columnNameView.setText(name);
                    }


                    columnArrayPosition = groupListPosition;


                    // A group without a channel list is the favorites group that showGroup
                    // appends. Its rows come from AppStorage, and an empty favorites list shows
                    // the empty hint.
                    if (channelGroup == null || channelGroup.getList() == null) {
                        isPasswordBoolean = false;
                        collectBoolean = true;
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);
                        programListView.setVisibility(View.VISIBLE);
                        List<Channel> channelCollectList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                        if (!channelCollectList.isEmpty()) {
                            Logger.debug("收藏:" + channelCollectList.size());
                            channels = channelCollectList;
                            showChannels(channels);

                        } else {
                            channels = new ArrayList<>();
                            showChannels(channels);
                            emptyHintView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        collectBoolean = false;


                        // A protected group keeps the previous channels on screen under the
                        // password box until the right password is typed.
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
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                                int length = passwordEdit.getText().length();
                                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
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
                                // The previous watcher is removed before the new one is added, so
                                // only the watcher for the group now selected checks input;
                                // otherwise every visit would stack one more watcher on the field.
                                passwordEdit.removeTextChangedListener(passwordWatcher);
                                passwordEdit.addTextChangedListener(passwordWatcher = new TextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        uiHandler.removeMessages(HIDELAYOUT);
                                        // Input is compared from the second character on. A match
                                        // loads the group's channels, hides the keyboard and the
                                        // box, clears the field and puts the cursor on the first
                                        // row.
                                        if (s.length() > 1) {
                                            if (channelGroup.getGroupPassword().equals(s.toString())) {
                                                Logger.debug("选中类 输入密码正确");

                                                channels = channelGroup.getList();

                                                isPasswordBoolean = true;
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                                passwordEdit.setVisibility(View.GONE);
                                                passwordView.setVisibility(View.GONE);
                                                programListView.setVisibility(View.VISIBLE);
                                                passwordEdit.setText("");
                                                passwordEdit.setFocusableInTouchMode(false);
                                                passwordEdit.setFocusable(false);
                                                showChannels(channels);
                                                programListView.requestFocus();
                                                programListView.setSelection(0);


                                                collectBoolean = false;
                                            }
                                        }
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
                                showChannels(channels);
                                passwordEdit.setFocusable(false);
                            }
                            emptyHintView.setVisibility(View.GONE);
                        } else {
                            Logger.debug("选中的不是带密码的分类");
                            // An unprotected group shows its own list and turns passwordBoolean
                            // back on, so the next protected group asks again.
                            channels = channelGroup.getList();
                            isPasswordBoolean = false;
                            passwordBoolean = true;
                            passwordEdit.setVisibility(View.GONE);
                            passwordView.setVisibility(View.GONE);
                            programListView.setVisibility(View.VISIBLE);
                            channels = channelGroup.getList();
                            showChannels(channels);
                            passwordEdit.setFocusable(false);
                        }
                    }
                    // Consuming the key keeps the default handling from moving focus out of the
                    // list.
                    keyHandled = false;
                    navigating = true;
                    return true;
                }
                break;
            // Mirror of the left-key branch, moving to the next group and wrapping to 0 after the
            // last. A change to the group handling in one branch should be made in the other too.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                event.startTracking(); // Needed to track long presses
                Logger.debug(navigating);
                if (leftProgramLayout.isShown()) {
                    if (channelGroups.isEmpty()) {
                        return true;
                    }
                    //右下坐标移动
                    groupListPosition = groupListPosition + 1;

                    if (groupListPosition >= channelGroups.size()) {
                        groupListPosition = 0;
                    }


                    List<ChannelGroup> showGroupCategoryList = null;
                    // Window choice for the label check. Positions below 4 use the first four
                    // groups. When the group count divided by 4 is under 3 or the count is a
                    // multiple of 4, the last four are used (10 groups, position 5: groups 6 to
                    // 9). Otherwise the three groups ending at the cursor are used (13 groups,
                    // position 5: groups 3 to 5).
                    if (groupListPosition >= 0 && groupListPosition < 4) {
                        showGroupCategoryList = channelGroups.subList(0, Math.min(4, channelGroups.size()));
                    } else if (channelGroups.size() / 4 < 3 || channelGroups.size() % 4 == 0) {
                        showGroupCategoryList = channelGroups.subList(channelGroups.size() - 4,
                                channelGroups.size());
                    } else {
                        showGroupCategoryList = channelGroups.subList(groupListPosition + 1 - 3,
                                groupListPosition + 1);
                    }

                    final ChannelGroup channelGroup = channelGroups.get(groupListPosition);
                    if (showGroupCategoryList != null) {
                        String name = channelGroup.getGroupId() == 0 ? TVApplication.getAppResources().getString(R.string.all_channel) : channelGroup.getGroupName();
                        columnNameView.setText(name);
                    }
                    columnArrayPosition = groupListPosition;
                    Logger.debug("groudArraryPosition=" + columnArrayPosition);

                    if (channelGroup == null || channelGroup.getList() == null) {
                        isPasswordBoolean = false;
                        collectBoolean = true;
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);
                        programListView.setVisibility(View.VISIBLE);

                        List<Channel> channelCollectList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);

                        if (!channelCollectList.isEmpty()) {
                            Logger.debug("收藏:" + channelCollectList.size());
                            channels = channelCollectList;
                            showChannels(channels);
                        } else {
                            channels = new ArrayList<>();
                            showChannels(channels);
                            emptyHintView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        collectBoolean = false;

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
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                                int length = passwordEdit.getText().length();
                                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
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
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        uiHandler.removeMessages(HIDELAYOUT);
                                        if (s.length() > 1) {
                                            if (channelGroup.getGroupPassword().equals(s.toString())) {
                                                Logger.debug("选中类 输入密码正确");

                                                channels = channelGroup.getList();
                                                isPasswordBoolean = true;
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                                passwordEdit.setVisibility(View.GONE);
                                                passwordView.setVisibility(View.GONE);
                                                programListView.setVisibility(View.VISIBLE);
                                                passwordEdit.setText("");
                                                passwordEdit.setFocusableInTouchMode(false);
                                                passwordEdit.setFocusable(false);
                                                showChannels(channels);
                                                programListView.requestFocus();
                                                programListView.setSelection(0);


                                                collectBoolean = false;
                                            }
                                        }
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
                                showChannels(channels);
                                passwordEdit.setFocusable(false);
                            }
                            emptyHintView.setVisibility(View.GONE);
                        } else {
                            Logger.debug("选中的不是带密码的分类");
                            channels = channelGroup.getList();
                            isPasswordBoolean = false;
                            passwordBoolean = true;
                            passwordEdit.setVisibility(View.GONE);
                            passwordView.setVisibility(View.GONE);
                            programListView.setVisibility(View.VISIBLE);
                            channels = channelGroup.getList();
                            showChannels(channels);
                            passwordEdit.setFocusable(false);
                        }
                    }
                    keyHandled = false;
                    navigating = true;
                    return true;
                }
                break;
            // Key code 237 is consumed while the list is open, without changing groups.
            case 237:
                event.startTracking();
                Logger.debug("---------------left-----------------");
                Logger.debug(navigating);
                if (leftProgramLayout.isShown()) {
                    if (navigating) {
                        Logger.debug("programlistView:" + programListView.isFocused() + ",programlistView:" + programListView.isShown());
                    }
                    keyHandled = false;
                    navigating = true;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                event.startTracking();
                Logger.debug(navigating);
                if (leftProgramLayout.isShown()) {
                    keyHandled = false;
                    navigating = true;
                    return true;
                }
                break;
            // With the list closed, ENTER reopens it on the playing channel. restoreLastChannel
            // rebuilds channels and positions, and PANEL_TIME runs hideProgramPanel, which makes
            // the list visible and slides it in. The list closes itself after 10 s, and the focus
            // request is posted so that it runs after the new layout pass.
            case KeyEvent.KEYCODE_ENTER:
                if (!leftProgramLayout.isShown()) {
                    Logger.debug("长按ENTER OK");
                    restoreLastChannel();//回到上次的选台位置
                    showChannels(channels);
                    updateGroupLabel();//更新组信息
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    focusProgramList();
                    uiHandler.removeMessages(PANEL_TIME);
                    uiHandler.sendEmptyMessage(PANEL_TIME);
                    uiHandler.removeMessages(HIDELAYOUT);
                    uiHandler.sendEmptyMessageDelayed(HIDELAYOUT, 1000 * 10);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                        }
                    });
                }
                break;
            // Same as ENTER, but the server time is refreshed first so the channel rows can mark
            // the programs on air.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!leftProgramLayout.isShown()) {
                    Logger.debug("长按CENTER OK");
                    fetchServerTime();//获取时间
                    restoreLastChannel();//回到上次的选台位置
                    showChannels(channels);
                    updateGroupLabel();//更新组信息
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);

                    uiHandler.removeMessages(PANEL_TIME);
                    uiHandler.sendEmptyMessage(PANEL_TIME);
                    uiHandler.removeMessages(HIDELAYOUT);
                    uiHandler.sendEmptyMessageDelayed(HIDELAYOUT, 1000 * 10);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                        }
                    });
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("YMLLiveActivity");
        MobclickAgent.onPause(context);
        pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than fixed landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        MobclickAgent.onPageStart("YMLLiveActivity");
        MobclickAgent.onResume(context);
        // Each resume restarts speed sampling from fresh counters and resumes the player.
        startTrafficMonitor();
        playerView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playUrl != null) {
            reloadPlayback();
        }
    }

    /**
     * Drops pending timers and both runnables so that nothing updates views while the screen is
     * hidden; onResume starts speed sampling again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("-----onStop------");
        uiHandler.removeMessages(TIME_HIDE_BOTTOM);
        uiHandler.removeMessages(TOP_TOAST_DISS);
        uiHandler.removeMessages(HIDELAYOUT);
        uiHandler.removeMessages(PANEL_TIME);
        uiHandler.removeMessages(TOP_MSG);
        uiHandler.removeMessages(NUMBER_KEY);
        uiHandler.removeMessages(CHANNEL_NEXT);
        uiHandler.removeMessages(PLAYA_VOD);
        uiHandler.removeMessages(SYSTEM_NOTI);
        handler.removeCallbacks(trafficTask);
        handler.removeCallbacks(idleTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("点击屏幕");
        return super.onTouchEvent(event);
    }

    /**
     * Error text reaches the screen only in debug builds.
     */
    @Override
    public void showError(String error) {
        if (TVApplication.isDebug) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }
    }

    /**
     * The frame animation starts only when the indicator was hidden, so repeated calls during a
     * switch don't restart it. The "load_open_close" preference can switch the indicator off
     * completely.
     */
    public void showLoading() {
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
            if (progressView.getVisibility() == View.GONE) {
                progressView.setVisibility(View.VISIBLE);
                centerSpeedView.setVisibility(View.VISIBLE);

                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
            }
        }
    }

    private void releasePlayer() {
        playerView.destroy();
    }

    /**
     * Wraps to page 1 after the last one; with 3 pages, page 3 goes to page 1. showChannels then
     * selects savedPosition on the new page.
     */
    private void nextPage() {
        if (pageNumber == pageCount) {
            pageNumber = 1;
        } else {
            pageNumber = pageNumber + 1;
        }
        showChannels(channels);
    }

    private void showAboutUs() {
        if (aboutUs != null) {
            contactUsView.setText(aboutUs.getContactUs());
            iconView.setImageResource(R.drawable.ic_launcher);
        }
    }

    /**
     * The callback is set before refreshUser is called, so an answer that arrives during that call
     * is still handled.
     */
    private void refreshUserData() {
        UserManager manager = UserManager.getInstance();
        manager.setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserReady(UserBean user) {
                handleUserResult(user);
            }
        });
        manager.refreshUser();
    }

    /**
     * Rebuilds channels and the position fields from the last channel saved in AppStorage for this
     * appType, or from group 0 when nothing was saved. It never touches the adapter, so callers
     * follow it with showChannels.
     */
    private void restoreLastChannel() {
        //获取上一次的播放的栏目
        currentChannel = AppStorage.getInstance(TVApplication.getInstance()).getChannel(appType);
        if (currentChannel != null) {

            pageNumber = currentChannel.getPage().getPage();
            channelPosition = currentChannel.getPage().getPosition();
            savedPosition = channelPosition;
            columnArrayPosition = currentChannel.getPage().getColumnArraryId();

            groudId = currentChannel.getPage().getColumnid();
            // The group id ends up as the channel's own group id, and it also becomes
            // channelGroudId below.
            groudId = currentChannel.getGroupId();

            comboId = currentChannel.getComboId();

            channelId = currentChannel.getCId();

            Logger.debug("channelGroudId=" + groudId);

            savedColumnPosition = columnArrayPosition;
            savedPage = pageNumber;

        } else {
            columnArrayPosition = 0;
        }
        groupListPosition = columnArrayPosition;
        Logger.debug("获得 page:" + pageNumber + ",position:" + channelPosition + ",groudArraryPosition:" + columnArrayPosition);
        channelGroudId = groudId;

        if (channelGroups == null) {
            return;
        }
        if (channelGroups.size() == 0) {
            return;
        }
        Logger.debug("groudArraryPosition=" + columnArrayPosition);
        ChannelGroup channelGroup = null;
        channels = new ArrayList<>();
        // An index equal to the group count selects the stored favorites. If they are empty the
        // code falls through and picks a real group instead.
        if (columnArrayPosition == channelGroups.size()) {
            channels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            collectBoolean = true;
        }

        if (channels.isEmpty()) {
            // Clamps an index that is out of range, for example after the group list shrank, back
            // to group 0.
            if (columnArrayPosition >= channelGroups.size()) {
                columnArrayPosition = 0;
            }
            Logger.debug("isPasswordBoolean=" + isPasswordBoolean);
            // Unless the password was typed this session, a saved protected group falls back to
            // group 0, so its channels never show without the password.
            if (isPasswordBoolean) {
                channelGroup = channelGroups.get(columnArrayPosition);
            } else {
                channelGroup = channelGroups.get(columnArrayPosition);
                Logger.debug("password=" + channelGroup.getGroupPassword());
                if (channelGroup.getGroupPassword() != null) {
                    channelGroup = channelGroups.get(0);
                    Logger.debug("channelGroud" + channelGroup.toString());
                }
            }

            if (channelGroup == null) {
                return;
            }
            Logger.debug("channelGroud" + channelGroup.toString());
            //如果为空
            if (channelGroup.getList() == null) {
                List<Channel> channelCollectList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                if (!channelCollectList.isEmpty()) {
                    channels = channelCollectList;
                    collectBoolean = true;
                } else {
                    channels = new ArrayList<>();
                }
                //不为空
            } else {
                channels = channelGroup.getList();
                Logger.debug("全新的" + channels);
                // Resets a saved row that lies past the end of a group that has since shrunk.
                if (channelPosition >= channels.size()) {
                    channelPosition = 0;
                }
                // With nothing saved yet, the group's first channel becomes the current one and
                // provides every id the first play needs.
                if (currentChannel == null && !channels.isEmpty()) {
                    currentChannel = channels.get(0);
                    groudId = currentChannel.getGroupId();
                    comboId = currentChannel.getComboId();
                    channelId = currentChannel.getCId();
                    channelGroudId = currentChannel.getGroupId();
                }
                Logger.debug("groudArraryPosition:" + columnArrayPosition + "," + channels);
            }
        }

    }

    private void focusProgramList() {
        animIng = false;
        programListView.setFocusable(true);
        programListView.setFocusableInTouchMode(true);
        programListView.requestFocus();
    }

    /**
     * Fades and slides the guide panel out, then shrinks the column width to what remains visible.
     */
    private void showProgramList() {
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        animationUtils2.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
            }
        });
        animationUtils2.fadeOut(premonitoryListView);
        animationUtils2.slideOutToRight(premonitoryListView, programListView.getWidth() * -1);

        if (programListView.isShown()) {
            // The width is the list width plus the container width while the list shows; for
            // example 400 and 300 give 700.
            setProgramWidth(programListView.getWidth() + programContainer.getWidth(), 0);
        } else {
            setProgramWidth(programContainer.getWidth(), 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void bindListeners() {
        programListView.setOnItemSelectedListener(this);
        programListView.setOnItemClickListener(this);
        programListView.setOnItemLongClickListener(this);
        programListView.setOnScrollListener(onScrollListener);
        leftProgramLayout.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        menuVsView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        loadView.setOnClickListener(this);
        screenView.setOnClickListener(this);
        rechargeView.setFocusable(true);
        timeView.setFocusable(true);
        speedView.setFocusable(true);
        loadView.setFocusable(true);
        screenView.setFocusable(true);
        bindPlayerListener();


        // Tapping the video opens the channel list with the same steps as the OK key.
        findViewById(R.id.fl_live_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leftProgramLayout.isShown()) {
                    Logger.debug("长按CENTER OK");
                    fetchServerTime();//获取时间
                    restoreLastChannel();//回到上次的选台位置
                    showChannels(channels);
                    updateGroupLabel();//更新组信息
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);

                    uiHandler.removeMessages(PANEL_TIME);
                    uiHandler.sendEmptyMessage(PANEL_TIME);
                    uiHandler.removeMessages(HIDELAYOUT);
                    uiHandler.sendEmptyMessageDelayed(HIDELAYOUT, 1000 * 10);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();

                        }
                    });
                }

            }
        });

        // Runs before the list's own key handling and returns false, so the list still moves. Up
        // on row 0 turns to the previous page and preselects its last row; down on the last row
        // turns to the next page and preselects row 0. With 10 rows per page, down on row 9 turns
        // the page; on a last page of 4 rows it turns on row 3.
        programListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (animIng) {

                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (animIng) {

                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.debug("programViewPosition=" + programPosition);
                        if (programPosition == 0) {
                            savedPosition = ChannelPager4.pageSize - 1;
                            previousPage();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug("programViewPosition=" + programPosition);
                        if (lastPageSize > 0) {
                            if (programPosition == lastPageSize - 1) {
                                savedPosition = 0;
                                nextPage();
                            }
                        } else {
                            if (programPosition == ChannelPager4.pageSize - 1) {
                                savedPosition = 0;
                                nextPage();
                                Logger.debug("下一页");
                            }
                        }

                    }
                    // Any key press in the list pushes the auto-hide back to a full 10 s.
                    uiHandler.removeMessages(HIDELAYOUT);
                    uiHandler.sendEmptyMessageDelayed(HIDELAYOUT, 1000 * 10);
                }
                return false;
            }
        });
    }

    private void loadInitialData() {
        // The presenter is built here; setPresenter receives it and stores it as channelPresenter.
        new LivePresenter(ChannelUpdaterProvider.getUpdater(getApplicationContext()), AllTvLiveActivity.this);
        showAboutUs();
        // Push messages and a pending update download are handled only in the "live" build.
        if ("live".equals(getResources().getString(R.string.appType))) {
            handlePushBean(pushBean);
            if (installApp != null) {
                new ApkDownloadThread(installApp).start();
            }
        }
        showVersionInfo();
        loadUserChannels(userBean);
    }

    private void initServices() {
        sessionHelper = new RefreshBroadcastManager(this);
        sessionHelper.register();
        refreshReceiver = new RefreshReceiver();
        // Refresh requests arrive on this local broadcast action and end in the debounced
        // EXCUTE_ADAPTER message.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(refreshReceiver, new IntentFilter("com.pelsatro.refresh.receiver"));
    }

    private void bindViews() {
        leftProgramLayout = (LinearLayout) findViewById(ID_LEFT_PROGRAM);
        columnLayout = (RelativeLayout) findViewById(ID_COLUMN);
        programContainer = (LinearLayout) findViewById(ID_PROGRAM_VIEW);
        programListView = (ListViewTV) findViewById(ID_PROGRAM);
        premonitoryListView = (ListView) findViewById(ID_PREMONITORY);
        topChannelNameView = (TextView) findViewById(ID_CHANNEL_NAME);
        columnNameView = (TextView) findViewById(ID_COLUMN_NAME);
        leftArrow = (ImageView) findViewById(ID_LEFT_ARROW);
        rightArrow = (ImageView) findViewById(ID_RIGHT_ARROW);
        bottomBarLayout = (LinearLayout) findViewById(ID_BOTTOM_MENU);
        errorView = (TextView) findViewById(ID_ERROR);
        upMessageView = (MarqueeText) findViewById(ID_UPMESSAGE);
        progressView = (ImageView) findViewById(ID_PROGRESS);
        progressView.setVisibility(View.GONE);
        // The progress image's background must be an AnimationDrawable, or this cast fails at
        // startup.
        loadingAnimation = ((AnimationDrawable) progressView
                .getBackground());
        channelNameView = (MarqueeText) findViewById(ID_CHAN_NAME);

        kbView = (TextView) findViewById(ID_KB);
        topSpeedView = (TextView) findViewById(ID_TOP_KB);
        channelNumberView = (TextView) findViewById(ID_CHAN_NUMBER_NOW);
        currentProgramView = (MarqueeText) findViewById(ID_CHAN_NOW);
        nextProgramView = (MarqueeText) findViewById(ID_CHAN_PARADE);
        dateTimeView = (TextView) findViewById(ID_DATETIME);
        numberKeyView = (TextView) findViewById(ID_NUMBER_KEY);
        errorLayout = (RelativeLayout) findViewById(ID_VIDEO_ERROR_VIEW);
        errorLayout.setVisibility(View.GONE);
        centerSpeedView = (TextView) findViewById(ID_CENTER_KB);
        bottomDateTimeView = (TextView) findViewById(ID_BOTTOM_DATETIME);
        launcherView = (RelativeLayout) findViewById(ID_LAUNCHER_VIEW);
        launcherView.setVisibility(View.VISIBLE);
        launcherBg = (ImageView) findViewById(ID_LAUNCHER_BG);
        launcherBg.setVisibility(View.GONE);
        launcherNameView = (TextView) findViewById(ID_LAUNCHER_NAME);
        passwordEdit = (EditText) findViewById(EDIT_PASSWORD);
        passwordView = findViewById(VIEW_PASSWORD);
        progressBar = (RoundCornerProgressBar) findViewById(ID_PROGRESS_BAR);
        progressText = (TextView) findViewById(ID_PROGRESS_TEXT);
        progressLayout = (RelativeLayout) findViewById(ID_PROGRESS_LAYOUT);
        menuVsView = (TextView) findViewById(ID_MENU_VS);
        RelativeLayout liveView = (RelativeLayout) findViewById(ID_LIVE_VIEW);
        decodeHintView = (TextView) findViewById(R.id.decode_hint);
        decodeHintView.setVisibility(View.GONE);
        channelTextView = (TextView) findViewById(ID_TOP_CHANNEL_TEXT);
        bottomSpeedView = (TextView) findViewById(ID_TOP_CHANNEL_LOAD);
        currentProgramText = (TextView) findViewById(ID_TOP_CURRENT_PROGRAM);

        //菜单栏
        drawerLayout = (DrawerLayout) findViewById(ID_DRWAER_LAYOUT);
        rightDrawer = (RelativeLayout) findViewById(ID_RIGHT_DRAWER);

        usernameView = (TextView) findViewById(ID_USERNAME_TEXT);
        dayView = (TextView) findViewById(ID_DAY_TEXT);
        versionView = (TextView) drawerLayout.findViewById(ID_VERSION_RIGHT);
        macView = (TextView) drawerLayout.findViewById(ID_MAC_RIGHT);
        contactUsView = (TextView) drawerLayout.findViewById(ID_CONTANCT_US);
        timeStatusView = (TextView) drawerLayout.findViewById(ID_TIME_STATUS);
        speedStatusView = (TextView) drawerLayout.findViewById(ID_KB_STATUS);
        loadStatusView = (TextView) drawerLayout.findViewById(ID_LOAD_STATUS);
        iconView = (ImageView) findViewById(R.id.iv_right_icon);

        TextView comboView = (TextView) findViewById(ID_COMBO);
        TextView customStatusView = (TextView) findViewById(ID_CUSTOM_STATUS);
        TextView screenStatusView = (TextView) findViewById(ID_SCREEN_STATUS);
        TextView favoriteStatusView = (TextView) findViewById(FAVORITE_STATUS);


        rechargeView = findViewById(R.id.ll_recharged1);
        timeView = findViewById(R.id.ll_time_view1);
        speedView = findViewById(R.id.ll_kb_view1);
        loadView = findViewById(R.id.ll_load_view1);
        customView = findViewById(R.id.ll_custom_view1);
        screenView = findViewById(R.id.ll_screen_view1);
        favoriteView = findViewById(R.id.ll_favorite_view1);


        // These drawer items and the side menu are always hidden in this screen.
        rechargeView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        customView.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);


        findViewById(R.id.ll_slidermenu).setVisibility(View.GONE);
        findViewById(R.id.iv_right_icon).setVisibility(View.GONE);


        if ("vod".equals(getResources().getString(R.string.appType))) {
            launcherNameView.setText(getResources().getString(R.string.open_live));
            launcherNameView.setVisibility(View.VISIBLE);
        } else if ("live".equals(getResources().getString(R.string.appType))) {
            launcherNameView.setText(getResources().getString(R.string.please_wait));
            launcherNameView.setVisibility(View.VISIBLE);
        }

        TextView decodeTextView = (TextView) findViewById(DECODE_TITLE);
        TextView timeTitleView = (TextView) findViewById(TIME_TITLE);
        TextView kbTitleView = (TextView) findViewById(KB_TITLE);
        TextView loadTitleView = (TextView) findViewById(LOAD_TITLE);


        playerView = (PlayerExoView) findViewById(VIDEO_VIEW);

        topTipsView = (TextView) findViewById(TOP_TIPS_VIEW);
        Resources resource = TVApplication.getInstance().getResources();

        // The first two characters of the tip get the larger size and white; the rest get the
        // smaller size and a lighter blue.
        SpannableString spannableString = new SpannableString(resource.getString(R.string.top_tips_content));
        AbsoluteSizeSpan ageSizeSpan = new AbsoluteSizeSpan((int) resource.getDimension(R.dimen.w50));
        AbsoluteSizeSpan tipsSizeSpan = new AbsoluteSizeSpan((int) resource.getDimension(R.dimen.w30));
        //颜色
        ForegroundColorSpan age = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan tips = new ForegroundColorSpan(Color.parseColor("#b7c3e9"));

        spannableString.setSpan(ageSizeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(tipsSizeSpan, 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(age, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(tips, 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topTipsView.setText(spannableString);
        // Must run after programListView is bound, because it attaches the empty view to the
        // list's parent.
        setupEmptyView();


        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.debug("width:" + screenWidth + ",height:" + screenHeight);

        resetDecoder();

        refreshStatusLabels();

    }

    private void bindPlayerListener() {
        // On a player error the current stream is retried: urlType 1 replays filmId directly, and
        // any other type makes playChannel send a new switch command.
        playerView.setPlayerListener(new PlayerExoView.PlayerListener() {
            @Override
            public void onPlaybackState(int state) {
                handlePlayerState(state);
            }

            @Override
            public void onPlayerError2() {

                prepareChannelChange();
                if (urlType == 1) {
                    startPlayUrl(filmId);
                } else {
                    playChannel(currentChannel);
                }

            }
        });
    }

    /**
     * Applies the stored toggles at startup with the same meaning as the drawer clicks, where a
     * stored true hides the clock or speed view and shows the "closed" label.
     */
    private void refreshStatusLabels() {
        if (helperSharedPreferences.readBoolean("time_show", TVApplication.getInstance())) {
            timeStatusView.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
            dateTimeView.setVisibility(View.GONE);
        } else {
            timeStatusView.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
            dateTimeView.setVisibility(View.VISIBLE);
        }

        if (helperSharedPreferences.readBoolean("speed_open_close", TVApplication.getInstance())) {
            speedStatusView.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
            topSpeedView.setVisibility(View.GONE);
        } else {
            speedStatusView.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
            topSpeedView.setVisibility(View.VISIBLE);
        }

        if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
            loadStatusView.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
        } else {
            loadStatusView.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
        }

        applyEcoSettings();
    }

    /**
     * The step is delegated to ChannelPager4.moveToPreviousChannel, which walks all groups for
     * this appType. It reports the new page, row and group through the listener, and
     * onChannelSelected then saves the channel with that position, updates the bottom bar and
     * posts CHANNEL_NEXT after 1 s.
     */
    private void nextChannel() {
        Logger.debug("下一个台");
        prepareChannelChange();

        ChannelPager4 pager4 = new ChannelPager4();
        pager4.setListener(new ChannelPager4.PageChangeListener() {
            @Override
            public void onPageChanged(int newPage) {
                pageNumber = newPage;
            }

            @Override
            public void onPositionChanged(int newPosition) {
                channelPosition = newPosition;
            }

            @Override
            public void onColumnChanged(int column) {
                columnArrayPosition = column;
            }

            @Override
            public void onChannelSelected(Channel channel) {
                savedColumnPosition = columnArrayPosition;
                savedPage = pageNumber;
                Page page = new Page();
                page.setPage(pageNumber);
                page.setPosition(channelPosition);
                page.setColumnArraryId(columnArrayPosition);
                channel.setPage(page);
                setCurrentChannel(channel);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showBottomBar(bottomBarLayout);
                // The language resource picks the name: "chinese" prefers the alias and falls back
                // to the plain name, "Fanti" uses the TW name, and any other value uses the
                // English name.
                String language_type = TVApplication.getAppResources().getString(R.string.language);
                if (language_type.equals("chinese")) {
                    String alias = channel.getNameAS();
                    channelNameView.setText(alias != null ? alias : channel.getName());
                    topChannelNameView.setText(alias != null ? alias : channel.getName());
                    channelTextView.setText(alias != null ? alias : channel.getName());

                } else if (language_type.equals("Fanti")) {
                    channelNameView.setText(channel.getNameTW());
                    topChannelNameView.setText(channel.getNameTW());
                    channelTextView.setText(channel.getNameTW());
                } else {
                    channelNameView.setText(channel.getNameEN());
                    topChannelNameView.setText(channel.getNameEN());
                    channelTextView.setText(channel.getNameEN());

                }
                channelNumberView.setText(channel.getChannelNumber() + "");

                Message message = new Message();
                message.what = CHANNEL_NEXT;
                message.obj = channel;
                uiHandler.sendMessageDelayed(message, 1000);
            }
        });
        pager4.moveToPreviousChannel(channelGroups, appType);
    }

    /**
     * Looks up the typed number across all groups with ChannelPager4. A number equal to the one
     * shown only repeats the "now channel" hint. In every case the buffer and the count are reset
     * afterwards, so the next digit starts a new number.
     */
    private void switchByNumber() {

        // With no channels loaded, the typed digits are simply dropped.
        if (channels.size() == 0) {
            digitBuffer = new StringBuffer();
            digitCount = 0;
            return;
        }

        String tvNumber = channelNumberView.getText().toString();
        final boolean[] channelChanged = {false};

        Logger.debug("tvNumber=" + tvNumber + ",keyCodeAdd=" + keyDigits);

        if (!keyDigits.equals(tvNumber)) {
            ChannelPager4 pager4 = new ChannelPager4(keyDigits);
            pager4.setListener(new ChannelPager4.PageChangeListener() {
                @Override
                public void onPageChanged(int newPage) {

                    pageNumber = newPage;
                }

                @Override
                public void onPositionChanged(int newPosition) {
                    // -1 means no channel has that number; the typed number is cleared and a hint
                    // is shown.
                    if (newPosition == -1) {

                        numberKeyView.setText("");
                        numberKeyView.setVisibility(View.GONE);
                        showMessage(getResources().getString(R.string.no_channel), 0);
                    } else {
                        channelPosition = newPosition;
                    }

                }

                @Override
                public void onColumnChanged(int column) {
                    columnArrayPosition = column;
                    groupListPosition = column;

                }

                @Override
                public void onChannelSelected(Channel channel) {

                    currentChannel = channel;
                    Logger.debug("cid----------" + columnArrayPosition);
                    Logger.debug("page----------" + pageNumber);
                    Logger.debug("pos----------" + channelPosition);
                    channelChanged[0] = true;
                    savedPage = pageNumber;
                    savedColumnPosition = columnArrayPosition;
                    Page page = new Page();
                    page.setPage(pageNumber);
                    page.setPosition(channelPosition);
                    page.setColumnArraryId(columnArrayPosition);
                    currentChannel.setPage(page);
                    AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);

                    Logger.debug("channel=" + currentChannel.toString());
                    // A found channel is saved with its page, row and group and then switched to,
                    // while the number overlay animates out.
                    prepareChannelChange();
                    initPlayerInfo(currentChannel);
                    animateOut(numberKeyView, R.anim.main_anim_translate);
                    setCurrentChannel(currentChannel);


                    if (channelChanged[0]) {
                        Logger.debug("channel=" + currentChannel.toString());
                    }

                }
            });
            pager4.selectChannelFromGroups(channelGroups);
        } else {
            numberKeyView.setText("");
            numberKeyView.setVisibility(View.GONE);
            showMessage(getResources().getString(R.string.now_channel), 0);

        }
        digitBuffer = new StringBuffer();
        digitCount = 0;
    }

    private void pausePlayer() {
        playerView.onPause();
    }

    /**
     * Like nextChannel, but the pager runs moveToNextChannel; the callbacks save, label and post
     * CHANNEL_NEXT in the same way.
     */
    private void previousChannel() {
        Logger.debug("加一个台");
        prepareChannelChange();

        ChannelPager4 pager4 = new ChannelPager4();
        pager4.setListener(new ChannelPager4.PageChangeListener() {
            @Override
            public void onPageChanged(int newPage) {
                pageNumber = newPage;
            }

            @Override
            public void onPositionChanged(int newPosition) {
                channelPosition = newPosition;
            }

            @Override
            public void onColumnChanged(int column) {
                columnArrayPosition = column;
            }

            @Override
            public void onChannelSelected(Channel channel) {
                savedColumnPosition = columnArrayPosition;
                savedPage = pageNumber;
                Page page = new Page();
                page.setPage(pageNumber);
                page.setPosition(channelPosition);
                page.setColumnArraryId(columnArrayPosition);
                channel.setPage(page);
                setCurrentChannel(channel);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showBottomBar(bottomBarLayout);
                String language_type = TVApplication.getAppResources().getString(R.string.language);
                if (language_type.equals("chinese")) {
                    String alias = channel.getNameAS();
                    channelNameView.setText(alias != null ? alias : channel.getName());
                    topChannelNameView.setText(alias != null ? alias : channel.getName());
                    channelTextView.setText(alias != null ? alias : channel.getName());
                } else if (language_type.equals("Fanti")) {
                    channelNameView.setText(channel.getNameTW());
                    topChannelNameView.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                    channelTextView.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());

                } else {
                    channelNameView.setText(channel.getNameEN());
                    topChannelNameView.setText(channel.getNameEN());
                    channelTextView.setText(channel.getNameEN());

                }
                channelNumberView.setText(channel.getChannelNumber() + "");

                Message message = new Message();
                message.what = CHANNEL_NEXT;
                message.obj = channel;
                uiHandler.sendMessageDelayed(message, 1000);
            }
        });
        pager4.moveToNextChannel(channelGroups, appType);
    }

    /**
     * Called on a background thread; the new groups are applied on the UI thread. Nothing happens
     * when the presenter holds no group list.
     */
    private void reloadChannelGroups() {
        GroudBean conchGroup = channelPresenter.getGroup();
        Logger.debug("conchGroup.getChannelGroupArrayList()=" + conchGroup.getChannelGroudList());

        if (conchGroup.getChannelGroudList() == null) {
            return;
        }
        final List<ChannelGroup> groups = conchGroup.getChannelGroudList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelGroups = groups;
                restoreLastChannel();
                Logger.debug("channelList=" + channels.size());
                showChannels(channels);
                // When a list was already showing, the update is announced with a hint that
                // HIDE_TOP_HINT removes after 10 s.
                if (channelAdapter != null) {

                    channelAdapter.notifyDataSetChanged();
                    ((TextView) findViewById(R.id.tv_refresh_view)).setText("。。。");
                    findViewById(R.id.tv_refresh_view).setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(HIDE_TOP_HINT, 1000 * 10);
                }
            }
        });
    }

    /**
     * Persists the playing channel with the page of the last switch, its row and the cursor's
     * group index, and stores its number under "channelID". Channels with a password are never
     * saved, so restoreLastChannel can't reopen them.
     */
    private void saveChannelState() {
        Page page = new Page();
        page.setPage(savedPage);
        page.setNumber(pageSize);
        page.setPosition(channelPosition);
        page.setColumnArraryId(groupListPosition);
        Logger.debug("channelGroudidReuse=" + channelGroudId);
        page.setColumnid(channelGroudId);
        Logger.debug("保存" + " page:" + savedPage + ",position:" + channelPosition + ",groudArraryPosition:" + savedColumnPosition);

        if (getCurrentChannel() != null) {
            if (getCurrentChannel().getChannelPassword() == null) {
                Logger.debug("groudArraryPosition=" + columnArrayPosition);

                helperSharedPreferences.put("channelID", getCurrentChannel().getChannelNumber(), TVApplication.getInstance());

                Logger.debug("channelID=" + getCurrentChannel().getChannelNumber());
                Logger.debug("保存" + getCurrentChannel().toString());
                getCurrentChannel().setPage(page);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, getCurrentChannel());
            }
        } else {
            Logger.debug("getmChannel 为null");
        }
    }

    /**
     * The list shows this view by itself whenever its adapter is empty; emptyHintView is its text,
     * which the favorites branches show.
     */
    private void setupEmptyView() {
        View emptyView = View.inflate(this, R.layout.live_empty_view, null);
        ((ViewGroup) (programListView.getParent())).addView(emptyView);
        programListView.setEmptyView(emptyView);
        emptyHintView = (TextView) emptyView.findViewById(R.id.tv_hint);

    }

    /**
     * Shows a window of the guide around the program on air: up to four entries before it and five
     * after. With 20 entries and entry 10 on air, entries 6 to 15 are shown. Without a match the
     * whole guide shows, and an empty guide gives an empty panel.
     */
    private void refreshEpgAdapter() {
        if (epgList != null) {
            int start = 0;
            int end = epgList.size() - 1;
            //获取当前播放的节目位置
            for (int i = 0; i < epgList.size(); i++) {
                EpgDataBean epg = epgList.get(i);
                try {
                    if (TimeUtils.isInTimeRange(epg.getStartTime(), epg.getEndTime(), serverTime)) {

                        start = (i - 4);
                        if (start <= 0) {
                            start = 0;
                        }
                        //当前位置向下取5
                        end = (i + 5);
                        if (end >= epgList.size() - 1) {
                            end = epgList.size() - 1;
                        }

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Logger.debug(start + "," + end);
            List<EpgDataBean> shownList = epgList.subList(start, end + 1);
            premonitoryListView.setAdapter(new EpgListAdapter(shownList, null, serverTime));
        } else {
            premonitoryListView.setAdapter(new EpgListAdapter(new ArrayList<EpgDataBean>(), null, serverTime));
        }

    }

    /**
     * The MAC read by AppStorage.loadConf is shown without colons and in upper case, and is kept
     * for the switch commands.
     */
    private void showVersionInfo() {
        //mac地址
        String macAddress = AppStorage.loadConf();
        setMacAddress(macAddress);
        AppInfo appInfo = VersionUtils.getVersionInfo();
        versionView.setText("V" + appInfo.getVersionName());
        macView.setText(macAddress != null ? macAddress.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    private void showPremonitoryList() {
        premonitoryListView.setVisibility(View.VISIBLE);

        // Before the guide panel's first layout its width is 0, so the container width stands in
        // for it.
        int premonitoryListViewWidth = premonitoryListView.getWidth() == 0 ? programContainer.getWidth() : premonitoryListView.getWidth();

        setProgramWidth((programListView.isShown() ? programListView.getWidth() + programContainer.getWidth() : programContainer.getWidth()) + premonitoryListViewWidth, 0);

        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        animationUtils2.fadeIn(premonitoryListView);
        animationUtils2.slideInFromLeft(premonitoryListView, programListView.getWidth() * -1);
        refreshEpgAdapter();

    }

    /**
     * Request code 1 makes onActivityResult refresh the user's data on return.
     */
    private void openRechargePage() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    private void switchDecodeMode() {
        if (decodeHintView.getVisibility() == View.GONE) {
            decodeHintView.setVisibility(View.VISIBLE);
            decodeHintView.setText(getResources().getString(R.string.keep_decode));
        }
        resetDecoder();
        playChannel(currentChannel);
    }

    /**
     * Wraps to the last page before page 1; with 3 pages, page 1 goes to page 3.
     */
    private void previousPage() {
        if (pageNumber == 1) {
            pageNumber = pageCount;
        } else {
            pageNumber = pageNumber - 1;
        }
        showChannels(channels);
    }

    /**
     * 获取服务器时间
     */
    private String serverTime;
    private void fetchServerTime() {
        UserApi.getServerTime(new NetworkSubscriber<DataResponse>() {
            @Override
            public void onNext(DataResponse response) {
                serverTime = response.getData();
            }

            @Override
            public void handleError(ErrorMapper.ApiException error) {
            }
        });
    }
    /**
     * 更新分类
     */
    private void updateGroupLabel() {
        Logger.debug(columnArrayPosition);
        if (channelGroups.isEmpty()) {
            return;
        }
        ChannelGroup channelGroup = channelGroups.get(columnArrayPosition);
        String name = channelGroup.getGroupId() == 0 ? TVApplication.getAppResources().getString(R.string.all_channel) : channelGroup.getGroupName();
        columnNameView.setText(name);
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
     * ---流量监测--
     */
    private long lastTrafficTime = 0;
    private long lastRxBytes = 0;

    private final Runnable trafficTask = new Runnable() {
        private long now = 0;
        private long rxBytes = 0;
        private long speed = 0;
        String speedString = null;

        @Override
        public void run() {
            // No speed is computed while a baseline is 0. Speed in KB/s is the byte delta × 1000 /
            // elapsed ms / 1024: 3,072,000 bytes in 1500 ms gives 2000, which exceeds 1000 and is
            // shown as 2000 / 1024, formatted as "1.95Mb/s". A tick with no new bytes keeps the
            // previous text.
            if (lastTrafficTime != 0 && lastRxBytes != 0) {

                now = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();

                if ((now - lastTrafficTime) != 0 && (rxBytes - lastRxBytes) != 0) {
                    speed = (rxBytes - lastRxBytes) * 1000 / (now - lastTrafficTime) / 1024;

                    if (speed > 1000) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedString = df.format((double) speed / 1024) + "Mb/s";
                    } else {
                        speedString = speed + "Kb/s";
                    }
                }
            }

            kbView.setText(speedString);
            centerSpeedView.setText(speedString);
            topSpeedView.setText(speedString);
            lastRxBytes = rxBytes;
            lastTrafficTime = now;
            // Re-posts itself every 1500 ms and refreshes the clocks on the same tick, until
            // onStop removes it.
            handler.postDelayed(trafficTask, 1500);
            dateTimeView.setText(DateUtils.getCurrentTime());
            bottomDateTimeView.setText(DateUtils.getCurrentTime());
            bottomSpeedView.setText(speedString);

        }
    };

    private final Runnable idleTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private Handler handler = new Handler();
    /**
     * Seeds both baselines so the first tick already has a delta to measure.
     */
    public void startTrafficMonitor() {
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTrafficTime = System.currentTimeMillis();
        handler.postDelayed(trafficTask, 1500);
    }
    // 显示系统通知对话框
    private void showNotificationDialog(String msgReuse) {
        BurnDialog nd = new BurnDialog(context).setText(R.string.system_notification)
                .setContentMessage(msgReuse).setPositiveButton(R.string.confirm);

        nd.build().setCancelable(false).show();
    }

    /*
     * 播放文件
     */
    private void startPlayUrl(String url) {
        // playUrl is recorded before the attempt. If preparing throws, a toast is shown and the
        // channel state is not saved.
        playUrl = url;
        Logger.debug(url);
        try {
            preparePlayer(url);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("Error!");
            return;
        }
        // 保存当前播放状态
        saveChannelState();
    }

    /**
     * Only state 3 acts: it hides the loading indicator and hides the bottom bar 5 s later. The
     * other states only log.
     */
    private void handlePlayerState(int playbackState) {
        switch (playbackState) {
            case 1:
                Logger.debug("没有媒体");
                break;
            case 2:
                Logger.debug("开始缓冲");
                break;
            case 3:
                hideLoading();
                uiHandler.removeMessages(TIME_HIDE_BOTTOM);
                uiHandler.sendEmptyMessageDelayed(TIME_HIDE_BOTTOM, 5 * 1000);
                break;
            case 4:
                Logger.debug("完成缓冲");
                break;
        }
    }

    private void playChannel(Channel channel) {
        if (channel == null) {
            return;
        }

        Logger.debug("播放" + "channel=" + channel.toString());
        currentChannel = channel;
        savedPosition = channelPosition;
        String language_type = TVApplication.getAppResources().getString(R.string.language);

        if (language_type.equals("chinese")) {
            String alias = channel.getNameAS();

            channelNameView.setText(alias != null ? alias : channel.getName());
            topChannelNameView.setText(alias != null ? alias : channel.getName());
            channelTextView.setText(alias != null ? alias : channel.getName());

        } else if (language_type.equals("Fanti")) {
            channelNameView.setText(channel.getNameTW());
            topChannelNameView.setText(channel.getNameTW());
            channelTextView.setText(channel.getNameTW());

        } else {
            channelNameView.setText(channel.getNameEN());
            topChannelNameView.setText(channel.getNameEN());
            channelTextView.setText(channel.getNameEN());
        }
        Logger.debug("播放" + "channel=");

        channelNumberView.setText(channel.getChannelNumber() + "");

        // The bottom bar appears only when the channel list isn't showing, so the two never
        // overlap.
        if (!programListView.isShown()) {
            showBottomBar(bottomBarLayout);
        }

        Logger.debug("播放" + "channel=");


        if (urlType == 1) {
            startPlayUrl(filmId);
        } else {
            Logger.debug("channelNumberTextView 设置台号=" + channel.getChannelNumber() + ",设置名字=" + channel.getName());

            // Parameters of the switch command that ChannelSwitchTask turns into a query string;
            // comboId fills both channelid and columnid.
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("filmid", filmId);
            maps.put("cmd", "switch_chan");
            maps.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
            maps.put("link", "");
            maps.put("mac", getMacAddress());
            String user = helperSharedPreferences.getString("feature", TVApplication.getInstance());
            String str = getMacAddress() + user + "ip._@";
            String playkey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

            Logger.debug("playkey:" + (playkey != null ? "***" : null));

            maps.put("playkey", playkey);
            maps.put("username", user);
            maps.put("channelid", "" + comboId);
            maps.put("columnid", "100:" + comboId);
            maps.put("vodid", "" + channelId);
            maps.put("key", playKey);
            // Runs on the thread pool, so several switches may overlap; the channelId check in
            // onPostExecute lets only the newest one start playback.
            new ChannelSwitchTask(maps, channelId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    public void applyEcoSettings() {

    }

    private void initPlayerInfo(Channel channel) {
        Logger.debug("____initPlayerInfo___");
        if (channel != null && !channel.equals("")) {
            switchChannel(channel, true);
        }
    }

    private void resetDecoder() {

    }

    private void prepareChannelChange() {

    }

    private void toggleScreen() {

    }

    private void preparePlayer(String url) {
        // The player must exist before the source is set; type 0 with the URL selects the stream
        // to play.
        playerView.ensurePlayer(TVApplication.getInstance());
        playerView.setSourceType(0, url);
    }

    /**
     * Runs the update download off the UI thread; progress and install prompts come back through
     * UpdateDownloadListener.
     */
    private class ApkDownloadThread extends Thread {

        private String urlString;

        public ApkDownloadThread(String url) {
            urlString = url;
        }

        @Override
        public void run() {
            UpdateProgressCallback callback = new UpdateProgressCallback(context, new UpdateDownloadListener());
            callback.startDownload(urlString);
        }
    }

    // 下载更新通知类
    private class UpdateDownloadListener implements UpdateDownloadView {

        @Override
        public void onException(Exception e) {
            Logger.debug(e.toString());

        }

        @Override
        public void onFailure(String url) {
            Logger.debug(url);
        }

        @Override
        public void onError(String msg) {
            Logger.debug(msg);
        }

        @Override
        public void showUpdateInfo(String apkUrl) {
            // An update announced during a download starts one more download thread for the new
            // URL.
            new ApkDownloadThread(apkUrl).start();
        }

        @Override
        public void showProgress(final long bytesRead, final long totalBytes) {
            Logger.debug(bytesRead);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBottomBar(bottomBarLayout);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(bytesRead);
                    progressBar.setProgress(totalBytes);
                    // Integer percentage: totalBytes × 100 / bytesRead, so 512 and 1024 give 50.
                    String progress = (getResources().getString(R.string.new_version)) + (totalBytes * 100 / bytesRead) + "%";
                    progressText.setText(progress);
                }
            });

        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);

                    // 提示安装新的APK
                    File apkFilePath = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        // The authority must match a FileProvider declared for this package with
                        // the ".fileProvider" suffix, or getUriForFile throws.
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFilePath);//通过FileProvider创建一个content类型的Uri
                        Logger.debug("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    } else {

                        intent.setDataAndType(Uri.fromFile(apkFilePath), "application/vnd.android.package-archive");
                    }

                    startActivity(intent);

                }
            });
        }
    }


    /**
     * Debounces refresh broadcasts: each one restarts a 700 ms timer, so broadcasts at 0, 300 and
     * 600 ms lead to one refresh at 1300 ms.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            uiHandler.removeMessages(EXCUTE_ADAPTER);
            uiHandler.sendEmptyMessageDelayed(EXCUTE_ADAPTER, 700);
        }
    }

    /**
     * Sends one switch command to the local service and reports through PLAYA_VOD when it
     * succeeds. The constructor's channel id ties the result to the request that produced it.
     */
    private final class ChannelSwitchTask extends AsyncTask<String, Integer, Boolean> {
        private Map<String, String> params;
        private int channelId;

        public ChannelSwitchTask(Map<String, String> params, int channelId) {
            this.params = params;
            this.channelId = channelId;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Command fields go in the query string, and the user fields are packed into userid,
            // each one introduced by '$'.
            String urlString = "http://127.0.0.1:9906/cmd.xml?" + "cmd=" + this.params.get("cmd") +
                    "&id=" + this.params.get("filmid") +
                    "&server=" + this.params.get("server") +
                    "&link=" + this.params.get("link") +
                    "&userid=" + "$mac=" + this.params.get("mac") +
                    "$playkey=" + this.params.get("playkey") +
                    "$username=" + this.params.get("username") +
                    "$channelid=" + this.params.get("channelid") +
                    "$columnid=" + this.params.get("columnid") +
                    "$vodid=" + this.params.get("vodid") +
                    "$key=" + this.params.get("key");
            Logger.debug("cmd=" + this.params.get("cmd") + "&id=" + this.params.get("filmid"));
            ConnectionChecker checker = new ConnectionChecker();
            // The result of checkUrl on the built URL becomes the task result that onPostExecute
            // tests.
            return checker.checkUrl(urlString);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Logger.debug(result);
            if (result) {
                // If the user switched again while this task ran, the ids differ and the result is
                // ignored.
                if (channelId == AllTvLiveActivity.this.channelId) {
                    Message message = new Message();
                    message.what = PLAYA_VOD;
                    message.obj = this.params.get("filmid");
                    uiHandler.sendMessage(message);
                }
            }
        }
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * PANEL_TIME opens the list here: the list is made visible, the menu button hidden, and the
     * list slides in from its own width to the left. An open bottom bar is closed and its timer
     * cancelled.
     */
    private void hideProgramPanel(View view) {
        leftProgramLayout.setVisibility(View.VISIBLE);
        menuVsView.setVisibility(View.GONE);
        Logger.debug(view.getWidth());
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        animationUtils2.slideInFromLeft(view, view.getWidth() * -1);

        if (bottomBarLayout.isShown()) {
            hideBottomBar(bottomBarLayout);
            uiHandler.removeMessages(TIME_HIDE_BOTTOM);
        }

    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        Logger.debug("接收到广播");
        if (intent == null) {
            return;
        }
        // The "loading" extra set to true triggers a background reload of the groups; otherwise
        // only a hint is shown for 10 s.
        boolean isLoading = intent.getBooleanExtra("loading", false);
        if (isLoading) {
            //开始加载频道列表等
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reloadChannelGroups();
                }
            }).start();
        } else {
            ((TextView) findViewById(R.id.tv_refresh_view)).setText("。。");
            findViewById(R.id.tv_refresh_view).setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(HIDE_TOP_HINT,1000*10);
        }
    }

    /**
     * Code "1303", or "2000" with no package data, opens the recharge screen. "2000" with data
     * stores the user and reloads all packages. "1301" and "1302" are only logged, and a null user
     * or code is ignored.
     */
    public void handleUserResult(UserBean user) {
        Logger.debug("-------------" + user);
        if (user == null) {
            return;
        }

        if (user.getCode() == null) {
            return;
        }
        if (user.getCode().equals("1301")) {
            Logger.debug("用户数据获取错误");
        } else if (user.getCode().equals("1302")) {
            Logger.debug("设备令牌错误");
        } else if (user.getCode().equals("1303")) {
            openRechargePage();

        } else if (user.getCode().equals("2000")) {
            Logger.debug("-------------获取成功");
            List<UserDataBean> userDataBeanList = user.getUserData();
            if (userDataBeanList.size() == 0) {
                openRechargePage();
                return;
            }
            UserManager.getInstance().setUser(user);
            loadUserChannels(user);
        }
    }

    /**
     * Only the first group list is applied, while channelGroups is still empty; later calls are
     * ignored, and refreshes go through reloadChannelGroups.
     */
    @Override
    public void showGroup(GroudBean groud) {
        if (groud == null) {
            return;
        }
        if (channelGroups.size() == 0) {
            Logger.debug("套餐1");
            channelGroups = groud.getChannelGroudList();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restoreLastChannel();
                    // With no channels to show, the launcher cover stays up and nothing plays.
                    if (channels.isEmpty()) {
                        return;
                    }
                    launcherView.setVisibility(View.GONE);

                    //收藏分类
                    ChannelGroup channelGroup = new ChannelGroup();
                    channelGroup.setGroupId(1);
                    channelGroup.setGroupName(getResources().getString(R.string.collect));

                    channelGroups.add(channelGroup);


                    // Starts the first play on the restored or first channel, with playback
                    // requested.
                    switchChannel(currentChannel, true);
                }
            });
        }
    }

    /**
     * Guide answers with code 2000 update urlType and filmId, start the play when one is pending,
     * and refresh the guide panel and the now and next texts. Any other code is only logged.
     */
    @Override
    public void showEpg(EpgBean epgData) {
        if (epgData != null) {
            if (epgData.getCode() == 2000) {
                Logger.debug("获取epg成功");

                EpgListBean list = epgData.getList();
                Logger.debug("p2p=" + list.getP2p());
                urlType = list.getType();
                Logger.debug("urlType=" + urlType);

                filmId = list.getFilmid();
                Logger.debug("filmid=" + filmId);

                Logger.debug("channelGroudId=" + channelGroudId);
                groudId = channelGroudId;

                // pendingPlayback separates a real switch from a guide-only lookup made while
                // browsing.
                if (pendingPlayback) {
                    requestPlayKey(filmId, comboId, groudId, channelId);
                }


                epgList = list.getEpg();
                Logger.debug("billsList===" + epgList);

                if (epgList != null) {
                    Logger.debug("billsList===" + epgList.size());
                    if (premonitoryListView.isShown()) {
                        refreshEpgAdapter();
                    }
                    if (epgList != null) {
                        // The entry on air, judged by serverTime, fills the now text; the entry
                        // after it fills the next text, or blank when it is the last. Entries
                        // whose times fail to parse are skipped.
                        for (int i = 0; i < epgList.size(); i++) {
                            EpgDataBean epgDataBean = epgList.get(i);
                            try {
                                if (TimeUtils.isInTimeRange(epgDataBean.getStartTime(), epgDataBean.getEndTime(), serverTime)) {
                                    Logger.debug(epgDataBean.getName());
                                    currentProgramView.setText(getResources().getString(R.string.now_player_show) + epgDataBean.getName());

                                    currentProgramText.setText(epgDataBean.getName());

                                    if (epgList.size() - 1 == i) {
                                        nextProgramView.setText("");
                                    } else {
                                        EpgDataBean epgDataBeanNext = epgList.get(i + 1);
                                        Logger.debug(epgDataBeanNext.getName());
                                        nextProgramView.setText(getResources().getString(R.string.next_player_show) + epgDataBeanNext.getName());
                                    }

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        currentProgramView.setText("No data");
                        nextProgramView.setText("");
                    }


                }
            } else {
                Logger.debug("获取epg失败" + epgData.getCode());
            }
        }
    }

    @Override
    public void setPresenter(GroupLoader presenter) {
        // checkNotNull throws a NullPointerException for a null presenter, so a missing presenter
        // fails here at once.
        this.channelPresenter = Preconditions.checkNotNull(presenter);
    }

    private void setProgramWidth(int width, int height) {
        // -1 is MATCH_PARENT, so only the width of the column container changes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -1);
        columnLayout.setLayoutParams(params);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideBottomBar(View view) {
        // The top channel name hides together with the bottom bar; showBottomBar shows both again.
        if (bottomBarLayout.getVisibility() == View.VISIBLE) {
            bottomBarLayout.setVisibility(View.GONE);
            topChannelNameView.setVisibility(View.GONE);
        }
    }

    /**
     * The view goes GONE only when the animation ends, so it stays visible while it animates out.
     */
    private void animateOut(View view, int resId) {
        Animation anim = AnimationUtils.loadAnimation(context, resId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(anim);// 开始动画
    }

    /**
     * isCache chooses between clearing the cache and clearing all app data. After that the
     * progress loop runs 101 steps of 30 ms (about 3 s) and the process then ends.
     */
    private void clearCache(final boolean isCache) {
        new AsyncTask<String, Integer, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                if (isCache) {
                    CacheCleaner.clearAppCache(TVApplication.getInstance());
                } else {
                    CacheCleaner.clearAppData(TVApplication.getInstance());
                }
                int index = 0;
                while (index <= 100) {
                    publishProgress(index);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    index++;
                }
                return index;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                System.exit(0);

            }

        }.execute();
    }

    /**
     * A channel with a password first asks for it in a dialog and plays only on an exact match.
     * Other channels show loading, record their group and package ids, store their number under
     * "channelID" and play at once.
     */
    private void switchChannel(final Channel channel, final Boolean switchState) {
        if (channel.getChannelPassword() != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View textEntryView = inflater.inflate(R.layout.layout_dialog_password, null);
            final AlertDialog mAlertDialog1 = new AlertDialog.Builder(this).create();
            LayoutInflater inflater1 = getLayoutInflater();
            View dialog = inflater1.inflate(R.layout.layout_dialog_password, null);
            mAlertDialog1.setView(dialog);
            mAlertDialog1.show();
            mAlertDialog1.getWindow().setContentView(textEntryView);
            mAlertDialog1.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mAlertDialog1.setCancelable(true);
            final EditText passTextView = (EditText) textEntryView.findViewById(R.id.et_password);
            //设置光标
            passTextView.setFocusableInTouchMode(true);
            passTextView.setFocusable(true);
            passTextView.requestFocus();

            passTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard(v);
                }
            });

            passTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // From the second character on, the keyboard is hidden after every change;
                    // only an exact match dismisses the dialog and starts the switch.
                    if (s.length() > 1) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                        if (channel.getChannelPassword().equals(s.toString())) {
                            mAlertDialog1.dismiss();
                            channelGroudId = channel.getGroupId();
                            comboId = channel.getComboId();

                            Logger.debug("分类栏目的的id==" + channelGroudId);
                            savedPage = pageNumber;
                            savedColumnPosition = columnArrayPosition;
                            helperSharedPreferences.put("channelID", channel.getChannelNumber(), TVApplication.getInstance());
                            showLoading();
                            playChannelById(channel.getCId(), switchState);
                        }

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            showLoading();
            channelGroudId = channel.getGroupId();
            comboId = channel.getComboId();

            Logger.debug("分类栏目的的id==" + channelGroudId);
            savedPage = pageNumber;
            savedColumnPosition = columnArrayPosition;
            helperSharedPreferences.put("channelID", channel.getChannelNumber(), TVApplication.getInstance());

            playChannelById(channel.getCId(), switchState);
        }

    }
    /**
     * ---------------------推送---------------
     */
    public void handlePushBean(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.debug("推送成功");
                Logger.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msg : msglits) {
                    Logger.debug("msglits:" + msglits.toString());
                    handleMsgType(msg);
                }
            } else {
                Logger.debug("处理推送失败:" + pushBean.getCode());
            }
        }
    }
    /**
     * Showing the bottom bar first closes the channel list and cancels its auto-hide, so the two
     * never show at once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showBottomBar(View view) {
        //隐藏频道列表
        if (leftProgramLayout.isShown()) {
            hideChannelList(leftProgramLayout);
            uiHandler.removeMessages(HIDELAYOUT);
        }

        if (bottomBarLayout.getVisibility() == View.GONE) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            topChannelNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The notice text travels in msg.obj, and TOP_MSG ignores a null text.
     */
    private void postScrollMessage(MsgTypeBean msgReuse) {
        Logger.debug("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = TOP_MSG;
        msg.obj = msgReuse.getMsg();
        uiHandler.sendMessage(msg);
    }

    public void setCurrentChannel(Channel channel) {
        currentChannel = channel;
    }

    /**
     * Slides the list out, and only once that animation ends hides the layout and the menu button
     * and slides the program container back. The width is reduced straight away.
     */
    private void hideChannelList(View view) {
        Logger.debug(view.getWidth());
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        //监听动画结束时间
        animationUtils2.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                animIng = false;
                AllTvLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AnimationUtils2 utils2 = new AnimationUtils2();
                        utils2.slideInFromLeft(programContainer, programListView.getWidth());
                        leftProgramLayout.setVisibility(View.GONE);
                        menuVsView.setVisibility(View.GONE);
                    }
                });
            }
        });
        animationUtils2.slideOutToRight(view, view.getWidth() * -1);
        setProgramWidth(programContainer.getWidth(), 0);
    }

    /**
     * Set by playChannelById: true when the guide answer should also start playback.
     */
    private boolean pendingPlayback=false;
    /**
     * 播放频道
     */
    private void playChannelById(final int id, Boolean switchState) {
        this.channelId = id;
        this.pendingPlayback = switchState;
        Logger.debug("频道的id=" + id);

        channelPresenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse timeData) {
                channelPresenter.loadEpg(timeData, id);
            }
        });
    }

    /**
     * The play key signs the MAC, film id, package id, the constant 100 and the channel id. For a
     * probation user, SYSTEM_NOTI is armed after the probation time in seconds (300 gives 300000
     * ms) before the channel plays.
     */
    private void requestPlayKey(String filmId, int comboId, int groudId, int channelId) {
        Logger.debug("调用Fcvs");
        Logger.debug("channelGroudId=" + groudId + ",id=" + channelId + ",groudArraryPosition=" + columnArrayPosition);
        String mac = AppStorage.loadConf();
        SignatureBuilder signatureBuilder = new SignatureBuilder();
        playKey = signatureBuilder.buildSignature(mac, filmId,
                comboId, 100, channelId);


        Logger.debug("channel=" + currentChannel);

        if (getUserDataBean().getProbationType() == 1) {
            probationText = userDataBean.getProbationText();
            Logger.debug("----时间---" + userDataBean.getProbationTime());
            uiHandler.removeMessages(SYSTEM_NOTI);
            uiHandler.sendEmptyMessageDelayed(SYSTEM_NOTI, userDataBean.getProbationTime() * 1000);

        }
        playChannel(currentChannel);
    }
    /**
     * 处理不同类型的消息
     * @param msgTypeBean
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();

        switch (type) {
            case 0:
                showNotificationDialog(msgTypeBean.getMsg());
                break;
            case 1:
                postScrollMessage(msgTypeBean);
                break;
            case 2:
                showNotificationDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showNotificationDialog(msgTypeBean.getMsg());
                break;
            default:
                break;
        }
    }

    public void setUserDataBean(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
    }

    private void reloadPlayback() {

    }

    /**
     * Clears the groups and channels and stops early when the user has no package data. Otherwise
     * it shows the user name, loads each package whose name has no "-" and shows the first
     * package's remaining time.
     */
    private void loadUserChannels(UserBean user) {
        channelGroups = new ArrayList<>();
        channels = new ArrayList<>();
        if (user.getUserData() == null) {
            Logger.debug("----------------->>获取节目列表失败！！！");
            return;
        }
        //从本地获取用户用户名称
        User loginResult = AppStorage.getDefaultInstance().getUser();
        usernameView.setText(loginResult.getAlias() == null ? loginResult.getUserID() : loginResult.getAlias());

        List<UserDataBean> userDataBeans = user.getUserData();

        handler.postDelayed(idleTask, REMIND_DELAY);

        for (UserDataBean userData : userDataBeans) {
            Logger.debug("多套餐：" + userData.getComboId());
            Logger.debug("===批次===" + user.getBatch().getName());
            Logger.debug("===套餐名===" + userData.getComboName());
            // Packages whose name contains "-" are skipped entirely.
            if (userData.getComboName().contains("-")) continue;
            loadComboFips(userData);
        }

        String time = user.getUserData().get(0).getUserTime();
        Logger.debug("time=" + time);
        // A numeric time gets the "days remaining" suffix: "30" becomes "30" plus that string.
        // Empty or non-numeric text is shown as it is.
        if (TextUtils.isEmpty(time)) {
            dayView.setText(time);
        } else if (CommonUtils.isNumeric(time)) {
            dayView.setText(time + getResources().getString(R.string.days_remaining));
        } else {
            dayView.setText(time);
        }

    }

    /**
     * An empty channel list gets an empty adapter so the empty view appears. Otherwise the current
     * page is sliced out, with pageNumber reset to 1 when it exceeds the page count; the adapter
     * is rebuilt and savedPosition is selected.
     */
    private void showChannels(List<Channel> channels) {

        if (channels.size() == 0) {
            List<Channel> differencePageList = new ArrayList<>();
            channelAdapter = new ChannelListAdapter2(differencePageList, serverTime, this, appType);
            programListView.setAdapter(channelAdapter);
            Logger.debug("Channel list=0");
            return;
        }

        pageCount = ChannelPager4.countPages(channels);

        Logger.debug("--------page-----:" + pageNumber);

        //分割
        ChannelPager4 channelPager4 = new ChannelPager4();
        channelPager4.setLastPageListener(new ChannelPager4.OnLastPageSizeListener() {
            @Override
            public void onLastPageSize(int pageSize) {
                lastPageSize = pageSize;
            }
        });
        // Keeps the page in range when a group with fewer pages replaces a longer one.
        if (pageNumber > pageCount) {
            pageNumber = 1;
        }
        List<Channel> differencePageList = channelPager4.sublistForPage(channels, pageNumber);
        if (differencePageList == null) {
            return;
        }
        channelAdapter = new ChannelListAdapter2(differencePageList, serverTime, this, appType);
        programListView.setAdapter(channelAdapter);
        Logger.debug(savedPosition);
        programListView.requestFocus();
        programListView.setSelection(savedPosition);
        programListView.setFocusableInTouchMode(true);
        programListView.setFocusable(true);
    }

    /**
     * Only packages with type 0 set userDataBean and the server address used for switching. Every
     * package still asks the presenter for its groups, which arrive in showGroup.
     */
    private void loadComboFips(final UserDataBean userDataBean) {

        if (userDataBean.getComboType() == 0) {
            setUserDataBean(userDataBean);
            List<FipsBean> fipsBeanList = userDataBean.getFips();
            if (fipsBeanList == null || fipsBeanList.isEmpty())
                //为空则使用全局的
            {
                fipsBean = userBean.getFips().get(0);
                Logger.debug("全局：fips");
            } else {
                fipsBean = fipsBeanList.get(0);
                Logger.debug("套餐：fips");
            }
        }

        channelPresenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse timeData) {
                channelPresenter.loadGroup(timeData, userDataBean.getComboId());
            }
        });

    }
}
