/*
 * Runs a TV home screen of seven category tiles, each opening the movie list for one category
 * fetched from the server. onCreate reads the extras passed by the launching screen, finds the
 * views, builds a focus border and starts a one-second status timer. If the network is up, it
 * starts a background thread that fetches a "$$"-separated category list, handles any push
 * message, and can start an app update download. The parsed Home list is swapped in on the UI
 * thread, and tile clicks open the Home whose type matches the tile. Push messages show a dialog
 * or a marquee driven by a Handler, and the update listener shows download progress and launches
 * the package installer.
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
import android.util.TypedValue;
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
import androidx.recyclerview.widget.RecyclerView;

import common.bean.AppInfo;
import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.tv.ui.UpdateProgressCallback;
import app.tv.net.VersionUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.entity.ImageResponse;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.HttpRequester;
import com.pelsatro.goddess.vod.view.LoadView;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home activity that acts as click and focus listener for every category tile and as the LoadView
 * for the shared view contract.
 */
public class Hke360CRActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoadView {
    /**
     * Message codes handled by MainHandler; they only need to be distinct from each other within
     * this handler.
     */
    private static final int UPDATE_MARQUEE = 65553;
    private static final int HIDE_MARQUEE = 65554;
    private static final int EXIT_APP = 65555;
    /**
     * Parsed categories, replaced as a whole on the UI thread by LoadHomesThread; while it is
     * empty, tile clicks do nothing.
     */
    private List<Home> homes = new ArrayList<>();
    /**
     * Cleared by LoadHomesThread before each fetch; an ad entry is inserted at its front when
     * aboutUs carries advertising text.
     */
    private List<Movie> movies = new ArrayList<>();
    private Context context;
    /**
     * MainHandler holds this activity only through a weak reference, so pending delayed messages
     * do not keep a destroyed activity alive.
     */
    private Handler handler = new MainHandler(this);
    private FocusManager focusBorder;
    private FrameLayout movieLayout = null;
    private FrameLayout artsLayout = null;
    private FrameLayout cartoonLayout = null;
    private FrameLayout sportLayout = null;
    private FrameLayout documentaryLayout = null;
    private FrameLayout tvshowLayout = null;
    private FrameLayout candidLayout = null;
    private ImageView movieImage = null;
    private ImageView artsImage = null;
    private ImageView cartoonImage = null;
    private ImageView tvshowImage = null;
    private ImageView documentaryImage = null;
    private ImageView sportImage = null;
    private ImageView candidImage = null;
    private MarqueeText marqueeMessage;
    /**
     * Update download address from the launching intent; when it is null, startLoading starts no
     * update check.
     */
    private String installApp = null;
    private TextView versionText;
    /**
     * Created in initViews and cancelled in onDestroy, so initViews must run before the activity
     * can be destroyed.
     */
    private Timer timer = null;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no press
     * yet, so the first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    private UserBean userBean;
    private String appType;
    private AboutUs aboutUs;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private PushBean pushBean;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * Runs on the Timer thread, so every UI effect goes through runOnUiThread. The branches are
     * checked in order (ethernet, VPN, Wi-Fi, mobile) and the first match wins, although each
     * check compares against the single active network type.
     */
    private void checkWifiSignal() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int wifi = wifiInfo.getRssi();//获取wifi信号强度
            // Maps the RSSI onto 5 buckets, giving a level from 0 (weakest) to 4.
            final int signal = WifiManager.calculateSignalLevel(wifi, 5);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The level is captured as a final local so the UI-thread runnable reads the
                    // value computed on the timer thread.
                    logWifiSignal(signal);
                }
            });
        } else if (isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private void pollStatus() {
        DateUtils.getCurrentTime();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Must run after initViews, since the layout fields are null until findViewById fills them.
     */
    private void bindListeners() {
        movieLayout.setOnClickListener(this);
        tvshowLayout.setOnClickListener(this);
        artsLayout.setOnClickListener(this);
        sportLayout.setOnClickListener(this);
        cartoonLayout.setOnClickListener(this);
        documentaryLayout.setOnClickListener(this);
        candidLayout.setOnClickListener(this);
        movieLayout.setOnFocusChangeListener(this);
        tvshowLayout.setOnFocusChangeListener(this);
        artsLayout.setOnFocusChangeListener(this);
        sportLayout.setOnFocusChangeListener(this);
        cartoonLayout.setOnFocusChangeListener(this);
        documentaryLayout.setOnFocusChangeListener(this);
        candidLayout.setOnFocusChangeListener(this);
    }

    /**
     * showVersion runs even when offline. Fetching, push handling and the update check all need
     * the network to be reported available at this moment; nothing is retried later if it is not.
     */
    private void startLoading() {
        showVersion();
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            new LoadHomesThread().start();
            // Called on the UI thread (from onCreate), which the push dialogs and marquee messages
            // need.
            handlePush(pushBean);
            if (installApp != null) {
                new UpdateCheckThread(installApp).start();
            }
        }
    }

    /**
     * Fetches the category index off the UI thread and publishes the result through runOnUiThread,
     * so onClick never sees a half-built list.
     */
    private class LoadHomesThread extends Thread {

        @Override
        public void run() {
            HttpRequester client = new HttpRequester();
            // A local list is filled here and only assigned to the field on the UI thread, which
            // avoids mutating the list onClick reads.
            final List<Home> homes = new ArrayList<>();
            movies.clear();
            try {
                String json = client.fetchBody(AppConfig.vodHost);
                Logger.info(json);
                if (json == null || json.equals("")) {

                } else {
                    // Entries are separated by a literal "$$" (both dollar signs escaped for the
                    // regex), and each entry has the form "type/path".
                    String[] datas = json.split("\\$\\$");
                    for (int i = 0; i < datas.length; i++) {
                        datas[i] = datas[i].trim();
                        // The type is the text before the first slash, e.g. "X /list/1" gives type
                        // "X". An entry without a slash makes indexOf return -1, so substring
                        // throws; the catch below then drops the whole fetch and nothing is
                        // published.
                        String type = datas[i].substring(0, datas[i].indexOf("/")).trim();
                        // The URL keeps its leading slash, so "X /list/1" gives "/list/1".
                        String url = datas[i].substring(datas[i].indexOf("/"), datas[i].length());
                        Logger.debug("===================:" + type);

                        // Only these seven type strings produce a Home; any other type is skipped
                        // silently. Each one gets its display-name string, icon and colour
                        // resource.
                        if (type.equals("亚洲")) {
                            Home home = new Home();
                            home.setName(getResources().getString(R.string.Asia));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_movie);
                            home.setColorId(R.color.colorPrimary);
                            homes.add(home);
                        } else if (type.equals("欧美")) {
                            Home home = new Home();
                            home.setName(getResources().getString(R.string.Ocident));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_tv);
                            home.setColorId(R.color.green_light);
                            homes.add(home);
                        } else if (type.equals("剧情")) {
                            Home home = new Home();
                            home.setName(getResources().getString(R.string.Plot));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_variety);
                            home.setColorId(R.color.b_blue);
                            homes.add(home);
                        } else if (type.equals("同性恋")) {
                            Home home = new Home();
                            home.setName(getResources().getString(R.string.Gay));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_children);
                            home.setColorId(R.color.line);
                            homes.add(home);
                        } else if (type.equals("SM")) {
                            Home home = new Home();
                            home.setName(getResources().getString(R.string.Hardcore));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_sports);
                            home.setColorId(R.color.colorAccent);
                            homes.add(home);
                        } else if (type.equals("卡通")) {
                            Home home = new Home();
                            home.setName(getResources().getString(R.string.Cartoon));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_sports);
                            home.setColorId(R.color.colorAccent);
                            homes.add(home);
                        } else if (type.equals("偷拍")) {
                            Home home = new Home();
                            home.setName(getResources().getString(R.string.Candid));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_sports);
                            home.setColorId(R.color.colorAccent);
                            homes.add(home);
                        }
                    }

                    // Publishes the new list and prepends the ad entry on the UI thread. This runs
                    // only when the body was non-empty; an empty or null body leaves the previous
                    // list in place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Hke360CRActivity.this.homes = homes;
                            Logger.info(movies.size());
                            Logger.info("加载2");

                            // 添加广告
                            if (aboutUs != null) {
                                String advertising = aboutUs.getAdvertising();
                                Logger.info(advertising);
                                if (!TextUtils.isEmpty(advertising)) {
                                    // The advertising text is "$$"-separated, and the second part
                                    // is taken as the video URL. With a single part, the URL is
                                    // set to null.
                                    String[] data = advertising.split("\\$\\$");
                                    Movie movie = new Movie();
                                    movie.setName("ad");
                                    movie.setVideoUrl(data.length > 1 ? data[1] : null);
                                    // Index 0 puts the ad ahead of any other movie entries.
                                    movies.add(0, movie);
                                }
                            }
                        }
                    });

                }
            } catch (Exception exception) {
                // Any parsing or network failure ends the fetch here, so the home list keeps its
                // previous content (empty on first load).
                dismissLoadingDialog();
                exception.printStackTrace();
            }
        }
    }

    /**
     * Shows the app version with a "V" prefix, e.g. version name "1.2.0" becomes "V1.2.0". Needs
     * versionText, so it must run after initViews.
     */
    private void showVersion() {
        AppInfo appInfo = VersionUtils.getVersionInfo();
        Logger.debug("================:" + appInfo.getVersionName());
        versionText.setText("V" + appInfo.getVersionName());
        AppStorage.loadConf();
    }

    private void initViews() {
        // The focus border is built once per activity instance; later calls keep the existing one.
        if (focusBorder == null) {
            ViewGroup mainLayout;
            // On Lollipop and newer, a 2dp border with an 18dp shadow is used; older versions get
            // a 4dp border with a 16dp shadow and a different shadow colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.ColorFocusBorderBuilder movieLayoutBorderBuilder = new FocusManager.Builder().asColorBorder();
                movieLayoutBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                movieLayoutBorderBuilder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2);

                movieLayoutBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.username));
                movieLayoutBorderBuilder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18);
                mainLayout = (ViewGroup) findViewById(R.id.main_lay);
                focusBorder = movieLayoutBorderBuilder.build(this, mainLayout);
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColorBorder();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 4);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 16);
                mainLayout = (ViewGroup) findViewById(R.id.main_lay);
                focusBorder = builder.build(this, mainLayout);
            }
        }
        movieLayout = findViewById(R.id.movie);
        tvshowLayout = findViewById(R.id.tvshow);
        artsLayout = findViewById(R.id.arts);
        sportLayout = findViewById(R.id.sport);
        cartoonLayout = findViewById(R.id.cartoon);
        documentaryLayout = findViewById(R.id.documentary);
        candidLayout = findViewById(R.id.candid);
        movieImage = findViewById(R.id.movie_img);
        tvshowImage = findViewById(R.id.tvshow_img);
        artsImage = findViewById(R.id.arts_img);
        sportImage = findViewById(R.id.sport_img);
        cartoonImage = findViewById(R.id.cartoon_img);
        documentaryImage = findViewById(R.id.documentary_img);
        candidImage = findViewById(R.id.candid_img);
        marqueeMessage = findViewById(R.id.tv_upmessage);
        TextView tvError = findViewById(R.id.tv_error);
        TextView numberProgress = findViewById(R.id.tv_numberProgress);
        versionText = findViewById(R.id.tv_footer_version);
        ImageView bgImg = findViewById(R.id.iv_main_bg);
        progressLayout = findViewById(R.id.rl_progressbar);
        progressBar = findViewById(R.id.roundCornerProgressBar);
        progressText = findViewById(R.id.tv_text);

        AppStorage.loadUserInfo();
        if (userBean != null && userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
            UserDataBean userDataBean = (UserDataBean) userBean.getUserData().get(0);
            userDataBean.getUserTime();
        }
        // The first run is 5000 ms after start, then one run every 1000 ms on the Timer's own
        // thread until onDestroy cancels it.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                pollStatus();
                if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
                    checkWifiSignal();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, 5000, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Until LoadHomesThread has published at least one Home, clicks are ignored.
        if (homes.size() > 0) {
            switch (v.getId()) {
                case R.id.movie:
                    // Each tile maps to one type string. The loop opens every matching Home, so a
                    // type repeated in the server list would open one list screen per match.
                    for (int i = 0; i < homes.size(); i++) {
                        if (homes.get(i).getType().equals("亚洲")) {
                            openHomeList(homes.get(i));
                        }
                    }
                    break;
                case R.id.tvshow:
                    for (int i = 0; i < homes.size(); i++) {
                        if (homes.get(i).getType().equals("欧美")) {
                            openHomeList(homes.get(i));
                        }
                    }
                    break;
                case R.id.arts:
                    for (int i = 0; i < homes.size(); i++) {
                        if (homes.get(i).getType().equals("剧情")) {
                            openHomeList(homes.get(i));
                        }
                    }
                    break;
                case R.id.sport:
                    for (int i = 0; i < homes.size(); i++) {
                        Logger.debug("=========:" + homes.get(i).getType());
                        Logger.debug("=========:" + homes.get(i).getType().equals("同性恋"));
                        if (homes.get(i).getType().equals("同性恋")) {
                            openHomeList(homes.get(i));
                        }
                    }
                    break;
                case R.id.cartoon:
                    for (int i = 0; i < homes.size(); i++) {
                        if (homes.get(i).getType().equals("SM")) {
                            openHomeList(homes.get(i));
                        }
                    }
                    break;
                case R.id.documentary:
                    for (int i = 0; i < homes.size(); i++) {
                        Logger.debug("=========:" + homes.get(i).getType());
                        Logger.debug("=========:" + homes.get(i).getType().equals("卡通"));
                        if (homes.get(i).getType().equals("卡通")) {
                            openHomeList(homes.get(i));
                        }
                    }
                    break;
                case R.id.candid:
                    for (int i = 0; i < homes.size(); i++) {
                        if (homes.get(i).getType().equals("偷拍")) {
                            openHomeList(homes.get(i));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //当SDK版本大于20时，也就是在android 5.0及更高的版本时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content transitions must be requested before setContentView; requesting a window
            // feature after content is added throws.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_hke360cra_main);
        context = this;
        Intent intent = getIntent();
        // userBean, aboutUs and pushBean arrive as Serializable extras and are null when the
        // launcher did not supply them; each later use checks for null.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Must be set before startLoading, because LoadHomesThread fetches the category index from
        // AppConfig.vodHost.
        AppConfig.vodHost = "http://vod.example/";
        // The order matters: views must exist before listeners are bound, and versionText must
        // exist before startLoading calls showVersion.
        initViews();
        bindListeners();
        startLoading();
        afterInit();
    }

    /**
     * Only code 2000 counts as success; each message in its list is dispatched in order. Any other
     * code is only logged.
     */
    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            int code = pushBean.getCode();
            if (code == 2000) {
                Logger.info("推送成功");
                Logger.info("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean mgsBean : msglits) {
                    Logger.info("msglits:" + msglits.toString());
                    dispatchMessage(mgsBean);
                }
            } else {
                Logger.info("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Reacts only to the weakest level, 0 of the 0 to 4 range from calculateSignalLevel.
     */
    public void logWifiSignal(int signal) {
        if (signal == 0) {
            System.out.println("----wifi=" + signal);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("main_onDestroy");
        // Removing pending marquee messages stops the handler from touching views after destroy,
        // for example the 6-minute HIDE_MARQUEE.
        handler.removeMessages(UPDATE_MARQUEE);
        handler.removeMessages(HIDE_MARQUEE);
        // Stops the one-second polling task. Without it, the Timer thread would keep calling into
        // this activity.
        timer.cancel();
        stopKeepAliveService();
        stopBackgroundService();
    }

    /**
     * The tiles pass scale 1, so focus draws the border without enlarging the image. Only the
     * sport tile also shows or hides the border to follow hasFocus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.movie:
                animateFocus(movieImage, 1, 0);
                break;
            case R.id.tvshow:
                animateFocus(tvshowImage, 1, 0);
                break;
            case R.id.arts:
                animateFocus(artsImage, 1, 0);
                break;
            case R.id.sport:
                animateFocus(sportImage, 1, 0);
                focusBorder.setVisible(hasFocus);
                break;
            case R.id.cartoon:
                animateFocus(cartoonImage, 1, 0);
                break;
            case R.id.documentary:
                animateFocus(documentaryImage, 1, 0);
                break;
            case R.id.candid:
                animateFocus(candidImage, 1, 0);
                break;
        }
    }

    /**
     * Does nothing until initViews has built focusBorder.
     */
    protected void animateFocus(final View view, final float scale, final float endValue) {
        if (focusBorder != null) {
            // The same scale is used for x and y; endValue is passed through to FocusScale.of.
            FocusManager.FocusScale focusScale = FocusManager.FocusScale.of(scale, scale, endValue);
            focusBorder.onFocus(view, focusScale);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 多次点击返回键退出程序
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToastWithDuration(getResources().getString(R.string.exit_apps), 1);
                lastBackPressTime = System.currentTimeMillis();
                // Returning true consumes the first press so the default back handling does not
                // close the screen.
                return true;
            } else {
                // After finish, the event still falls through to super.onKeyDown below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape each time the screen resumes, but only when another orientation is
        // requested, which avoids a needless setRequestedOrientation call.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Refreshes the user from UserManager on every resume. If none is cached, a callback
        // stores the user once refreshUser delivers it.
        userBean = UserManager.getInstance().getUser();
        Logger.info(userBean);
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

        TVApplication.resumeAnalytics(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its confirm button.
     */
    private void showPushDialog(String msg) {
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(com.pelsatro.ifunstv.R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * 判断Mobile是否可用
     *
     * @param context
     * @return true 可用,false 不可用
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onConfigResult(ImageResponse data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showException(Exception exception) {

    }

    /**
     * Types 0, 2 and 3 show a blocking dialog, type 1 goes to the marquee, and any other type is
     * ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) return;
        switch (msgTypeBean.getType()) {
            case 0:
                showPushDialog(msgTypeBean.getMsg());
                break;
            case 1:
                showMessage(msgTypeBean);
                break;
            case 2:
                showPushDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showPushDialog(msgTypeBean.getMsg());
                break;
        }

    }

    /**
     * Passes the chosen Home and the appType extra received by this activity on to the movie list
     * screen.
     */
    private void openHomeList(Home home) {
        Intent intent = new Intent(this, Hke360CRAMovieRecyActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Sends the text through the handler instead of setting it directly, so the marquee's show and
     * hide timing lives in MainHandler.
     */
    private void showMessage(MsgTypeBean msgTypeBean) {
        Logger.info("--------msgTypeBean-------");
        Message message = new Message();
        message.what = UPDATE_MARQUEE;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * Asks ConnectivityManager through the TVApplication instance and true only when an active
     * network exists and its type equals the requested constant. With no active network the result
     * is false.
     */
    public static boolean isNetworkType(Context context, int type) {
        NetworkInfo networkInfo = ((ConnectivityManager) TVApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null)
            return false;
        if (networkInfo.getType() == type) {
            return true;
        }
        return false;
    }

    private void afterInit() {
    }

    /**
     * Runs the update download off the UI thread. Results come back through
     * UpdateDownloadListener, whose UI work is posted with runOnUiThread.
     */
    private class UpdateCheckThread extends Thread {
        private String url;

        public UpdateCheckThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            String baseurl = url;
            UpdateProgressCallback updateCallback = new UpdateProgressCallback(context, new UpdateDownloadListener());
            updateCallback.startDownload(baseurl);
        }
    }

    /**
     * Receives download callbacks on a background thread, so every view change is posted to the UI
     * thread. Errors, exceptions and failures are only logged.
     */
    private class UpdateDownloadListener implements UpdateDownloadView {

        @Override
        public void showProgress(long total, long progress) {

            Logger.info(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(progress);
                    // The percent uses long arithmetic with the multiply first: total 2,000,000
                    // and progress 500,000 give 500,000 * 100 / 2,000,000 = 25, shown as 25%.
                    // Dividing first would truncate to 0.
                    progressText.setText(getResources().getString(R.string.new_version) + (progress * 100) / total + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String updateInfo) {
            // Starts another download thread, using the given string as its URL.
            new UpdateCheckThread(updateInfo).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The downloaded package is expected at "Apk.apk" in the app's internal files
                    // directory.
                    File apk = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0，与FileProvider对应
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority is the package name plus ".fileProvider" and must match
                        // the provider declared in the manifest, or getUriForFile throws.
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
                        Logger.info("contentUri:" + contentUri);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {//Android 7.0以下安装应用
                        installIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    }
                    startActivity(installIntent);
                }
            });
        }

        @Override
        public void onError(String info) {
            Logger.info(info);
        }

        @Override
        public void onException(Exception e) {
            Logger.info(e.toString());
        }

        @Override
        public void onFailure(String info) {
            Logger.info(info);
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; the weak reference
     * below is its only link.
     */
    public static class MainHandler extends Handler {
        private WeakReference<Hke360CRActivity> activityRef = null;

        public MainHandler(Hke360CRActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            Hke360CRActivity activity = activityRef.get();
            if (activity == null) {
                Logger.info("--------finish--------");
                return;
            }
            switch (msg.what) {
                case UPDATE_MARQUEE:
                    Logger.info(msg.obj);
                    if (msg.obj == null) return;
                    activity.marqueeMessage.setVisibility(View.VISIBLE);
                    activity.marqueeMessage.setText(msg.obj.toString());
                    // Cancels any pending hide so each new message restarts the timer, then hides
                    // the marquee 6 * 60 * 1000 = 360000 ms (six minutes) later.
                    activity.handler.removeMessages(HIDE_MARQUEE);
                    activity.handler.sendEmptyMessageDelayed(HIDE_MARQUEE, 6 * 60 * 1000);
                    break;
                case HIDE_MARQUEE:
                    activity.marqueeMessage.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(HIDE_MARQUEE);
                    break;
                case EXIT_APP:
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                    break;
                default:
                    break;
            }
            // Passes every message to the base Handler after it is handled here.
            super.handleMessage(msg);
        }
    }
}
