/*
 * Runs the home screen of a TV app. It reads user, about, push and install extras from the
 * launching intent, then builds a focus border and the header views. A timer refreshes the clock
 * and network icon every second from its own thread through runOnUiThread. initData creates a
 * VodGroupPresenterImpl with this activity as its view, and handleCombo asks the presenter set
 * through setPresenter for the time and then for VOD groups. showVodGroup rebuilds movieGroups
 * from the result, and loadGroups adds fixed entries around it before binding the bottom menu.
 * Push messages open a dialog or, through MessageHandler, show a marquee for six minutes.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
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
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.tv.net.VersionUtils;
import app.tv.ui.UpdateProgressCallback;
import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.GroupButtonAdapter;
import common.bean.AppInfo;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.huishi.auxc.view.SmoothVorizontalScrollView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main activity with marquee, WiFi status, and bottom navigation.
 */
public class AiTvActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        VodGroupView {

    private TextView dateTimeText;
    private ImageView wifiIcon;
    private TextView userIdText;
    private TextView userDayText;
    private TextView searchView;
    private TvRecyclerView bottomRecycler;
    /**
     * Built once in initViews. moveFocus does nothing while it is still null.
     */
    private FocusManager focusBorder;
    /**
     * Starts as the intent extra and is replaced in onResume by the user UserManager holds, or
     * later by the user its callback delivers.
     */
    private UserBean userBean;

    /**
     * Assigned only through setPresenter. handleCombo calls it with no null check, so it must be
     * set before initData reaches a combo-type-1 entry.
     */
    private VodGroupPresenter presenter;
    /**
     * Backing list of the bottom menu adapter. The key and click handlers index it directly with
     * the adapter position, so its order must match what the adapter shows.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList<>();
    /**
     * Passed to UpdateThread by initData when it is non-null and the network is available.
     */
    private String installApp = null;
    private String appType;
    private Context context;

    /**
     * Created in initViews and cancelled in onDestroy, which stops the per-second clock and
     * network updates.
     */
    private Timer timer = null;
    /**
     * Reported by isActive. It is cleared in onDestroy before cancelIfInactive runs, so isActive
     * already returns false by then.
     */
    private boolean active = true;
    /**
     * Stays 0 until handleCombo sees a combo-type-1 entry. It is then forwarded to the search and
     * movie list screens.
     */
    private int comboId = 0;
    /**
     * Applied as the window exit transition when MessageHandler receives message 65555, just
     * before the process exits.
     */
    private Transition mExitTransition;
    /**
     * Time of the last back press that showed the exit toast. onKeyDown compares against it for
     * the two-second double-press exit.
     */
    private long lastBackTime = 0;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private MarqueeText marqueeMessage;
    /**
     * Created during construction, so it uses the looper of the thread constructing the activity.
     * Its messages drive the marquee show and hide cycle.
     */
    private Handler handler = new MessageHandler(this);
    private ImageView mainBackground;
    /**
     * Kept so onDestroy can call cancelIfInactive on it. It is created in initData with this
     * activity as its view.
     */
    private VodGroupPresenterImpl sessionPresenter;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView adds content to the window,
        // which is why this block runs first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        mExitTransition = TransitionInflater.from(this).inflateTransition(R.transition.explode);
        setContentView(R.layout.aitv_activity_main);
        context = this;

        // Extras are read before initViews and initData because initViews fills the remaining-days
        // text from userBean, and initData uses pushBean and installApp.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        // Order matters: initViews finds the views that bindListeners attaches listeners to and
        // creates the timer; initData may start work that reports back into those views.
        initViews();
        bindListeners();
        initData();
        afterInit();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape on every resume, whatever orientation the activity came back with.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // If UserManager has no user yet, it is asked to load one and the callback stores it
        // later. Analytics are resumed only when a user was already present at this point.
        userBean = UserManager.getInstance().getUser();
        Logger.log(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.loadUser();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean user) {
                    userBean = user;
                }
            });
        } else {
            TVApplication.resumeAnalytics(context);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending marquee show and hide messages are dropped so the handler does not touch this
        // activity's views after it is destroyed.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (timer != null)
            timer.cancel();
        active = false;
        if (sessionPresenter != null) {
            sessionPresenter.cancelIfInactive();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only the search view reacts here: on gaining focus it is scaled by 1.1 under the border
        // and the border is made visible; losing focus does nothing.
        switch (v.getId()) {
            case R.id.tv_search:
                if (hasFocus) {
                    moveFocus(searchView, 1.1f, 0);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Search opens first, then onViewClicked receives every click as well.
        if (v.getId() == R.id.tv_search) {
            openSearch();
        }
        onViewClicked(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back needs two presses within two seconds to quit. For example, with lastBackTime 0, a
        // press at 10000 ms gives 10000 > 2000, so the toast shows and 10000 is stored. A second
        // press at 11500 ms gives 1500, so the services are stopped and the process exits. A third
        // press after more than two seconds shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtils.showToastWithDuration(getResources()
                        .getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackTime = System.currentTimeMillis();
                return true;
            }
            stopKeepAliveService();
            stopBackgroundService();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        // The border is built only on first call. Lollipop and newer get a 2f white border with an
        // 18f shadow in the username colour; older versions get a 4f border with a 16f shadow in
        // the tm colour.
        if (focusBorder == null) {
            // Focus border: border colour and width, then shadow colour and width
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().colorBuilder();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 2f);

                builder.shadowColor(ContextCompat.getColor(context, R.color.username));
                builder.shadowWidth(1, 18.0f);
                ViewGroup group = (ViewGroup) findViewById(R.id.main_lay);
                focusBorder = builder
                        .build(AiTvActivity.this, group);
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().colorBuilder();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 4.f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(1, 16.0f);
                ViewGroup group = (ViewGroup) findViewById(R.id.main_lay);
                focusBorder = builder.build(AiTvActivity.this, group);

            }
        }
        SmoothVorizontalScrollView smoothScroller = (SmoothVorizontalScrollView) findViewById(R.id.hscroll_view);
        bottomRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        dateTimeText = (TextView) findViewById(R.id.tv_datetime);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        userDayText = (TextView) findViewById(R.id.tv_userday);
        searchView = (TextView) findViewById(R.id.tv_search);
        marqueeMessage = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView errorText = (TextView) findViewById(R.id.tv_error);
        TextView progressText = (TextView) findViewById(R.id.tv_numberProgress);
        macText = (TextView) findViewById(R.id.tv_footer_mac);
        versionText = (TextView) findViewById(R.id.tv_footer_version);
        mainBackground = (ImageView) findViewById(R.id.iv_main_bg);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressTextView = (TextView) findViewById(R.id.tv_text);

        loadBackground(null, mainBackground);
        String dpi = getResources().getString(R.string.dpi);
        Logger.log("-------------dpi:" + dpi);
        DisplayMetrics mDisplayMetrics = this.getResources().getDisplayMetrics();
        Logger.log("width:" + mDisplayMetrics.widthPixels + ",height:"
                + mDisplayMetrics.heightPixels);
        // The user id comes from AppStorage, not from userBean, so it is shown even when no user
        // extra was passed.
        User userInfo = AppStorage.loadUserInfo();
        String alias = userInfo.getAlias();
        userIdText.setText(userInfo.getUserID());
        // Only the first user data entry's time is used. An empty value is set as is; a numeric
        // value gets the days-remaining suffix, so "30" becomes "30" plus that string; any other
        // text is shown unchanged. When userBean is null the view keeps its layout text.
        if (userBean != null) {
            String userTime = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                userTime = userBean.getUserData().get(0).getUserTime();
            }
            if (TextUtils.isEmpty(userTime)) {
                userDayText.setText(userTime);
            } else {
                if (CommonUtils.isNumeric(userTime)) {
                    userDayText.setText(userTime + getResources().getString(R.string.days_remaining));
                } else {
                    userDayText.setText(userTime);
                }
            }
        }

        // The task first runs after 5000 ms and then every 1000 ms on the Timer's thread. Every
        // view change is therefore posted through runOnUiThread. With no network, the icon is set
        // to the tm colour resource.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateDateTime();
                if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {// 检测网络
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });

                }
            }
        }, 5000, 1000);

    }

    /**
     * Each check reads the type of the single active network, so at most one of ethernet, VPN,
     * Wi-Fi and mobile can match; the chain order only decides which branch is tested first. Any
     * other type, or no active network, shows the fallback icon.
     */
    private void updateNetworkIcon() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });
        } else if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 5 levels maps the RSSI to 0 through 4, exactly the cases
            // setWifiLevel handles.
            final int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevel(level);

                }
            });
        } else if (isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_mobile);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_time_iocn);
                }
            });
        }
    }

    /**
     * Called from the timer thread. The time string is formatted there and only the setText is
     * posted to the UI thread.
     */
    private void updateDateTime() {
        final String dateTime = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTimeText.setText(dateTime);
            }
        });
    }

    private void bindListeners() {
        searchView.setOnClickListener(this);
        searchView.setOnFocusChangeListener(this);
        // Two seconds after binding, the search view asks for focus and is then marked focusable.
        searchView.postDelayed(new Runnable() {

            @Override
            public void run() {
                searchView.requestFocus();
                searchView.setFocusable(true);
            }
        }, 2000);
        bottomRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, final int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // The selected menu item is scaled by 1.1 under the focus border.
                moveFocus(itemView, 1.1f, 0);
                // A new key listener is set on each selection, replacing any earlier one on that
                // view, and it captures this selection's position.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Left on a position divisible by six (0, 6, 12) plays the
                                    // left bounce and consumes the key. Right on position 5 or on
                                    // the last index does the same with the right bounce. With 8
                                    // groups, positions 5 and 7 bounce on right. Other presses
                                    // return false and move focus normally.
                                    if (position % 6 == 0) {
                                        playAnimation(itemView, R.anim.main_anim_left);
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == 5 || position == (movieGroups.size() - 1)) {
                                        playAnimation(itemView, R.anim.main_anim_right);
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Routing is by the type string. "-11" to "-15" are the fixed entries built in
                // loadGroups, and "-16" exits the process. Every other type, such as "1" to "5"
                // set by addGroupBySort, opens the movie list for that group.
                VodMovieGroup groupBean = movieGroups.get(position);

                if ("-11".equals(groupBean.getType())) {
                    openPlayer(IjkVideoPlayerActivity.class);
                } else if ("-12".equals(groupBean.getType())) {
                    openPlayback();
                } else if ("-13".equals(groupBean.getType())) {
                    openHistory();
                } else if ("-14".equals(groupBean.getType())) {
                    openAppActivity();
                } else if ("-15".equals(groupBean.getType())) {
                    openSettings();
                } else if ("-16".equals(groupBean.getType())) {
                    System.exit(0);
                } else {
                    openMovieList(groupBean);
                }
            }
        });

        // The border is shown when focus enters the recycler and the recycler reports it holds
        // focus.
        bottomRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (bottomRecycler.hasFocus()
                        && hasFocus) {
                    AiTvActivity.this.focusBorder.setVisible(hasFocus);

                }
            }
        });

    }

    /**
     * Runs on the UI thread after showVodGroup has refilled movieGroups. Live is inserted at index
     * 0 and playback at 1, pushing server groups to position 2 onward; history, apps and settings
     * are appended. With three server groups the menu is live, playback, g1, g2, g3, history,
     * apps, settings, at indices 0 to 7.
     */
    private void loadGroups() {
        Logger.log("----------------");
        VodMovieGroup movieGroupLive = new VodMovieGroup();
        movieGroupLive.setColorId(R.color.silver_gray);
        movieGroupLive.setDrawableId(R.drawable.ic_main_live);
        // The four name fields all get the same string resource, so every language variant shows
        // the same text.
        movieGroupLive.setGroupName(getResources()
                .getString(R.string.tv_live));
        movieGroupLive.setGroupNcn(getResources()
                .getString(R.string.tv_live));
        movieGroupLive.setGroupNtw(getResources().getString(
                R.string.tv_live));
        movieGroupLive.setGroupNen(getResources()
                .getString(R.string.tv_live));
        movieGroupLive.setType("-11");

        movieGroups.add(0, movieGroupLive);

        VodMovieGroup movieGroupBack = new VodMovieGroup();
        movieGroupBack.setColorId(R.color.username);
        movieGroupBack.setDrawableId(R.drawable.ic_main_back);
        movieGroupBack.setGroupName(getResources()
                .getString(R.string.tv_back));
        movieGroupBack.setGroupNcn(getResources()
                .getString(R.string.tv_back));
        movieGroupBack.setGroupNtw(getResources()
                .getString(R.string.tv_back));
        movieGroupBack.setGroupNen(getResources()
                .getString(R.string.tv_back));
        movieGroupBack.setType("-12");

        movieGroups.add(1, movieGroupBack);

        VodMovieGroup movieGroupHistory = new VodMovieGroup();
        // This type is overwritten by setType("-13") below, and only that later value is used when
        // routing clicks; the apps and settings entries follow the same pattern.
        movieGroupHistory.setType("历史记录");
        movieGroupHistory.setGroupName(getResources()
                .getString(R.string.vod_history_collect));
        movieGroupHistory.setGroupNcn(getResources()
                .getString(R.string.vod_history_collect));
        movieGroupHistory.setGroupNtw(getResources()
                .getString(R.string.vod_history_collect));
        movieGroupHistory.setGroupNen(getResources()
                .getString(R.string.vod_history_collect));
        movieGroupHistory.setDrawableId(R.drawable.ic_main_history);
        movieGroupHistory.setColorId(R.color.b_blue_focusable);
        movieGroupHistory.setType("-13");
        movieGroups.add(movieGroupHistory);

        VodMovieGroup movieGroupApp = new VodMovieGroup();

        movieGroupApp.setType("应用");
        movieGroupApp.setGroupName(getResources()
                .getString(R.string.all_app));
        movieGroupApp.setGroupNcn(getResources()
                .getString(R.string.all_app));
        movieGroupApp.setGroupNtw(getResources()
                .getString(R.string.all_app));
        movieGroupApp.setGroupNen(getResources()
                .getString(R.string.all_app));
        movieGroupApp.setDrawableId(R.drawable.ic_app);
        movieGroupApp.setColorId(R.color.green_dark);
        movieGroupApp.setType("-14");
        movieGroups.add(movieGroupApp);

        VodMovieGroup movieGroupSetting = new VodMovieGroup();
        movieGroupSetting.setType("设置");
        movieGroupSetting.setGroupName(getResources()
                .getString(R.string.setting_btn_text));
        movieGroupSetting.setGroupNcn(getResources()
                .getString(R.string.setting_btn_text));
        movieGroupSetting.setGroupNtw(getResources()
                .getString(R.string.setting_btn_text));
        movieGroupSetting.setGroupNen(getResources()
                .getString(R.string.setting_btn_text));
        movieGroupSetting.setDrawableId(R.drawable.ic_main_setting);
        movieGroupSetting.setColorId(R.color.colorPrimaryDark);
        movieGroupSetting.setType("-15");

        movieGroups.add(movieGroupSetting);

        // A new adapter is created on each call and the first item, live, is marked activated.
        bottomRecycler.setMenu(true);
        bottomRecycler.setItemActivated(0);
        bottomRecycler.setSpacingWithMargins(15, 20);

        BaseRecyclerAdapter<VodMovieGroup> groupAdapter = new GroupButtonAdapter(
                TVApplication.getInstance());
        groupAdapter.setItems(movieGroups);
        bottomRecycler.setAdapter(groupAdapter);

        // Version and MAC text are refreshed each time the groups load.
        setVersionInfo();

    }

    private void setVersionInfo() {
        AppInfo versionInfo = VersionUtils.getVersionInfo();
        versionText.setText("V" + versionInfo.getVersionName());
        String conf = AppStorage.loadConf();
        // Colons are removed and the text is upper-cased with an English locale so case mapping
        // does not vary with the device language; "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". A
        // null conf shows an empty string.
        String macAddress = conf != null ? conf.replace(":", "").toUpperCase(Locale.ENGLISH) : "";
        macText.setText(macAddress);
    }

    /**
     * Set in initViews and used by UpdateCallback to show download progress.
     */
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressTextView;
    private TextView macText;
    private TextView versionText;

    private void showBurnDialog(String msg) {
        // The dialog cannot be cancelled with back, so the user must press the confirm button to
        // close it.
        BurnDialog burnDialog = new BurnDialog(context);
        burnDialog.setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    private void openSearch() {
        // The "type" extra carries the literal string "type", alongside appType and the current
        // comboId.
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    /**
     * These helpers are static and delegate to isNetworkType, so each tests only the active
     * network's type.
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * 判断Wifi网络是否连接
     *
     * @param context 上下文
     */
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context,
                ConnectivityManager.TYPE_ETHERNET);
    }

    private void playAnimation(View itemView, int animResId) {

        Animation animation = AnimationUtils.loadAnimation(context, animResId);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        itemView.startAnimation(animation);
    }

    /**
     * The context argument is not used; the connectivity service comes from the application
     * instance. With no active network the result is false.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.getType() == type;
        }
        return false;
    }

    /**
     * Runs on the UI thread through updateNetworkIcon. Levels 4 down to 0 pick matching icons; any
     * other value leaves the current icon in place.
     */
    public void setWifiLevel(int level) {
        switch (level) {
            case 4:
                wifiIcon.setImageResource(R.mipmap.ic_wifi4);
                break;
            case 3:
                wifiIcon.setImageResource(R.mipmap.ic_wifi3);
                break;
            case 2:
                wifiIcon.setImageResource(R.mipmap.ic_wifi2);
                break;
            case 1:
                wifiIcon.setImageResource(R.mipmap.ic_wifi1);
                break;
            case 0:
                System.out.println("----wifi=" + level);
                wifiIcon.setImageResource(R.mipmap.ic_wifi_focused);
                break;
        }
    }

    private void initData() {
        // The presenter is created before the network check, so onDestroy can reach it even when
        // offline.
        sessionPresenter = new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        // Offline, the user data, push handling and update download are all skipped. initData runs
        // only from onCreate, so they are not retried from this path.
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            handleUserData();
            handlePush(pushBean);
            if (installApp != null) {
                new UpdateThread(installApp).start();
            }
        }
    }

    private void afterInit() {

    }

    /**
     * f scales both axes equally, and translationY shifts the border. Without a focus border the
     * call has no effect.
     */
    protected void moveFocus(View view, float f, float translationY) {
        if (focusBorder != null) {
            focusBorder.focusOn(view,
                    FocusManager.FocusScale.of(f, f, translationY));
        }
    }

    /**
     * Every user data entry goes to handleCombo, but only combo type 1 starts a load. With entries
     * of types 2 and 1, only the second triggers one; with several type-1 entries, comboId ends on
     * the last.
     */
    private void handleUserData() {
        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            Logger.log("----------------->>获取内容失败！！！" + userDataBean.getComboType());
            handleCombo(userDataBean);
        }

    }

    public void handlePush(PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        // Code 2000 is treated as success and every message in the list is dispatched; other codes
        // are only logged.
        if (pushBean.getCode() == 2000) {
            Logger.log("推送成功");
            Logger.log("pushBean" + pushBean.toString());
            List<MsgTypeBean> msgTypeBeans = pushBean.getMsglits();

            for (MsgTypeBean msgTypeBean : msgTypeBeans) {
                Logger.log("msglits:" + msgTypeBeans.toString());
                handleMessageBean(msgTypeBean);
            }
        } else {
            Logger.log("处理推送失败:" + pushBean.getCode());
        }
    }

    private void handleMessageBean(MsgTypeBean bean) {
        if (bean == null) {
            return;
        }
        // Types 0, 2 and 3 open the blocking dialog with the message text, and type 1 goes to the
        // marquee. Any other type is ignored.
        switch (bean.getType()) {//0、1、2、3
            case 0:
                showBurnDialog(bean.getMsg());
                break;
            case 1:
                sendMessageToHandler(bean);
                break;
            case 2:
                showBurnDialog(bean.getMsg());
                break;
            case 3:
                showBurnDialog(bean.getMsg());
                break;
        }
    }

    private void sendMessageToHandler(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        // The message text is handed to the handler, so the marquee update runs in handleMessage
        // on the handler's thread, not on the caller's.
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    private void openMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        // The group is passed whole, together with the comboId and appType this activity holds.
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openPlayback() {
        Intent intent = new Intent(this, ConchPlayBackMainActivity.class);
        // Playback receives the same user, about and push extras this activity was launched with.
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        // Started with request code 0; onActivityResult only passes results to the superclass.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setPresenter(VodGroupPresenter presenter) {
        // checkNotNull throws NullPointerException on a null presenter instead of storing it.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {
        // A null group list returns early and leaves the current menu untouched. Otherwise the
        // list is cleared and only groups with sorts 1 to 5 are re-added. Sorts 1, 7 and 3 keep
        // two groups. loadGroups is then posted to the UI thread to add the fixed entries and
        // rebind the adapter.
        int index = 0;
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        for (; index < vodGroup.getVodMovieGroupList().size(); index++) {
            VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(index);
            Logger.log("==============" + index + "------" + vodGroup.getVodMovieGroupList().size());
            addGroupBySort(movieGroup);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadGroups();
            }
        });
    }

    @Override
    public void showRecommend(RecMovie recommend) {
        // Nothing to do here
    }

    @Override
    public void hideLoading() {
        // Nothing to do here
    }

    @Override
    public void showError(String errorMsg) {
        // Nothing to do here
    }

    @Override
    public boolean isActive() {
        return active;
    }

    private void openPlayer(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // The player is opened with video_type 0.
        intent.putExtra("video_type", 0);
        startActivity(intent);
    }

    private void handleCombo(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            // The id is copied into a final local so the time callback loads groups for this
            // entry's combo, even if a later entry changes comboId before the response arrives.
            comboId = userDataBean.getComboId();
            final int requestComboId = comboId;
            TVApplication.setCurrentChannelIndex(comboId);
            Logger.log("套餐" + userDataBean);
            presenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse response) {
                    presenter.loadVodGroup(response, requestComboId);
                }
            });
        }
    }

    /**
     * Sorts 1 to 5 get a fixed colour and icon, and a type equal to the sort number as a string,
     * which sends clicks to the movie list. Any other sort value is dropped from the menu.
     */
    private void addGroupBySort(VodMovieGroup movieGroup) {
        Logger.log("getGroupSort:" + movieGroup.getGroupSort());
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(R.color.green_light);
            movieGroup.setDrawableId(R.drawable.ic_main_movie);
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
            movieGroup.setType("3");

            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {

            movieGroup.setColorId(R.color.line);
            movieGroup.setDrawableId(R.drawable.ic_main_children);
            movieGroup.setType("4");

            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {

            movieGroup.setColorId(R.color.colorAccent);
            movieGroup.setDrawableId(R.drawable.ic_main_sports);
            movieGroup.setType("5");

            movieGroups.add(movieGroup);
        }
    }

    /**
     * Moves the download call off the UI thread; each thread gets its own UpdateCallback, which
     * reports progress back to this activity.
     */
    private class UpdateThread extends Thread {
        private String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            UpdateProgressCallback updateProgressCallback = new UpdateProgressCallback(context, new UpdateCallback());
            updateProgressCallback.startDownload(this.url);
        }


    }


    /**
     * Static and holding only a weak reference, so delayed messages such as the six-minute hide do
     * not keep a finished activity reachable. Messages arriving after it is collected are logged
     * and ignored.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<AiTvActivity> activityRef = null;

        public MessageHandler(AiTvActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            AiTvActivity activity = activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }

            switch (msg.what) {
                // Sets the stored exit transition on Lollipop and newer, then exits the process.
                case 65555:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setExitTransition(activity.mExitTransition);
                    }
                    System.exit(0);
                    break;
                case 65553:
                    Logger.log(msg.obj);
                    // A message without text returns here, before super.handleMessage runs.
                    if (msg.obj == null) {
                        return;
                    }

                    activity.marqueeMessage.setVisibility(View.VISIBLE);
                    activity.marqueeMessage.setText(msg.obj.toString());
                    // A pending hide is removed before a new one is queued, so each message
                    // restarts the window of 1000 * 60 * 6 = 360000 ms. Messages at minute 0 and
                    // minute 4 keep the marquee visible until minute 10.
                    activity.handler.removeMessages(65554);
                    activity.handler.sendEmptyMessageDelayed(65554, 1000 * 60 * 6);
                    break;
                case 65554:
                    activity.marqueeMessage.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Failure, error and exception reports are only logged. Progress and install steps post their
     * view changes to the UI thread.
     */
    private class UpdateCallback implements UpdateDownloadView {

        @Override
        public void onFailure(String s) {
            Logger.log(s);
        }

        @Override
        public void onError(String s) {
            Logger.log(s);
        }

        @Override
        public void onException(final Exception e) {
            Logger.log(e.toString());
        }

        @Override
        public void showProgress(final long total, final long progress) {
            Logger.log(total);
            AiTvActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(progress);
                    // The percentage uses long integer division after multiplying by 100, so it is
                    // truncated; total 2000000 with progress 500000 gives 25%.
                    progressTextView.setText(getResources().getString(R.string.new_version) + (progress * 100 / total) + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String url) {
            // A new update URL starts a fresh download thread with its own callback.
            new UpdateThread(url).start();
        }

        @Override
        public void toInstallApp() {
            AiTvActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The progress bar is hidden before the installer opens for Apk.apk in the
                    // app's files directory.
                    progressLayout.setVisibility(View.GONE);

                    File file = new File(context.getFilesDir()
                            .getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From Android N, exposing a file URI to another app throws
                    // FileUriExposedException. The file is therefore shared as a content URI under
                    // the package name plus ".fileProvider" authority, with read permission
                    // granted. setFlags replaces any flags already on the intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }
}
