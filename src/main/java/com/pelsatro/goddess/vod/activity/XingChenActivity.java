/*
 * Runs the home screen of a TV video app: it reads the user, push messages and an optional update
 * URL from the launching intent, shows category tiles and a recommendation row under one shared
 * focus border, and opens list, detail, history or Wi-Fi screens on click. Data flows through the
 * presenter: loadCombos picks combos named like "x-Chinese", handleCombo asks for server time and
 * then vod groups, showVodGroup stores the groups and requests recommendations for groups sorted
 * -1, and showRecommend hands the movies to showMovies. setPresenter must have run before
 * loadCombos is reached. A Timer refreshes the clock and network icon each second, posting view
 * changes to the UI thread.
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
import android.provider.Settings;
import android.transition.Explode;
import android.util.DisplayMetrics;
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

import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.tv.ui.UpdateProgressCallback;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.MovieCardAdapter;
import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;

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
 * The activity is its own click and focus listener, so one onClick and one onFocusChange switch on
 * view id serve every tile, and it is the VodGroupView that receives presenter results.
 */
public class XingChenActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodGroupView {
    /**
     * Recommendation movies shown in movieRecycler. The item-click handler indexes this list by
     * adapter position, so it must stay the same list the adapter was built from; showRecommend
     * replaces it wholesale.
     */
    private List<Movie> movies = new ArrayList();
    /**
     * Groups from the last showVodGroup call. onClick maps tiles to indexes in this list, and
     * while it is empty every click, including Wi-Fi and history, does nothing.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList();
    private String appType;
    /**
     * Receives push messages from postToHandler; onDestroy removes its pending 65553 and 65554
     * messages.
     */
    private Handler messageHandler = new ActivityHandler(this);
    private Context appContext;
    private UserBean userBean;
    private PushBean pushBean;
    private ImageView wifiIcon;
    private FrameLayout tvEntry = null;
    private FrameLayout movieEntry = null;
    private FrameLayout varietyEntry = null;
    private FrameLayout cartoonEntry = null;
    private FrameLayout musicEntry = null;
    private FrameLayout operaEntry = null;
    private FrameLayout tvRecommendEntry = null;
    private FrameLayout movieRecommendEntry = null;
    private FrameLayout historyRecommendEntry = null;
    private RecyclerView scrollRecycler;
    private TvRecyclerView movieRecycler;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private TextView datetimeView;
    /**
     * Update download URL from the "installApp" extra; when present and the network is up at
     * startup, initData starts an UpdateCheckThread with it.
     */
    private String installAppUrl = null;
    /**
     * Started in initViews and cancelled in onDestroy; its task runs on the Timer's own thread,
     * which is why every view change inside it goes through runOnUiThread.
     */
    private Timer clockTimer = null;
    /**
     * Returned by isActive and cleared in onDestroy before the presenter is asked to cancel.
     */
    private boolean active = true;
    /**
     * Set by handleCombo to the id of the last type-1 combo handled; read later by showVodGroup's
     * recommendation request and passed to MovieListActivityHs. Stays 0 if no combo matched.
     */
    private int comboId = 0;
    private FocusManager focusBorder;
    /**
     * Layout type passed to MovieCardAdapter; showMovies sets it to 4 before building the adapter.
     */
    private int pageType = 1;
    /**
     * The presenter that loadCombos, handleCombo and showVodGroup call, stored by setPresenter.
     */
    private VodGroupPresenter presenter;
    /**
     * The presenter created in initData; onDestroy calls cancelIfInactive on it.
     */
    private VodGroupPresenterImpl dataPresenter;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast, since the current time minus 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;
    //初始化布局
    private void initViews() {
        // The border is built once and attached to main_lay, so initViews must run after
        // setContentView. API 21 and above get a wider border (4 against 2) and a wider black
        // background (12) instead of the tm color with width 8.
        if (this.focusBorder == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.ColorFocusBorderBuilder builder =
                        new FocusManager.Builder().colorBorderBuilder();
                builder.setColor(ContextCompat.getColor(this.appContext, R.color.orange));
                builder.setWidth(1, 4.0F);
                builder.setBackgroundColor(ContextCompat.getColor(this.appContext, R.color.black));
                builder.setBackgroundWidth(1, 12.0F);
                this.focusBorder = builder.attach(this, (ViewGroup) this.findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder builder =
                        new FocusManager.Builder().colorBorderBuilder();
                builder.setColor(ContextCompat.getColor(this.appContext, R.color.orange));
                builder.setWidth(1, 2.0F);
                builder.setBackgroundColor(ContextCompat.getColor(this.appContext, R.color.tm));
                builder.setBackgroundWidth(1, 8.0F);
                this.focusBorder = builder.attach(this, (ViewGroup) this.findViewById(R.id.main_lay));

            }
        }
        // All views are looked up here; setupFocusListeners dereferences them, so initViews must
        // run before it.
        this.movieEntry = this.findViewById(R.id.ff_movie);
        this.tvEntry = this.findViewById(R.id.ff_tv);
        this.varietyEntry = this.findViewById(R.id.ff_variety);
        this.musicEntry = this.findViewById(R.id.ff_music);
        this.cartoonEntry = this.findViewById(R.id.ff_cartoon);
        this.operaEntry = this.findViewById(R.id.ff_opera);
        movieRecycler = this.findViewById(R.id.rv_recycler_view);

        this.tvRecommendEntry = this.findViewById(R.id.ff_tv_recommend);
        this.movieRecommendEntry = this.findViewById(R.id.ff_movie_recommend);
        this.historyRecommendEntry = this.findViewById(R.id.ff_history_recommend);

        final ImageView movieIcon = this.findViewById(R.id.iv_movie);
        final ImageView tvIcon = this.findViewById(R.id.iv_tv);
        final ImageView varietyIcon = this.findViewById(R.id.iv_variety);
        final ImageView musicIcon = this.findViewById(R.id.iv_music);
        final ImageView cartoonIcon = this.findViewById(R.id.iv_cartoon);
        final ImageView operaIcon = this.findViewById(R.id.iv_opera);
        this.wifiIcon = this.findViewById(R.id.iv_wifi);
        TextView updateView = this.findViewById(R.id.tv_update);
        //------------------time-----------------
        datetimeView = (TextView) this.findViewById(R.id.tv_datetime);
        //进度条
        progressLayout = (RelativeLayout) this.findViewById(R.id.rl_progressbar);
        progressBar = this.findViewById(R.id.roundCornerProgressBar);
        progressText = this.findViewById(R.id.tv_text);

        // Logs the screen size in pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Logger.log("width:" + dm.widthPixels + "," + "height:" + dm.heightPixels);
        // First tick after 5000 ms, then every 1000 ms. Each tick sets the date text and either
        // refreshes the network icon or, with no network, clears it to the tm color.
        this.clockTimer = new Timer();
        this.clockTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                XingChenActivity.this.updateDateTime();
                if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
                    XingChenActivity.this.updateNetworkIcon();
                } else {
                    XingChenActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            XingChenActivity.this.wifiIcon.setBackgroundResource(R.color.tm);
                        }
                    });
                }
            }
        }, 5000L, 1000L);
    }

    /**
     * Makes every tile focusable also in touch mode so the focus border can follow both remote and
     * touch input, and routes their clicks and focus changes to this activity. After 2000 ms focus
     * moves to the movie tile so the border has a starting place.
     */
    private void setupFocusListeners() {
        this.tvEntry.setOnFocusChangeListener(this);
        tvEntry.setOnClickListener(this);
        tvEntry.setFocusableInTouchMode(true);
        movieEntry.setFocusable(true);
        varietyEntry.setFocusable(true);
        musicEntry.setFocusable(true);
        cartoonEntry.setFocusable(true);
        operaEntry.setFocusable(true);
        movieEntry.setFocusableInTouchMode(true);
        varietyEntry.setFocusableInTouchMode(true);
        musicEntry.setFocusableInTouchMode(true);
        cartoonEntry.setFocusableInTouchMode(true);
        operaEntry.setFocusableInTouchMode(true);

        this.movieEntry.setOnClickListener(this);
        this.varietyEntry.setOnClickListener(this);
        this.musicEntry.setOnClickListener(this);
        this.cartoonEntry.setOnClickListener(this);
        this.operaEntry.setOnClickListener(this);
        this.wifiIcon.setOnClickListener(this);

        this.movieEntry.setOnFocusChangeListener(this);
        this.varietyEntry.setOnFocusChangeListener(this);
        this.musicEntry.setOnFocusChangeListener(this);
        this.cartoonEntry.setOnFocusChangeListener(this);
        this.operaEntry.setOnFocusChangeListener(this);
        this.tvRecommendEntry.setFocusable(true);
        this.movieRecommendEntry.setFocusable(true);
        this.historyRecommendEntry.setFocusable(true);
        this.tvRecommendEntry.setFocusableInTouchMode(true);
        this.movieRecommendEntry.setFocusableInTouchMode(true);
        this.historyRecommendEntry.setFocusableInTouchMode(true);
        this.movieRecommendEntry.setOnClickListener(this);
        this.historyRecommendEntry.setOnClickListener(this);
        this.tvRecommendEntry.setOnClickListener(this);

        this.tvRecommendEntry.setOnFocusChangeListener(this);
        this.movieRecommendEntry.setOnFocusChangeListener(this);
        this.historyRecommendEntry.setOnFocusChangeListener(this);
        this.movieEntry.postDelayed(new Runnable() {
            public void run() {
                XingChenActivity.this.movieEntry.requestFocus();
                XingChenActivity.this.movieEntry.setFocusable(true);
            }
        }, 2000L);

        // Attaches the shared scrollListener to the recommendation row.
        bindScrollListener(this.movieRecycler);
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position comes from the adapter built from movies in showMovies, so it is in
                // range as long as movies has not been replaced since.
                final Movie curMovie = movies.get(position);
                openMovieDetail(curMovie);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, final View itemView, final int position) {
                // Enlarges the selected card by 1.1 with no offset.
                applyFocusScale(itemView, 1.1f,0.0f);
                // A fresh key listener is installed on the item view each time it is selected.
                // Pressing left on the first card (position 0) sends focus to the TV recommend
                // tile; returning false leaves the key event unconsumed so normal handling still
                // runs.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View itemView, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (position == 0) {
                                    tvRecommendEntry.requestFocus();
                                }
                            }
                        }
                        return false;
                    }
                });
            }


        });
        // The border is shown when the row gains focus; losing focus does not hide it here, the
        // next focused tile shows it again.
        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (movieRecycler.hasFocus() && b) {
                    focusBorder.setVisible(b);
                }
            }
        });
    }


    //展示节目内容
    private void showMovies() {
        // Wrapped in runOnUiThread so presenter callbacks on any thread can call it; on the UI
        // thread the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                pageType = 4;
                // An empty list hides the row, but an adapter is still installed so a later call
                // can show it again.
                if (movies.size() == 0) {
                    movieRecycler.setVisibility(View.GONE);
                } else {
                    movieRecycler.setVisibility(View.VISIBLE);
                }
                movieRecycler.setSpacingWithMargins(0, 15);
                // Each call builds a new adapter that replaces the previous one, so the row always
                // mirrors the current movies list.
                BaseRecyclerAdapter adapter = new MovieCardAdapter(TVApplication.getInstance(), pageType);
                adapter.setItems(movies);
                movieRecycler.setAdapter(adapter);
                // Keeps the selected card centered as the remote moves through the row.
                movieRecycler.setSelectedItemAtCentered(true);
            }
        });
    }

    /**
     * Opens the history screen, passing the appType extra on.
     */
    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", this.appType);
        startActivity(intent);
    }

    /**
     * Ethernet is checked first, so a box with both links shows the wired icon. For Wi-Fi the RSSI
     * is bucketed into 5 levels (0 to 4) by calculateSignalLevel. With neither link active the
     * icon is left as it was.
     */
    private void updateNetworkIcon() {
        if (isEthernetConnected(this)) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    XingChenActivity.this.wifiIcon.setBackgroundResource(R.mipmap.ic_loca);
                }
            });
        } else if (isWifiConnected(this)) {
            final WifiManager wifiManager =
                    (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final int wifi = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            this.runOnUiThread(new Runnable() {
                public void run() {
                    setWifiLevel(wifi);
                }
            });
        }
    }

    /**
     * Maps levels 0 to 4 to icons; any other value leaves the icon unchanged. Called on the UI
     * thread by updateNetworkIcon.
     */
    public void setWifiLevel(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                this.wifiIcon.setBackgroundResource(R.mipmap.ic_wifi_focused);
                break;
            case 1:
                this.wifiIcon.setBackgroundResource(R.mipmap.ic_wifi1);
                break;
            case 2:
                this.wifiIcon.setBackgroundResource(R.mipmap.ic_wifi2);
                break;
            case 3:
                this.wifiIcon.setBackgroundResource(R.mipmap.ic_wifi3);
                break;
            case 4:
                this.wifiIcon.setBackgroundResource(R.mipmap.ic_wifi4);
                break;
        }
    }

    /**
     * Formats the time on the caller's thread and only sets the text on the UI thread.
     */
    private void updateDateTime() {
        final String dateTime = DateUtils.getCurrentTime();
        this.runOnUiThread(new Runnable() {
            public void run() {
                XingChenActivity.this.datetimeView.setText(dateTime);
            }
        });
    }

    /**
     * The presenter is created whatever the network state, but combo loading, push handling and
     * the update check only run if the network is available at this moment; nothing here retries
     * them later.
     */
    private void initData() {

        dataPresenter =new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()),this);

        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            loadCombos();

            // A null pushBean is ignored by handlePush.
            handlePush(this.pushBean);

            // The download runs on its own thread and reports through ApkDownloadCallback.
            if (this.installAppUrl != null) {
                new UpdateCheckThread(this.installAppUrl).start();
            }
        }
    }

    /**
     * Example: a combo named "Plan-Chinese" splits into ["Plan", "Chinese"] and is handled;
     * "Chinese-Plan" is not. The -1 limit keeps trailing empty strings, so "Plan-" gives ["Plan",
     * ""] and strings[1] exists whenever the name contains "-". Every matching combo is passed to
     * handleCombo.
     */
    private void loadCombos() {
        // Runs from onCreate, before onResume, so userBean is still the one from the intent.
        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
        } else {
            for (UserDataBean userDataBean : this.userBean.getUserData()) {
                if (userDataBean.getComboName().contains("-")) {
                    String[] strings = userDataBean.getComboName().split("-", -1);

                    if ("Chinese".equals(strings[1])) {
                        Logger.log("进入套餐" + userDataBean.getComboName());
                        handleCombo(userDataBean);
                    }
                }
            }
        }
    }
    private void handleMovieGroup(VodMovieGroup group) {
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing until showVodGroup has stored groups. Tiles map to group indexes: movie 1, TV
     * 2, variety 3, opera 4, music 5, cartoon 6; the movie and TV recommend tiles reuse 1 and 2,
     * and history opens the history screen.
     */
    @Override
    public void onClick(View v) {
        if (movieGroups.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.ff_movie:
                openMovieGroup(1);
                break;
            case R.id.ff_tv:
                openMovieGroup(2);
                break;
            case R.id.ff_variety:
                openMovieGroup(3);
                break;
            case R.id.ff_music:
                openMovieGroup(5);
                break;
            case R.id.ff_cartoon:
                openMovieGroup(6);
                break;
            case R.id.ff_opera:
                openMovieGroup(4);
                break;
            case R.id.iv_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;

            case R.id.ff_movie_recommend:
                openMovieGroup(1);
                break;
            case R.id.ff_tv_recommend:
                openMovieGroup(2);
                break;
            case R.id.ff_history_recommend:
                openHistory();
                break;
        }

    }

    /**
     * Indexes past the end are ignored; for example, with 4 groups the opera tile's index 4 fails
     * the check and nothing opens.
     */
    private void openMovieGroup(int index) {
        if (index < movieGroups.size()) {
            openMovieList(movieGroups.get(index));
        }
    }

    /**
     * The window feature must be requested before setContentView, which the platform requires. The
     * setup order matters: views, then listeners, then data.
     */
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            this.getWindow().setExitTransition(new Explode());
        }
        this.setContentView(R.layout.xingchen_activity_main);
        this.appContext = this;
        Intent intent = this.getIntent();

        // Extras from the launcher; any may be null, and the code after handles null userBean,
        // pushBean and installAppUrl.
        this.userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        this.installAppUrl = intent.getStringExtra("installApp");
        this.appType = intent.getStringExtra("appType");
        //展示主界面功能模块
        this.initViews();
        this.setupFocusListeners();
        this.initData();

        initOptionalData();
    }

    private void initOptionalData() {
    }

    /**
     * Removes pending handler messages and cancels the timer so no later tick touches the views,
     * stops the inherited services, and clears active before cancelIfInactive runs, so any
     * isActive query it makes sees false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.messageHandler.removeMessages(65553);
        this.messageHandler.removeMessages(65554);
        if (this.clockTimer != null) {
            this.clockTimer.cancel();
        }
        this.stopKeepAliveService();
        this.stopBackgroundService();
        this.active = false;
        if (dataPresenter != null) {
            dataPresenter.cancelIfInactive();
        }
    }

    /**
     * Only gained focus is handled. Category tiles scale their inner icon, while the recommend
     * tiles scale themselves; all use scale 1.0, with offset 10 for history and 15 for the rest.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.ff_movie:
                if (hasFocus) {
                    this.applyFocusScale(this.findViewById(R.id.iv_movie), 1.0F, 15.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_tv:
                if (hasFocus) {
                    this.applyFocusScale(this.findViewById(R.id.iv_tv), 1.0F, 15.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_variety:
                if (hasFocus) {
                    this.applyFocusScale(this.findViewById(R.id.iv_variety), 1.0F, 15.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_music:
                if (hasFocus) {
                    this.applyFocusScale(this.findViewById(R.id.iv_music), 1.0F, 15.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_cartoon:
                if (hasFocus) {
                    this.applyFocusScale(this.findViewById(R.id.iv_cartoon), 1.0F, 15.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_opera:
                if (hasFocus) {
                    this.applyFocusScale(this.findViewById(R.id.iv_opera), 1.0F, 15.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_movie_recommend:
                if (hasFocus) {
                    this.applyFocusScale(v, 1.0F, 15.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_history_recommend:
                if (hasFocus) {
                    this.applyFocusScale(v, 1.0F, 10.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_tv_recommend:
                if (hasFocus) {
                    this.applyFocusScale(v, 1.0F, 15.0F);
                    this.focusBorder.setVisible(hasFocus);
                }
                break;
        }
    }

    //防止按返回键直接退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with lastBackPressTime 0, a press at 10000 shows the toast, stores 10000 and is
        // consumed; a press at 11500 is within 2000 ms and ends the process with System.exit(0); a
        // press at 13000 would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                String tipMsg = this.getResources().getString(R.string.exit_apps);
                ToastUtils.showFormattedToast(tipMsg,1);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalytics in onResume.
        TVApplication.pauseAnalytics(appContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Reloads the user from UserManager on every resume. When none is held yet, loadUser is
        // started and the callback stores the user when it arrives; analytics resume only when a
        // user is already present. A user obtained here does not trigger loadCombos.
        this.userBean = UserManager.getInstance().getUser();
        Logger.log(userBean);
        if (this.userBean == null) {
            final UserManager userManager = UserManager.getInstance();
            userManager.loadUser();
            userManager.setCallback(new UserManager.UserCallback() {
                public void onUserReady(UserBean newUser) {
                    XingChenActivity.this.userBean = newUser;
                }
            });
        } else {
            TVApplication.resumeAnalytics(appContext);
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
     * Shows a dialog with a confirm button that cannot be dismissed with back.
     */
    private void showMessageDialog(String msg) {
        BurnDialog messageDialog = new BurnDialog(this.appContext);
        messageDialog.setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Moves the single scrollListener to the given recycler, detaching it from the previous one so
     * it is never attached to two recyclers; passing the current one does nothing.
     */
    protected void bindScrollListener(RecyclerView recyclerView) {
        RecyclerView last = this.scrollRecycler;
        if (last != recyclerView) {
            if (last != null) {
                last.removeOnScrollListener(this.scrollListener);
            }
            recyclerView.addOnScrollListener(this.scrollListener);
            this.scrollRecycler = recyclerView;
        }
    }

    /**
     * Does nothing until initViews has built focusBorder; the same scale is used for x and y.
     */
    protected void applyFocusScale(View view, float scale, float offset) {
        if (this.focusBorder != null) {
            FocusManager.FocusScale scaleWrapper =
                    FocusManager.FocusScale.create(scale, scale, offset);
            this.focusBorder.setScale(view, scaleWrapper);
        }
    }

    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            };

    /**
     * Runs the update download off the UI thread; progress and install are reported through a new
     * ApkDownloadCallback.
     */
    private class UpdateCheckThread extends Thread {
        private String url;

        public UpdateCheckThread(String url) {
            this.url = url;
        }

        public void run() {
            UpdateProgressCallback updateProgressCallback =
                    new UpdateProgressCallback(XingChenActivity.this.appContext, new ApkDownloadCallback());
            updateProgressCallback.startDownload(this.url);
        }
    }

    /**
     * Receives download events; errors are only logged, and progress and install touch views
     * through runOnUiThread.
     */
    private class ApkDownloadCallback implements UpdateDownloadView {
        private ApkDownloadCallback() {
        }

        public void onError(String msg) {
            Logger.log(msg);
        }

        public void onFailure(String content) {
            Logger.log(content);
        }

        /**
         * Example: total 2000000 and progress 500000 give 500000 * 100 / 2000000 = 25, shown as
         * "25%". Multiplying before dividing in long arithmetic keeps small progress from
         * truncating to 0.
         */
        public void showProgress(final long total, final long progress) {
            Logger.log(total);
            XingChenActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    XingChenActivity.this.progressLayout.setVisibility(View.VISIBLE);
                    XingChenActivity.this.progressBar.setMax(total);
                    XingChenActivity.this.progressBar.setProgress(progress);
                    XingChenActivity.this.progressText.setText(XingChenActivity.this.getResources().getString(R.string.new_version) + progress * 100 / total + "%");
                }
            });
        }

        public void onException(Exception exception) {
            Logger.log(exception.toString());
        }

        /**
         * Starts another download thread with the given message as its URL.
         */
        public void showUpdateInfo(String message) {
            new UpdateCheckThread(message).start();
        }

        @Override
        public void toInstallApp() {
            XingChenActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    XingChenActivity.this.progressLayout.setVisibility(View.GONE);
                    File file =
                            new File(XingChenActivity.this.appContext.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri =
                                FileProvider.getUriForFile(XingChenActivity.this.appContext, XingChenActivity.this.appContext.getPackageName() + ".fileProvider", file);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    XingChenActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Only code 2000 dispatches the messages, each in list order; other codes are logged and a
     * null bean is ignored.
     */
    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> msgTypeBeans = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msgTypeBeans) {

                    dispatchMessage(msgTypeBean);
                }
            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        } else {
            return;
        }

    }

    /**
     * Types 0, 2 and 3 show the text in a dialog, type 1 goes to the handler, and any other type
     * or a null message is dropped.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();
        switch (type) {
            case 0:
                showMessageDialog(msgTypeBean.getMsg());
                break;
            case 1:
                postToHandler(msgTypeBean);
                break;
            case 2:
                showMessageDialog(msgTypeBean.getMsg());
                break;
            case 3:
                showMessageDialog(msgTypeBean.getMsg());
                break;
            default:
                break;
        }

    }

    /**
     * Posts the message text as obj of a 65553 message to messageHandler.
     */
    private void postToHandler(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        messageHandler.sendMessage(message);
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI.
     */
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, 1);
    }

    /**
     * Type 9 is ConnectivityManager.TYPE_ETHERNET.
     */
    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, 9);
    }

    /**
     * Compares the active network's type with the one given; no active network gives false. The
     * ConnectivityManager comes from the TVApplication instance.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == type;
    }

    @Override
    public void setPresenter(VodGroupPresenter presenter) {
        // Guava's checkNotNull throws NullPointerException for null, so presenter is never stored
        // as null here.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Clears the old groups, then keeps the response's list itself. A null list leaves movieGroups
     * empty, so tile clicks stop working until a later call. Each group sorted -1 triggers a time
     * request followed by loadRecommend with its first string, the comboId current when the time
     * arrives, 0 and 10.
     */
    @Override
    public void showVodGroup(VodGroup movieGroup) {

        if (movieGroups.size()>=1){
            movieGroups.clear();
        }

        if (movieGroup.getVodMovieGroupList() == null){
            return;
        }else {
            movieGroups = movieGroup.getVodMovieGroupList();
        }
        for (int i = 0; i < movieGroup.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup movieGroup1 = movieGroup.getVodMovieGroupList().get(i);

            if (movieGroup1.getGroupSort()== -1){
                Logger.log("=============="+movieGroup1.getGroupSort());

                presenter.requestTime(new TimeListener() {
                    @Override
                    public void onTime(DataResponse dataResponse) {
                        // comboId is read when this callback fires, not when it was registered.
                        presenter.loadRecommend(dataResponse,movieGroup1.getStrings()[0], comboId,0,10);
                    }
                });

            }

            handleMovieGroup(movieGroup1);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void hideLoading() {
        // Hides the recommendation row.
        this.movieRecycler.setVisibility(View.GONE);
    }

    /**
     * Opens the list screen with the group, current comboId and appType as extras.
     */
    private void openMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId",comboId );
        intent.putExtra("appType", this.appType);
        startActivity(intent);
    }
    @Override
    public void showRecommend(RecMovie recMovie) {
        // null hides the row and keeps movies as they are. Code "4040" shows a failure toast and
        // redraws the existing movies; any other code replaces movies with the response's list
        // before redrawing.
        if (recMovie==null){
            movieRecycler.setVisibility(View.GONE);
            return;
        }
        if (recMovie.getCode().equals("4040")) {
            ToastUtils.showFormattedToast("加载失败",0);
        } else {
            movies = recMovie.getMovies().getMovieList();

        }
        showMovies();
    }
    private void handleCombo(UserDataBean userDataBean) {
        // Only combo type 1 loads content. The id is copied into a final local so each time
        // callback loads its own combo, even if a later combo has changed comboId by then.
        if (userDataBean.getComboType()==1){
            final int currentComboId = userDataBean.getComboId();
             comboId=currentComboId;
            Logger.log("套餐"+userDataBean);
            presenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse dataResponse) {
                    presenter.loadVodGroup(dataResponse, currentComboId);
                }
            });
        }

    }
    //跳转详情页
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovieDetail(Movie movie) {
        // Passes the movie, class "home" and appType. The scene transition is used only above API
        // 21, so API 21 itself gets a plain start.
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class","home");
        intent.putExtra("appType", this.appType);
        if (Build.VERSION.SDK_INT > 21) {
            ActivityOptions options =
                    ActivityOptions.makeSceneTransitionAnimation(this);
            this.startActivity(intent, options.toBundle());
        } else {
            this.startActivity(intent);
        }
    }



    /**
     * Holds the activity through a WeakReference and returns early once it has been collected.
     */
    public class ActivityHandler extends Handler {
        private WeakReference<XingChenActivity> activityRef = null;

        public ActivityHandler(final XingChenActivity context) {
            this.activityRef = new WeakReference(context);
        }

        public void handleMessage(Message msg) {
            final XingChenActivity activity = this.activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }

            // 65553 with a non-null text removes any pending 65554 and schedules a new one 360000
            // ms (6 minutes) later, so at most one is pending and each new push pushes that
            // deadline back. 65554 clears any others, 65555 ends the process, and 11 returns when
            // movies is null.
            switch (msg.what) {
                case 65553:
                    Logger.log(msg.obj);

                    if (msg.obj == null) {
                        return;
                    }
                    activity.messageHandler.removeMessages(65554);
                    activity.messageHandler.sendEmptyMessageDelayed(65554, 360000);
                    break;
                case 65554:
                    activity.messageHandler.removeMessages(65554);
                    break;
                case 65555:
                    System.exit(0);
                    break;
                case 11:
                    if (movies == null) {
                        return;
                    }
            }
            // Reached for every message except the early returns above.
            super.handleMessage(msg);
        }
    }
}
