/*
 * Runs the on-demand home screen for remote-control navigation: a row of seven menu entries, a
 * LiveFragment player that switches between a small frame and full screen, two tiles, and a row of
 * recommended movies. onCreate sets phoneMode, then reads the intent, builds the focus border,
 * finds views, wires listeners, registers the local scale receiver and calls initData, which
 * creates homePresenter, fills the menu, adds the fragment and, when the network is up, shows
 * pushed messages and checks combos. A matching combo makes handleCombo request vod groups through
 * presenter, and results return through the VodGroupView callbacks showVodGroup and showRecommend,
 * ending in showMovieList. fragmentMode, lastFocusTarget and focusBorder are shared by
 * enterFragmentMode, the two restore methods and onKeyUp. A Timer thread refreshes the clock and
 * network icon through runOnUiThread, and MessageHandler shows and later hides marquee text.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;

import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.HomeAdapter;
import app.vod.adapter.JoyousCardAdapter;
import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;

import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.fragment.LiveFragment;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 点播首页
 *
 * Joyous   无忧无虑的， 喜悦的
 */
public class JoyousActivity extends BaseActivity implements VodGroupView {

    private TvRecyclerView groupList;
    private TvRecyclerView imageList;
    private View fragmentView;
    private LiveFragment liveFragment;
    private View favView;
    private View playView;
    private TextView timeText;
    private ImageView netIcon;
    private MarqueeText marqueeMessage;
    private TextView macText;
    private TextView userIdText;
    private LinearLayout topMacLayout;
    private List<VodMovieGroup> vodMovieGroups = new ArrayList<>();
    /**
     * Starts as an empty VodGroup and is replaced only when showVodGroup receives a non-null group
     * list; startActivityWithData forwards whatever is held at click time.
     */
    private VodGroup vodGroup = new VodGroup();
    /**
     * True while the live fragment fills the screen; set by enterFragmentMode, cleared by both
     * restore methods, and checked by onKeyUp to decide whether Back shrinks the player or moves
     * toward exiting.
     */
    private boolean fragmentMode = false;
    /**
     * Decided once in onCreate before setContentView; findViews, initFragment and onKeyUp read it
     * to choose margins and which restore method runs.
     */
    private boolean phoneMode = false;
    private Timer timer = null;
    /**
     * Reported through isActive and set to false in onDestroy before the presenter is asked to
     * cancel.
     */
    private boolean active = true;
    /**
     * Stays 0 until handleCombo finds an on-demand combo; forwarded to search, the vod activities
     * and recommendation requests.
     */
    private int comboId = 0;
    /**
     * Null between enterFragmentMode and the next restore; moveFocusBorder and
     * setFocusBorderVisible do nothing while it is null.
     */
    private FocusManager focusBorder;
    private BroadcastReceiver scaleReceiver;
    /**
     * Which entry point last opened full screen (rvGroup, view, fav or 1); restorePhoneLayout
     * reads it to put focus back on the fav tile.
     */
    private String lastFocusTarget = null;
    private HomeAdapter groupAdapter = null;
    /**
     * Created while the activity object is constructed, so with no Looper given it delivers on
     * that constructing thread, which for an Android activity is the main thread.
     */
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Time of the last Back press that only showed the exit toast; starting at 0 makes the first
     * press always take the toast branch, because the current time minus 0 is far above 2000.
     */
    private long lastBackTime = 0;
    /**
     * Set through setPresenter; handleCombo and showVodGroup issue their requests through it,
     * while homePresenter is the instance built in initData and cancelled in onDestroy.
     */
    private VodGroupPresenter presenter;
    private VodGroupPresenterImpl homePresenter;
    /**
     * Backs both the adapter built in showMovieList and the index lookup in the imageList click
     * handler, so a clicked position maps to the right Movie only while both come from the same
     * list.
     */
    private List<Movie> movies = new ArrayList<>();

    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String appType;

    /**
     * 更新时间
     */
    private void updateTime() {
        // The time string is built on the calling thread, the Timer thread, and only setText is
        // posted to the UI thread, since views may only be touched there.
        final String time = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(time);
            }
        });
    }

    /**
     * 信息
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Each extra is null when the launcher did not supply it; the three beans are passed on
        // unchanged to the activities started later, and checkCombos expects userBean to be
        // present.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
    }

    /**
     * Must run after findViews because every view it wires comes from there; the position numbers
     * in the menu click handler refer to the order built by buildHomeItems.
     */
    private void setListeners() {
        groupList.setSpacingWithMargins(0, 15);
        imageList.setSpacingWithMargins(0, 20);
        imageList.addItemDecoration(new SpacesItemDecoration(15));
        groupList.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The item is used only by positions 4 and 5, whose name becomes the playback
                // title.
                Home item = groupAdapter.getItem(position);
                // Positions 0 to 6 each match one entry of buildHomeItems: 0 search, 1 full-screen
                // live, 2 and 3 the two vod activities, 4 and 5 playback with appType yueback or
                // guoback, 6 settings; any other position does nothing.
                if (position == 0) {//搜索
                    openSearch();
                } else if (position == 1) {//直播
                    enterFragmentMode("rvGroup");
                } else if (position == 2) {//港台点播
                    startActivityWithData(HkVodActivity.class);
                } else if (position == 3) {//大陆点播
                    startActivityWithData(CNVodActivity.class);
                } else if (position == 4) {//港台回看
                    sendRechargeBroadcast("yueback", item.getName());
                } else if (position == 5) {//大陆回看
                    sendRechargeBroadcast("guoback", item.getName());
                } else if (position == 6) {//设置页面
                    openSettings();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                moveFocusBorder(itemView, 1.0f, 10);
            }

        });
        groupList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Repeat count 0 limits this to the first press of a held key; on DPAD_DOWN at the
                // row's edge focus jumps to the player, posted so it runs after the list finishes
                // the key. Returning false leaves the event to the list's default handling.
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        fragmentView.post(() -> {
                            fragmentView.setFocusable(true);
                            fragmentView.requestFocus();
                            moveFocusBorder(fragmentView, 1, 10);
                        });
                    }
                }
                return false;
            }

        });
        imageList.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                moveFocusBorder(itemView, 1.0f, 10);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Index into movies, which matches the adapter built from the same list in
                // showMovieList.
                Movie movie = movies.get(position);
                openMovieDetail(movie);
            }

        });
        // Focus entering either list shows the border that the item-selected handlers move; this
        // is a no-op while focusBorder is null in full-screen mode.
        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setFocusBorderVisible(true);
                }
            }
        });
        imageList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setFocusBorderVisible(true);
                }
            }
        });
        // The border is moved onto the player before being shown, so it does not appear at the
        // last list item.
        fragmentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moveFocusBorder(fragmentView, 1, 10);
                    setFocusBorderVisible(true);
                }
            }
        });
        favView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moveFocusBorder(v, 1, 10);
                    setFocusBorderVisible(true);
                }
            }
        });
        playView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moveFocusBorder(v, 1, 10);
                    setFocusBorderVisible(true);
                }
            }
        });
        // Clicking the player or the fav tile goes full screen with different targets, and only
        // fav also switches the fragment into its fav state; the play tile opens the history
        // screen instead.
        fragmentView.setOnClickListener(view -> enterFragmentMode("view"));
        favView.setOnClickListener(view -> enterFragmentMode("fav"));
        playView.setOnClickListener(view -> openHistory("hktv"));
    }

    /**
     * Order matters: the presenter is created first, the menu and fragment need the views from
     * findViews, and push handling and combo checks run only if the network is reported available
     * at this moment, with no later retry here.
     */
    private void initData() {
        homePresenter = new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        initGroupList();
        initFragment();
        showMacAndUserId();
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            handlePush(pushBean);//显示
            checkCombos();//可用的点播分组列表
        }
        // First tick after 5000 ms, then every 1000 ms on the Timer's own thread until onDestroy
        // cancels it; each tick refreshes the clock and either the network icon or, when offline,
        // sets the icon to the tm colour resource.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
                if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {   //没网络图标数据
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netIcon.setImageResource(com.pelsatro.ifunstv.R.color.tm);
                        }
                    });
                }
            }

        }, 5000, 1000);
    }

    /**
     * Example: comboName x-yuevod splits to [x, yuevod] and is handled; yuevod has no dash and is
     * skipped; x-yuevod-y still matches because only index 1 is compared. The contains check
     * guarantees at least two parts, so index 1 exists. Every matching entry is handled, so a
     * later match overwrites comboId.
     */
    private void checkCombos() {
        //获取套餐
        List<UserDataBean> userData = userBean.getUserData();
        // A null list logs and stops; an empty list loops zero times and no vod request is made.
        if (userData == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean u : userData) {
            if (u.getComboName().contains("-")) {//是否含有-
                if ("yuevod".equals(u.getComboName().split("-", -1)[1])) {//是否存在点播房
                    handleCombo(u);
                }
            }
        }

    }

    /**
     * Must run after setContentView and after phoneMode is set; in phone mode it edits the
     * existing layout parameters in place: the MAC row becomes horizontal, the user id moves
     * beside it, and several top margins shrink.
     */
    private void findViews() {
        View mainBg = findViewById(com.pelsatro.ifunstv.R.id.iv_main_bg);
        initBackground(null, mainBg);
        groupList = (TvRecyclerView) findViewById(com.pelsatro.ifunstv.R.id.rv_group);
        imageList = (TvRecyclerView) findViewById(com.pelsatro.ifunstv.R.id.rv_image);
        fragmentView = findViewById(com.pelsatro.ifunstv.R.id.fragment_view);
        favView = findViewById(com.pelsatro.ifunstv.R.id.iv_fav);
        playView = findViewById(com.pelsatro.ifunstv.R.id.iv_play);
        timeText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_time);
        netIcon = (ImageView) findViewById(com.pelsatro.ifunstv.R.id.iv_net);
        marqueeMessage = (MarqueeText) findViewById(com.pelsatro.ifunstv.R.id.tv_upmessage);
        findViewById(com.pelsatro.ifunstv.R.id.rl_view);
        macText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_mac);
        userIdText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_userid);
        topMacLayout = (LinearLayout) findViewById(com.pelsatro.ifunstv.R.id.ll_top_mac_view);
        View rl_rv_view = findViewById(com.pelsatro.ifunstv.R.id.rl_rv_view);
        View fl_view = findViewById(com.pelsatro.ifunstv.R.id.fl_view);
        View rl_rv_image = findViewById(com.pelsatro.ifunstv.R.id.rl_rv_image);
        View rl_fav_view = findViewById(com.pelsatro.ifunstv.R.id.rl_fav_view);
        View rl_play_view = findViewById(com.pelsatro.ifunstv.R.id.rl_play_view);
        if (phoneMode) {
            topMacLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) userIdText.getLayoutParams();
            lp.topMargin = 0;
            lp.leftMargin = (int) getResources().getDimension(com.pelsatro.ifunstv.R.dimen.h10);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rl_rv_view.getLayoutParams();
            lp2.topMargin = (int) getResources().getDimension(com.pelsatro.ifunstv.R.dimen.h50);
            RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) fl_view.getLayoutParams();
            lp3.topMargin = (int) getResources().getDimension(com.pelsatro.ifunstv.R.dimen.h30);

            RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) rl_rv_image.getLayoutParams();
            lp4.topMargin = (int) getResources().getDimension(com.pelsatro.ifunstv.R.dimen.h20);

            RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) rl_fav_view.getLayoutParams();
            lp5.topMargin = 0;
            RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) rl_play_view.getLayoutParams();
            lp6.topMargin = 0;

        }

    }

    /**
     * The adapter gets the seven fixed entries and nothing later replaces them, so the click
     * handler can rely on fixed positions.
     */
    private void initGroupList() {
        groupAdapter = new HomeAdapter(TVApplication.getInstance());
        List<Home> items = buildHomeItems();
        groupAdapter.setItems(items);
        groupList.setAdapter(groupAdapter);
    }

    /**
     * Callable from any thread since all work is posted to the UI thread. An empty list hides the
     * row but an adapter is still set; a new JoyousCardAdapter replaces the old one on every call.
     */
    private void showMovieList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                if (movies.size() == 0) {
                    imageList.setVisibility(View.GONE);
                } else {
                    imageList.setVisibility(View.VISIBLE);
                }
                BaseRecyclerAdapter adapter = new JoyousCardAdapter(TVApplication.getInstance(), 0);
                adapter.setItems(movies);
                imageList.setAdapter(adapter);
            }
        });
    }

    /**
     * Example: stored MAC aa:bb:cc:dd:ee:ff becomes MAC:AABBCCDDEEFF; Locale.ENGLISH keeps
     * upper-casing independent of the device language. A null MAC leaves the label empty. The ID
     * line prefers the alias and falls back to the user id only when the alias is null.
     */
    private void showMacAndUserId() {
        String mac = AppStorage.loadConf();
        macText.setText(mac != null ? "MAC:" + mac.replace(":", "").toUpperCase(Locale.ENGLISH)
                : "");
        User user = AppStorage.getDefaultInstance().getUser();
        userIdText.setText(user.getAlias() == null ? "ID:" + user.getUserID() : "ID:" + user.getAlias());
    }

    /**
     * Passes the current comboId, which is still 0 if no combo has been handled yet.
     */
    private void openSearch() {
        Intent intent = new Intent(JoyousActivity.this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(JoyousActivity.this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        startActivityForResult(intent, 0);
    }

    /**
     * Adds LiveFragment into fragment_view, then applies the small-player layout with focus false
     * so the menu row, not the player, starts with focus. In phoneMode restoreTvLayout is used,
     * otherwise restorePhoneLayout; they differ in top margin and in handling of lastFocusTarget.
     */
    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        liveFragment = new LiveFragment();
        transaction.add(com.pelsatro.ifunstv.R.id.fragment_view, liveFragment);
        transaction.commit();
        if (phoneMode) {
            restoreTvLayout(false);
        } else {
            restorePhoneLayout(false);
        }
    }

    /**
     * Runs on the Timer thread and checks ethernet, VPN, Wi-Fi and mobile in that order, so the
     * first check that reports true decides the icon. Wi-Fi strength is bucketed by
     * calculateSignalLevel into five levels, 0 to 4, each mapped to an icon in updateWifiSignal.
     */
    private void updateNetworkIcon() {
        if (NetworkUtils.isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netIcon.setImageResource(com.pelsatro.ifunstv.R.drawable.net_work_on);
                }
            });
        } else if (NetworkUtils.isVpn(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_vpn);
                }
            });
        } else if (NetworkUtils.isWifi(this)) {
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = manager.getConnectionInfo();
            final int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateWifiSignal(level);
                }
            });
        } else if (NetworkUtils.isMobile(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_mobile);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netIcon.setImageResource(com.pelsatro.ifunstv.R.drawable.net_work_off);
                }
            });
        }
    }

    /**
     * Builds a border only when none exists, so the calls from the restore methods reuse it after
     * the first. Lollipop and later get an orange 2 dp border with 18 dp shadow and radius 5;
     * older versions get a white 4 dp border with 16 dp shadow and no radius set.
     */
    private void initFocusBorder() {
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.Builder builder = new FocusManager.Builder().colorBorderBuilder();
                builder.setBorderColor(ContextCompat.getColor(this, com.pelsatro.ifunstv.R.color.orange_m));
                builder.setBorderWidth(TypedValue.COMPLEX_UNIT_DIP, 2);
                builder.setShadowColor(ContextCompat.getColor(this, com.pelsatro.ifunstv.R.color.orange));
                builder.setShadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18);
                builder.setRadius(5);
                focusBorder = builder.build(this);
            } else {
                ColorFocusBorder.Builder builder = new FocusManager.Builder().colorBorderBuilder();
                builder.setBorderColor(ContextCompat.getColor(this, com.pelsatro.ifunstv.R.color.white));
                builder.setBorderWidth(TypedValue.COMPLEX_UNIT_DIP, 4);
                builder.setShadowColor(ContextCompat.getColor(this, com.pelsatro.ifunstv.R.color.tm));
                builder.setShadowWidth(TypedValue.COMPLEX_UNIT_DIP, 16);
                focusBorder = builder.build(this);
            }
        }
    }

    /**
     * Seven entries in the order the click handler in setListeners expects; changing the order or
     * count changes what each position does.
     */
    private List<Home> buildHomeItems() {
        List<Home> homeItems = new ArrayList<Home>();
        Home home;

        home = new Home();
        home.setName(this.getResources().getString(com.pelsatro.ifunstv.R.string.title_live));//搜索
        homeItems.add(home);

        home = new Home();
        home.setName(this.getResources().getString(com.pelsatro.ifunstv.R.string.title_live));
        homeItems.add(home);

        home = new Home();
        home.setName(this.getResources().getString(com.pelsatro.ifunstv.R.string.title_hkvod));
        homeItems.add(home);

        home = new Home();
        home.setName(this.getResources().getString(com.pelsatro.ifunstv.R.string.title_cnvod));
        homeItems.add(home);

        home = new Home();
        home.setName(this.getResources().getString(com.pelsatro.ifunstv.R.string.title_hkcatcheup));
        homeItems.add(home);

        home = new Home();
        home.setName(this.getResources().getString(com.pelsatro.ifunstv.R.string.title_cncatchup));
        homeItems.add(home);

        home = new Home();
        home.setName(this.getResources().getString(com.pelsatro.ifunstv.R.string.setting));
        homeItems.add(home);

        return homeItems;
    }

    /**
     * Asks the fragment whether it is playing; onKeyUp uses this to hand Back to the fragment
     * first.
     */
    private boolean isFragmentShowing() {
        return liveFragment.isPlaying();
    }

    /**
     * Wraps the base context so only AUDIO_SERVICE lookups are answered by the application
     * context; every other service comes from the activity's own context as usual.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new ContextWrapper(base) {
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
     * Part of VodGroupView; true from construction until onDestroy.
     */
    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * requestFeature must come before setContentView or the window throws. Phone mode means no
     * HDMI connection and a tablet as reported by CommonUtils, and is set before findViews reads
     * it; the later calls run views, listeners, receiver, data, each relying on the one before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (!CommonUtils.isHdmiConnected() && CommonUtils.isTablet(this)) {
            Logger.log("----------进入手机模式----");
            phoneMode = true;
        }
        setContentView(com.pelsatro.ifunstv.R.layout.activity_joyous);
        readIntentExtras();
        initFocusBorder();
        findViews();
        setListeners();
        registerScaleReceiver();
        initData();
    }

    /**
     * Stops the clock timer so no more UI posts are queued, marks the view inactive before asking
     * homePresenter to cancel, and removes the scale receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        active = false;
        if (homePresenter != null) {
            homePresenter.cancelIfInactive();
        }
        unregisterScaleReceiver();
    }

    /**
     * Only logs; every key still goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log("----joyo-onKeyDown------" + event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Logger.log("----joyo-onKeyDown---1---");
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            Logger.log("----joyo-onKeyDown---2---");
        }
        Logger.log("----joyo-onKeyDown---3---");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is routed in stages: a playing fragment handles it itself; in full screen it shrinks
     * the player and is consumed; otherwise a double press within 2000 ms exits. Other keys go
     * straight to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFragmentShowing()) { //fragment 播放时交给 fragment 处理
                return liveFragment.handleKeyDown(keyCode, event);
            } else {
                if (fragmentMode) {
                    if (phoneMode) {
                        restoreTvLayout(true);
                    } else {
                        restorePhoneLayout(true);
                    }
                    return true;
                }
                // Example: press at 10000 ms with lastBackTime 0 gives 10000, above 2000, so the
                // toast shows and lastBackTime becomes 10000; a press at 11500 gives 1500 and
                // exits; a press at 12500 instead gives 2500 and shows the toast again.
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    ToastUtils.showFormattedToast(getResources().getString(com.pelsatro.ifunstv.R.string.exit_apps), 0);
                    lastBackTime = System.currentTimeMillis();
                    return true;
                } else {
                    // On exit the fragment also receives the key, caches are cleared, the activity
                    // finishes, and the event then falls through to super.onKeyUp.
                    liveFragment.handleKeyDown(keyCode, event);
                    CommonUtils.clearCaches(this);
                    finish();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified; a landscape
        // request is left alone. Analytics resume here and pause in onPause.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.resumeAnalytics(this);
    }

    /**
     * Registered on the application's LocalBroadcastManager, so only in-process broadcasts with
     * this action arrive; unregisterScaleReceiver must use the same manager and receiver instance.
     */
    public void registerScaleReceiver() {
        scaleReceiver = new PhoneScaleReceiver();
        IntentFilter intentFilter = new IntentFilter("com.pelsatro.scale.phone.receiver");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(TVApplication.getInstance());
        broadcastManager.registerReceiver(scaleReceiver, intentFilter);
    }

    public void unregisterScaleReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(TVApplication.getInstance());
        broadcastManager.unregisterReceiver(scaleReceiver);
    }

    /**
     * Shrinks the player to w811 by h452 at left w143, top h155, clears fragmentMode, and posts
     * the rest so it runs after the new size is applied. The border is rebuilt first since
     * enterFragmentMode discarded it. focus true keeps focus on the player with the border shown;
     * false hands it to the menu and makes the player unfocusable.
     */
    private void restoreTvLayout(final boolean focus) {
        fragmentMode = false;
        Resources res = TVApplication.getAppResources();
        int width = (int) res.getDimension(com.pelsatro.ifunstv.R.dimen.w811);
        int height = (int) res.getDimension(com.pelsatro.ifunstv.R.dimen.h452);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.setMargins((int) res.getDimension(com.pelsatro.ifunstv.R.dimen.w143), (int) res.getDimension(com.pelsatro.ifunstv.R.dimen.h155), 0, 0);
        fragmentView.setLayoutParams(lp);
        fragmentView.post(new Runnable() {
            @Override
            public void run() {
                initFocusBorder();
                liveFragment.setFullScreen(false);
                if (focus) {
                    fragmentView.setFocusable(true);
                    fragmentView.requestFocus();
                    setFocusBorderVisible(true);
                } else {
                    groupList.requestFocus();
                    fragmentView.setFocusable(false);
                }
                groupList.setVisibility(View.VISIBLE);
                groupList.setFocusable(true);
                // Selects menu position 1, the entry that opens full-screen live.
                groupList.setSelection(1);
                favView.setFocusable(true);
                playView.setFocusable(true);
                imageList.setFocusable(true);
                imageList.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openHistory(String ssv) {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        intent.putExtra("name", "collect");
        startActivity(intent);
    }

    /**
     * level comes from calculateSignalLevel with five levels, so 0 to 4 are all handled; any other
     * value leaves the icon unchanged.
     */
    public void updateWifiSignal(int level) {
        switch (level) {
            case 1:
                netIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_wifi1);
                break;
            case 2:
                netIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_wifi2);
                break;
            case 3:
                netIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_wifi3);
                break;
            case 4:
                netIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_wifi4);
                break;
            case 0:
                System.out.println("----wifi=" + level);
                netIcon.setImageResource(com.pelsatro.ifunstv.R.mipmap.ic_wifi_focused);
                break;
        }
    }

    /**
     * Stores the target for the restore methods, stretches the player to fill the parent and
     * raises it above its siblings, then posts the rest so the lists, tiles and border are hidden
     * and unfocusable once the new layout is in place.
     */
    private void enterFragmentMode(final String ssv) {
        lastFocusTarget = ssv;
        fragmentMode = true;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);
        fragmentView.setLayoutParams(lp);
        fragmentView.bringToFront();
        fragmentView.post(new Runnable() {
            @Override
            public void run() {
                groupList.setFocusable(false);
                groupList.setVisibility(View.GONE);
                imageList.setFocusable(false);
                imageList.setVisibility(View.GONE);
                liveFragment.setFullScreen(true);
                // The border is reset, hidden and dropped so it cannot draw over the full-screen
                // player; the restore methods rebuild it with initFocusBorder.
                if (focusBorder != null) {
                    focusBorder.reset();
                    focusBorder.setVisible(false);
                    focusBorder = null;
                }
                favView.setFocusable(false);
                playView.setFocusable(false);
                // Only fav and hktv change the fragment's state; rvGroup, view and 1 just enlarge
                // the player.
                if ("fav".equals(ssv)) {
                    liveFragment.onStateChanged("fav", true);
                } else if ("hktv".equals(ssv)) {
                    liveFragment.onStateChanged(ssv, false);
                }
            }
        });
    }

    /**
     * Built with setCancelable(false) and a single confirm button, with the pushed text as its
     * content.
     */
    private void showNotificationDialog(String message) {
        new BurnDialog(this)
                .setText(com.pelsatro.ifunstv.R.string.system_notification)
                .setContentMessage(message)
                .setPositiveButton(com.pelsatro.ifunstv.R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Does nothing while the border is null, as in full-screen mode; the same scale is applied on
     * both axes.
     */
    protected void moveFocusBorder(View target, float scale, float scaleRadius) {
        if (focusBorder != null) {
            focusBorder.moveTo(target, FocusManager.FocusScale.of(scale, scale, scaleRadius));
        }
    }

    /**
     * Forwards the launch extras plus the current vodGroup and comboId, so a target opened before
     * the vod requests finish receives the empty starting group and comboId 0.
     */
    private void startActivityWithData(Class cl) {
        Intent intent = new Intent(this, cl);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        intent.putExtra("vodGroup", vodGroup);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    /**
     * Same size and left margin as restoreTvLayout but top margin h225. It also honours
     * lastFocusTarget: after a full screen opened from the fav tile, focus and border return to
     * that tile; otherwise menu position 1 is selected.
     */
    private void restorePhoneLayout(final boolean focus) {
        fragmentMode = false;
        Resources res = TVApplication.getAppResources();
        int width = (int) res.getDimension(com.pelsatro.ifunstv.R.dimen.w811);
        int height = (int) res.getDimension(com.pelsatro.ifunstv.R.dimen.h452);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.setMargins((int) res.getDimension(com.pelsatro.ifunstv.R.dimen.w143), (int) res.getDimension(com.pelsatro.ifunstv.R.dimen.h225), 0, 0);
        fragmentView.setLayoutParams(lp);
        fragmentView.post(new Runnable() {
            @Override
            public void run() {
                initFocusBorder();
                liveFragment.setFullScreen(false);
                if (focus) {
                    // With focus requested and fav as the last target, the border goes to the fav
                    // tile rather than the player.
                    if ("fav".equals(lastFocusTarget)) {
                        moveFocusBorder(favView, 1, 10);
                    } else {
                        fragmentView.setFocusable(true);
                        fragmentView.requestFocus();
                        moveFocusBorder(fragmentView, 1, 10);
                    }
                    setFocusBorderVisible(true);
                } else {
                    groupList.requestFocus();
                    fragmentView.setFocusable(false);
                }
                groupList.setVisibility(View.VISIBLE);
                groupList.setFocusable(true);
                if ("fav".equals(lastFocusTarget)) {
                    favView.requestFocus();
                } else {
                    groupList.setSelection(1);
                }
                favView.setFocusable(true);
                playView.setFocusable(true);
                imageList.setFocusable(true);
                imageList.setVisibility(View.VISIBLE);
            }
        });
    }


    private void setFocusBorderVisible(boolean visible) {
        if (focusBorder != null) {
            focusBorder.setVisible(visible);
        }
    }

    /**
     * 串流跳转
     *
     * @param ssv
     * @param name
     */
    private void sendRechargeBroadcast(String ssv, String name) {

        // Starts PlaybackActivity directly, passing ssv as appType and name as the title together
        // with the three launch beans; no broadcast is sent.
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", ssv);
        intent.putExtra("title", name);
        startActivity(intent);
    }

    /**
     * 收到缩放广播时切换到全屏
     */
    private class PhoneScaleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast goes full screen with target 1, which changes no fragment
            // state; the intent's contents are ignored.
            enterFragmentMode("1");
        }

    }

    /**
     * 推送消息处理
     *
     * @param pushBean
     */
    public void handlePush(PushBean pushBean) {
        // Null is ignored and only code 2000 is processed, message by message in list order, so
        // several dialog-type messages open several dialogs and several marquee messages leave the
        // last one shown.
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean bean : msglits) {
                    Logger.log("msglits:" + msglits.toString());
                    handleMessageType(bean);//弹出框与跑马灯
                }
            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * 打开点播详情页面
     */
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        startActivity(intent);

    }

    /**
     * 处理套餐
     *
     * @param u
     */
    private void handleCombo(UserDataBean u) {
        // Only comboType 1 triggers a request; other types are skipped without changing comboId.
        if (u.getComboType() == 1) {//是 点播套餐
            comboId = u.getComboId();//获取套餐id，后面点播列表与搜索需要用
            // Copied to a final local so the callback loads the combo current when this request
            // started, even if a later match in checkCombos overwrites comboId.
            final int requestComboId = comboId;
            Logger.log("套餐" + u);
            presenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse timeResponse) {
                    presenter.loadVodGroup(timeResponse, requestComboId);
                }
            });
        }
    }

    /**
     * 处理跑马灯信息
     */
    private void showMarqueeMessage(MsgTypeBean bean) {
        Logger.log("--------msgTypeBean-------");
        Message msg = new Message();
        // Code 65553 is the show case in MessageHandler; the text travels in obj and is shown on
        // the handler's thread.
        msg.what = 65553;
        msg.obj = bean.getMsg();
        messageHandler.sendMessage(msg);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {
        // Clears the previous groups, then for a non-null list keeps the new group and starts one
        // recommendation request per group whose groupSort is -1.
        if (vodMovieGroups.size() >= 1) {
            vodMovieGroups.clear();
        }
        //根据groupsort获取推荐 -1
        if (vodGroup.getVodMovieGroupList() == null) {
            // Returning here leaves this.vodGroup unchanged, so the previous group stays
            // forwarded.
            return;
        }
        this.vodGroup = vodGroup;//拿到组内容vodGroup
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            VodMovieGroup group = (VodMovieGroup) vodGroup.getVodMovieGroupList().get(i);
            if (group.getGroupSort() == -1) {
                Logger.log("==============" + group.getGroupSort());
                presenter.requestTime(new TimeListener() {
                    @Override
                    public void onTime(DataResponse timeResponse) {
                        // group is declared inside the loop, so each callback keeps its own group;
                        // comboId is read from the field when the time response arrives, not when
                        // the request starts.
                        presenter.loadRecommend(timeResponse, group.getStrings()[0], comboId, 1, 6);
                    }
                });
            }
        }

    }

    @Override
    public void showRecommend(RecMovie movie) {
        // A null result returns before touching the UI. Code 4040 shows a failure toast and keeps
        // the previous movies, which are then shown again; any other code replaces movies with the
        // response's list.
        if (movie == null) {
            return;
        }
        if (movie.getCode().equals("4040")) {
            ToastUtils.showFormattedToast("加载失败", 0);
        } else {
            movies = movie.getMovies().getMovieList();
        }
        showMovieList();/*加载到UI*/

    }

    @Override
    public void setPresenter(VodGroupPresenter presenter) {
        // checkNotNull throws on null here, before handleCombo or showVodGroup would use the
        // presenter.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * 根据推送的type区分：<br>
     * 0：弹框 <br>
     * 1：跑马灯 <br>
     * 2：滚动: <br>
     * 3：轮播 <br>
     *
     * @param msgTypeBean
     */
    private void handleMessageType(MsgTypeBean msgTypeBean) {
        // Null and types outside 0 to 3 are ignored; types 0, 2 and 3 all open the dialog, and
        // only 1 goes to the marquee.
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();
        if (type == 0) {//弹框
            showNotificationDialog(msgTypeBean.getMsg());
        } else if (type == 1) {//跑马灯
            showMarqueeMessage(msgTypeBean);
        } else if (type == 2) {//滚动信息，显示弹框
            showNotificationDialog(msgTypeBean.getMsg());
        } else if (type == 3) {//轮播，显示弹框
            showNotificationDialog(msgTypeBean.getMsg());
        }
    }

    /**
     * Holds the activity weakly so pending delayed messages do not keep a destroyed activity
     * alive; once it is collected every message is dropped with a log line.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<JoyousActivity> activityRef = null;

        public MessageHandler(JoyousActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JoyousActivity activity = activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 65553:
                    Logger.log(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    // Showing text cancels any pending hide and schedules a new one 360000 ms (6
                    // minutes) later, so the newest text always stays for the full span; null text
                    // is ignored.
                    activity.marqueeMessage.setVisibility(View.VISIBLE);
                    activity.marqueeMessage.setText(msg.obj.toString());
                    activity.messageHandler.removeMessages(65554);
                    activity.messageHandler.sendEmptyMessageDelayed(65554, 360000);//移除
                    break;
                case 65554:
                    activity.marqueeMessage.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(65554);
                    break;
                case 65555:
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    }
}
