/*
 * Drives the main category screen of a TV video app. onCreate binds six tile views and wires their
 * click and focus listeners; when the network is available, a background thread fetches a
 * delimited category list from AppConfig.vodHost and hands the parsed Home entries to the UI
 * thread. Clicking a tile looks up the entry by its category key and opens the listing activity
 * with it. Push messages from the launching intent appear as dialogs or as a marquee timed by
 * MessageHandler. An update URL is downloaded on its own thread and the resulting file is passed
 * to the system package installer.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.ui.UpdateProgressCallback;
import app.tv.net.VersionUtils;

import common.bean.AppInfo;
import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.entity.ImageResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.servers.UserManager;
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

/**
 * Acts as its own click and focus listener for all six tiles, and implements LoadView with empty
 * callbacks.
 */
public class LoveMainActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoadView {

    // 进度条
    private RoundCornerProgressBar progressBar;
    private RelativeLayout progressLayout;
    private TextView progressText;

    // 数据加载
    private Context context;
    /**
     * Replaced as a whole reference on the UI thread once loading succeeds. It stays empty until
     * then, which makes onClick ignore every tap.
     */
    private List<Home> homes = new ArrayList<>();
    /**
     * The load thread only clears this list and logs its size.
     */
    private List<Movie> movies = new ArrayList<>();

    private TextView versionText;
    private MarqueeText upMessageText;

    private ImageView backgroundImage;
    private View movieView;
    private View tvShowView;
    private View sportView;
    private View cartoonView;
    private View artsView;
    private View documentaryView;

    //焦点
    private FocusManager focusBorder;

    // 这里的Handle回传更新ui
    private Handler handler = new MessageHandler(this);
    /**
     * Static, holding the activity weakly, so delayed messages still queued after the activity is
     * gone do not keep it reachable; such messages are dropped in handleMessage.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<LoveMainActivity> activityRef = null;
        public MessageHandler(LoveMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoveMainActivity activity = activityRef.get();
            if (null == activity) {
                Logger.debug("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows a marquee message. Removing any pending hide before scheduling a new one
                // restarts the timer, so the text stays 1000 * 60 * 6 = 360000 ms (six minutes)
                // after the latest message rather than the first.
                case 65553:
                    Logger.debug(msg.obj);
                    if (msg.obj == null)
                        return;
                    activity.upMessageText.setVisibility(View.VISIBLE);
                    activity.upMessageText.setText(msg.obj.toString());
                    activity.handler.removeMessages(65554);
                    activity.handler.sendEmptyMessageDelayed(65554, 1000 * 60 * 6);
                    break;
                // Fired by the delayed timer above; hides the marquee but keeps its layout space
                // (INVISIBLE, not GONE).
                case 65554:
                    activity.upMessageText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                // Ends the whole process, not just this activity.
                case 65555:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives progress and completion from UpdateProgressCallback on the download thread, so each
     * UI change is posted with runOnUiThread.
     */
    private class UpdateCallback implements UpdateDownloadView {
        @Override
        public void showProgress(final long total, final long progress) {
            Logger.debug(total);
            runOnUiThread(new Runnable() {
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(progress);
                    // Integer percentage in long arithmetic, e.g. progress 250 of total 1000 gives
                    // 250 * 100 / 1000 = 25, shown as "25%".
                    progressText.setText(getResources().getString(R.string.new_version)
                            + String.valueOf(progress * 100 / total) + "%");
                }
            });
        }

        @Override
        public void onError(String message) {
            Logger.debug(message);
        }

        @Override
        public void onFailure(String e) {
            Logger.debug(e);
        }

        @Override
        public void onException(Exception e) {
            Logger.debug(e.toString());
        }

        /**
         * Assumes the downloaded package sits at Apk.apk in the app's private files directory;
         * hides the progress bar and launches the installer on the UI thread.
         */
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".fileProvider", file);
                        Logger.debug("contentUri:" + contentUri);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    } else {
                        installIntent.setDataAndType(
                                Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(installIntent);
                }
            });
        }

        /**
         * Starts a new download thread for the given URL, each one creating its own callback.
         */
        @Override
        public void showUpdateInfo(String url) {
            UpdateDownloadThread updateDownloadThread = new UpdateDownloadThread(url);
            updateDownloadThread.start();
        }
    }

    /**
     * Runs the blocking download off the UI thread; the callback it creates reports back to this
     * activity.
     */
    private class UpdateDownloadThread extends Thread {
        private String url;

        public UpdateDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            UpdateProgressCallback updateProgressCallback = new UpdateProgressCallback(context, new UpdateCallback());
            updateProgressCallback.startDownload(url);
        }
    }

    /**
     * Performs the network fetch off the main thread and publishes the result only through
     * runOnUiThread.
     */
    private class HomeLoadThread extends Thread {
        public void run() {
            HttpRequester httpRequester = new HttpRequester();
            // Built locally and swapped in only at the end, so the UI never sees a half-filled
            // list.
            final List<Home> homes = new ArrayList<>();
            movies.clear();
            try {
                String htmlStr = httpRequester.fetchBody(AppConfig.vodHost);
                Logger.debug(htmlStr);
                // An empty or missing body returns without publishing, leaving homes empty and the
                // tiles inert.
                if (htmlStr == null || htmlStr.equals("")) {
                    return;
                }
                //格式：各项用$$分隔，每项为 分类/链接
                String[] homesStr = htmlStr.split("\\$\\$");

                for (int i = 0; i < homesStr.length; i++) {
                    // Trimming matters for line breaks around separators, e.g. " 亚洲/a/list \n"
                    // becomes type "亚洲" and url "/a/list"; the url keeps its leading slash.
                    homesStr[i] = homesStr[i].trim();
                    // An item with no '/' makes indexOf return -1, so substring throws and the
                    // catch below ends the load with nothing published.
                    String type = homesStr[i].substring(0, homesStr[i].indexOf("/")).trim();
                    String url = homesStr[i].substring(homesStr[i].indexOf("/"), homesStr[i].length());
                    Logger.debug(url + "," + type);
                    // Only six keys are recognised; any other key is dropped. Each match gets a
                    // display name, a tile drawable and a color resource.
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
                    } else if (type.equals("同性")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.Gay));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_children);
                        home.setColorId(R.color.line);
                        homes.add(home);
                    } else if (type.equals("重口味")) {
                        Home home = new Home();
                        // Uses a literal display name rather than a string resource.
                        home.setName("SM");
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
                        home.setDrawahleId(R.drawable.ic_main_variety);
                        home.setColorId(R.color.orange);
                        homes.add(home);
                    }
                }

                // Publishes by reference assignment on the UI thread, then triggers the post-load
                // step.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Logger.debug(movies.size());
                        Logger.debug("加载2");
                        LoveMainActivity.this.homes = homes;
                        onHomesLoaded();
                    }
                });
            } catch (Exception ex) {
                // Any exception, network or parsing, leaves homes as it was.
                dismissLoadingDialog();
                ex.printStackTrace();
            }
        }
    }


    private String installApp = null;
    private UserBean userBean;
    private PushBean pushBean;
    private String appType;

    public LoveMainActivity() {
        new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        };
    }

    /**
     * All six tiles share this activity's click and focus handlers, so both switch on the view id.
     */
    private void setupListeners() {
        movieView.setOnClickListener(this);
        tvShowView.setOnClickListener(this);
        sportView.setOnClickListener(this);
        cartoonView.setOnClickListener(this);
        artsView.setOnClickListener(this);
        documentaryView.setOnClickListener(this);

        movieView.setOnFocusChangeListener(this);
        tvShowView.setOnFocusChangeListener(this);
        sportView.setOnFocusChangeListener(this);
        cartoonView.setOnFocusChangeListener(this);
        artsView.setOnFocusChangeListener(this);
        documentaryView.setOnFocusChangeListener(this);

        movieView.setFocusable(true);
        tvShowView.setFocusable(true);
        sportView.setFocusable(true);
        cartoonView.setFocusable(true);
        artsView.setFocusable(true);
        documentaryView.setFocusable(true);

        //进来2秒后默认焦点
        movieView.postDelayed(new Runnable() {
            @Override
            public void run() {
                movieView.requestFocus();
                movieView.setFocusable(true);
            }
        }, 2000);

    }

    /**
     * 网络可用时加载首页分类，处理推送和待安装的应用
     */
    private void checkAndLoad() {
        // With no network, categories, push messages and the pending install are all skipped, and
        // nothing in this class tries again later.
        if (NetworkUtils.isNetworkAvailable(TVApplication.getAppContext())) {
            new HomeLoadThread().start();

            // Push handling and the install download run independently of the category load and do
            // not wait for it.
            handlePush(pushBean);
            if (installApp != null) {
                UpdateDownloadThread updateDownloadThread = new UpdateDownloadThread(installApp);
                updateDownloadThread.start();
            }
        }
    }

    /**
     * Must run before setupListeners and the load thread, because both use the fields found here.
     */
    private void initViews() {
        // The focus border is built only once. API 21 and above get a 2f border with an 18f
        // shadow, older versions a 4f border with a 16f shadow.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.ColorFocusBorderBuilder colorBorderBuilder =
                        new FocusManager.Builder().asColor();
                colorBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                colorBorderBuilder.borderWidth(1, 2f);
                colorBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.username));
                colorBorderBuilder.shadowWidth(1, 18f);
                // The border is drawn within the main_lay container.
                focusBorder = colorBorderBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder colorBorderBuilder =
                        new FocusManager.Builder().asColor();
                colorBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                colorBorderBuilder.borderWidth(1, 4f);
                colorBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                colorBorderBuilder.shadowWidth(1, 16f);
                focusBorder = colorBorderBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView errorTextView = (TextView) findViewById(R.id.tv_error);
        TextView progressNumberText = (TextView) findViewById(R.id.tv_numberProgress);
        versionText = (TextView) findViewById(R.id.tv_version);
        backgroundImage = (ImageView) findViewById(R.id.iv_main_bg);

        movieView = findViewById(R.id.movie);
        tvShowView = findViewById(R.id.tvshow);
        sportView = findViewById(R.id.sport);
        cartoonView = findViewById(R.id.cartoon);
        artsView = findViewById(R.id.arts);
        documentaryView = findViewById(R.id.documentary);

        // 版本更新 的进度
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView)findViewById(R.id.tv_text);

        // 设置背景

        if ("com.pelsatro.mainfunbox".equals(getPackageName())){//mainfunbox 使用内置背景图
            loadImageBackground("android.resource://" + getPackageName() + "/drawable/2131231209", backgroundImage);
        }else {
            loadBackground(null, backgroundImage);
        }
    }

    /**
     * 加载完成
     */
    private void onHomesLoaded() {
        showVersion();
    }

    /**
     * 显示版本
     */
    private void showVersion() {
        AppInfo info = VersionUtils.getVersionInfo();

        // One package name shows no version text and skips AppStorage.loadConf, so that
        // configuration loads only for other packages and only after categories arrive.
        if ("com.pelsatro.sodabox".equals(getPackageName())){
            versionText.setText("");
        }else {
            versionText.setText("V" + info.getVersionName());
            AppStorage.loadConf();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Taps before the categories arrive do nothing. Each tile maps to a fixed category key, and
     * the view ids do not match the keys' meaning: movie→亚洲, tvshow→欧美, arts→剧情, sport→同性,
     * cartoon→重口味, documentary→卡通.
     */
    @Override
    public void onClick(View v) {
        if (homes.size() == 0) {
            return;
        }

        switch (v.getId()){
            case R.id.movie:
                // Scans the whole list without stopping, so if the feed lists a key twice, each
                // match starts its own activity.
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("亚洲")){
                        openHome(homes.get(i));
                    }
                }
                break;
            case R.id.arts:
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("剧情")){
                        openHome(homes.get(i));
                    }
                }
                break;
            case R.id.cartoon:
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("重口味")){
                        openHome(homes.get(i));
                    }
                }
                break;
            case R.id.documentary:
                Logger.debug("---卡通");
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("卡通")){
                        openHome(homes.get(i));
                    }
                }
                break;
            case R.id.sport:
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("同性")){
                        openHome(homes.get(i));
                    }
                }
                break;
            case R.id.tv_search:
                openSearch();
                break;
            case R.id.tvshow:
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("欧美")){
                        openHome(homes.get(i));
                    }
                }
                break;
        }
    }

    /**
     * The window feature has to be requested before setContentView, otherwise Android throws; this
     * is why the transition setup comes first.
     */
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        // Set before checkAndLoad starts the load thread, which reads this host.
        AppConfig.vodHost = "https://vod.example/";
        setContentView(R.layout.activity_love);
        context = this;

        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        // When present, this URL starts an update download as soon as the network check passes.
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Order matters: views first, then listeners on those views, then loading whose callbacks
        // write to them.
        initViews();
        setupListeners();
        checkAndLoad();
        initExtras();
    }

    /**
     * Clears pending marquee show and hide messages so they are not handled after teardown; the
     * process-exit message is not removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("main_onDestroy");
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        // 停止保活
        stopKeepAliveService();
        // 停止后台service
        stopBackgroundService();
    }

    /**
     * Every tile gets the same treatment on gaining focus: it is brought to the front so its 1.1x
     * enlarged frame draws over its neighbours, and the shared border is shown around it. Losing
     * focus is left to the focus manager.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.movie:
                if (hasFocus) {
                    v.bringToFront();
                    applyFocusScale(v, 1.1f, 0);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.tvshow:
                if (hasFocus) {
                    v.bringToFront();
                    applyFocusScale(v, 1.1f, 0);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.sport:
                if (hasFocus) {
                    v.bringToFront();
                    applyFocusScale(v, 1.1f, 0);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.cartoon:
                if (hasFocus) {
                    v.bringToFront();
                    applyFocusScale(v, 1.1f, 0);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.arts:
                if (hasFocus) {
                    v.bringToFront();
                    applyFocusScale(v, 1.1f, 0);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.documentary:
                if (hasFocus) {
                    v.bringToFront();
                    applyFocusScale(v, 1.1f, 0);
                    focusBorder.setVisible(hasFocus);
                }
                break;
        }
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //两秒内再按一次返回键才退出
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtils.showToastWithDuration(getResources().getString(R.string.exit_apps), 1);
                lastBackTime = System.currentTimeMillis();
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
        TVApplication.onActivityPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Refreshes the user on every resume. If none is cached, a callback is registered and
        // loadUser fetches it asynchronously, so userBean may still be null right after this
        // method.
        userBean = UserManager.getInstance().getUser();
        Logger.debug(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean bean) {
                    userBean = bean;
                }
            });
            userManager.loadUser();
        }
        TVApplication.onActivityResume(context);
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
     * Builds a non-cancelable system-notification dialog with a single confirm button.
     */
    private void showMessageDialog(String message) {
        BurnDialog burnDialog = new BurnDialog(context);
        burnDialog.setText(R.string.system_notification)
                .setContentMessage(message)
                .setPositiveButton(R.string.confirm).build()
                .setCancelable(false).show();
    }

    /**
     * Only a response code of 2000 is processed; its messages are dispatched in list order, and
     * any other code is just logged.
     */
    public void handlePush(PushBean pushBean) {
        if (null != pushBean) {
            if (pushBean.getCode() == 2000) {
                Logger.debug("推送成功");
                Logger.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msgTypeBeanList = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msgTypeBeanList) {
                    Logger.debug("msglits:" + msgTypeBeanList.toString());
                    dispatchMessage(msgTypeBean);
                }
            } else {
                Logger.debug("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Types 0, 2 and 3 all open a dialog, type 1 goes to the marquee, and any other type is
     * ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (null == msgTypeBean) {
            return;
        }
        int type = msgTypeBean.getType();
        if (type == 0) {//弹窗，马上执行
            showMessageDialog(msgTypeBean.getMsg());
        } else if (type == 1) {//跑马灯
            postMessage(msgTypeBean);
        } else if (type == 2) {
            showMessageDialog(msgTypeBean.getMsg());
        } else if (type == 3) {
            showMessageDialog(msgTypeBean.getMsg());
        }
    }

    private void openHome(Home home) {
        Intent intent = new Intent(this, Hke360CRAMovieRecyActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Routed through the handler so showing and the six-minute hide share one message queue and
     * timer.
     */
    private void postMessage(MsgTypeBean msgTypeBean) {
        Logger.debug("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * Scales both axes by the same factor; does nothing if the focus border was not built.
     */
    protected void applyFocusScale(View view, float scale, float scaleTopOffset) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusManager.FocusScale.of(scale, scale, scaleTopOffset));
        }
    }

    private void initExtras() {
    }

    private void openSearch() {
    }

    @Override
    public void onConfigResult(ImageResponse response) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showException(Exception exception) {

    }
}
