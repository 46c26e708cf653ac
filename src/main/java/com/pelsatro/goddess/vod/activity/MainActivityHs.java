/*
 * Runs a TV home screen with a row of recommended movie cards over a grid of category tiles, a
 * clock, a network icon, account details and an update progress bar. onCreate reads the user,
 * about-us, push and install extras, then builds the views and the focus border, wires the D-pad
 * listeners and starts loading in initData. The loader given to setPresenter fetches groups and
 * recommendations per combo, and showVodGroup and showRecommend fill movieGroups and movies, which
 * new adapters render on the UI thread. Push text goes to dialogs or to a marquee timed by
 * MessageHandler, a Timer refreshes the clock and network icon off the UI thread, and a download
 * thread reports through UpdateCallback and ends by opening the package installer.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;
import app.tv.net.VersionUtils;
import app.tv.ui.UpdateProgressCallback;
import app.vod.adapter.GroupAdapter;
import app.vod.adapter.MovieCardAdapter;

import common.bean.AppInfo;
import app.common.base.util.NetworkUtils;
import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.LocaleUtils;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityHs extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodGroupView {

    /**
     * Message codes that MessageHandler switches on: show pushed marquee text, hide it, and end
     * the process. They only need to differ from each other and from other codes sent to the same
     * handler.
     */
    private static final int MSG_GET_TEXT_DATA = 65553;
    private static final int MSG_HIDE_VIEW = 65554;
    private static final int MSG_EXIT_AP = 65555;

    /**
     * Horizontal row of recommended movie cards, backed by movies; groupRecycler below it is the
     * category grid, backed by movieGroups.
     */
    private TvRecyclerView contentRecycler;
    private TvRecyclerView groupRecycler;
    private GroupAdapter groupAdapter;
    private TextView searchText;
    private TextView userIdText;
    private TextView macText;
    private TextView versionText;
    private TextView userDayText;
    private UserBean userBean;
    private AboutUs aboutUs;
    /**
     * Created in initData; onDestroy asks it to cancel once running is false.
     */
    private VodGroupPresenterImpl presenter;
    /**
     * Loader received through setPresenter; each load first calls requestTime and passes that
     * response on to loadVodGroup or loadRecommend.
     */
    private VodGroupPresenter movieLoader;
    /**
     * Backing list for contentRecycler; showRecommend replaces it and may insert an ad card at
     * index 0, and click and key handlers index into it by adapter position.
     */
    private List<Movie> movies = new ArrayList<>();
    /**
     * Backing list for the category grid; server groups come first, then initGroups inserts the
     * fixed tiles, so click positions map straight to entries here.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList<>();
    private TextView dateTimeText;
    private ImageView wifiIcon;
    private ImageView backgroundImage;
    private MarqueeText upMessageText;
    /**
     * Created while the activity object is built on the main thread, so its messages run on the UI
     * thread and may touch views.
     */
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Download URL from the launching intent; when set and the network is up, initData starts an
     * UpdateCheckThread with it.
     */
    private String installAppUrl = null;
    private Timer timer = null;
    /**
     * Reported by isActive; true from construction until onDestroy sets it false.
     */
    private boolean running = true;
    /**
     * Combo id taken from the user's combo data in handleComboUserData; passed to recommendation
     * loads, the group list and search.
     */
    private int comboId = 0;
    private RoundCornerProgressBar progressBar;
    private RelativeLayout progressLayout;
    private TextView progressText;
    private PushBean pushBean;
    private String appType;
    /**
     * 1 when showRecommend put an ad card first, 0 otherwise; handed to MovieCardAdapter so it can
     * lay out that first card.
     */
    private int adMode = 1;
    /**
     * The RecyclerView that currently holds scrollListener, so bindScrollListener can move it
     * without adding it twice.
     */
    private RecyclerView scrollRecyclerView;
    private Context context;
    /**
     * Whether initGroups adds the live tile at index 0 and the playback tile at index 1; both are
     * cleared for certain package names.
     */
    private boolean showLiveGroup = true;
    private boolean showBackGroup = true;
    /**
     * Time of the last Back press that showed the exit toast; 0 until the first press.
     */
    private long lastBackPressTime = 0L;
    /**
     * Draws the scaled color border around the focused view; built once in initViews, and
     * focusView does nothing while it is null.
     */
    private FocusManager focusManager;

    @Override
    public boolean isActive() {
        return running;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the search label has a click action here; openSearch passes the current comboId and
        // appType.
        if (v.getId() == R.id.tv_search) {
            openSearch();
        }
        checkViewId(v);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView, or requestFeature throws.
        // The Explode exit transition is played when openMovieDetail starts with scene-transition
        // options.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }

        setContentView(R.layout.activity_main_hs);
        context = this;
        // Extras are read before initViews and initData because both use userBean, and initData
        // also uses pushBean and installAppUrl.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Order matters: initViews finds the views and builds focusManager before setupListeners
        // attaches to them, and initData starts loads whose callbacks render into those views.
        initViews();
        setupListeners();
        initData();
        initHook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.print("main_onDestroy");
        // Cleared before cancelIfInactive runs, so isActive already returns false at that point.
        running = false;
        if (presenter != null) {
            presenter.cancelIfInactive();
        }
        // Drops queued show and hide messages so a delayed hide cannot reach upMessageText after
        // the activity is gone.
        messageHandler.removeMessages(MSG_GET_TEXT_DATA);
        messageHandler.removeMessages(MSG_HIDE_VIEW);
        // Stops the one-second task, which would otherwise keep posting clock and icon updates to
        // this activity.
        if (timer != null) {
            timer.cancel();
        }
        stopKeepAliveService();
        stopBackgroundService();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The border is shown only when search gains focus; on loss nothing happens here, and the
        // border moves when another view calls focusView.
        if (v.getId() == R.id.tv_search) {
            if (hasFocus) {
                focusView(searchText, 1.1f, 0f);
                focusManager.setVisible(hasFocus);
            }
        }
    }

    /**
     * Static, with a WeakReference, so a hide message delayed by minutes does not keep a finished
     * activity in memory; once the activity is collected, messages are only logged and dropped.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<MainActivityHs> hostActivity = null;

        public MessageHandler(MainActivityHs host) {
            hostActivity = new WeakReference<MainActivityHs>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivityHs host = (MainActivityHs) hostActivity.get();
            if (host == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows the text and restarts the hide timer. The delay is 6 * 60 * 1000 = 360000
                // ms, six minutes after the latest message, because the earlier pending hide is
                // removed first.
                case MSG_GET_TEXT_DATA:
                    Logger.log(msg.obj);
                    // A null text leaves the marquee as it was and returns before
                    // super.handleMessage.
                    if (msg.obj == null) {
                        return;
                    }
                    String upMessage = msg.obj.toString();
                    host.upMessageText.setVisibility(View.VISIBLE);
                    host.upMessageText.setText(upMessage);
                    host.messageHandler.removeMessages(MSG_HIDE_VIEW);
                    host.messageHandler.sendEmptyMessageDelayed(MSG_HIDE_VIEW, 6 * 60 * 1000);
                    break;
                case MSG_HIDE_VIEW:
                    host.upMessageText.setVisibility(View.INVISIBLE);
                    host.messageHandler.removeMessages(MSG_HIDE_VIEW);
                    break;
                case MSG_EXIT_AP:
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double Back to exit. With lastBackPressTime 0, a press at t=10000 has a gap over 2000
        // ms, so it shows the toast, stores the time and consumes the key. A press at t=11500 has
        // a gap of 1500, so it finishes, and the key still goes on to super. A press at t=12500
        // has a gap of 2500, so it shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.showFormattedToast(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the application's foreground tracking in step; activityResumed in onResume is its
        // counterpart.
        TVApplication.activityPaused(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves a forced landscape as it is; any other requested orientation is reset to
        // unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Each resume reloads the user from UserManager, replacing the intent extra. When none is
        // cached, a refresh is requested and its callback only stores the user, without rerunning
        // applyUserData.
        userBean = UserManager.getInstance().getUser();
        Logger.log(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean user) {
                    userBean = user;
                }
            });
            userManager.refreshUser();
        }
        TVApplication.activityResumed(context);
    }

    @Override
    public boolean onSearchRequested() {
        // Returns true without starting the system search UI, so the search key does nothing here;
        // search opens from the tv_search label.
        Logger.log("onSearchRequested----");
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showNoticeDialog(String message) {
        // Not cancelable, so only the confirm button closes the dialog.
        BurnDialog burnDialog = new BurnDialog(context);
        burnDialog.setText(R.string.system_notification);
        burnDialog.setContentMessage(message);
        burnDialog.setPositiveButton(R.string.confirm).build().setCancelable(false).show();
    }

    private void openWebView(String url) {
        // Ad cards whose advertising string had no URL part reach here with null and are ignored.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "title");
        startActivity(intent);
    }

    /**
     * Runs the download off the UI thread; UpdateCallback moves its progress and install steps
     * back to the UI thread.
     */
    private class UpdateCheckThread extends Thread {
        private String url;

        public UpdateCheckThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            UpdateProgressCallback updateProgressCallback = new UpdateProgressCallback(context, new UpdateCallback());
            updateProgressCallback.startDownload(url);
        }
    }

    public static boolean isVpnActive(Context context) {
        // Wrapper over isNetworkType; isWifiActive, isMobileActive and isEthernetActive below
        // differ only in the type checked.
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiActive(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Called from the Timer thread, so each icon change is posted with runOnUiThread. Checks go in
     * order ethernet, VPN, Wi-Fi, mobile; one active network has a single type, so at most one
     * branch matches.
     */
    private void updateNetworkIcon() {
        if (isEthernetActive(MainActivityHs.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 以太网
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });

        } else if (isVpnActive(MainActivityHs.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);//判断VPN
                }
            });
        } else if (isWifiActive(MainActivityHs.this)) {
            // RSSI is read on the timer thread; only the computed level is handed to the UI
            // thread.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo winfo = wifiManager.getConnectionInfo();
            int rssi = winfo.getRssi();
            // Maps RSSI onto 5 levels, 0 to 4, which setWifiLevel turns into icons; for example
            // -55 dBm or stronger gives 4, and -100 dBm or weaker gives 0.
            final int level = WifiManager.calculateSignalLevel(rssi, 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevel(level);
                }
            });
        } else if (isMobileActive(MainActivityHs.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_mobile);
                }
            });
        } else {
            // Reached when there is no active network or its type is none of the four checked.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_time_iocn);
                }
            });
        }
    }

    public static boolean isMobileActive(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    private void updateDateTime() {
        // The time string is built on the calling Timer thread; only setText is posted to the UI
        // thread.
        final String localeTmStr = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTimeText.setText(localeTmStr);
            }
        });
    }

    private void setupListeners() {
        searchText.setOnClickListener(this);
        searchText.setOnFocusChangeListener(this);
        // Focus goes to search after a 2-second delay rather than at once, leaving time for layout
        // and the first data load to settle.
        searchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchText.requestFocus();
                searchText.setFocusable(true);
            }
        }, 2000);

        // Attaches scrollListener to the movie row.
        bindScrollListener(contentRecycler);
        contentRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, final int position) {
                // Non-first cards hide their title here and show it again in onItemSelected, so
                // card 0 always shows its title.
                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                focusView(itemView, 1.1f, 0);
                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }

                // A fresh key listener is set on each selection, capturing that card's position.
                // Left on card 0 and Right on the last card are consumed so focus cannot leave the
                // row sideways. The last index is read from movies at key time.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    if (position == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == movies.size() - 1) {
                                        return true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Movie movie = movies.get(position);
                // The ad card is recognized by its name "ad". For one package name it opens the
                // live player, otherwise its URL goes to the web view; every other card opens its
                // detail page.
                if ("ad".equals(movie.getName())) {
                    if ("com.pelsatro.istream".equals(getPackageName())) {
                        openVideoPlayer(IjkVideoPlayerActivity.class);
                    } else {
                        String url = movie.getVideoUrl();
                        openWebView(url);
                    }
                } else {
                    openMovieDetail(movie);
                }
            }
        });
        contentRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border is shown only when groupRecycler also reports focus; the same check,
                // mirrored, is on groupRecycler below.
                if (groupRecycler.hasFocus() && hasFocus) {
                    focusManager.setVisible(hasFocus);
                }
            }
        });

        groupRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                focusView(itemView, 1.1f, 0);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Assumes six tiles per row. Left is consumed at positions 0,
                                    // 6, 12 and so on; Right at position 5 and at the last tile.
                                    // With 11 tiles, Left stops at 0 and 6, Right at 5 and 10.
                                    if (position % 6 == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == 5 || position == movieGroups.size() - 1) {
                                        return true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                VodMovieGroup movieGroup = movieGroups.get(position);
                Logger.log("movieGroup:" + movieGroup.getStrings());
                // Negative type codes are the fixed tiles from initGroups (-11 live, -12 playback,
                // -13 history, -14 apps, -15 settings, -16 quit); any other type, such as the "1"
                // to "5" set in addGroup, opens the group list.
                if ("-11".equals(movieGroup.getType())) {
                    openVideoPlayer(IjkVideoPlayerActivity.class);
                    return;
                }
                if ("-12".equals(movieGroup.getType())) {
                    openPlayback();
                    return;
                }
                if ("-13".equals(movieGroup.getType())) {
                    openHistory();
                    return;
                }
                if("-14".equals(movieGroup.getType())){
                    openAppList();
                    return;
                }
                if ("-15".equals(movieGroup.getType())) {
                    openSettings();
                    return;
                }
                if ("-16".equals(movieGroup.getType())) {
                    // The quit tile ends the whole process.
                    System.exit(0);
                    return;
                }
                openGroupList(movieGroup);
            }
        });


        groupRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (contentRecycler.hasFocus() && hasFocus) {
                    focusManager.setVisible(hasFocus);

                }
            }
        });
    }

    private void initData() {
        // The presenter is always created, but user data, push handling and the update download
        // start only when the network is available at this moment.
        presenter = new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            applyUserData();
            handlePush(pushBean);
            if (installAppUrl != null) {
                UpdateCheckThread updateCheckThread = new UpdateCheckThread(installAppUrl);
                updateCheckThread.start();
            }
        }
    }

    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            // Only a push whose code equals 2000 has its messages handled, in list order; any
            // other code is only logged.
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean"+pushBean.toString());
                List<MsgTypeBean> msgTypeBeans = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msgTypeBeans) {
                    Logger.log("msglits:" + msgTypeBeans.toString());
                    handleMessageType(msgTypeBean);
                }
            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    private void handleComboUserData(UserDataBean userDataBean) {
        // Only entries with combo type 1 are loaded; comboId is overwritten each time, so the last
        // such entry wins. requestComboId is captured so the time callback loads with the id
        // current when the request was made.
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            final int requestComboId = comboId;
            Logger.log("套餐" + userDataBean);
            TVApplication.setComboId(comboId);
            movieLoader.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse dataResponse) {
                    movieLoader.loadVodGroup(dataResponse, requestComboId);
                }
            });
        }
    }

    private void applyUserData() {
        // With no user or no user data, nothing is loaded and only a log line is written.
        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
        } else {
            for (UserDataBean userDataBean : userBean.getUserData()) {
                handleComboUserData(userDataBean);
            }
        }
    }

    public static boolean isEthernetActive(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public void setWifiLevel(int level) {
        // Expects the 0 to 4 range from calculateSignalLevel; any other value leaves the icon
        // unchanged.
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                wifiIcon.setImageResource(R.mipmap.ic_wifi_focused);
                break;
            case 1:
                wifiIcon.setImageResource(R.mipmap.ic_wifi1);
                break;
            case 2:
                wifiIcon.setImageResource(R.mipmap.ic_wifi2);
                break;
            case 3:
                wifiIcon.setImageResource(R.mipmap.ic_wifi3);
                break;
            case 4:
                wifiIcon.setImageResource(R.mipmap.ic_wifi4);
                break;
            default:
                break;
        }
    }


    private void sendMessageToHandler(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        // Routes the text through MessageHandler, so the marquee update and its six-minute hide
        // timer run on the UI thread.
        Message message = new Message();
        message.what = MSG_GET_TEXT_DATA;
        message.obj = msgTypeBean.getMsg();
        messageHandler.sendMessage(message);
    }

    private void handleMessageType(MsgTypeBean msgType) {
        if (msgType == null)
            return;
        int type = msgType.getType();
        // Type 1 goes to the marquee; types 0, 2 and 3 each open the notice dialog; any other type
        // or a null entry is ignored.
        if (type == 0) {
            showNoticeDialog(msgType.getMsg());
        } else if (type == 1) {
            sendMessageToHandler(msgType);
        } else if (type == 2) {
            showNoticeDialog(msgType.getMsg());
        } else if (type == 3) {
            showNoticeDialog(msgType.getMsg());
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void hideLoading() {
        // Hides the movie row; showMovies makes it visible again when there are movies.
        contentRecycler.setVisibility(View.GONE);
    }

    private void showMovies() {
        // Posted to the UI thread because showRecommend may run on another thread. A new adapter
        // is built on each call, so adMode and movies must already be set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                if (movies.size() == 0) {
                    contentRecycler.setVisibility(View.GONE);
                } else {
                    contentRecycler.setVisibility(View.VISIBLE);
                }
                contentRecycler.setSpacingWithMargins(0, 15);
                MovieCardAdapter movieAdapter = new MovieCardAdapter(TVApplication.getInstance(), adMode);
                movieAdapter.setItems(movies);
                contentRecycler.setAdapter(movieAdapter);
                contentRecycler.setSelectedItemAtCentered(true);
            }
        });
    }

    private void updateFooter() {
        AppInfo versionInfo = VersionUtils.getVersionInfo();
        String packageName = MainActivityHs.this.getPackageName();
        // For one package name the footer is blanked; otherwise it shows "V" plus the version name
        // and the stored MAC.
        if ("com.pelsatro.sodabox".equals(packageName)) {
            versionText.setText("");
            macText.setText("");
        } else {
            versionText.setText("V" + versionInfo.getVersionName());
            String mac = AppStorage.loadConf();
            // The MAC loses its colons and is upper-cased, so "aa:bb:cc:dd:ee:ff" becomes
            // "AABBCCDDEEFF"; Locale.ENGLISH keeps the case mapping independent of the device
            // locale.
            mac = (mac != null) ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "";
            macText.setText(mac);
        }
    }

    private void openVideoPlayer(Class clazz) {
        Intent intent = new Intent(this, clazz);
        // The target player receives video_type 0.
        intent.putExtra("video_type", 0);
        startActivity(intent);
    }

    private void openGroupList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        // The group list gets the clicked group with the current comboId and appType.
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    public static boolean isNetworkType(Context context, int networkType) {
        // The context argument is not used; the application instance is queried. Returns false
        // when there is no active network.
        Context context1 = TVApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context1.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo current = cm.getActiveNetworkInfo();
        return current != null && current.getType() == networkType;
    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {
        // Rebuilds movieGroups from scratch. A group with sort -1 triggers a recommendation load
        // for its first string, with comboId as read when the callback runs and the fixed
        // arguments 1 and 10. Every group then goes to addGroup, which keeps sorts 1 to 5 only.
        // The fixed tiles are added afterwards on the UI thread.
        if (vodGroup.getVodMovieGroupList() == null)
            return;
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        for (int j = 0; j < vodGroup.getVodMovieGroupList().size(); j++) {
            VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(j);
            if (movieGroup.getGroupSort() == -1) {
                Logger.log("==============" + movieGroup.getGroupSort());
                movieLoader.requestTime(new TimeListener() {
                    @Override
                    public void onTime(DataResponse dataResponse) {
                        movieLoader.loadRecommend(dataResponse, movieGroup.getStrings()[0], comboId, 1, 10);
                    }
                });
            }
            addGroup(movieGroup);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initGroups();

            }
        });
    }

    /**
     * Adds the fixed tiles around the server groups. With server groups [M, T, V] and both flags
     * set, the list becomes [Live, Playback, M, T, V, History, Apps, Settings], plus Quit for one
     * package. Playback is inserted at index 1, so it assumes Live went in at 0.
     */
    private void initGroups() {
        Logger.log("----------------");
        if ("com.brpad.crm".equals(getPackageName())) {
            showLiveGroup = false;
            showBackGroup = false;
        }
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            showLiveGroup = false;
            showBackGroup = false;
        }

        if (showLiveGroup) {
            VodMovieGroup movieLiveGroup = new VodMovieGroup();
            movieLiveGroup.setColorId(R.color.silver_gray);
            movieLiveGroup.setDrawableId(R.drawable.ic_main_live);
            movieLiveGroup.setGroupName(getResources().getString(R.string.tv_live));
            movieLiveGroup.setGroupNcn(getResources().getString(R.string.tv_live));
            movieLiveGroup.setGroupNtw(getResources().getString(R.string.tv_live));
            movieLiveGroup.setGroupNen(getResources().getString(R.string.tv_live));
            movieLiveGroup.setType("-11");
            movieGroups.add(0, movieLiveGroup);
        }
        if (showBackGroup) {
            VodMovieGroup movieBackGroup = new VodMovieGroup();
            movieBackGroup.setColorId(R.color.username);
            movieBackGroup.setDrawableId(R.drawable.ic_main_back);
            movieBackGroup.setGroupName(getResources().getString(R.string.tv_back));
            movieBackGroup.setGroupNcn(getResources().getString(R.string.tv_back));
            movieBackGroup.setGroupNtw(getResources().getString(R.string.tv_back));
            movieBackGroup.setGroupNen(getResources().getString(R.string.tv_back));
            movieBackGroup.setType("-12");
            movieGroups.add(1, movieBackGroup);
        }
        VodMovieGroup movieHistoryCollect = new VodMovieGroup();
        // Each fixed tile's first setType is overwritten by the negative code set a few lines
        // later; the click handler reads only that code.
        movieHistoryCollect.setType("历史记录");
        movieHistoryCollect.setGroupName(getResources().getString(R.string.vod_history_collect));
        movieHistoryCollect.setGroupNcn(getResources().getString(R.string.vod_history_collect));
        movieHistoryCollect.setGroupNtw(getResources().getString(R.string.vod_history_collect));
        movieHistoryCollect.setGroupNen(getResources().getString(R.string.vod_history_collect));
        movieHistoryCollect.setDrawableId(R.drawable.ic_main_history);
        movieHistoryCollect.setColorId(R.color.b_blue_focusable);
        movieHistoryCollect.setType("-13");
        movieGroups.add(movieHistoryCollect);

        VodMovieGroup mainApp = new VodMovieGroup();
        mainApp.setType("应用");
        mainApp.setGroupName(getResources().getString(R.string.all_app));
        mainApp.setGroupNcn(getResources().getString(R.string.all_app));
        mainApp.setGroupNtw(getResources().getString(R.string.all_app));
        mainApp.setGroupNen(getResources().getString(R.string.all_app));
        mainApp.setDrawableId(R.drawable.ic_app);
        mainApp.setColorId(R.color.green_dark);
        mainApp.setType("-14");
        movieGroups.add(mainApp);

        VodMovieGroup movieSetting = new VodMovieGroup();
        movieSetting.setType("设置");
        movieSetting.setGroupName(getResources().getString(R.string.setting));
        movieSetting.setGroupNcn(getResources().getString(R.string.setting));
        movieSetting.setGroupNtw(getResources().getString(R.string.setting));
        movieSetting.setGroupNen(getResources().getString(R.string.setting));
        movieSetting.setDrawableId(R.drawable.ic_main_setting);
        movieSetting.setColorId(R.color.colorPrimaryDark);
        movieSetting.setType("-15");
        movieGroups.add(movieSetting);

        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            VodMovieGroup movieQuit = new VodMovieGroup();
            movieQuit.setType("退出");
            movieQuit.setGroupName(getResources().getString(R.string.quit_app));
            movieQuit.setGroupNcn(getResources().getString(R.string.quit_app));
            movieQuit.setGroupNtw(getResources().getString(R.string.quit_app));
            movieQuit.setGroupNen(getResources().getString(R.string.quit_app));
            movieQuit.setDrawableId(R.mipmap.ic_quit);
            movieQuit.setColorId(R.color.font_blue);
            movieQuit.setType("-16");
            movieGroups.add(movieQuit);
        }
        // Spacing is set and a new adapter is bound on each rebuild; the footer is refreshed with
        // it.
        groupRecycler.setSpacingWithMargins(15, 20);

        groupAdapter = new GroupAdapter(TVApplication.getInstance());
        groupAdapter.setItems(movieGroups);
        groupRecycler.setAdapter(groupAdapter);
        updateFooter();
    }


    /**
     * Sorts 1 to 5 get a color, an icon and the type "1" to "5"; for country code MY, some sorts
     * also get a local English-slot name. Groups with any other sort are not added.
     */
    private void addGroup(VodMovieGroup movieGroup) {
        String country = LocaleUtils.getCountry();
        Logger.log("-------" + country);
        Logger.log("getGroupSort:" + movieGroup.getGroupSort());
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(R.color.green_light);
            movieGroup.setDrawableId(R.drawable.ic_main_movie);
            if ("MY".equals(country)) {
                movieGroup.setGroupNen("Filem");
            }
            movieGroup.setType("1");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(R.color.colorPrimary);
            movieGroup.setDrawableId(R.drawable.ic_main_tv);
            movieGroup.setType("2");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 3) {
            movieGroup.setColorId(R.color.b_blue);
            movieGroup.setDrawableId(R.drawable.ic_main_variety);
            if ("MY".equals(country)) {
                movieGroup.setGroupNen("Dokumentari");
            }
            movieGroup.setType("3");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {
            movieGroup.setColorId(R.color.line);
            movieGroup.setDrawableId(R.drawable.ic_main_children);
            if ("MY".equals(country)) {
                movieGroup.setGroupNen("Kartun");
            }
            movieGroup.setType("4");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {
            movieGroup.setColorId(R.color.colorAccent);
            movieGroup.setDrawableId(R.drawable.ic_main_sports);
            if ("MY".equals(country)) {
                movieGroup.setGroupNen("Sukan");
            }
            movieGroup.setType("5");
            movieGroups.add(movieGroup);
        }
    }

    @Override
    public void showRecommend(RecMovie recMovie) {
        Logger.log(recMovie);
        // A null result hides the row and leaves movies unchanged.
        if (recMovie == null) {
            contentRecycler.setVisibility(View.GONE);
            return;
        }
        // Code "4040" shows a toast and keeps the previous movies; any other code replaces the
        // list with the server's.
        if (recMovie.getCode().equals("4040")) {
            ToastUtils.showFormattedToast("加载失败", Toast.LENGTH_SHORT);
        } else {
            movies = recMovie.getMovies().getMovieList();
        }
        if (aboutUs != null) {
            String advertising = aboutUs.getAdvertising();
            Logger.log(advertising);
            if (!TextUtils.isEmpty(advertising)) {
                adMode = 1;
                // The advertising string is split on "$$": "pic$$url" gives picture "pic" and URL
                // "url", while a string without "$$" gives only the picture and a null URL. The ad
                // card is inserted at index 0.
                String[] adInfo = advertising.split("\\$\\$");
                Movie adMovie = new Movie();
                adMovie.setName("ad");
                adMovie.setPicPath(adInfo[0]);
                adMovie.setVideoUrl(adInfo.length > 1 ? adInfo[1] : null);
                movies.add(0, adMovie);
            } else {
                adMode = 0;
            }
        } else {
            adMode = 0;
        }
        showMovies();

    }

    @Override
    public void setPresenter(VodGroupPresenter loader) {
        // A null loader throws at once instead of failing later at the first load.
        this.movieLoader = Preconditions.checkNotNull(loader);
    }

    /**
     * Download listener used by UpdateCheckThread; error callbacks only log, and progress and
     * install steps run on the UI thread.
     */
    private class UpdateCallback implements UpdateDownloadView {

        @Override
        public void showUpdateInfo(final String info) {
            // Starts another download thread for the URL it receives.
            new UpdateCheckThread(info).start();
        }

        @Override
        public void showProgress(final long progressMax, final long progress) {
            Logger.log(progressMax);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(progressMax);
                    progressBar.setProgress(progress);
                    // Percent uses long arithmetic: max 2000000 and progress 500000 give 500000 *
                    // 100 / 2000000 = 25, shown as "25%".
                    progressText.setText(getResources().getString(R.string.new_version) + progress * 100 / progressMax + "%");
                }
            });
        }

        @Override
        public void onError(String message) {
            Logger.log(message);
        }

        @Override
        public void onException(Exception e) {
            Logger.log(e.toString());
        }

        @Override
        public void onFailure(String s) {
            Logger.log(s);
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The downloaded package is expected at Apk.apk in the app's files directory.
                    File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(
                                context, context.getPackageName() + ".fileProvider", apkFile);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        // The scene-transition start, which plays the Explode exit set in onCreate, is used only
        // above API 21; API 21 and lower start without options.
        if (Build.VERSION.SDK_INT > 21) {
            ActivityOptions options =
                    ActivityOptions.makeSceneTransitionAnimation(this);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openAppList() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    private void checkViewId(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        // Started for result with request code 0; onActivityResult here only delegates to super.
        startActivityForResult(intent, 0);
    }

    private void openPlayback() {
        // Playback receives the same user, about-us and push extras this activity was launched
        // with.
        Intent mainIntent = new Intent(this, ConchPlayBackMainActivity.class);
        mainIntent.putExtra("userBean", userBean);
        mainIntent.putExtra("aboutUs", aboutUs);
        mainIntent.putExtra("pushBean", pushBean);
        mainIntent.putExtra("appType",appType);
        startActivity(mainIntent);
    }

    protected void focusView(View view, float scale, float offsetRatio) {
        if (focusManager != null) {
            // Scales equally on both axes; for example 1.1 enlarges the focused view by 10
            // percent.
            FocusManager.FocusScale focusScale = FocusManager.FocusScale.create(scale, scale, offsetRatio);
            focusManager.onFocus(view, focusScale);
        }
    }

    protected void bindScrollListener(RecyclerView recyclerView) {
        // Moves the single scrollListener to the given RecyclerView; passing the one already bound
        // does nothing.
        if (scrollRecyclerView != recyclerView) {
            if (scrollRecyclerView != null) {
                scrollRecyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            scrollRecyclerView = recyclerView;
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    private void initViews() {
        // The focus border is built once and attached to main_lay; on API 21 and up, border and
        // shadow widths and the shadow color differ from older versions.
        if (focusManager == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                FocusManager.Builder focusBorderBuilder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder colorFocusBorderBuilder = focusBorderBuilder.colorBuilder();
                colorFocusBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                colorFocusBorderBuilder.borderWidth(1, 2);
                colorFocusBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.username));
                colorFocusBorderBuilder.shadowWidth(1, 18);
                focusManager = colorFocusBorderBuilder.build(MainActivityHs.this, (ViewGroup) findViewById(R.id.main_lay));

            } else {
                FocusManager.Builder focusBorderBuilder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder colorFocusBorderBuilder = focusBorderBuilder.colorBuilder();
                colorFocusBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                colorFocusBorderBuilder.borderWidth(1, 4);
                colorFocusBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                colorFocusBorderBuilder.shadowWidth(1, 16);
                focusManager = colorFocusBorderBuilder.build(MainActivityHs.this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }

        contentRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        groupRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        dateTimeText = (TextView) findViewById(R.id.tv_datetime);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        userDayText = (TextView) findViewById(R.id.tv_userday);
        searchText = (TextView) findViewById(R.id.tv_search);
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView errorText = (TextView) findViewById(R.id.tv_error);
        TextView numberProgressText = (TextView) findViewById(R.id.tv_numberProgress);
        macText = (TextView) findViewById(R.id.tv_footer_mac);
        versionText = (TextView) findViewById(R.id.tv_footer_version);
        backgroundImage = (ImageView) findViewById(R.id.iv_main_bg);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);


        // Loads the screen background with a null source, using BaseActivity's handling for that
        // case.
        loadBackground(null, backgroundImage);
        // For certain package names, the user id, MAC and version are hidden or the days-left text
        // is removed; otherwise the stored user's alias is shown, or its user id when there is no
        // alias.
        if ("com.pelsatro.sodabox".equals(getPackageName()) || "com.pelsatro.sllbox".equals(getPackageName())) {
            userIdText.setText("");
            macText.setText("");
            macText.setVisibility(View.INVISIBLE);
            versionText.setVisibility(View.GONE);
        } else if ("com.pelsatro.beetv".equals(getPackageName())) {
            userDayText.setVisibility(View.GONE);
        } else {
            String alias = null;
            User user = AppStorage.getDefaultInstance().getUser();
            if (user == null) {
                user = AppStorage.loadUserInfo();
            }
            if (user.getAlias() != null) {
                alias = user.getAlias();
            } else {
                alias = user.getUserID();
            }
            userIdText.setText(alias);
        }

        // Days left comes from the first user-data entry only. A numeric value such as "30" gets
        // the days_remaining text appended, a non-numeric value is shown as is, and an empty value
        // clears the text.
        if (userBean != null) {
            String ft = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                UserDataBean userDataBean = userBean.getUserData().get(0);
                ft = userDataBean.getUserTime();
            }
            if (TextUtils.isEmpty(ft)) {
                userDayText.setText(ft);
            } else {
                if (CommonUtils.isNumeric(ft)) {
                    userDayText.setText(ft + getResources().getString(R.string.days_remaining));
                } else {
                    userDayText.setText(ft);
                }
            }
        }

        // Runs on the Timer's own thread: first after 5 seconds, then every second. Clock and icon
        // work is posted to the UI thread; when offline, the icon is set to the tm color resource.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateDateTime();
                boolean netWorkConn = NetworkUtils.isNetworkAvailable(TVApplication.getInstance());
                if (!netWorkConn) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });
                } else {
                    updateNetworkIcon();
                }
            }
        }, 5 * 1000, 1 * 1000);

    }

    private void initHook() {
    }

}
