/*
 * Shows a channel's catch-up schedule as two panes: a list of days and a grid of the chosen day's
 * programs. onCreate reads the Channel extra, starts a one-second clock, attaches the D-pad and
 * selection listeners, then requests the server time and fetches the replay data. onEpgLoaded
 * fills dateGroups, and the day listeners index into it to load a day's programs into currentSets
 * and the grid. Clicking a recorded program passes currentSets, the clicked index and the day
 * index to the player activity.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.back.BackDay;
import app.model.back.BackGroup;
import app.parse.film.DateListAdapter;
import app.parse.film.ProgramListAdapter;
import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;
import live.presenter.ChannelRepository;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import reactive.ResultSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * 回看日期界面
 */
public class ConchPlayBackDateActivity extends BaseActivity {
    private TextView dateTimeText;
    private TextView timeZoneText;
    private TextView channelNameText;
    private MListView dateListView;
    private GridViewTV gridView;
    private int gridPosition;
    /**
     * Programs of the day now shown in the grid; the grid's adapter is built from this list, so a
     * grid index passed to playReplay points into it.
     */
    private List<SingleSet> currentSets;
    /**
     * Days from the last onEpgLoaded, in reversed order; null until a non-null BackGroup arrives.
     */
    private List<BackDay> dateGroups;
    private Channel channel;
    /**
     * Index of the last day clicked or selected, including the event that ignoreNextSelection
     * drops; passed to the player as groupPosition.
     */
    private int groupPosition;
    private ChannelRepository epgService;
    private String epgDate;
    private Timer clockTimer = null;
    // 忽略日期列表第一次触发的选中或点击事件
    private boolean ignoreNextSelection = true;

    /**
     * Called from the clockTimer thread every second; the time and zone are read there, and the
     * two TextViews are written only inside runOnUiThread, because views may only be changed on
     * the UI thread.
     */
    private void updateClock() {
        String timeStr = DateUtils.getCurrentTime();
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

    private void setListeners() {
        // Pressing right moves focus to the program grid; the date list is made unfocusable so
        // D-pad moves stay in the grid, and its selector switches to the unfocused background so
        // the chosen day stays marked.
        dateListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        gridView.setFocusable(true);
                        gridView.setFocusableInTouchMode(true);
                        gridView.requestFocus();
                        dateListView.setFocusable(false);
                        dateListView.setFocusableInTouchMode(false);
                        dateListView.setSelector(R.drawable.back_itme_bg);
                    }
                }
                // Returning false lets the view still handle the key in its default way after the
                // focus switch.
                return false;
            }
        });

        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click and selection listeners share ignoreNextSelection, so only the first
                // event of either kind is dropped; groupPosition is still recorded for that event.
                groupPosition = i;
                if (ignoreNextSelection){
                    ignoreNextSelection = false;
                    return;
                }
                // Handles a day event when the loaded list has no days; dateGroups must already
                // have been set by onEpgLoaded here.
                if (dateGroups.isEmpty()){
                    return;
                }
                currentSets = dateGroups.get(i).getProgram();
                showSets(currentSets);
            }
        });
        dateListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                groupPosition = i;
                if (ignoreNextSelection){
                    ignoreNextSelection = false;
                    return;
                }
                if (dateGroups.isEmpty()){
                    return;
                }
                currentSets = dateGroups.get(i).getProgram();
                showSets(currentSets);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Mirrors the date list's right-key handler: pressing left returns focus to the date list
        // and restores its focused selector.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                        dateListView.setFocusable(true);
                        dateListView.setFocusableInTouchMode(true);
                        dateListView.requestFocus();
                        dateListView.setSelector(R.drawable.back_itme_bg_focus);
                        gridView.setFocusable(false);
                        gridView.setFocusableInTouchMode(false);
                    }
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SingleSet singleSet = (SingleSet) adapterView.getAdapter().getItem(i);
                // A replay value of 0 shows only a waiting-for-recording prompt; any other value
                // opens the player at index i of currentSets.
                if (singleSet.getReplay() == 0){
                   String msg = getResources().getString(R.string.prompt_waiting_recording);
                   ToastUtils.showToast(msg);
                }else {
                    playReplay(i);
                }
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                gridPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Runs two chained requests: requestTime first, then, inside its callback, fetchReplayChannels
     * with that time response, the channel id and the combo id. With no channel extra it returns
     * before the loading dialog is shown.
     */
    private void loadChannelEpg() {
        if (channel == null){
            return;
        }
        //要加载频道信息
        epgService.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                // Taken from the time response; the same response object is also passed on to the
                // replay fetch.
                epgDate = dataResponse.getData();
                epgService.fetchReplayChannels(dataResponse, channel.getCId(),
                        TVApplication.getComboId())
                        .subscribe(new ResultSubscriber<BackGroup>() {
                            @Override
                            public void onNext(BackGroup dayResult) {
                                Logger.info("回看EPG" + dayResult);
                                onEpgLoaded(dayResult);
                            }

                            @Override
                            public void onCompleted() {
                                Logger.info("完成获取回看EPG");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // onEpgLoaded does not run on failure, so the loading dialog is
                                // closed here and a load-failed toast is shown.
                                Logger.info("回看epg----onError");
                                dismissLoadingDialog();
                                ToastUtils.showToast(getResources().getString(R.string.data_load_failed));
                            }
                        });
            }
        });

        String language = TVApplication.getAppResources().getString(R.string.language);
        String channelName = channel.getName();
        // Picks the name from the language resource: chinese uses NameAS and falls back to Name
        // when that is null, Fanti uses NameTW, and any other value uses NameEN, so the first
        // assignment is always replaced.
        if (language.equals("chinese")){
            channelName = channel.getNameAS() == null ? channel.getName() : channel.getNameAS();
        }else if (language.equals("Fanti")){
            channelName = channel.getNameTW();
        }else {
            channelName = channel.getNameEN();
        }

        channelNameText.setText(channelName);
        // Shown after the request starts and dismissed by onEpgLoaded, or by the request's error.
        showLoadingDialog();
    }

    private void initViews() {
        loadBackground(null, (ImageView) this.findViewById(R.id.iv_main_bg));
        dateListView = (MListView) findViewById(R.id.lv_date);
        gridView = (GridViewTV) findViewById(R.id.grid_view);
        channelNameText = (TextView) findViewById(R.id.tv_channel_name);
        dateTimeText = (TextView) findViewById(R.id.tv_datatime);
        timeZoneText = (TextView) findViewById(R.id.tv_datetimeZone);
        // First tick after 500 ms, then every 1000 ms on the timer's own thread; onDestroy cancels
        // it.
        clockTimer = new Timer();
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateClock();
            }
        },500, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_date);
        // epgService and channel must be set before loadChannelEpg, and the views must exist
        // before setListeners attaches to them.
        epgService = ChannelRepository.getInstance();
        Intent intent = getIntent();
        // Same key that ConchPlayBackMainActivity.openDateActivity uses.
        channel = (Channel) intent.getSerializableExtra("channel");
        initViews();
        setListeners();
        loadChannelEpg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clockTimer != null){
            clockTimer.cancel();
        }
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

    private void playReplay(int position){
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        // These extras match the keys IjkPlaybackActivity reads: video_type 2 marks a replay,
        // BackChannel carries the day's program list and position carries the start index.
        intent.putExtra("BackChannel",  (Serializable)currentSets);
        intent.putExtra("channel",channel);
        intent.putExtra("position",position);
        intent.putExtra("video_type", 2);
        intent.putExtra("groupPosition", groupPosition);
        startActivity(intent);
    }

    /**
     * 显示分组节目列表数据
     *
     * @param sets
     */
    private void showSets(List<SingleSet> sets){
        // An empty list still gets a fresh adapter so the previous day's programs are cleared;
        // sets must not be null.
        if (sets.size() > 0){
            gridView.setAdapter(new ProgramListAdapter(sets));
        }else {
            gridView.setAdapter(new ProgramListAdapter(new ArrayList<SingleSet>()));
        }
    }

    /**
     * Receives the replay data from the fetch's onNext. The dialog is closed first so it goes away
     * even when the result is null.
     */
    public void onEpgLoaded(BackGroup backGroup) {
        dismissLoadingDialog();
        if (null == backGroup){
            return;
        }
        dateGroups = backGroup.getData();
        if (!dateGroups.isEmpty()){
            // Reverses the day list in place: days [A, B, C] become [C, B, A], so C is listed
            // first and its programs fill the grid.
            Collections.reverse(dateGroups);
        }
        // The adapter is set even for an empty list so the date pane is cleared; the grid is then
        // left as it was.
        showDateList(dateGroups);
        if (dateGroups.isEmpty()){
            return;
        }
        currentSets = dateGroups.get(0).getProgram();
        showSets(currentSets);
    }

    /**
     * 显示日期列表
     *
     * @param dayGroups
     */
    private void showDateList(List<BackDay> dayGroups) {
        DateListAdapter dateListAdapter = new DateListAdapter(dayGroups);
        dateListView.setAdapter(dateListAdapter);
    }
}
