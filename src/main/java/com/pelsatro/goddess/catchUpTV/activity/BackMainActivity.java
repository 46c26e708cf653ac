/*
 * Catch-up home screen listing channel categories as cards. A worker thread parses the configured
 * host API into channels and then fills a TvRecyclerView on the UI thread. Clicking a card opens
 * BackDateActivity with that category. Under one specific package name it also shows the user's
 * time, can download an update from the "installApp" extra with a progress bar and open the
 * installer, and requires a double back press to exit. A timer refreshes the clock each second.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.parse.back.BackHomeParser;
import app.tv.ui.UpdateProgressCallback;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.ChannelCardAdapter;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.entity.ChannelCategory;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.ifunstv.R;
import com.forcetech.android.ForceTV;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BackMainActivity extends BaseActivity{
    private Context context;
    private TextView titleText;
    private TvRecyclerView channelList;
    /**
     * Replaced by the parser result on the loader thread; card positions index into it because the
     * adapter is given this same list.
     */
    private List<ChannelCategory> channels = new ArrayList<>();
    private TextView timeText;
    private TextView dayText;
    private Timer timer = null;
    private FocusManager focusManager;
    /**
     * Update URL from the launching intent, read before startBackgroundTasks uses it.
     */
    private String installApp;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long lastBackTime = 0;
    private void updateTime() {
        final String time = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(time);
            }
        });
    }

    private void bindListeners() {
        channelList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                ChannelCategory channel = channels.get(position);
                openBackDate(channel);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // A scale of 1f with delta 0f draws the focus border without enlarging the card.
                animateFocus(itemView, 1f, 0f);
            }
        });

    }

    /**
     * The channel loader always starts; the update download starts only for the matching package
     * with a non-null installApp.
     */
    private void startBackgroundTasks() {
        new ChannelLoadThread().start();
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            if(installApp != null){
                new UpdateThread(installApp).start();
            }
        }
    }

    private void initViews() {
        // Built once. API 21 and above gets a 2dp white border and 18dp shadow; older versions get
        // a 4dp border, a 16dp shadow and a different shadow color.
        if(focusManager == null){
            if(Build.VERSION.SDK_INT >= 21){
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().colorBorder();
                builder.setBorderColor(ContextCompat.getColor(context, R.color.white));
                builder.setBorderWidth(TypedValue.COMPLEX_UNIT_DIP,2);
                builder.setShadowColor(ContextCompat.getColor(context, R.color.username));
                builder.setShadowWidth(TypedValue.COMPLEX_UNIT_DIP,18);
                focusManager = builder.build(this);
            }else {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().colorBorder();
                builder.setBorderColor(ContextCompat.getColor(context, R.color.white));
                builder.setBorderWidth(TypedValue.COMPLEX_UNIT_DIP,4);
                builder.setShadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.setShadowWidth(TypedValue.COMPLEX_UNIT_DIP,16);
                focusManager = builder.build(this);
            }
        }
        progressLayout = (RelativeLayout)findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar)findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView)findViewById(R.id.tv_text);
        channelList = (TvRecyclerView) findViewById(R.id.grid_view);
        timeText = (TextView) findViewById(R.id.tv_datatime);
        channelList.setSelectedItemAtCentered(true);
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        }, 500, 1000);
        dayText = (TextView) findViewById(R.id.back_tv_day);
        titleText = (TextView) findViewById(R.id.tv_back_title);
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            titleText.setText(getString(R.string.magie_backlook));
            // Posted so it runs after the view is attached. It reads the first user-data entry, so
            // that list must hold at least one element; an empty time clears the label.
            dayText.post(new Runnable() {
                @Override
                public void run() {
                    UserBean mUser = UserManager.getInstance().getUser();
                    if(mUser != null){
                        String time = mUser.getUserData().get(0).getUserTime();
                        Logger.log("time=" + time);
                        if (TextUtils.isEmpty(time)) {
                            dayText.setText("");
                        } else {
                            dayText.setText(time);
                        }
                    }
                }
            });

        }
        ImageView ivMainBg = (ImageView) findViewById(R.id.iv_main_bg);
        loadBackground(null, ivMainBg);
    }

    private void initChannelList() {
        channelList.setSpacingWithMargins(10, 0);
        BaseRecyclerAdapter<ChannelCategory> adapter = new ChannelCardAdapter(TVApplication.getInstance());
        adapter.setItems(channels);
        channelList.setAdapter(adapter);
        // Selecting the first card after 1000 ms gives the newly set adapter time to lay out its
        // items.
        channelList.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelList.setSelection(0);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_main);
        // Assigned before initViews, because the focus-border builder resolves colors through this
        // context.
        context = this;
        initViews();
        Intent intent = getIntent();
        if(intent != null){
            installApp = intent.getStringExtra("installApp");
        }
        bindListeners();
        startBackgroundTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-back exit. With lastBackTime 0, a press at 10000 ms gives a gap above 2000, so
        // the toast shows and the press is consumed. A press at 11500 (gap 1500) stops ForceTV and
        // ends the process. A press at 13000 would only toast again.
        if ("com.pelsatro.magie".equals(getPackageName())) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                    ToastUtils.showFormattedToast(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                    lastBackTime = System.currentTimeMillis();
                    return true;
                }else{
                    Logger.log("停止播放器");
                    ForceTV.stop();
                    System.exit(0);
                }
            }
        }
        // Other keys, and every key under other package names, get default handling, so Back
        // simply finishes the activity.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    private void openBackDate(ChannelCategory channel) {
        Intent intent = new Intent(this, BackDateActivity.class);
        // BackDateActivity.onCreate reads the category under this same key.
        intent.putExtra("backhome", channel);
        startActivity(intent);
    }

    /**
     * Parses on a worker thread and posts initChannelList to the UI thread, since it touches
     * views. A null result leaves the list empty; an exception shows a load-failure toast.
     */
    public class ChannelLoadThread extends Thread {
        @Override
        public void run() {
            BackHomeParser parser = new BackHomeParser();
            String apiUrl = AppConfig.getConfig().getHostApi();
            try {
                channels = parser.parseBackHome(apiUrl);
                if (channels != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initChannelList();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastWithDuration(getResources().getString(R.string.data_load_failed), Toast.LENGTH_LONG);
            }
        }
    }
    /**
     * If focusManager is null the call does nothing.
     */
    protected void animateFocus(View view, float scale, float delta) {
        if (focusManager != null) {
            focusManager.applyFocus(view, FocusManager.FocusScale.of(scale, scale, delta));
        }
    }
    /**
     * Each instance runs one download through UpdateProgressCallback, with DownloadCallback
     * receiving its progress and results.
     */
    private class UpdateThread extends Thread{
        private String url;
        public UpdateThread(String url){
            this.url  = url;
        }
        @Override
        public void run() {
            UpdateProgressCallback callback = new UpdateProgressCallback(context,new DownloadCallback());
            callback.startDownload(url);
        }
    }

    /**
     * View changes are wrapped in runOnUiThread, so they work whichever thread the download calls
     * back on.
     */
    private class DownloadCallback implements UpdateDownloadView{
        @Override
        public void onError(String errorInfo) {
            Logger.log(errorInfo);
        }

        @Override
        public void onException(Exception e) {
            Logger.log(e.toString());
            ToastUtils.showFormattedToast(e.getMessage(), Toast.LENGTH_SHORT);
        }

        @Override
        public void onFailure(String url) {
            Logger.log(url);
        }

        @Override
        public void showProgress(final long total, final long soFarBytes) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(soFarBytes);
                    // Integer percentage: total 2000 and soFarBytes 500 give 50000/2000 = 25,
                    // shown as "25%". A total of 0 makes this division throw.
                    progressText.setText(getResources().getString(R.string.new_version)+soFarBytes*100/total+"%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String jsonData) {
            // Starts another download thread, using the received string as its URL.
            new UpdateThread(jsonData).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The downloaded package is expected at Apk.apk in the app's files directory.
                    String path  = context.getFilesDir().getAbsolutePath();
                    File file = new File(path,"Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.log("contentUri:"+contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }else{
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }

}
