/*
 * Catch-up screen for one channel. It takes the ChannelCategory passed under "backhome", parses
 * its URL off the UI thread into a list of days, and shows those days in a vertical list. The
 * programs of the chosen day appear in a grid. The left and right D-pad keys hand focus between
 * the list and the grid. Clicking a program opens VideoPlayerActivity with the whole day group and
 * the clicked index. A timer refreshes a clock label every second until the activity is destroyed.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.vod.utils.DateUtils;
import app.parse.back.ForShowParser;
import app.parse.film.GroupDateListAdapter;
import app.parse.film.GroupProgramListAdapter;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.entity.ChannelCategory;
import com.pelsatro.goddess.publics.entity.ChannelList;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.vod.activity.VideoPlayerActivity;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BackDateActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Replaced wholesale by the parser result in onPostExecute and may become null on failure;
     * date-list positions index into it.
     */
    private List<ChannelList> dayList = new ArrayList<>();
    private MListView dateList;
    private GridViewTV programGrid;
    private int selectedPosition;
    private TextView timeView;
    private TextView channelNameView;
    /**
     * The day whose programs fill the grid, sent to the player as "BackDate", so grid positions
     * index into its getChannels().
     */
    private ChannelList selectedProgram;
    /**
     * The list fires a selection for its first row on its own; that event is skipped because
     * loadDays already shows day 0 through its delayed runnable.
     */
    private boolean firstSelection = true;//第一次不监听
    private ChannelCategory channel;
    private Timer timer = null;
    /**
     * Runs on the Timer thread; only the text update is posted to the UI thread, because views may
     * only be touched there.
     */
    private void updateTime() {
        final String time  = DateUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeView.setText(time);
            }
        });
    }
    private void bindListeners() {
        dateList.setOnItemSelectedListener(this);
        dateList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press switches focus once. Returning false
                // still lets the list handle the key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    // Moving right makes the grid focusable and focused and the list unfocusable,
                    // so focus can only come back through the grid's DPAD_LEFT handler. The
                    // unfocused selector keeps the current day visibly marked.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        programGrid.setFocusable(true);
                        programGrid.setFocusableInTouchMode(true);
                        programGrid.requestFocus();
                        dateList.setFocusable(false);
                        dateList.setFocusableInTouchMode(false);
                        dateList.setSelector(R.drawable.back_itme_bg );
                    }
                }
                return false;
            }
        });
        //日期选择
        dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click does the same as a selection. A day whose channels are null is ignored,
                // and the grid keeps the previous day.
                ChannelList group = dayList.get(position);
                if(group.getChannels()!= null){
                    setSelectedProgram(group);
                    showPrograms(group);
                }
            }
        });
        programGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    // Mirror of the right-key handler: the list regains focus and the focused
                    // selector, and the grid stops taking focus.
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                        dateList.setFocusable(true);
                        dateList.setFocusableInTouchMode(true);
                        dateList.requestFocus();
                        dateList.setSelector(R.drawable.back_itme_bg_focus);
                        programGrid.setFocusable(false);
                        programGrid.setFocusableInTouchMode(false);
                    }
                }
                return false;
            }
        });
        //播放响应
        programGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NetworkInfo2 programItem = (NetworkInfo2) parent.getAdapter().getItem(position);
                // The index refers to the adapter built in showPrograms from selectedProgram,
                // which playProgram also sends.
                playProgram(position);
            }
        });
        //监听节目表选中
        programGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Without a "backhome" extra nothing loads and no dialog appears; only the clock runs.
     */
    private void initChannelInfo() {
        if (channel == null) {
            return;
        }
        channelNameView.setText(channel.getTitle());
        // onPostExecute dismisses the dialog whether parsing succeeded or returned null.
        showLoadingDialog();
        loadDays(channel.getUrl());
    }

    private void initViews() {
        ImageView ivMainBg = (ImageView) findViewById(R.id.iv_main_bg);
        loadBackground(null, ivMainBg);
        dateList = (MListView) findViewById(R.id.lv_date);
        programGrid = (GridViewTV) findViewById(R.id.grid_view);
        channelNameView = (TextView) findViewById(R.id.tv_channel_name);
        timeView = (TextView) findViewById(R.id.tv_datatime);
        // First tick after 500 ms, then every 1000 ms; onDestroy cancels it.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        },500,1000);
    }

    private void updateDateAdapter() {
        GroupDateListAdapter adapter = new GroupDateListAdapter(dayList);
        dateList.setAdapter(adapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_date);
        // Views are looked up before listeners are bound, and loading starts last because its
        // callbacks use dateList and programGrid.
        channel = (ChannelCategory) getIntent().getSerializableExtra("backhome");
        initViews();
        bindListeners();
        //加载数据
        initChannelInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread from posting clock updates for a destroyed activity.
        if(timer != null){
            timer.cancel();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (firstSelection){
            firstSelection = false;
            return;
        }
        ChannelList group = dayList.get(position);
        if(group.getChannels()!= null){
            setSelectedProgram(group);
            showPrograms(group);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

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

    public ChannelList getSelectedProgram() {
        return selectedProgram;
    }

    /**
     * Parsing runs in doInBackground. The result is applied in onPostExecute on the UI thread,
     * where dayList and the adapters are changed.
     */
    private void loadDays(final String url) {
        final AsyncTask<Object, Object, List<ChannelList>> task = new AsyncTask<Object, Object, List<ChannelList>>() {
            @Override
            protected void onPostExecute(List<ChannelList> list) {
                super.onPostExecute(list);
                dayList = list;
                dismissLoadingDialog();
                // A null result, from an exception in the parser, leaves the date list without an
                // adapter.
                if (dayList == null) {
                    return;
                }
                updateDateAdapter();
                // After the adapter is set, the first day is shown 300 ms later. For example, with
                // seven days day 0 fills the grid; with an empty list nothing happens.
                dateList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dayList.isEmpty()) {
                            return;
                        }
                        ChannelList group = dayList.get(0);
                        if (group.getChannels() != null) {

                            setSelectedProgram(group);
                            showPrograms(group);
                        }
                    }
                }, 300);
            }

            @Override
            protected List<ChannelList> doInBackground(Object... arg0) {
                ForShowParser parser = new ForShowParser();
                try {
                    // Any exception is printed and turned into a null result.
                    return parser.parseForShow(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        task.execute();
    }

    //选中播放节目
    private void playProgram(int position) {
        Intent intent = new Intent(BackDateActivity.this, VideoPlayerActivity.class);
        intent.putExtra("BackDate", getSelectedProgram());
        // The player gets the clicked index and the fixed video type 2 alongside the day group.
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        startActivity(intent);
    }

    private void showPrograms(ChannelList group) {
        // Each call builds a fresh adapter, replacing the grid contents instead of updating them.
        List<NetworkInfo2> programList = group.getChannels();
        GroupProgramListAdapter adapter = new GroupProgramListAdapter(programList);
        programGrid.setAdapter(adapter);
    }

    public void setSelectedProgram(ChannelList selectedProgram) {
        this.selectedProgram = selectedProgram;
    }
}
