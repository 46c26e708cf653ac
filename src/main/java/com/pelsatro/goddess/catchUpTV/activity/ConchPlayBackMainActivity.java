/*
 * Entry screen for catch-up TV: it lists the replay-capable channels of the first channel group in
 * a focus-bordered grid and opens the date screen for the clicked channel. onCreate builds the
 * views and the clock, attaches the item listener, then loads groups through the VodLivePresenter
 * view model. The result passes through addReplayChannels into channels and is drawn on the UI
 * thread by showChannels. The package name and the appType resource turn on extra behaviour: a
 * user time label, double-back exit and a process exit on destroy.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import app.oblera.presenter.VodLivePresenter;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.ChannelItemAdapter;
import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.ifunstv.R;
import com.forcetech.android.ForceTV;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import reactive.ResultSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * 回看入口页面
 */
public class ConchPlayBackMainActivity extends BaseActivity {
    private VodLivePresenter viewModel;
    private Context context;
    private FocusManager focusBorder;
    private TvRecyclerView channelGrid;
    private TextView dateTimeText;
    private TextView timeZoneText;
    private TextView dayText;
    private TextView titleText;
    private Timer clockTimer = null;
    /**
     * Shared by the adapter and the click handler, so a grid position indexes straight into it;
     * entries are only ever appended.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always fall outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;


    private void loadChannelGroups() {
        viewModel.getChannelGroups(false)
                .subscribe(new ResultSubscriber<List<ChannelGroup>>() {
                    @Override
                    public void onNext(List<ChannelGroup> channelGroups) {
                        Logger.debug("成功"+channelGroups.size());
                        // Only the first group's channels are used; an empty group list leaves the
                        // grid without an adapter.
                        if (channelGroups.size() > 0) {
                            addReplayChannels(channelGroups.get(0).getList());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Logger.debug("完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("错误"+e);
                    }
                });
    }

    /**
     * Runs on the clock timer's thread; it reads the time and zone there and writes the TextViews
     * only through runOnUiThread.
     */
    private void updateClock() {
        final String timeStr = DateUtils.getCurrentTime();
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        String zoneTime = timeZone.getDisplayName(false, TimeZone.SHORT);
        final String id = timeZone.getID();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeZoneText.setText(id + " " + zoneTime);
                dateTimeText.setText(timeStr);
            }
        });
    }

    private void initListeners(){
        channelGrid.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moves the focus border to the selected item at scale 1, so the item is outlined
                // but not enlarged, with a corner radius of 0.
                applyFocus(itemView, 1f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // channels stays empty until the load finishes, so a click before then is ignored.
                if (channels.isEmpty()){
                    return;
                }
                Channel channel = channels.get(position);
                if (channel == null){
                    return;
                }
                openDateActivity(channel);
            }
        });
    }

    private void initData(){

        // The view model is scoped to the activity that CommonUtils finds from context, so context
        // must be set before initData runs.
        viewModel = ViewModelProviders.of(CommonUtils.findAppCompatActivity(context)).get(VodLivePresenter.class);
        AppStorage.getDataApp();
        loadChannelGroups();
    }

    private void initViews(){
        // The border is built only once. API 21 and up gets a 2 dp white border with an 18 dp
        // shadow in the username colour; older versions get a 4 dp border with a 16 dp shadow in
        // the tm colour.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0F);
                builder.shadowColor(ContextCompat.getColor(context, R.color.username));
                builder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                focusBorder = builder.build(this);
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 4.0F);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                focusBorder = builder.build(this);
            }
        }

        RelativeLayout rl_progressbar = (RelativeLayout) this.findViewById(R.id.rl_progressbar);
        RoundCornerProgressBar roundProgressBar = (RoundCornerProgressBar) this.findViewById(R.id.roundCornerProgressBar);
        TextView mTvText = (TextView) this.findViewById(R.id.tv_text);

        channelGrid = (TvRecyclerView) findViewById(R.id.grid_view);
        dateTimeText = (TextView) findViewById(R.id.tv_datatime);
        timeZoneText = (TextView) findViewById(R.id.tv_datetimeZone);
        clockTimer = new Timer();
        // First clock update after 500 ms, then one every second; onDestroy cancels the timer.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateClock();
            }
        },500, 1000);
        dayText = (TextView) findViewById(R.id.back_tv_day);
        titleText = (TextView) findViewById(R.id.tv_back_title);
        // Only the com.pelsatro.magie package swaps the title and shows the user's time. post runs
        // this later on the UI thread, and it reads the first user data entry, so that list must
        // not be empty.
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            titleText.setText(getString(R.string.magie_backlook));
            dayText.post(new Runnable() {
                @Override
                public void run() {
                    String time = UserManager.getInstance().getUser().getUserData().get(0)
                            .getUserTime();
                    Logger.info("time="+time);
                    if (TextUtils.isEmpty(time)) {
                        dayText.setText("");
                    } else {
                        dayText.setText(time);
                    }
                }
            });
        }
        loadBackground(null, (ImageView) this.findViewById(R.id.iv_main_bg));
    }

    private void showChannels() {
        // Builds a new adapter over the current channels list on each call, then selects the first
        // item 1000 ms after the adapter is set.
        channelGrid.setSpacingWithMargins(10, 0);
        BaseRecyclerAdapter<Channel> adapter = new ChannelItemAdapter(TVApplication.getInstance());
        adapter.setItems(channels);
        channelGrid.setAdapter(adapter);
        channelGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelGrid.setSelection(0);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_main);
        // context must be set before initViews and initData, which use it for colours and for the
        // view model lookup.
        context = this;
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clockTimer != null){
            clockTimer.cancel();
        }
        // When the appType resource is back, closing this screen stops ForceTV and ends the whole
        // process.
        if ("back".equals(getResources().getString(R.string.appType))) {
            ForceTV.stop();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only com.pelsatro.magie uses double back to exit. Presses at 0 ms and 1500 ms exit; presses
        // at 0 ms and 2500 ms only show the prompt again.
        if ("com.pelsatro.magie".equals(getPackageName())) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Outside the 2000 ms window the press only shows the prompt, records the time and
                // is consumed; inside it the player is stopped and the process exits.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.showFormattedToast(getResources().getString(R.string.exit_apps), 1);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    Logger.info("停止播放器");
                    ForceTV.stop();
                    System.exit(0);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }

    /**
     * Keeps only channels whose isReplay is true and appends them to channels, so each onNext adds
     * to what earlier calls added. The grid refresh is posted with runOnUiThread because views
     * must be updated on the UI thread.
     */
    private void addReplayChannels(List<Channel> list) {
        for (Channel channel : list) {
            if (channel.isReplay()) {
                channels.add(channel);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showChannels();
            }
        });
    }

    private void openDateActivity(Channel channel){
        Intent intent = new Intent(this, ConchPlayBackDateActivity.class);
        // Passes the Channel under the channel key that ConchPlayBackDateActivity reads in
        // onCreate.
        intent.putExtra("channel", channel);
        startActivity(intent);
    }

    protected void applyFocus(View focusView, float scale, float roundPx) {
        // Does nothing when no focus border has been built.
        if (focusBorder != null) {
            focusBorder.onFocus(focusView, FocusManager.FocusScale.of(scale, scale, roundPx));
        }
    }
}
