/*
 * Drives a TV-style home screen that shows a horizontal row of recommended movie cards above a
 * bottom menu of content groups and fixed shortcuts (live, playback, history, apps, settings).
 * onCreate reads the login, about, push and update extras, builds the views and focus border,
 * wires the listeners, then asks VodGroupPresenterImpl for the menu groups of the user's
 * video-on-demand package. Presenter results come back through the VodGroupView callbacks:
 * showVodGroup rebuilds the shared groups list, and showRecommend fills the shared movies list,
 * which both recyclers' listeners index by position. A Timer refreshes the clock and network icon
 * every second, and MainHandler shows pushed marquee text and hides it later. An optional APK
 * update is downloaded on a worker thread and handed to the system installer.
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
import android.view.SearchEvent;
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

import app.tv.net.VersionUtils;
import app.tv.ui.UpdateProgressCallback;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.GroupAdapter;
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
import com.pelsatro.goddess.publics.view.base.VoiceView;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts both as the screen and as the presenter's view. The presenter reads isActive to know
 * whether the screen is still alive, and it delivers groups, recommendations and errors back
 * through the VodGroupView methods.
 */
public class Hke360Activityhs extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, VodGroupView {
    private Context context;
    private TvRecyclerView movieRecycler, menuRecycler;
    private ImageView wifiIcon, mainBackground;
    private TextView datetimeText, searchView, userIdText, userDayText, macText, versionText;
    private MarqueeText upMessageText;
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String appType;
    private GroupAdapter menuAdapter;
    /**
     * Movie cards currently shown in movieRecycler. showRecommend replaces the whole list, and the
     * recycler listeners read it by adapter position, so the list must stay in step with the
     * adapter built in showMovies.
     */
    private List<Movie> movies = new ArrayList<>();
    /**
     * Menu entries backing menuAdapter, indexed by position in the menu click and key handlers.
     * showVodGroup clears it, then addMenuGroup and initMenuGroups refill it.
     */
    private List<VodMovieGroup> groups = new ArrayList<>();
    /**
     * Set only through setPresenter. enterCombo and showVodGroup call it without a null check, so
     * it must be assigned before either one runs.
     */
    private VodGroupPresenter listPresenter;
    private VoiceView voiceView;
    /**
     * Runs marquee show and hide messages on the main thread. It holds the activity only weakly,
     * so queued messages do not keep a destroyed screen alive.
     */
    private Handler handler = new MainHandler(this);
    /**
     * Update package address taken from the launching intent. When it is non-null and the network
     * is up, loadInitialData starts downloading it.
     */
    private String installApkUrl = null;
    /**
     * Created in initViews and cancelled in onDestroy, so its task stops updating views after the
     * screen is gone.
     */
    private Timer refreshTimer = null;
    /**
     * Reported by isActive and cleared in onDestroy. It is the only signal this screen gives the
     * presenter that results are no longer wanted.
     */
    private boolean active = true;
    private VodGroupPresenterImpl dataPresenter;
    /**
     * Package id picked in enterCombo. It is later passed to recommendation loads and to the
     * search and movie list screens.
     */
    private int comboId = 0;
    /**
     * 1 when an advertising card is placed at index 0 of movies, and 0 otherwise. It is passed to
     * MovieCardAdapter in showMovies.
     */
    private int adState = 1;
    /**
     * Both flags start true, and initMenuGroups may clear them for particular package names before
     * it decides whether to add the live and playback entries.
     */
    private boolean liveEnabled = true;
    private boolean backEnabled = true;
    /**
     * Time of the last back press that showed the exit tip. onKeyDown uses it for the two-second
     * double-press exit.
     */
    private long lastBackTime = 0;
    private RelativeLayout downloadLayout;
    private RoundCornerProgressBar downloadProgress;
    private TextView downloadText;
    /**
     * Draws the highlight border and shadow around the focused view. It is built once in
     * initViews, and applyFocusScale does nothing while it is null.
     */
    private FocusManager focusBorder;

    /**
     * Builds the focus border, looks up every view, fills in the user id and remaining-time
     * labels, and starts the clock timer. It must run after setContentView and before
     * setupListeners, which use the views found here.
     */
    private void initViews() {
        if (focusBorder == null) {
            // On LOLLIPOP and newer the border is thinner (2 dp) with an 18 dp shadow. On older
            // devices it is 4 dp with a 16 dp shadow and a different shadow color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.Builder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.username));
                builder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 4.0f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }
        movieRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        menuRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        datetimeText = (TextView) findViewById(R.id.tv_datetime);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        userDayText = (TextView) findViewById(R.id.tv_userday);
        searchView = (TextView) findViewById(R.id.tv_search);
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView errorText = (TextView) findViewById(R.id.tv_error);
        TextView numberProgressText = (TextView) findViewById(R.id.tv_numberProgress);
        macText = (TextView) findViewById(R.id.tv_footer_mac);
        versionText = (TextView) findViewById(R.id.tv_footer_version);
        mainBackground = (ImageView) findViewById(R.id.iv_main_bg);
        voiceView = (VoiceView) findViewById(R.id.voice_view);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        downloadProgress = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        downloadText = (TextView) findViewById(R.id.tv_text);
        loadBackground(null, mainBackground);
        Logger.log("-------------dpi:" + getResources().getString(R.string.dpi));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Logger.log("width:" + displayMetrics.widthPixels + ",height:" + displayMetrics.heightPixels);
        User user = AppStorage.loadUserInfo();
        // Shows the stored alias when one exists and falls back to the user id only when the alias
        // is null. An empty alias is still shown as is.
        userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        UserBean bean = userBean;
        if (bean != null) {
            String userTime;
            // Only the first user-data entry supplies the remaining time. A missing or empty list
            // gives an empty string.
            if (bean.getUserData() != null && !bean.getUserData().isEmpty()) {
                userTime = userBean.getUserData().get(0).getUserTime();
            } else {
                userTime = "";
            }
            if (TextUtils.isEmpty(userTime)) {
                userDayText.setText(userTime);
            } else if (CommonUtils.isNumeric(userTime)) {
                userDayText.setText(userTime + getResources().getString(R.string.days_remaining));
            } else {
                userDayText.setText(userTime);
            }
        }
        // refresh clock and network icon every second
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshDateTime();
                // When no network is available, the icon is set to the R.color.tm color resource
                // instead of a network-type image.
                if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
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

    @Override
    public boolean isActive() {
        return active;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                openSearch((String) null);
                break;
        }
        handleClick(v);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content-transition feature must be requested before setContentView, and this
        // window's exit animation is an explode transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature( Window.FEATURE_CONTENT_TRANSITIONS );
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.hke360_activity_main);
        context = Hke360Activityhs.this;
        Intent intent = getIntent();
        // The login, about-page and push beans arrive as serializable extras and may be null. Each
        // later use either checks for null or passes the value on.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApkUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        setupListeners();
        loadInitialData();
        initExtras();
        String voice = intent.getStringExtra("voice");
        // A non-empty "voice" extra starts a search and play right away, using the inherited
        // searchAndPlay.
        if (!TextUtils.isEmpty(voice)) {
            searchAndPlay(voice);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        active = false;
        if (dataPresenter != null) {
            dataPresenter.cancelIfInactive();
        }
    }
    /**
     * Runs the whole update download off the main thread. Progress and completion come back
     * through DownloadListener, which posts its view changes to the UI thread.
     */
    private class ApkDownloadThread extends Thread {
        private String apkUrl;
        public ApkDownloadThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }
        @Override
        public void run() {
            UpdateProgressCallback callback = new UpdateProgressCallback(context, new DownloadListener());
            callback.startDownload(apkUrl);
        }
    }
    /**
     * Receives update-download events. showProgress and toInstallApp touch views only through
     * runOnUiThread because they may be called from the download thread. The error callbacks only
     * log.
     */
    private class DownloadListener implements UpdateDownloadView {
        @Override
        public void showProgress( final long total, final long progress) {
            Logger.log(total);
            runOnUiThread(new Runnable() {public void run() {
                downloadLayout.setVisibility(View.VISIBLE);
                downloadProgress.setMax(total);
                downloadProgress.setProgress(progress);
                // The percent is computed in integer math as progress * 100 / total. For example,
                // 512 of 2048 bytes shows 25%.
                downloadText.setText(getResources().getString(R.string.new_version)+progress * 100 / total + "%");
            }
            });
        }
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {public void run() {
                downloadLayout.setVisibility(View.GONE);
                File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // On Android N and newer the file is shared through a FileProvider content URI
                // under the ".fileProvider" authority, and read permission is granted to the
                // installer. Older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                    Logger.log("contentUri:" + contentUri);
                    installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                }
                startActivity(installIntent);
            }
            });
        }
        @Override
        public void showUpdateInfo(String apkUrl) {
            new ApkDownloadThread(apkUrl).start();
        }
        @Override
        public void onError(String error) {
            Logger.log(error);
        }
        @Override
        public void onFailure(String msg) {
            Logger.log(msg);
        }
        @Override
        public void onException(Exception exception) {
            Logger.log(exception.toString());
        }
    }
    @Override
    public void onFocusChange(View view, boolean hasfoucs) {
        switch (view.getId()) {
            case R.id.tv_search:
                if (hasfoucs){
                    applyFocusScale(searchView,1.1f,0);
                    focusBorder.setVisible(hasfoucs);
                }
                break;
        }
    }
    /**
     * Static so it holds no implicit reference to the activity. The activity is reached only
     * through the weak reference, and messages that arrive after it has been collected are
     * dropped.
     */
    public static class MainHandler extends Handler {
        private WeakReference<Hke360Activityhs> activityRef = null;
        public MainHandler(Hke360Activityhs activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(final Message msg) {
            Hke360Activityhs activity = activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 65555:
                    // This message code ends the whole process rather than only finishing the
                    // screen.
                    System.exit(0);
                    break;
                case 65554:
                    // Hides the marquee and drops any further copies of this hide message.
                    activity.upMessageText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                case 65553:
                    Logger.log(msg.obj);
                    // A message with no text is ignored after logging, so the marquee stays as it
                    // was.
                    if (msg.obj == null) return;
                    activity.upMessageText.setVisibility(View.VISIBLE);
                    activity.upMessageText.setText(msg.obj.toString());
                    activity.handler.removeMessages(65554);
                    // Any earlier pending hide is cancelled first, so each new message gets a full
                    // 360 seconds (360 * 1000 ms) on screen before the hide message fires.
                    activity.handler.sendEmptyMessageDelayed(65554, 360 * 1000);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log("keyCode----" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (voiceView.isShown()) {
                voiceView.onDestroy();
                return true;
            }

            long currentTime = System.currentTimeMillis();
            // For example, a press at 10000 ms shows the tip. A second press at 11500 ms (1500 ms
            // later) exits, but one at 13000 ms (3000 ms later) shows the tip again and resets the
            // timer.
            if (currentTime - lastBackTime > 2000) {
                String tips = getResources().getString(R.string.exit_apps);
                ToastUtils.showToastWithDuration(tips, Toast.LENGTH_LONG);
                lastBackTime = currentTime;
                return true;
            }
            stopKeepAliveService();
            stopBackgroundService();
            MobclickAgent.onProfileSignOff();
            System.exit(0);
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
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        userBean = UserManager.getInstance().getUser();
        Logger.log(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.loadUser();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean auth) {
                    userBean = auth;
                }
            });
        }else {
            TVApplication.resumeAnalytics(context);
        }
    }
    @Override
    public boolean onSearchRequested() {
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
    /**
     * Shows a system-notification dialog with one confirm button. It cannot be dismissed by
     * cancelling, so the user must confirm.
     */
    private void showNotice(String content) {
        new BurnDialog(context).setText(R.string.system_notification)
                .setContentMessage(content)
                .setPositiveButton(R.string.confirm).build()
                .setCancelable(false)
                .show();
    }
    /**
     * Rebuilds the movie adapter from the current movies list on the UI thread. The recycler is
     * hidden when the list is empty, and a fresh MovieCardAdapter carrying adState is created on
     * every call.
     */
    private void showMovies() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                if (movies.size() == 0){
                    movieRecycler.setVisibility(View.GONE);
                }else {
                    movieRecycler.setVisibility(View.VISIBLE);
                }

                movieRecycler.setSpacingWithMargins(0,15);
                BaseRecyclerAdapter adapter = new MovieCardAdapter(TVApplication.getInstance(),adState);
                adapter.setItems(movies);
                movieRecycler.setAdapter(adapter);
                movieRecycler.setSelectedItemAtCentered(true);
            }
        });
    }
    /**
     * Opens the search screen with the app type, current package id and an optional preset key. A
     * null key means a plain search.
     */
    private void openSearch(String voice) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId",comboId);
        intent.putExtra("searchKey", voice);
        startActivity(intent);
    }

    private void openSettings() {
        // Started for a result with request code 0. onActivityResult only delegates to the
        // superclass.
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivityForResult(intent,0);
    }

    private void openPlayback() {
        Intent intent = new Intent(this, ConchPlayBackMainActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openAppCenter() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }
    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    private void openMovieList(VodMovieGroup vodMovieGroup) {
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
        intent.putExtra("appType", appType);
        intent.putExtra("video_type", 1);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions compat = ActivityOptions.makeSceneTransitionAnimation(
                    Hke360Activityhs.this);
            startActivity(intent, compat.toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void openWebPage(String url) {
        // A null address does nothing. Ad cards without a second part in their advertising string
        // end up here with a null URL.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "title");
        startActivity(intent);
    }

    /**
     * The four helpers differ only in the ConnectivityManager type constant they pass to
     * isNetworkType.
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    //判断网络状态类型
    public static boolean isNetworkType(Context context, int type) {
        boolean isConnected = false;
        ConnectivityManager conn = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info != null && info.getType() == type) {
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * Chooses the icon in the order ethernet, VPN, Wi-Fi, mobile, then a fallback. The first match
     * wins, and it can run off the UI thread because every view change is posted.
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
            int rssi = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getRssi();
            // The signal strength is bucketed into 5 levels, 0 to 4, which setWifiLevel maps to
            // icons.
            final int level = WifiManager.calculateSignalLevel(rssi, 5);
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

    private void refreshDateTime() {
        // The time string is read on the calling thread, and only the setText is posted to the UI
        // thread.
        String dateTime = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                datetimeText.setText(dateTime);
            }
        });

    }

    /**
     * Wires the search view, the movie row and the bottom menu. Both row listeners index into
     * movies and groups, so those lists must match what the adapters are showing.
     */
    private void setupListeners() {
        searchView.setOnClickListener(this);
        searchView.setOnFocusChangeListener(this);
        // Focus moves to the search view 2000 ms after setup, once the layout has had time to come
        // up.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.requestFocus();
                searchView.setFocusable(true);
            }
        },2000);

        bindScrollListener(movieRecycler);
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Every card except the first hides its title while it is about to be selected and
                // shows it again once selected. The first card never changes its title visibility
                // here.
                if (position != 0){
                    itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                applyFocusScale(itemView,1.1f,0);
                if (position != 0){
                    itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }
                // A new key listener is set on each selection. It captures that item's position
                // and consumes left on the first card and right on the last card, so focus cannot
                // leave the row sideways.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (position == 0){
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (position == movies.size()-1){
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A card named "ad" is the advertising card built in showRecommend and opens its
                // web address. Any other card opens the movie detail screen.
                Movie movie = movies.get(position);
                if("ad".equals(movie.getName())){
                    openWebPage(movie.getVideoUrl());
                }else {
                    openMovieDetail(movie);
                }

            }
        });

        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border is shown only when focus is gained and the recycler still holds
                // focus. Focus loss does not hide it here.
                if (movieRecycler.hasFocus()){
                    if (hasFocus){
                        focusBorder.setVisible(true);
                    }
                }
            }
        });

        menuRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (menuRecycler.hasFocus()){
                    if (hasFocus){
                        focusBorder.setVisible(true);
                    }
                }

            }
        });
        menuRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Menu items are highlighted with scale 1.0 and a shadow of 20, unlike the 1.1
                // scale used for movie cards.
                applyFocusScale(itemView,1.0f,20);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // Left is consumed at positions 0, 6, 12 and so on. For example,
                                // position 6 cannot move left but position 7 can.
                                if (position % 6 == 0) {
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // Right is consumed at position 5 and at the last item. For
                                // example, with 4 groups, position 3 cannot move right.
                                if (position == 5 || position == groups.size()-1) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                final VodMovieGroup movieGroup = groups.get(position);
                Logger.log("movieGroup:"+movieGroup.getStrings());
                // Menu types "-11" to "-16" are the fixed shortcuts. "-11" opens the live player
                // with no voice key, and any other type is treated as a content group whose movie
                // list is opened.
                if ("-11".equals(movieGroup.getType())){
                    startPlayerActivity(IjkVideoPlayerActivity.class, null);
                }else if("-12".equals(movieGroup.getType())){
                    openPlayback();
                } else if("-13".equals(movieGroup.getType())){
                    openHistory();
                }else if("-14".equals(movieGroup.getType())){
                    openAppCenter();
                }else if("-15".equals(movieGroup.getType())){
                    openSettings();
                }else if("-16".equals(movieGroup.getType())){
                    System.exit(0);
                }else {
                    openMovieList(movieGroup);
                }

            }
        });
    }


    private void loadInitialData() {
        // The presenter is created with this screen as its view. Content, push handling and the
        // update download all start only when the network is available at startup.
        dataPresenter = new VodGroupPresenterImpl(ChannelUpdaterProvider
                .getUpdater(getApplicationContext()), this);
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            enterVodCombo();
            // 推送
            handlePush(pushBean);
            if (null != installApkUrl) {
                ApkDownloadThread downloadThread = new ApkDownloadThread(installApkUrl);
                downloadThread.start();
            }
        }
    }

    private void initExtras(){
    }

    /**
     * Shows "V" plus the version name and the stored MAC without colons in upper case, so
     * "aa:bb:cc" becomes "AABBCC". A missing MAC gives an empty label.
     */
    private void showVersion() {
        AppInfo appVersion = VersionUtils.getVersionInfo();
        versionText.setText("V" + appVersion.getVersionName());
        String mac = AppStorage.loadConf();
        if (mac != null) {
            macText.setText(mac.replace(":", "").toUpperCase(Locale.ENGLISH));
        } else {
            macText.setText("");
        }
        // For one specific package name, the MAC, user id and version labels are hidden.
        if ("com.example.gamma".equals(getPackageName())) {
            macText.setText("");
            macText.setVisibility(View.INVISIBLE);
            userIdText.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the fixed shortcut entries around the content groups, then installs the menu adapter
     * and fills the version footer. When enabled, live goes to index 0 and playback to index 1,
     * while history, apps and settings are appended after the content groups.
     */
    private void initMenuGroups() {
        Logger.log("----------------");
        if ("com.example.alpha".equals(getPackageName())){
            liveEnabled = false;
        }
        if ("com.example.beta".equals(getPackageName())){
            liveEnabled = false;
            backEnabled = false;
        }

        if (liveEnabled ){
            VodMovieGroup vodMovieGroup = new VodMovieGroup();
            vodMovieGroup.setColorId(R.color.silver_gray);
            vodMovieGroup.setDrawableId(R.drawable.ic_main_live);
            vodMovieGroup.setGroupName(getResources().getString(R.string.tv_live));
            vodMovieGroup.setGroupNcn(getResources().getString(R.string.tv_live));
            vodMovieGroup.setGroupNtw(getResources().getString(R.string.tv_live));
            vodMovieGroup.setGroupNen(getResources().getString(R.string.tv_live));
            vodMovieGroup.setType("-11");
            groups.add(0, vodMovieGroup);
        }
        if (backEnabled){
            VodMovieGroup vodMovieGroup = new VodMovieGroup();
            vodMovieGroup.setColorId(R.color.username);
            vodMovieGroup.setDrawableId(R.drawable.ic_main_back);
            vodMovieGroup.setGroupName(getResources().getString(R.string.tv_back));
            vodMovieGroup.setGroupNcn(getResources().getString(R.string.tv_back));
            vodMovieGroup.setGroupNtw(getResources().getString(R.string.tv_back));
            vodMovieGroup.setGroupNen(getResources().getString(R.string.tv_back));
            vodMovieGroup.setType("-12");
            groups.add(1,vodMovieGroup);
        }

        VodMovieGroup vodMovieGroup1 = new VodMovieGroup();
        vodMovieGroup1.setType("历史记录");
        vodMovieGroup1.setGroupName(getResources().getString(R.string.vod_history_collect));
        vodMovieGroup1.setGroupNcn(getResources().getString(R.string.vod_history_collect));
        vodMovieGroup1.setGroupNtw(getResources().getString(R.string.vod_history_collect));
        vodMovieGroup1.setGroupNen(getResources().getString(R.string.vod_history_collect));
        vodMovieGroup1.setDrawableId(R.drawable.ic_main_history);
        vodMovieGroup1.setColorId(R.color.b_blue_focusable);
        // The type set just above is overwritten here, so only "-13" reaches the click handler.
        // The same applies to "-14" and "-15" below.
        vodMovieGroup1.setType("-13");
        groups.add(vodMovieGroup1);

        VodMovieGroup vodMovieGroup = new VodMovieGroup();
        vodMovieGroup.setType("应用");
        vodMovieGroup.setGroupName(getResources().getString(R.string.all_app));
        vodMovieGroup.setGroupNcn(getResources().getString(R.string.all_app));
        vodMovieGroup.setGroupNtw(getResources().getString(R.string.all_app));
        vodMovieGroup.setGroupNen(getResources().getString(R.string.all_app));
        vodMovieGroup.setDrawableId(R.drawable.ic_app);
        vodMovieGroup.setColorId(R.color.green_dark);
        vodMovieGroup.setType("-14");
        groups.add(vodMovieGroup);

        VodMovieGroup settingGroup = new VodMovieGroup();
        settingGroup.setType("设置");
        settingGroup.setGroupName(getResources().getString(R.string.setting_btn_text));
        settingGroup.setGroupNcn(getResources().getString(R.string.setting_btn_text));
        settingGroup.setGroupNtw(getResources().getString(R.string.setting_btn_text));
        settingGroup.setGroupNen(getResources().getString(R.string.setting_btn_text));
        settingGroup.setDrawableId(R.drawable.ic_main_setting);
        settingGroup.setColorId(R.color.colorPrimaryDark);
        settingGroup.setType("-15");
        groups.add(settingGroup);

        // Puts the menu recycler into menu mode with item 0 activated, then sets the spacing
        // before attaching a new GroupAdapter over groups.
        menuRecycler.setMenu(true);
        menuRecycler.setItemActivated(0);
        menuRecycler.setSpacingWithMargins(15,20);
        menuAdapter = new GroupAdapter(TVApplication.getInstance());
        menuAdapter.setItems(groups);
        menuRecycler.setAdapter(menuAdapter);
        showVersion();
    }

    /**
     * A null bean is ignored. Code 2000 means the message list is processed entry by entry in
     * order, and any other code is only logged.
     */
    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> list = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : list) {
                    Logger.log("msglits:" + list.toString());
                    handleMsgType(msgTypeBean);
                }

            } else {//处理推送失败
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Walks the user's packages. A name with a dash enters that package only when the part after
     * the first dash is "vod", and then stops the walk. A name without a dash is always entered
     * and the walk continues, so several packages can start loads.
     */
    private void enterVodCombo() {
        if (userBean == null || userBean.getUserData()==null){
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean dataBean : userBean.getUserData()) {
            if (dataBean.getComboName().contains("-")) {
                // split with limit -1 keeps empty parts. For example, "sport-vod" and
                // "sport-vod-hd" both give "vod" at index 1, while "sport-" gives an empty string.
                String codeName = (dataBean.getComboName().split("-", -1))[1];
                if (codeName.equals("vod")){
                    Logger.log("进入套餐"+dataBean.getComboName());
                    enterCombo(dataBean);
                    break;
                }
            }else {
                "com.example.delta".equals(getPackageName());
                enterCombo(dataBean);
                continue;
            }

        }
    }
    /**
     * Only packages of combo type 1 are used. The id becomes comboId and the current channel
     * index, and then the menu groups are loaded once the server time request answers.
     */
    private void enterCombo(UserDataBean dataBean) {
        if (dataBean.getComboType() == 1) {
            comboId = dataBean.getComboId();
            // The id is captured in a final local, so the load uses the package chosen at this
            // moment even if comboId changes before the time callback runs.
            final int requestComboId = comboId;
            TVApplication.setCurrentChannelIndex(comboId);
            Logger.log("套餐" + dataBean);
            listPresenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse dataResponse) {
                    listPresenter.loadVodGroup(dataResponse, requestComboId);
                }
            });
        }
    }
    /**
     * Push types 0, 2 and 3 open a notice dialog, type 1 goes to the marquee through the handler,
     * and other types are ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) return;
        switch (msgTypeBean.getType()) {
            case 0:
                showNotice(msgTypeBean.getMsg());
                break;
            case 1:
                sendMessageToHandler(msgTypeBean);
                break;
            case 2:
                showNotice(msgTypeBean.getMsg());
                break;
            case 3:
                showNotice(msgTypeBean.getMsg());
                break;
            default:

        }
    }

    /**
     * Maps levels 4 down to 1 to the matching Wi-Fi icon, and level 0 to the focused Wi-Fi icon.
     * Values outside 0 to 4 leave the icon unchanged.
     */
    public void setWifiLevel(int level) {
        switch(level){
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



    /**
     * Posts the push text so MainHandler shows it on the marquee, which then hides itself after
     * 360 seconds.
     */
    private void sendMessageToHandler(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        final Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }



    private void handleClick(View v) {
        v.getId();
    }

    @Override
    public void setPresenter(VodGroupPresenter presenter) {
        listPresenter = Preconditions.checkNotNull(presenter);

    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {
        if (groups.size() >= 1) {
            groups.clear();
        }
        // When the server list is null, this returns after the clear, so the menu is not rebuilt
        // and the fixed shortcuts are not added.
        if (vodGroup.getVodMovieGroupList()==null)return;
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup menuGroup = (VodMovieGroup) vodGroup.getVodMovieGroupList().get(i);
            if (menuGroup.getGroupSort() == -1){
                Logger.log("=============="+menuGroup.getGroupSort());
                listPresenter.requestTime(new TimeListener() {
                    @Override
                    public void onTime(DataResponse dataResponse) {
                        listPresenter.loadRecommend(dataResponse, menuGroup.getStrings()[0], comboId, 0, 10);
                    }
                });
            }
            addMenuGroup(menuGroup);
        }
        // initMenuGroups touches views, so it is posted to the UI thread. It also runs after the
        // loop, so the shortcuts are placed around the content groups that were just added.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMenuGroups();
            }
        });
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showRecommend(RecMovie movies) {
        if (movies == null) {
            movieRecycler.setVisibility(View.GONE);
            return;
        }
        if (movies.getCode().equals("4040")) {
            ToastUtils.showToastWithDuration("加载失败", Toast.LENGTH_SHORT);
        } else {
            this.movies = movies.getMovies().getMovieList();
        }
        if (aboutUs != null) {
            String adUrl = aboutUs.getAdvertising();
            Logger.log(adUrl);
            if (!TextUtils.isEmpty(adUrl)) {
                adState = 1;
                // The advertising string is split on "$$". For example, "p$$v" gives picture "p"
                // and address "v", while a string without "$$" gives only a picture and a null
                // address.
                String[] strings = adUrl.split("\\$\\$");
                Movie ad = new Movie();
                ad.setName("ad");
                ad.setPicPath(strings[0]);
                ad.setVideoUrl(strings.length > 1 ? strings[1] : null);
                // The ad card always goes first, which is why adState is 1 whenever a non-empty
                // advertising string exists.
                this.movies.add(0,ad);
            }else {
                adState = 0;
            }
        } else {
            adState = 0;
        }

        showMovies();
    }

    @Override
    public void hideLoading() {
        movieRecycler.setVisibility(View.GONE);

    }

    /**
     * Only sorts 1 to 5 become menu entries, each with its own color, icon and a type equal to the
     * sort number as text. Groups with any other sort, including the -1 recommendation group, are
     * not added.
     */
    private void addMenuGroup(VodMovieGroup vodMovieGroup) {
        Logger.log("getGroupSort:"+vodMovieGroup.getGroupSort());
        if (vodMovieGroup.getGroupSort() == 1) {
            vodMovieGroup.setColorId(R.color.green_light);
            vodMovieGroup.setDrawableId(R.drawable.ic_main_movie);
            vodMovieGroup.setType("1");
            groups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 2) {
            vodMovieGroup.setColorId(R.color.colorPrimary);
            vodMovieGroup.setDrawableId(R.drawable.ic_main_tv);
            vodMovieGroup.setType("2");
            groups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 3) {
            vodMovieGroup.setColorId(R.color.b_blue);
            vodMovieGroup.setDrawableId(R.drawable.ic_main_variety);
            vodMovieGroup.setType("3");
            groups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 4) {
            vodMovieGroup.setColorId(R.color.line);
            vodMovieGroup.setDrawableId(R.drawable.ic_main_children);
            vodMovieGroup.setType("4");
            groups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 5) {
            vodMovieGroup.setColorId(R.color.colorAccent);
            vodMovieGroup.setDrawableId(R.drawable.ic_main_sports);
            vodMovieGroup.setType("5");
            groups.add(vodMovieGroup);
        }
    }
    /**
     * The same scale is applied on both axes, and the shadow is passed through as given. Nothing
     * happens before the focus border has been built.
     */
    protected void applyFocusScale(View view, float scale, float shadow) {
        if (focusBorder != null) {
            FocusManager.FocusScale focusScale = FocusManager.FocusScale.of(scale, scale, shadow);
            focusBorder.onFocus(view, focusScale);
        }
    }
    private RecyclerView scrollTarget;

    /**
     * Keeps the scroll listener attached to at most one recycler. Binding a different recycler
     * moves the listener from the old one to the new one, and binding the same one again does
     * nothing.
     */
    protected void bindScrollListener(RecyclerView recyclerView) {
        if (scrollTarget != recyclerView) {
            if (scrollTarget != null) {
                scrollTarget.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            scrollTarget = recyclerView;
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

    @Override
    protected void startPlayerActivity(Class class1, String voice) {
        Intent intent = new Intent(this, class1);
        intent.putExtra("video_type", 0);
        intent.putExtra("voice", voice);
        startActivity(intent);
    }
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Logger.log("searchEvent.");
        return true;
    }

    @Override
    protected void startSearchActivity(String voiceResult) {
        openSearch(voiceResult);
    }
}
