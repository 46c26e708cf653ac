/*
 * Builds a left-hand panel for a live TV player that slides in over the activity's content root.
 * The panel lists channel groups, the channels of the chosen group in pages of ten, and, in replay
 * mode, dated replay lists with their programs. setMenuView must run first, then
 * setChannelGroupLists and setViewListener, before show() is called. show() attaches the view and
 * scrolls it in with a Scroller, and dismiss() scrolls it back and detaches it. A weakly held
 * Handler runs the auto-hide timer and the delayed replay-EPG requests, which go to the
 * ChannelListener. Item selection, D-pad border keys and several focus flags decide which column
 * reloads and where focus goes.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.util.log.Logger;
import app.channel.adapter.BackDateAdapter;
import app.channel.adapter.ChannelAdapter;
import app.channel.adapter.ChannelGroupAdapter;
import app.channel.adapter.EpgAdapter;
import app.channel.adapter.ReplayAdapter;
import app.tv.ui.ChannelListener;
import app.channel.listener.ChannelPlayerView;
import app.channel.paging.ChannelPager2;
import app.model.back.BackDay;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.publics.utils.PasswordDialog;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RelativeLayout whose only child is the inflated panel layout. It also handles the two arrow
 * buttons' clicks.
 */
public class EleSlideView extends RelativeLayout implements View.OnClickListener {

    /**
     * When true, show() displays the group column (or keeps the replay columns in replay mode).
     * When false, show() fades the group column out.
     */
    public boolean IsShowColumnList = true;
    /**
     * Message codes for MsgHandler. FADE_OUT hides the panel, CANCLE resets keyReleaseTimer and
     * re-arms the timer, and the two bill codes ask the ChannelListener for a channel's replay
     * EPG.
     */
    private static final int FADE_OUT = 0x1002;
    private static final int LEFT = 0x1003;
    private static final int RIGHT = 0x1004;
    private static final int CANCLE = 0x1005;
    private static final int showBills = 0x1006;
    private static final int showBillsPlus = 0x1007;

    /**
     * Static, so it is shared by every instance. The CANCLE message resets it to 0.
     */
    private static int keyReleaseTimer = 0;
    private ChannelListener epgListener;
    private Context mContext;
    private Activity mActivity;
    /**
     * Sub-views looked up in initView. They stay null until setMenuView has inflated the layout.
     */
    private View leftView, llChannelBillsView, rlChannelTop, rlChannelView, llReplayBillView, llReplayDateView;
    private TextView groupNameTextView, channelPageTextView, tvReplayDuration, tvReplayProgram, tvReplayChannel, tvReplayTime, tvReplayName;
    private EditText etPassword;
    private SimpleTextWatcher groupPasswordWatcher;
    /**
     * rvGroup lists groups, rvChannel lists one page of channels, rvReplayGroup lists replay
     * dates, and rvBills lists the replay programs of the chosen date.
     */
    private TvRecyclerView rvGroup, rvChannel, rvBills, rvReplayGroup, rvReplayEpg;
    private Scroller mScroller = null;
    private View mMenuView = null;
    private View mMaskView;
    /**
     * Created as the object is built, so it takes the Looper of the constructing thread, which is
     * normally the UI thread.
     */
    private MsgHandler msgHandler = new MsgHandler(this);

    /**
     * Starts at 7/9 of the screen width, for example 1920 * 7 / 9 = 1493 px. setMenuView then
     * replaces it with the panel's measured width once layout has run.
     */
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    /**
     * True while the Scroller animation runs. It is set by startScroll and cleared by
     * computeScroll once the scroll is done.
     */
    private boolean mIsMoving = false;
    private boolean mShow = false;
    private View avIndicator;

    /**
     * Duration in milliseconds of the slide scroll and of the arrow fade animations.
     */
    private int mDuration = 600;

    private ChannelAdapter channelAdapter = null;
    private ChannelGroupAdapter groupAdapter = null;
    private EpgAdapter billsAdapter = null;// 预告单集adapter
    private BackDateAdapter replayGroupAdapter = null;// 回看日期adapter
    private ReplayAdapter replayBillsAdapter = null;// 回看adapter

    private List<ChannelGroup> channelGroupLists = new ArrayList<>();// 分组集合
    private List<EpgList> billsList = new ArrayList<>();// 预告
    private List<Channel> channelList = new ArrayList<>();// 节目集合
    private List<SingleSet> singleSetList = new ArrayList<>();// 节目集合
    private List<BackDay> backDateGroupList = new ArrayList<>();// 回看分组日期

    /**
     * Paging state. nowPage is 1-based and pageCount comes from ChannelPager2. lastPageSize is
     * whatever ChannelPager2's last-page callback reported, and the down-key border handler reads
     * it.
     */
    private int number = 10;
    private int pageCount;
    private int nowPage = 1;
    private int lastPageSize = 0;
    /**
     * channelPosition is the committed row within the current page. channelViewPosition is the row
     * last selected by focus, and it stays -1 until a row has been selected.
     */
    private int channelPosition = 0;
    private int channelViewPosition = -1;
    /**
     * Index into channelGroupLists, not a group id. It starts at 1, and initChannel also falls
     * back to 1.
     */
    private int groupPosition = 1;
    private int groupId = 0;
    private int ItemPageCount = 10;
    private int replayGroupPosition = 0;
    private int replayGroupPos = 0;
    private int replayBillsPosition = 0;
    /**
     * -1 before any choice, 0 once a live channel has been chosen through findEpg or
     * setVideoType(0), and 2 in replay mode. Value 2 makes the lists restore replay selection
     * instead of live selection.
     */
    private int VIDEO_TYPE = -1;
    /**
     * The three focus flags stop selection callbacks that come from programmatic focus moves from
     * reloading lists. Each flag is cleared when a neighbouring column takes focus and set again
     * by up/down keys in its own column.
     */
    private boolean isGroupHasFocus = true;// 是否分组有焦点
    private boolean isCollectBoolean = false;
    private boolean isReplayGroupFocus = true;// 是否回看有焦点
    private boolean isChannelFocus = true;// 是否频道有焦点
    /**
     * Set by each show(). showReplayBills uses it once in replay mode to refresh the
     * playing-program header, and it also gates the delayed showBills request in both channel
     * adapters.
     */
    private boolean isOKKeyBillsByReplayEpg = false;
    /**
     * isOnKeyTouch and isOnKeyGroupPassword each make handlerRemoveMessage cancel the auto-hide
     * timer without re-arming it.
     */
    private boolean isOnKeyTouch = false;
    private boolean isOnKeyGroupPassword = false;// 按键分组加密
    /**
     * Set once a group password has been typed correctly. While set, channel passwords are skipped
     * and long-press favourites are refused. openedGroupPassword holds the matched password, so
     * returning to the same group skips the prompt.
     */
    private boolean isOpenGroupPassword = false;// 分组开打解锁
    private String openedGroupPassword;
    /**
     * Set by a long press so that the click that may follow it does not also start playback. The
     * click handler clears it again.
     */
    public Boolean isItemLongClick = false;
    private ChannelPlayerView ViewListener;

    private View ibLeftArrow, ibRightArrow;// 最左边分组左右箭头
    private String serviceTime = null;// 服务器时间

    /**
     * mChannel is the channel whose replay EPG the showBills message requests, and mChannelPlus is
     * the one for showBillsPlus.
     */
    private Channel mChannel = null;
    private Channel mChannelPlus = null;
    private String appType;

    /**
     * Builds the panel with the one-argument constructor, so no XML attributes or default style
     * are applied.
     */
    public static EleSlideView create(Activity activity) {
        return new EleSlideView(activity);
    }

    public EleSlideView(Context context) {
        this(context, null);
    }

    public EleSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the panel itself take focus before its lists. The scroller and
     * the first width estimate are set up before any layout exists.
     */
    private void init(Context context) {
        mContext = context;
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mScroller = new Scroller(context);
        mScreenWidth = CommonUtils.getScreenWidth(context);
        mMenuWidth = mScreenWidth * 7 / 9;
    }

    /**
     * Must run before show(). It inflates the layout, replaces any earlier child, and records
     * android.R.id.content as the parent that show() attaches to. The posted runnable runs after
     * layout, so getWidth() returns the real width rather than 0.
     */
    public void setMenuView(Activity mActivity, String appType) {
        this.mActivity = mActivity;
        this.appType = appType;
        mMenuView = createView(mActivity);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, layoutParams);
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });

        mAnchorVGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
    }


    /**
     * initView must come before initListener because the listeners are set on the fields that
     * initView fills. The layout is inflated with a null parent, so the root's own layout params
     * are not used and addView supplies them.
     */
    private View createView(Context context) {
        View view ;

            view = LayoutInflater.from(context).inflate(R.layout.live_left_eleslide_layout, null);


        initView(view);
        initListener();// 频道列表子项item单击事件
        return view;
    }

    /**
     * 分组、频道、回看日期、回看节目列表的监听
     */
    private void initListener() {
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The spacing values are passed to SpacesItemDecoration in the same units for all three
        // lists. rvChannel gets no decoration.
        rvGroup.addItemDecoration(new SpacesItemDecoration(10));
        rvBills.addItemDecoration(new SpacesItemDecoration(10));
        rvReplayGroup.addItemDecoration(new SpacesItemDecoration(20));
        rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvGroup 有焦点=" + hasFocus);
            }
        });
        // Focus reaching the channel list clears isGroupHasFocus. After that, group selection
        // events fired while focus moves no longer reload the channel list.
        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvChannel 有焦点=" + hasFocus);
                if (hasFocus) {
                    isGroupHasFocus = false;
                }
            }
        });
        // Focus reaching the replay dates clears isChannelFocus. From then on, channel selection
        // stops scheduling replay EPG requests and the replay lists restore their own selection.
        rvReplayGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvChannel 有焦点=" + hasFocus);
                if (hasFocus) {
                    isChannelFocus = false;
                }
            }
        });
        // Runs on both gaining and losing focus, and either one clears isReplayGroupFocus, so date
        // selection stops reloading the program list.
        rvBills.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvBills 有焦点=" + hasFocus);
                isReplayGroupFocus = false;
            }
        });
        // A click is the touch path: it reloads the group's channels without paging. A selection
        // is the key path: it attaches the group key listener and reloads paged channels, but only
        // while the group column has focus.
        rvGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onClickGroupItemView(itemView, position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onGroupKeyEvent(itemView, position);
                onGroupItemView(itemView, position);
            }
        });
        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A click cancels auto-hide outright instead of re-arming it, because the panel
                // stays up while a password dialog or playback change happens.
                handlerCancelMessage();
                if (position == -1) {
                    return;
                }
                // Every row is rebound, and the replay lists are emptied before the new channel's
                // data arrives.
                channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount());
                showReplayIsEmpty();
                if (!isItemLongClick) {
                    channelPosition = position;
                    Logger.debug("单按...." + position);
                    Channel channel = channelAdapter.getItem(position);
                    // Compares with the number of the channel that is playing now. Picking the
                    // playing channel only shows a toast and leaves the page text and the playback
                    // alone.
                    if (AppStorage.getChannelId() == channel.getChannelNumber()) {// 正在播放的频道
                        ToastUtils.showToast(mContext.getResources().getString(R.string.now_channel));
                        return;
                    }
                    setChannelPageText(position);
                    isChannelPassword(channel);
                }
                isItemLongClick = false;
            }

            // The key listener is attached even for position -1, so key handling still works on
            // that view.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("position:" + position);
                handlerRemoveMessage();
                channelViewPosition = position;
                onChannelKeyEvent(itemView, position);
                if (position == -1) {
                    return;
                }
                Logger.debug("nowPage:" + nowPage);
                // Gives the overall channel number out of the group's total. For example, page 3
                // and row 4 show (3 - 1) * 10 + 5 = 25, so the text is "25/total".
                channelPageTextView.setText(((nowPage - 1) * 10 + (position + 1)) + "/" + channelList.size());
                Logger.debug("isGroupHasFocus:" + isGroupHasFocus);
                if (isGroupHasFocus) {
                    return;
                }
                Logger.debug("isChannelFocus:" + isChannelFocus);
                if (!isChannelFocus) {
                    return;
                }
                Channel channel = channelAdapter.getItem(position);
                if (channel != null) {
                    Logger.debug("密码:" + !TextUtils.isEmpty(channel.getChannelPassword()));
                    if (llReplayDateView.isShown()) {// 显示回看
                        replayGroupPosition = 0;
                        mChannel = channel;
                        showReplayIsEmpty();
                        Logger.debug("----------showBills-------发出-------------------------");
                        // Any pending request is dropped and a new one is scheduled 1200 ms later.
                        // While the user scrolls quickly through channels, only the channel where
                        // the selection stops gets its replay EPG requested.
                        msgHandler.removeMessages(showBills);
                        msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                    }
                }
            }

            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                // Stays true if position is -1 or there is no adapter; the following click then
                // resets it.
                isItemLongClick = true;
                if (position == -1) {
                    return true;
                }
                // Favourites cannot be changed inside an unlocked password group. The flag is
                // cleared at once because no click should be blocked.
                if (isOpenGroupPassword) {
                    ToastUtils.showToast("有密码不能收藏....");
                    isItemLongClick = false;
                    return true;
                }
                if (channelAdapter == null) {
                    return true;
                }
                Channel channel = channelAdapter.getItem(position);
                // Toggles the favourite state. A channel that is already stored is removed, and
                // any other channel is passed to refreshChannel.
                if (AppStorage.getInstance(TVApplication.getInstance()).containsChannel(channel, appType)) {
                    Logger.debug("长按....");
                    // Inside the favourites group the row also disappears. If that empties the
                    // list, focus moves back to the group column, which is faded in first if it is
                    // hidden.
                    if (isCollectBoolean) {// 收藏分组里直接移除
                        channelAdapter.removeItem(position);
                        if (channelAdapter.getItemCount() == 0) {
                            if (rvGroup.isShown()) {
                                rvGroup.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rvGroup.requestFocus();
                                        rvGroup.setSelection(groupPosition);
                                    }
                                });
                            } else {
                                showColumnList();
                            }
                        }
                    }
                    AppStorage.getInstance(TVApplication.getInstance()).removeChannel(channel, appType);
                } else {
                    AppStorage.getInstance(TVApplication.getInstance()).refreshChannel(channel, appType);
                }
                channelAdapter.notifyItemChanged(position);
                isItemLongClick = false;
                return true;
            }
        });
        // Runs only when a key would move focus out of the channel list, and only on the first
        // press of a held key. It returns false so TvRecyclerView still handles the key
        // afterwards.
        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:// 上一页
                            // Moving up from the top goes to the previous page (page 1 wraps to
                            // the last page), and row 9 becomes the row to restore, which is the
                            // bottom of a full page.
                            channelPosition = 9;
                            upLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.debug("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                            // When ChannelPager2 has reported a last-page size, the page advances
                            // only from that page's last row. For example, with size 4 the page
                            // moves only from row 3. Otherwise it moves from row 9, the tenth row.
                            if (lastPageSize > 0) {
                                if (channelViewPosition == lastPageSize - 1) {
                                    channelPosition = 0;
                                    dwonRight();
                                }
                                break;
                            }
                            if (channelViewPosition == 9) {
                                channelPosition = 0;
                                dwonRight();
                                Logger.debug("下一页");
                            }
                            break;
                        // Left at the border brings back the group column. Right at the border
                        // opens the replay columns.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            Logger.debug("松开左键");
                            onKeyLongLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            Logger.debug("松开右键");
                            onKeyLongRight();
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        rvReplayGroup.setOnItemListener(new SimpleOnItemListener() {
            // A click always loads the programs of the tapped date and records the date index for
            // later playback.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                replayGroupPos = position;
                BackDay backDay = (BackDay) replayGroupAdapter.getItem(position);
                showReplayBills(backDay.getProgram());
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onReplayGroupKeyEvent(itemView, position);
                // Selection loads the programs only while the date column has focus. Otherwise a
                // selection caused by restoring the activated item would replace the program list.
                if (!isReplayGroupFocus) {// 回看分组是否有焦点
                    return;
                }
                replayGroupPos = position;
                BackDay backDay = (BackDay) replayGroupAdapter.getItem(position);
                showReplayBills(backDay.getProgram());
            }
        });
        rvReplayGroup.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    // Right moves focus into the program list. Left sends focus back to the
                    // channel list and makes both replay lists unfocusable again until the replay
                    // columns are opened once more.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.debug("松开右键");
                        rvReplayGroup.setMenu(true);
                        rvBills.setFocusable(true);
                        rvBills.requestFocus();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        rvChannel.requestFocus();
                        rvChannel.setFocusable(true);
                        rvBills.setFocusable(false);
                        rvReplayGroup.setFocusable(false);
                        rvReplayGroup.setMenu(false);
                    }
                }
                return false;
            }
        });
        rvBills.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A program whose getReplay() is 0 cannot be played and is ignored.
                SingleSet singleSet = singleSetList.get(position);
                if (singleSet.getReplay() == 0) {
                    return;
                }
                // This is the program that is playing now. The player controls are hidden, and
                // unless playback is paused, auto-hide is cancelled and isOnKeyTouch keeps it off.
                if (AppStorage.getChannelId() == singleSet.getId()) {// 正在播放的节目
                    if (ViewListener != null) {
                        ViewListener.hideControls();
                        Logger.debug("----TVApplication.STATEPAUSE----" + TVApplication.STATEPAUSE);
                        if (!TVApplication.STATEPAUSE) {
                            isOnKeyTouch = true;
                            handlerCancelMessage();
                            SliderProxy.sendRemoveTimeBroadcast();
                        } else {
                            isOnKeyTouch = false;
                        }
                    }
                    return;
                }
                // Commits the selected channel and date as the ones being played. Then the header
                // is updated and the whole program list is handed to the player with a Page
                // snapshot, so the player can restore this position later.
                channelPosition = channelViewPosition;
                replayGroupPosition = replayGroupPos;
                handlerCancelMessage();
                onKeyBills(position);
                if (ViewListener != null) {
                    Page page = new Page();
                    page.setGroupPosition(groupPosition);
                    page.setPage(nowPage);
                    page.setPosition(channelPosition);
                    page.setGroupId(groupId);
                    ViewListener.showReplayList(singleSetList, position, replayGroupPosition, page);
                }
            }

            // The playing program's row is drawn in purple_white when it receives this
            // pre-selection callback and in font_secondary when it is selected. This keeps it
            // readable against the focus highlight.
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("-------------" + position);
                if (position == -1) {
                    return;
                }
                SingleSet singleSet = singleSetList.get(position);
                if (singleSet.getReplay() == 0) {
                    return;
                }
                if (AppStorage.getChannelId() == singleSet.getId()) {
                    TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                    TextView tvDataTime = (TextView) itemView.findViewById(R.id.tv_data_time);
                    tvName.setTextColor(ContextCompat.getColor(mContext, R.color.purple_white));
                    tvDataTime.setTextColor(ContextCompat.getColor(mContext, R.color.purple_white));
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onReplayBillsKeyEvent(itemView);
                SingleSet singleSet = singleSetList.get(position);
                if (singleSet.getReplay() == 0) {
                    return;
                }
                if (AppStorage.getChannelId() == singleSet.getId()) {
                    TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                    TextView tvDataTime = (TextView) itemView.findViewById(R.id.tv_data_time);
                    tvName.setTextColor(ContextCompat.getColor(mContext, R.color.font_secondary));
                    tvDataTime.setTextColor(ContextCompat.getColor(mContext, R.color.font_secondary));
                }
            }
        });
    }

    private void listViewSize(int listViewWidth, int itemWidth) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(listViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The channel column is w720 wide when channel logos are shown and w580 when they are closed.
     * The width is recomputed on every show(), so a change to the logo setting takes effect the
     * next time the panel opens.
     */
    private void ChannelViewSize() {
        Resources resources = TVApplication.getAppResources();
        float logo = resources.getDimension(R.dimen.w580);
        if (!AppStorage.isChannelLogoClose()) {
            logo = resources.getDimension(R.dimen.w720);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) logo, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = (int) resources.getDimension(R.dimen.h20);
        rlChannelView.setLayoutParams(layoutParams);
    }

    /**
     * 找到控件
     *
     * @param view
     */
    private void initView(View view) {
        leftView = view.findViewById(R.id.ll_left_program);
        llChannelBillsView = view.findViewById(R.id.ll_program_view);
        rlChannelTop = view.findViewById(R.id.rl_channel_top);
        rlChannelView = view.findViewById(R.id.rl_channel_view);
        rvGroup = (TvRecyclerView) view.findViewById(R.id.rv_group);
        rvChannel = (TvRecyclerView) view.findViewById(R.id.rv_channel);
        rvBills = (TvRecyclerView) view.findViewById(R.id.rv_premonitory);
        rvReplayGroup = (TvRecyclerView) view.findViewById(R.id.rv_replay_group);
        llReplayDateView = view.findViewById(R.id.ll_replay);
        llReplayBillView = view.findViewById(R.id.ll_replay_bills);
        ibLeftArrow = (View) view.findViewById(R.id.ib_left_arrow);
        ibRightArrow = (View) view.findViewById(R.id.ib_right_arrow);
        etPassword = (EditText) view.findViewById(R.id.et_password);
        groupNameTextView = (TextView) view.findViewById(R.id.tv_group_name);
        channelPageTextView = (TextView) view.findViewById(R.id.tv_channel_page);
        tvReplayDuration = (TextView) view.findViewById(R.id.tv_replay_duration);
        tvReplayProgram = (TextView) view.findViewById(R.id.tv_replay_program);
        tvReplayChannel = (TextView) view.findViewById(R.id.tv_replay_channel);
        tvReplayTime = (TextView) view.findViewById(R.id.tv_replay_time);
        llBillsTop = view.findViewById(R.id.ll_bills_top);
        tvReplayName = (TextView) view.findViewById(R.id.tv_replay_name);
        avIndicator = view.findViewById(R.id.av_indicator);


        // The replay lists start out unfocusable, so the D-pad cannot enter them until
        // setVideoType(2), onKeyLongRight or the replay activation turns them on.
        rvReplayGroup.setFocusable(false);
        rvBills.setFocusable(false);

        llBillsTop.setVisibility(VISIBLE);
        leftView.setVisibility(VISIBLE);

        ChannelViewSize();
    }

    /**
     * Attaches the panel to the content root only when it has no parent yet, because adding a view
     * that already has a parent throws. Focus is restored through posts so that it happens after
     * the new layout pass.
     */
    private void addMenuView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT;
        lp.leftMargin = 0;
        if (getParent() == null) mAnchorVGroup.addView(this, lp);
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("channelPosition:" + channelPosition);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                    rvGroup.setItemActivated(groupPosition);
                }
            });
        }

        // If both lists qualify, this post is queued after the channel list's post and runs
        // second, so the group column ends up with focus.
        if (rvGroup.isFocusable() && rvGroup.isShown()) {
            rvGroup.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("groupPosition:" + groupPosition);
                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
        }
    }

    /**
     * A new adapter is built on every call from the current channelGroupLists. The list is made
     * INVISIBLE while it rebinds, and the callers show it again.
     */
    private void columnAdapterView() {
        Logger.debug(groupPosition);
        rvGroup.setVisibility(View.INVISIBLE);
        groupAdapter = new ChannelGroupAdapter(mContext, rvGroup);
        groupAdapter.setItems(channelGroupLists);
        groupAdapter.setSelectedPosition(groupPosition);
        rvGroup.setAdapter(groupAdapter);
        rvGroup.setItemActivated(groupPosition);
    }

    /**
     * 分组列表单击
     *
     * @param view
     * @param position
     */
    private void onClickGroupItemView(View view, int position) {
        groupPosition = position;
        ChannelGroup channelGroup = channelGroupLists.get(position);
        setLanguage(channelGroup);
        isGroupPassword(channelGroup, true);
    }

    /**
     * 分组列表选中
     *
     * @param view
     * @param position
     */
    private void onGroupItemView(View view, int position) {// 分组列表选择
        // Position -1 is treated as the first group. Paging restarts at page 1 whenever the group
        // changes.
        Logger.debug("---------onGroupItemView----------" + isGroupHasFocus);
        if (!isGroupHasFocus) {
            return;
        }
        Logger.debug("position-------:" + position);
        if (position == -1) {
            position = 0;
        }
        nowPage = 1;
        groupAdapter.setSelectedPosition(position);
        groupPosition = position;
        ChannelGroup channelGroup = channelGroupLists.get(position);
        setLanguage(channelGroup);
        isGroupPassword(channelGroup, false);
    }

    /**
     * 节目分组转换
     *
     * @param channelGroup
     */
    public void setLanguage(ChannelGroup channelGroup) {
        // Chooses the name field from the language string resource. "chinese" falls back to
        // getGroupName when getGroupNcn is null. A group id of 0 always shows the all-channels
        // label, whatever the language.
        String groupName = "";
        if ((TVApplication.getAppResources().getString(R.string.language)).equals("chinese")) {
            groupName = (channelGroup.getGroupNcn() != null) ? channelGroup.getGroupNcn() : channelGroup.getGroupName();
        } else if ((TVApplication.getAppResources().getString(R.string.language)).equals("Fanti")) {
            groupName = channelGroup.getGroupNtw();
        } else {
            groupName = channelGroup.getGroupNen();
        }

        if (channelGroup.getGroupId() == 0) {
            groupName = TVApplication.getAppResources().getString(R.string.all_channel);
        }
        groupNameTextView.setText(groupName);
    }

    /**
     * 是否按到收藏加密分组
     *
     * @param channelGroup
     * @param isTouch
     */
    private void isGroupPassword(final ChannelGroup channelGroup, boolean isTouch) {
        // Hides the password field and shows the channel list before deciding. Group id -1 means
        // favourites, loaded from AppStorage for appType. The list is redrawn at the end in every
        // case.
        Logger.debug(String.valueOf(!TextUtils.isEmpty(channelGroup.getGroupPassword())));
        Logger.debug("GroupId:" + channelGroup.getGroupId());
        System.out.println("---------分组密码：" + !TextUtils.isEmpty(channelGroup.getGroupPassword()));
        groupId = channelGroup.getGroupId();
        rvChannel.setVisibility(VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(GONE);
        if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {// 密码问题
            // A locked group opens directly only when it is the group already unlocked with the
            // same password. Otherwise the password prompt appears, and channelList keeps its
            // earlier contents until a matching password replaces it.
            if (isOpenGroupPassword && channelGroup.getGroupPassword().equals(openedGroupPassword)) {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            } else {
                textChanged(channelGroup, isTouch);
            }
        } else {
            // Moving to any group without a password drops the unlocked state.
            isOpenGroupPassword = false;
            if (channelGroup.getGroupId() == -1) {// 收藏分组
                isCollectBoolean = true;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }
        }
        Logger.debug("group 列表刷新了");
        showChannelAdapter(isTouch);
    }

    /**
     * Channel passwords are skipped while a group is unlocked. Otherwise a dialog is shown. Every
     * text change is compared with the full password, and on the first exact match the channel is
     * played and the dialog is closed. Empty text is ignored.
     */
    private void isChannelPassword(final Channel channel) {
        Logger.debug("频道:" + !TextUtils.isEmpty(channel.getChannelPassword()));
        if (isOpenGroupPassword) {
            findEpg(channel);
            return;
        }
        if (TextUtils.isEmpty(channel.getChannelPassword())) {
            findEpg(channel);
        } else {
            final PasswordDialog inputDialog = new PasswordDialog();
            inputDialog.show(mContext);
            inputDialog.addTextWatcher(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        return;
                    }
                    if (channel.getChannelPassword().equals(s.toString())) {
                        findEpg(channel);
                        inputDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Lets the owner set or clear the unlocked-group state from outside, for example after
     * playback returns.
     */
    public void setViewBoolean(boolean type) {
        isOpenGroupPassword = type;
    }

    /**
     * Passes the favourites flag and the unlocked flag to the player so it can decide which
     * controls to show.
     */
    private void viewBoolean(boolean type, boolean isRvGroup) {
        if (ViewListener != null) {
            ViewListener.setControlsVisible(type, isRvGroup);
        }
    }

    /**
     * Does nothing unless a ChannelPlayerView is set. The Page records group index, page, row and
     * group id, so the player can later call setPage with the same values. The replay date index
     * is reset and the mode becomes live.
     */
    private void findEpg(Channel channel) {
        Logger.debug("----------------------1");
        if (ViewListener != null) {
            Page page = new Page();
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            page.setGroupId(groupId);
            channel.setPage(page);
            if (groupAdapter != null) {
                groupAdapter.setSelectedPosition(groupPosition);// 选中
                groupAdapter.notifyDataSetChanged();
            }
            replayGroupPosition = 0;
            mChannel = channel;
            VIDEO_TYPE = 0;
            ViewListener.findEPG(channel);
            // After playback is requested, the player controls are updated and the replay columns
            // are refreshed for the new channel.
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
            OnKeyChannel();
        }
    }

    /**
     * Forwards the channel to the ChannelListener's onChannelEpg when a listener is set.
     */
    private void OkKeyChannelEpg(Channel channel) {
        if (epgListener != null) {
            epgListener.onChannelEpg(channel);
        }
    }

    /**
     * 节目列表
     */
    private void refreshProgramAdapter(List<Channel> channelList) {
        // The key-path renderer shows one page of the list. A null list is ignored. An empty list
        // binds an empty adapter and clears the page text.
        if (channelList == null) return;
        channelAdapter = new ChannelAdapter(TVApplication.getInstance(), rvChannel);
        if (channelList.size() == 0) {
            channelPageTextView.setText("");
            channelAdapter.setItems(new ArrayList<Channel>());
            rvChannel.setAdapter(channelAdapter);
            Logger.debug("Channel list=0");
            return;
        }
        pageCount = ChannelPager2.pageCount(channelList);// 计算页数
        Logger.debug("--------nowPage-----:" + nowPage);

        ChannelPager2 pager2 = new ChannelPager2();
        pager2.setLastPageListener(new ChannelPager2.LastPageListener() {
            @Override
            public void onLastPageSize(int pageSize) {
                lastPageSize = pageSize;
            }
        });
        // A page beyond the end falls back to page 1. For example, nowPage 4 after switching to a
        // group with 2 pages renders page 1.
        if (nowPage > pageCount) {
            nowPage = 1;
        }
        List<Channel> channels = pager2.sliceForPage(channelList, nowPage);// 分页
        if (((channels == null))) return;// 处理异常
        channelAdapter.setItems(channels);
        rvChannel.setAdapter(channelAdapter);
        Logger.debug(channelPosition);
        // Selection is restored only when the group column does not have focus. In replay mode the
        // row is clamped to the page. For example, row 9 on a last page of 4 becomes row 3, and
        // that row is marked activated, not just selected.
        if (!isGroupHasFocus) {
            if (VIDEO_TYPE == 2) {// 回看直接显示回看列表
                if (channelPosition >= channels.size()) {
                    channelPosition = channels.size() - 1;
                }
                rvChannel.setMenu(true);
                rvChannel.setItemActivated(channelPosition);// 选中
                Channel channel = channelAdapter.getItem(channelPosition);
                if (channel != null) {
                    Logger.debug("密码:" + !TextUtils.isEmpty(channel.getChannelPassword()));
                    mChannel = channel;
                    if (llReplayDateView.isShown()) {// 显示回看
                        // In replay mode the replay EPG for the restored channel is requested
                        // after the usual 1200 ms debounce, once after each show().
                        if (isOKKeyBillsByReplayEpg) {
                            Logger.debug("----------refreshProgramAdapter-----发出------------------");
                            msgHandler.removeMessages(showBills);
                            msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                        }
                    }
                }
                // When focus belongs to the replay columns, the program selection is restored
                // after layout instead of the channel selection.
                if (!isChannelFocus) {// 不在频道点击回看
                    rvBills.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("按ok键显示" + replayBillsPosition);
                            rvBills.setSelection(replayBillsPosition);
                        }
                    });
                }
            } else {
                rvChannel.setSelection(channelPosition);
            }
        }
    }

    /**
     * 向左
     */
    private void upLeft() {
        // Moves back one page, wrapping from page 1 to pageCount, then re-renders the current
        // page.
        if (nowPage == 1) {
            nowPage = pageCount;
        } else {
            nowPage--;
        }
        Logger.debug("-----nowPage-----" + nowPage);
        refreshProgramAdapter(channelList);
    }

    /***
     * 向右
     */
    private void dwonRight() {
        // Moves forward one page, wrapping from pageCount back to 1, then re-renders the current
        // page.
        if (nowPage == pageCount) {
            nowPage = 1;
        } else {
            nowPage++;
        }
        refreshProgramAdapter(channelList);
    }

    /**
     * touch操作分组是进来显示
     *
     * @param channel
     */
    private void touchRefreshProgramAdapter(List<Channel> channel) {
        // The touch-path renderer binds the whole list without paging. A null list only clears the
        // page text.
        if (channel == null) {
            channelPageTextView.setText("");
            return;
        }
        channelAdapter = new ChannelAdapter(mContext, rvChannel);

        // A playback tap on a row opens the replay columns for that row, shows its live-program
        // header, and hides the group column.
        channelAdapter.setPlaybackListener(new ChannelAdapter.PlaybackListener() {
            @Override
            public void onClickPlayback(int position) {
                Logger.debug("打开回看-------------");
                channelPosition = position;

                showTouchReplayGroup();
                showLoadBillsInfo();
                showPremonitoryList();

                hideColumnList();
            }
        });
        if (channel.size() == 0) {
            channelAdapter.setItems(new ArrayList<Channel>());
            rvChannel.setAdapter(channelAdapter);
            return;
        }
        Logger.debug("-channelPosition------" + channelPosition);
        channelAdapter.setItems(channel);
        rvChannel.setAdapter(channelAdapter);
        // Replay mode restores and activates the committed row and syncs channelViewPosition to
        // it. Live mode starts at the first row.
        if (VIDEO_TYPE == 2) {// 回看直接显示回看列表
            rvChannel.setMenu(true);
            rvChannel.setSelection(channelPosition);
            rvChannel.setItemActivated(channelPosition);// 选中
            channelViewPosition = channelPosition;
            Channel channel1 = channelAdapter.getItem(channelPosition);
            if (channel1 != null) {
                Logger.debug("密码:" + !TextUtils.isEmpty(channel1.getChannelPassword()));
                mChannel = channel1;
                if (llReplayDateView.isShown()) {// 显示回看
                    if (isOKKeyBillsByReplayEpg) {
                        Logger.debug("----------refreshProgramAdapter-----发出------------------");
                        msgHandler.removeMessages(showBills);
                        msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                    }
                }
            }
            if (!isChannelFocus) {// 不在频道点击回看
                rvBills.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("按ok键显示" + replayBillsPosition);
                        rvBills.setSelection(replayBillsPosition);
                    }
                });
            }
        } else {
            rvChannel.setSelection(0);
        }
    }

    /**
     * 频道列表item按键处理
     */
    public void onChannelKeyEvent(View view, int position) {
        // Each selected row gets this listener. Every key re-arms or cancels the auto-hide timer.
        // Menu on key-up closes the panel and broadcasts. Up and down give selection control back
        // to the channel list. Fast-forward and rewind move a page. It returns false so normal
        // handling continues.
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                handlerRemoveMessage();
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_MENU)) {
                    dismiss();
                    SliderProxy.sendBroadcast();
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isChannelFocus = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        isChannelFocus = true;
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        Logger.debug("NEXT");
                        dwonRight();
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        Logger.debug("上一按");
                        upLeft();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 分组列表item按键处理
     */
    public void onGroupKeyEvent(View view, final int position) {
        // Right moves into the password field when it is shown, and the pending auto-hide is
        // dropped so typing is not cut off. Otherwise focus jumps to the first channel row. Menu
        // closes the panel.
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.debug("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        dismiss();
                        SliderProxy.sendBroadcast();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {// 向右按键
                        if (etPassword.isShown()) {
                            msgHandler.removeMessages(FADE_OUT);
                            etPassword.setFocusableInTouchMode(true);
                            etPassword.setFocusable(true);
                            etPassword.requestFocus();
                        } else {
                            rvChannel.requestFocus();
                            rvChannel.setSelection(0);
                            channelPosition = 0;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isGroupHasFocus = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        isGroupHasFocus = true;
                    }
                }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    /**
     * 回看分组item按键处理
     */
    public void onReplayGroupKeyEvent(View view, int position) {
        // Menu closes the panel. Up and down let date selection reload the program list again.
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.debug("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        dismiss();
                        SliderProxy.sendBroadcast();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isReplayGroupFocus = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        isReplayGroupFocus = true;
                    }
                }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    /**
     * 回看节目列表按键
     *
     * @param view
     */
    public void onReplayBillsKeyEvent(View view) {
        // Only Menu is handled here. It closes the panel and broadcasts.
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.debug("KeyEvent:" + event.getKeyCode());
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        dismiss();
                        SliderProxy.sendBroadcast();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 分组密码
     *
     * @param channelGroup
     * @param isTouch
     */
    private void textChanged(final ChannelGroup channelGroup, final boolean isTouch) {
        // Swaps the channel list for the password field. Removing the old watcher first means each
        // prompt holds only one watcher for the group that was asked last.
        Logger.debug("---------------textChanged");
        etPassword.setVisibility(VISIBLE);
        rvChannel.setVisibility(GONE);
        etPassword.setFocusable(true);// 设置EditText可以获取焦点。支持按键和触摸
        etPassword.setFocusableInTouchMode(true);
        // The previous watcher is replaced on each call.
        etPassword.removeTextChangedListener(groupPasswordWatcher);
        groupPasswordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handlerRemoveMessage();
                // While the password is being typed, auto-hide is suspended. Only an exact match
                // with the whole password unlocks the group.
                isOnKeyGroupPassword = true;
                if (s.length() == 0) return;
                Logger.debug("-------" + s.length());
                String password = channelGroup.getGroupPassword();
                if (password.equals(s.toString())) {

                    rvChannel.setVisibility(VISIBLE);
                    // The field is cleared in a post, so it is not changed while its own watcher
                    // callback is still running. The clear triggers the watcher again with empty
                    // text, and that call stops at the length check.
                    etPassword.post(new Runnable() {
                        @Override
                        public void run() {
                            etPassword.setText("");
                            etPassword.setFocusable(false);
                            etPassword.setVisibility(GONE);

                            rvChannel.setFocusable(true);
                            rvChannel.requestFocus();

                            hideKeyboard(etPassword);
                        }
                    });

                    // Records the unlock so that channel passwords and later prompts for this
                    // group are skipped, then renders the group's channels.
                    isCollectBoolean = false;
                    isOpenGroupPassword = true;
                    openedGroupPassword = channelGroup.getGroupPassword();
                    isOnKeyGroupPassword = false;
                    channelList = channelGroup.getList();
                    showChannelAdapter(isTouch);
                }
            }
        };
        etPassword.addTextChangedListener(groupPasswordWatcher);

        etPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerRemoveMessage();
                isOnKeyGroupPassword = true;
                showKeyboard(etPassword);
            }
        });
        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isOnKeyGroupPassword = true;
            }
        });
        // Left sends focus back to the selected group and makes the field unfocusable again, and
        // auto-hide resumes on the next key.
        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (etPassword.getText().length() == 1) {
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {// 向左键位
                        Logger.debug("---------------------------------" + channelGroup.getGroupId());
                        rvGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                rvGroup.requestFocus();
                                rvGroup.setSelection(groupPosition);
                                etPassword.setFocusable(false);
                                etPassword.setFocusableInTouchMode(false);
                                isOnKeyGroupPassword = false;
                            }
                        });
                    }
                }
                return false;
            }
        });
    }

    /**
     * delayMillis is the auto-hide delay in ms, and 0 means no timer. onKeyTouch true disables auto-hide.
     * A second call while shown and not scrolling does nothing.
     */
    public void show(int delayMillis, boolean onKeyTouch) {
        // A show that comes while the slide is still running starts the scroll again from the
        // hidden offset.
        if (isShow() && !mIsMoving) {
            return;
        }
        isOnKeyTouch = onKeyTouch;
        // Scrolls from mMenuWidth to 0 so the panel slides in. switchMaskView runs before the
        // lists are bound so the view is attached first.
        startScroll(mMenuWidth, -mMenuWidth, mDuration);
        mShow = true;
        switchMaskView(true);
        ChannelViewSize();
        isOKKeyBillsByReplayEpg = true;
        setData(onKeyTouch);
        // In replay mode the replay columns stay open and the group column is removed. If they are
        // hidden, the group column is faded in instead. In live mode the default layout is used,
        // which hides the replay columns.
        if (IsShowColumnList) {
            Logger.info("----VIDEO_TYPE:" + VIDEO_TYPE);
            if (VIDEO_TYPE == 2) {
                if (llReplayDateView.isShown()) {
                    rvGroup.setVisibility(GONE);
                } else {
                    showColumnList();
                }
            } else {
                showDefaultColumnList();// 显示list显示
            }
        } else {
            hideColumnList();
        }

        // Touch-opened panels never auto-hide. Otherwise a non-zero delay arms FADE_OUT, replacing
        // any earlier timer.
        if (onKeyTouch) {
            msgHandler.removeMessages(FADE_OUT);
            SliderProxy.sendRemoveTimeBroadcast();
        } else if (delayMillis != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, delayMillis);// 延时隐藏
        }
    }

    /**
     * 数据
     *
     * @param isTouch
     */
    private void setData(boolean isTouch) {
        // Touch opening shows the whole list, key opening shows the current page, and the group
        // column is rebound in both cases.
        if (isTouch) {// group条目单击
            touchRefreshProgramAdapter(channelList);
        } else {
            refreshProgramAdapter(channelList);
        }
        columnAdapterView();
    }

    /**
     * The touch path shows "0/total". The key path shows the first row of the current page.
     */
    private void showChannelAdapter(boolean isTouch) {
        if (isTouch) {// group条目单击
            setTouchChannelPageText(groupPosition);
            touchRefreshProgramAdapter(channelList);
        } else {
            setChannelPageText(0);
            refreshProgramAdapter(channelList);
        }
    }

    /**
     * 频道页码
     *
     * @param position
     */
    private void setChannelPageText(int position) {
        // Uses a fixed 10 per page. For example, page 2, row 0 shows "11/N".
        if (channelList == null) return;
        channelPageTextView.setText(((nowPage - 1) * 10 + (position + 1)) + "/" + channelList.size());
    }

    /**
     * 频道页码
     *
     * @param position
     */
    private void setTouchChannelPageText(int position) {
        if (channelList == null) return;
        channelPageTextView.setText("0" + "/" + channelList.size());
    }

    /**
     * groupPosition must be a valid index into the new list, or get() throws. A locked group that
     * is not unlocked falls back to group 1. A passwordless group at index 0 is treated as
     * favourites.
     */
    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        this.channelGroupLists = channelGroupLists;// 赋值频道分组
        ChannelGroup channelGroup = channelGroupLists.get(groupPosition);
        String password = channelGroup.getGroupPassword();
        if (!TextUtils.isEmpty(password)) {// 是否密码
            if (isOpenGroupPassword) {// 解开频道分组
                channelList = channelGroup.getList();
            } else {
                initChannel();
            }
        } else {
            if (groupPosition == 0) {
                isCollectBoolean = true;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                // With no favourites the list falls back to group 1, and if that group has
                // channels, its first channel is played at once.
                if (channelList.isEmpty()) {
                    initChannel();
                    isCollectBoolean = false;
                    if (channelList.isEmpty()) {
                        return;
                    }
                    isChannelPassword(channelList.get(channelPosition));
                }
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }
        }
        setLanguage(channelGroupLists.get(groupPosition));
        setChannelPageText(channelPosition);// 设置页码
    }

    /**
     * Falls back to group 1, page 1 and row 0. This needs at least two groups.
     */
    private void initChannel() {
        groupPosition = 1;
        nowPage = 1;
        channelPosition = 0;
        channelList = channelGroupLists.get(groupPosition).getList();
    }

    /**
     * 显示播放节目列表(显示预告)
     */
    private void showLoadBillsInfo() {
        // Works only while the replay columns are visible. It shows the name of the channel at
        // channelPosition and the live label. It then shows the first EPG entry accepted by
        // DateUtils.isWithinTimeRange. Entries that fail to parse are skipped, and if none match,
        // the previous program text stays.
        if (!llReplayDateView.isShown()) return;
        if (channelAdapter != null) {
            Channel channel = channelAdapter.getItem(channelPosition);
            Logger.debug("显示正在直播预告信息" + channel);
            showChannelInfo(channel);
        }

        tvReplayDuration.setText(TVApplication.getAppResources().getString(R.string.prompt_liveing));
        if (billsList.isEmpty()) {
            avIndicator.setVisibility(GONE);
            tvReplayTime.setText("");
            tvReplayProgram.setText("");
            return;
        }
        for (int i = 0; billsList.size() > i; i++) {
            EpgList epgList = billsList.get(i);
            try {
                boolean isProgram = DateUtils.isWithinTimeRange(epgList.getStartTime(), epgList.getEndTime());
                if (isProgram) {
                    tvReplayProgram.setText(epgList.getName());
                    tvReplayTime.setText(epgList.getStartTime() + "-" + epgList.getEndTime());
                    avIndicator.setVisibility(VISIBLE);
                    Logger.debug("显示播放信息" + epgList.getStartTime());
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Chooses the channel name by the same language rule as the group names, with getName as the
     * fallback for "chinese".
     */
    private void showChannelInfo(Channel channel) {
        if (channel == null) {
            return;
        }
        String channelName;
        if ((TVApplication.getAppResources().getString(R.string.language)).equals("chinese")) {
            channelName = channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if ((TVApplication.getAppResources().getString(R.string.language)).equals("Fanti")) {
            channelName = channel.getNameTW();
        } else {
            channelName = channel.getNameEN();
        }
        tvReplayChannel.setText(channelName);
    }

    /**
     * 显示对应日期的回看节目列表
     *
     * @param singleSetList
     */
    private void showReplayBills(final List<SingleSet> singleSetList) {
        // Replaces the program list and builds a new adapter for it. The play callback follows the
        // same rules as a click on a row in rvBills.
        this.singleSetList = singleSetList;
        rvBills.setVisibility(VISIBLE);
        replayBillsAdapter = new ReplayAdapter(TVApplication.getInstance(), this.singleSetList);
        rvBills.setAdapter(replayBillsAdapter);
        replayBillsAdapter.setPlayListener(new ReplayAdapter.PlayListener() {
            @Override
            public void onPlay(int position) {

                SingleSet singleSet = EleSlideView.this.singleSetList.get(position);
                long replay = singleSet.getReplay();
                if (replay == 0) {
                    return;
                }
                if (AppStorage.getChannelId() == singleSet.getId()) {// 存储节目ID
                    if (ViewListener != null) {
                        ViewListener.hideControls();
                    }
                    return;
                } else {
                    channelPosition = channelViewPosition;
                    replayGroupPosition = replayGroupPos;
                    handlerCancelMessage();// 取消message FADE_OUT消息
                    onKeyBills(position);
                }
                // 打开回看节目列表
                if (ViewListener != null) {
                    Page page = new Page();
                    page.setGroupPosition(groupPosition);
                    page.setPage(nowPage);
                    page.setPosition(channelPosition);
                    page.setGroupId(groupId);
                    ViewListener.showReplayList(EleSlideView.this.singleSetList, position, replayGroupPosition, page);
                }
            }
        });

        Logger.debug("-----------显示预告---------------isChannelFocus-----" + isChannelFocus);
        Logger.debug("-----------显示预告---------------isReplayGroupFocus-----" + isReplayGroupFocus);
        // Program selection is restored only when neither the channel list nor the date column
        // holds selection control.
        if (!isChannelFocus && !isReplayGroupFocus) {
            rvBills.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("显示预告后去" + replayBillsPosition);
                    rvBills.setSelection(replayBillsPosition);
                }
            });
        }
        // In replay mode, the header is refreshed once per show() from the stored program index.
        if (VIDEO_TYPE == 2) {
            if (isOKKeyBillsByReplayEpg) {
                refreshBillsInfo(replayBillsPosition);
                isOKKeyBillsByReplayEpg = false;
            }
        }
    }

    /**
     * 显示回看列表
     *
     * @param backDates
     * @param servicetime
     */
    private void showReplayGroupAdapter(final List<BackDay> backDates, String servicetime) {
        // The date adapter is reused once it exists. replayGroupPosition must be within backDates,
        // or get() throws.
        if (replayGroupAdapter == null) {
            replayGroupAdapter = new BackDateAdapter(TVApplication.getInstance());
            replayGroupAdapter.setPattern(servicetime);
            replayGroupAdapter.setItems(backDates);
            rvReplayGroup.setAdapter(replayGroupAdapter);
        } else {
            replayGroupAdapter.setPattern(servicetime);
            replayGroupAdapter.setItems(backDates);
            replayGroupAdapter.notifyDataSetChanged();
        }
        Logger.debug("-----------显示回看时间--------------------" + replayGroupPosition);
        Logger.debug("--------------------isChannelFocus--" + isChannelFocus);

        // When the replay columns own focus, the stored date is marked activated after layout.
        if (!isChannelFocus) {
            rvReplayGroup.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("显示时间选中-----------------");
                    rvReplayGroup.setMenu(true);
                    rvReplayGroup.setItemActivated(replayGroupPosition);
                }
            });
        }

        // With no dates, focus goes back to the channel list and the program list is emptied.
        if (backDates.isEmpty()) {
            rvChannel.setFocusable(true);
            rvChannel.requestFocus();
            showReplayBills(new ArrayList<SingleSet>());
        } else {
            List<SingleSet> singleSetList = backDates.get(replayGroupPosition).getProgram();
            showReplayBills(singleSetList);
        }
    }

    /**
     * 清空回看日期和回看节目列表
     */
    private void showReplayIsEmpty() {
        // Binds an empty date list and hides the program list. Used whenever the channel changes
        // and before its replay data arrives.
        if (replayGroupAdapter == null) {
            replayGroupAdapter = new BackDateAdapter(TVApplication.getInstance());
            replayGroupAdapter.setItems(new ArrayList<BackDay>());
            rvReplayGroup.setAdapter(replayGroupAdapter);
        } else {
            replayGroupAdapter.setItems(new ArrayList<BackDay>());
            rvReplayGroup.setAdapter(replayGroupAdapter);
        }
        showBillsIsEmpty();
    }

    private void showBillsIsEmpty() {
        rvBills.setVisibility(INVISIBLE);
    }

    /**
     * Reloads the replay columns from the last received dates when they are visible, and takes the
     * program list of the stored date index.
     */
    private void OnKeyChannel() {// 显示选中回看分组的预告列表
        if (!llReplayDateView.isShown()) {
            return;
        }
        if (backDateGroupList.isEmpty())
            return;
        showReplayGroupAdapter(backDateGroupList, serviceTime);
        singleSetList = backDateGroupList.get(replayGroupPosition).getProgram();
        Logger.debug("点击频道播放信息-----------------------");
        if (replayBillsAdapter != null)
            replayBillsAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the program at position as playing by storing its id through AppStorage.setChannelId.
     * The "already playing" checks compare against that id. The header uses the last selected
     * channel row, and all channel rows are redrawn.
     */
    private void onKeyBills(int position) {
        if (channelAdapter != null) {
            mChannelPlus = channelAdapter.getItem(channelViewPosition);
            Logger.debug("mChannelPlus,onItemClick点击预告播放:" + mChannelPlus);
            showChannelInfo(mChannelPlus);
        }
        replayBillsPosition = position;
        tvReplayDuration.setText(TVApplication.getAppResources().getString(R.string.prompt_playback));
        if (replayBillsAdapter != null) {
            SingleSet singleSet = (SingleSet) replayBillsAdapter.getItem(position);
            tvReplayProgram.setText(singleSet.getName());
            tvReplayTime.setText(singleSet.getStartTime() + "-" + singleSet.getEndTime());
            avIndicator.setVisibility(VISIBLE);
            AppStorage.setChannelId(singleSet.getId());
            replayBillsAdapter.notifyDataSetChanged();
        }
        refreshChannelAdapter();
    }

    /**
     * Same as onKeyBills but uses the committed channel row and does not redraw the channel list.
     * It needs replayBillsAdapter to hold position.
     */
    private void refreshBillsInfo(int position) {
        if (channelAdapter != null) {
            mChannelPlus = channelAdapter.getItem(channelPosition);
            Logger.debug("mChannelPlus,刷新预告显示：" + mChannelPlus);
            showChannelInfo(mChannelPlus);
        }
        replayBillsPosition = position;
        tvReplayDuration.setText(TVApplication.getAppResources().getString(R.string.prompt_playback));
        if (replayBillsAdapter != null) {
            SingleSet singleSet = (SingleSet) replayBillsAdapter.getItem(position);
            tvReplayProgram.setText(singleSet.getName());
            tvReplayTime.setText(singleSet.getStartTime() + "-" + singleSet.getEndTime());
            avIndicator.setVisibility(VISIBLE);
            AppStorage.setChannelId(singleSet.getId());
            replayBillsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the program and date indexes only. The next replay rendering uses them.
     */
    public void setReplayPosition(int position, int groupPosition) {
        replayBillsPosition = position;
        replayGroupPosition = groupPosition;
        Logger.debug("replayGroupPosition:" + replayGroupPosition);
    }

    /**
     * Stores the program index and updates the playing-program header straight away.
     */
    public void setReplayPosition(int position) {
        replayBillsPosition = position;
        Logger.debug("replayBillsPosition:" + replayBillsPosition);
        refreshBillsInfo(position);
    }

    /**
     * Goes back a page only while the panel is visible, the channel list is focused and shown, and
     * the group column is hidden.
     */
    private void onKeyLeft() {
        if (!leftView.isShown()) {
            return;
        }
        if (!rvGroup.isShown() && rvChannel.isFocused() && rvChannel.isShown() && !rvGroup.isShown()) {
            upLeft();
        }
    }

    /**
     * Goes forward a page only while the panel is visible, the channel list is focused and shown,
     * and both the program list and the group column are hidden.
     */
    private void onKeyRight() {
        if (!leftView.isShown()) {
            return;
        }
        if (!rvBills.isShown() && rvChannel.isFocused() && rvChannel.isShown() && !rvGroup.isShown()) {
            dwonRight();
        }
    }

    /**
     * 频道列表左边界：显示分组，隐藏回看
     */
    private void onKeyLongLeft() {
        // If the group column is already visible, the current group is selected. Otherwise the
        // right arrow returns and the column fades in. The replay columns close in both cases.
        if (rvGroup.isShown()) {
            rvGroup.setSelection(groupPosition);
        } else {
            ibRightArrow.setVisibility(VISIBLE);
            showRightIcon(ibRightArrow);
            showColumnList();
        }
        rvChannel.setMenu(false);
        if (llReplayDateView.isShown()) {
            hideReplayGroup();
        }
        if (llReplayBillView.isShown()) {
            hidePremonitoryList();
        }
    }

    /**
     * 频道列表右边界：显示回看，隐藏分组
     */
    private void onKeyLongRight() {
        // The replay columns open only if they are not already visible. The group column fades
        // out, and the date list becomes focusable so the next right key can enter it.
        handlerRemoveMessage();
        rvChannel.setMenu(true);
        Logger.debug("---------显示右侧-----");
        ibRightArrow.setVisibility(GONE);
        showRightIcon(ibRightArrow);
        if (llReplayDateView.isShown()) {
            Logger.info("--显示");
        } else {
            Logger.info("---隐藏");
            showPremonitoryList();
            showReplayGroup();
            showLoadBillsInfo();
        }
        if (rvGroup.isShown()) {
            hideColumnList();
        }
        rvReplayGroup.setFocusable(true);
    }

    /**
     * Stores the live EPG and server time. The header updates only if the replay columns are
     * visible.
     */
    public void setBillsList(List<EpgList> billsList, String servicetime) {
        this.billsList = billsList;// 预告
        this.serviceTime = servicetime;
        showLoadBillsInfo();
    }

    /**
     * 回看日期分组列表
     *
     * @param lists
     */
    public void setRvReplayGroup(List<BackDay> lists, String servicetime) {
        // Reverses the given list in place, so the caller's list object is reordered too, and
        // replay date indexes refer to the reversed order.
        backDateGroupList = lists;
        serviceTime = servicetime;
        if (!lists.isEmpty()) {
            Collections.reverse(backDateGroupList);
        }
        showReplayGroupAdapter(backDateGroupList, serviceTime);
    }

    /**
     * Restores the position the player saved in a Page. Row -1 becomes 0 and page 0 becomes 1.
     */
    public void setPage(int nowPage, int channelPosition, int groupPosition, int groupId) {
        this.nowPage = nowPage;
        this.channelPosition = channelPosition;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
        Logger.debug("isChannelFocus:" + isChannelFocus);
        Logger.debug("groupPosition:" + groupPosition);
        Logger.debug("channelPosition:" + channelPosition);
        Logger.debug("nowPage:" + nowPage);
        if (this.channelPosition == -1) {
            this.channelPosition = 0;
        }
        if (this.nowPage == 0) {
            this.nowPage = 1;
        }
    }

    /**
     * Mode 2 makes the replay lists focusable and clears the group and channel flags, so their
     * selection stops reloading. Mode 0 restores live focus. Other values only change VIDEO_TYPE.
     */
    public void setVideoType(int type) {
        VIDEO_TYPE = type;
        if (type == 2) {
            rvReplayGroup.setFocusable(true);
            rvBills.setFocusable(true);
            rvChannel.setMenu(true);
            isChannelFocus = false;
            isGroupHasFocus = false;
        } else if (type == 0) {
            isChannelFocus = true;
            rvChannel.setFocusable(true);
            rvChannel.setMenu(false);

            rvReplayGroup.setFocusable(false);
            rvReplayGroup.setMenu(false);
            rvBills.setFocusable(false);
        }
    }

    /**
     * Called on every frame while the scroll runs. mIsMoving stays true until the first frame
     * after the Scroller has finished.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        } else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    /**
     * While the panel is shown it consumes touch-down events, so taps on empty parts do not reach
     * the views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 处理删除信息
     */
    public void handlerRemoveMessage() {
        // Re-arms the auto-hide to 10 seconds (1000 * 10 ms) after each interaction. While touch
        // opening or password entry is active it only cancels the timer. The remove-time broadcast
        // is sent in both cases.
        if (msgHandler != null) {
            Logger.debug("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
            if (isOnKeyTouch || isOnKeyGroupPassword) {
                msgHandler.removeMessages(FADE_OUT);
            } else {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendEmptyMessageDelayed(FADE_OUT, 1000 * 10);
            }
            SliderProxy.sendRemoveTimeBroadcast();
        }
    }

    /**
     * 处理取消信息
     */
    private void handlerCancelMessage() {
        // Cancels the auto-hide without re-arming it and without a broadcast.
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
        }
    }

    private void hideRepeatBtn(View playbackBtn) {
        if (playbackBtn != null && playbackBtn.getAnimation() != null) {
            playbackBtn.getAnimation().cancel();
        }
    }

    /**
     * Cancels any earlier pulse first, so pulses do not stack. A visible view then fades between
     * 50% and 100% opacity every 1200 ms, reversing, until it is cancelled.
     */
    private void showRightIcon(View view) {// 闪烁
        hideRepeatBtn(view);
        if (view.isShown()) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0f);
            alphaAnimation.setDuration(1200);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * The column becomes GONE only after the fade ends. Focus moves to the channel list unless the
     * replay dates are visible.
     */
    private void hideColumnList() {
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvGroup.setVisibility(GONE);
                if (!rvReplayGroup.isShown()) {
                    rvChannel.requestFocus();
                }
            }
        });
        animationUtils.fadeOut(rvGroup);
    }

    /**
     * Focus is requested in a post so that it runs after the newly visible column has been laid
     * out.
     */
    private void showColumnList() {
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.fadeIn(rvGroup);
        rvGroup.setVisibility(VISIBLE);
        rvGroup.post(new Runnable() {
            @Override
            public void run() {
                rvGroup.requestFocus();
            }
        });
    }

    /**
     * The live layout. Groups and channels are shown, and any open replay columns close and become
     * unfocusable.
     */
    private void showDefaultColumnList() {
        rvGroup.setVisibility(VISIBLE);
        llChannelBillsView.setVisibility(VISIBLE);
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.fadeIn(rvGroup);
        if (llReplayDateView.isShown()) {
            llReplayDateView.setVisibility(GONE);
            llReplayBillView.setVisibility(GONE);
            rvReplayGroup.setFocusable(false);
            rvBills.setFocusable(false);
            ibRightArrow.setVisibility(VISIBLE);
        }
    }

    /**
     * Requests the replay EPG for the last selected channel row after 1000 ms, replacing any
     * pending request.
     */
    private void showReplayGroup() {
        llReplayDateView.setVisibility(VISIBLE);
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.fadeIn(llReplayDateView);
        if (channelAdapter == null)
            return;
        Channel channel = channelAdapter.getItem(channelViewPosition);
        if (channel != null) {
            Logger.debug("密码:" + channel);
            mChannelPlus = channel;
            if (llReplayDateView.isShown()) {// 显示回看
                msgHandler.removeMessages(showBillsPlus);
                msgHandler.sendEmptyMessageDelayed(showBillsPlus, 1000);
            }
        }
    }

    /**
     * The touch version uses the committed row and first copies it into channelViewPosition, so
     * later replay playback refers to the tapped channel.
     */
    private void showTouchReplayGroup() {
        channelViewPosition = channelPosition;
        llReplayDateView.setVisibility(VISIBLE);
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.fadeIn(llReplayDateView);
        if (channelAdapter == null)
            return;
        Channel channel = channelAdapter.getItem(channelPosition);
        if (channel != null) {
            Logger.debug("密码:" + channel);
            mChannelPlus = channel;
            if (llReplayDateView.isShown()) {// 显示回看
                msgHandler.removeMessages(showBillsPlus);
                msgHandler.sendEmptyMessageDelayed(showBillsPlus, 1000);
            }
        }
    }

    /**
     * 隐藏回看只显示预告
     */
    private void hideReplayGroup() {
        // The date column becomes GONE and both replay lists unfocusable only once the fade has
        // finished.
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                llReplayDateView.setVisibility(GONE);
                rvReplayGroup.setFocusable(false);
                rvBills.setFocusable(false);
            }
        });
        animationUtils.fadeOut(llReplayDateView);
    }

    /**
     * 显示预告单集浮层
     */
    private void showPremonitoryList() {
        llReplayBillView.setVisibility(VISIBLE);
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.fadeIn(llReplayBillView);
    }

    private void hidePremonitoryList() {
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                llReplayBillView.setVisibility(GONE);
            }
        });
        animationUtils.fadeOut(llReplayBillView);
    }

    /**
     * Both branches do nothing until setMenuView has recorded the anchor. Showing attaches the
     * view and pulses the arrows, with the right arrow hidden while the replay columns are open.
     */
    private void switchMaskView(boolean enlarge) {
        if (enlarge) {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup == null) return;
            addMenuView();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(mDuration);
            if (llReplayDateView.isShown())
                ibRightArrow.setVisibility(GONE);
            else
                ibRightArrow.setVisibility(VISIBLE);

            showRightIcon(ibLeftArrow);
            showRightIcon(ibRightArrow);
        } else {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup == null) return;
            hideRepeatBtn(ibLeftArrow);
            hideRepeatBtn(ibRightArrow);

            // Hiding calls the ChannelPlayerView directly, so setViewListener must have run before
            // the panel is dismissed. The view is then detached right away.
            ViewListener.onClose();
            mAnchorVGroup.removeView(this);
            setFocusable(false);
        }
    }

    private ViewGroup mAnchorVGroup;

    public boolean animIsMoving() {
        return mIsMoving;
    }

    public boolean isShow() {
        return mShow;
    }

    public void dismiss() {
        // Returns early when the panel is already hidden.
        if (!isShow()) {
            return;
        }
        // Scrolls from the current offset by mMenuWidth, back to the hidden position, and drops
        // any pending auto-hide.
        startScroll(getScrollX(), mMenuWidth, mDuration);
        switchMaskView(false);
        mShow = false;
        isOnKeyTouch = false;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(mDuration);
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
        }
    }

    /**
     * mIsMoving is set before the first frame, so show() treats the panel as moving from the
     * moment the scroll starts.
     */
    public void startScroll(int from, int dx, int duration) {
        mIsMoving = true;
        mScroller.startScroll(from, 0, dx, 0, duration);
        invalidate();
    }

    /**
     * Holds the panel weakly, so delayed messages do not keep a detached panel alive. Once the
     * panel is collected, messages are ignored.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<EleSlideView> mView;

        MsgHandler(EleSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            EleSlideView view = mView.get();
            if (view == null) return;
            switch (msg.what) {
                case FADE_OUT:
                    view.dismiss();
                    break;
                case CANCLE:
                    keyReleaseTimer = 0;
                    view.handlerRemoveMessage();
                    Logger.debug("松开按键");
                    break;
                case showBills:
                    Logger.debug("----------showBills-11------收到-------------------------");
                    // The bill messages read mChannel or mChannelPlus when they fire, not when
                    // they were sent, so a later assignment wins.
                    view.showChannelEpg(view.mChannel);
                    break;
                case showBillsPlus:
                    Logger.debug("----------showBillsPlus22-------收到-------------------------");
                    view.showChannelEpg(view.mChannelPlus);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The left arrow toggles the group column. Opening it rebinds it and closes the replay
        // columns. The right arrow toggles the replay columns, and opening them hides the group
        // column.
        switch (view.getId()) {
            // 点击左边箭头
            case R.id.ib_left_arrow:// 左箭头
                System.out.println("***********************************ib_left_arrow");
                handlerRemoveMessage();
                if (rvGroup.isShown()) {
                    rvGroup.setVisibility(INVISIBLE);
                    rvChannel.setFocusable(true);
                    rvChannel.setFocusableInTouchMode(true);
                    rvChannel.requestFocus();
                    hideColumnList();
                } else {
                    rvGroup.setVisibility(VISIBLE);
                    columnAdapterView();
                    showColumnList();
                    if (llReplayBillView.isShown())
                        hidePremonitoryList();
                    if (llReplayDateView.isShown()) {
                        hideReplayGroup();
                        ibRightArrow.setVisibility(VISIBLE);
                        showRightIcon(ibRightArrow);
                    }
                }
                break;
            case R.id.ib_right_arrow:// 右箭头
                handlerRemoveMessage();
                System.out.println("***********************************ib_right_arrow");
                if (llReplayDateView.isShown()) {
                    // 只显示当前预告
                    ibRightArrow.setVisibility(VISIBLE);
                    showRightIcon(ibRightArrow);
                    hideReplayGroup();
                    hidePremonitoryList();
                } else {
                    showTouchReplayGroup();// 显示回看界面
                    showLoadBillsInfo();
                    showPremonitoryList();

                    hideColumnList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * SHOW_FORCED keeps the soft keyboard open for the password field until it is hidden
     * explicitly.
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Uses the field's window token, so the field must still be attached when this is called.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private View llBillsTop;

    /**
     * Asks the ChannelListener for the channel's replay EPG. The result comes back through
     * setRvReplayGroup.
     */
    private void showChannelEpg(Channel channel) {// 显示回看
        if (epgListener != null) {
            epgListener.onChannelRPG(channel);
        }
    }

    public void setEpgListener(ChannelListener epgListener) {
        this.epgListener = epgListener;
    }

    /**
     * Redraws rows 0 to channelList.size() - 1 so that the playing markers update.
     */
    public void refreshChannelAdapter() {
        Logger.debug("刷新节目列表");
        if (channelAdapter != null)
            channelAdapter.notifyItemRangeChanged(0, channelList.size());
    }

    public void setViewListener(ChannelPlayerView viewListener) {
        ViewListener = viewListener;
    }

    public void setMenuWidth(int menuWidth) {
        Logger.debug("--------------" + menuWidth);
    }
}
