/*
 * Runs a catch-up TV screen made of three linked D-pad lists: channels, the days a channel has
 * recordings for, and the programmes of the chosen day. After the view is created it reads the
 * user and app type from the host activity's intent, fills the header and starts a clock, and then
 * asks the presenter for the channel groups of the matching combos. Each presenter request first
 * fetches the server time and then loads data with it. Results come back through the BackView
 * callbacks showConchGroup and showBackGroup, which fill the adapters and start the next request.
 * Boolean flags and focusability toggles decide which list may take focus, and clicking a
 * programme opens the player with the current day's programme list.
 */
package com.pelsatro.goddess.catchUpTV.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.playback.grid.ChannelBackAdapter;
import app.playback.grid.DateBackAdapter;
import app.playback.grid.ProgramBackAdapter;
import app.model.back.BackDay;
import app.model.back.BackGroup;
import app.presenter.back.BackPresenter;
import app.presenter.back.BackPresenterImpl;
import app.presenter.back.BackView;
import app.tv.net.VersionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseFragment;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.focus.DrawableFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements BackView so the presenter can push results here; isActive returns the active flag,
 * which starts true and is not changed by any method in this class.
 */
public class PlaybackFragment extends BaseFragment implements BackView {
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.top_view)
    LinearLayout topView;
    @BindView(R.id.ll_right_view)
    LinearLayout llRightView;
    @BindView(R.id.rv_channel)
    TvRecyclerView rvChannel;
    @BindView(R.id.rv_date)
    TvRecyclerView rvDate;
    @BindView(R.id.rv_program)
    TvRecyclerView rvProgram;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_datetime)
    TextView tvDatetime;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, where every bound
     * view field is set back to null.
     */
    Unbinder unbinder;
    /**
     * Both are set by loadComboFips from the chosen combo and passed to the player in
     * openPlayback; comboId also scopes each loadBackDay request.
     */
    private FipsBean fipsBean = null;
    private int comboId = 0;
    private String title = null;
    private List<Channel> channels = new ArrayList<>();
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    /**
     * Set true by the up and down keys on channel items and at the channel list's top border, and
     * set false when focus comes back from the date list.
     */
    private boolean active = true;
    private boolean channelEnabled = true;
    /**
     * False while the date list owns focus, true again after moving left back to the channels.
     */
    private boolean dateEnabled = true;
    /**
     * Cleared when a channel is clicked and set again by showBackGroup or showError, so the right
     * key cannot enter the date list while a day list is still loading.
     */
    private boolean itemClickEnabled = true;
    /**
     * Created in startClock and cancelled in onDestroyView.
     */
    private Timer clockTimer = null;
    private BackPresenter presenter;
    private UserBean userBean;
    private String appType;
    private int channelId;
    /**
     * Holds the days in reversed server order; dateLabels is built in the same order, so position
     * i in rvDate maps to dateGroups index i.
     */
    private List<BackDay> dateGroups;
    private List<String> dateLabels;
    /**
     * Programmes of the day currently shown; openPlayback sends this whole list and the clicked
     * index to the player.
     */
    private List<SingleSet> programs;
    /**
     * Both adapters are created on first use and then reused; later calls only replace their
     * items.
     */
    private DateBackAdapter dateAdapter = null;
    private ProgramBackAdapter programAdapter = null;

    public PlaybackFragment() {
        new PlaybackHandler(this);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playback_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        DrawableFocusBorder.Builder builder = new FocusManager.Builder().drawableBorder();
        builder.setDrawable(R.drawable.back_channel_focus_2);
        builder.setOutsets(-10.0F, -5.0F, -10.0F, -5.0F);
        // focusManager is inherited from BaseFragment and is built here with the channel focus
        // drawable.
        focusManager = builder.build(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops the once-a-second ticks when the views are released.
        if (clockTimer != null)
            clockTimer.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // readIntentExtras must run first, because setupHeader reads title and
        // requestChannelGroups reads userBean and appType.
        readIntentExtras();
        setupHeader();
        setupListeners();
        requestChannelGroups();

    }

    private void startClock() {
        // The date line is written once from the current epoch milliseconds, passed as a string;
        // after that only tvTime changes.
        tvDatetime.setText(DateUtils.formatTimestamp("" + System.currentTimeMillis()));
        clockTimer = new Timer();
        // The first tick comes after 500 ms and the next ones every 1000 ms on the Timer's own
        // thread, so the formatted time is handed to the UI thread before it is set on the view.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                final String hhmm = DateUtils.getCurrentTime();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        tvTime.setText(hhmm);
                    }
                });
            }
        }, 500, 1000);
    }

    private void readIntentExtras() {
        // requireNonNull throws NullPointerException if the fragment is not attached to an
        // activity.
        final Intent intent = Objects.requireNonNull(getActivity()).getIntent();
        // pickChannelGroups dereferences userBean, so the intent must carry this extra.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        PushBean pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        title = intent.getStringExtra("title");
    }

    /**
     * 设置频道列表
     */
    private void setupChannelList() {

        // A new adapter is built on each call; the request for focus puts the D-pad on the channel
        // list.
        final ChannelBackAdapter channelAdapter = new ChannelBackAdapter(TVApplication.getInstance());
        channelAdapter.setItems(channels);
        rvChannel.setAdapter(channelAdapter);
        rvChannel.requestFocus();
    }

    /**
     * 设置date列表
     */
    private void setupDateList() {

        if (dateAdapter == null)
            dateAdapter = new DateBackAdapter(TVApplication.getInstance());
        dateAdapter.setItems(dateLabels);
        rvDate.setAdapter(dateAdapter);
    }

    public void setupHeader() {

        // Uses the intent title when one is given, otherwise the string resource.
        tvAppName.setText(title == null ? getResources().getString(R.string.tv_back) : title);

        // The version label is hidden for one specific package name only.
        if ("com.pelsatro.joyous".equals(Objects.requireNonNull(getActivity()).getPackageName())) {
            tvVersion.setVisibility(View.GONE);
        }
        tvAppName.setFocusable(false);
        // requireNonNull throws if no version info is returned; the label reads "V" plus the
        // version name.
        tvVersion.setText("V" + Objects.requireNonNull(VersionUtils.getVersionInfo()).getVersionName());
        tvVersion.setFocusable(false);

        startClock();
    }

    /**
     * The presenter field is only assigned in setPresenter, so pickChannelGroups, which uses it
     * through loadComboFips, relies on that call having happened during the constructor on the
     * next line.
     */
    public void requestChannelGroups() {
        // the presenter registers itself with this view
        new BackPresenterImpl(ChannelUpdaterProvider.getUpdater(TVApplication.getInstance()), this);
        pickChannelGroups(userBean);
    }

    public void setupListeners() {
        rvChannel.addItemDecoration(new SpacesItemDecoration(8));
        rvDate.setSpacingWithMargins(0, 8);
        rvProgram.addItemDecoration(new SpacesItemDecoration(5));
        // The programme and date lists start out unfocusable, so focus stays on the channels until
        // the border key handlers below hand it on.
        rvProgram.setFocusable(false);
        rvDate.setFocusable(false);

        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                final Channel channel = channels.get(position);
                if (channel == null)
                    return;
                // Blocks the right key until showBackGroup or showError answers; the label prefers
                // getNameAS and falls back to getName when it is null.
                itemClickEnabled = false;
                tvChannelName.setText(channel.getNameAS() == null ? channel.getName() : channel.getNameAS());
                loadChannelUrl(channel.getCId());
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleView(itemView, 1.05f);

                Channel channel = channels.get(position);
                if (channel == null)
                    return;

                // The key listener is replaced each time an item is selected; it returns false so
                // the key still moves the selection after re-enabling channelEnabled.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            channelEnabled = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            channelEnabled = true;
                        }
                        return false;
                    }
                });

                Logger.debug("====" + channelEnabled + "===" + dateEnabled);
                if (!channelEnabled)
                    return;
                if (!dateEnabled)
                    ;
            }
        });

        rvDate.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Clicking and merely selecting a date both show that day's programmes, so moving
                // over the dates updates the programme list without a click.
                programs = dateGroups.get(position).getChildren();
                showPrograms(programs);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleView(itemView, 1.05f);
                programs = dateGroups.get(position).getChildren();
                showPrograms(programs);
            }
        });

        rvProgram.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes into the programs list that was shown last.
                openPlayback(position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Programme rows get a smaller zoom than channel and date items.
                scaleView(itemView, 1.01f);
            }
        });

        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
                // Only the first press is handled, so a held key does not keep flipping focus
                // between lists.
                if (keyEvent.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Returning true consumes the key, so focus stays on the channels while a
                        // day list is loading.
                        if (!itemClickEnabled)
                            return true;
                        // Posted to the message queue, so the focus change runs after the current
                        // key event has been dispatched; entering the dates always selects the
                        // first one.
                        rvDate.post(new Runnable() {
                            @Override
                            public void run() {
                                rvChannel.setFocusable(false);
                                dateEnabled = false;
                                rvDate.setSelection(0);
                                rvDate.setMenu(true);
                                rvDate.setFocusable(true);
                                rvDate.requestFocus();
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up at the top border is consumed, so focus does not leave the channel
                        // list upward.
                        channelEnabled = true;
                        return true;
                    }
                }
                return false;
            }
        });

        rvDate.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                        // Left returns focus to the channels and makes the date list unfocusable
                        // again, restoring the starting state of the flags.
                        rvChannel.setFocusable(true);
                        rvChannel.requestFocus();
                        rvDate.setMenu(false);
                        rvDate.setFocusable(false);
                        channelEnabled = false;
                        dateEnabled = true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down moves focus into the programme list and selects its first row.
                        rvProgram.post(new Runnable() {
                            @Override
                            public void run() {
                                rvProgram.setFocusable(true);
                                rvProgram.requestFocus();
                                rvProgram.setSelection(0);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        // Up is consumed, so focus does not leave the date list upward.
                        return true;
                    }
                }
                return false;
            }
        });

        rvProgram.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                        // Left and right both send focus back to the date list and make the
                        // programme list unfocusable again, so the programmes can only be entered
                        // by pressing down from the dates.
                        rvDate.post(new Runnable() {
                            @Override
                            public void run() {
                                rvDate.requestFocus();
                                rvProgram.setFocusable(false);
                            }
                        });

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        rvDate.post(new Runnable() {
                            @Override
                            public void run() {
                                rvDate.requestFocus();
                                rvProgram.setFocusable(false);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down at the last programme is consumed.
                        return true;
                    }
                }
                return false;
            }
        });

        // After 800 ms the channel list takes focus and selects its first visible item.
        rvChannel.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvChannel.requestFocus();
                rvChannel.setSelectFirstVisiblePosition(true);
            }
        }, 800);
    }

    /**
     * Resets channelGroups to empty, which showConchGroup needs before it will fill the screen; if
     * several combos load, only the first non-empty answer is shown. A name without "-" is loaded
     * and the loop goes on; for "x-tv" with appType "tv", split gives ["x","tv"], so it matches,
     * loads and stops. With limit -1, "x-" gives ["x",""], so split[1] is "" and no index error is
     * thrown. A null appType throws at equals.
     */
    private void pickChannelGroups(UserBean userBean) {
        channelGroups = new ArrayList<>();
        // With no user data nothing is requested and the lists stay empty.
        if (userBean.getUserData() == null) {
            Logger.debug("----------------->>获取节目列表失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            Logger.debug("-=--=-=---=-===:" + userDataBean.getComboName());
            if (!userDataBean.getComboName().contains("-")) {
                loadComboFips(userDataBean);
            } else {
                String[] split = userDataBean.getComboName().split("-", -1);

                if (appType.equals(split[1])) {
                    loadComboFips(userDataBean);
                    break;
                }
                if (appType.equals(split[1])) {
                    loadComboFips(userDataBean);
                    break;
                }
            }
        }
    }

    private void openPlayback(int position) {
        final Intent intent = new Intent(getActivity(), IjkPlaybackActivity.class);
        // The cast throws ClassCastException unless the list instance implements Serializable; the
        // player receives the whole day's list plus the index of the clicked programme.
        intent.putExtra("BackChannel", (Serializable) programs);
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        intent.putExtra("comboId", comboId);
        intent.putExtra("fipsBean", fipsBean);
        intent.putExtra("channelId", channelId);
        startActivity(intent);
    }

    private void loadComboFips(final UserDataBean userDataBean) {
        Logger.info("-=-=-----=-=-=-=-=----=-userDataBean:" + userDataBean.toString());
        // Only combos of type 2 are loaded; any other type is skipped without a message.
        if (userDataBean.getComboType() == 2) {
            List<FipsBean> fips = userDataBean.getFips();
            Logger.info("-=---==-=--==-=getComboId:" + userDataBean.getComboId());
            comboId = userDataBean.getComboId();
            // Prefers the combo's first fips entry and falls back to the user's first one; that
            // fallback throws if the user's list is empty.
            if (fips != null && !fips.isEmpty()) {
                fipsBean = fips.get(0);
                Logger.debug("套餐：fips");
            } else {
                fipsBean = userBean.getFips().get(0);
                Logger.debug("全局：fips");
            }

            // Two steps: fetch the server time, then load the combo's channel groups with that
            // response.
            presenter.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse dataResponse) {
                    presenter.loadConchGroup(dataResponse, userDataBean.getComboId());
                }
            });
        }
    }

    private void loadChannelUrl(final int id) {
        // Stored before the request so that openPlayback and the handler's reload use the channel
        // that was chosen last.
        channelId = id;
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                presenter.loadBackDay(dataResponse, id, comboId);
            }
        });
    }


    @Override
    public void setPresenter(BackPresenter presenter) {
        // Throws NullPointerException for a null presenter.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showConchGroup(ConchGroup conchGroup) {
        if (conchGroup == null)
            return;

        // Fills the screen only once; later answers are ignored once channelGroups holds items.
        if (channelGroups == null || channelGroups.size() == 0) {
            Logger.debug("套餐1");
            channelGroups = conchGroup.getChannelGroupList();
            Logger.info("-=-=-=-==-=--=-=-=channelGroupLists:" + channelGroups);
            if (channelGroups == null || channelGroups.isEmpty()) {
                // No groups: a toast is shown and channelGroups stays empty, so a later combo's
                // answer can still fill the screen.
                ToastUtils.showFormattedToast("还没有回看数据", 0);
                return;
            }
            // Only the first group's channels are listed; its first channel is named and its days
            // are loaded without a click.
            channels = channelGroups.get(0).getList();
            Logger.info("-=-=-=-==-=--=-=-=channelList:" + channels);
            if (channels.isEmpty())
                return;
            setupChannelList();

            Channel channel = channels.get(0);
            tvChannelName.setText(channel.getNameAS() == null ? channel.getName() : channel.getNameAS());

            loadChannelUrl(channels.get(0).getCId());
        }
    }

    @Override
    public void showBackGroup(BackGroup backGroup) {
        if (backGroup == null)
            return;

        dateLabels = new ArrayList<>();

        // Collections.reverse flips the presenter's own list in place: [Mon, Tue, Wed] becomes
        // [Wed, Tue, Mon], so index 0, the day shown by default, is the server's last entry.
        dateGroups = backGroup.getList();

        /**
         * 颠倒时间顺序
         */
        Collections.reverse(dateGroups);

        /**
         * 获取时间
         */
        for (int i = 0; dateGroups.size() > i; i++) {
            dateLabels.add(dateGroups.get(i).getDate());
        }

        setupDateList();

        // An empty day list gives an empty programme list, which showPrograms clears instead of
        // passing to the adapter.
        programs = dateGroups.isEmpty() ? new ArrayList<SingleSet>() : dateGroups.get(0).getChildren();
        showPrograms(programs);

        // The day list has arrived, so the right key may enter the dates again.
        itemClickEnabled = true;
    }

    /**
     * list must not be null. A non-empty list is set on the adapter and the adapter is attached
     * again; an empty one clears the items and refreshes the adapter already attached.
     */
    private void showPrograms(List<SingleSet> list) {
        if (programAdapter == null)
            programAdapter = new ProgramBackAdapter(TVApplication.getInstance());
        if (list.size() > 0) {
            programAdapter.setItems(list);
            rvProgram.setAdapter(programAdapter);
        } else {
            programAdapter.setItems(new ArrayList<SingleSet>());
            programAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Re-enables the right key, so a failed request does not leave the channel list stuck.
        itemClickEnabled = true;
        ToastUtils.showToast(errorMsg);
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep it alive; message code 339
     * reloads the day list for the last stored channelId.
     */
    private static class PlaybackHandler extends Handler {
        private final WeakReference<PlaybackFragment> fragmentRef;

        PlaybackHandler(PlaybackFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final PlaybackFragment fragment = fragmentRef.get();

            // The fragment has been collected, so the message is dropped.
            if (fragment == null)
                return;

            switch (msg.what) {
                case 339:
                    fragment.loadChannelUrl(fragment.channelId);
                    break;
            }
        }
    }

}
