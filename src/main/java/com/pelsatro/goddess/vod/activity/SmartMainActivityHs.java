/*
 * Drives a TV launcher home screen: it reads the user, about and push data from the launching
 * intent, sets up tiles and focus visuals, and turns the user's package combos into a request for
 * movie groups and recommended movies. The presenter calls back into showVodGroup and then
 * showRecommend, which fill movieGroups and movies; the content tiles open groups by fixed index
 * in movieGroups, and the recycler shows movies. A repeating timer refreshes the clock and network
 * icon from a background thread, posting every view change to the UI thread. An optional update
 * URL starts a download thread whose listener shows progress and launches the package installer.
 * In smart mode the visible home is hidden and the screen jumps straight into one group chosen by
 * appType.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;
import app.tv.ui.UpdateProgressCallback;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.MovieCardAdapter;
import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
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
import com.pelsatro.goddess.publics.entity.ImageResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.huishi.auxc.view.SmoothHorizontalScrollView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view side of the VOD group presenter, and as the single click and focus listener for
 * every home tile. isActive and the show callbacks are how the presenter reports back into this
 * screen.
 */
public class SmartMainActivityHs extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodGroupView {
    private ImageView wifiIcon;
    private TextView dateTimeText;
    private FinishReceiver receiver;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private UserBean userBean;
    private String appType;
    /**
     * Update download URL from the intent; a non-null value starts an UpdateThread once the
     * network check in initDataAndLoad passes.
     */
    private String installApp = null;
    private FrameLayout searchFrame, historyFrame, favouriteFrame;
    private TextView userIdText, userDayText;
    private FrameLayout catchUpFrame, vodsFrame, liveFrame, tvFrame, cartoonFrame, documentaryFrame, settingFrame, sportsFrame;
    private TextView catchUpTitle, vodTitle, liveTitle, tvTitle, cartoonTitle, documentaryTitle, settingTitle, sportsTitle, userCenterText;
    private TvRecyclerView recyclerView;
    private ImageResponse launcherScrollFade;

    private TextView logoText;
    private Context context;
    private RelativeLayout launcherView, progressLayout;
    private TextView progressMessage;
    private TextView progressText;
    private RoundCornerProgressBar progressBar;
    private VodGroupPresenter presenter;
    private FocusManager focusBorder;
    /**
     * Recommended movies shown by the recycler; item clicks index into this same list, so it must
     * stay in step with the adapter's items.
     */
    private List<Movie> movies = new ArrayList<>();
    /**
     * Groups from the last showVodGroup call; tiles read positions 1 to 5, and position 0 is never
     * opened from a tile.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList<>();//---电影分类列表

    private VodGroupPresenterImpl moviePresenter;
    /**
     * Only written, reset to 0 by handler message 10015.
     */
    private int pendingPage;
    private Timer refreshTimer;
    /**
     * Set from the package name in onCreate and cleared by openMovieList. onResume rebuilds the
     * home list only once it has been cleared.
     */
    private boolean isSmartMode = false;//智能模式
    /**
     * Reported through isActive(); onDestroy sets it to false before asking the presenter to
     * cancel.
     */
    private boolean isActive = true;
    /**
     * Combo id of the last type-1 combo handled. It is passed to search, movie lists and recommend
     * requests, and stays 0 if no such combo exists.
     */
    private int comboId = 0;
    private int adapterType = 1;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long lastBackTime = 0;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Transition features are requested before setContentView, because the window rejects
        // feature requests once content has been added.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_smart_main);
        // Kept as a field so that timer tasks, inner listeners and runnables can reach the
        // activity.
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            userBean = (UserBean) intent.getSerializableExtra("userBean");
            aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
            pushBean = (PushBean) intent.getSerializableExtra("pushBean");
            installApp = intent.getStringExtra("installApp");
            appType = intent.getStringExtra("appType");
        }
        // Intent extras are read before any view setup, because initViews, handleCombo and the
        // click handlers depend on userBean, appType and installApp.
        Logger.log("-----appType:" + appType);
        if ("com.pelsatro.smart".equals(getPackageName())) {
            isSmartMode = true;//智能模式
        }
        // The order matters: views must be found before visibility, listeners and data loading use
        // them. initDataAndLoad creates moviePresenter before combos are processed, so the
        // presenter can respond.
        setupScrollFading();
        initViews();
        updateRootVisibility();
        bindListeners();
        initDataAndLoad();
        checkSmartMode();
        // A non-empty voice extra goes straight to the search screen, using the voice text as the
        // search key.
        String voice = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voice)) {
            searchAndPlay(voice);
        }
    }

    private void setupScrollFading() {
        final float density = getResources().getDisplayMetrics().density;
        final SmoothHorizontalScrollView scrollView = findViewById(R.id.test_hscroll);
        // The fading edge is the w200 dimension in pixels times the screen density, cast to int.
        // For example, 100 px at density 1.5 gives 150.
        scrollView.setFadingEdge((int) (getDimensionValue(R.dimen.w200) * density));
    }

    private void checkSmartMode() {
        if (isSmartMode) {
        }
    }

    /**
     * Walks every combo of the user and forwards the eligible ones to handleCombo. A missing user
     * or combo list only logs.
     */
    private void processUserCombos() {
        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
        } else {
            for (UserDataBean bean : userBean.getUserData()) {
                // A name with a dash is handled only when its second dash-separated part is
                // "glbvods". For example, "x-glbvods" and "x-glbvods-y" both split to index 1 ==
                // "glbvods". A name without a dash is always handled.
                if (bean.getComboName().contains("-")) {
                    if ("glbvods".equals(bean.getComboName().split("-", -1)[1])) {
                        Logger.log("进入套餐" + bean.getComboName());
                        handleCombo(bean);
                    }
                } else {
                    handleCombo(bean);
                }
            }
        }
    }

    private void initViews() {
        // The focus border is built once and reused; later calls keep the existing one. The two
        // branches differ only in moving and fixed border colours.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置焦点移动
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.sapphirine));// 设置移动边框的颜色
                builder.borderWidth(1, 3.0f); // 设置移动边框的宽度
                builder.fixedBorderColor(ContextCompat.getColor(context, R.color.white));// 设置固定边框的颜色
                builder.fixedBorderWidth(1, 2.0f);// 设置固定边框的宽度
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));

            } else {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));// 设置移动边框的颜色
                builder.borderWidth(1, 3.0f); // 设置移动边框的宽度
                builder.fixedBorderColor(ContextCompat.getColor(context, R.color.tm));// 设置固定边框的颜色
                builder.fixedBorderWidth(1, 2.0f);// 设置固定边框的宽度
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }

        logoText = findViewById(R.id.logo);

        searchFrame = findViewById(R.id.ff_search);
        historyFrame = findViewById(R.id.ff_history);
        favouriteFrame = findViewById(R.id.ff_favourite);

        catchUpFrame = findViewById(R.id.fl_cath_up_view);
        vodsFrame = findViewById(R.id.fl_vods_view);
        liveFrame = findViewById(R.id.fl_live_view);
        tvFrame = findViewById(R.id.fl_tv_view);
        cartoonFrame = findViewById(R.id.fl_cartoon_view);
        documentaryFrame = findViewById(R.id.fl_documentry_view);
        settingFrame = findViewById(R.id.fl_setting_view);
        sportsFrame = findViewById(R.id.fl_sports_view);

        ImageView catchUpIcon = findViewById(R.id.iv_cath_up_icon);
        ImageView vodIcon = findViewById(R.id.iv_vod_icon);
        ImageView liveIcon = findViewById(R.id.iv_live_icon);
        ImageView tvIcon = findViewById(R.id.iv_tv_icon);
        ImageView cartoonIcon = findViewById(R.id.iv_cartoon_icon);
        ImageView documentaryIcon = findViewById(R.id.iv_documentry_icon);

        catchUpTitle = findViewById(R.id.tv_cath_up_title);
        vodTitle = findViewById(R.id.tv_vod_title);
        liveTitle = findViewById(R.id.tv_live_title);
        tvTitle = findViewById(R.id.tv_tv_title);
        cartoonTitle = findViewById(R.id.tv_cartoon_title);
        documentaryTitle = findViewById(R.id.tv_documentry_title);
        settingTitle = findViewById(R.id.tv_setting_title);
        sportsTitle = findViewById(R.id.tv_sports_title);

        wifiIcon = findViewById(R.id.iv_wifi);
        dateTimeText = findViewById(R.id.tv_datetime);
        TextView versionText = findViewById(R.id.tv_version);
        TextView macText = findViewById(R.id.tv_mac);
        MarqueeText upMessageText = findViewById(R.id.tv_upmessage);
        TextView errorText = findViewById(R.id.tv_error);
        progressText = findViewById(R.id.tv_numberProgress);
        userCenterText = findViewById(R.id.tv_usercen);
        recyclerView = findViewById(R.id.rv_main_recycler_view);
        progressLayout = findViewById(R.id.rl_progressbar);
        progressBar = findViewById(R.id.roundCornerProgressBar);
        progressMessage = findViewById(R.id.tv_text);
        userIdText = findViewById(R.id.tv_userid);
        userDayText = findViewById(R.id.tv_userday);
        launcherView = findViewById(R.id.rl_launcher_view);
        launcherView.setVisibility(View.VISIBLE);

        // Each package-name branch sets the logo text and which tiles are shown. The branches that
        // show a user id prefer the stored alias and fall back to the user id when the alias is
        // null.
        if ("com.pelsatro.smart".equals(getPackageName())) {
            userIdText.setText("");
            logoText.setText("SmartTV");
            liveFrame.setVisibility(View.VISIBLE);
            catchUpFrame.setVisibility(View.GONE);
        } else if ("com.pelsatro.global.box".equals(getPackageName())) {
            userIdText.setText("");
            logoText.setText("精彩影院");
            liveFrame.setVisibility(View.GONE);
            catchUpFrame.setVisibility(View.GONE);
        } else if ("com.pelsatro.dreambox".equals(getPackageName())) {
            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.dreamvod_name));
            liveFrame.setVisibility(View.GONE);
            catchUpFrame.setVisibility(View.GONE);
        } else if ("com.pelsatro.smartgl".equals(getPackageName())) {
            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.smartgl_name));
            catchUpFrame.setVisibility(View.GONE);
            sportsFrame.setVisibility(View.GONE);
            settingFrame.setVisibility(View.VISIBLE);
            User user = AppStorage.loadUserInfo();
            userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else if ("com.pelsatro.global.mobile".equals(getPackageName())) {
            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.glmobile_name));
            catchUpFrame.setVisibility(View.VISIBLE);
            sportsFrame.setVisibility(View.VISIBLE);
            settingFrame.setVisibility(View.VISIBLE);
            User user = AppStorage.loadUserInfo();
            userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else if ("com.pelsatro.beetv".equals(getPackageName())) {
            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.beetv_name));
            catchUpFrame.setVisibility(View.VISIBLE);
            sportsFrame.setVisibility(View.VISIBLE);
            settingFrame.setVisibility(View.VISIBLE);
            userDayText.setVisibility(View.GONE);
            User user = AppStorage.loadUserInfo();
            userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else {
            logoText.setText("");
            liveFrame.setVisibility(View.GONE);
            catchUpFrame.setVisibility(View.GONE);
            User user = AppStorage.loadUserInfo();
            userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        }

        // Remaining time comes from the first combo entry only. A numeric value such as "30" gets
        // the days-remaining string appended, any other text is shown unchanged, and an empty
        // value clears the field.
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

        //设置定时器
        refreshTimer = new Timer();
        // The first run is 5000 ms after start, then the task repeats every 1000 ms on the Timer's
        // own thread. Every view change inside it is therefore posted with runOnUiThread. With no
        // network, the icon is set to the tm colour.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateClock();
                // refresh wifi icon
                if (NetworkUtils.isNetworkAvailable(context)) {
                    updateWifiIcon();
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
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired.
        registerFinishReceiver();
    }

    /**
     * In smart mode this jumps into a group and hides the list. Otherwise it rebuilds the adapter
     * on the UI thread from the current movies, so it is safe to call from presenter callbacks.
     */
    private void updateMovieAdapter() {
        if (isSmartMode) {
            openLastGroup();
            recyclerView.setVisibility(View.GONE);
        } else
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log(movies);
                    Logger.log("加载2");
                    adapterType = 3;
                    // An empty movie list hides the recycler instead of showing a blank row; the
                    // adapter is still rebuilt with the empty list.
                    if (movies.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    recyclerView.setSpacingWithMargins(0, 15);
                    final BaseRecyclerAdapter recyclerListAdapter = new MovieCardAdapter(TVApplication.getInstance(), adapterType);
                    recyclerListAdapter.setItems(movies);
                    recyclerView.setAdapter(recyclerListAdapter);
                    recyclerView.setSelectedItemAtCentered(true);
                }
            });
    }

    /**
     * The whole home layout is hidden in smart mode, because that mode goes straight to a group
     * screen.
     */
    private void updateRootVisibility() {
        View root = findViewById(R.id.rl_view);
        if (isSmartMode) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    /**
     * Registered with a filter that has no actions; onReceive finishes this activity.
     */
    public void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        receiver = new FinishReceiver();
        registerReceiver(receiver, filter);
    }

    public ImageResponse getDataHelper() {
        return launcherScrollFade;
    }

    private void openHistory(String name) {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    private void openSearch(String searchKey) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        // comboId travels with the request so search stays scoped to the active package.
        intent.putExtra("type", "ptye");
        intent.putExtra("comboId", comboId);
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        // Started for a result with request code 0; onActivityResult only passes it on to the
        // superclass.
        startActivityForResult(intent, 0);
    }

    private float getDimensionValue(int id) {
        return getResources().getDimension(id);
    }

    @Override
    public void onClick(View v) {
        // Handles only tiles that open their own screens. The switch then falls through to
        // openCategoryByView for every click, which handles history, favourite and the content
        // tiles; ids matched by neither do nothing.
        switch (v.getId()) {
            case R.id.ff_search:
                openSearch(null);
                break;
            case R.id.tv_usercen:
                onUserCenterClick();
                break;
            case R.id.fl_live_view:
                startPlayerActivity(IjkVideoPlayerActivity.class, null);
                break;
            case R.id.fl_cath_up_view:
                openPlaybackActivity();
                break;
            case R.id.fl_setting_view:
                openSettings();
        }

        openCategoryByView(v);
    }

    private void openPlaybackActivity() {
        Intent intent = new Intent(this, ConchPlayBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    @Override
    protected void startSearchActivity(String query) {
        openSearch(query);
    }

    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Search and history get a focus zoom and a visible border on focus. Favourite also hides
        // the border on blur and sends DPAD-down to the live tile while that tile is shown. The
        // other tiles only switch their title colour between focused and normal.
        switch (v.getId()) {//移动布局的作用
            case R.id.ff_search:
                if (hasFocus) {
                    applyFocusZoom(searchFrame, 1.0f, 10.0f);
                    focusBorder.setVisible(true);
                }
                break;
            case R.id.ff_history:
                if (hasFocus) {
                    applyFocusZoom(historyFrame, 1.0f, 10.0f);
                    focusBorder.setVisible(true);
                }
                break;
            case R.id.ff_favourite:
                if (hasFocus) {
                    applyFocusZoom(favouriteFrame, 1.0f, 10.0f);
                    focusBorder.setVisible(true);
                    if (liveFrame.isShown()) {
                        favouriteFrame.setNextFocusDownId(R.id.fl_live_view);
                    }
                } else {
                    focusBorder.setVisible(false);
                }
                break;
            case R.id.fl_cath_up_view:
                if (hasFocus) {
                    catchUpTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    catchUpTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_vods_view:
                if (hasFocus) {
                    vodTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    vodTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_live_view:
                if (hasFocus) {
                    liveTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    liveTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_tv_view:
                if (hasFocus) {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_cartoon_view:
                if (hasFocus) {
                    cartoonTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    cartoonTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_documentry_view:
                if (hasFocus) {
                    documentaryTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    documentaryTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_sports_view:
                if (hasFocus) {
                    sportsTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    sportsTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_setting_view:
                if (hasFocus) {
                    settingTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    settingTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
        }
    }

    /**
     * Each content tile maps to a fixed group index: vods 1, tv 2, documentary 3, cartoon 4,
     * sports 5. When the list is too short, for example size 3 for the documentary tile, message
     * 10011 shows the load-failed toast instead.
     */
    private void openCategoryByView(View view) {
        switch (view.getId()) {
            case R.id.ff_history:
                openHistory(null);
                break;
            case R.id.ff_favourite:
                openHistory("collect");
                break;
            case R.id.fl_vods_view://--点击点播
                if (movieGroups.size() <= 1) {
                    handler.sendEmptyMessage(10011);
                } else {
                    openMovieList(movieGroups.get(1));//根据电影分组id打开电影列表
                }
                break;
            case R.id.fl_tv_view:
                if (movieGroups.size() <= 2) {
                    handler.sendEmptyMessage(10011);
                } else {
                    openMovieList(movieGroups.get(2));
                }
                break;
            case R.id.fl_documentry_view:
                if (movieGroups.size() <= 3) {
                    handler.sendEmptyMessage(10011);
                } else {
                    openMovieList(movieGroups.get(3));
                }
                break;
            case R.id.fl_cartoon_view:
                if (movieGroups.size() <= 4) {
                    handler.sendEmptyMessage(10011);
                } else {
                    openMovieList(movieGroups.get(4));
                }
                break;
            case R.id.fl_sports_view:
                if (movieGroups.size() <= 5) {
                    handler.sendEmptyMessage(10011);
                } else {
                    openMovieList(movieGroups.get(5));
                }
                break;
        }
    }

    // 根据不同comboType处理逻辑
    private void handleCombo(UserDataBean bean) {
        // Only combo type 1 is acted on. With several type-1 combos, each starts its own load and
        // the last one's id stays in comboId and in the application.
        if (bean.getComboType() == 1) {
            comboId = bean.getComboId();
            // The id is captured in a final local so that the async time callback loads the groups
            // for this combo, even if comboId changes before it fires.
            final int requestComboId = comboId;
            TVApplication.setComboId(comboId);
            Logger.log("套餐" + bean);
            // For the "globallive" app type, the player opens and this screen finishes, so no
            // groups are loaded.
            if ("globallive".equals(appType)) {
                startPlayerActivity(IjkVideoPlayerActivity.class, null);
                finish();
            } else {
                // A time response is requested first and then passed to loadVodGroup. The result
                // arrives later through showVodGroup.
                presenter.requestTime(new TimeListener() {
                    @Override
                    public void onTime(DataResponse timeData) {
                        presenter.loadVodGroup(timeData, requestComboId);
                    }
                });

            }
        }
    }

    /**
     * A null group, which comes from an out-of-range or unmatched appType in openLastGroup, opens
     * nothing.
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {
        if (vodMovieGroup == null) {
            return;
        }
        // Clearing smart mode here lets onResume rebuild the normal home screen when the user
        // comes back from the list.
        isSmartMode = false;
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class", "home");
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void updateClock() {//---------对于显示时间
        // The time string is read on the calling timer thread; only the text update is posted to
        // the UI thread.
        final String time = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTimeText.setText(time);//--设置当前的时间
            }
        });
    }

    private void updateWifiIcon() {//wifi图标的加载显示
        // Checks run in order, and the first match wins: ethernet, then VPN, then mobile, then
        // Wi-Fi signal level. Anything else falls back to the local-network icon.
        if (NetworkUtils.isEthernet(this)) {//本地网络
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });
        } else if (NetworkUtils.isVpn(this)) {//vpn网络
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });
        } else if (NetworkUtils.isMobile(this)) {//蜂窝数据
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_mobile);
                }
            });
        } else if (isWifiConnected(this)) {//连接wifi状态
            // The service is taken from the application context rather than the activity. The RSSI
            // is bucketed into 5 levels before the icon is chosen on the UI thread.
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wInfo = wm.getConnectionInfo();
            final int wifi = wInfo.getRssi();
            final int level = WifiManager.calculateSignalLevel(wifi, 5);//基于RSSI计算的wifi信号级别,并将其转换为一个在0到levels-1范围内的整数值
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevelIcon(level);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });
        }
    }

    public void setWifiLevelIcon(int level) {
        // Levels 0 to 4 map to the five Wi-Fi icons; any other value leaves the current icon in
        // place.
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
        }
    }

    /**
     * Runs on the UI thread and does nothing until showVodGroup has filled movieGroups. It acts
     * only while smart mode is still on.
     */
    private void openLastGroup() {//--映射处理
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (movieGroups.isEmpty()) {
                    return;
                }
                if (isSmartMode) {
                    VodMovieGroup vodMovieGroup = null;
                    // appType picks the group index: gbmovie 1, gbseries 2, gbvariety 3, gbcartoon
                    // 4, gbsprots 5. A list that is too short, or an unknown appType, gives null,
                    // which openMovieList ignores. gblive opens the player instead of a group.
                    if ("gbmovie".equals(appType)) {
                        vodMovieGroup = movieGroups.size() > 1 ? movieGroups.get(1) : null;
                    } else if ("gbseries".equals(appType)) {
                        vodMovieGroup = movieGroups.size() > 2 ? movieGroups.get(2) : null;
                    } else if ("gbvariety".equals(appType)) {
                        vodMovieGroup = movieGroups.size() > 3 ? movieGroups.get(3) : null;
                    } else if ("gbcartoon".equals(appType)) {
                        vodMovieGroup = movieGroups.size() > 4 ? movieGroups.get(4) : null;
                    } else if ("gbsprots".equals(appType)) {
                        vodMovieGroup = movieGroups.size() > 5 ? movieGroups.get(5) : null;
                    } else if ("gblive".equals(appType)) {
                        startPlayerActivity(IjkVideoPlayerActivity.class, null);
                        return;
                    }
                    openMovieList(vodMovieGroup);
                }
            }
        });
    }

    /**
     * Does nothing until initViews has built the focus border; scale is used for both axes.
     */
    protected void applyFocusZoom(View view, float scale, float zoom) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusManager.FocusScale.create(scale, scale, zoom));
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity. Each case runs there, and
     * the callback returns false for every message.
     */
    private final android.os.Handler handler = new android.os.Handler(Looper.myLooper(), new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10010://--实时更新进度
                    progressText.setVisibility(View.VISIBLE);
                    // Integer percent of arg1 over arg2. For example, arg1 300 and arg2 1200 give
                    // 300*100/1200 = 25%.
                    progressText.setText(getResources().getString(R.string.update_download) + ":" + msg.arg1 * 100 / msg.arg2 + "%");
                    break;
                case 10011://--提示加载失败
                    ToastUtils.showToastWithDuration(getResources().getString(R.string.data_load_failed), 0);
                    break;
                case 10012:
                    getDataHelper();
                    break;
                case 10014:
                    Logger.log("有新版本：" + msg.getData().getString("ylUrl"));
                    break;
                case 10015:
                    pendingPage = 0;
                    break;
                case 10017:
                    ToastUtils.showToastWithDuration(getResources().getString(R.string.recharged_failed), 0);
                    break;
            }
            return false;
        }
    });

    private void onUserCenterClick() {
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Reads the active network from the application's ConnectivityManager. No active network, or
     * one of another type, returns false.
     */
    public static boolean isNetworkType(Context context, int type) {
        NetworkInfo networkInfo = ((ConnectivityManager) TVApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    /**
     * 软件更新
     */
    private class UpdateThread extends Thread {
        private String updateUrl;

        public UpdateThread(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        @Override
        public void run() {
            //实例化 UpdateProgressCallback,并将下载路径传入
            UpdateProgressCallback callback = new UpdateProgressCallback(context, new DownloadListener());
            //开始运行下载过程
            callback.startDownload(updateUrl);
        }
    }

    /**
     * 版本更新
     */
    private class DownloadListener implements UpdateDownloadView {

        @Override
        public void showProgress(final long total, final long current) {
            Logger.log(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    progressMessage.setText(getResources().getString(R.string.new_version) + current * 100 / total + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String url) {
            // Each call starts a new download thread for the given URL.
            new UpdateThread(url).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The downloaded package is expected at Apk.apk inside the app's files
                    // directory.
                    File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk" + ".apk");
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//--给目标应用一个临时授权
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);// 参数3：共享的文件
                        Logger.log("contentUri:" + contentUri);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(install);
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
        public void onFailure(String msg) {
            Logger.log(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit. For example, a first press at 10000 ms
        // shows the toast, and a second at 11500 ms (1500 ≤ 2000) stops the services and ends the
        // process. A second press at 12500 ms instead shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtils.showToastWithDuration(getResources().getString(R.string.exit_apps), 0);
                lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                stopKeepAliveService();
                this.stopBackgroundService();
                System.exit(0);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cleanup stops callbacks from reaching a destroyed screen: pending handler messages are
        // removed, the receiver is unregistered, and the timer is cancelled so its task stops
        // posting.
        super.onDestroy();
        Logger.log("onDestroy");
        handler.removeMessages(10015);
        handler.removeMessages(10016);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // The flag is cleared before cancelIfInactive, so the presenter sees this view as inactive
        // when it checks.
        this.isActive = false;
        if (moviePresenter != null) {
            moviePresenter.cancelIfInactive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("onResume");
        // Applies only to the smart package after openMovieList has cleared smart mode. The home
        // layout is then shown and the list rebuilt from the current movies.
        if ("com.pelsatro.smart".equals(getPackageName()) && !isSmartMode) {
            updateRootVisibility();
            updateMovieAdapter();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("onStop");
    }

    @Override
    public void showError(String error) {
    }

    private class FinishReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Every tile shares this activity as its click and focus listener; onClick and onFocusChange
     * tell them apart by view id.
     */
    private void bindListeners() {
        searchFrame.setOnClickListener(this);
        historyFrame.setOnClickListener(this);
        favouriteFrame.setOnClickListener(this);
        userCenterText.setOnClickListener(this);
        liveFrame.setOnClickListener(this);
        catchUpFrame.setOnClickListener(this);
        vodsFrame.setOnClickListener(this);
        tvFrame.setOnClickListener(this);
        cartoonFrame.setOnClickListener(this);
        documentaryFrame.setOnClickListener(this);
        settingFrame.setOnClickListener(this);
        sportsFrame.setOnClickListener(this);

        searchFrame.setOnFocusChangeListener(this);
        historyFrame.setOnFocusChangeListener(this);
        favouriteFrame.setOnFocusChangeListener(this);
        liveFrame.setOnFocusChangeListener(this);
        catchUpFrame.setOnFocusChangeListener(this);
        vodsFrame.setOnFocusChangeListener(this);
        tvFrame.setOnFocusChangeListener(this);
        cartoonFrame.setOnFocusChangeListener(this);
        documentaryFrame.setOnFocusChangeListener(this);
        settingFrame.setOnFocusChangeListener(this);
        sportsFrame.setOnFocusChangeListener(this);

        userCenterText.setFocusableInTouchMode(true);
        userCenterText.setFocusable(true);
        // Focus moves to search 2000 ms after setup, once the layout and focus border are in
        // place.
        searchFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchFrame.requestFocus();
                applyFocusZoom(searchFrame, 1.0F, 10.0F);
            }
        }, 2000);

        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.log("onItemSelected=" + position);
                applyFocusZoom(itemView, 1.0F, 5.0F);
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View v, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Logger.log("点击" + position);
                // position indexes movies directly, which matches the adapter because
                // updateMovieAdapter gives it this same list.
                Movie m = movies.get(position);
                openMovieDetail(m);
            }
        });

        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (recyclerView.hasFocus() && hasFocus) {
                    focusBorder.setVisible(true);
                } else {
                    Logger.log("recyclerViewTVImage 没有焦点了");
                }
            }
        });
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Only the first key event of a press is handled, not auto-repeats. DPAD_RIGHT at
                // the border is consumed, so focus stays in the list. DPAD_DOWN hides the border
                // but still lets focus move.
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.log("=============到下边缘==================");
                            focusBorder.setVisible(false);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            Logger.log("=============到上边缘==================");
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void initDataAndLoad() {
        // The presenter is created before any combo is processed, whether or not the network is
        // up.
        moviePresenter = new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        // Without a network, no combos are loaded and no update starts; only the no-network toast
        // appears.
        if (NetworkUtils.isNetworkAvailable(context)) {
            processUserCombos();
            if (installApp != null) {
                UpdateThread updateThread = new UpdateThread(installApp);
                updateThread.start();
            }
        } else {
            ToastUtils.showToastWithDuration(getResources().getString(R.string.no_network), 0);
        }
    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {
        // The old groups are cleared first, so a response without a group list leaves movieGroups
        // empty rather than holding stale entries.
        if (movieGroups.size() >= 1) {
            movieGroups.clear();//每次都进行清空列表，防止出现叠加
        }
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        // The presenter's list is used as-is; tile indices 1 to 5 and openLastGroup read from it.
        movieGroups = vodGroup.getVodMovieGroupList();
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup vodMovieGroup = vodGroup.getVodMovieGroupList().get(i);
            // Each group with sort -1 triggers a time request followed by a recommend request.
            // That request uses the group's first string, the current comboId, and 0 and 10 as the
            // last two arguments.
            if (vodMovieGroup.getGroupSort() == -1) {//请求热门的数据
                Logger.log("==============" + vodMovieGroup.getGroupSort());
                presenter.requestTime(new TimeListener() {//--初始化时间
                    @Override
                    public void onTime(DataResponse timeData) {
                        presenter.loadRecommend(timeData, vodMovieGroup.getStrings()[0], comboId, 0, 10);//--请求热门数据
                    }
                });
            }
        }
    }

    @Override
    public void showRecommend(RecMovie recMovie) {//--对于请求下来的热门数据做处理
        // A null result hides the list. A "4040" code shows the toast and keeps the previous
        // movies. Either way, any non-null result leads to a rebuild of the list.
        if (recMovie == null) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (recMovie.getCode().equals("4040")) {
            ToastUtils.showToastWithDuration("加载失败", 0);
        } else {
            movies = recMovie.getMovies().getMovieList();
        }
        updateMovieAdapter();//处理加载显示的结果
    }

    @Override
    public void setPresenter(VodGroupPresenter presenter) {
        // Rejects null right away, because handleCombo and showVodGroup call methods on presenter.
        this.presenter = Preconditions.checkNotNull(presenter);
    }
}
