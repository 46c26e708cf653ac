/*
 * Runs the home screen of a TV video-on-demand app: it shows category tiles, a row of recommended
 * movie cards, a clock and a network icon. onCreate reads the user, push messages, an install URL
 * and an app type from the intent, then runs initViews, bindListeners and loadData in that order.
 * loadData enters every combo whose name has "Cantonese" after its first dash, shows push messages
 * and may start an update download. The presenter answers through showVodGroup, which stores the
 * category groups and requests recommendations, and showRecommend, which fills the card list. A
 * timer refreshes the clock and network icon every second.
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
import android.provider.Settings;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.ui.UpdateProgressCallback;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.MovieCardAdapter;
import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;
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
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements VodGroupView, so the presenter's results arrive through showVodGroup, showRecommend,
 * hideLoading and showError. It is also the click and focus listener for every tile bound in
 * bindListeners.
 */
public class YueActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener,VodGroupView{
    private Context context;
    private ImageView wifiIcon = null;
    /**
     * Replaced as a whole by showRecommend. The card click listener reads it by adapter position,
     * so it must stay the same list that refreshMovieList gave to the adapter.
     */
    private List<Movie> movies = new ArrayList<>();
    /**
     * Stays empty until showVodGroup runs. onClick reads it by fixed indices 1 to 6 and returns
     * early while it is empty. That early return also blocks the Wi-Fi icon and the history tile.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList<>();


    //接收
    private UserBean userBean;
    //消息事件处理
    private Handler handler = new ActivityHandler(this);
    private FrameLayout movieFrame = null;
    private FrameLayout varietyFrame = null;
    private FrameLayout cartoonFrame = null;
    private FrameLayout musicFrame = null;
    private FrameLayout operaFrame = null;
    private FrameLayout tvFrame = null;
    private FrameLayout tvRecommendFrame = null;
    private FrameLayout movieRecommendFrame = null;
    private FrameLayout historyRecommendFrame = null;
    /**
     * Read from the intent in onCreate and handled only once, in loadData.
     */
    private PushBean pushBean;

    /**
     * When this is non-null and the network is up at startup, loadData starts a download thread
     * for it.
     */
    private String installAppUrl = null;
    /**
     * Passed on unchanged to the history, movie-group and movie-detail screens.
     */
    private String appType = null;
    private TextView dateTimeView;
    private Timer clockTimer = null;
    /**
     * Stays true until onDestroy and is returned by isActive.
     */
    private boolean active = true;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    /**
     * Set by enterCombo for each matching combo, so the last match wins. loadRecommend reads it
     * when its time callback fires. MovieListActivityHs gets it as an extra.
     */
    private int comboId = 0;
    /**
     * Starts at 1. refreshMovieList sets it to 4 before each adapter is built.
     */
    private int spanType = 1;
    /**
     * Built once in initViews. animateFocus skips scaling while it is null.
     */
    private FocusManager focusBorder;
    private TvRecyclerView movieList;

    /**
     * Both callbacks do nothing. setAttachedRecycler adds it to the card list and takes it off any
     * list attached before.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };
    /**
     * Created in loadData with this activity as its view. onDestroy calls cancelIfInactive on it.
     */
    private VodGroupPresenterImpl connector;
    //引用
    private VodGroupPresenter presenter;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. At 0 the first press
     * always shows the toast, because the current time minus 0 is far above 2000.
     */
    private long lastBackTime = 0;
    /**
     * Posts its work to the UI thread, so showRecommend can call it from any thread. It builds a
     * new MovieCardAdapter on each call instead of updating the old one.
     */
    private void refreshMovieList(){
        runOnUiThread(new Runnable() {
            @Override public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                spanType = 4;
                // An empty result hides the list. For example, a response with zero movies makes
                // the row disappear instead of showing blank space.
                if (movies.size()==0){
                    movieList.setVisibility(View.GONE);
                }else {
                    movieList.setVisibility(View.VISIBLE);
                }
                movieList.setSpacingWithMargins(0, 15);
                BaseRecyclerAdapter adapter = new MovieCardAdapter(TVApplication.getInstance(),spanType);
                adapter.setItems(movies);
                movieList.setAdapter(adapter);
                movieList.setSelectedItemAtCentered(true);
            }
        });
    }

    /**
     * Opens the history screen and passes appType along.
     */
    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    /**
     * Called from the clock timer's thread. The Wi-Fi state is read there and only the icon change
     * is posted to the UI thread. Ethernet is checked first. An active network of any other type
     * leaves the icon as it was.
     */
    private void updateNetworkIcon(){
        if (isEthernet(this)){
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    wifiIcon.setBackgroundResource(R.mipmap.ic_loca);
                }
            });
        }
        else if (isWifi(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            // With 5 levels the result is 0 to 4, one for each case in setWifiLevel.
            final int level = WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    setWifiLevel(level);
                }
            });
        }
    }

    /**
     * 更新时间日期
     */
    private void updateDateTime() {
        String dateTime = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            public void run() {
                dateTimeView.setText(dateTime);
            }
        });
    }

    /**
     * Needs initViews to have run first, since it dereferences the view fields found there. The
     * six category tiles and the three recommendation tiles use this activity for clicks and focus
     * changes. The Wi-Fi icon gets only a click listener.
     */
    private void bindListeners() {
        // 设置相关的按键监听
        movieFrame.setFocusable(true);
        varietyFrame.setFocusable(true);
        musicFrame.setFocusable(true);
        cartoonFrame.setFocusable(true);
        operaFrame.setFocusable(true);
        // tvFrame is made focusable in the delayed task below rather than here.
        tvFrame.setFocusableInTouchMode(true);
        movieFrame.setFocusableInTouchMode(true);
        varietyFrame.setFocusableInTouchMode(true);
        musicFrame.setFocusableInTouchMode(true);
        cartoonFrame.setFocusableInTouchMode(true);
        operaFrame.setFocusableInTouchMode(true);
        tvFrame.setOnClickListener(this);
        movieFrame.setOnClickListener(this);
        varietyFrame.setOnClickListener(this);
        musicFrame.setOnClickListener(this);
        cartoonFrame.setOnClickListener(this);
        operaFrame.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        tvFrame.setOnFocusChangeListener(this);
        movieFrame.setOnFocusChangeListener(this);
        varietyFrame.setOnFocusChangeListener(this);
        musicFrame.setOnFocusChangeListener(this);
        cartoonFrame.setOnFocusChangeListener(this);
        operaFrame.setOnFocusChangeListener(this);
        tvRecommendFrame.setFocusable(true);
        movieRecommendFrame.setFocusable(true);
        historyRecommendFrame.setFocusable(true);
        tvRecommendFrame.setFocusableInTouchMode(true);
        movieRecommendFrame.setFocusableInTouchMode(true);
        historyRecommendFrame.setFocusableInTouchMode(true);

        movieRecommendFrame.setOnClickListener(this);
        historyRecommendFrame.setOnClickListener(this);
        tvRecommendFrame.setOnClickListener(this);
        tvRecommendFrame.setOnFocusChangeListener(this);
        movieRecommendFrame.setOnFocusChangeListener(this);
        historyRecommendFrame.setOnFocusChangeListener(this);
        // Gives the TV tile its first D-pad focus two seconds after the listeners are bound.
        tvFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvFrame.requestFocus();
                tvFrame.setFocusable(true);
            }
        }, 2000);
        setAttachedRecycler(movieList);
        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The position indexes movies, which is the list passed to adapter.setItems in
                // refreshMovieList.
                Movie movie = movies.get(position);
                openMovieDetail(movie);
            }

            @Override public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Scales the selected card to 1.10. The focus border for cards uses 0 as the last
                // FocusScale argument, while the tiles use 10 or 15.
                animateFocus(itemView,1.10f,0f);

                // A new key listener replaces the old one each time a card is selected. It returns
                // false, so every key still goes on to default handling.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction()==KeyEvent.ACTION_DOWN){
                            if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
                            }
                        }
                        return false;
                    }
                });
            }
        });

        // Shows the focus border only when the list itself has focus. Losing focus does not hide
        // it here.
        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                boolean flag = movieList.hasFocus();
                if (flag && hasFocus){
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }
    /**
     * Receives callbacks from UpdateProgressCallback during an update download. Errors are only
     * logged. Progress and install steps touch views, so they are posted to the UI thread.
     */
    private class UpdateListener implements UpdateDownloadView {
        @Override public void onError(String s) {
            Logger.log(s);
        }

        @Override public void onException(Exception e) {
            Logger.log(e.toString());
        }

        @Override public void onFailure(String s) {
            Logger.log(s);
        }

                /**
                 * The percentage uses long arithmetic, so current*100 does not overflow for large
                 * files. For example, total 2,000,000 and current 500,000 give 500000*100/2000000
                 * = 25, shown as "25%". total must not be zero, since it is the divisor.
                 */
                @Override public void showProgress(final long total, final long current) {
                    Logger.log(total);
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            progressLayout.setVisibility(View.VISIBLE);
                            progressBar.setMax(total);
                            progressBar.setProgress(current);
                            progressText.setText(getResources().getString(R.string.new_version)+(current*100/total)+"%");
                        }
                    });
                }

        /**
         * Starts a new download thread for the URL given by the callback.
         */
        @Override public void showUpdateInfo(String url) {
            new UpdateCheckThread(url).start();
        }

        @Override public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", file);
                        Logger.log("contentUri:"+contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The presenter is always built, but combos, push messages and the update check run only if
     * the network is available at this moment. Nothing here retries them later.
     */
    private void loadData(){
        connector = new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()),this);
        if ((NetworkUtils.isNetworkAvailable(TVApplication.getInstance()))) {
            handleCombos();
            //消息推送
            handlePush(pushBean);
            //升级
            if (installAppUrl != null) {
                new UpdateCheckThread(installAppUrl).start();
            }
        }
    }

    /**
     * Splitting on the dash with limit -1 keeps trailing empty parts. "Basic-Cantonese-HD" gives
     * [Basic, Cantonese, HD], so index 1 matches. "Cantonese-" gives [Cantonese, ""], so it does
     * not. The contains("-") check makes sure index 1 exists. Each matching combo calls
     * enterCombo.
     */
    private void handleCombos() {
        if (userBean == null || userBean.getUserData()==null){

            Logger.log("----------------->>获取内容失败！！！");
        }else {
            for (UserDataBean userData : userBean.getUserData()) {
                if (userData.getComboName().contains("-") && "Cantonese".equals(userData.getComboName().split("-", -1)[1])) {
                    Logger.log("进入套餐" + userData.getComboName());
                    enterCombo(userData);
                }
            }
        }
    }

    /**
     * Runs startDownload off the UI thread. Each thread reports to its own new UpdateListener.
     */
    private class UpdateCheckThread extends Thread {
        private String url;

        public UpdateCheckThread(String url) {
            this.url = url;
        }

        @Override public void run() {
            new UpdateProgressCallback(YueActivity.this.context, new UpdateListener()).startDownload(url);
        }
    }

    /**
     * Builds the focus border first, then finds the views and starts the clock timer. From API 21
     * the border is wider (4 and 12 over black). Older versions use 2 and 8 over the tm colour.
     */
    private void initViews(){
        if (focusBorder==null){
            if (Build.VERSION.SDK_INT >= 21){
                FocusManager.Builder focusBorderBuilder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder builder = focusBorderBuilder.colorBorder();
                builder.setColor(ContextCompat.getColor(context, R.color.orange));
                builder.setWidth(1, 4f);
                builder.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                builder.setBackgroundWidth(1, 12f);
                this.focusBorder = builder
                        .build(this, (ViewGroup) findViewById(R.id.main_lay));
            }else {
                FocusManager.Builder focusBorderBuilder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder builder = focusBorderBuilder.colorBorder();
                builder.setColor(ContextCompat.getColor(context, R.color.orange));
                builder.setWidth(1, 2f);
                builder.setBackgroundColor(ContextCompat.getColor(context, R.color.tm));
                builder.setBackgroundWidth(1, 8f);
                this.focusBorder = builder
                        .build(this, (ViewGroup) findViewById(R.id.main_lay));
            }

        }
        // 各项设置和功能
        movieFrame = (FrameLayout) findViewById(R.id.ff_movie);
        tvFrame = (FrameLayout) findViewById(R.id.ff_tv);
        varietyFrame = (FrameLayout) findViewById(R.id.ff_variety);
        musicFrame = (FrameLayout) findViewById(R.id.ff_music);
        cartoonFrame = (FrameLayout) findViewById(R.id.ff_cartoon);
        operaFrame = (FrameLayout) findViewById(R.id.ff_opera);
        movieList = (TvRecyclerView) findViewById(R.id.rv_recycler_view);

        tvRecommendFrame = (FrameLayout) findViewById(R.id.ff_tv_recommend);
        movieRecommendFrame = (FrameLayout) findViewById(R.id.ff_movie_recommend);
        historyRecommendFrame = (FrameLayout) findViewById(R.id.ff_history_recommend);

        ImageView movieIcon = (ImageView) findViewById(R.id.iv_movie);
        ImageView tvIcon = (ImageView) findViewById(R.id.iv_tv);
        ImageView entertainmentIcon = (ImageView) findViewById(R.id.iv_variety);
        ImageView musicIcon = (ImageView) findViewById(R.id.iv_music);
        ImageView cartoonIcon = (ImageView) findViewById(R.id.iv_cartoon);
        ImageView operaIcon = (ImageView) findViewById(R.id.iv_opera);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);

        TextView updateTV = (TextView) findViewById(R.id.tv_update);
        dateTimeView = (TextView) findViewById(R.id.tv_datetime);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Logger.log("width:" + dm.widthPixels + ",height:" + dm.heightPixels);
        clockTimer = new Timer();
        // The Timer runs on its own thread, starting after 5 seconds and then every 1000 ms. Any
        // view change must therefore go through runOnUiThread. onDestroy cancels it.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                updateDateTime();
                if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // With no network at all, the icon background is set to the tm colour.
                            wifiIcon.setBackgroundResource(R.color.tm);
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
     * Maps tiles to group indices: TV 1, movie 2, variety 3, cartoon 4, music 5, opera 6. The TV
     * and movie recommendation tiles reuse 1 and 2. Index 0 is never opened from here.
     * openMovieGroupAt ignores indices out of range, so with four groups the music and opera tiles
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        if(movieGroups.size()==0){
            return;
        }
        switch (v.getId()) {
            case R.id.ff_movie:
                openMovieGroupAt(2);
                break;
            case R.id.ff_variety:
                openMovieGroupAt(3);
                break;
            case R.id.ff_tv:
                openMovieGroupAt(1);
                break;
            case R.id.ff_cartoon:
                openMovieGroupAt(4);
                break;
            case R.id.ff_music:
                openMovieGroupAt(5);
                break;
            case R.id.ff_opera:
                openMovieGroupAt(6);
                break;
            case R.id.iv_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.ff_tv_recommend:
                openMovieGroupAt(1);
                break;
            case R.id.ff_movie_recommend:
                openMovieGroupAt(2);
                break;
            case R.id.ff_history_recommend:
                openHistory();
                break;
        }

    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Content transitions must be requested before setContentView adds content, so requestFeature
     * comes first. After that, views are found, listeners bound and data loaded, in that order.
     */
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new android.transition.Explode());
        }
        setContentView(R.layout.yue_activity_main);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs= (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        bindListeners();
        loadData();
        onReady();
    }

    /**
     * Removes the handler's pending messages, cancels the clock timer and stops the services. It
     * also marks the activity inactive before asking the connector to cancel.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(ActivityHandler.CYCLE_START);
        handler.removeMessages(ActivityHandler.SCROLLING_END);
        if (null != clockTimer){
            clockTimer.cancel();
        }
        stopKeepAliveService();
        stopBackgroundService();
        active=false;
        if (connector!=null){
            connector.cancelIfInactive();
        }
    }

    /**
     * Acts only when focus is gained. Category tiles scale their inner icon, while recommendation
     * tiles scale the tile itself. The history tile uses 10 instead of 15 as the last argument.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.ff_movie:
                if (b) {
                    animateFocus(findViewById(R.id.iv_movie),1.0f,15f);
                    focusBorder.setVisible(b);
                }
                break;
            case R.id.ff_variety:
                if (b) {
                    animateFocus(findViewById(R.id.iv_variety),1.0f,15f);
                    focusBorder.setVisible(b);
                }
                break;
            case R.id.ff_tv:
                if (b) {
                    animateFocus(findViewById(R.id.iv_tv),1.0f,15f);
                    focusBorder.setVisible(b);
                }
                break;
            case R.id.ff_cartoon:
                if (b) {
                    animateFocus(findViewById(R.id.iv_cartoon),1.0f,15f);
                    focusBorder.setVisible(b);
                }
                break;
            case R.id.ff_music:
                if (b) {
                    animateFocus(findViewById(R.id.iv_music),1.0f,15f);
                    focusBorder.setVisible(b);
                }
                break;
            case R.id.ff_opera:
                if (b) {
                    animateFocus(findViewById(R.id.iv_opera),1.0f,15f);
                    focusBorder.setVisible(b);
                }
                break;
            case R.id.ff_tv_recommend:
                if (b) {
                    animateFocus(view,1.0f,15f);
                    focusBorder.setVisible(b);
                }
                break;
            case R.id.ff_movie_recommend:
                if (b) {
                    animateFocus(view,1.0f,15f);
                    focusBorder.setVisible(b);
                }
                break;
            case R.id.ff_history_recommend:
                if (b) {
                    animateFocus(view,1.0f,10f);
                    focusBorder.setVisible(b);
                }
                break;
        }
    }

    /**
     * A back press more than 2000 ms after the last recorded one shows the exit toast and consumes
     * the key. A quicker second press ends the process. For example, a press at 10000 records
     * 10000, and a press at 11500 (a gap of 1500) exits. A press at 13000 instead (a gap of 3000)
     * shows the toast again.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    ToastUtils.showFormattedToast(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                    lastBackTime = System.currentTimeMillis();
                    return true;
                }else {
                    System.exit(0);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(context);
    }

    /**
     * Refreshes userBean from UserManager on each resume. If no user is loaded yet, it starts
     * loading one, and the callback fills userBean later. Analytics resume only when a user was
     * already present.
     */
    @Override protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);// 设定横竖屏;
        }
        userBean=UserManager.getInstance().getUser();
        Logger.log(userBean);
        if (userBean == null) {
            UserManager userManager=UserManager.getInstance();
            userManager.loadUser();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserReady(UserBean user) {
                    userBean=user;
                }
            });
        }else {
            TVApplication.resumeAnalytics(context);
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

    /**
     * The dialog cannot be dismissed with back and closes only through its confirm button.
     */
    private void showMessageDialog(String msg) {
        new BurnDialog(context).setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }



    /**
     * 判断网络是否为WIFI
     */
    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Code 2000 counts as success, and the messages are dispatched in list order. Any other code
     * is only logged, and a null bean does nothing.
     */
    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> list = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : list) {
                    dispatchMessage(msgTypeBean);
                }
            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }


    /**
     * Takes the 0 to 4 level from calculateSignalLevel. Level 0 uses the ic_wifi_focused image.
     * Any value outside 0 to 4 leaves the icon unchanged.
     */
    public void setWifiLevel(int level) {

        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi_focused);
                break;
            case 1:
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi1);
                break;
            case 2:
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi2);
                break;
            case 3:
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi3);
                break;
            case 4:
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi4);
                break;
        }
    }

    /**
     * Types 0, 2 and 3 all open the same dialog, and type 1 goes to the handler. Other types and
     * null messages are ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) return;
        int type = msgTypeBean.getType();
        switch (type) {
            case 0:
                showMessageDialog(msgTypeBean.getMsg());
                break;
            case 1:
                sendScrollingMessage(msgTypeBean);
                break;
            case 2:
                showMessageDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showMessageDialog(msgTypeBean.getMsg());
                break;
        }
    }

    /**
     * Sends the text to the handler as a CYCLE_START message. The handler ignores such a message
     * if its text is null.
     */
    private void sendScrollingMessage(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        Message message = new Message();
        message.what = ActivityHandler.CYCLE_START;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }


    //处理接收的消息
    public class ActivityHandler extends Handler {

        public static final int CYCLE_START = 0x00010011;
        public static final int SCROLLING_END = 0x00010012;
        public static final int FINISH_SERVICE = 0x00010013;

        private WeakReference<YueActivity> activityRef = null;

        public ActivityHandler(YueActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * A CYCLE_START with text restarts a single pending SCROLLING_END, due 6*60*1000 = 360000
         * ms (six minutes) later. Removing the old one first means repeated messages push the
         * deadline back instead of stacking. SCROLLING_END only clears any that remain.
         * FINISH_SERVICE ends the process.
         */
        @Override
        public void handleMessage(Message msg) {
            YueActivity activity = activityRef.get();
            if (null == activity) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 11:
                    if (movies == null) {
                        return;
                    }
                    break;
                case CYCLE_START:
                    Logger.log(msg.obj);
                    if (msg.obj==null){
                        return;
                    }
                    activity.handler.removeMessages(SCROLLING_END);
                    activity.handler.sendEmptyMessageDelayed(SCROLLING_END, 6 * 60 * 1000);
                    break;
                case SCROLLING_END:
                    activity.handler.removeMessages(SCROLLING_END);
                    break;
                case FINISH_SERVICE:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 判断当前网络是否为有线网络
     */
    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * checkNotNull throws NullPointerException for a null presenter, so the field is never set to
     * null here.
     */
    @Override public void setPresenter(VodGroupPresenter presenter) {
        this.presenter= Preconditions.checkNotNull(presenter);
    }

    @Override public void showError(String error) {

    }

    /**
     * A null result hides the list. Code "4040" shows a failure toast and keeps the previous
     * movies. In both non-null branches the list is rebuilt from movies.
     */
    @Override
    public void showRecommend(RecMovie recMovie) {
        if (recMovie==null){
            movieList.setVisibility(View.GONE);
            return;
        }
        if (recMovie.getCode().equals("4040")){
            ToastUtils.showFormattedToast("加载失败",Toast.LENGTH_SHORT);
        }else {
            movies=recMovie.getMovies().getMovieList();
        }
        refreshMovieList();
    }

    /**
     * 进入套餐
     *
     * @param userData
     */
    private void enterCombo(UserDataBean userData) {
        if (userData.getComboType() == 1) {
            comboId = userData.getComboId();
            final int requestComboId = comboId;
            Logger.log("套餐"+userData);
            presenter.requestTime(new TimeListener() {
                @Override public void onTime(DataResponse response) {
                    presenter.loadVodGroup(response,requestComboId);
                }
            });

        }
    }

    /**
     * If the new group list is null, an earlier list is cleared before returning. movieGroups is
     * then empty and the tiles ignore clicks. Each group whose sort is -1 triggers its own
     * recommendation request with its first string, comboId as read when the callback fires, and
     * the arguments 0 and 10.
     */
    @Override
    public void showVodGroup(final VodGroup vodGroup) {
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if (vodGroup.getVodMovieGroupList()==null){
            return;
        }
        movieGroups=vodGroup.getVodMovieGroupList();

        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup vodGroup1 = vodGroup.getVodMovieGroupList().get(i);
            if (vodGroup1.getGroupSort()==-1) {
                Logger.log("=============="+vodGroup1.getGroupSort());
                presenter.requestTime(new TimeListener() {
                    @Override public void onTime(DataResponse response) {
                        presenter.loadRecommend(response,vodGroup1.getStrings()[0],comboId,0,10);
                    }
                });
            }

        }
    }
    @Override public void hideLoading() {
        movieList.setVisibility(View.GONE);
    }
    /**
     * 打开影片分类
     */
    private void openMovieGroup(VodMovieGroup vodMovieGroup) {
        Logger.log("geg两次");
        Intent intent = new Intent(YueActivity.this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId",comboId);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    /**
     * Does nothing for an index at or past the list size.
     */
    private void openMovieGroupAt(int index) {
        if (index < movieGroups.size()) {
            openMovieGroup(movieGroups.get(index));
        }
    }
    /**
     * 打开影片详情
     *
     * @param movie
     */
    @TargetApi(21)
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(YueActivity.this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class","home");
        intent.putExtra("appType",appType);
        if (android.os.Build.VERSION.SDK_INT > 21) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this)
                    .toBundle());
        } else {
            startActivity(intent);
        }
    }
    /**
     * Looks up the active network through TVApplication's ConnectivityManager. It returns false
     * when no network is active.
     */
    public static boolean isNetworkType(Context context, int netType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == netType;
    }


    private void onReady() {

    }
    /**
     * 把滚动监听挂到给定的RecyclerView上，并从之前的RecyclerView上移除。
     *
     * @param recyclerView 要监听滚动的RecyclerView
     */
    protected void setAttachedRecycler(RecyclerView recyclerView) {
        // Calling again with the same view changes nothing, so the listener is never added twice.
        if (attachedRecycler != recyclerView) {
            if (attachedRecycler != null) {
                attachedRecycler.removeOnScrollListener(scrollListener);
            }

            recyclerView.addOnScrollListener(scrollListener);
            attachedRecycler = recyclerView;
        }
    }
    /**
     * Applies the same value to both scale axes. It does nothing until initViews has built
     * focusBorder.
     */
    protected void animateFocus(View view, float scale, float alpha) {
        if (focusBorder != null) {
            focusBorder.scaleFocus(view, FocusManager.FocusScale.create(scale, scale, alpha));
        }
    }
    /**
     * Null until setAttachedRecycler first runs from bindListeners.
     */
    private RecyclerView attachedRecycler;
}
