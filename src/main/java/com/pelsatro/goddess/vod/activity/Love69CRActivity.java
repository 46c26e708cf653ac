/*
 * A landscape home screen of six category tiles for one user package whose combo name has "love69"
 * after its first hyphen. onCreate reads the user, push payload, install URL and app type from the
 * launching intent, builds the views and focus border, wires the tiles, then, if the network is
 * up, looks up that package, shows any push messages and starts an APK download. The matched
 * package asks the presenter for a time response and then for its groups, which arrive in
 * showVodGroup and are opened by index when a tile is clicked. Push banners go through a handler
 * holding a weak reference, and a timer polls network state every second.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;
import app.tv.net.VersionUtils;
import app.tv.ui.UpdateProgressCallback;
import common.bean.AppInfo;
import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click and focus listener for all six tiles and as the VodGroupView that receives the
 * presenter and the loaded groups.
 */
public class Love69CRActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,VodGroupView {

    private TextView versionText;
    private UserBean userBean;
    private String appType;
    private Context context;
    private PushBean pushBean;
    private List<Object> allMovies = new ArrayList<Object>();
    /**
     * Category groups in presenter order; onClick reads them by fixed index, so the tile-to-group
     * mapping depends on this order.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList<VodMovieGroup>();
    private MarqueeText upMessageView;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private ImageView mainBgView;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private long lastBackPress;

    /**
     * Created with the activity itself, so banner updates posted from push handling run on the
     * main thread.
     */
    private Handler handler = new ActivityHandler(this);
    private FrameLayout movieLayout = null;
    private FrameLayout artsLayout = null;
    private FrameLayout cartoonLayout = null;
    private FrameLayout sportLayout =  null;
    private FrameLayout documentaryLayout = null;
    private FrameLayout tvShowLayout = null;
    private ImageView artsImage = null;
    private ImageView cartoonImage = null;
    private ImageView tvShowImage = null;
    private ImageView documentaryImage = null;
    private ImageView sportImage = null;
    private ImageView candidImage = null;
    private FocusManager focusBorder;
    private String installAppUrl = null;
    /**
     * Message codes for ActivityHandler: show the banner, hide it, and end the process.
     */
    private static final int UPDATE_UI_MSG = 65553;
    private static final int UPDATE_UI_MSG_HIDE = 65554;
    private static final int APP_EXIT = 65555;
    private Timer timer = null;
    /**
     * Returned by isActive and set to false in onDestroy.
     */
    private boolean active = true;
    private VodGroupPresenter comboManager;
    /**
     * Set by applyCombo from the matched user package and passed on to the movie list screen.
     */
    private int comboId = 0;

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape on every resume, not just at creation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // If no user is cached, the callback fills userBean later and asynchronously; nothing else
        // in this method reruns once it arrives.
        userBean = UserManager.getInstance().getUser();
        Logger.log(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean bean) {
                    userBean = bean;
                }
            });
            userManager.refreshUser();
        }
        TVApplication.resumeAnalytics(context);
    }

    private void showVersion() {
        AppInfo appInfo = VersionUtils.getVersionInfo();
        // For this one package name the version label stays blank and the stored config is not
        // loaded; otherwise the label reads "V" plus the version name, e.g. "V1.2".
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            versionText.setText("");
        } else {
            versionText.setText("V"+appInfo.getVersionName());
            AppStorage.loadConf();
        }
    }
    /**
     * Called from the timer thread once per second, which is why any UI work has to be posted with
     * runOnUiThread.
     */
    private void updateStatus(){
        DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Checks ethernet, VPN, Wi-Fi, then mobile. Each check compares the single active network's
     * type, so at most one branch matches, and the final branch covers no match.
     */
    private void checkWifiSignal() {
        if (isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isVpn(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isWifi(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
            // Maps the current RSSI onto five buckets, 0 to 4, so level 0 is the weakest signal.
            final int  level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logWifiLevel(level);
                }
            });
        } else if (isMobile(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
    public static boolean isMobile(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The context argument is not used; the manager always comes from the application instance.
     * Returns false when there is no active network.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) TVApplication
                .getInstance().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == type;
    }
    public static boolean isVpn(Context context){
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public void handlePush(PushBean pushBean) {
        // A null payload does nothing. Only code 2000 leads to the messages being shown; any other
        // code is just logged.
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                // Shows each message in list order, so several dialog-type messages stack dialogs.
                for (MsgTypeBean msgType : msglits) {
                    Logger.log("msglits:" + msglits.toString());
                    showMessage(msgType);
                }
            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    public void logWifiLevel(int wifi) {
        if (wifi == 0) {
            System.out.println("----wifi="+wifi);
        }
    }
    /**
     * 展示信息
     */
    private void showMessage(MsgTypeBean msgTypeBean) {
        if(msgTypeBean == null){
            return;
        }
        // Types 0, 2 and 3 open a dialog, type 1 goes to the scrolling banner, and any other type
        // is ignored.
        switch (msgTypeBean.getType()) {
            case 0:
                showDialog(msgTypeBean.getMsg());
                break;
            case 1:
                postMessage(msgTypeBean);
                break;
            case 2:
                showDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showDialog(msgTypeBean.getMsg());
                break;
        }
    }
    private void showDialog(String msg){
        // The dialog has one confirm button and can't be dismissed with back, so the user has to
        // acknowledge it.
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    private void postMessage(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        // The text goes into the message object so the handler can put it on the banner on the
        // main thread.
        Message obtain = new Message();
        obtain.what = UPDATE_UI_MSG;
        obtain.obj = msgTypeBean.getMsg();
        handler.sendMessage(obtain);
    }

    /**
     * Static, holding only a weak reference, so a pending delayed hide message does not keep a
     * finished activity alive. Once the activity is collected, every message is dropped.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference<Love69CRActivity> activityRef = null;

        public ActivityHandler(Love69CRActivity activity) {
            activityRef = new WeakReference<Love69CRActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Love69CRActivity activity = activityRef.get();
            if(activity==null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case UPDATE_UI_MSG:
                    Logger.log(msg.obj);
                    // A message with no text leaves the banner unchanged.
                    if(msg.obj == null){
                        return;
                    }
                    activity.upMessageView.setVisibility(View.VISIBLE);
                    activity.upMessageView.setText(msg.obj.toString());
                    // Removing the pending hide first restarts the countdown, so the banner stays
                    // up for 6 × 60 × 1000 = 360000 ms (six minutes) after the latest message, not
                    // the first.
                    activity.handler.removeMessages(UPDATE_UI_MSG_HIDE);
                    activity.handler.sendEmptyMessageDelayed(UPDATE_UI_MSG_HIDE, 6*60*1000);
                    break;
                case UPDATE_UI_MSG_HIDE:
                    // Hides with INVISIBLE, not GONE, so the banner keeps its space in the layout.
                    activity.upMessageView.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(UPDATE_UI_MSG_HIDE);
                    break;
                case APP_EXIT:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Must run after initViews, because the tile layouts are null until they are found there.
     */
    private void initFocusViews() {
        movieLayout.setOnClickListener(this);
        tvShowLayout.setOnClickListener(this);
        artsLayout.setOnClickListener(this);
        sportLayout.setOnClickListener(this);
        cartoonLayout.setOnClickListener(this);
        documentaryLayout.setOnClickListener(this);
        movieLayout.setOnFocusChangeListener(this);
        tvShowLayout.setOnFocusChangeListener(this);
        artsLayout.setOnFocusChangeListener(this);
        sportLayout.setOnFocusChangeListener(this);
        cartoonLayout.setOnFocusChangeListener(this);
        documentaryLayout.setOnFocusChangeListener(this);
        movieLayout.setFocusable(true);
        tvShowLayout.setFocusable(true);
        artsLayout.setFocusable(true);
        sportLayout.setFocusable(true);
        cartoonLayout.setFocusable(true);
        documentaryLayout.setFocusable(true);
    }

    private void initData() {
        // Runs during onCreate, after initViews has found versionText.
        showVersion();
        // The presenter is given this activity as its view, and comboManager is set only through
        // setPresenter; applyCombo depends on that having happened.
        new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()),this);
        // With no network at startup, the package lookup, push messages and update download are
        // all skipped and not retried here.
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            findLove69Combo();
            handlePush(pushBean);
            if (installAppUrl != null) {
                UpdateThread updateThread = new UpdateThread(installAppUrl);
                updateThread.start();
            }
        }
    }

    private void findLove69Combo(){
        // userBean here is the one passed in the intent; without it or its data, no groups are
        // ever requested.
        if(userBean==null || userBean.getUserData()==null){
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            // The hyphen check ensures split yields at least two parts. With limit -1,
            // "basic-love69" splits to ["basic", "love69"] and matches, while "love69-basic" does
            // not. Only the first match is applied.
            if(userDataBean.getComboName().contains("-")){
                if("love69".equals(userDataBean.getComboName().split("-", -1)[1])){
                    applyCombo(userDataBean);
                    break;
                }
            }
        }
    }

    private void initViews() {
        // Built only once. On Lollipop and later the border is 2dp with 18dp text; older versions
        // get a 4dp border with 16dp text and a different text color.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FocusManager.Builder builder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder builder2 = builder.createBorderBuilder();
                builder2.setBorderColor(ContextCompat.getColor(context, R.color.white));
                builder2.setBorderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f);
                builder2.setTextColor(ContextCompat.getColor(context, R.color.username));
                builder2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                // The border is drawn inside the main_lay container, so that view must exist in
                // activity_love.
                focusBorder = builder2.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                FocusManager.Builder builder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder builder2 = builder.createBorderBuilder();
                builder2.setBorderColor(ContextCompat.getColor(context, R.color.white));
                builder2.setBorderWidth(TypedValue.COMPLEX_UNIT_DIP, 4f);
                builder2.setTextColor(ContextCompat.getColor(context, R.color.tm));
                builder2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                focusBorder = builder2.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }
        TextView titleView= (TextView) findViewById(R.id.tv_title);
        movieLayout = (FrameLayout) findViewById(R.id.movie);
        tvShowLayout = (FrameLayout) findViewById(R.id.tvshow);
        artsLayout = (FrameLayout) findViewById(R.id.arts);
        sportLayout = (FrameLayout) findViewById(R.id.sport);
        cartoonLayout = (FrameLayout) findViewById(R.id.cartoon);
        documentaryLayout = (FrameLayout) findViewById(R.id.documentary);
        ImageView movieImage = (ImageView) findViewById(R.id.movie_img);
        tvShowImage = (ImageView) findViewById(R.id.tvshow_img);
        artsImage = (ImageView) findViewById(R.id.arts_img);
        sportImage = (ImageView) findViewById(R.id.sport_img);
        cartoonImage = (ImageView) findViewById(R.id.cartoon_img);
        documentaryImage = (ImageView) findViewById(R.id.documentary_img);
        TextView tv1 = (TextView) findViewById(R.id.tv_m1);
        TextView tv2 = (TextView) findViewById(R.id.tv_m2);
        TextView tv3 = (TextView) findViewById(R.id.tv_m3);
        TextView tv4 = (TextView) findViewById(R.id.tv_m4);
        TextView tv5 = (TextView) findViewById(R.id.tv_m5);
        TextView tv6 = (TextView) findViewById(R.id.tv_m6);
        upMessageView = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView tv_error = (TextView) findViewById(R.id.tv_error);
        TextView myProgress = (TextView) findViewById(R.id.tv_numberProgress);
        versionText = (TextView) findViewById(R.id.tv_version);
        mainBgView = (ImageView) findViewById(R.id.iv_main_bg);
        progressLayout =  (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar)findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        // One package name loads a fixed drawable URI as the background; every other package uses
        // loadBackground with no source.
        if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            loadImageBackground("android.resource://" + getPackageName() +  "/drawable/2131231209" ,mainBgView);

        } else {
            loadBackground(null, mainBgView);
        }
        // Reads only the first package entry, and only when the list is non-empty.
        if(userBean!=null && userBean.getUserData()!=null && !userBean.getUserData().isEmpty()){
            UserDataBean userDataBean = userBean.getUserData().get(0);
            userDataBean.getUserTime();
        }
        // The timer thread first fires after 5000 ms and then every 1000 ms; onDestroy cancels it.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateStatus();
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
        },5000,1000);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Runs the APK download off the main thread; progress and install steps return to the UI
     * through UpdateCallback.
     */
    private class UpdateThread extends Thread {

        private String apkUrl;

        public UpdateThread(String url) {
            apkUrl = url;
        }

        @Override
        public void run() {
            UpdateProgressCallback updateProgressCallback = new UpdateProgressCallback(context, new UpdateCallback());
            updateProgressCallback.startDownload(apkUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // An empty group list makes every tile click do nothing.
        if (movieGroups.size() > 0) {
            VodMovieGroup vodMovieGroup = null;
            // Fixed mapping of tile to group index: movie 0, tvshow 1, sport 2, cartoon 3, arts 4,
            // documentary 5. Each guard skips a tile whose index is past the end; with 3 groups,
            // cartoon, arts and documentary do nothing.
            switch (v.getId()) {
                case R.id.movie:
                    vodMovieGroup = movieGroups.get(0);
                    Logger.log("======"+vodMovieGroup.getGroupName());
                    openMovieList(vodMovieGroup);
                    break;
                case R.id.tvshow:
                    if (movieGroups.size() <= 1) break;
                    vodMovieGroup = movieGroups.get(1);
                    Logger.log("======"+vodMovieGroup.getGroupName());
                    openMovieList(vodMovieGroup);
                    break;
                case R.id.arts:
                    if (movieGroups.size() <= 4) break;
                    vodMovieGroup = movieGroups.get(4);
                    Logger.log("======"+vodMovieGroup.getGroupName());
                    openMovieList(vodMovieGroup);
                    break;
                case R.id.sport:
                    if (movieGroups.size() <= 2) break;
                    vodMovieGroup = movieGroups.get(2);
                    Logger.log("======"+vodMovieGroup.getGroupName());
                    openMovieList(vodMovieGroup);break;
                case R.id.cartoon:
                    if (movieGroups.size() <= 3) break;
                    vodMovieGroup = movieGroups.get(3);
                    Logger.log("======"+vodMovieGroup.getGroupName());
                    openMovieList(vodMovieGroup);break;
                case R.id.documentary:
                    if (movieGroups.size() <= 5) break;
                    vodMovieGroup = movieGroups.get(5);
                    Logger.log("======"+vodMovieGroup.getGroupName());
                    openMovieList(vodMovieGroup);break;
                default:
                    break;
            }
        }
    }

    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView adds content, so this comes
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_love);
        // Set before initViews, which reads colors through context to build the focus border.
        context = this;
        Intent intent = getIntent();
        // These extras may be absent; userBean, pushBean and installAppUrl are then null, and
        // initData skips the matching steps.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // The order matters: views are found, then wired, then data is loaded into them.
        initViews();
        initFocusViews();
        initData();
        initExtra();
    }

    private void initExtra() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("main_onDestroy");
        // After this, isActive reports false. Pending banner messages are removed so the handler
        // does not touch views after destruction.
        active = false;
        handler.removeMessages(UPDATE_UI_MSG);
        handler.removeMessages(UPDATE_UI_MSG_HIDE);
        timer.cancel();
        stopKeepAliveService();
        stopBackgroundService();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The border is reapplied on both gain and loss of focus with scale 1.0 and no padding.
        // The movie tile applies it to its layout, the others to their images, and sport also
        // shows or hides the border with hasFocus.
        switch (v.getId()) {
            case R.id.movie:
                animateFocus(movieLayout, 1.0f, .0f);
                break;
            case R.id.tvshow:
                animateFocus(tvShowImage, 1.0f, .0f);
                break;
            case R.id.arts:
                animateFocus(artsImage, 1.0f, .0f);
                break;
            case R.id.sport:
                animateFocus(sportImage, 1.0f, .0f);
                focusBorder.setVisible(hasFocus);
                break;
            case R.id.cartoon:
                animateFocus(cartoonImage, 1.0f, .0f);
                break;
            case R.id.documentary:
                animateFocus(documentaryImage, 1.0f, .0f);
                break;
            case R.id.candid:
                animateFocus(candidImage, 1.0f, .0f);
                break;
            default:
                break;
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. A press at t=10000 with lastBackPress 0 shows the
            // toast and is consumed; a second at 11500 differs by 1500, so finish runs and the key
            // also reaches super.
            if (System.currentTimeMillis() - lastBackPress > 2000) {
                ToastUtils.showFormattedToast(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackPress = System.currentTimeMillis();

                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {
        // The old list is emptied first. If the new group list is null it stays empty, and every
        // tile click is then ignored.
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if (vodGroup.getVodMovieGroupList()==null){
            return;
        }
        movieGroups = vodGroup.getVodMovieGroupList();
    }

    @Override
    public void showRecommend(RecMovie recMovie) {

    }

    @Override
    public void setPresenter(VodGroupPresenter presenter) {
        // A null presenter throws NullPointerException here instead of failing later in
        // applyCombo.
        comboManager= Preconditions.checkNotNull(presenter);
    }

    private void applyCombo(UserDataBean userDataBean){
        Logger.log("进入套餐"+userDataBean.getComboName());
        // Only combo type 1 is loaded; other types are logged and nothing is requested.
        if(userDataBean.getComboType()==1){
            // Stored before the asynchronous time request so the callback and later openMovieList
            // calls see the same id.
            comboId = userDataBean.getComboId();
            Logger.log("套餐"+userDataBean);
            comboManager.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse response) {
                    // Groups for this combo are loaded only after the time response arrives, using
                    // that response.
                    comboManager.loadVodGroup(response,comboId);
                }
            });
        }
    }

    /**
     * 进入影片列表
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {
        if (vodMovieGroup==null){
            return;
        }
        // The list screen receives the chosen group, the combo id and the app type as extras.
        Intent intent = new Intent(this, Love69MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    // 更新的回调
    private class UpdateCallback implements UpdateDownloadView {

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // Expects the download to have been saved as Apk.apk in the app's internal
                    // files directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(),"Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName()+".fileProvider",file);
                        Logger.log("contentUri:"+contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }else{
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void showUpdateInfo(String url) {
            // Starts a fresh download thread for the URL it is given, the same way initData does.
            UpdateThread updateThread = new UpdateThread(url);
            updateThread.start();
        }

        @Override
        public void onError(String errorMsg) {
            Logger.log(errorMsg);
        }

        @Override
        public void onException(Exception ex) {
            Logger.log(ex.toString());
        }

        @Override
        public void onFailure(String errorMsg) {
            Logger.log(errorMsg);
        }

        /**
         * Called from the download side, so view updates are posted to the UI thread.
         */
        @Override
        public void showProgress(final long max, final long progress) {
            Logger.log(max);
            Love69CRActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(max);
                    progressBar.setProgress(progress);
                    // Integer percent in long arithmetic: max 2000 and progress 500 give
                    // 500*100/2000 = 25, shown after the new-version text.
                    progressText.setText(getResources().getString(R.string.new_version)+progress*100/max +"%");
                }
            });
        }
    }

    /**
     * Does nothing until initViews has built focusBorder. The same size is used for both x and y
     * scale.
     */
    protected void animateFocus(View v, float size, float padding) {
        if (focusBorder != null) {
            FocusManager.FocusScale s = FocusManager.FocusScale.create(size, size, padding);
            focusBorder.apply(v, s);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

    };
}
