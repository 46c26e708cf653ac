/*
 * Builds and runs the home screen of a TV video-on-demand app. onCreate reads the user, about,
 * push and install extras. It then sets up views and the focus border and starts a one-second
 * timer that refreshes the clock and network icon. Finally it starts the data load. The load runs
 * through the presenter: processUserData picks the combo, requestTime and loadVodGroup follow,
 * showVodGroup fills the bottom row and asks for recommendations, and showRecommend fills the top
 * row. Push messages reach the screen as dialogs or as a marquee through MainHandler. An update
 * URL starts a background download whose DownloadCallback shows progress and then launches the
 * installer.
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.ui.UpdateProgressCallback;
import app.tv.net.VersionUtils;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.GroupButtonAdapter2;
import app.vod.adapter.MovieCardAdapter;
import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;
import common.bean.AppInfo;
import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;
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

/**
 * The activity is its own click and focus listener and also the VodGroupView the presenter reports
 * back to. The presenter's show* callbacks therefore write straight into the movies and groups
 * fields of this class.
 */
public class MlTVActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodGroupView {
    private ImageView                               wifiIcon;
    private TextView                                dateTimeText;
    private TextView                                userIdText, userDayText;
    private TextView                                searchText;
    /**
     * Items of the top row. showRecommend replaces this list as a whole and may insert an ad entry
     * at index 0. The click and key handlers index into it, so it must match what the adapter
     * shows.
     */
    private List<Movie>                             movies       = new ArrayList();
    /**
     * Items of the bottom row. showVodGroup clears it and appends the server groups, then
     * loadBottomGroups adds the fixed entries. The bottom row's key and click handlers index into
     * it.
     */
    private List<VodMovieGroup> groups       = new ArrayList();
    private MarqueeText                             upMessageText;
    private TvRecyclerView topRecycler;
    private TvRecyclerView bottomRecycler;
    private RecyclerView scrollRecycler;
    private TextView                                macText;
    private TextView                                versionText;
    private ImageView                               mainBgImage;
    private Context                                 context;
    /**
     * Built at field initialisation with this activity. MainHandler holds the activity only
     * weakly, so delayed messages do not keep it alive.
     */
    private Handler                                 handler      = new MainHandler(this);
    /**
     * Update download URL taken from the launching intent. A download starts in startDataLoad only
     * when this is non-null and the network is up at that moment.
     */
    private String                                  installAppUrl = null;
    private UserBean                               userBean;
    private Timer                                   timer        = null;
    /**
     * Reported through isActive. It is set to false in onDestroy, before the data loader is told
     * to cancel.
     */
    private boolean                                 active       = true;
    private AboutUs                                aboutUs;
    private RoundCornerProgressBar                  progressBar;
    private RelativeLayout                          progressLayout;
    private TextView                                progressText;
    /**
     * Stays 0 until processComboData meets an entry of combo type 1. It is forwarded to search, to
     * the movie list and to the recommendation request.
     */
    private int                                    comboId      = 0;
    private PushBean                               pushBean;
    /**
     * Set to 1 when showRecommend puts an ad entry at index 0 of movies, and to 0 otherwise.
     * refreshMovieList passes it to MovieCardAdapter.
     */
    private int       adFlag = 1;
    /**
     * Together with showBack, it decides whether the live and playback tiles head the bottom row.
     * Both are cleared together for one package name, so add(1, …) for playback only ever runs
     * right after add(0, …).
     */
    private boolean showLive = true;
    private boolean showBack = true;
    /**
     * The presenter is set through setPresenter, while dataLoader is the implementation this
     * activity constructs. processComboData and showVodGroup call through presenter, so
     * setPresenter must have run before user data is processed.
     */
    private VodGroupPresenter presenter;
    private String appType;
    private VodGroupPresenterImpl dataLoader;
    private FocusManager focusBorder;

    /**
     * Receives download events from UpdateProgressCallback, off the main thread. Only the progress
     * and install steps touch views, and they post that work with runOnUiThread.
     */
    private class DownloadCallback implements UpdateDownloadView {
        @Override public void onError(String msg) {
            Logger.log(msg);
        }

        @Override public void onException(Exception e) {
            Logger.log(e.toString());
        }

        @Override public void onFailure(String msg) {
            Logger.log(msg);
        }

        /**
         * The first argument becomes the bar's maximum and the second its current value. The
         * percent text is second * 100 / first in long arithmetic; for example, 50 of 200 gives 50
         * * 100 / 200 = 25, shown as 25%.
         */
        @Override public void showProgress(final long progress, final long total) {
            Logger.log(progress);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(progress);
                    progressBar.setProgress(total);
                    progressText.setText(getResources().getString(R.string.new_version) + total * 100 / progress + "%");
                }
            });
        }

        /**
         * Each call starts a fresh UpdateThread. Two calls run two separate downloads.
         */
        @Override public void showUpdateInfo(String apkUrl) {
            new UpdateThread(apkUrl).start();
        }

        /**
         * Hides the progress panel. It then hands Apk.apk from the app's internal files directory
         * to the system with the package-archive MIME type, so the installer opens.
         */
        @Override public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时添加一个读取URI的权限
                        //参数1 上下文,参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        // Below Android 7 the installer accepts a plain file URI to the same path.
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    @Override public boolean isActive() {
        return active;
    }

    /**
     * Runs the download away from the main thread. Each run builds its own UpdateProgressCallback
     * and DownloadCallback, so concurrent downloads share no callback state.
     */
    private class UpdateThread extends Thread {
        private String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override public void run() {
            UpdateProgressCallback progressCallback = new UpdateProgressCallback(context, new DownloadCallback());
            progressCallback.startDownload(url);
        }
    }

    /**
     * Only forwards to the base class. The result of openSettings, started with request code 0, is
     * not read here.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the search view has a case here. Every click is then also passed to handleClick.
     */
    @Override public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_search:
                openSearch();
                break;
        }
        handleClick(v);
    }

    /**
     * Declared static so that queued messages hold no implicit reference to the activity. The
     * WeakReference lets the activity be collected while delayed messages are still pending.
     */
    public static class MainHandler extends Handler {
        private WeakReference<MlTVActivity> activityRef = null;

        public MainHandler(MlTVActivity context) {
            activityRef = new WeakReference<MlTVActivity>(context);
        }

        @Override public void handleMessage(Message msg) {
            // When the activity has already been collected, the message is logged and dropped.
            final MlTVActivity activity = activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows msg.obj in the marquee and schedules code 65554 to hide it 6 * 60 * 1000 =
                // 360000 ms later. A null obj returns early and shows nothing.
                case 65553:
                    Logger.log(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override public void run() {
                            activity.upMessageText.setVisibility(View.VISIBLE);
                            activity.upMessageText.setText(msg.obj.toString());
                            // Pending hides are cleared first. A new marquee therefore gets the
                            // full six minutes instead of being cut short by an earlier message's
                            // timer.
                            activity.handler.removeMessages(65554);
                            activity.handler.sendEmptyMessageDelayed(65554, 6 * 60 * 1000);
                        }
                    });
                    break;
                // Hides the marquee that code 65553 showed. It uses INVISIBLE, so the marquee's
                // layout space is kept.
                case 65554:
                    activity.upMessageText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                // This message code ends the whole process, not just this activity.
                case 65555:

                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @TargetApi(21)
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, otherwise Android throws an
        // AndroidRuntimeException. The explode transition is then used when this screen launches
        // another activity with scene-transition options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //支持android transitions 动画，enable a window feature
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_main_ifuns);
        context = this;
        Intent intent = getIntent();
        // Any extra may be absent and come back null. The users guard against that: initViews and
        // processUserData check userBean, handlePush checks pushBean, and showRecommend checks
        // aboutUs.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // The order matters. initViews reads userBean and finds the views, setupListeners needs
        // those views, and startDataLoad needs the extras and the views already in place.
        initViews();
        setupListeners();
        startDataLoad();
        initData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // active is cleared before cancelIfInactive, so any isActive check made during that call
        // sees false.
        active = false;
        if(dataLoader != null){
            dataLoader.cancelIfInactive();
        }
        // Drops pending marquee messages, and the timer is cancelled, so no scheduled work touches
        // this activity's views after destruction.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (timer != null) {
            timer.cancel();
        }
        stopKeepAliveService();
        stopBackgroundService();
    }

    /**
     * On focus gain only the search view is scaled by 1.1 and shows the border. Loss of focus is
     * not handled here; the row focus listeners turn the border back on for the recyclers.
     */
    @Override public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tv_search:
                if(hasFocus){
                    focusView(searchText,1.1f,0);
                    focusBorder.setVisible(hasFocus);
                }
                break;
        }

    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Double-press to exit. If more than 2000 ms have passed since the last press, a
                // toast is shown and the key is consumed. Otherwise the process exits. Example:
                // presses at 10000 and 11500 ms differ by 1500, so the app exits; a press at 12500
                // after 10000 differs by 2500 and only shows the toast again. The initial 0 means
                // the first press always toasts.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showFormattedToast(getResources().getString(R.string.exit_apps), 1);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    System.exit(0);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onPause() {
        super.onPause();
        // Pairs with resumeAnalytics in onResume. Resume, however, only happens when a user was
        // already loaded.
        TVApplication.pauseAnalytics(context);
    }

    @Override protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified, so the system
        // picks it. A landscape request is kept.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // The user is re-read on every resume. When none is loaded yet, a load is started and the
        // callback fills userBean later. Analytics is not resumed on that path.
        userBean = UserManager.getInstance().getUser();
        Logger.log(userBean);
        if (userBean != null) {
            TVApplication.resumeAnalytics(context);
        } else {
            UserManager instance = UserManager.getInstance();
            instance.loadUser();
            instance.setCallback(new UserManager.UserCallback() {
                @Override public void onUserReady(UserBean user) {
                    userBean = user;
                }
            });
        }
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Shows a modal dialog with a confirm button that back cannot dismiss. It is used for push
     * message types 0, 2 and 3.
     */
    private void showNotification(String msg) {
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Like the other is*Connected helpers, this compares only the type of the active network. It
     * is false when there is no active network.
     */
    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Runs on the timer thread once per second. The checks go in a fixed order: ethernet, VPN,
     * Wi-Fi, mobile, then none. The first match decides the icon, and each icon change is posted
     * to the UI thread.
     */
    private void updateNetworkIcon() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });
        } else if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 5 levels yields 0 to 4, which matches the cases in
            // setWifiLevel. The value is computed on the timer thread and only the icon change is
            // posted.
            final int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5); // 获取信号强度，转换为等级
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    setWifiLevel(level);
                }
            });
        } else if (isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_mobile);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_time_iocn);
                }
            });
        }
    }

    /**
     * The formatted time is fetched on the calling timer thread. Only setText is posted to the UI
     * thread.
     */
    private void updateTime() {
        final String currentTime = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override public void run() {
                dateTimeText.setText(currentTime);
            }
        });
    }

    private void loadBottomGroups() {
        Logger.log("----------------");
        // For this one package name, both the live and the playback tiles are left out of the
        // bottom row.
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            showLive = false;
            showBack = false;
        }
        if (showLive) {
            VodMovieGroup vodMovieGroup0 = new VodMovieGroup();
            vodMovieGroup0.setColorId(R.color.silver_gray);
            vodMovieGroup0.setDrawableId(R.drawable.ic_main_live);
            vodMovieGroup0.setGroupName(getResources().getString(R.string.tv_live));
            vodMovieGroup0.setGroupNcn(getResources().getString(R.string.tv_live));
            vodMovieGroup0.setGroupNtw(getResources().getString(R.string.tv_live));
            vodMovieGroup0.setGroupNen(getResources().getString(R.string.tv_live));
            vodMovieGroup0.setType("-11");
            // Inserted at the front, ahead of the server groups that showVodGroup already added.
            // Playback goes to index 1, right after it.
            groups.add(0, vodMovieGroup0);
        }
        if (showBack) {
            VodMovieGroup vodMovieGroup3 = new VodMovieGroup();
            vodMovieGroup3.setColorId(R.color.username);
            vodMovieGroup3.setDrawableId(R.drawable.ic_main_back);
            vodMovieGroup3.setGroupName(getResources().getString(R.string.tv_back));
            vodMovieGroup3.setGroupNcn(getResources().getString(R.string.tv_back));
            vodMovieGroup3.setGroupNtw(getResources().getString(R.string.tv_back));
            vodMovieGroup3.setGroupNen(getResources().getString(R.string.tv_back));
            vodMovieGroup3.setType("-12");
            groups.add(1, vodMovieGroup3);
        }
        VodMovieGroup vodMovieGroup1 = new VodMovieGroup();
        // The label-like type set here is replaced by setType("-13") below. The negative code is
        // the value that onItemClick dispatches on.
        vodMovieGroup1.setType("历史记录");
        vodMovieGroup1.setGroupName(getResources().getString(R.string.vod_history_collect));
        vodMovieGroup1.setGroupNcn(getResources().getString(R.string.vod_history_collect));
        vodMovieGroup1.setGroupNtw(getResources().getString(R.string.vod_history_collect));
        vodMovieGroup1.setGroupNen(getResources().getString(R.string.vod_history_collect));
        vodMovieGroup1.setDrawableId(R.drawable.ic_main_history);
        vodMovieGroup1.setColorId(R.color.b_blue_focusable);
        vodMovieGroup1.setType("-13");
        groups.add(vodMovieGroup1);
        VodMovieGroup vodMovieGroup2 = new VodMovieGroup();
        // As with history, this type is overwritten below with "-14", which is the value the click
        // handler reads.
        vodMovieGroup2.setType("应用");
        vodMovieGroup2.setGroupName(getResources().getString(R.string.all_app));
        vodMovieGroup2.setGroupNcn(getResources().getString(R.string.all_app));
        vodMovieGroup2.setGroupNtw(getResources().getString(R.string.all_app));
        vodMovieGroup2.setGroupNen(getResources().getString(R.string.all_app));
        vodMovieGroup2.setDrawableId(R.drawable.ic_app);
        vodMovieGroup2.setColorId(R.color.green_dark);
        vodMovieGroup2.setType("-14");
        groups.add(vodMovieGroup2);
        VodMovieGroup vodMovieGroup3 = new VodMovieGroup();
        // The later setType("-15") replaces this value, and the settings click is matched on that
        // code.
        vodMovieGroup3.setType("设置");
        vodMovieGroup3.setGroupName(getResources().getString(R.string.setting_btn_text));
        vodMovieGroup3.setGroupNcn(getResources().getString(R.string.setting_btn_text));
        vodMovieGroup3.setGroupNtw(getResources().getString(R.string.setting_btn_text));
        vodMovieGroup3.setGroupNen(getResources().getString(R.string.setting_btn_text));
        vodMovieGroup3.setDrawableId(R.drawable.ic_main_setting);
        vodMovieGroup3.setColorId(R.color.colorPrimaryDark);
        vodMovieGroup3.setType("-15");
        groups.add(vodMovieGroup3);
        // The quit tile, with code -16, is added only for this package name. Clicking it ends the
        // process.
        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            VodMovieGroup vodMovieGroup4 = new VodMovieGroup();
            vodMovieGroup4.setType("退出");
            vodMovieGroup4.setGroupName(getResources().getString(R.string.quit_app));
            vodMovieGroup4.setGroupNcn(getResources().getString(R.string.quit_app));
            vodMovieGroup4.setGroupNtw(getResources().getString(R.string.quit_app));
            vodMovieGroup4.setGroupNen(getResources().getString(R.string.quit_app));
            vodMovieGroup4.setDrawableId(R.mipmap.ic_quit);
            vodMovieGroup4.setColorId(R.color.font_blue);
            vodMovieGroup4.setType("-16");
            groups.add(vodMovieGroup4);
        }
        bottomRecycler.setSpacingWithMargins(15, 20);
        // A new adapter is made on every call. This works because showVodGroup clears groups
        // first, so the fixed tiles are not added twice.
        BaseRecyclerAdapter<VodMovieGroup> bottomGroupAdapter = new GroupButtonAdapter2(TVApplication.getInstance());
        bottomGroupAdapter.setItems(groups);
        bottomRecycler.setAdapter(bottomGroupAdapter);
        refreshFooter();
    }

    private void handleClick(View view) {
        switch (view.getId()) {
        }
    }

    @TargetApi(21)
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(MlTVActivity.this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(MlTVActivity.this);
            startActivity(intent, transitionActivityOptions.toBundle());
            return;
        }
        startActivity(intent);
    }

    /**
     * Posts the work to the UI thread. There it hides the top row when movies is empty and builds
     * a new MovieCardAdapter with the current adFlag, so the ad entry is drawn accordingly.
     */
    private void refreshMovieList() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                if (movies.size() == 0) {
                    topRecycler.setVisibility(View.GONE);
                } else {
                    topRecycler.setVisibility(View.VISIBLE);
                }
                topRecycler.setSpacingWithMargins(0, 15);
                BaseRecyclerAdapter<Movie> movieAdapter=new MovieCardAdapter(TVApplication.getInstance(),adFlag);
                movieAdapter.setItems(movies);
                topRecycler.setAdapter(movieAdapter);
                topRecycler.setSelectedItemAtCentered(true);
            }
        });
    }

    /**
     * Shows "V" plus the version name and the stored config string with colons removed and
     * upper-cased; for example, "aa:bb:cc" becomes "AABBCC". Locale.ENGLISH keeps the upper-casing
     * free of locale-specific rules. A null value leaves the text empty.
     */
    private void refreshFooter() {
        AppInfo versionInfo = VersionUtils.getVersionInfo();
        versionText.setText("V" + versionInfo.getVersionName());
        String mac = AppStorage.loadConf();
        macText.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        // Started for a result with request code 0, though onActivityResult only forwards to the
        // base class.
        startActivityForResult(intent, 0);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        // Passes the comboId current at click time. It is 0 if no combo of type 1 has been
        // processed yet.
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    private void openWebView(String url) {
        // Ad entries whose advertising string had no second part carry a null URL, so clicking
        // them does nothing.
        if (url == null) {
            return;
        }
        String title = "title";
        Intent intent = new Intent(MlTVActivity.this, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void openPlayback() {
        Intent intent = new Intent(MlTVActivity.this, ConchPlayBackMainActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openAppCenter() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void initViews() {
        // The border is built only once. API 21 and newer use a 2 dp border with 18 dp text; older
        // versions use a 4 dp border with 16 dp text and a different text colour. Both are
        // attached to the main_lay container.
        if(focusBorder == null){
            if (Build.VERSION.SDK_INT >= 21) {
                FocusManager.Builder focusBuilder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder builder = focusBuilder.newBorderBuilder();
                builder.setBorderColor(ContextCompat.getColor(context, R.color.white));
                builder.setBorderWidth(TypedValue.COMPLEX_UNIT_DIP, 2);
                builder.setTextColor(ContextCompat.getColor(context, R.color.username));
                builder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                FocusManager focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
                this.focusBorder = focusBorder;
            }else{
                FocusManager.Builder focusBuilder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder builder = focusBuilder.newBorderBuilder();
                builder.setBorderColor(ContextCompat.getColor(context, R.color.white));
                builder.setBorderWidth(TypedValue.COMPLEX_UNIT_DIP, 4);
                builder.setTextColor(ContextCompat.getColor(context, R.color.tm));
                builder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                FocusManager focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
                this.focusBorder = focusBorder;
            }
        }
        topRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        bottomRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        dateTimeText = (TextView) findViewById(R.id.tv_datetime);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        userDayText = (TextView) findViewById(R.id.tv_userday);
        searchText = (TextView) findViewById(R.id.tv_search);
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView errorInfoText = (TextView) findViewById(R.id.tv_error);
        TextView numProgressText = (TextView) findViewById(R.id.tv_numberProgress);
        macText = (TextView) findViewById(R.id.tv_footer_mac);
        versionText = (TextView) findViewById(R.id.tv_footer_version);
        mainBgImage = (ImageView) findViewById(R.id.iv_main_bg);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        loadBackground(null, mainBgImage);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Logger.log("width:" + displayMetrics.widthPixels + ",height:" + displayMetrics.heightPixels);
        // For this package name, the user id and footer string are blanked, the footer text is
        // hidden while keeping its space, and the version text is removed from layout.
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            userIdText.setText("");
            macText.setText("");
            macText.setVisibility(View.INVISIBLE);
            versionText.setVisibility(View.GONE);
        } else {
            User user = AppStorage.getDefaultInstance().getUser();
            if (user == null) {
                // Falls back to stored user info when the default storage has no user cached. The
                // alias is shown when set, and the user id otherwise.
                user = AppStorage.loadUserInfo();
            }
            userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        }
        if (userBean != null) {
            // Uses the time field of the first user data entry, or "" when the list is null or
            // empty. A numeric value gets the days-remaining suffix; for example, "30" is shown as
            // "30" followed by that string. Any other value is shown as is.
            String openday = userBean.getUserData() != null && !userBean.getUserData().isEmpty() ? userBean.getUserData().get(0).getUserTime() : "";

            if (!TextUtils.isEmpty(openday)) {
                if (CommonUtils.isNumeric(openday)) {
                    userDayText.setText(openday + getResources().getString(R.string.days_remaining));
                } else {
                    userDayText.setText(openday);
                }
            } else {
                userDayText.setText(openday);

            }
        }

        timer = new Timer();
        // The first tick comes after 5000 ms and the next ones every 1000 ms, all on the Timer's
        // own thread. That is why every view change inside is posted to the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override public void run() {
                updateTime();
                if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // With no network at all, the icon is set from a colour resource
                            // instead of a mipmap.
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });
                }
            }
        }, 5000L, 1000L);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    /**
     * Keeps the shared scroll listener attached to at most one RecyclerView. Binding the same view
     * again does nothing, and binding a new one detaches it from the old.
     */
    protected void bindScrollListener(RecyclerView recyclerView) {
        if (this.scrollRecycler != recyclerView) {
            if (this.scrollRecycler != null) {
                this.scrollRecycler.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            this.scrollRecycler = recyclerView;
        }
    }

    private void setupListeners() {
        searchText.setOnClickListener(this);
        searchText.setOnFocusChangeListener(this);
        // Focus goes to search 2000 ms after setup, once the rows have had time to lay out.
        searchText.postDelayed(new Runnable() {
            @Override public void run() {
                searchText.requestFocus();
                searchText.setFocusable(true);
            }
        }, 2000);

        bindScrollListener(topRecycler);
        topRecycler.setOnItemListener( new SimpleOnItemListener() {
            @Override public void onItemPreSelected(@NonNull TvRecyclerView tvRecyclerView, @NonNull View itemView, int i) {
                // Item 0 always keeps its title. Other items hide their title here and show it
                // again in onItemSelected.
                if (i != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
                }
            }
            @Override public void onItemSelected(@NonNull TvRecyclerView tvRecyclerView, @NonNull final View itemView, final int position) {
                focusView(itemView,1.1f,0);
                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }
                // A new key listener replaces the old one each time an item is selected, capturing
                // that item's position. Left on the first item and right on the last item are
                // consumed, so focus cannot leave the row sideways.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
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
                            }
                        }
                        return false;
                    }
                });
            }

            @Override public void onItemClick(@NonNull TvRecyclerView tvRecyclerView, @NonNull View itemView, int i) {
                // Items named "ad" come from showRecommend's advertising entry and open the web
                // view with their URL. Everything else opens the detail screen.
                Movie movie = movies.get(i);

                if("ad".equals(movie.getName())){
                    openWebView(movie.getVideoUrl());
                }else{
                    openMovieDetail(movie);
                }
            }
        });
        bottomRecycler.setOnItemListener( new SimpleOnItemListener() {
            @Override public void onItemSelected(@NonNull TvRecyclerView tvRecyclerView, @NonNull View itemView, final int position) {
                // Bottom tiles are not enlarged and use a 10.0 offset instead of the top row's 1.1
                // scale.
                focusView(itemView,1.0f,10.0f);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Left is blocked on positions 0, 5, 10 and so on, the first
                                    // column of a five-wide layout. Right is blocked at position 4
                                    // or at the last item; for example, with 8 groups it is
                                    // blocked at 4 and 7.
                                    if (position % 5 == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == 4 || position == groups.size() - 1) {
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override public void onItemPreSelected(@NonNull TvRecyclerView tvRecyclerView, @NonNull View view, int i) {
            }

            @Override public void onItemClick(@NonNull TvRecyclerView tvRecyclerView, @NonNull View itemView, final int position) {
                // Tiles with negative codes -11 to -16 each open their own screen or exit. Every
                // other group, such as the server groups typed "1" to "5", opens the movie list
                // for that group.
                VodMovieGroup movieGroup = groups.get(position);
                Logger.log("movieGroup:" + movieGroup.getStrings());
                if ("-11".equals(movieGroup.getType())) {
                    openVideoPlayer(IjkVideoPlayerActivity.class);
                    return;
                } else if ("-12".equals(movieGroup.getType())) {
                    openPlayback();
                    return;
                } else if ("-13".equals(movieGroup.getType())) {
                    openHistory();
                    return;
                } else if ("-14".equals(movieGroup.getType())) {
                    openAppCenter();
                    return;
                } else if ("-15".equals(movieGroup.getType())) {
                    openSettings();
                    return;
                } else if ("-16".equals(movieGroup.getType())) {
                    System.exit(0);
                    return;
                }
                openMovieList(movieGroup);
            }
        });

        topRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // Shows the border only while the row itself holds focus. Hiding it is left to the
                // focus border on later focus changes.
                if(topRecycler.hasFocus() && hasFocus ){
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
        bottomRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if(bottomRecycler.hasFocus() && hasFocus){
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }

    private void openMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(MlTVActivity.this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Opens the given player class with video_type 0. It is used for the live tile.
     */
    private void openVideoPlayer(Class classz) {
        Intent intent = new Intent(MlTVActivity.this, classz);
        intent.putExtra("video_type", 0);
        startActivity(intent);
    }

    private void startDataLoad() {
        // The presenter is created even when offline, but user data, push messages and the update
        // download are handled only if the network is up at this moment. Nothing here retries them
        // later.
        dataLoader = new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            processUserData();
            handlePush(pushBean);
            if (installAppUrl != null) {
                new UpdateThread(installAppUrl).start();
            }
        }
    }

    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            // Only code 2000 has its message list processed, in list order. Any other code is only
            // logged.
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    Logger.log("msglits:" + msglits.toString());
                    handleMsgType(msgTypeBean);
                }
            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Each user data entry is passed to processComboData. A null user or a null list logs and
     * loads nothing, which leaves comboId at 0.
     */
    private void processUserData() {
        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            processComboData(userDataBean);
        }
    }

    private void processComboData(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) { // 套餐组
            comboId = userDataBean.getComboId();
            // The id is captured in a final local, so the asynchronous time callback loads groups
            // for this entry's combo even if a later entry changes comboId.
            final int requestComboId = comboId;
            TVApplication.setCurrentChannelIndex(comboId);
            Logger.log("套餐" + userDataBean);
            presenter.requestTime(new TimeListener() {
                @Override public void onTime(DataResponse time) {
                    presenter.loadVodGroup(time,requestComboId);
                }
            });
        }
    }

    /**
     * Applies the same scale on both axes with the given offset. It does nothing when no focus
     * border was built.
     */
    protected void focusView(View hasFocus,final float scale, float offset) {
        if (focusBorder != null) {
            focusBorder.applyScale(hasFocus, FocusManager.FocusScale.create(scale, scale, offset));
        }
    }

    /**
     * Types 0, 2 and 3 open the notification dialog and type 1 shows the marquee. Null entries and
     * other types are ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();
        if (type == 0) {
            showNotification(msgTypeBean.getMsg());
        } else if (type == 1) {
            showMarquee(msgTypeBean);
        } else if (type == 2) {
            showNotification(msgTypeBean.getMsg());
        } else if (type == 3) {
            showNotification(msgTypeBean.getMsg());
        }
    }

    /**
     * Levels 0 to 4 each select an icon, and any other value leaves the current icon unchanged. It
     * touches a view, so it must run on the UI thread, as updateNetworkIcon ensures.
     */
    public void setWifiLevel(int wifiLevel) {

        switch (wifiLevel) {
            case 0:
                System.out.println("----wifi=" + wifiLevel);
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

    /**
     * The marquee is shown 3000 ms later via code 65553. The message text travels in obj, and a
     * null text is dropped by the handler.
     */
    private void showMarquee(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessageDelayed(message, 3000);
    }

    private void initData() {

    }

    /**
     * Reads the active network from the application's ConnectivityManager. It returns false when
     * there is no active network or its type differs from the one asked for.
     */
    public static boolean isNetworkType(final Context context, final int type) {
        final TVApplication application = TVApplication.getInstance();
        final NetworkInfo networkInfo = ((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    public static boolean isEthernetConnected(final Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobileConnected(final Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    @Override public void showError(String error) {

    }

    @Override public void showRecommend(RecMovie recMovie) {
        // A null result hides the top row and leaves movies and adFlag unchanged.
        if (recMovie == null) {
            topRecycler.setVisibility(View.GONE);
            return;
        }
        // Code "4040" shows a failure toast and keeps the previous movies. Any other code replaces
        // the list with the returned one.
        if(recMovie.getCode().equals("4040")){
            ToastUtils.showFormattedToast("加载失败",Toast.LENGTH_SHORT);
        }else{
            movies = recMovie.getMovies().getMovieList();
        }
        if (aboutUs != null) {
            String advertising = aboutUs.getAdvertising();
            Logger.log(advertising);
            if (!TextUtils.isEmpty(advertising)) {
                adFlag = 1;
                // The pattern is escaped because $ is a regex anchor, so the split is on the
                // literal "$$". For example, "pic$$url" gives the picture "pic" and the URL "url".
                // Without "$$", the URL stays null.
                String[] split = advertising.split("\\$\\$");
                Movie movi = new Movie();
                movi.setName("ad");
                movi.setPicPath(split[0]);
                movi.setVideoUrl(split.length > 1 ? split[1] : null);
                movies.add(0, movi);
            }else{
               adFlag =0;
            }
        }else{
            adFlag =0;
        }
        refreshMovieList();
    }

    @Override public void setPresenter(VodGroupPresenter presenter) {
        // Guava's checkNotNull throws a NullPointerException at once on a null presenter, instead
        // of failing later at first use.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override public void showVodGroup(VodGroup group) {
        // Clearing first lets each call rebuild the bottom row from scratch. A null group list
        // returns before loadBottomGroups, so the fixed tiles are not re-added.
        if (groups.size() >= 1) {
            groups.clear();
        }
        if (group.getVodMovieGroupList() == null) {
            return;
        }
        for (int i = 0; i < group.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup movieGroup = group.getVodMovieGroupList().get(i);
            // A group with sort -1 is not shown as a tile. Instead it triggers a recommendation
            // load: the first of its strings with the current comboId and the fixed arguments 1
            // and 10, after a time request.
            if(movieGroup.getGroupSort() == -1){
                Logger.log( "=============="+movieGroup.getGroupSort());
                presenter.requestTime(new TimeListener() {
                    @Override public void onTime(DataResponse time) {
                        presenter.loadRecommend(time, movieGroup.getStrings()[0], comboId, 1, 10);
                    }
                });
            }
            addGroupByType(movieGroup);
        }
        // loadBottomGroups sets an adapter, so it is posted to the UI thread after every server
        // group has been added.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                loadBottomGroups();
            }
        });
    }

    private void addGroupByType(VodMovieGroup movieGroup) {
        Logger.log("getGroupSort:" + movieGroup.getGroupSort());
        // Sorts 1 to 5 each get a colour, an icon and the matching type "1" to "5" before being
        // appended. Any other sort, -1 included, adds nothing to the bottom row.
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(R.color.green_light);
            movieGroup.setDrawableId(R.drawable.ic_main_movie);
            movieGroup.setType("1");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(R.color.colorPrimary);
            movieGroup.setDrawableId(R.drawable.ic_main_tv);
            movieGroup.setType("2");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 3) {
            movieGroup.setColorId(R.color.b_blue);
            movieGroup.setDrawableId(R.drawable.ic_main_variety);
            movieGroup.setType("3");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {
            movieGroup.setColorId(R.color.line);
            movieGroup.setDrawableId(R.drawable.ic_main_children);
            movieGroup.setType("4");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {
            movieGroup.setColorId(R.color.colorAccent);
            movieGroup.setDrawableId(R.drawable.ic_main_sports);
            movieGroup.setType("5");
            groups.add(movieGroup);
        }
    }

    @Override public void hideLoading() {
        // Hides the top row. showRecommend's refreshMovieList makes it visible again when movies
        // is not empty.
        topRecycler.setVisibility(View.GONE);
    }

}
