/*
 * Runs a live TV screen for remote control: a video player, a sliding channel panel and a
 * right-hand settings drawer. The panel holds a group column, a paged channel list and a programme
 * guide pane. Start-up reads the user, about and push beans from the intent. applyUserBean filters
 * the user's packages, and each accepted package with combo type 0 asks the GroupLoader presenter
 * for server time and then for channel groups. The groups arrive in showGroup, which restores the
 * saved channel and starts the first playback. Playback runs checkPasswordAndPlay, requestEpg,
 * showEpg, fetchPlayKey, playChannel, ChannelPlayTask, MSG_FETCH_PLAY_URL and finally playStream.
 * Cursor fields such as groudArraryPosition, currentPage, channelPosition and savedPosition are
 * shared by the list listeners, the key handlers and the ChannelPager3 callbacks, and
 * ActivityHandler runs the delayed UI jobs.
 */
package com.pelsatro.goddess.live.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import common.bean.AppInfo;
import app.common.util.log.Logger;
import app.common.base.util.TimeUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.issue.report.IssueRecord;
import app.issue.report.IssueReporter;
import app.channel.paging.ChannelGroupTitleAdapter;
import app.channel.paging.ChannelListAdapter;
import app.channel.paging.ChannelPager3;
import app.channel.paging.EpgListAdapter;
import app.tv.net.ConnectionChecker;
import app.tv.net.VersionUtils;
import live.presenter.GroupLoader;
import live.presenter.LivePresenter;
import live.presenter.LiveView;
import live.presenter.RefreshBroadcastManager;
import app.net.api.params.SignatureBuilder;
import app.tv.ui.UpdateProgressCallback;
import app.net.RxUtils;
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
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.request.ResponseHolder;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.servers.UserManager;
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
 * Acts as the LiveView whose setPresenter, showGroup, showEpg and showError the presenter calls
 * back, and as the BroadcastListener registered through RefreshBroadcastManager. It is also the
 * click, long-click and selection listener of the channel list and the click listener of the
 * arrows and drawer rows, so onClick and the onItem* methods must tell their sources apart by view
 * id or adapter item.
 */
public class GoodLiveActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener, LiveView, BroadcastListener {
    /**
     * Message codes for ActivityHandler. Each value is distinct. onStop removes every pending one
     * except MSG_EXIT_PLAYER and MSG_REFRESH_USER.
     */
    private static final int MSG_AUTO_HIDE_COLUMN = 65537;
    private static final int MSG_SHOW_CHANNEL = 65538;
    private static final int MSG_FETCH_PLAY_URL = 65539;
    private static final int MSG_HIDE_CONTROLLER = 65540;
    private static final int MSG_SHOW_SYSTEM = 65552;
    private static final int MSG_HIDE_SYSTEM = 65554;
    private static final int MSG_PLAYER_NUMBER_KEY = 65555;
    private static final int MSG_PLAY_CHANNEL = 65557;
    private static final int MSG_EXIT_PLAYER = 65558;
    private static final int MSG_SHOW_NOTICE = 65559;
    private static final int MSG_REFRESH_USER = 65560;
    private static final int MSG_STOP_PLAYER = 131091;
    /**
     * Delay before MSG_AUTO_HIDE_COLUMN closes the channel panel. Most navigation handlers remove
     * and re-send that message, so the 10 s count restarts on each key press or scroll stop.
     */
    private static final long DURATION_AUTO_HIDE = 10000L;

    private TextView menuView;
    private TextView decodeHintView;
    private int screenWidth;
    private TextView emptyHintView;
    private int screenHeight;
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawerView;
    private String accessKey;
    private int pageCount;
    private TextView usernameView;
    private TextView dayTextView;
    private TextView timeStatusView;
    private TextView speedStatusView;
    private UserBean userBean;
    private TextView loadStatusView;
    private UserDataBean userDataBean;
    private TextView versionView;
    private AboutUs aboutUs;
    private TextView macView;
    private PushBean pushBean;
    private TextView contactUsView;
    private String installAppName;
    private ImageView rightIconView;
    private String appType;
    private TextView screenStatusView;
    private ImageView kindArrowView;
    private ListView programListView;
    private TextView logoStatusView;
    private ObjectAnimator arrowAnimator;
    private ListView columnListView;
    private TextView trackView;
    private String currentTime;
    private ListView premonitoryListView;
    private View rechargeView;
    private GroupLoader dataPresenter;
    private LinearLayout leftProgramLayout;
    private View timeView;
    private LinearLayout programViewLayout;
    private View speedSettingView;
    private RefreshBroadcastManager liveController;
    private FrameLayout columnViewLayout;
    private View loadView;
    private RelativeLayout bottomLayout;
    private View customView;
    private RelativeLayout liveErrorLayout;
    private View screenView;
    private View channelView;
    private View favoriteView;
    private TextView tipsKindView;
    private View feedbackView;
    private TextView favKindView;
    private View trackButtonView;
    private TextView listKindView;
    private View logoView;
    private TextView channelListTitle;
    private Context appContext;
    private LinearLayout leftClassifyLayout;
    private ChannelListAdapter channelAdapter;
    private TextView tipsView;
    private ChannelGroupTitleAdapter columnAdapter;
    private PlayerExoView playerView;
    private TextView leftArrowView;
    private TextView rightArrowView;
    private ImageView progressView;
    private MarqueeText channelNameView;
    private TextView speedView;
    private TextView topSpeedView;
    private TextView errorView;
    private MarqueeText upMessageView;
    private TextView channelNumberView;
    private TextView channelNowView;
    private TextView channelParadeView;
    private String macAddress;
    private TextView dateTimeView;
    private TextView numberKeyView;
    private TextView centerSpeedView;
    private EditText passwordEdit;
    private TextWatcher passwordWatcher;
    private View passwordView;
    private RelativeLayout launcherView;
    private ImageView launcherBgView;
    private TextView launcherNameView;
    private RoundCornerProgressBar downloadProgressBar;
    private TextView downloadTextView;
    private RelativeLayout downloadLayout;
    /**
     * Time of the last Back press that showed the exit hint. A second Back within 2000 ms of it
     * leaves the player.
     */
    private long lastBackPressTime = 0L;
    /**
     * Baseline sample for speedRunnable. startSpeedMonitor seeds both fields, and each run writes
     * its own sample back as the next baseline.
     */
    private long lastSpeedTime = 0L;
    private long lastRxBytes = 0L;
    /**
     * 1-based page of the channel list being browsed. nextPage and previousPage wrap it between 1
     * and pageCount, and setChannelAdapterPaged resets it to 1 when it is past the last page.
     */
    private int currentPage = 1;
    /**
     * Page and group index of the channel that is playing, kept apart from the browsed ones.
     * saveChannelState stores these, so the panel can reopen where playback is even after the user
     * has browsed elsewhere.
     */
    private int playingPage = 1;
    /**
     * Stored into Page by saveChannelState. Slicing into pages itself is done by
     * ChannelPager3.getPageChannels.
     */
    private int pageSize = 8;
    /**
     * Row count of the last page, reported through the LastPageSizeListener in
     * setChannelAdapterPaged. While it is 0 the channel list's DPAD-down handler treats row 7 as
     * the bottom row.
     */
    private int lastPageSize = 0;
    /**
     * Row of the chosen channel inside its page, written by the pager callbacks and by
     * restoreChannelState.
     */
    private int channelPosition = 0;
    /**
     * Row last highlighted in the channel list. It is -1 before any selection, and the DPAD
     * up/down handler checks it to decide when to turn a page.
     */
    private int programPosition = -1;
    /**
     * Row that setChannelAdapter and setChannelAdapterPaged select after rebuilding the list. The
     * list's key handler sets it to 7 before a page back and to 0 before a page forward, so the
     * cursor lands at the facing edge of the new page.
     */
    private int savedPosition = 0;
    /**
     * Index of the browsed group in channelGroups. The value channelGroups.size(), one past the
     * last group, marks the favourites list, and refreshColumns and showColumnPanel check for
     * exactly that value.
     */
    private int groudArraryPosition = 0;
    /**
     * Group index of the playing channel, copied from groudArraryPosition whenever a channel is
     * chosen for playback.
     */
    private int playingColumn = 0;
    /**
     * Number of digit keys pressed since the last lookup. Only the first three digits refresh the
     * on-screen number and restart the lookup timer. switchChannelByNumber resets it to 0.
     */
    private int numberKeyCount = 0;
    private AnimationDrawable loadingAnimation = null;
    /**
     * Collects the typed digits. It is replaced with a new buffer after each lookup, so the next
     * number starts empty.
     */
    private StringBuffer numberBuffer = new StringBuffer();
    private Channel currentChannel = null;
    private List<EpgDataBean> epgList = new ArrayList<>();
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    private String channelGroudName = "null";
    /**
     * Typed digits as text. switchChannelByNumber compares it with the shown channel number and
     * hands it to ChannelPager3 for the search.
     */
    private String keyCodeAdd = "1";
    /**
     * Last URL given to playStream. onStart resumes only when it is non-null, that is, after
     * something has been played at least once.
     */
    private String playUrl = null;
    private String probationText = null;
    /**
     * Eco notice text and period in seconds, taken from AboutUs in showAboutUs. The stop timer in
     * playStream is only armed when the text is non-null.
     */
    private String ecoText = null;
    private int ecoTime = 720;
    /**
     * Together these decide whether the key-up of key code 237 or DEL turns a page. The turn needs
     * keyTrackingFlag to be true. A paging key-up leaves it set, a DPAD left/right key-up clears
     * it, and a DPAD left/right key-down sets it to the inverse of keyReady.
     */
    private boolean keyReady = false;
    private boolean keyTrackingFlag = false;
    /**
     * True while the list shows favourites. A long-press toggle then also adds the row to, or
     * removes it from, the live adapter, so the list matches storage without a reload.
     */
    private boolean isFavoriteList = false;
    /**
     * Set by showColumnPanel and cleared when the column or the whole panel hides. The group
     * selection listener returns at once while it is false, so selection events caused by setting
     * adapters or moving focus don't switch the channel list.
     */
    private boolean columnShown = false;
    /**
     * Carries the needPlay flag from requestEpg to the asynchronous showEpg reply. showEpg goes on
     * to fetchPlayKey and playback only when it is true.
     */
    private boolean playAfterEpg = false;
    /**
     * Handler of a static class that reaches the activity through a WeakReference, so delayed
     * messages don't keep a destroyed activity reachable.
     */
    private Handler mainHandler = new ActivityHandler(this);
    /**
     * Film id from the last guide reply. playChannel uses it as the stream id when playerType is
     * 1, and as the filmid of the switch request otherwise.
     */
    private String filmId = "";
    /**
     * Player type from the last guide reply. A value of 1 makes playChannel, onDecodeChosen and
     * the error callback call playStream(filmId) directly instead of sending the switch request.
     */
    private int playerType = 0;
    private int comboId = 0;
    private int groupId = -1;
    private int selectedGroupId = 0;
    /**
     * Id of the channel most recently asked for in requestEpg. ChannelPlayTask plays its result
     * only if its own id still equals this value, so a late reply for an earlier channel is
     * dropped.
     */
    private int selectedCId = 0;
    /**
     * Server entry whose ip and port go into the switch request. applyUserDataBean takes it from
     * the package's own list or, when that is empty, from the user-wide list.
     */
    private FipsBean fipsBean = null;
    /**
     * True until a group password has been accepted. After a match it stays false, so later
     * password groups open without a prompt until a group without a password is selected or the
     * all-channels button gets focus.
     */
    private boolean askPassword = true;
    /**
     * True after a group password is accepted. restoreChannelState then keeps the saved group even
     * if it has a password, instead of falling back to group 0.
     */
    private boolean isPasswordBoolean = false;
    private boolean isActive = true;
    /**
     * Resize mode used as an index into HsPlayerControlView.screenTypeNames. switchScreenMode
     * re-reads it from AppStorage before each step.
     */
    private int screenType = 1;
    /**
     * 1-based cursor for switchAudioTrack, pointing at the next track to pick. playChannel resets
     * it to 1, and handlePlayerState shows the label of track trackIndex - 1 once the player is
     * ready.
     */
    private int trackIndex = 1;
    /**
     * Keeps the channel list from reaching its ends while the user scrolls, and pauses the
     * auto-hide timer during a fling.
     */
    private AbsListView.OnScrollListener programScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Near the top the selection jumps forward by the list size plus 2, near the bottom it
            // jumps back by the list size. For example, with 8 channels and the first visible row
            // at 2, the selection moves to row 10.
            if (firstVisibleItem <= 2) {
                programListView.setSelection(channelList.size() + 2);
            } else if (visibleItemCount + firstVisibleItem > channelAdapter.getCount() - 2) {
                programListView.setSelection(firstVisibleItem - channelList.size());
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A fling removes the pending auto-hide so the panel can't close mid-scroll. Reaching
            // idle starts a fresh 10 s count. Touch scrolling leaves the timer as it is.
            if (scrollState != SCROLL_STATE_IDLE) {
                if (scrollState == SCROLL_STATE_FLING) {
                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                }
            } else {
                mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
            }
        }
    };
    /**
     * Same timer rule as the channel list: a fling in the group column pauses auto-hide and going
     * idle restarts it.
     */
    private AbsListView.OnScrollListener columnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE) {
                if (scrollState == SCROLL_STATE_FLING) {
                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                }
            } else {
                mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * Handles a click or OK on a group row. Unlike the selection listener, it fills the channel
     * list unpaged through setChannelAdapter, and it skips the columnShown check.
     */
    private AdapterView.OnItemClickListener columnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
            mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
            // The row is recorded before the group is checked, so the favourites case still leaves
            // groudArraryPosition on the clicked row.
            final ChannelGroup group = (ChannelGroup) parent.getAdapter().getItem(position);
            groudArraryPosition = position;
            // A row whose group or channel list is null is treated as the favourites row.
            if (group != null && group.getList() != null) {
                isFavoriteList = false;
                // A group with a non-empty password hides the channel list behind the password box
                // until the right text is typed.
                if (!TextUtils.isEmpty(group.getGroupPassword())) {
                    Logger.log("\u70b9\u51fb\u5e26\u5bc6\u7801\u7684\u5206\u7c7b");
                    // The key, click and text listeners are installed again on every click so that
                    // they capture this group. The DPAD-left runnable reselects
                    // groudArraryPosition, which was set to this row above.
                    if (askPassword) {
                        passwordEdit.setVisibility(View.VISIBLE);
                        passwordView.setVisibility(View.VISIBLE);
                        programListView.setVisibility(View.GONE);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Only key-down events act here. DPAD left hands focus back to the
                                // group list and selects the current group row.
                                // The posted runnable runs after this key event, and returning
                                // false leaves the key to the EditText's default handling.
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                                        passwordEdit.getText().length();
                                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        Logger.log("---------------------------------" + group.getGroupId());
                                        columnListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                columnListView.setFocusable(true);
                                                columnListView.setFocusableInTouchMode(true);
                                                columnListView.requestFocus();
                                                columnListView.setSelection(groudArraryPosition);
                                                passwordEdit.setFocusable(false);
                                                passwordEdit.setFocusableInTouchMode(false);
                                            }
                                        });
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
                        // The previous watcher is removed first, so only the watcher bound to the
                        // current group checks the typed text. Without this, the password of an
                        // earlier group would also unlock the box.
                        passwordEdit.removeTextChangedListener(passwordWatcher);
                        passwordEdit.addTextChangedListener(passwordWatcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                                // Checked on every edit. A match needs at least two typed
                                // characters and text equal to the group password, compared
                                // case-sensitively.
                                if (s.length() > 1 && group.getGroupPassword().equals(s.toString())) {
                                    Logger.log("\u70b9\u51fb\u7c7b \u8f93\u5165\u5bc6\u7801\u6b63\u786e");
                                    // On a match the group's channels become the current list.
                                    // isPasswordBoolean lets restoreChannelState keep this group
                                    // later.
                                    channelList = group.getList();
                                    isPasswordBoolean = true;
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                    passwordEdit.setVisibility(View.GONE);
                                    passwordView.setVisibility(View.GONE);
                                    programListView.setVisibility(View.VISIBLE);
                                    // Cleared so that later password groups open without asking
                                    // again in this session.
                                    askPassword = false;
                                    passwordEdit.setText("");
                                    passwordEdit.setFocusableInTouchMode(false);
                                    passwordEdit.setFocusable(false);
                                    setChannelAdapter(channelList);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });
                    } else {
                        // Prompt already passed: the password box is hidden and the current
                        // channelList is shown without being reassigned.
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);
                        programListView.setVisibility(View.VISIBLE);
                        setChannelAdapter(channelList);
                        passwordEdit.setFocusable(false);
                    }
                    // Hides the "no favourites" hint left by an earlier favourites view.
                    emptyHintView.setVisibility(View.GONE);
                } else {
                    Logger.log("\u70b9\u51fb\u4e0d\u662f\u5e26\u5bc6\u7801\u7684\u5206\u7c7b");
                    isFavoriteList = false;
                    channelList = group.getList();
                    Logger.log("channelList:" + channelList.size());
                    setChannelAdapter(channelList);
                }
            } else {
                // Favourites are read from AppStorage for this appType. An empty result still gets
                // an empty adapter so the list's empty view appears.
                isFavoriteList = true;
                List<Channel> favoriteChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                if (!favoriteChannels.isEmpty()) {
                    Logger.log("\u6536\u85cf:" + favoriteChannels.size());
                    channelList = favoriteChannels;
                    setChannelAdapter(channelList);
                } else {
                    channelList = new ArrayList<>();
                    setChannelAdapter(channelList);
                }
            }
        }
    };
    /**
     * Fires as the cursor moves through the group column, which is how a remote user switches
     * groups. Each move reloads the channel list paged from the current page.
     */
    private AdapterView.OnItemSelectedListener columnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final ChannelGroup group = (ChannelGroup) parent.getAdapter().getItem(position);
            Logger.log(columnShown);
            // Ignored while the column is collapsed, since adapter changes and focus moves also
            // fire selection events.
            if (!columnShown) {
                return;
            }
            // The direction arrow is shown for every row but the first and last. It points up
            // (-90°) when the cursor moved to a smaller index than groudArraryPosition, and down
            // (90°) otherwise.
            if (position != 0 && position != channelGroups.size() - 1) {
                kindArrowView.setVisibility(View.VISIBLE);
                if (groudArraryPosition > position) {
                    kindArrowView.setRotation(-90.0F);
                    // One animator is created lazily and then reused. It fades 1 → 0.2 → 1 over
                    // 300 ms and repeats 3 more times, and it is cancelled before each restart so
                    // quick moves don't stack.
                    if (arrowAnimator == null) {
                        arrowAnimator = ObjectAnimator.ofFloat(kindArrowView, "alpha", 1.0F, 0.2F, 1.0F);
                        arrowAnimator.setDuration(300L);
                        arrowAnimator.setRepeatCount(3);
                    } else {
                        arrowAnimator.cancel();
                    }
                    arrowAnimator.start();
                } else {
                    kindArrowView.setRotation(90.0F);
                    if (arrowAnimator == null) {
                        arrowAnimator = ObjectAnimator.ofFloat(kindArrowView, "alpha", 1.0F, 0.2F, 1.0F);
                        arrowAnimator.setDuration(300L);
                        arrowAnimator.setRepeatCount(3);
                    } else {
                        arrowAnimator.cancel();
                    }
                    arrowAnimator.start();
                }
            } else {
                kindArrowView.setVisibility(View.GONE);
            }
            // Nothing reloads when both the old and new row are 0, for example on the first
            // selection after the panel opens on the all-channels group.
            if (groudArraryPosition == 0 && position == 0) {
                return;
            }
            groudArraryPosition = position;
            Logger.log("groudArraryPosition=" + groudArraryPosition);
            if (group != null && group.getList() != null) {
                isFavoriteList = false;
                // Row 0 is titled with the all-channels string; every other row uses its group
                // name.
                if (position == 0) {
                    channelListTitle.setText(TVApplication.getAppResources().getString(R.string.all_channel));
                } else {
                    channelListTitle.setText(channelGroups.get(position).getGroupName());
                }
                // Same password flow as the click listener, but the unlocked list is paged and
                // focus moves into it at row 0.
                if (!TextUtils.isEmpty(group.getGroupPassword())) {
                    Logger.log("\u9009\u4e2d\u5e26\u5bc6\u7801\u7684\u5206\u7c7b" + askPassword);
                    if (askPassword) {
                        passwordEdit.setVisibility(View.VISIBLE);
                        passwordView.setVisibility(View.VISIBLE);
                        programListView.setVisibility(View.GONE);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                                        passwordEdit.getText().length();
                                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        Logger.log("---------------------------------" + group.getGroupId());
                                        columnListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                columnListView.setFocusable(true);
                                                columnListView.setFocusableInTouchMode(true);
                                                columnListView.requestFocus();
                                                columnListView.setSelection(groudArraryPosition);
                                                passwordEdit.setFocusable(false);
                                                passwordEdit.setFocusableInTouchMode(false);
                                            }
                                        });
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
                        // The watcher swap keeps only the current group's password active, as in
                        // the click listener.
                        passwordEdit.removeTextChangedListener(passwordWatcher);
                        passwordEdit.addTextChangedListener(passwordWatcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                                if (s.length() > 1 && group.getGroupPassword().equals(s.toString())) {
                                    Logger.log("\u9009\u4e2d\u7c7b \u8f93\u5165\u5bc6\u7801\u6b63\u786e");
                                    channelList = group.getList();
                                    isPasswordBoolean = true;
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                    passwordEdit.setVisibility(View.GONE);
                                    passwordView.setVisibility(View.GONE);
                                    programListView.setVisibility(View.VISIBLE);
                                    passwordEdit.setText("");
                                    passwordEdit.setFocusableInTouchMode(false);
                                    passwordEdit.setFocusable(false);
                                    // The list is filled first so that requestFocus and
                                    // setSelection(0) act on the new rows.
                                    setChannelAdapterPaged(channelList);
                                    programListView.requestFocus();
                                    programListView.setSelection(0);
                                    isFavoriteList = false;
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });
                    } else {
                        Logger.log("--------- \u9690\u85cf\u5bc6\u7801\u6846");
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);
                        programListView.setVisibility(View.VISIBLE);
                        setChannelAdapterPaged(channelList);
                        passwordEdit.setFocusable(false);
                    }
                    emptyHintView.setVisibility(View.GONE);
                } else {
                    // A group without a password also re-arms the prompt for the next password
                    // group and clears the unlocked state.
                    Logger.log("\u9009\u4e2d\u7684\u4e0d\u662f\u5e26\u5bc6\u7801\u7684\u5206\u7c7b");
                    channelList = group.getList();
                    isPasswordBoolean = false;
                    askPassword = true;
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    programListView.setVisibility(View.VISIBLE);
                    channelList = group.getList();
                    setChannelAdapterPaged(channelList);
                    passwordEdit.setFocusable(false);
                }
            } else {
                // The null-list row is the favourites view. When there are no favourites, an empty
                // adapter and the empty hint are shown.
                channelListTitle.setText(getResources().getString(R.string.collect_emu));
                isPasswordBoolean = false;
                isFavoriteList = true;
                passwordEdit.setVisibility(View.GONE);
                passwordView.setVisibility(View.GONE);
                programListView.setVisibility(View.VISIBLE);
                List<Channel> favoriteChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                if (!favoriteChannels.isEmpty()) {
                    Logger.log("\u6536\u85cf:" + favoriteChannels.size());
                    channelList = favoriteChannels;
                    setChannelAdapterPaged(channelList);
                } else {
                    channelList = new ArrayList<>();
                    setChannelAdapterPaged(channelList);
                    emptyHintView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Plain main-thread handler used only for speedRunnable and timeoutRunnable. onStop removes
     * them by callback, separately from the message codes on mainHandler.
     */
    private Handler delayHandler = new Handler();
    /**
     * Refreshes the three speed readouts and the clock every 1.5 s from the device-wide received
     * byte count. Speed is Δbytes * 1000 / Δms / 1024, worked out in integer steps. For example,
     * 300 000 bytes over 1 500 ms gives 300 000 000 / 1 500 / 1024 = 195, shown as "195Kb/s".
     * Above 1000 the value is divided by 1024 and shown with two decimals, so 2000 becomes
     * "1.95Mb/s".
     */
    private final Runnable speedRunnable = new Runnable() {
        // These persist between runs. When a run skips the calculation, the previous text is shown
        // again and the previous sample is written back as the baseline.
        private long time = 0L;
        private long rxBytes = 0L;
        private long speed = 0L;
        String speedText = null;

        @Override
        public void run() {
            // Nothing is computed while either baseline is still 0.
            if (lastSpeedTime != 0L && lastRxBytes != 0L) {
                time = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();
                // A zero time or byte difference leaves speedText unchanged and also avoids a
                // division by zero.
                if (time - lastSpeedTime != 0L && rxBytes - lastRxBytes != 0L) {
                    speed = (rxBytes - lastRxBytes) * 1000L / (time - lastSpeedTime) / 1024L;
                    if (speed > 1000L) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedText = df.format(speed / 1024.0) + "Mb/s";
                    } else {
                        speedText = speed + "Kb/s";
                    }
                }
            }
            // All three readouts share one string. Before the first calculation it is null, which
            // TextView shows as empty.
            speedView.setText(speedText);
            centerSpeedView.setText(speedText);
            topSpeedView.setText(speedText);
            lastRxBytes = rxBytes;
            lastSpeedTime = time;
            // The runnable re-posts itself, so the 1.5 s loop goes on until onStop removes it;
            // onResume starts it again through startSpeedMonitor.
            delayHandler.postDelayed(GoodLiveActivity.this.speedRunnable, 1500L);
            dateTimeView.setText(DateUtils.getCurrentTime());
        }
    };
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void attachBaseContext(Context context) {
        // The audio service is taken from the application context
        super.attachBaseContext(new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                // Any other service name goes to the wrapped context unchanged.
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * The indicator is hidden only while load_open_close is false. When it is true, showLoading
     * never shows the indicator, so there is nothing to hide.
     */
    public void hideLoading() {
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
            progressView.setVisibility(View.GONE);
            centerSpeedView.setVisibility(View.GONE);
            AnimationDrawable animation = this.loadingAnimation;
            if (animation != null) {
                animation.stop();
            }
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    /**
     * Request code 1 is the one openRecharge uses. A successful return reloads the user so that
     * new package data is applied through onUserLoaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.log("---------onActivityResult-------" + requestCode + "," + resultCode);
        if (resultCode == RESULT_OK && requestCode == 1) {
            reloadUser();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the two arrows, the drawer rows and the menu button by view id. For the on/off
        // rows the stored boolean is the inverse of the label: true stores "closed" and hides the
        // related view.
        switch (view.getId()) {
            // Left arrow toggles the group column. Closing it gives focus back to the channel
            // list; opening it rebuilds the column adapter first so the highlighted row matches
            // groudArraryPosition.
            case R.id.ib_left_arrow:
                if (columnListView.isShown()) {
                    columnListView.setVisibility(View.INVISIBLE);
                    programListView.setFocusable(true);
                    programListView.setFocusableInTouchMode(true);
                    programListView.requestFocus();
                    hideColumnPanel();
                    break;
                }
                columnListView.setVisibility(View.VISIBLE);
                refreshColumns();
                showColumnPanel();
                break;
            // Right arrow toggles the guide pane. Opening it asks for server time again so the
            // airing entry is current.
            case R.id.ib_right_arrow:
                if (premonitoryListView.isShown()) {
                    hideRightPanel();
                    break;
                }
                premonitoryListView.setVisibility(View.VISIBLE);
                initTimeListener();
                showRightPanel();
                break;
            // Confirming closes the drawer and runs clearCache(false), which clears the app's data
            // and then ends the process.
            case R.id.ll_clean_view:
                new BurnDialog(appContext).setText(R.string.clean_cache_hint).setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            drawerLayout.closeDrawer(rightDrawerView);
                        }
                        dialog.dismiss();
                        clearCache(false);
                    }
                }).setNegativeButton(R.string.cancel).build().setCancelable(false).show();
                break;
            // Offers three decoder choices in this order; the chosen index 0, 1 or 2 is stored by
            // AppStorage.setDecodeHs and playback restarts through onDecodeChosen.
            case R.id.ll_decode: {
                String itemAndroid = "" + getResources().getString(R.string.android_emu);
                String itemSoftware = "" + getResources().getString(R.string.software_dec);
                String itemHardware = "" + getResources().getString(R.string.hw_dec);
                String[] decodeItems = {itemAndroid, itemSoftware, itemHardware};
                ArrayAdapter<String> decodeAdapter = new ArrayAdapter<>(this, R.layout.layout_dialog_item, R.id.text1, decodeItems);
                new BurnDialog(this).setAdapterO(decodeAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppStorage.setDecodeHs(which);
                        dialog.dismiss();
                        onDecodeChosen();
                    }
                }).setCancelable(true);
                break;
            }
            // Shows the issue types known to IssueReporter. An empty map shows a toast and returns
            // before any dialog is built.
            case R.id.ll_feedback1: {
                Map<Object, String> feedbackMap = IssueReporter.getInstance().getIssueList();
                if (feedbackMap.isEmpty()) {
                    ToastUtils.showToast(getResources().getString(R.string.prompt_not_data));
                    return;
                }
                // Keys and labels go into two parallel lists in the map's iteration order, so the
                // tapped row index picks the matching key for submitFeedback.
                Iterator<Map.Entry<Object, String>> entry = feedbackMap.entrySet().iterator();
                final List<String> valueList = new ArrayList<>();
                final List<String> keyList = new ArrayList<>();
                while (entry.hasNext()) {
                    Map.Entry<Object, String> next = entry.next();
                    valueList.add(next.getValue().toString());
                    keyList.add(next.getKey().toString());
                }
                ArrayAdapter<String> feedbackAdapter = new ArrayAdapter<>(this, R.layout.layout_dialog_item, R.id.text1, valueList);
                new BurnDialog(this).setAdapterO(feedbackAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String key = keyList.get(which);
                        submitFeedback(key);
                        dialog.dismiss();
                    }
                }).setCancelable(true);
                break;
            }
            // Speed overlay row: a stored true (closed) becomes false and shows the top readout; a
            // stored false becomes true and hides it.
            case R.id.ll_kb_view1:
                if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance())) {
                    speedStatusView.setText(getResources().getString(R.string.eco_mode_open));
                    speedStatusView.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.putBoolean("speed_open_close", false, TVApplication.getInstance());
                    topSpeedView.setVisibility(View.VISIBLE);
                    break;
                }
                speedStatusView.setText(getResources().getString(R.string.eco_mode_close));
                speedStatusView.setBackgroundResource(R.drawable.ic_off_right);
                helperSharedPreferences.putBoolean("speed_open_close", true, TVApplication.getInstance());
                topSpeedView.setVisibility(View.GONE);
                break;
            // Loading-indicator row. Turning it off calls hideLoading while the preference is
            // still false, so a visible spinner really goes away before the preference blocks
            // hideLoading.
            case R.id.ll_load_view1:
                if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
                    loadStatusView.setText(getResources().getString(R.string.eco_mode_open));
                    loadStatusView.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.putBoolean("load_open_close", false, TVApplication.getInstance());
                    break;
                }
                loadStatusView.setText(getResources().getString(R.string.eco_mode_close));
                loadStatusView.setBackgroundResource(R.drawable.ic_off_right);
                hideLoading();
                helperSharedPreferences.putBoolean("load_open_close", true, TVApplication.getInstance());
                break;
            // Only closes the drawer; no sign-out step is taken here.
            case R.id.ll_logout_view:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawerView);
                }
                break;
            case R.id.ll_recharged1:
                showRechargeDialog(TVApplication.getInstance(), 1);
                break;
            case R.id.ll_screen_view1:
                switchScreenMode();
                break;
            case R.id.ll_time_view1:
                if (helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance())) {
                    timeStatusView.setText(getResources().getString(R.string.eco_mode_open));
                    timeStatusView.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.putBoolean("time_show", false, TVApplication.getInstance());
                    dateTimeView.setVisibility(View.VISIBLE);
                    break;
                }
                timeStatusView.setText(getResources().getString(R.string.eco_mode_close));
                timeStatusView.setBackgroundResource(R.drawable.ic_off_right);
                helperSharedPreferences.putBoolean("time_show", true, TVApplication.getInstance());
                dateTimeView.setVisibility(View.GONE);
                break;
            // Closes the channel panel if it is up, then toggles the drawer. An opened drawer puts
            // focus on the time row for the vod build and on the recharge row otherwise.
            case R.id.tv_menu_vs:
                if (leftProgramLayout.isShown()) {
                    hideChannelView(leftProgramLayout);
                }
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawerView);
                    break;
                }
                drawerLayout.openDrawer(rightDrawerView);
                Logger.log("-------openDrawer--------");
                // The build type comes from the appType string resource, not from the intent's
                // appType extra, which keys favourites and saved channels.
                if ("vod".equals(getResources().getString(R.string.appType))) {
                    timeView.requestFocus();
                    break;
                }
                rechargeView.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: findViews must run before initPresenter and bindListeners, because both write
     * to or attach listeners on the views it looks up. The broadcast receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is visible, since video can play for a long
        // time without any key press.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.good_activity_main_live);
        appContext = this;
        Intent intent = getIntent();
        // The userBean extra must be present: applyUserBean reads it without a null check, and
        // submitFeedback and applyUserDataBean use it later.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppName = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        findViews();
        initPresenter();
        bindListeners();
        initBroadcast();
    }

    /**
     * Unregisters the refresh receiver registered in initBroadcast. Debug builds also hand the
     * activity to the leak watcher.
     */
    @Override
    protected void onDestroy() {
        Logger.log("onDestroy");
        liveController.unregister();
        if (TVApplication.isDebug) {
            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);
        }
        MobclickAgent.onProfileSignOff();
        // For the live build the background keep-alive service is stopped together with the
        // activity.
        if ("live".equals(getResources().getString(R.string.appType))) {
            stopService(new Intent(this, BackgroundKeepServer.class));
        }
        super.onDestroy();
    }

    /**
     * Plays the clicked channel unless its number equals the one saved under channelID, in which
     * case only a "now playing" hint is shown. Integer.MAX_VALUE is excluded from this match.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        channelPosition = position;
        Channel item = (Channel) parent.getAdapter().getItem(position);
        if (item != null) {
            Logger.log("\u5bc6\u7801=" + item.getChannelPassword());
            setCurrentChannel(item);
            int savedNumber = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
            if (savedNumber == item.getChannelNumber() && savedNumber != Integer.MAX_VALUE) {
                showMessage(getResources().getString(R.string.now_channel), 0);
                return;
            }
            Logger.log(item.getName());
            Logger.log("\u9891\u9053  Id==" + item.getCId());
            Logger.log("\u53f0\u53f7==" + item.getChannelNumber());
            channelAdapter.notifyDataSetChanged();
            stopPlayback();
            // Passes through the password check with needPlay true, so the guide reply goes on to
            // start playback.
            checkPasswordAndPlay(item, Boolean.valueOf(true));
        }
    }

    /**
     * Toggles a channel in the favourites of this appType and always consumes the long-press, so
     * no click follows it.
     */
    @Override
    @TargetApi(19)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Channel item = (Channel) parent.getAdapter().getItem(position);
        // Channels with a password can't be added to favourites; the press is consumed without any
        // change.
        if (!TextUtils.isEmpty(item.getChannelPassword())) {
            Logger.log("\u4e0d\u53ef\u6536\u85cf");
            return true;
        }
        // toggleChannel returns true when the channel was added and false when it was removed.
        if (AppStorage.getInstance(TVApplication.getInstance()).toggleChannel(item, appType)) {
            showMessage(getResources().getString(R.string.add_chal_fav), 0);
            channelAdapter.notifyDataSetChanged();
            if (isFavoriteList) {
                Logger.log(item.getName());
                channelAdapter.addChannel(item);
            }
        } else {
            showMessage(getResources().getString(R.string.del_chal_fav), 0);
            channelAdapter.notifyDataSetChanged();
            if (isFavoriteList) {
                channelAdapter.removeChannel(item);
                List<Channel> favoriteChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                Logger.log(favoriteChannels.size());
                // Removing the last favourite while the favourites list is shown reopens the group
                // column, so focus doesn't stay on an empty list.
                if (favoriteChannels.size() == 0) {
                    showColumnPanel();
                }
            }
        }
        return true;
    }

    /**
     * Records the highlighted row for the page-edge checks. When the guide pane is visible, it
     * loads the guide for that channel without playing it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        programPosition = position;
        Channel item = (Channel) parent.getAdapter().getItem(position);
        // A guide-only request also overwrites selectedGroupId, comboId and, through requestEpg,
        // selectedCId, which the next playback request reads.
        if (item != null && premonitoryListView.isShown()) {
            selectedGroupId = item.getGroupId();
            comboId = item.getComboId();
            requestEpg(item.getCId(), Boolean.valueOf(false));
        }
        Logger.log("\u9009\u4e2d\u7b2c" + programPosition);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Up/Down change channel only when the panel is hidden and the drawer is closed. While
            // the panel is up they return at once, so a channel change can't happen during list
            // navigation. Pending play and hide messages are removed first so a fast series of
            // presses only plays the last channel.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (leftProgramLayout.isShown()) {
                    return true;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mainHandler.removeMessages(MSG_PLAY_CHANNEL);
                    mainHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    previousChannel();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (leftProgramLayout.isShown()) {
                    return true;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mainHandler.removeMessages(MSG_PLAY_CHANNEL);
                    mainHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    nextChannel();
                }
                break;
            // With the panel up, left/right restart the hide timer and start key tracking for the
            // paging logic in onKeyUp. With the panel hidden they pass on to playback control.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                if (leftProgramLayout.isShown()) {
                    event.startTracking();
                    Logger.log("onKeyDown----" + keyReady);
                    if (keyReady) {
                        keyTrackingFlag = false;
                    } else {
                        keyTrackingFlag = true;
                    }
                    return true;
                }
                stopPlayback();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                if (leftProgramLayout.isShown()) {
                    event.startTracking();
                    Logger.log("onKeyDown----" + keyReady);
                    if (keyReady) {
                        keyTrackingFlag = false;
                    } else {
                        keyTrackingFlag = true;
                    }
                    return true;
                }
                // Right with the panel hidden pauses the player view.
                pausePlayer();
                break;
            default:
                break;
        }
        // Back closes the panel first, then the drawer. Only then does the two-press exit apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (leftProgramLayout.isShown()) {
                Logger.logDebug("-==---=-=-=-=-=---=--=-==--");
                hideChannelView(leftProgramLayout);
                return true;
            }
            Logger.logDebug("-==---=-=-=-=-=---=--=-==--");
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(rightDrawerView);
            } else {
                // A press more than 2000 ms after the last one only shows the exit hint. For
                // example, presses at 0 ms and 1 500 ms exit, while presses at 0 ms and 2 500 ms
                // show the hint twice.
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    showMessage(getResources().getString(R.string.exit_player), 0);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                // The live build stops the keep-alive service, releases the player, stops the P2P
                // engine and ends the process. Other builds release the player and just finish.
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
            return true;
        }
        // Digit keys 0-9 build the channel number
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Each digit is appended. The first three restart the 3 s MSG_PLAYER_NUMBER_KEY timer,
            // so typing 1, 2, 5 within 3 s shows "125" and then switchChannelByNumber looks up
            // 125. A fourth digit is still appended but doesn't refresh the view or the timer.
            numberKeyCount++;
            keyCodeAdd = numberBuffer.append(keyCode - KeyEvent.KEYCODE_0).toString();
            Logger.log(keyCodeAdd);
            // The view is hidden and cleared before being shown again, so each digit redraws the
            // whole number.
            if (numberKeyCount < 4) {
                if (numberKeyView.getVisibility() == View.VISIBLE) {
                    numberKeyView.setVisibility(View.GONE);
                    numberKeyView.setText("");
                }
                numberKeyView.setVisibility(View.VISIBLE);
                numberKeyView.setText("" + keyCodeAdd);
                mainHandler.removeMessages(MSG_PLAYER_NUMBER_KEY);
                mainHandler.sendEmptyMessageDelayed(MSG_PLAYER_NUMBER_KEY, 3000L);
            }
        }
        // Every key not returned above, digits included, also reaches the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Dispatch by key-up: ENTER opens the channel panel with the column collapsed, DEL turns
        // to the next page, MENU toggles the drawer, key code 237 turns to the previous page, DPAD
        // left/right arm keyReady, and DPAD centre opens the panel.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            if (keyCode != KeyEvent.KEYCODE_DEL) {
                if (keyCode != KeyEvent.KEYCODE_MENU) {
                    if (keyCode != 237) {
                        switch (keyCode) {
                            // A left/right key-up marks the key as released, so the next
                            // left/right key-down leaves keyTrackingFlag false.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                keyReady = true;
                                keyTrackingFlag = false;
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                keyReady = true;
                                keyTrackingFlag = false;
                                break;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                Logger.log("\u957f\u6309KEYCODE_DPAD_CENTER OK");
                                // Opens the panel on the playing channel. restoreChannelState
                                // first moves the browse cursor back to the saved group, page and
                                // row, then the list and column are rebuilt, the panel is shown at
                                // once and the hide timer starts. Focus is posted so it is
                                // requested after the new adapter is laid out.
                                if (!leftProgramLayout.isShown()) {
                                    restoreChannelState();
                                    setChannelAdapterPaged(channelList);
                                    refreshColumns();
                                    passwordEdit.setVisibility(View.GONE);
                                    passwordView.setVisibility(View.GONE);
                                    mainHandler.removeMessages(MSG_SHOW_CHANNEL);
                                    mainHandler.sendEmptyMessage(MSG_SHOW_CHANNEL);
                                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                                    mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                                    programListView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            programListView.requestFocus();
                                            programListView.setSelector(R.drawable.good_list_sel_bg);
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Key code 237 pages back only when tracking is armed, the channel list
                        // has focus and the column is hidden. It then arms tracking for the next
                        // press.
                        event.startTracking();
                        Logger.log("---------------left-----------------");
                        Logger.log(keyTrackingFlag);
                        if (leftProgramLayout.isShown()) {
                            if (keyTrackingFlag) {
                                Logger.log("programlistView:" + programListView.isFocused() + ",programlistView:"
                                        + programListView.isShown() + ",columnListView:" + columnListView.isShown());
                                if (programListView.isFocused() && programListView.isShown() && !columnListView.isShown()) {
                                    previousPage();
                                }
                            }
                            keyReady = false;
                            keyTrackingFlag = true;
                            return true;
                        }
                    }
                } else {
                    // MENU closes the panel, then toggles the drawer. Focus goes to the time row
                    // when the recharge row is hidden or for the vod build, since a hidden row
                    // can't take focus.
                    if (leftProgramLayout.isShown()) {
                        hideChannelView(leftProgramLayout);
                    }
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(rightDrawerView);
                    } else {
                        drawerLayout.openDrawer(rightDrawerView);
                        Logger.log("-------openDrawer--------");
                        if ("vod".equals(getResources().getString(R.string.appType))) {
                            timeView.requestFocus();
                        } else if (rechargeView.getVisibility() == View.GONE) {
                            timeView.requestFocus();
                        } else {
                            rechargeView.requestFocus();
                        }
                    }
                }
            } else {
                // DEL pages forward under the same conditions as key code 237 pages back.
                event.startTracking();
                Logger.log(keyTrackingFlag);
                if (leftProgramLayout.isShown()) {
                    if (keyTrackingFlag && programListView.isFocused() && programListView.isShown()
                            && !columnListView.isShown()) {
                        nextPage();
                    }
                    keyReady = false;
                    keyTrackingFlag = true;
                    return true;
                }
            }
        } else {
            Logger.log("\u957f\u6309KEYCODE_CENTER OK");
            // Same panel opening as DPAD centre, but the group column is collapsed first.
            if (!leftProgramLayout.isShown()) {
                restoreChannelState();
                setChannelAdapterPaged(channelList);
                refreshColumns();
                passwordEdit.setVisibility(View.GONE);
                passwordView.setVisibility(View.GONE);
                hideColumnPanel();
                mainHandler.removeMessages(MSG_SHOW_CHANNEL);
                mainHandler.sendEmptyMessage(MSG_SHOW_CHANNEL);
                mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                programListView.post(new Runnable() {
                    @Override
                    public void run() {
                        programListView.requestFocus();
                    }
                });
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Ends the analytics page, then pauses the player view so video stops while the activity is in
     * the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodLiveActivity");
        MobclickAgent.onPause(appContext);
        pausePlayer();
    }

    /**
     * Leaves a requested landscape orientation alone and releases any other fixed orientation.
     * Then it restarts analytics, the speed monitor that onStop stopped, and the player view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        MobclickAgent.onPageStart("GoodLiveActivity");
        MobclickAgent.onResume(appContext);
        startSpeedMonitor();
        playerView.onResume();
    }

    /**
     * Resumes only once something has played; a fresh start waits for the first group load to
     * begin playback.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (playUrl != null) {
            resumePlayback();
        }
    }

    /**
     * Drops every pending UI job so nothing fires while the activity isn't visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("-----onStop------");
        mainHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mainHandler.removeMessages(MSG_HIDE_SYSTEM);
        mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
        mainHandler.removeMessages(MSG_SHOW_CHANNEL);
        mainHandler.removeMessages(MSG_SHOW_SYSTEM);
        mainHandler.removeMessages(MSG_PLAYER_NUMBER_KEY);
        mainHandler.removeMessages(MSG_PLAY_CHANNEL);
        mainHandler.removeMessages(MSG_FETCH_PLAY_URL);
        mainHandler.removeMessages(MSG_SHOW_NOTICE);
        mainHandler.removeMessages(MSG_STOP_PLAYER);
        // Stops the speed loop; onResume starts it again with a fresh baseline.
        delayHandler.removeCallbacks(speedRunnable);
        delayHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("\u70b9\u51fb\u5c4f\u5e55");
        return super.onTouchEvent(event);
    }

    /**
     * Errors from the presenter are shown on screen only in debug builds; release builds ignore
     * them.
     */
    @Override
    public void showError(String msg) {
        if (TVApplication.isDebug) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(msg);
        }
    }

    /**
     * Shows the spinner only while the loading preference is off and the spinner is hidden, so
     * repeated buffering events don't restart the animation.
     */
    public void showLoading() {
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())
                && progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            centerSpeedView.setVisibility(View.VISIBLE);
            AnimationDrawable animation = this.loadingAnimation;
            if (animation != null) {
                animation.start();
            }
        }
    }

    /**
     * Rebuilds the group column with the browsed index highlighted. The column stays invisible
     * here; showColumnPanel makes it visible.
     */
    private void refreshColumns() {
        Logger.log(groudArraryPosition);
        columnListView.setVisibility(View.INVISIBLE);
        columnAdapter = new ChannelGroupTitleAdapter(channelGroups, groudArraryPosition);
        columnListView.setAdapter(columnAdapter);
        // The favourites marker has no row in the column, so focus goes to the favourites button
        // instead of a list row.
        if (groudArraryPosition == channelGroups.size()) {
            favKindView.requestFocus();
            favKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_fav_icon_focus, 0, 0, 0);
        } else {
            Logger.logDebug("-==---------=-=-=-=---=-=");
            listKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_chal_icon_focus, 0, 0, 0);
            columnListView.setSelection(groudArraryPosition);
        }
    }

    private void releasePlayer() {
        playerView.releasePlayer();
    }

    /**
     * Wraps from the last page back to the first: with pageCount 3, page 3 goes to 1 and page 2 to
     * 3.
     */
    private void nextPage() {
        int page = currentPage;
        if (page == pageCount) {
            currentPage = 1;
        } else {
            currentPage = page + 1;
        }
        setChannelAdapterPaged(channelList);
    }

    /**
     * Fills the drawer's contact text and reads the eco settings. The eco timer is only set up
     * when eco text is present.
     */
    private void showAboutUs() {
        AboutUs us = aboutUs;
        if (us != null) {
            contactUsView.setText(us.getContactUs());
            rightIconView.setImageResource(R.drawable.ic_launcher);
            Logger.log(aboutUs.getEcoTime() + ",\u8282\u80fd\u63d0\u793a\uff1a" + aboutUs.getEcoContext());
            if (aboutUs.getEcoContext() != null) {
                ecoText = aboutUs.getEcoContext();
                ecoTime = Integer.valueOf(aboutUs.getEcoTime());
            }
        }
    }

    /**
     * The callback is set before loadUser so that the result reaches onUserLoaded.
     */
    private void reloadUser() {
        UserManager manager = UserManager.getInstance();
        manager.setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserReady(UserBean bean) {
                GoodLiveActivity.this.onUserLoaded(bean);
            }
        });
        manager.loadUser();
    }

    /**
     * Moves the browse cursor to the saved channel of this appType and rebuilds channelList for
     * that group, falling back to safe defaults step by step.
     */
    private void restoreChannelState() {
        this.currentChannel = AppStorage.getInstance(TVApplication.getInstance()).getChannel(appType);
        Channel channel = this.currentChannel;
        // A saved channel supplies page, row, group index and ids, and the playing page and column
        // start equal to them. Without one, browsing starts at group 0.
        if (channel != null) {
            currentPage = channel.getPage().getPage();
            channelPosition = this.currentChannel.getPage().getPosition();
            savedPosition = channelPosition;
            groudArraryPosition = this.currentChannel.getPage().getColumnArraryId();
            groupId = this.currentChannel.getPage().getColumnid();
            groupId = this.currentChannel.getGroupId();
            comboId = this.currentChannel.getComboId();
            selectedCId = this.currentChannel.getCId();
            Logger.log("channelGroudId=" + groupId);
            playingColumn = groudArraryPosition;
            playingPage = currentPage;
        } else {
            groudArraryPosition = 0;
        }
        Logger.log("\u83b7\u5f97 page:" + currentPage + ",position:" + channelPosition + ",groudArraryPosition:"
                + groudArraryPosition);
        // The saved group id becomes the selected one before the groups are checked, so it is set
        // even when no groups are loaded yet.
        selectedGroupId = groupId;
        // Before any groups arrive only the cursor fields are set; channelList keeps its old
        // contents.
        if (channelGroups.size() == 0) {
            return;
        }
        Logger.log("groudArraryPosition=" + groudArraryPosition);
        channelList = new ArrayList<>();
        // The favourites marker loads the stored favourites. If that list is empty, the group
        // lookup below runs instead.
        if (groudArraryPosition == channelGroups.size()) {
            channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
        }
        if (channelList.isEmpty()) {
            // An index past the last group is reset to 0. For example, a marker of 5 with no
            // favourites and 5 groups becomes 0.
            if (groudArraryPosition >= channelGroups.size()) {
                groudArraryPosition = 0;
            }
            Logger.log("isPasswordBoolean=" + isPasswordBoolean);
            ChannelGroup group;
            // Without an accepted password, a group with a non-null password is swapped for group
            // 0, so a restart never opens inside a locked group.
            if (isPasswordBoolean) {
                group = channelGroups.get(groudArraryPosition);
            } else {
                group = channelGroups.get(groudArraryPosition);
                if (group == null) {
                    return;
                }
                Logger.log("password=" + group.getGroupPassword());
                if (group.getGroupPassword() != null) {
                    group = channelGroups.get(0);
                    Logger.log("channelGroud" + group.toString());
                }
            }
            if (group == null) {
                return;
            }
            Logger.log("channelGroud" + group.toString());
            // A group with a null list stands for favourites and is loaded from storage.
            if (group.getList() == null) {
                List<Channel> favoriteChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                if (!favoriteChannels.isEmpty()) {
                    channelList = favoriteChannels;
                } else {
                    channelList = new ArrayList<>();
                }
            } else {
                channelList = group.getList();
                if (channelList == null) {
                    return;
                }
                Logger.log("\u5168\u65b0\u7684" + channelList);
                // A saved row beyond the end of the group's list is reset to row 0.
                if (channelPosition >= channelList.size()) {
                    channelPosition = 0;
                }
                // With no saved channel, the group's first channel becomes current so that
                // showGroup has something to play.
                if (this.currentChannel == null && !channelList.isEmpty()) {
                    this.currentChannel = channelList.get(0);
                    groupId = this.currentChannel.getGroupId();
                    comboId = this.currentChannel.getComboId();
                    selectedCId = this.currentChannel.getCId();
                    selectedGroupId = this.currentChannel.getGroupId();
                }
                Logger.log("groudArraryPosition:" + groudArraryPosition + "," + channelList);
            }
            // The title follows the group index now in use, which may differ from the saved one
            // after the fallbacks above.
            int position = groudArraryPosition;
            if (position == 0) {
                channelListTitle.setText(TVApplication.getAppResources().getString(R.string.all_channel));
            } else {
                channelListTitle.setText(channelGroups.get(position).getGroupName());
            }
        }
    }

    /**
     * Collapses the group column and slides the channel list back by the column's width.
     */
    private void hideColumnPanel() {
        // Cleared first so that selection events caused by the focus moves below are ignored by
        // the group listener.
        columnShown = false;
        AnimationUtils2 anim = new AnimationUtils2();
        anim.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                columnListView.setVisibility(View.INVISIBLE);
            }
        });
        anim.fadeOut(columnListView);
        // The column's width is read before it becomes invisible, so the slide distance matches
        // what the column took up. The classify strip shrinks to w120 and the button labels are
        // cleared, leaving icons only.
        anim.slideInFromLeft(programViewLayout, columnListView.getWidth());
        setClassifyWidth((int) getResources().getDimension(R.dimen.w120));
        tipsKindView.setText("");
        favKindView.setText("");
        listKindView.setText("");
        columnListView.setFocusable(false);
        columnListView.setFocusableInTouchMode(false);
        programListView.setFocusable(true);
        programListView.setFocusableInTouchMode(true);
        programListView.requestFocus();
    }

    /**
     * Fades out the guide pane and sets the panel width back to the visible parts: column plus
     * list when the column is shown, otherwise the list alone.
     */
    private void hideRightPanel() {
        AnimationUtils2 anim = new AnimationUtils2();
        anim.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                premonitoryListView.setVisibility(View.GONE);
            }
        });
        anim.fadeOut(premonitoryListView);
        anim.slideOutToRight(premonitoryListView, columnListView.getWidth() * -1);
        // The width is set at once while the pane fades, and the pane becomes GONE when its
        // animation ends.
        if (columnListView.isShown()) {
            setColumnViewWidth(columnListView.getWidth() + programViewLayout.getWidth(), 0);
        } else {
            setColumnViewWidth(programViewLayout.getWidth(), 0);
        }
    }

    /**
     * Wires every listener. It must run after findViews, and it is called once from onCreate.
     */
    private void bindListeners() {
        programListView.setOnItemSelectedListener(this);
        programListView.setOnItemClickListener(this);
        programListView.setOnItemLongClickListener(this);
        programListView.setOnScrollListener(programScrollListener);
        leftProgramLayout.setOnClickListener(this);
        leftArrowView.setOnClickListener(this);
        rightArrowView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        speedSettingView.setOnClickListener(this);
        loadView.setOnClickListener(this);
        screenView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        // The audio-track and logo rows use their own handlers instead of onClick.
        trackButtonView.setOnClickListener(view -> switchAudioTrack());
        logoView.setOnClickListener(view -> toggleLogo());
        rechargeView.setFocusable(true);
        timeView.setFocusable(true);
        speedSettingView.setFocusable(true);
        loadView.setFocusable(true);
        screenView.setFocusable(true);
        feedbackView.setFocusable(true);
        trackButtonView.setFocusable(true);
        logoView.setFocusable(true);
        initPlayerListener();
        // A tap on the video opens the panel like DPAD centre, and the posted step reselects
        // savedPosition once the new adapter is laid out.
        findViewById(R.id.fl_live_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leftProgramLayout.isShown()) {
                    restoreChannelState();
                    setChannelAdapterPaged(channelList);
                    refreshColumns();
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    hideColumnPanel();
                    mainHandler.removeMessages(MSG_SHOW_CHANNEL);
                    mainHandler.sendEmptyMessage(MSG_SHOW_CHANNEL);
                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                    mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                            programListView.setFocusable(true);
                            programListView.setFocusableInTouchMode(true);
                            programListView.setSelector(R.drawable.good_list_sel_bg);
                            programListView.setSelection(savedPosition);
                        }
                    });
                }
            }
        });
        columnListView.setOnItemClickListener(columnItemClickListener);
        columnListView.setOnItemSelectedListener(columnItemSelectedListener);
        columnListView.setOnScrollListener(columnScrollListener);
        // The left strip forms a vertical focus ring: list button, group rows, about button,
        // favourites button, and back to the list button. Each OnKeyListener acts on key-down and
        // returns false, so the views' default handling still runs.
        tipsKindView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                // DOWN from the about button goes to favourites; UP goes to the last group row.
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        favKindView.requestFocus();
                        mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                        mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                    }
                } else {
                    listKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_chal_icon_focus, 0, 0, 0);
                    // Two posts keep their order: focus is taken first, then the last row is
                    // selected once the column can hold focus.
                    columnListView.post(new Runnable() {
                        @Override
                        public void run() {
                            columnListView.setSelector(R.drawable.good_list_sel_bg);
                            columnListView.setFocusableInTouchMode(true);
                            columnListView.setFocusable(true);
                            columnListView.requestFocus();
                        }
                    });
                    columnListView.post(new Runnable() {
                        @Override
                        public void run() {
                            columnListView.setSelection(columnListView.getCount() - 1);
                        }
                    });
                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                    mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                }
                return false;
            }
        });
        // While the about button has focus its text replaces the channel list and title; losing
        // focus brings the title back.
        tipsKindView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tipsKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_tips_icon_focus, 0, 0, 0);
                    favKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_fav_icon_nofocus, 0, 0, 0);
                    programListView.setVisibility(View.GONE);
                    channelListTitle.setVisibility(View.GONE);
                    tipsView.setVisibility(View.VISIBLE);
                    emptyHintView.setVisibility(View.GONE);
                } else {
                    tipsKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_tips_icon_nofocus, 0, 0, 0);
                    channelListTitle.setVisibility(View.VISIBLE);
                    tipsView.setVisibility(View.GONE);
                }
            }
        });
        // From the list button, RIGHT enters the channel list, DOWN enters the group column at row
        // 0, and UP wraps round to the favourites button.
        listKindView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            listKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_chal_icon_focus, 0, 0, 0);
                            programListView.setFocusable(true);
                            programListView.setFocusableInTouchMode(true);
                            programListView.requestFocus();
                            columnListView.setSelector(R.drawable.good_list_sel_nofocus_bg);
                            programListView.setSelector(R.drawable.good_list_sel_bg);
                        }
                    } else {
                        listKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_chal_icon_focus, 0, 0, 0);
                        columnListView.setFocusable(true);
                        columnListView.setFocusableInTouchMode(true);
                        columnListView.requestFocus();
                        columnListView.post(new Runnable() {
                            @Override
                            public void run() {
                                columnListView.setSelector(R.drawable.good_list_sel_bg);
                                columnListView.setSelection(0);
                            }
                        });
                        mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                        mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                    }
                } else {
                    favKindView.requestFocus();
                    listKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_chal_icon_nofocus, 0, 0, 0);
                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                    mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                }
                return false;
            }
        });
        // Focusing the list button switches to group 0 (all channels) unless it is already
        // browsed, and re-arms the password prompt.
        listKindView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_chal_icon_focus, 0, 0, 0);
                    favKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_fav_icon_nofocus, 0, 0, 0);
                    channelListTitle.setText(TVApplication.getAppResources().getString(R.string.all_channel));
                    // A group 0 with a null list leaves channelList as it was.
                    if (groudArraryPosition != 0) {
                        groudArraryPosition = 0;
                        ChannelGroup group = channelGroups.get(groudArraryPosition);
                        if (group != null && group.getList() != null) {
                            isFavoriteList = false;
                            channelListTitle.setText(TVApplication.getAppResources().getString(R.string.all_channel));
                            channelList = group.getList();
                            isPasswordBoolean = false;
                            askPassword = true;
                            passwordEdit.setVisibility(View.GONE);
                            passwordView.setVisibility(View.GONE);
                            programListView.setVisibility(View.VISIBLE);
                            channelList = group.getList();
                            setChannelAdapterPaged(channelList);
                            passwordEdit.setFocusable(false);
                        }
                    }
                }
            }
        });
        // From the favourites button, RIGHT enters the list when channelList is non-null, DOWN
        // wraps to the list button, and UP goes to the about button.
        favKindView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && channelList != null) {
                            favKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_fav_icon_focus, 0, 0, 0);
                            programListView.setSelector(R.drawable.good_list_sel_bg);
                            programListView.setFocusable(true);
                            programListView.setFocusableInTouchMode(true);
                            programListView.requestFocus();
                        }
                    } else {
                        listKindView.requestFocus();
                        mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                        mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                    }
                } else {
                    tipsKindView.requestFocus();
                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                    mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                }
                return false;
            }
        });
        // Focusing the favourites button switches to the favourites view and sets the index to the
        // marker, so reopening the panel comes back here.
        favKindView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Logger.logDebug("-=----=-==-----:" + channelGroups.size());
                    columnListView.setSelector(R.drawable.good_list_sel_nofocus_bg);
                    // channelGroups.size() is the marker value that refreshColumns and
                    // showColumnPanel look for.
                    groudArraryPosition = channelGroups.size();
                    favKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_fav_icon_focus, 0, 0, 0);
                    channelListTitle.setText(getResources().getString(R.string.collect_emu));
                    isPasswordBoolean = false;
                    isFavoriteList = true;
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    programListView.setVisibility(View.VISIBLE);
                    List<Channel> favoriteChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                    if (!favoriteChannels.isEmpty()) {
                        Logger.log("\u6536\u85cf:" + favoriteChannels.size());
                        channelList = favoriteChannels;
                        setChannelAdapterPaged(channelList);
                    } else {
                        channelList = new ArrayList<>();
                        setChannelAdapterPaged(channelList);
                        emptyHintView.setVisibility(View.GONE);
                    }
                } else {
                    Logger.logDebug("-=----=-==-----:" + channelGroups.size());
                }
            }
        });
        // Moves focus out of the group column at its edges; inside the column the ListView moves
        // the cursor itself.
        columnListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                // RIGHT enters the channel list at row 0, or enters the password box when the list
                // is hidden behind it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (programListView.isShown()) {
                        keyTrackingFlag = false;
                        programListView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skipped when the list is empty, so focus isn't moved onto a list
                                // with no rows.
                                if (channelAdapter.getCount() != 0) {
                                    columnListView.setSelector(R.drawable.good_list_sel_nofocus_bg);
                                    programListView.setSelector(R.drawable.good_list_sel_bg);
                                    programListView.setFocusable(true);
                                    programListView.setFocusableInTouchMode(true);
                                    programListView.requestFocus();
                                    programListView.setSelection(0);
                                    savedPosition = 0;
                                    columnListView.setFocusable(false);
                                    columnListView.setFocusableInTouchMode(false);
                                }
                            }
                        });
                    } else {
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.setFocusable(true);
                        passwordEdit.requestFocus();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP on group 0 leaves the column for the list button.
                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                    mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                    Logger.logDebug("----------:" + (groudArraryPosition == 0));
                    Logger.logDebug("----------:" + groudArraryPosition);
                    if (groudArraryPosition == 0) {
                        columnListView.setSelector(R.drawable.good_list_sel_nofocus_bg);
                        listKindView.requestFocus();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                    mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                    // DOWN on the last group leaves the column for the about button.
                    if (groudArraryPosition >= channelGroups.size() - 1) {
                        columnListView.setSelector(R.drawable.good_list_sel_nofocus_bg);
                        tipsKindView.requestFocus();
                        listKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_chal_icon_nofocus, 0, 0, 0);
                    }
                }
                return false;
            }
        });
        programListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.log("\u662f\u5426\u6709\u7126\u70b9\uff1a" + hasFocus);
            }
        });
        // Moves between the panes and turns pages at the edges of the channel list.
        programListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // LEFT closes the guide pane if it is open, otherwise opens the group column.
                    // Focus moves only when the column is showing, and the move is posted so it
                    // happens after the column is laid out.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (premonitoryListView.isShown()) {
                            hideRightPanel();
                        } else if (!columnListView.isShown()) {
                            showColumnPanel();
                        }
                        // columnShown is true right after showColumnPanel, so the first LEFT both
                        // opens the column and moves focus into it.
                        if (columnShown) {
                            columnListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (groudArraryPosition == channelGroups.size()) {
                                        favKindView.requestFocus();
                                    } else {
                                        columnListView.setFocusable(true);
                                        columnListView.setFocusableInTouchMode(true);
                                        columnListView.requestFocus();
                                        programListView.setSelector(R.drawable.good_list_sel_nofocus_bg);
                                        columnListView.setSelector(R.drawable.good_list_sel_bg);
                                        Logger.log(channelGroudName);
                                        // Jumps to the favourites position only when
                                        // channelGroudName equals the collect string.
                                        if (getResources().getString(R.string.collect).equals(channelGroudName)) {
                                            Logger.log(channelGroudName);
                                            columnListView.setSelection(channelGroups.size());
                                        }
                                        programListView.setFocusable(false);
                                        programListView.setFocusableInTouchMode(false);
                                    }
                                }
                            });
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // RIGHT closes the group column if it is open, otherwise opens the guide
                        // pane with a fresh time request.
                        if (columnListView.isShown()) {
                            hideColumnPanel();
                        } else if (!premonitoryListView.isShown()) {
                            initTimeListener();
                            showRightPanel();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.log("programViewPosition=" + programPosition);
                        // UP on row 0 turns to the previous page and selects row 7, its last row.
                        if (programPosition == 0) {
                            savedPosition = 7;
                            previousPage();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.log("programViewPosition=" + programPosition);
                        // DOWN on the last row turns to the next page at row 0. The last row is
                        // lastPageSize - 1 once a size has been reported, and row 7 before that.
                        if (lastPageSize > 0) {
                            if (programPosition == lastPageSize - 1) {
                                savedPosition = 0;
                                nextPage();
                            }
                        } else if (programPosition == 7) {
                            savedPosition = 0;
                            nextPage();
                            Logger.log("\u4e0b\u4e00\u9875");
                        }
                    }
                }
                // Every key event on the list, down or up, restarts the 10 s hide timer. Returning
                // false lets the ListView move its cursor as usual.
                mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
                mainHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_COLUMN, DURATION_AUTO_HIDE);
                return false;
            }
        });
    }

    /**
     * Sets up data access and fills the static parts of the screen. applyUserBean comes last
     * because it starts the package and group requests.
     */
    private void initPresenter() {
        // The presenter object isn't kept here; the activity gets it back through setPresenter and
        // uses it as dataPresenter.
        new LivePresenter(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        initTimeListener();
        showAboutUs();
        // Only the live build handles push messages and starts an update download, and the
        // download only starts when the installApp extra was given.
        if ("live".equals(getResources().getString(R.string.appType))) {
            applyPushBean(pushBean);
            String appName = installAppName;
            if (appName != null) {
                new UpdateThread(appName).start();
            }
        }
        loadVersionInfo();
        applyUserBean(userBean);
    }

    /**
     * The stored logo flag picks both the label and the background; true means logos are off.
     */
    private void updateLogoStatus() {
        boolean logoClose = AppStorage.isChannelLogoClose();
        logoStatusView.setText(getResources().getString(logoClose ? R.string.eco_mode_close : R.string.eco_mode_open));
        logoStatusView.setBackgroundResource(logoClose ? R.drawable.ic_off_right : R.drawable.ic_on_right);
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    private void initBroadcast() {
        liveController = new RefreshBroadcastManager(this);
        liveController.register();
    }

    /**
     * Looks up every view and sets their start state. The launcher overlay stays visible until
     * showGroup has a channel to play.
     */
    private void findViews() {
        kindArrowView = (ImageView) findViewById(R.id.kind_arrow_v);
        leftProgramLayout = (LinearLayout) findViewById(R.id.ll_left_program);
        columnViewLayout = (FrameLayout) findViewById(R.id.fl_column_view);
        columnListView = (ListView) findViewById(R.id.lv_column);
        programViewLayout = (LinearLayout) findViewById(R.id.ll_program_view);
        programListView = (ListView) findViewById(R.id.lv_program);
        premonitoryListView = (ListView) findViewById(R.id.lv_premonitory);
        tipsKindView = (TextView) findViewById(R.id.tips_kind_v);
        favKindView = (TextView) findViewById(R.id.fav_kind_v);
        listKindView = (TextView) findViewById(R.id.list_kind_v);
        channelListTitle = (TextView) findViewById(R.id.chal_list_title_v);
        leftClassifyLayout = (LinearLayout) findViewById(R.id.ll_left_classify);
        tipsView = (TextView) findViewById(R.id.tips_v);
        channelView = findViewById(R.id.rl_channel_view);
        leftArrowView = (TextView) findViewById(R.id.ib_left_arrow);
        rightArrowView = (TextView) findViewById(R.id.ib_right_arrow);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        errorView = (TextView) findViewById(R.id.tv_error);
        upMessageView = (MarqueeText) findViewById(R.id.tv_upmessage);
        progressView = (ImageView) findViewById(R.id.iv_progress);
        progressView.setVisibility(View.GONE);
        // The image's drawable must be an AnimationDrawable, otherwise this cast fails.
        // showLoading and hideLoading start and stop it.
        loadingAnimation = (AnimationDrawable) progressView.getDrawable();
        channelNameView = (MarqueeText) findViewById(R.id.tv_channel_name);
        speedView = (TextView) findViewById(R.id.tv_kb);
        topSpeedView = (TextView) findViewById(R.id.tv_top_kb);
        channelNumberView = (TextView) findViewById(R.id.tv_channel_number_now);
        channelNowView = (TextView) findViewById(R.id.tv_channel_now);
        channelParadeView = (TextView) findViewById(R.id.tv_channel_parade);
        dateTimeView = (TextView) findViewById(R.id.tv_datatime);
        numberKeyView = (TextView) findViewById(R.id.tv_number_key);
        liveErrorLayout = (RelativeLayout) findViewById(R.id.rl_live_error_view);
        liveErrorLayout.setVisibility(View.GONE);
        centerSpeedView = (TextView) findViewById(R.id.tv_center_kb);
        launcherView = (RelativeLayout) findViewById(R.id.rl_launcher_view);
        // Covers the player while the first groups load; its text depends on the build type from
        // resources.
        launcherView.setVisibility(View.VISIBLE);
        launcherBgView = (ImageView) findViewById(R.id.iv_launcher_bg);
        launcherBgView.setVisibility(View.GONE);
        launcherNameView = (TextView) findViewById(R.id.tv_launcher_name);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordView = findViewById(R.id.view_password);
        downloadProgressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        downloadTextView = (TextView) findViewById(R.id.tv_text);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        menuView = (TextView) findViewById(R.id.tv_menu_vs);
        RelativeLayout liveView = (RelativeLayout) findViewById(R.id.rl_live_view);
        decodeHintView = (TextView) findViewById(R.id.decode_hint);
        decodeHintView.setVisibility(View.GONE);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawerView = (RelativeLayout) findViewById(R.id.right_drawer);
        usernameView = (TextView) findViewById(R.id.tv_username_text);
        dayTextView = (TextView) findViewById(R.id.tv_day_text);
        versionView = (TextView) drawerLayout.findViewById(R.id.tv_version_right1);
        macView = (TextView) drawerLayout.findViewById(R.id.tv_mac_right1);
        contactUsView = (TextView) drawerLayout.findViewById(R.id.tv_contact_us1);
        timeStatusView = (TextView) drawerLayout.findViewById(R.id.tv_time_status1);
        speedStatusView = (TextView) drawerLayout.findViewById(R.id.tv_kb_status1);
        loadStatusView = (TextView) drawerLayout.findViewById(R.id.tv_load_status1);
        trackView = (TextView) findViewById(R.id.tv_track1);
        logoStatusView = (TextView) findViewById(R.id.tv_logo_status1);
        rightIconView = (ImageView) findViewById(R.id.iv_right_icon);
        TextView comboView = (TextView) findViewById(R.id.tv_combo);
        TextView customStatusView = (TextView) findViewById(R.id.tv_custom_status1);
        screenStatusView = (TextView) findViewById(R.id.tv_screen_status1);
        TextView favoriteStatusView = (TextView) findViewById(R.id.tv_favorite_status1);
        rechargeView = findViewById(R.id.ll_recharged1);
        timeView = findViewById(R.id.ll_time_view1);
        speedSettingView = findViewById(R.id.ll_kb_view1);
        loadView = findViewById(R.id.ll_load_view1);
        customView = findViewById(R.id.ll_custom_view1);
        screenView = findViewById(R.id.ll_screen_view1);
        favoriteView = findViewById(R.id.ll_favorite_view1);
        feedbackView = findViewById(R.id.ll_feedback1);
        trackButtonView = findViewById(R.id.ll_track1);
        logoView = findViewById(R.id.ll_logo_view1);
        // These drawer rows are hidden from the start, and clicks on the recharge row still reach
        // onClick if it is made visible.
        rechargeView.setVisibility(View.GONE);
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
        TextView decodeTitleView = (TextView) findViewById(R.id.tv_decode_title);
        TextView timeTitleView = (TextView) findViewById(R.id.tv_time_title);
        TextView speedTitleView = (TextView) findViewById(R.id.tv_kb_title);
        TextView loadTitleView = (TextView) findViewById(R.id.tv_load_title);
        playerView = (PlayerExoView) findViewById(R.id.videoView);
        AboutUs us = aboutUs;
        if (us != null) {
            tipsView.setText(us.getAboutUs());
        }
        initEmptyView();
        // Screen size in pixels is read once here.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.log("width:" + screenWidth + ",height:" + screenHeight);
        initStatus();
        initSettingViews();
        initTrackView();
    }

    /**
     * The player reports state changes to handlePlayerState and retries the same source on error.
     */
    private void initPlayerListener() {
        playerView.setPlayerListener(new PlayerExoView.PlayerListener() {
            @Override
            public void onPlaybackState(int playerState) {
                handlePlayerState(playerState);
            }

            @Override
            public void onPlayerError2() {
                // On error, a type-1 source replays filmId directly; anything else goes through
                // the whole channel switch path again.
                if (playerType == 1) {
                    playStream(filmId);
                    return;
                }
                playChannel(currentChannel);
            }
        });
    }

    /**
     * Applies the stored on/off preferences to the drawer labels and overlays when the screen is
     * created. A stored true means the feature is closed.
     */
    private void initSettingViews() {
        if (helperSharedPreferences.readBoolean("time_show", TVApplication.getInstance())) {
            timeStatusView.setText(getResources().getString(R.string.eco_mode_close));
            timeStatusView.setBackgroundResource(R.drawable.ic_off_right);
            dateTimeView.setVisibility(View.GONE);
        } else {
            timeStatusView.setText(getResources().getString(R.string.eco_mode_open));
            timeStatusView.setBackgroundResource(R.drawable.ic_on_right);
            dateTimeView.setVisibility(View.VISIBLE);
        }
        if (helperSharedPreferences.readBoolean("speed_open_close", TVApplication.getInstance())) {
            speedStatusView.setText(getResources().getString(R.string.eco_mode_close));
            speedStatusView.setBackgroundResource(R.drawable.ic_off_right);
            topSpeedView.setVisibility(View.GONE);
        } else {
            speedStatusView.setText(getResources().getString(R.string.eco_mode_open));
            speedStatusView.setBackgroundResource(R.drawable.ic_on_right);
            topSpeedView.setVisibility(View.VISIBLE);
        }
        if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
            loadStatusView.setText(getResources().getString(R.string.eco_mode_close));
            loadStatusView.setBackgroundResource(R.drawable.ic_off_right);
        } else {
            loadStatusView.setText(getResources().getString(R.string.eco_mode_open));
            loadStatusView.setBackgroundResource(R.drawable.ic_on_right);
        }
        updateScreenMode();
        updateLogoStatus();
    }

    /**
     * Steps to the next channel across groups with ChannelPager3. The pager reports page, row and
     * group through the callbacks before onChannelSelected, so those fields are already up to date
     * when the channel is saved.
     */
    private void nextChannel() {
        Logger.log("\u4e0b\u4e00\u4e2a\u53f0");
        stopPlayback();
        // A new pager is built for each step, so no paging state is kept between presses.
        ChannelPager3 pager = new ChannelPager3();
        pager.setListener(new ChannelPager3.PageListener() {
            @Override
            public void onPageChanged(int page) {
                currentPage = page;
            }

            @Override
            public void onPositionChanged(int position) {
                channelPosition = position;
            }

            @Override
            public void onColumnChanged(int column) {
                groudArraryPosition = column;
            }

            @Override
            public void onChannelSelected(Channel channel) {
                playingColumn = groudArraryPosition;
                playingPage = currentPage;
                Page page = new Page();
                page.setPage(currentPage);
                page.setPosition(channelPosition);
                page.setColumnArraryId(groudArraryPosition);
                channel.setPage(page);
                setCurrentChannel(channel);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showBottomBar(bottomLayout);
                // The language resource picks the name: the simplified name (or the plain name if
                // it is null) for "chinese", the TW name for "Fanti", and the EN name otherwise.
                if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
                    channelNameView.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
                    channelNameView.setText(channel.getNameTW());
                } else {
                    channelNameView.setText(channel.getNameEN());
                }
                // Pads to three digits: 7 becomes "007", 42 becomes "042", and 128 stays "128".
                int channelNumber = channel.getChannelNumber();
                String numberText;
                if (channelNumber < 10) {
                    numberText = "00" + channelNumber;
                } else if (channelNumber >= 10 && channelNumber < 100) {
                    numberText = "0" + channelNumber;
                } else {
                    numberText = "" + channelNumber;
                }
                channelNumberView.setText("" + numberText);
                // Playback is posted instead of called directly, so a key handler can remove it
                // with removeMessages(MSG_PLAY_CHANNEL) when another press follows.
                Message msg = new Message();
                msg.what = MSG_PLAY_CHANNEL;
                msg.obj = channel;
                mainHandler.sendMessage(msg);
            }
        });
        pager.playNextChannel(channelGroups, appType);
    }

    /**
     * Runs 3 s after the last digit and looks for the typed number across the groups.
     */
    private void switchChannelByNumber() {
        // With an empty channel list the digits are discarded and nothing is searched.
        if (channelList.size() == 0) {
            numberBuffer = new StringBuffer();
            numberKeyCount = 0;
            return;
        }
        String tvNumber = channelNumberView.getText().toString();
        final boolean[] found = {false};
        Logger.log("tvNumber=" + tvNumber + ",keyCodeAdd=" + keyCodeAdd);
        // The comparison is against the padded text, so typing 7 while "007" is shown still
        // searches; only typing "007" counts as the current channel.
        if (!keyCodeAdd.equals(tvNumber)) {
            ChannelPager3 pager = new ChannelPager3(keyCodeAdd);
            pager.setListener(new ChannelPager3.PageListener() {
                @Override
                public void onPageChanged(int page) {
                    currentPage = page;
                }

                @Override
                public void onPositionChanged(int position) {
                    // Position -1 from the pager means no channel has that number; the typed
                    // number is cleared and a hint is shown.
                    if (position == -1) {
                        numberKeyView.setText("");
                        numberKeyView.setVisibility(View.GONE);
                        showMessage(getResources().getString(R.string.no_channel), 0);
                    } else {
                        channelPosition = position;
                    }
                }

                @Override
                public void onColumnChanged(int column) {
                    groudArraryPosition = column;
                }

                @Override
                public void onChannelSelected(Channel channel) {
                    // The found channel is saved with its Page before playback, so a restart
                    // returns to it.
                    currentChannel = channel;
                    Logger.log("cid----------" + groudArraryPosition);
                    Logger.log("page----------" + currentPage);
                    Logger.log("pos----------" + channelPosition);
                    found[0] = true;
                    playingPage = currentPage;
                    playingColumn = groudArraryPosition;
                    Page page = new Page();
                    page.setPage(currentPage);
                    page.setPosition(channelPosition);
                    page.setColumnArraryId(groudArraryPosition);
                    currentChannel.setPage(page);
                    AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);
                    Logger.log("channel=" + currentChannel.toString());
                    stopPlayback();
                    initPlayerInfo(currentChannel);
                    animateHide(numberKeyView, R.anim.main_anim_translate);
                    setCurrentChannel(currentChannel);
                    if (found[0]) {
                        Logger.log("channel=" + currentChannel.toString());
                    }
                }
            });
            pager.locateChannelInGroups(channelGroups);
        } else {
            numberKeyView.setText("");
            numberKeyView.setVisibility(View.GONE);
            showMessage(getResources().getString(R.string.now_channel), 0);
        }
        // The buffer and count are reset on every path, so the next digit starts a new number.
        numberBuffer = new StringBuffer();
        numberKeyCount = 0;
    }

    private void pausePlayer() {
        playerView.onPause();
    }

    /**
     * Mirror of nextChannel that steps backwards through the groups.
     */
    private void previousChannel() {
        Logger.log("\u52a0\u4e00\u4e2a\u53f0");
        stopPlayback();
        ChannelPager3 pager = new ChannelPager3();
        pager.setListener(new ChannelPager3.PageListener() {
            @Override
            public void onPageChanged(int page) {
                currentPage = page;
            }

            @Override
            public void onPositionChanged(int position) {
                channelPosition = position;
            }

            @Override
            public void onColumnChanged(int column) {
                groudArraryPosition = column;
            }

            @Override
            public void onChannelSelected(Channel channel) {
                playingColumn = groudArraryPosition;
                playingPage = currentPage;
                Page page = new Page();
                page.setPage(currentPage);
                page.setPosition(channelPosition);
                page.setColumnArraryId(groudArraryPosition);
                channel.setPage(page);
                setCurrentChannel(channel);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showBottomBar(bottomLayout);
                if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
                    channelNameView.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
                    channelNameView.setText(channel.getNameTW());
                } else {
                    channelNameView.setText(channel.getNameEN());
                }
                int channelNumber = channel.getChannelNumber();
                String numberText;
                if (channelNumber < 10) {
                    numberText = "00" + channelNumber;
                } else if (channelNumber >= 10 && channelNumber < 100) {
                    numberText = "0" + channelNumber;
                } else {
                    numberText = "" + channelNumber;
                }
                channelNumberView.setText("" + numberText);
                Message msg = new Message();
                msg.what = MSG_PLAY_CHANNEL;
                msg.obj = channel;
                mainHandler.sendMessage(msg);
            }
        });
        pager.playPreviousChannel(channelGroups, appType);
    }

    private void loadChannelGroups() {
        // Runs on the worker thread started by onBroadcastReceived; the group, list and adapter
        // updates are sent to the UI thread. A null group list leaves the current groups in place.
        final GroudBean groudBean = dataPresenter.getGroup();
        if (groudBean.getChannelGroudList() == null) {
            return;
        }
        Logger.log("conchGroup.getChannelGroupArrayList()=" + groudBean.getChannelGroudList().size());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The groups are swapped on the UI thread, so restoreChannelState and the adapters
                // read one consistent list.
                channelGroups = groudBean.getChannelGroudList();
                restoreChannelState();
                Logger.log("channelList=" + channelList.size());
                setChannelAdapterPaged(channelList);
                if (channelAdapter != null) {
                    channelAdapter.notifyDataSetChanged();
                    ((TextView) findViewById(R.id.tv_refresh_view)).setText("\u3002\u3002\u3002");
                    // The refresh marker stays visible for 10 s, until MSG_REFRESH_USER hides it.
                    findViewById(R.id.tv_refresh_view).setVisibility(View.VISIBLE);
                    mainHandler.sendEmptyMessageDelayed(MSG_REFRESH_USER, 10000L);
                }
            }
        });
    }

    /**
     * Saves the playing channel with its page, row, group index and group id, so
     * restoreChannelState can reopen it on the next start.
     */
    private void saveChannelState() {
        Page page = new Page();
        page.setPage(playingPage);
        page.setNumber(pageSize);
        page.setPosition(channelPosition);
        page.setColumnArraryId(playingColumn);
        Logger.log("channelGroudidReuse=" + selectedGroupId);
        page.setColumnid(selectedGroupId);
        Logger.log("\u4fdd\u5b58 page:" + currentPage + ",position:" + channelPosition + ",groudArraryPosition:"
                + groudArraryPosition);
        // Only channels with a null password are saved and written to channelID, so a locked
        // channel is never restored at start-up.
        if (getCurrentChannel() != null) {
            if (getCurrentChannel().getChannelPassword() == null) {
                Logger.log("groudArraryPosition=" + groudArraryPosition);
                helperSharedPreferences.putInt("channelID", Integer.valueOf(getCurrentChannel().getChannelNumber()),
                        TVApplication.getInstance());
                Logger.log("channelID=" + getCurrentChannel().getChannelNumber());
                Logger.log("\u4fdd\u5b58" + getCurrentChannel().toString());
                getCurrentChannel().setPage(page);
                AppStorage.getInstance(TVApplication.getInstance()).saveChannel(appType, getCurrentChannel());
            }
        } else {
            Logger.log("getmChannel \u4e3anull");
        }
    }

    /**
     * Decoder index 1, the second choice in the decode dialog, hides the audio-track row.
     */
    private void initTrackView() {
        if (AppStorage.getDecodeHs() == 1) {
            trackButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * The inflated view is added to the list's parent and registered as its empty view, so it
     * shows whenever the adapter has no rows.
     */
    private void initEmptyView() {
        View view = View.inflate(this, R.layout.live_empty_view, null);
        ((ViewGroup) programListView.getParent()).addView(view);
        programListView.setEmptyView(view);
        emptyHintView = (TextView) view.findViewById(R.id.tv_hint);
    }

    /**
     * Flips the stored logo flag and refreshes the drawer label.
     */
    private void toggleLogo() {
        if (AppStorage.isChannelLogoClose()) {
            AppStorage.setChannelLogoClose(false);
        } else {
            AppStorage.setChannelLogoClose(true);
        }
        updateLogoStatus();
    }

    /**
     * Steps the resize mode stored in AppStorage, shows its name and applies it. For example, 2
     * becomes 3 and 4 wraps to 0.
     */
    private void switchScreenMode() {
        screenType = AppStorage.getScreenType();
        int type = screenType;
        // The stored value is read each time, so changes made elsewhere are taken into account.
        if (type >= 4) {
            if (type == 4) {
                screenType = 0;
            }
        } else {
            screenType++;
        }
        AppStorage.setScreenType(screenType);
        ToastUtils.showToast(HsPlayerControlView.screenTypeNames[screenType]);
        updateScreenMode();
    }

    private void loadEpgList() {
        if (this.epgList != null) {
            int start = 0;
            int end = this.epgList.size();
            // Keeps a window around the programme airing at currentTime. start is i - 4, clamped
            // to 0; end is i + 5, clamped to size; subList's end is exclusive. With 20 entries
            // and the current one at 10, entries 6 to 14 are kept. If several entries match, the
            // last one wins. If none matches, the whole list is kept.
            for (int i = 0; i < this.epgList.size(); i++) {
                EpgDataBean bean = this.epgList.get(i);
                try {
                    if (TimeUtils.isInTimeRange(bean.getStartTime(), bean.getEndTime(), currentTime)) {
                        start = i - 4;
                        if (start <= 0) {
                            start = 0;
                        }
                        end = i + 5;
                        if (end > this.epgList.size()) {
                            end = this.epgList.size();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Logger.log(start + "," + end);
            // epgList itself is kept whole; only the window goes to the adapter.
            List<EpgDataBean> window = this.epgList.subList(start, end);
            Logger.logDebug("-===----===----=:" + currentTime);
            premonitoryListView.setAdapter(new EpgListAdapter(window, null, currentTime));
        } else {
            // With no guide loaded the pane gets an empty adapter, so no entries from an earlier
            // channel are left in it.
            premonitoryListView.setAdapter(new EpgListAdapter(new ArrayList<>(), null, currentTime));
        }
    }

    /**
     * Opens the group column beside the channel list and gives it focus.
     */
    private void showColumnPanel() {
        // Set first so the group selection listener reacts to the cursor moves that follow.
        columnShown = true;
        columnListView.setVisibility(View.VISIBLE);
        programViewLayout.setVisibility(View.VISIBLE);
        AnimationUtils2 anim = new AnimationUtils2();
        anim.fadeIn(columnListView);
        anim.slideOutToRight(programViewLayout, columnListView.getWidth());
        // The panel width is column plus list plus the w120 strip, and the strip itself widens to
        // w425 to show the button labels.
        int showWidth = (int) (columnListView.getWidth() + programViewLayout.getWidth()
                + getResources().getDimension(R.dimen.w120));
        tipsKindView.setText(getResources().getString(R.string.about));
        favKindView.setText(getResources().getString(R.string.fav_kind_text));
        listKindView.setText(getResources().getString(R.string.chal_kind_text));
        setColumnViewWidth(showWidth, 0);
        setClassifyWidth((int) getResources().getDimension(R.dimen.w425));
        // Focus is posted so it is requested after the new widths are laid out. The favourites
        // marker focuses the favourites button; otherwise the column takes focus and the list
        // gives it up.
        columnListView.post(new Runnable() {
            @Override
            public void run() {
                if (groudArraryPosition == channelGroups.size()) {
                    Logger.logDebug("-==---------=-=-=-=---=-=");
                    favKindView.requestFocus();
                    favKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_fav_icon_focus, 0, 0, 0);
                } else {
                    Logger.logDebug("-==---------=-=-=-=---=-=");
                    listKindView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_chal_icon_focus, 0, 0, 0);
                    columnListView.setFocusable(true);
                    columnListView.setFocusableInTouchMode(true);
                    columnListView.requestFocus();
                    programListView.setFocusable(false);
                    programListView.setFocusableInTouchMode(false);
                }
            }
        });
    }

    /**
     * Shows the success message as a toast-style dialog after a feedback report is sent.
     */
    private void showFeedbackSuccess() {
        new BurnDialog(appContext)
                .setContentMessage(TVApplication.getAppResources().getString(R.string.prompt_feedback_successful),
                        R.layout.layout_toast_view).builded();
    }

    /**
     * Shows the app version from VersionUtils and the stored MAC, and keeps the MAC for the switch
     * request.
     */
    private void loadVersionInfo() {
        String mac = AppStorage.loadConf();
        setMacAddress(mac);
        AppInfo versionInfo = VersionUtils.getVersionInfo();
        versionView.setText("V" + versionInfo.getVersionName());
        // Colons are removed and the letters are upper-cased with the English locale, so the
        // result doesn't depend on the device language. A null MAC shows as empty.
        macView.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * Opens the guide pane to the right and fills it with the window of the current guide.
     */
    private void showRightPanel() {
        premonitoryListView.setVisibility(View.VISIBLE);
        // Before the first layout the pane's width is 0, so the list's width is used instead.
        int panelWidth = premonitoryListView.getWidth() == 0 ? programViewLayout.getWidth() : premonitoryListView.getWidth();
        setColumnViewWidth((columnListView.isShown() ? columnListView.getWidth() + programViewLayout.getWidth()
                : programViewLayout.getWidth()) + panelWidth, 0);
        AnimationUtils2 anim = new AnimationUtils2();
        anim.fadeIn(premonitoryListView);
        anim.slideInFromLeft(premonitoryListView, columnListView.getWidth() * -1);
        loadEpgList();
    }

    /**
     * Used by the eco dialog's continue button. After the engine call, a new thread posts back to
     * the UI thread to replay the current channel through the password check.
     */
    private void startPlayerThread() {
        ForceTV.a();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initPlayerInfo(getCurrentChannel());
                    }
                });
            }
        }).start();
    }

    /**
     * Request code 1 comes back through onActivityResult, which reloads the user on success.
     */
    private void openRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Shows the keep-decoder hint once, then replays the current source so the new decoder choice
     * takes effect.
     */
    private void onDecodeChosen() {
        if (decodeHintView.getVisibility() == View.GONE) {
            decodeHintView.setVisibility(View.VISIBLE);
            decodeHintView.setText(getResources().getString(R.string.keep_decode));
        }
        initStatus();
        stopPlayback();
        if (playerType == 1) {
            playStream(filmId);
            return;
        }
        playChannel(currentChannel);
    }

    /**
     * Wraps from the first page to the last: with pageCount 3, page 1 goes to 3.
     */
    private void previousPage() {
        int page = currentPage;
        if (page == 1) {
            currentPage = pageCount;
        } else {
            currentPage = page - 1;
        }
        setChannelAdapterPaged(channelList);
    }

    /**
     * Stores the server's time string for the guide. The request is asynchronous, so currentTime
     * keeps its earlier value, or null, until the reply arrives.
     */
    private void initTimeListener() {
        dataPresenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse response) {
                currentTime = response.getData();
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
     * The stored type must be a valid index into screenTypeNames. The label and the player's
     * resize mode always follow the same value.
     */
    public void updateScreenMode() {
        int type = AppStorage.getScreenType();
        screenStatusView.setText(HsPlayerControlView.screenTypeNames[type]);
        playerView.applyResizeMode(type);
    }

    /**
     * Cycles the audio track among the player's tracks by overriding the track selection.
     */
    public void switchAudioTrack() {
        DefaultTrackSelector trackSelector = playerView.getTrackSelector();
        if (trackSelector == null) {
            Logger.log("\u7a7a\u7a7a\u5982\u4e5f");
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        List<ResponseHolder> trackList = playerView.getTracks();
        if (trackList == null) {
            return;
        }
        if (trackList.isEmpty()) {
            return;
        }
        // With 3 tracks and trackIndex 1, presses pick tracks 1, 2, 0, 1, and so on: an index
        // below the size picks that track and advances, an index equal to the size wraps to track
        // 0, and an index above the size picks track 0 and leaves the index unchanged.
        int trackSize = trackList.size();
        int index = trackIndex;
        ResponseHolder holder;
        if (trackSize > index) {
            holder = trackList.get(index);
            trackIndex++;
        } else if (trackSize == index) {
            trackIndex = 1;
            holder = trackList.get(trackIndex - 1);
        } else {
            holder = trackList.get(0);
        }
        Logger.log("\u97f3\u8f68trackIndex:" + trackIndex);
        Logger.log(holder.getText() + "=rendererIndex:" + holder.getFirst() + ",GroupIndex:" + holder.getSecond());
        // The holder gives the renderer index and the group index; the override selects track 0 of
        // that group.
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setSelectionOverride(holder.getFirst(), mappedTrackInfo.getTrackGroups(holder.getFirst()),
                        new DefaultTrackSelector.SelectionOverride(holder.getSecond(), 0)));
        trackView.setText(holder.getText());
    }

    /**
     * Seeds the byte and time baseline, then starts the 1.5 s speed loop. onResume calls it and
     * onStop removes the loop.
     */
    public void startSpeedMonitor() {
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
        delayHandler.postDelayed(speedRunnable, 1500L);
    }

    /**
     * Maps ExoPlayer states to the UI: buffering shows the spinner, and ready hides it and updates
     * the track label.
     */
    private void handlePlayerState(int playerState) {
        if (playerState != Player.STATE_IDLE) {
            if (playerState != Player.STATE_BUFFERING) {
                if (playerState != Player.STATE_READY) {
                    if (playerState == Player.STATE_ENDED) {
                        Logger.log("\u5b8c\u6210\u7f13\u51b2");
                    }
                } else {
                    // The label shows the track before the cursor, which after playChannel's reset
                    // is track 0. The bottom bar is hidden 5 s after each ready state.
                    updateTrackInfo(trackIndex - 1);
                    hideLoading();
                    mainHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    mainHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000L);
                }
            } else {
                Logger.log("\u5f00\u59cb\u7f13\u51b2");
                showLoading();
            }
        } else {
            Logger.log("\u6ca1\u6709\u5a92\u4f53");
        }
    }

    /**
     * Sends an issue report for the playing channel. currentChannel and userBean must be non-null
     * here.
     */
    private void submitFeedback(String issueType) {
        final IssueRecord record = new IssueRecord();
        record.setIssueType(issueType);
        record.setPlayUrl(playUrl);
        record.setMediaId(currentChannel.getCId());
        record.setUserName(userBean.getUsername());
        record.setPlayType("live");
        // getValue does the sending and setValue gets its result. Any exception becomes null,
        // which shows an error toast.
        RxUtils.runTask(new ValueHolder<String>() {
            @Override
            public String getValue() {
                String result;
                try {
                    result = IssueReporter.getInstance().sendIssue(record);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }

            @Override
            public void setValue(String value) {
                if (value != null) {
                    showFeedbackSuccess();
                } else {
                    ToastUtils.showToast("Error!");
                }
            }
        });
    }

    /**
     * Shows a message in a dialog that can only be closed with its button.
     */
    private void showNotificationDialog(String msg) {
        new BurnDialog(appContext).setText(R.string.system_notification).setContentMessage(msg)
                .setPositiveButton(R.string.confirm).build().setCancelable(false).show();
    }

    /**
     * ensurePlayer is called before each source change; the source is set with type 0.
     */
    private void startPlayer(String url) {
        playerView.ensurePlayer(TVApplication.getInstance());
        playerView.setSourceType(0, url);
    }

    /**
     * Slides the panel out to the left by its own width and resets every panel part after the
     * animation.
     */
    private void hideChannelView(View view) {
        Logger.log(view.getWidth());
        AnimationUtils2 anim = new AnimationUtils2();
        anim.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                columnShown = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AnimationUtils2().slideInFromLeft(programViewLayout, columnListView.getWidth());
                        premonitoryListView.setVisibility(View.GONE);
                        leftProgramLayout.setVisibility(View.GONE);
                        columnListView.setVisibility(View.INVISIBLE);
                        menuView.setVisibility(View.GONE);
                        tipsKindView.setText("");
                        favKindView.setText("");
                        listKindView.setText("");
                    }
                });
            }
        });
        anim.slideOutToRight(view, view.getWidth() * -1);
        // The column width shrinks at once to list plus strip, while the panel's own reset waits
        // for the animation to end.
        setColumnViewWidth((int) (programViewLayout.getWidth() + getResources().getDimension(R.dimen.w120)), 0);
    }

    /**
     * Shows the channel's name and number and starts its stream. A null channel is ignored.
     */
    private void playChannel(Channel channel) {
        if (channel == null) {
            return;
        }
        Logger.log("\u64ad\u653echannel=" + channel.toString());
        this.currentChannel = channel;
        // A new channel starts its audio-track cycle over and keeps its row for the next panel
        // opening.
        trackIndex = 1;
        savedPosition = channelPosition;
        if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
            channelNameView.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
            channelNameView.setText(channel.getNameTW());
        } else {
            channelNameView.setText(channel.getNameEN());
        }
        int channelNumber = channel.getChannelNumber();
        String numberText;
        if (channelNumber < 10) {
            numberText = "00" + channelNumber;
        } else if (channelNumber >= 10 && channelNumber < 100) {
            numberText = "0" + channelNumber;
        } else {
            numberText = "" + channelNumber;
        }
        channelNumberView.setText("" + numberText);
        // The bottom info bar is shown only when the channel list isn't on screen.
        if (!programListView.isShown()) {
            showBottomBar(bottomLayout);
        }
        // Type-1 sources skip the switch request and play the film id directly.
        if (playerType == 1) {
            playStream(filmId);
            return;
        }
        Logger.log("channelNumberTextView \u8bbe\u7f6e\u53f0\u53f7=" + channel.getChannelNumber()
                + ",\u8bbe\u7f6e\u540d\u5b57=" + channel.getName());
        // Builds the parameters of the switch request that ChannelPlayTask sends to the local P2P
        // service.
        Map<String, String> map = new HashMap<>();
        map.put("filmid", filmId);
        map.put("cmd", "switch_chan");
        // fipsBean must already be set by applyUserDataBean; this line reads it without a null
        // check.
        map.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        map.put("link", "");
        map.put("mac", getMacAddress());
        String username = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String userKey = getMacAddress() + username + "ip._@";
        String playkey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        map.put("playkey", playkey);
        map.put("username", username);
        map.put("channelid", "" + comboId);
        // The combo id fills both the channel id and the column id, with a fixed "100:" prefix on
        // the column id.
        map.put("columnid", "100:" + comboId);
        map.put("vodid", "" + selectedCId);
        // accessKey is the signature built just before in fetchPlayKey.
        map.put("key", accessKey);
        // Runs on the thread pool executor, so it doesn't wait behind other AsyncTasks on the
        // default serial queue. The cid is passed so that a stale reply can be dropped later.
        new ChannelPlayTask(map, selectedCId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Goes through the password check with needPlay true, so a locked channel asks for its
     * password first.
     */
    private void initPlayerInfo(Channel channel) {
        Logger.log("____initPlayerInfo___");
        if (channel != null && !channel.equals("")) {
            checkPasswordAndPlay(channel, Boolean.valueOf(true));
        }
    }

    /**
     * Sets the width of the channel view inside the panel, then asks the panel to lay out again.
     */
    private void setProgramWidth(int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        channelView.setLayoutParams(params);
        leftProgramLayout.requestLayout();
    }

    /**
     * Sets the width of the left strip that holds the about, favourites and list buttons.
     */
    private void setClassifyWidth(int width) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
        leftClassifyLayout.setLayoutParams(params);
    }

    private void playStream(String url) {
        // playUrl is set first so onStart can resume it. A failing player start shows an error and
        // neither saves the channel nor sets the eco timer.
        this.playUrl = url;
        try {
            startPlayer(url);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("Error!");
            return;
        }
        saveChannelState();
        if (ecoText != null) {
            mainHandler.removeMessages(MSG_STOP_PLAYER);
            // Any earlier stop timer is removed, so only the latest playback counts. With ecoTime
            // 720 the stop fires after 710 000 ms.
            mainHandler.sendEmptyMessageDelayed(MSG_STOP_PLAYER, (ecoTime - 10) * 1000);
        }
    }

    /**
     * Shows the audio-track row only when there are at least two tracks; index must then be a
     * valid track index.
     */
    public void updateTrackInfo(int index) {
        PlayerExoView player = this.playerView;
        if (player == null) {
            return;
        }
        List<ResponseHolder> trackList = player.getTracks();
        if (trackList == null) {
            return;
        }
        // With fewer than two tracks there is nothing to switch, so the row is hidden.
        if (trackList.size() >= 2) {
            trackButtonView.setVisibility(View.VISIBLE);
            trackView.setText(trackList.get(index).getText());
        } else {
            trackButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the whole list without paging; the group click listener uses it. A null list leaves
     * the current adapter in place.
     */
    private void setChannelAdapter(List<Channel> channels) {
        if (channels == null) {
            return;
        }
        // An empty list gets a fresh empty adapter, so the list's empty view appears.
        if (channels.size() == 0) {
            channelAdapter = new ChannelListAdapter(new ArrayList<>(), appType);
            programListView.setAdapter(channelAdapter);
            return;
        }
        channelAdapter = new ChannelListAdapter(channels, appType);
        programListView.setAdapter(channelAdapter);
        programListView.setSelection(savedPosition);
        programListView.setFocusableInTouchMode(true);
        programListView.setFocusable(true);
    }

    /**
     * Shows the channel panel with a width that depends on the logo setting, and hides the bottom
     * bar.
     */
    private void showLeftPanel(View view) {
        leftProgramLayout.setVisibility(View.VISIBLE);
        menuView.setVisibility(View.GONE);
        Logger.log(view.getWidth());
        columnListView.setVisibility(View.INVISIBLE);
        int showWidth;
        int offset;
        // With logos off the panel is w550 wide; with logos on it is w750 and the slide starts
        // w200 further to the left.
        if (AppStorage.isChannelLogoClose()) {
            showWidth = (int) getResources().getDimension(R.dimen.w550);
            offset = leftProgramLayout.getWidth();
        } else {
            showWidth = (int) getResources().getDimension(R.dimen.w750);
            offset = leftProgramLayout.getWidth() + (int) getResources().getDimension(R.dimen.w200);
        }
        setProgramWidth(showWidth);
        new AnimationUtils2().slideInFromLeft(leftProgramLayout, offset * -1);
        // The bottom bar and its pending hide timer are cleared, so the bar doesn't come back over
        // the panel.
        if (bottomLayout.isShown()) {
            hideBottomBar(bottomLayout);
            mainHandler.removeMessages(MSG_HIDE_CONTROLLER);
        }
    }

    /**
     * Closing the panel also removes its auto-hide message, since there is nothing left to hide.
     */
    @TargetApi(21)
    private void showBottomBar(View view) {
        if (leftProgramLayout.isShown()) {
            hideChannelView(leftProgramLayout);
            mainHandler.removeMessages(MSG_AUTO_HIDE_COLUMN);
        }
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one page of the list. pageCount and lastPageSize are refreshed from the list each
     * time.
     */
    private void setChannelAdapterPaged(List<Channel> channels) {
        if (channels == null) {
            return;
        }
        if (channels.size() == 0) {
            channelAdapter = new ChannelListAdapter(new ArrayList<>(), appType);
            programListView.setAdapter(channelAdapter);
            Logger.log("Channel list=0");
            return;
        }
        // pageCount comes from ChannelPager3 before the current page is checked against it.
        pageCount = ChannelPager3.getPageCount(channels);
        Logger.log("--------page-----:" + currentPage);
        ChannelPager3 pager = new ChannelPager3();
        pager.setLastPageSizeListener(new ChannelPager3.LastPageSizeListener() {
            @Override
            public void onLastPageSize(int size) {
                lastPageSize = size;
            }
        });
        // A page past the end is reset to 1. For example, page 3 of a group that has 2 pages shows
        // page 1.
        if (currentPage > pageCount) {
            currentPage = 1;
        }
        List<Channel> pageChannels = pager.getPageChannels(channels, currentPage);
        // A null page from the pager leaves the old adapter in place.
        if (pageChannels == null) {
            return;
        }
        channelAdapter = new ChannelListAdapter(pageChannels, appType);
        programListView.setAdapter(channelAdapter);
        Logger.log(savedPosition);
        programListView.setSelection(savedPosition);
        programListView.setFocusableInTouchMode(true);
        programListView.setFocusable(true);
    }

    /**
     * Resets the groups and channels, shows the user's name, and picks the packages to load. The
     * bean's user data must be non-null for anything past the first check.
     */
    private void applyUserBean(UserBean bean) {
        channelGroups = new ArrayList<>();
        channelList = new ArrayList<>();
        // A null user data list leaves empty groups and channels and loads nothing.
        if (bean.getUserData() == null) {
            Logger.log("----------------->>\u83b7\u53d6\u8282\u76ee\u5217\u8868\u5931\u8d25\uff01\uff01\uff01");
            return;
        }
        helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        User user = AppStorage.getDefaultInstance().getUser();
        usernameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        List<UserDataBean> userData = bean.getUserData();
        delayHandler.postDelayed(timeoutRunnable, 120000L);
        // Every package that passes the filter calls applyUserDataBean, so with several packages
        // the last one decides userDataBean and fipsBean.
        Iterator<UserDataBean> iterator = userData.iterator();
        while (iterator.hasNext()) {
            String batchName = "";
            UserDataBean data = iterator.next();
            Logger.log("\u591a\u5957\u9910\uff1a" + data.getComboId());
            // Hyphenated combo names are split and their second part is checked: it must be
            // "Canada" when the batch name is Canada, and "fun" otherwise. For example,
            // "Sports-fun" passes for any other batch.
            if (data.getComboName().contains("-")) {
                String[] parts = data.getComboName().split("-", -1);
                if (bean.getBatch() != null) {
                    batchName = bean.getBatch().getName();
                }
                if ("Canada".equals(batchName)) {
                    if ("Canada".equals(parts[1])) {
                        applyUserDataBean(data);
                    }
                    continue;
                }
                if ("fun".equals(parts[1])) {
                    applyUserDataBean(data);
                }
                continue;
            }
            // Names without a hyphen are accepted only when the app's package name equals this
            // fixed value.
            if ("com.pelsatro.brbox".equals(getPackageName())) {
                applyUserDataBean(data);
            }
        }
        // The remaining time is read from the first package. A numeric value gets the "days
        // remaining" suffix; anything else is shown as it is.
        String userTime = userData.get(0).getUserTime();
        Logger.log("time=" + userTime);
        if (TextUtils.isEmpty(userTime)) {
            dayTextView.setText(userTime);
        } else if (CommonUtils.isNumeric(userTime)) {
            dayTextView.setText(userTime + getResources().getString(R.string.days_remaining));
        } else {
            dayTextView.setText(userTime);
        }
    }

    /**
     * A loading broadcast reloads the groups on a worker thread. Any other broadcast only shows
     * the refresh marker for 10 s.
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        Logger.log("\u63a5\u6536\u5230\u5e7f\u64ad");
        if (intent == null) {
            return;
        }
        // loadChannelGroups calls the presenter off the UI thread and posts its UI changes back.
        if (intent.getBooleanExtra("loading", false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadChannelGroups();
                }
            }).start();
            return;
        }
        ((TextView) findViewById(R.id.tv_refresh_view)).setText("\u3002\u3002");
        findViewById(R.id.tv_refresh_view).setVisibility(View.VISIBLE);
        mainHandler.sendEmptyMessageDelayed(MSG_REFRESH_USER, 10000L);
    }

    /**
     * A null presenter throws NullPointerException through checkNotNull, so dataPresenter is never
     * null after this call.
     */
    @Override
    public void setPresenter(GroupLoader presenter) {
        dataPresenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Plays a view animation and sets the view to GONE when it ends, so the view stays hidden
     * afterwards.
     */
    private void animateHide(final View view, int animRes) {
        Animation animation = AnimationUtils.loadAnimation(appContext, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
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
     * Clears the app's cache (true) or its data (false) in the background, then ends the process.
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
                int i;
                // After clearing, 101 progress steps of 30 ms each add about 3 s before the
                // process exits.
                for (i = 0; i <= 100; i++) {
                    publishProgress(new Integer[]{i});
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return i;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // The process ends here, so the cleared data is read again on the next start.
                System.exit(0);
            }
        }.execute(new String[0]);
    }

    /**
     * Hides the bottom info bar if it is visible.
     */
    @TargetApi(21)
    private void hideBottomBar(View view) {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the channel's password if it has one, then records the channel's ids and requests
     * its guide. Playback starts from the guide reply when needPlay is true.
     */
    private void checkPasswordAndPlay(final Channel channel, final Boolean needPlay) {
        // Any non-null password, the empty string included, opens the dialog.
        if (channel.getChannelPassword() != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_password, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(getLayoutInflater().inflate(R.layout.layout_dialog_password, null));
            dialog.show();
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.setCancelable(true);
            EditText passwordText = (EditText) view.findViewById(R.id.et_password);
            passwordText.setFocusableInTouchMode(true);
            passwordText.setFocusable(true);
            passwordText.requestFocus();
            passwordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard(v);
                }
            });
            passwordText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // From the second character on, every edit hides the keyboard and checks the
                    // text. A wrong text leaves the dialog open for another try.
                    if (s.length() > 1) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        // A match closes the dialog and runs the same steps as a channel without a
                        // password.
                        if (channel.getChannelPassword().equals(s.toString())) {
                            dialog.dismiss();
                            selectedGroupId = channel.getGroupId();
                            comboId = channel.getComboId();
                            Logger.log("\u5206\u7c7b\u680f\u76ee\u7684\u7684id==" + selectedGroupId);
                            playingPage = currentPage;
                            playingColumn = groudArraryPosition;
                            helperSharedPreferences.putInt("channelID", Integer.valueOf(channel.getChannelNumber()),
                                    TVApplication.getInstance());
                            showLoading();
                            requestEpg(channel.getCId(), needPlay);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        } else {
            // The spinner shows at once and the playing page and group are taken from the browse
            // cursor.
            showLoading();
            selectedGroupId = channel.getGroupId();
            comboId = channel.getComboId();
            Logger.log("\u5206\u7c7b\u680f\u76ee\u7684\u7684id==" + selectedGroupId);
            playingPage = currentPage;
            playingColumn = groudArraryPosition;
            helperSharedPreferences.putInt("channelID", Integer.valueOf(channel.getChannelNumber()), TVApplication.getInstance());
            requestEpg(channel.getCId(), needPlay);
        }
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Applies one package: only combo type 0 is used. It then loads the package's groups using
     * fresh server time.
     */
    private void applyUserDataBean(final UserDataBean data) {
        helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        // Packages of any other combo type are skipped completely.
        if (data.getComboType() == 0) {
            setUserDataBean(data);
            List<FipsBean> fips = data.getFips();
            // The package's first server entry is preferred; otherwise the first user-wide entry
            // is used.
            if (fips != null && !fips.isEmpty()) {
                fipsBean = fips.get(0);
                Logger.log("\u5957\u9910\uff1afips");
            } else {
                fipsBean = (FipsBean) userBean.getFips().get(0);
                Logger.log("\u5168\u5c40\uff1afips");
            }
            // The group request waits for the time reply, and the presenter delivers the result to
            // showGroup.
            dataPresenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse response) {
                    dataPresenter.loadGroup(response, data.getComboId());
                }
            });
        }
    }

    /**
     * Handles the push bean only for code 2000, passing each message to handleMsg in list order.
     */
    public void applyPushBean(PushBean bean) {
        if (bean != null) {
            if (bean.getCode() == 2000) {
                Logger.log("\u63a8\u9001\u6210\u529f");
                Logger.log("pushBean" + bean.toString());
                List msglits = bean.getMsglits();
                for (MsgTypeBean msgTypeBean : (List<MsgTypeBean>) msglits) {
                    Logger.log("msglits:" + msglits.toString());
                    handleMsg(msgTypeBean);
                }
            } else {
                Logger.log("\u5904\u7406\u63a8\u9001\u5931\u8d25:" + bean.getCode());
            }
        }
    }

    /**
     * Stores the channel id and play flag before the asynchronous requests, so showEpg reads them.
     * A newer call overwrites both, so only the latest request plays.
     */
    private void requestEpg(final int cid, Boolean needPlay) {
        selectedCId = cid;
        playAfterEpg = needPlay;
        Logger.log("\u9891\u9053\u7684id=" + cid);
        dataPresenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse response) {
                dataPresenter.loadEpg(response, cid);
            }
        });
    }

    /**
     * Sends the text to the marquee, which MSG_SHOW_SYSTEM shows for 6 minutes.
     */
    private void showMsgNotice(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = MSG_SHOW_SYSTEM;
        msg.obj = msgTypeBean.getMsg();
        mainHandler.sendMessage(msg);
    }

    /**
     * Builds the access key for the switch request, arms the trial notice for trial users, then
     * plays the current channel.
     */
    private void fetchPlayKey(String film, int combo, int channelGroudId, int id) {
        Logger.log("\u8c03\u7528Fcvs");
        Logger.log("channelGroudId=" + channelGroudId + ",id=" + id + ",groudArraryPosition=" + groudArraryPosition);
        String mac = AppStorage.loadConf();
        // The signature uses the MAC, film id, combo id, a fixed 100 and the channel id.
        accessKey = new SignatureBuilder().buildSignature(mac, film, combo, 100, id);
        Logger.log("channel=" + currentChannel);
        // For trial type 1, the notice is scheduled after getProbationTime() seconds; for example,
        // 300 gives 300 000 ms. Any earlier notice is removed first.
        if (getUserDataBean().getProbationType() == 1) {
            probationText = userDataBean.getProbationText();
            Logger.log("----\u65f6\u95f4---" + userDataBean.getProbationTime());
            mainHandler.removeMessages(MSG_SHOW_NOTICE);
            mainHandler.sendEmptyMessageDelayed(MSG_SHOW_NOTICE, userDataBean.getProbationTime() * 1000);
        }
        playChannel(currentChannel);
    }

    /**
     * Message types 0, 2 and 3 open a dialog and type 1 goes to the marquee. A null message and
     * all other types are ignored.
     */
    private void handleMsg(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();
        if (type == 0) {
            showNotificationDialog(msgTypeBean.getMsg());
        } else if (type == 1) {
            showMsgNotice(msgTypeBean);
        } else if (type == 2) {
            showNotificationDialog(msgTypeBean.getMsg());
        } else if (type == 3) {
            showNotificationDialog(msgTypeBean.getMsg());
        }
    }

    /**
     * Code 1303, or code 2000 with no packages, opens the recharge dialog. Code 2000 with packages
     * stores the user and applies it; other codes are only logged.
     */
    public void onUserLoaded(UserBean bean) {
        Logger.log("-------------" + bean);
        if (bean != null && bean.getCode() != null) {
            // Codes are compared as strings; a null bean or a null code does nothing.
            if (bean.getCode().equals("1301")) {
                Logger.log("\u7528\u6237\u6570\u636e\u83b7\u53d6\u9519\u8bef");
            } else if (bean.getCode().equals("1302")) {
                Logger.log("\u8bbe\u5907\u4ee4\u724c\u9519\u8bef");
            } else if (bean.getCode().equals("1303")) {
                showRechargeDialog(TVApplication.getInstance(), 0);
            } else if (bean.getCode().equals("2000")) {
                Logger.log("-------------\u83b7\u53d6\u6210\u529f");
                if (bean.getUserData().size() == 0) {
                    showRechargeDialog(TVApplication.getInstance(), 0);
                    return;
                }
                UserManager.getInstance().setUser(bean);
                applyUserBean(bean);
            }
        }
    }

    /**
     * Handles only the first group list. Later reloads go through loadChannelGroups, since this
     * returns once groups exist.
     */
    @Override
    public void showGroup(GroudBean bean) {
        if (bean == null) {
            return;
        }
        // The groups are stored here off the UI thread, and the UI work is posted.
        if (channelGroups.size() == 0) {
            Logger.log("\u5957\u99101");
            channelGroups = bean.getChannelGroudList();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restoreChannelState();
                    // An empty channel list keeps the launcher overlay up and plays nothing.
                    if (channelList.isEmpty()) {
                        return;
                    }
                    launcherView.setVisibility(View.GONE);
                    checkPasswordAndPlay(currentChannel, Boolean.valueOf(true));
                }
            });
        }
    }

    /**
     * Handles a guide reply: it stores the player type and film id, may start playback, then
     * updates the guide pane and the now/next texts.
     */
    @Override
    public void showEpg(EpgBean bean) {
        if (bean != null) {
            if (bean.getCode() == 2000) {
                Logger.log("\u83b7\u53d6epg\u6210\u529f");
                EpgListBean list = bean.getList();
                Logger.log("p2p=" + list.getP2p());
                // These are set before fetchPlayKey, which reads filmId and, through playChannel,
                // playerType.
                playerType = list.getType();
                filmId = list.getFilmid();
                Logger.log("filmid=" + filmId);
                Logger.log("channelGroudId=" + selectedGroupId);
                groupId = selectedGroupId;
                // Playback continues only for requests made with needPlay true; guide-only
                // requests just refresh the texts.
                if (playAfterEpg) {
                    fetchPlayKey(filmId, comboId, groupId, selectedCId);
                }
                this.epgList = list.getEpg();
                if (this.epgList != null) {
                    Logger.log("billsList===" + this.epgList.size());
                    // The pane is refreshed only when it is on screen; otherwise showRightPanel
                    // loads the window when it opens.
                    if (premonitoryListView.isShown()) {
                        loadEpgList();
                    }
                    if (this.epgList != null) {
                        for (int i = 0; i < this.epgList.size(); i++) {
                            EpgDataBean epg = this.epgList.get(i);
                            try {
                                // Each entry that contains currentTime updates the now/next texts,
                                // so if several match, the last one wins.
                                if (TimeUtils.isInTimeRange(epg.getStartTime(), epg.getEndTime(), currentTime)) {
                                    Logger.log(epg.getName());
                                    channelNowView.setText(getResources().getString(R.string.now_player_show) + epg.getName());
                                    // The last entry has no successor, so the "next" text is
                                    // cleared.
                                    if (this.epgList.size() - 1 == i) {
                                        channelParadeView.setText("");
                                    } else {
                                        EpgDataBean nextEpg = this.epgList.get(i + 1);
                                        Logger.log(nextEpg.getName());
                                        channelParadeView.setText(getResources().getString(R.string.next_player_show)
                                                + nextEpg.getName());
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        channelNowView.setText("No data");
                        channelParadeView.setText("");
                    }
                }
            } else {
                Logger.log("\u83b7\u53d6epg\u5931\u8d25" + bean.getCode());
            }
        }
    }

    /**
     * Sets the width of the whole panel frame; the height always fills the parent.
     */
    private void setColumnViewWidth(int columnLayoutWidth, int channelLayoutWidth) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnLayoutWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        columnViewLayout.setLayoutParams(params);
    }

    public void setCurrentChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    public void setUserDataBean(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
    }

    private void resumePlayback() {
    }

    private void initStatus() {
    }

    private void stopPlayback() {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Runs the update download off the UI thread, reporting through an UpdateListener.
     */
    private class UpdateThread extends Thread {
        private String installAppName;

        public UpdateThread(String installAppName) {
            this.installAppName = installAppName;
        }

        @Override
        public void run() {
            new UpdateProgressCallback(appContext, new UpdateListener()).startDownload(installAppName);
        }
    }

    /**
     * Receives download callbacks. Errors are only logged, progress and install steps are posted
     * to the UI thread.
     */
    private class UpdateListener implements UpdateDownloadView {
        @Override
        public void onError(String msg) {
            Logger.log(msg);
        }

        @Override
        public void onException(Exception e) {
            Logger.log(e.toString());
        }

        @Override
        public void onFailure(String msg) {
            Logger.log(msg);
        }

        @Override
        public void showProgress(final long total, final long done) {
            Logger.log(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBottomBar(bottomLayout);
                    downloadLayout.setVisibility(View.VISIBLE);
                    downloadProgressBar.setMax(total);
                    downloadProgressBar.setProgress(done);
                    // Integer percentage: 512 of 2048 bytes done shows 25%.
                    downloadTextView.setText(getResources().getString(R.string.new_version) + done * 100L / total + "%");
                }
            });
        }

        /**
         * Starts another download, using the given text as the app name.
         */
        @Override
        public void showUpdateInfo(String msg) {
            new UpdateThread(msg).start();
        }

        /**
         * Installs the downloaded file from the app's files directory.
         */
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadLayout.setVisibility(View.GONE);
                    File apkFile = new File(appContext.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // From API 24 on, the file is shared through the FileProvider authority
                    // "<package>.fileProvider" with a read grant; older versions use a plain file
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri fileUri = FileProvider.getUriForFile(appContext,
                                appContext.getPackageName() + ".fileProvider", apkFile);
                        Logger.log("contentUri:" + fileUri);
                        installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    } else {
                        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(installIntent);
                }
            });
        }
    }

    /**
     * Asks the local P2P service to switch channel and, on success, plays its stream.
     */
    private final class ChannelPlayTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Request parameters built by playChannel, and the channel id used to drop stale replies.
         */
        private Map<String, String> map;
        private int id;

        public ChannelPlayTask(Map<String, String> map, int id) {
            this.map = map;
            this.id = id;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The parameters go into a query string to the local service; the user id part carries
            // $-separated name=value pairs.
            String channelUrl = "http://127.0.0.1:9906/cmd.xml?cmd=" + map.get("cmd") + "&id=" + map.get("filmid")
                    + "&server=" + map.get("server") + "&link=" + map.get("link") + "&userid=$mac="
                    + map.get("mac") + "$playkey=" + map.get("playkey") + "$username="
                    + map.get("username") + "$channelid=" + map.get("channelid") + "$columnid="
                    + map.get("columnid") + "$vodid=" + map.get("vodid") + "$key=" + map.get("key");
            Logger.log("cmd=" + map.get("cmd") + ",id=" + map.get("filmid"));
            // ConnectionChecker's boolean result decides whether playback goes on.
            return new ConnectionChecker().checkUrl(channelUrl);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Logger.log(result);
            // Plays only if the check passed and no newer channel was asked for since. The film id
            // travels to MSG_FETCH_PLAY_URL.
            if (result && id == selectedCId) {
                Message msg = new Message();
                msg.what = MSG_FETCH_PLAY_URL;
                msg.obj = map.get("filmid");
                mainHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles the activity's message codes on the main thread.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference<GoodLiveActivity> activityRef = null;

        public ActivityHandler(GoodLiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected the message is dropped.
            final GoodLiveActivity activity = this.activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows a system message in the marquee and hides it 360 000 ms (6 minutes) later.
                // A null message is ignored.
                case MSG_SHOW_SYSTEM:
                    Logger.log(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.upMessageView.setVisibility(View.VISIBLE);
                    activity.upMessageView.setText(msg.obj.toString());
                    activity.mainHandler.removeMessages(MSG_HIDE_SYSTEM);
                    activity.mainHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM, 360000L);
                    break;
                // The eco timer stops the engine and asks whether to go on; continuing restarts
                // playback through startPlayerThread.
                case MSG_STOP_PLAYER:
                    activity.stopPlayback();
                    ForceTV.stop();
                    new BurnDialog(activity.appContext).setText(R.string.system_notification)
                            .setContentMessage(activity.ecoText)
                            .setPositiveButton(R.string.contiune_player, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.startPlayerThread();
                                }
                            }).build().setCancelable(false).show();
                    break;
                case MSG_AUTO_HIDE_COLUMN:
                    activity.hideChannelView(activity.leftProgramLayout);
                    break;
                case MSG_SHOW_CHANNEL:
                    activity.showLeftPanel(activity.leftProgramLayout);
                    break;
                // Builds the stream URL on the local service from the film id and plays it.
                case MSG_FETCH_PLAY_URL:
                    Logger.log(msg.obj);
                    if (msg.obj != null) {
                        activity.playStream("http://127.0.0.1:9906/" + msg.obj + ".ts");
                    }
                    break;
                case MSG_HIDE_CONTROLLER:
                    activity.hideBottomBar(activity.bottomLayout);
                    break;
                case MSG_HIDE_SYSTEM:
                    activity.upMessageView.setVisibility(View.INVISIBLE);
                    activity.mainHandler.removeMessages(MSG_HIDE_SYSTEM);
                    break;
                case MSG_PLAYER_NUMBER_KEY:
                    activity.switchChannelByNumber();
                    break;
                // Plays a channel posted by the up/down steppers. A null channel only hides the
                // spinner.
                case MSG_PLAY_CHANNEL: {
                    Logger.log("channel----NEXT-------");
                    Object obj = msg.obj;
                    if (obj == null) {
                        activity.hideLoading();
                        return;
                    }
                    if (obj instanceof Channel) {
                        activity.currentChannel = (Channel) obj;
                        activity.mainHandler.removeMessages(MSG_HIDE_CONTROLLER);
                        // Here the channel's cId, not its number, is written under channelID.
                        helperSharedPreferences.putInt("channelID", Integer.valueOf(activity.currentChannel.getCId()),
                                TVApplication.getInstance());
                        activity.initPlayerInfo(activity.currentChannel);
                    }
                    break;
                }
                // The live build ends the process; other builds just finish the activity.
                case MSG_EXIT_PLAYER:
                    if ("live".equals(activity.getResources().getString(R.string.appType))) {
                        System.exit(0);
                        break;
                    }
                    activity.finish();
                    break;
                // The trial notice offers recharge, which returns through onActivityResult, or
                // cancel.
                case MSG_SHOW_NOTICE:
                    Logger.log("\u8bd5\u7528\u5230\u671f---------------->>>>>>");
                    activity.stopPlayback();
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
                // Hides the refresh marker 10 s after a broadcast or reload showed it.
                case MSG_REFRESH_USER:
                    activity.findViewById(R.id.tv_refresh_view).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Every message that isn't returned early also reaches Handler's default
            // handleMessage.
            super.handleMessage(msg);
        }
    }
}
