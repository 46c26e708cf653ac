/*
 * Home screen of a TV VOD app with seven category tiles that open movie lists. onCreate reads the
 * user, push payload, install URL and app type from the intent, then builds views and listeners,
 * then loads data. initData picks a combo from the user's data and, through the presenter,
 * requests the time and then the VOD groups; these arrive in showVodGroup and are indexed by tile
 * in onClick. Push messages become dialogs or a marquee line shown through ActivityHandler. An
 * optional APK download thread reports progress to UpdateCallback, which launches the installer. A
 * Timer polls network state every second until onDestroy cancels it.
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
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;
import app.tv.ui.UpdateProgressCallback;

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

public class Love18CRActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodGroupView {

    private Context activityContext;
    private FocusManager focusBorder;
    private UserBean userBean;
    private List<Object> bannerItems = new ArrayList<>();
    private List<VodMovieGroup> movieGroups = new ArrayList<>();
    private PushBean pushBean;
    private String appType;
    /**
     * Handler message codes; UPDATE_MESSAGE and UNSET_MESSAGE show and hide the marquee, and
     * EXIT_APP ends the process.
     */
    private static final int UPDATE_MESSAGE = 0x00010011;
    private static final int UNSET_MESSAGE = 0x00010012;
    private static final int EXIT_APP = 0x00010013;
    /**
     * Created during construction on the thread that builds the activity, so its messages run on
     * that thread's looper.
     */
    private Handler messageHandler = new ActivityHandler(this);
    /**
     * The seven tile layouts receive clicks; each is paired with the image below that
     * onFocusChange scales.
     */
    private FrameLayout movieLayout = null;
    private FrameLayout artsLayout = null;
    private FrameLayout cartoonLayout = null;
    private FrameLayout sportLayout = null;
    private FrameLayout documentaryLayout = null;
    private FrameLayout tvShowLayout = null;
    private FrameLayout candidLayout = null;


    private ImageView movieImage = null;
    private ImageView artsImage = null;
    private ImageView cartoonImage = null;
    private ImageView tvShowImage = null;
    private ImageView documentaryImage = null;
    private ImageView sportImage = null;
    private ImageView candidImage = null;

    private TextView progressText;
    /**
     * APK URL from the "installApp" extra; when non-null and the network is up, initData downloads
     * it.
     */
    private String installAppUrl = null;
    private MarqueeText upMessage;
    private VodGroupPresenter presenter;
    private RoundCornerProgressBar progressBar;
    private RelativeLayout progressLayout;
    private Timer timer = null;
    /**
     * Returned by isActive and cleared in onDestroy, so callers polling the view can tell whether
     * the screen is gone.
     */
    private boolean active = true;
    /**
     * Set by applyCombo from the matched user data, then passed to loadVodGroup and to each opened
     * movie list.
     */
    private int comboId = 0;
    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always
     * counts as "long ago".
     */
    private long lastBackPressTime = 0;

    /**
     * Holds the activity only through a WeakReference, so messages still queued do not keep a
     * finished activity in memory.
     */
    public static class ActivityHandler extends Handler{
        private WeakReference<Love18CRActivity> activityRef = null;

        public ActivityHandler(Love18CRActivity activity){
            activityRef  = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the activity has been collected the message is dropped after logging.
            Love18CRActivity activity = activityRef.get();

            if(activity == null){
                Logger.debug("--------finish--------");
                return;
            }

            switch (msg.what){
                case UPDATE_MESSAGE:
                    Logger.debug(msg.obj);
                    // A null payload leaves the marquee as it is.
                    if(msg.obj == null){
                        return;
                    }
                    activity.upMessage.setVisibility(View.VISIBLE);
                    activity.upMessage.setText(msg.obj.toString());
                    // Removing a pending UNSET_MESSAGE before posting a new one restarts the
                    // timeout, so every new text stays visible for the full 360 * 1000 ms, which
                    // is six minutes.
                    activity.messageHandler.removeMessages(UNSET_MESSAGE);
                    activity.messageHandler.sendEmptyMessageDelayed(UNSET_MESSAGE, 360 * 1000);
                    break;
                case UNSET_MESSAGE:
                    activity.upMessage.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(UNSET_MESSAGE);
                    break;
                case EXIT_APP:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, which is why the transition setup comes
        // first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_hke360cra_main);

        // activityContext must be set before initViews, which uses it to resolve colours for the
        // focus border.
        activityContext = this;
        Intent intent = this.getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Order matters: initViews looks up the tile layouts that bindListeners dereferences, and
        // initData uses the userBean and pushBean read above.
        this.initViews();
        this.bindListeners();
        this.initData();
        this.onPostInit();
    }

    private void loadConf(){
        AppStorage.loadConf();
    }

    /**
     * Forwards to the focus manager, passing fromScale twice and toScale once; it does nothing
     * when no focus manager exists.
     */
    protected void applyFocusScale(View v, float fromScale, float toScale) {
        if (focusBorder != null) {
            focusBorder.onFocus(v, FocusManager.FocusScale.create(fromScale, fromScale, toScale));
        }
    }

    /**
     * Runs on the Timer thread, so UI work is posted with runOnUiThread. Network types are tested
     * in order (ethernet, VPN, Wi-Fi, mobile), and the first match wins. Only the Wi-Fi branch
     * does work: it turns the RSSI into a level and hands it to showWifiLevel.
     */
    private void checkWifiSignal(){
        if(isEthernetConnected(this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if(isVpnConnected(this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if(isWifiConnected(this)){
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            int numberOfLevels = 5;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // With 5 levels, calculateSignalLevel returns a value from 0 to 4.
            final  int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWifiLevel(level);
                }
            });
        } else if(isMobileConnected(this)){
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

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Called on every timer tick before the network check.
     */
    private void refreshStatus() {
        DateUtils.getCurrentTime();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * One listener instance, this activity, handles clicks and focus for all seven tiles, telling
     * them apart by view id.
     */
    private void bindListeners() {
        movieLayout.setOnClickListener(this);
        tvShowLayout.setOnClickListener(this);
        artsLayout.setOnClickListener(this);
        sportLayout.setOnClickListener(this);
        cartoonLayout.setOnClickListener(this);
        documentaryLayout.setOnClickListener(this);
        candidLayout.setOnClickListener(this);

        movieLayout.setOnFocusChangeListener(this);
        tvShowLayout.setOnFocusChangeListener(this);
        artsLayout.setOnFocusChangeListener(this);
        sportLayout.setOnFocusChangeListener(this);
        cartoonLayout.setOnFocusChangeListener(this);
        documentaryLayout.setOnFocusChangeListener(this);
        candidLayout.setOnFocusChangeListener(this);
    }

    /**
     * The presenter is built with this activity as its view; the presenter field itself is
     * assigned only through setPresenter, and applyCombo dereferences it. Without a network,
     * nothing is requested, movieGroups stays empty and tile clicks are ignored.
     */
    private void initData() {
        loadConf();
        new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        if(NetworkUtils.isNetworkAvailable(TVApplication.getInstance())){

            selectCombo();
            handlePush(pushBean);
            if(installAppUrl != null){
                new ApkDownloadThread(installAppUrl).start();
            }
        }

    }

    /**
     * Takes the first user data entry whose combo name, split at "-", has "Cplay" or "love360" as
     * its second part. The limit -1 keeps trailing empty parts, so a name containing "-" always
     * yields index 1. For example, "abc-Cplay-x" gives ["abc","Cplay","x"] and matches, while
     * "abc-" gives ["abc",""] and does not. The loop stops at the first match even if applyCombo
     * then skips it because of its combo type.
     */
    private void selectCombo() {
        if (userBean == null || userBean.getUserData() == null) {
            Logger.debug("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean data : userBean.getUserData()) {
            if(data.getComboName().contains("-") == true) {
                String[] isStr = data.getComboName().split("-", -1);
                if ("Cplay".equals(isStr[1])) {
                    applyCombo(data);
                    break;
                } else if ("love360".equals(isStr[1])) {
                    Logger.debug("进入套餐" + data.getComboName());
                    applyCombo(data);
                    break;
                }
            }
        }
    }

    private void initViews() {
        // The focus border is built only once; API 21 and later gets a 2f border with an 18f
        // shadow, older versions a 4f border with a 16f shadow.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.Builder focusBuilder = new FocusManager.Builder().asColor();
                focusBuilder.borderColor(ContextCompat.getColor(activityContext, R.color.white));
                focusBuilder.borderWidth(1, 2f);
                focusBuilder.shadowColor(ContextCompat.getColor(activityContext, R.color.username));
                focusBuilder.shadowWidth(1, 18f);
                focusBorder  = focusBuilder.build(this, findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder focusBuilder = new FocusManager.Builder().asColor();
                focusBuilder.borderColor(ContextCompat.getColor(activityContext, R.color.white));
                focusBuilder.borderWidth(1, 4f);
                focusBuilder.shadowColor(ContextCompat.getColor(activityContext, R.color.tm));
                focusBuilder.shadowWidth(1, 16f);
                focusBorder = focusBuilder.build(this, findViewById(R.id.main_lay));
            }
        }

        TextView tv_title = findViewById(R.id.tv_title);
        // The title and, for the two "Plus" types, the background depend on appType; any other
        // value keeps the layout's own title.
        if ("love69plus".equals(appType)) {
            tv_title.setText("Love69 Plus");
            findViewById(R.id.rl_view).setBackgroundResource(R.drawable.ic_love360plus_bg);
        } else if ("love360plus".equals(appType)) {
            tv_title.setText("Love360 Plus");
            findViewById(R.id.rl_view).setBackgroundResource(R.drawable.ic_love360plus_bg);
        } else if ("globalwy".equals(appType)) {
            tv_title.setText(getResources().getString(R.string.globalwy_name));
        } else if ("love".equals(appType)) {
            tv_title.setText("love69");
        } else if ("hkecr".equals(appType)) {
            tv_title.setText("LOVE360");
        }

        movieLayout  = (FrameLayout) this.findViewById(R.id.movie);
        tvShowLayout = (FrameLayout) this.findViewById(R.id.tvshow);
        artsLayout = (FrameLayout) this.findViewById(R.id.arts);
        sportLayout = (FrameLayout) this.findViewById(R.id.sport);
        cartoonLayout = (FrameLayout) this.findViewById(R.id.cartoon);
        documentaryLayout = (FrameLayout) this.findViewById(R.id.documentary);
        candidLayout = (FrameLayout) this.findViewById(R.id.candid);

        movieImage = (ImageView) this.findViewById(R.id.movie_img);
        tvShowImage = (ImageView) this.findViewById(R.id.tvshow_img);
        artsImage = (ImageView) this.findViewById(R.id.arts_img);
        sportImage = (ImageView) this.findViewById(R.id.sport_img);
        cartoonImage = (ImageView) this.findViewById(R.id.cartoon_img);
        documentaryImage = (ImageView) this.findViewById(R.id.documentary_img);
        candidImage = (ImageView) this.findViewById(R.id.candid_img);

        TextView tv_m1         = findViewById(R.id.tv_m1);
        TextView tv_m2         = findViewById(R.id.tv_m2);
        TextView tv_m3         = findViewById(R.id.tv_m3);
        TextView tv_m4         = findViewById(R.id.tv_m4);
        TextView tv_m5         = findViewById(R.id.tv_m5);
        TextView tv_m6         = findViewById(R.id.tv_m6);
        TextView tv_candid     = findViewById(R.id.tv_candid);
        upMessage              = findViewById(R.id.tv_upmessage);
        TextView textError     = findViewById(R.id.tv_error);
        TextView numberProgress   = findViewById(R.id.tv_numberProgress);
        // 版本

        TextView version          = findViewById(R.id.tv_footer_version);
        // 背景图
        ImageView imgBackground   = findViewById(R.id.iv_main_bg);
        progressLayout = findViewById(R.id.rl_progressbar);
        progressBar = findViewById(R.id.roundCornerProgressBar);
        progressText = findViewById(R.id.tv_text);


        if(userBean != null) {
            if(userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                UserDataBean userData   = userBean.getUserData().get(0);
                userData.getUserTime();
            }
        }

        // The first run comes after 5000 ms and later runs every 1000 ms, on the Timer's own
        // thread; onDestroy cancels it.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshStatus();
                if(NetworkUtils.isNetworkAvailable(TVApplication.getInstance())){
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

    /**
     * Each tile maps to a fixed index in movieGroups: movie 0, tvshow 1, sport 2, cartoon 3, arts
     * 4, documentary 5, candid 6. The size guard skips tiles without a group; with 3 groups, for
     * example, cartoon (index 3) does nothing because the size is <= 3. An empty list ignores
     * every click.
     */
    @Override
    public void onClick(View view) {
        if(movieGroups.size() > 0){
            VodMovieGroup group = null;
            switch (view.getId()) {
                case R.id.movie:
                    group = movieGroups.get(0);
                    Logger.debug("======"+group.getGroupName());
                    openMovieList(group);
                    break;
                case R.id.tvshow:
                    if (movieGroups.size() <= 1) {
                        break;
                    }
                    group = movieGroups.get(1);
                    Logger.debug("======"+group.getGroupName());
                    openMovieList(group);
                    break;
                case R.id.sport:
                    if (movieGroups.size() <= 2) {
                        break;
                    }
                    group = movieGroups.get(2);
                    Logger.debug("======"+group.getGroupName());
                    openMovieList(group);
                    break;
                case R.id.cartoon:
                    if (movieGroups.size() <= 3) {
                        break;
                    }
                    group = movieGroups.get(3);
                    Logger.debug("======"+group.getGroupName());
                    openMovieList(group);
                    break;
                case R.id.arts:
                    if (movieGroups.size() <= 4) {
                        break;
                    }
                    group = movieGroups.get(4);
                    Logger.debug("======"+group.getGroupName());
                    openMovieList(group);
                    break;
                case R.id.documentary:
                    if (movieGroups.size() <= 5) {
                        break;
                    }
                    group = movieGroups.get(5);
                    Logger.debug("======"+group.getGroupName());
                    openMovieList(group);
                    break;
                case R.id.candid:
                    if (movieGroups.size() <= 6) {
                        break;
                    }
                    group = movieGroups.get(6);
                    Logger.debug("======"+group.getGroupName());
                    openMovieList(group);
                    break;

                default:

                    break;
            }
        }

    }

    /**
     * Clears the active flag, drops pending marquee messages and cancels the timer, so no later
     * tick posts work to this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("main_onDestroy");
        active = false;
        messageHandler.removeMessages(UPDATE_MESSAGE);
        messageHandler.removeMessages(UNSET_MESSAGE);
        timer.cancel();
        stopKeepAliveService();
        stopBackgroundService();
    }

    /**
     * Every tile scales its image with the same 1.0 and 0.0 arguments whatever hasFocus is; only
     * the sport tile also shows or hides the focus border to match its focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.movie:
                applyFocusScale(movieImage, 1.0f, 0.0f);
                break;
            case R.id.tvshow:
                applyFocusScale(tvShowImage, 1.0f, 0.0f);
                break;
            case R.id.arts:
                applyFocusScale(artsImage, 1.0f, 0.0f);
                break;
            case R.id.sport:
                applyFocusScale(sportImage, 1.0f, 0.0f);
                this.focusBorder.setVisible(hasFocus);
                break;
            case R.id.cartoon:
                applyFocusScale(cartoonImage, 1.0f, 0.0f);
                break;
            case R.id.documentary:
                applyFocusScale(documentaryImage, 1.0f, 0.0f);
                break;
            case R.id.candid:
                applyFocusScale(candidImage, 1.0f, 0.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Double-back exit. A press more than 2000 ms after the last recorded one shows the toast,
     * records the time and consumes the event. A press within 2000 ms finishes the activity and
     * falls through to super. Example: a press at 10000 shows the toast; a press at 11500 is 1500
     * ms later and exits; a press at 12500 instead would be 2500 ms later and show the toast
     * again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToastWithDuration(getResources().getString(R.string.exit_apps), 1);
                lastBackPressTime = System.currentTimeMillis();
                return true; //如果超过两秒则不退出,返回true
            } else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Paired with resumeAnalytics in onResume.
        TVApplication.pauseAnalytics(activityContext);
    }

    private void onPostInit(){
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // On each resume the user from the intent is replaced by UserManager's current user. If
        // there is none, a refresh is started, and its callback only stores the user; it does not
        // run selectCombo again.
        userBean = UserManager.getInstance().getUser();
        Logger.debug(userBean);
        if (userBean == null) {
            UserManager mUserManger = UserManager.getInstance();
            mUserManger.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean userBean) {
                    Love18CRActivity.this.userBean = userBean;
                }
            });
            mUserManger.refreshUser();
        }
        TVApplication.resumeAnalytics(activityContext);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * Modal notice with the system notification title and one confirm button; setCancelable(false)
     * means back or an outside touch will not close it.
     */
    private void showDialog(String message) {
        new BurnDialog(activityContext).setText(R.string.system_notification).setContentMessage(message)
                .setPositiveButton(R.string.confirm).build().setCancelable(false).show();
    }

    /**
     * Each of these helpers asks isNetworkType about one ConnectivityManager type of the active
     * network.
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }
    public static boolean isVpnConnected(Context context){
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }
    /**
     * Only code 2000 is processed, and its messages are dispatched in list order; any other code
     * is only logged.
     */
    public void handlePush(PushBean pushBean){

        // 处理消息推送
        if(pushBean != null)
        {
            if (pushBean.getCode() == 2000)
            {
                Logger.debug("推送成功");
                Logger.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msgTypeBeans = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msgTypeBeans) {
                    Logger.debug("msglits:" + msgTypeBeans.toString());
                    dispatchMessage(msgTypeBean);
                }

            } else {
                Logger.debug("处理推送失败:" + pushBean.getCode());
            }
        }
    }
    /**
     * Only a level of 0, the weakest of the five, is printed.
     */
    public void showWifiLevel(int level){
        if(level == 0){
            System.out.println("----wifi="+level) ;
        }
    }
    /**
     * Types 0, 2 and 3 open a dialog and type 1 goes to the marquee; other types and null entries
     * are ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (null == msgTypeBean) {
            return;
        }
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
            default:
        }
    }

    public static boolean isEthernetConnected(Context context){
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The current list is cleared in place, then replaced by the returned list when that list is
     * non-null. If vodGroup has no list, movieGroups stays empty and onClick ignores every tile.
     */
    @Override
    public void showVodGroup(VodGroup vodGroup) {
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if (vodGroup.getVodMovieGroupList() != null) {
            movieGroups = vodGroup.getVodMovieGroupList();
        }
    }

    @Override
    public void showRecommend(RecMovie recMovie) {

    }

    /**
     * Goes through messageHandler, so the marquee is updated on the handler's looper thread even
     * when this is called from elsewhere.
     */
    private void postMessage(MsgTypeBean msgTypeBean) {
        Logger.debug("--------msgTypeBean-------");
        Message message = new Message();
        message.what = UPDATE_MESSAGE;
        message.obj = msgTypeBean.getMsg();
        messageHandler.sendMessage(message);
    }

    @Override
    public void setPresenter(VodGroupPresenter presenter) {
        // checkNotNull throws NullPointerException on a null presenter, so the field is never set
        // to null here.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Only combo type 1 loads content. The time request comes first, and its response is passed to
     * loadVodGroup together with comboId as read when the callback fires.
     */
    private void applyCombo(UserDataBean data) {
        Logger.debug("进入套餐" + data.getComboName());
        if (data.getComboType() == 1) {
            comboId = data.getComboId();
            Logger.debug("套餐" + data);
            presenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse response) {
                    presenter.loadVodGroup(response, comboId);
                }
            });

        }
    }

    /**
     * The ConnectivityManager comes from TVApplication's instance. Only the currently active
     * network is compared, and with no active network the result is false.
     */
    public static boolean isNetworkType(Context context, int type){
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        return net != null && net.getType() == type;
    }


    /**
     * appType "hkecr" or "sllbox" opens Love69MovieListActivityHs, and any other value opens
     * Love18MovieListActivityHs; each gets the group, comboId and appType as extras. A null group
     * does nothing.
     */
    private void openMovieList(VodMovieGroup group) {
        if (group == null) {
            return;
        }
        Intent intent;
        if ("hkecr".equals(appType) || "sllbox".equals(appType)) {
            intent = new Intent(this, Love69MovieListActivityHs.class);
        } else {
            intent = new Intent(this, Love18MovieListActivityHs.class);
        }
        intent.putExtra("movieGroup", group);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    /**
     * Receives events from UpdateProgressCallback. Errors and exceptions are only logged, so a
     * failed download leaves the progress layout as it last was.
     */
    private class UpdateCallback implements UpdateDownloadView {

        @Override
        public void onError(String error) {
            Logger.debug(error);
        }

        @Override
        public void onException(Exception e) {
            Logger.debug(e.toString());
        }

        @Override
        public void onFailure(String error) {
            Logger.debug(error);
        }

        @Override
        public void showProgress(final long total, final long current) {
            Logger.debug(total);
            Love18CRActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    progressText.setText(getResources().getString(R.string.new_version) + (current * 100 / total) + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String url) {
            // An update URL starts a new download thread, which reports back to a fresh
            // UpdateCallback.
            new ApkDownloadThread(url).start();
        }

        @Override
        public void toInstallApp() {
            Love18CRActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    final File apkFile = new File(activityContext.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent installInt = new Intent(Intent.ACTION_VIEW);
                    Uri contentUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //声明意图为读取意图
                        installInt.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        contentUri = FileProvider.getUriForFile(activityContext,
                                activityContext.getPackageName() + ".fileProvider",
                                apkFile);
                        Logger.debug("contentUri:" + contentUri);
                        installInt.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        installInt.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(installInt);
                }
            });
        }
    }

    /**
     * Runs startDownload on its own thread, keeping it off the UI thread; progress and completion
     * come back through the UpdateCallback it creates.
     */
    private class ApkDownloadThread extends Thread {

        private String url;

        public ApkDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            new UpdateProgressCallback(activityContext, new UpdateCallback()).startDownload(url);
        }
    }
}
