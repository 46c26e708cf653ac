/*
 * Runs a catch-up TV screen with three focus areas: a channel list, a grid of dates, and a grid of
 * programmes for the chosen date, and opens playback of a clicked programme. onCreate sets up the
 * views, then the listeners, then the user data. Each combo of type 2 asks the presenter for
 * server time and then for a combo group, and showConchGroup fills the channel list from that
 * group's first channel group. Selecting or clicking a channel posts message 3, which asks for the
 * time again and loads that channel's back group. showBackGroup then fills the date grid and shows
 * the last day's programmes, while key listeners and delayed runnables move D-pad focus between
 * the areas and repaint highlighted rows.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.log.Logger;
import app.model.back.BackDay;
import app.model.back.BackGroup;
import app.parse.film.GroupProgramListAdapter;
import app.parse.film.ProgramListAdapter;
import app.presenter.back.BackPresenter;
import app.presenter.back.BackView;
import app.presenter.back.BackPresenterImpl;
import app.ui.adapter.ChannelAdapter;
import app.ui.adapter.DateAdapter;

import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.ListViewTV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements BackView so the presenter can call back into showConchGroup, showBackGroup, showError
 * and isActive.
 */
public class MlBackMainActivity extends BaseActivity implements BackView {
    private GridViewTV timeGridView;
    private GridViewTV gridView;
    private ListViewTV channelListView;
    private ProgressBar loadingBar;
    private LinearLayout bgLayout;
    private List<BackDay> dayItems;
    /**
     * Index of the clicked channel row among the list's laid-out children, not its adapter
     * position; -1 until a channel is clicked.
     */
    private int visiblePos = -1;
    private int timeSelectedPos = -1;//选中时间
    private int gridSelectedPos = -1;//选中节目
    private int channelSelectedPos = -1;//选中频道
    /**
     * Adapter position of the last clicked date. It is -1 when no date has been clicked since the
     * last channel click, and getChildAt(-1) then returns null, so no date is repainted.
     */
    private int groupPos = -1;
    /**
     * Date cell recorded when a key is released on the date grid; its background is reset to the
     * plain colour when a date is next clicked.
     */
    private View lastTimeGroupView = null;
    /**
     * Channel row recorded when a key is released on the channel list; it is repainted plain when
     * the next channel is clicked.
     */
    private View lastChannelView = null;
    private View listSelectedView;
    private View gridSelectedView;

    private Channel lastChannel;
    private View clickedChannelView = null;
    /**
     * First fips entry of the combo, or of the user when the combo has none; it is handed to the
     * playback screen.
     */
    private FipsBean fipsBean = null;

    private Context appContext;

    private List<Channel> channelList = new ArrayList<>();
    /**
     * Empty until position 0 is first selected. After that it refers to the same list object as
     * channelList, so its non-zero size keeps the first-selection branch from running again.
     */
    private List<Channel> channelListCache = new ArrayList<>();
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    private BackPresenter presenter;
    private UserBean userBean;
    private Channel selectedChannel;
    /**
     * Updated only for messages 1 and 2; message 3 and unknown codes return before the assignment.
     */
    private int messageArg;
    /**
     * Holds one date per entry of dayItems, in the same order, so index i in the date grid maps to
     * dayItems.get(i).
     */
    private List<String> dateStrings;
    /**
     * Programmes of the day shown in the programme grid; openPlayback sends this whole list along
     * with the clicked index.
     */
    private List<SingleSet> backDataList ;
    /**
     * Cleared in onDestroy and reported to the presenter through isActive.
     */
    private boolean active = true; //界面是否处于活动状态

    /**
     * Bound to the main looper, so every case runs on the UI thread even when a message is sent
     * from elsewhere. Returning false lets the Handler's own empty handleMessage run as well.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger.log("msg=" + messageArg + ",titlePosition:" + channelSelectedPos);
                    Logger.log("一进来的时候 加载第一个节目的时间数据");
                    break;
                case 2:
                    break;
                // Fetches server time first, because loadBackGroup needs the time response
                // together with the selected channel's id.
                case 3://获取时间后加载所选频道的回看数据
                    Logger.log("收到消息去获取" + selectedChannel + ",时间和节目列表的的值");
                    presenter.requestTime(new TimeListener() {
                        @Override
                        public void onTime(DataResponse dataResponse) {
                            presenter.loadBackGroup(dataResponse,selectedChannel.getCId());
                        }
                    });
                    // Returns here so that messageArg is not overwritten by this message.
                    return false;
                default:
                    return false;
            }
            // Reached only for what 1 and 2, which break out of the switch instead of returning.
            messageArg = msg.arg1;
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlback_main);
        appContext = getApplicationContext();

        // loadUserData calls getUserData on this value without a null check, so the starting
        // intent must carry a UserBean under "userBean".
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // The order matters: the listeners need the views found by initViews, and initData calls
        // showLoading, which reads loadingBar.
        initViews();
        setListeners();
        initData();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("不可见了!");
        // Lets the presenter see through isActive that the screen is gone.
        active = false;
        // Stores the id of the first auto-selected channel under "listId"; click and selection
        // handlers also write this key as the channel changes.
        if (lastChannel != null) {
            helperSharedPreferences.put("listId", lastChannel.getCId(), appContext);
        }
        // The keep-alive and background services are stopped only for builds whose appType string
        // resource is "back".
        if("back".equals(getResources().getString(R.string.appType))) {
            stopKeepAliveService();
            stopBackgroundService();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    private void showLoading() {
        // Changes visibility only from GONE, so repeated calls while the bar is already shown do
        // nothing.
        if (loadingBar.getVisibility() == View.GONE ) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors from the presenter show a toast only in debug builds; otherwise they are dropped
        // silently.
        if (TVApplication.isDebug) {
            ToastUtils.showToastWithDuration(msg, Toast.LENGTH_SHORT);
        }
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }
/**
 * 设置频道列表、时间列表和节目列表的选中、点击和按键监听
 */
    private void setListeners() {
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Kept for the key listener below, which decides where left and up keys send
                    // focus.
                    gridSelectedPos = position;
                    Logger.log("选中第" + gridSelectedPos );
                }

                @Override
                public void onNothingSelected(AdapterView<?> avdapterView) {
                }
            });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                openPlayback(position);
            }
        });
        /**
         * 在节目列表中按左键让左侧的频道列表获取焦点,在前两个节目上按上键让时间列表获取焦点
         */
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events switch focus; key-up and repeats fall through to the
                // default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Even positions are treated as the left column: with the selection at 4,
                        // the left key moves to the channel list, but at 5 the grid moves left
                        // itself.
                        if (gridSelectedPos%2 == 0){
                            // Each focus switch makes only the target area focusable, so the D-pad
                            // cannot wander back into the other two areas.
                            channelListView.requestFocus();
                            channelListView.setFocusable(true);
                            channelListView.setFocusableInTouchMode(true);
                            timeGridView.setFocusable(false);
                            timeGridView.setFocusableInTouchMode(false);
                            gridView.setFocusable(false);
                            gridView.setFocusableInTouchMode(false);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (gridSelectedPos == 0 || gridSelectedPos == 1) {
                            timeGridView.requestFocus();
                            timeGridView.setFocusable(true);
                            timeGridView.setFocusableInTouchMode(true);
                            channelListView.setFocusable(false);
                            channelListView.setFocusableInTouchMode(false);
                            gridView.setFocusable(false);
                            gridView.setFocusableInTouchMode(false);
                        }
                    }
                }
                // Returning false lets the grid still process the key after focus has been
                // redirected.
                return false;
            }
        });



        channelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                channelSelectedPos = position;
                listSelectedView = view;
                Logger.log("选中第" + position + "个节目单,开始时有=" + channelListCache.size() + "获取后有=" + channelList.size());
                // Runs once, when the list first selects row 0 after the adapter is set, so the
                // first channel's programmes load without a click.
                if (position == 0 && channelListCache.size() == 0) {

                    channelListCache = channelList;/*集合设置默认值*/
                    selectedChannel = channelList.get(0);
                    lastChannel = selectedChannel;
                    // Removing any pending message 3 before the 200 ms delayed send makes quick
                    // repeated selections produce a single time and back-group request.
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3,200);
                    helperSharedPreferences.put("listId",selectedChannel.getCId(),appContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> avdapterView) {

            }
        });
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                showLoading();
                // The old programmes are cleared right away so they are not shown under the new
                // channel while its back group loads.
                gridView.setAdapter(new GroupProgramListAdapter(new ArrayList<>()));/*切换频道时先清空节目列表*/
                selectedChannel = channelList.get(position);
                Logger.log("mChannel=" + selectedChannel);
                clickedChannelView = view;
                helperSharedPreferences.put("listId",selectedChannel.getCId(),appContext);
                Logger.log("id=" + selectedChannel.getCId());
                // Sent immediately, without the delay or removal used for selection, so each click
                // triggers its own request.
                handler.sendEmptyMessage(3);
                // Forgets the clicked date because the date grid will be refilled for the new
                // channel.
                groupPos = -1;
                visiblePos = channelListView.indexOfChild(clickedChannelView);
                Logger.log("点击visibleVPos=" + visiblePos);
                // Waits 500 ms so the list has settled before the rows are repainted. The inner
                // runOnUiThread runs at once, since postDelayed already runs on the UI thread.
                channelListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Resets the first visible row, which holds the start-up
                                // highlight, and the previously clicked row. The clicked row is
                                // painted last, so it stays highlighted even when it is child 0.
                                ViewGroup groupFocusable = (ViewGroup) channelListView.getChildAt(0);

                                Logger.log("groupFocusable");
                                if (groupFocusable != null) {
                                    groupFocusable.setBackgroundResource(R.color.tm);

                                }

                                if (lastChannelView != null) {

                                    lastChannelView.setBackgroundResource(R.color.tm);

                                }
                                clickedChannelView.setBackgroundResource(R.color.time_focused);
                            }
                        });
                    }
                }, 500);

            }
        });

        channelListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //自己添加的向右移动选中时间
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // dateStrings stays null until the first showBackGroup, so before any data
                        // arrives the right key does nothing here.
                        if (dateStrings != null && dateStrings.size() != 0) {
                            // Checks the last day, the one showBackGroup shows by default; when it
                            // has no programmes, focus goes to the date grid instead of an empty
                            // programme grid.
                            List<SingleSet> childrenList = dayItems.get(dayItems.size() - 1).getChildren();
                            if (childrenList == null || childrenList.size() == 0) {
                                Logger.log("没有今天的数据");
                                timeGridView. requestFocus();
                                timeGridView.setFocusable(true);
                                timeGridView.setFocusableInTouchMode(true);
                                gridView.setFocusable(false);
                                gridView.setFocusableInTouchMode(false);
                                channelListView.setFocusable(false);
                                channelListView.setFocusableInTouchMode(false);

                            } else {
                                Logger.log("有今天的数据=" + childrenList.size());
                                //获取焦点
                                gridView. requestFocus();
                                gridView.setFocusable(true);
                                gridView.setFocusableInTouchMode(true);
                                channelListView.setFocusable(false);
                                channelListView.setFocusableInTouchMode(false);
                                timeGridView.setFocusable(false);
                                timeGridView.setFocusableInTouchMode(false);
                            }

                        }
                    }
                } else if (keyEvent.getAction() == KeyEvent.ACTION_UP){
                    // Records the clicked row on key release so the next click can clear its
                    // highlight.
                    lastChannelView = clickedChannelView;
                }
                return false;
            }
        });

        timeGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                timeSelectedPos = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> avdapterView) {

            }

        });
        timeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,final View view, int i, long l) {
                // Stores the clicked position so the delayed repaint below and the down-key
                // repaint can find the date cell.
                groupPos = i;
                gridSelectedView = view;
                // Switches the programme grid to the clicked day; backDataList changes too, so
                // later playback uses this day's list.
                backDataList = dayItems.get(i).getChildren();
                setBackDataAdapter(backDataList);
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The last date cell carries the default highlight from
                                // setDateAdapter, so it is reset before the clicked cell is
                                // painted. If the clicked date is the last one, painting it second
                                // keeps it highlighted.
                                ViewGroup group = (ViewGroup) timeGridView.getChildAt(dateStrings.size() - 1);
                                ViewGroup groupFocusable = (ViewGroup) timeGridView.getChildAt(groupPos);
                                Logger.log("group=" + group);
                                if (group != null) {
                                    group.setBackgroundResource(R.color.tm);
                                }
                                if (groupFocusable != null) {
                                    groupFocusable.setBackgroundResource(R.color.time_focused);
                                }
                                // The previous clicked date loses its highlight after the new one
                                // is painted.
                                if (lastTimeGroupView != null) {
                                    lastTimeGroupView.setBackgroundResource(R.color.tm);
                                }
                            }
                        });
                    }
                }, 100);
            }
        });

        timeGridView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Only the first date cell hands focus left to the channel list.
                        if(timeSelectedPos == 0) {
                            channelListView.requestFocus();
                            channelListView.setFocusable(true);
                            channelListView.setFocusableInTouchMode(true);
                            timeGridView.setFocusable(false);
                            timeGridView.setFocusableInTouchMode(false);
                            gridView.setFocusable(false);
                            gridView.setFocusableInTouchMode(false);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The down key always moves into the programme grid, whatever date is
                        // selected.
                        gridView.requestFocus();
                        gridView.setFocusable(true);
                        gridView.setFocusableInTouchMode(true);
                        channelListView.setFocusable(false);
                        channelListView.setFocusableInTouchMode(false);
                        timeGridView.setFocusable(false);
                        timeGridView.setFocusableInTouchMode(false);
                        gridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // groupPos is reset by channel-list clicks, so only a date
                                        // clicked since then is highlighted.
                                        ViewGroup groupFocusable = (ViewGroup) timeGridView.getChildAt(groupPos);
                                        Logger.log("group=" + groupFocusable);
                                        if (groupFocusable != null) {
                                            groupFocusable.setBackgroundResource(R.color.time_focused);
                                        }
                                    }
                                });
                            }
                        }, 100);
                    }

                } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Records the last clicked date cell on key release so the next date click
                    // resets it.
                    lastTimeGroupView = gridSelectedView;
                }
                return false;
            }
        });

    }


    private void initData() {
        // The new instance is not stored here; the presenter field is assigned only through
        // setPresenter.
        new BackPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        // The loading bar is hidden again only by hideLoading, which showBackGroup
        // calls.
        showLoading();
        // Starts the chain user data, then combo group, then channel list, then back group, which
        // ends in showBackGroup.
        loadUserData(userBean);


    }

    private void initViews () {
        channelListView = findViewById(R.id.lv_NewList);
        timeGridView = findViewById(R.id.gv_programtime);
        gridView = findViewById(R.id.grid_view);
        loadingBar =findViewById(R.id.pb_loading);
        loadingBar.setVisibility(View.GONE);

        bgLayout = findViewById(R.id.ll_bg);
        // A custom background is loaded only when the app runs under one specific package name.
        if("com.cjtv.app".equals(TVApplication.getInstance().getPackageName())) {
            loadBackground(null, bgLayout);
        }
        // The title text is replaced only for the "globalhk" app type.
        if ("globalhk".equals(AppStorage.getAppType())) {
            TextView title = findViewById(R.id.tv_title);
            title.setText(TVApplication.getAppResources().getString(R.string.globalhk_name));
        }
    }

    private void  setChannelAdapter () {
        // The adapter wraps channelList as it is now; channel clicks index channelList by adapter
        // position, so both must refer to the same list.
        ChannelAdapter channelAdapter = new ChannelAdapter(channelList);
        channelListView.setAdapter(channelAdapter);
    }

    private void openPlayback(int groupNum) {
        Intent playback = new Intent(this, IjkPlaybackActivity.class);
        // Sends the whole day list plus the clicked index, so the player can move between
        // programmes of that day.
        playback.putExtra("BackChannel", (Serializable) backDataList);
        playback.putExtra("position", groupNum);
        playback.putExtra("video_type",2);
        // The combo id is sent under two keys, "comboId" and "channelGroudId".
        playback.putExtra("comboId", selectedChannel.getComboId());
        playback.putExtra("channelGroudId", selectedChannel.getComboId());
        playback.putExtra("fipsBean", fipsBean);
        playback.putExtra("channelId", selectedChannel.getCId());
        startActivity(playback);
    }

    private void handleUserData(final UserDataBean userDataBean) {

        Logger.logData("-=-=-----=-=-=-=-=----=-userDataBean:" + userDataBean.toString());
        // Only combos of type 2 are handled; all other types are skipped without any request.
        if (userDataBean.getComboType() == 2) {
            onUserData(userDataBean);
            List<FipsBean> fips = userDataBean.getFips();
            Logger.logData("-=---==-=--==-=getComboId:" + userDataBean.getComboId());
            // Falls back to the user's first fips entry when the combo has none of its own.
            if (fips == null || fips.isEmpty()) {
                fipsBean = userBean.getFips().get(0);
                Logger.log("全局：fips");
            } else {
                fipsBean = fips.get(0);
                Logger.log("套餐：fips");
            }
            // Asks for time first, then loads the combo group with this combo's id; the result
            // arrives in showConchGroup.
            presenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse dataResponse) {
                    presenter.loadConchGroup(dataResponse, userDataBean.getComboId());
                }
            });
        }
    }

    /**
     * 获取节目单
     */
    private void loadUserData (UserBean userBean) {
        // Resetting to empty lets showConchGroup accept the first combo group that arrives.
        channelGroups = new ArrayList<ChannelGroup>();
        List<UserDataBean> userDatas = userBean.getUserData();
        // Returns with the loading bar still shown, because no back group will ever arrive to hide
        // it.
        if(userDatas == null) {
            Logger.log("----------------->>"+"获取节目列表失败！！！");
            return;
        }

        // Every combo is handled, but showConchGroup keeps only the first usable result; with two
        // type-2 combos, the second result is ignored once channelGroups has been filled.
        for (UserDataBean userData : userDatas) {
            Logger.log("-=--=-=---=-===:" + userData.getComboName());
            handleUserData(userData);
        }

    }

    /**
     * 处理套餐类型为2的用户数据,默认不做处理
     * @param userData
     */
    public void onUserData(UserDataBean userData) {

    }

    @Override
    public void showConchGroup(ConchGroup conchGroup) {
        // A null group is ignored and leaves channelGroups empty, so a later combo can still fill
        // the list.
        if (conchGroup == null) {
            return;
        }

        // Once a non-empty group list has been taken, later combo results are dropped.
        if(channelGroups.size() == 0) {
            Logger.log("套餐1");
            channelGroups = conchGroup.getChannelGroupList();
            Logger.logData("-=-=-=-==-=--=-=-=channelGroupLists:" + channelGroups);
            // Restores an empty list so that a later combo result can still be used, and tells the
            // user there is no catch-up data.
            if(null == channelGroups || channelGroups.isEmpty()){
                channelGroups = new ArrayList<ChannelGroup>();
                ToastUtils.showToastWithDuration("还没有回看数据", Toast.LENGTH_SHORT);
                return;
            }
            // Only the first channel group's channels are shown.
            channelList = channelGroups.get(0).getList();
            Logger.logData("-=-=-=-==-=--=-=-=channelList:" + channelList);
            // runOnUiThread runs the adapter change on the UI thread, whatever thread delivered
            // the result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (channelList.isEmpty()) {
                        return;
                    }
                    setChannelAdapter();
                }
            });


        }
    }

    /**
     * 显示节目列表
     * @param list
     */
    private void setBackDataAdapter(List<SingleSet> list) {
        // An empty list gets an adapter over a fresh empty list; both branches replace the
        // programme grid's adapter.
        if (list.size() > 0) {
            gridView.setAdapter(new ProgramListAdapter(list));
        } else {
            gridView.setAdapter(new ProgramListAdapter(new ArrayList<SingleSet>()));
        }
    }

    @Override
    public void setPresenter(BackPresenter presenter) {
        // A null presenter throws NullPointerException here instead of failing later in the
        // handler.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showBackGroup(BackGroup backGroup) {
        Logger.log("onBackChannel" + "========================" + "获取时间");
        // Hidden before the null check, so a failed load still removes the loading bar.
        hideLoading();
        if (backGroup == null) {
            return;
        }
        Logger.log("onBackChannel========================获取时间" + backGroup);
        // Rebuilt on every call, so the date grid always matches the newest back group.
        dateStrings = new ArrayList<>();
        dayItems = backGroup.getList();
        for (int j = 0; dayItems.size() > j; j++) {
            dateStrings.add(dayItems.get(j).getDate());
        }
        // Set before the emptiness check, so an empty back group still replaces the old dates with
        // an empty grid.
        setDateAdapter(dateStrings);

        Logger.log("backdate=" + dateStrings);
        // With no days, the programme grid keeps the empty adapter set when the channel was
        // clicked.
        if (dayItems.isEmpty()) {
            return;
        }
        // Shows the last day by default; with seven days that is index 6, the same cell
        // setDateAdapter highlights.
        backDataList = dayItems.get(dateStrings.size() - 1).getChildren();
        if (null == backDataList){
            return;
        }
        setBackDataAdapter(backDataList);
        Logger.log("backDataList=" + backDataList.size());
    }

    /**
     * 默认第一次选中的时间
     * @param dates
     */
    private void setDateAdapter(final List<String> dates) {
        Logger.log("倒序前 date=" + dates);
        Logger.log("倒序后 date=" + dates);
        timeGridView.setAdapter(new DateAdapter(dates));
        // The 500 ms delay gives the grid time to lay out its children; if the last date cell is
        // not laid out by then, getChildAt returns null and nothing is painted.
        timeGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // For an empty list the index is -1, which also yields null, so nothing is
                        // highlighted.
                        ViewGroup group = (ViewGroup) timeGridView.getChildAt(dates.size() - 1);
                        Logger.log("group=" + group);
                        if (group != null) {
                            Logger.log("group=" + group);
                            group.setBackgroundResource(R.color.time_focused);

                        }
                    }
                });
            }
        }, 500);
    }

}
