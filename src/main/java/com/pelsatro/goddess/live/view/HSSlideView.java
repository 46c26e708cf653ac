/*
 * Provides a slide-in channel panel for a TV live screen, driven mostly by D-pad keys: a group
 * list, a paged channel list, a group password field and a programme-guide list side by side.
 * setMenuView inflates the layout and records the activity content root; show then slides the
 * panel in with a Scroller, attaches it to that root and fills the lists, and dismiss slides it
 * back and detaches it. Choosing a group goes through isGroupPassword into either the paged
 * refreshProgramAdapter or the unpaged touchRefreshProgramAdapter, and both share nowPage,
 * pageCount, channelPosition and groupPosition. A MsgHandler counts repeated arrow-key messages to
 * tell short presses from long ones, and it delivers the delayed FADE_OUT that auto-hides the
 * panel. Channel clicks and selections reach the host through LeftViewListener.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import app.channel.paging.ChannelAdapter;
import app.channel.paging.ChannelGroupAdapter;
import app.channel.paging.ChannelPager;
import app.channel.paging.EpgListAdapter;

import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.publics.utils.PasswordDialog;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.ifunstv.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, item-click, selection and long-click callbacks itself: the channel
 * ListView uses the item callbacks and the two arrow buttons use onClick, while the group list has
 * its own anonymous listeners.
 */
public class HSSlideView extends RelativeLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {

    private Activity mActivity;
    /**
     * Drives the horizontal slide; computeScroll reads it on each drawing pass.
     */
    private Scroller mScroller = null;
    private View mMenuView = null;
    /**
     * Created along with the view, so it is bound to the looper of the thread that constructs the
     * view.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    /**
     * The auto-hide message; its value keeps it apart from the LEFT, RIGHT and CANCLE codes 0 to 2
     * that the same handler receives.
     */
    private static final int FADE_OUT = 0x1002;
    private Context mContext;
    /**
     * Slide distance, which init sets to seven ninths of the screen width.
     */
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    /**
     * True from startScroll until computeScroll finds the Scroller finished; show uses it to let a
     * second call go on while a slide is running.
     */
    private boolean mIsMoving = false;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int CANCLE = 2;
    private View mMaskView;
    private ViewGroup contentView;
    /**
     * Logical shown state. It changes as soon as show or dismiss starts, not when the slide ends.
     */
    private boolean mShow = false;
    /**
     * Slide duration in milliseconds, used for both directions.
     */
    private int mDuration = 600;
    private ChannelAdapter channelAdapter = null;
    private ChannelGroupAdapter groupAdapter = null;
    private EpgListAdapter billsAdapter = null;
    private ListView rvChannel, rvGroup, rvBills;
    private View ibLeftArrow, ibRightArrow, leftView, llChannelView, flColumnView, llLeftView, rlChannelView;
    private ViewGroup mAnchorVGroup;
    /**
     * The whole list behind the channel ListView; the paged refresh slices it by nowPage.
     */
    private List<Channel> channelList;
    /**
     * Positions from rvGroup index straight into this list, so it must match the adapter that
     * columnAdapterView builds from it.
     */
    private List<ChannelGroup> channelGroupLists = new ArrayList<ChannelGroup>();
    private List<EpgDataBean> billsList = new ArrayList<>();
    private LeftViewListener leftViewListener;
    /**
     * nowPage is 1-based and wraps between 1 and pageCount. channelPosition is the row to select
     * after a refresh. channelViewPosition is the last row reported by onItemSelected and stays -1
     * until the first selection. lastPageSize is written by the ChannelPager callback and tells
     * the DOWN key where the last row is.
     */
    private int number = 10, nowPage = 1, lastPageSize = 0, channelPosition = 0, channelViewPosition = -1, groupPosition = 0;
    /**
     * Id of the group last handled by isGroupPassword; findEpg passes it to the host inside Page.
     */
    private int groupId = 0;
    private EditText etPassword;
    private int pageCount; //一共有多少页
    private int ItemPageCount = 10; //一页有多少条数据
    private String appType;
    /**
     * isGroupHasFocus follows whichever list last gained focus. It gates onGroupItemView and
     * decides whether refreshProgramAdapter restores the channel selection.
     */
    private boolean isLongPressKeyLeft = false, isLongPressKeyRight = false,
            isGroupHasFocus = true;
    /**
     * True while the favourites list is shown; a long press then removes the row instead of
     * redrawing it.
     */
    private boolean isCollectBoolean = false;
    /**
     * Set once a group password is accepted. openedGroupPassword keeps that password, so
     * isGroupPassword skips the prompt for any group whose password equals it.
     */
    private boolean isOpenGroupPassword = false;
    private String openedGroupPassword;
    /**
     * Kept so that textChanged can detach the previous watcher before it adds a new one.
     */
    private SimpleTextWatcher groupPasswordWatcher;
    private String serviceTime = null;
    /**
     * Set by onItemLongClick so that the click delivered after a long press is ignored once.
     */
    public Boolean isItemLongClick = false;
    /**
     * Chosen by the host before show: true opens with the group list visible, false opens with
     * only the channel block.
     */
    public boolean  IsShowColumnList = true;
    /**
     * Counts LEFT or RIGHT messages during one held key. It is static, so every instance shares
     * one count, and CANCLE resets it to 0.
     */
    private static int longPressTicks = 0;

    public HSSlideView(Context context) {
        this(context, null);
    }

    public HSSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init runs once per instance before any setter.
     */
    public HSSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 创建对象
     */
    public static HSSlideView create(Activity context) {
        // setMenuView must be called before show, because show uses the lists that setMenuView
        // inflates.
        return new HSSlideView(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        // FOCUS_BEFORE_DESCENDANTS lets this layout take focus before its children are offered it.
        this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mScroller = new Scroller(context);
        mScreenWidth = CommonUtils.getScreenWidth(mContext);
        Logger.debug("++++++++" + mScreenWidth);
        // Integer math: a 1920 px screen gives 1920*7/9 = 1493 px.
        mMenuWidth = mScreenWidth * 7 / 9;
        Logger.debug("++++++++" + mMenuWidth);
    }

    /**
     * 设置当前页
     *
     * @param nowPage        当前页码
     * @param channelPosition
     * @param groupPosition
     * @param groupId
     */
    public void setPage(int nowPage, int channelPosition, int groupPosition, int groupId) {
        // Restores a saved position, taking the same four values that findEpg packs into Page.
        // They take effect on the next refresh, where a nowPage above pageCount falls back to 1.
        this.nowPage = nowPage;
        this.channelPosition = channelPosition;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
    }

    /**
     * Restores the favourites flag and the unlocked-group flag from the host; both change how long
     * presses and channel passwords are handled.
     */
    public void setViewBoolean(boolean isCollect, boolean pwd) {
        isCollectBoolean = isCollect;
        isOpenGroupPassword = pwd;
    }

    /**
     * Must run before show. It inflates the panel, replaces any earlier one through
     * removeAllViews, and records the content root that switchMaskView adds this view to.
     */
    public void setMenuView(Activity activity, String appType) {
        mActivity = activity;
        this.appType = appType;
        mMenuView = createView(activity);
        // WRAP_CONTENT width lets the panel take its size from flColumnView, whose width
        // listViewSize sets.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, params);
        mMenuView.post(new Runnable() {

            @Override
            public void run() {
            }
        });
        mAnchorVGroup = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Lays a clickable mask over the first child of the content root. The mask starts hidden, and
     * a click on it dismisses a shown panel.
     */
    private void attachToContentView(Activity activity) {
        contentView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        mMaskView = new View(activity);
        mMaskView.setBackgroundColor(mContext.getResources().getColor(R.color.b_blue));
        // The mask gets the container's own layout params object, so it follows the container's
        // width and height rules.
        contentView.addView(mMaskView, contentView.getLayoutParams());
        mMaskView.setVisibility(View.GONE);
        mMaskView.setClickable(true);
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow()) {
                    dismiss();
                }
            }
        });
    }

    private View createView(Context ctx) {
        // Inflated with a null root, so the layout attributes of the XML root are not applied;
        // setMenuView supplies the params instead.
        View v = LayoutInflater.from(ctx).inflate(
                R.layout.live_left_program_layout, null);
        // initView must run first, because initListener attaches listeners to the views it finds.
        initView(v);
        initListener();
        return v;
    }

    /**
     * Called by show. true fills the channel list whole, false shows only page nowPage; the group
     * adapter is then rebuilt.
     */
    private void setData(boolean isGroupPassword) {

        if (isGroupPassword) {
            touchRefreshProgramAdapter(channelList);
        } else {
            refreshProgramAdapter(channelList);
        }

        columnAdapterView();
    }

    /**
     * Adds an empty placeholder next to rvGroup in its parent; the ListView switches to it
     * whenever the group adapter has no items.
     */
    private void setEmptyView() {
        View emptyView = View.inflate(mContext, R.layout.live_empty_view, null);
        ((ViewGroup) rvGroup.getParent()).addView(emptyView);
        rvGroup.setEmptyView(emptyView);
    }

    private void initView(View v) {
        leftView = v.findViewById(R.id.ll_left_program);
        // 2 , 换台栏
        llChannelView = v.findViewById(R.id.ll_program_view);
        rlChannelView = v.findViewById(R.id.rl_channel_view);
        flColumnView = v.findViewById(R.id.fl_column_view);
        rvGroup = (ListView) v.findViewById(R.id.lv_column);
        rvChannel = (ListView) v.findViewById(R.id.lv_program);

        // 3, 预告
        rvBills = (ListView) v.findViewById(R.id.lv_premonitory);
        ibLeftArrow = v.findViewById(R.id.ib_left_arrow);
        ibRightArrow = v.findViewById(R.id.ib_right_arrow);
        etPassword = (EditText) v.findViewById(R.id.et_password);
        //设置
        leftView.setVisibility(View.VISIBLE);
    }

    /**
     * The channel list uses this class's item callbacks, while the group list uses field listeners
     * of its own, so the two lists react differently to the same events.
     */
    private void initListener() {
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);

        rvChannel.setOnItemSelectedListener(this);
        rvChannel.setOnItemClickListener(this);
        rvChannel.setOnItemLongClickListener(this);
        // Both scroll listeners hold off the auto-hide during a fling and restart a 10 s countdown
        // when scrolling stops.
        rvChannel.setOnScrollListener(programOnScrollListener);

        rvGroup.setOnItemClickListener(columnOnItemClickListener);
        rvGroup.setOnItemSelectedListener(columnOnItemSelectedListener);
        rvGroup.setOnScrollListener(columnOnScrollListener);

        // These focus listeners keep isGroupHasFocus pointing at the list that last took focus;
        // losing focus does not change it.
        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvChannel 有焦点=" + hasFocus);
                if (hasFocus) {
                    isGroupHasFocus = false;
                }
            }
        });

        rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvGroup 有焦点=" + hasFocus);
                if (hasFocus) {
                    isGroupHasFocus = true;
                }
            }
        });

        // Returns false for every key, so the ListView still moves its own selection.
        rvGroup.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // RIGHT from the group list moves focus to the first channel row after pending
                    // work when the channel list is visible. When it is not visible, the password
                    // field is showing instead: it takes focus and the pending auto-hide is
                    // removed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        if (rvChannel.isShown()) {

                            isLongPressKeyRight = false;

                            rvChannel.post(new Runnable() {
                                @Override
                                public void run() {


                                    // Only done when groups exist. The group list then loses
                                    // focusability until setGroupFocus or another path restores
                                    // it.
                                    if (groupAdapter.getCount() != 0) {
                                        rvChannel.setFocusable(true);
                                        rvChannel.setFocusableInTouchMode(true);
                                        rvChannel.requestFocus();
                                        rvChannel.setSelection(0);
                                        // Both the selection and channelPosition go to row 0 of
                                        // the current page.
                                        channelPosition = 0;

                                        rvGroup.setFocusable(false);
                                        rvGroup.setFocusableInTouchMode(false);
                                    }
                                }
                            });

                        } else {
                            msgHandler.removeMessages(FADE_OUT);
                            etPassword.setFocusableInTouchMode(true);
                            etPassword.setFocusable(true);
                            etPassword.requestFocus();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Each repeated DOWN event of a held LEFT key sends one LEFT message, and
                        // the handler counts these for the long-press toggle.
                        msgHandler.sendEmptyMessage(LEFT);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {

                    // Key release resets the press counter and restarts the 15 s auto-hide through
                    // CANCLE.
                    msgHandler.sendEmptyMessage(CANCLE);
                }

                return false;
            }
        });

        rvChannel.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            Logger.debug("按下左键");
                            // LEFT and RIGHT DOWN events only feed the long-press counter; the
                            // page turn itself happens on key release.
                            msgHandler.sendEmptyMessage(LEFT);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                            msgHandler.sendEmptyMessage(RIGHT);

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                            Logger.debug("channelViewPosition=" + channelViewPosition);
                            // UP on row 0 turns to the previous page and asks for row 9, the last
                            // row of a ten-row page; refreshProgramAdapter applies that row only
                            // while the group list lacks focus. Example: on page 1 of 4, UP from
                            // row 0 lands on page 4.
                            if (channelViewPosition == 0) {
                                channelPosition = 9;
                                upLeft();
                            }

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                            Logger.debug("channelViewPosition=" + channelViewPosition);
                            // DOWN on the last row turns to the next page at row 0, and on the
                            // last page it wraps to page 1. When lastPageSize is positive it gives
                            // the last row, so 3 means row 2; otherwise row 9 is taken as the last
                            // row.
                            if (lastPageSize > 0) {
                                if (channelViewPosition == lastPageSize - 1) {
                                    channelPosition = 0;
                                    dwonRight();
                                }
                            } else {
                                if (channelViewPosition == 9) {
                                    channelPosition = 0;
                                    dwonRight();
                                    Logger.debug("下一页");
                                }
                            }
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {

                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            Logger.debug("松开左键");
                            // Release counts as a short press only when fewer than 3 LEFT messages
                            // were counted, so a hold that reached the long-press toggle does not
                            // also turn the page. Example: a tap sends one message, the count is
                            // 1, and onKeyLeft turns back a page.
                            if (longPressTicks < 3) {
                                onKeyLeft();
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            Logger.debug("松开右键");
                            if (longPressTicks < 3) {
                                onKeyRight();
                            }
                        }
                        // CANCLE is sent after the check, so the counter is read before it is set
                        // back to zero.
                        msgHandler.sendEmptyMessage(CANCLE);
                    }

                return false;
            }
        });
    }

    /**
     * Turns back a page only when the panel is visible, the group list is hidden, and the channel
     * list is focused and shown.
     */
    private void onKeyLeft() {
        if (!leftView.isShown()) {

            return;
        }

        if (!rvGroup.isShown() && rvChannel.isFocused() && rvChannel.isShown()) {

            if (rvGroup.isShown()) {
                return;
            }
            upLeft();
        }
    }

    /**
     * Turns forward a page only when the guide list and the group list are both hidden and the
     * channel list is focused and shown.
     */
    private void onKeyRight() {
        if (!leftView.isShown()) {
            return;
        }

        if (!rvBills.isShown() && rvChannel.isFocused() && rvChannel.isShown()) {

            if (rvGroup.isShown()) {

                return;
            }
            dwonRight();
        }
    }

    /**
     * Wraps from page 1 to pageCount and then rebuilds the page; pageCount comes from the last
     * refresh.
     */
    private void upLeft() {
        if (nowPage == 1) {
            nowPage = pageCount;
        } else {
            nowPage = nowPage - 1;
        }

        refreshProgramAdapter(channelList);
    }

    /**
     * Wraps from pageCount back to 1. Both page turns use the paged adapter, even after
     * touchRefreshProgramAdapter has shown the whole list.
     */
    private void dwonRight() {
        if (nowPage == pageCount) {
            nowPage = 1;
        } else {
            nowPage = nowPage + 1;
        }

        refreshProgramAdapter(channelList);
    }

    /**
     * Redraws the rows of the current adapter without rebuilding the page; callers outside this
     * view use it.
     */
    public void refreshChannelAdapter() {
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    private AbsListView.OnScrollListener programOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动状态
                    Logger.debug("滚动状态");
                    msgHandler.removeMessages(FADE_OUT);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
                    Logger.debug("空闲状态");
                    msgHandler.removeMessages(FADE_OUT);
                    // The pending message is replaced rather than added to, so at most one
                    // FADE_OUT from here is pending, and it hides the panel 10000 ms after
                    // scrolling stops.
                    msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸后滚动
                    Logger.debug("触摸后滚动");
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }
    };

    /**
     * 分组列表
     */
    private AdapterView.OnItemClickListener columnOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A click on a group, by touch or OK key, takes the click route and shows the group's
            // channels unpaged.
            onClickGroupItemView(view, position);
        }
    };

    private AdapterView.OnItemSelectedListener columnOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // D-pad movement in the group list also loads the group under the cursor, paged.
            onGroupItemView(view, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AbsListView.OnScrollListener columnOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动状态
                    Logger.debug("滚动状态");
                    msgHandler.removeMessages(FADE_OUT);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
                    Logger.debug("空闲状态");
                    msgHandler.removeMessages(FADE_OUT);
                    msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);

                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸后滚动
                    Logger.debug("触摸后滚动");
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }
    };

    /**
     * 分组列表
     */
    private void columnAdapterView() {

        // Rebuilds the group adapter with groupPosition marked and selects that row. rvGroup is
        // left INVISIBLE here; showColumnList or showDefaultColumnList makes it visible.
        Logger.debug(groupPosition);
        rvGroup.setVisibility(View.INVISIBLE);
        groupAdapter = new ChannelGroupAdapter(channelGroupLists, groupPosition, false);
        System.out.println("______________________groupsize" + channelGroupLists.size());
        rvGroup.setAdapter(groupAdapter);
        rvGroup.setSelection(groupPosition);
    }

    /**
     * 分组列表点击的item
     *
     * @param view
     * @param position
     */
    private void onClickGroupItemView(View view, int position) {

        groupPosition = position;
        ChannelGroup channelGroup = channelGroupLists.get(position);
        isGroupPassword(channelGroup, true);
    }

    /**
     * 焦点在group上
     *
     * @param view
     * @param position
     */
    private void onGroupItemView(View view, int position) {
        Logger.debug("---------onGroupItemView----------" + isGroupHasFocus);

        // Selections are ignored while the channel list holds focus, so setSelection calls on
        // rvGroup from other paths do not reload the channel list.
        if (!isGroupHasFocus) {
            return;
        }


        // The adapter reads selectedPosition to mark the row, and notifyDataSetChanged redraws it.
        groupAdapter.selectedPosition = position;
        groupPosition = position;
        ChannelGroup channelGroup = channelGroupLists.get(position);
        // channelList is set before the password check, so the group's list is already in place
        // when isGroupPassword runs.
        channelList = channelGroupLists.get(position).getList();
        groupAdapter.notifyDataSetChanged();
        isGroupPassword(channelGroup, false);
    }

    /**
     * @param groupPosition     所选主列表中的条目
     * @param isOnClickGroupBoolean 判断点击事件中
     */
    private void isGroupPassword(ChannelGroup groupPosition, boolean isOnClickGroupBoolean) {
        // Picks the channel list for a group. A group with a password shows the password field
        // unless its password was already accepted. A group without one clears that flag. Group id
        // -1 is the favorites list, read from AppStorage for appType.
        ChannelGroup channelGroup1 = groupPosition;

        Logger.debug(TextUtils.isEmpty(channelGroup1.getGroupPassword()) ? "" : "***");
        Logger.debug("GroupId:" + channelGroup1.getGroupId());
        System.out.println("---------分组密码：" + (TextUtils.isEmpty(channelGroup1.getGroupPassword()) ? "" : "***"));
        groupId = channelGroup1.getGroupId();
        // Every call starts from the channel view with the password field hidden; textChanged
        // reverses this for a locked group.
        rvChannel.setVisibility(View.VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(channelGroup1.getGroupPassword())) {

            // The group was unlocked earlier with the same password, so its channels are shown
            // without asking.
            if (isOpenGroupPassword && channelGroup1.getGroupPassword().equals(openedGroupPassword)) {    //判断密码是否已经输入正确
                isCollectBoolean = false;
                channelList = channelGroup1.getList();
            } else {
                // Locked: textChanged swaps in the password field and loads the group's channels
                // once the typed text matches.
                textChanged(channelGroup1);
            }
        } else {
            isOpenGroupPassword = false;    //无分组密码，锁定false
            if (channelGroup1.getGroupId() == -1) {
                isCollectBoolean = true;   //为已收藏列表
                // Favourites are read from storage each time, keyed by appType, not taken from the
                // group object.
                List<Channel> channels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                channelList = channels;
            } else {
                isCollectBoolean = false;   //为非收藏列表
                channelList = channelGroup1.getList();
            }

        }
        Logger.debug("group 列表刷新了");
        if (isOnClickGroupBoolean) {
//            调用touch的刷新方法：不分页显示整个列表。
            touchRefreshProgramAdapter(channelList);
        } else {
//            调用刷新方法：按页刷新频道。
            refreshProgramAdapter(channelList);
        }
    }

    /**
     * 左右箭头点击：切换分组列表和预告列表的显示
     */
    @Override
    public void onClick(View v) {
        // The left arrow toggles the group list and the right arrow toggles the guide list; both
        // first restart the 15 s auto-hide.
        switch (v.getId()) {
            case R.id.ib_left_arrow:
                System.out.println("***********************************ib_left_arrow");
                handlerRemoveMessage();
                if (rvGroup.isShown()) {
                    // The group list becomes INVISIBLE at once and GONE when its fade ends, and
                    // focus moves to the channel list at both points.
                    rvGroup.setVisibility(View.INVISIBLE);
                    rvChannel.setFocusable(true);
                    rvChannel.setFocusableInTouchMode(true);
                    rvChannel.requestFocus();
                    hideColumnList();
                } else {
                    rvGroup.setVisibility(View.VISIBLE);
                    // Rebuilt before it is shown, so the highlight follows groupPosition.
                    columnAdapterView();
                    showColumnList();
                }
                break;
            case R.id.ib_right_arrow:
                handlerRemoveMessage();
                System.out.println("***********************************ib_right_arrow");
                if (rvBills.isShown()) {
                    hidePremonitoryList();
                } else {
                    rvBills.setVisibility(View.VISIBLE);
                    showPremonitoryList();
                }
                break;
        }
    }

    /**
     * Fades the group list in, shifts the channel block right by the group width and widens
     * flColumnView to hold both; focus moves to the group list after the current event. Example: a
     * group list 300 px wide and a channel block 700 px wide give 1000 px.
     */
    private void showColumnList() {
        rvGroup.setVisibility(View.VISIBLE);
        llChannelView.setVisibility(View.VISIBLE);
        AnimationUtils2 animator = new AnimationUtils2();
        animator.fadeIn(rvGroup);
        animator.slideOutToRight(llChannelView, rvGroup.getWidth());
        listViewSize(rvGroup.getWidth() + llChannelView.getWidth(), 0);
        rvGroup.post(new Runnable() {
            @Override
            public void run() {
                rvGroup.setFocusable(true);
                rvGroup.setFocusableInTouchMode(true);
                rvGroup.requestFocus();
                rvChannel.setFocusable(false);
                rvChannel.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * Focus goes back to the channel list only when the fade-out ends. Unlike showColumnList, this
     * does not change the width of flColumnView.
     */
    private void hideColumnList() {
        AnimationUtils2 animator = new AnimationUtils2();
        animator.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvGroup.setVisibility(View.GONE);
                rvGroup.setFocusable(false);
                rvGroup.setFocusableInTouchMode(false);
                rvChannel.setFocusable(true);
                rvChannel.setFocusableInTouchMode(true);
                rvChannel.requestFocus();
            }
        });
        animator.fadeOut(rvGroup);
        animator.slideInFromLeft(llChannelView, rvGroup.getWidth());

    }

    /**
     * 预告列表
     */
    private void showPremonitoryList() {

        rvBills.setVisibility(View.VISIBLE);

        int billWidth = rvBills.getWidth();

        // A list that has not yet been laid out measures 0 wide, so the channel block width stands
        // in for the guide width.
        if (billWidth == 0) {
            billWidth = llChannelView.getWidth();
        }

        int lSize = 0;
        // The total counts the group list only if it is on screen. Example: group 300 px, channel
        // 700 px and a guide width of 0 that falls back to 700 give flColumnView 1700 px.
        if (rvGroup.isShown()) {
            lSize = rvGroup.getWidth() + llChannelView.getWidth();
        } else {
            lSize = llChannelView.getWidth();
        }
        listViewSize(lSize + billWidth, 0);

        AnimationUtils2 animator = new AnimationUtils2();
        animator.fadeIn(rvBills);
        // The slide offset is the negated group width, even when the group list is hidden.
        animator.slideInFromLeft(rvBills, rvGroup.getWidth() * -1);
    }

    /**
     * flColumnView shrinks right away while the guide fades; the guide becomes GONE only when the
     * fade ends.
     */
    private void hidePremonitoryList() {

        AnimationUtils2 animator = new AnimationUtils2();
        animator.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvBills.setVisibility(View.GONE);
            }
        });
        animator.fadeOut(rvBills);
        animator.slideOutToRight(rvBills, rvGroup.getWidth() * -1);

        if (rvGroup.isShown()) {
            listViewSize(rvGroup.getWidth() + llChannelView.getWidth(), 0);
        } else {
            listViewSize(llChannelView.getWidth(), 0);
        }

    }

    /**
     * Trims the guide to a window around the programme airing now. The loop keeps the last entry
     * that DateUtils reports as current, then takes up to four entries before it and four after
     * it. Example: with 20 entries and the current one at index 10 this gives subList(6, 15), nine
     * rows; at index 2 it gives subList(0, 7). With no current entry, start and end stay 0 and the
     * list is empty.
     */
    private void showBillsAdapter() {

        if (billsList != null) {
            int start = 0;
            int end = 0;
            for (int i = 0; i < billsList.size(); i++) {
                EpgDataBean epgDataBean = billsList.get(i);
                try {
                    if (DateUtils.isWithinTimeRange(epgDataBean.getStartTime(), epgDataBean.getEndTime())) {

                        start = i - 4;
                        if (start <= 0)
                            start = 0;
                        end = i + 5;
                        if (end >= billsList.size())
                            end = billsList.size();

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug(start + "," + end);
            // billsList now holds a subList view backed by the list passed to setBillsList, not a
            // copy.
            billsList = billsList.subList(start, end);
            rvBills.setAdapter(new EpgListAdapter(billsList, null, serviceTime));
        } else {
            rvBills.setAdapter(new EpgListAdapter(new ArrayList<EpgDataBean>(), null, serviceTime));
        }
    }

    /**
     * 频道列表
     *
     * @param channelList 频道参数
     */
    private void refreshProgramAdapter(List<Channel> channelList) {

        // Shows page nowPage of the list. A null list keeps the current adapter. An empty list
        // installs an empty adapter and sends focus to the group list. Otherwise pageCount is
        // recomputed and nowPage clamped before the list is sliced.
        Logger.debug("Channel list=0" + channelList);
        if (channelList == null) {
            return;
        }

        if (channelList.size() == 0) {
            ArrayList<Channel> list = new ArrayList<>();
            channelAdapter = new ChannelAdapter(list, appType);

            rvChannel.setAdapter(channelAdapter);
            Logger.debug("Channel list=0");
            rvGroup.post(new Runnable() {
                @Override
                public void run() {
                    rvGroup.setFocusable(true);
                    rvGroup.requestFocus();
                }
            });
            return;
        }

        pageCount = ChannelPager.pageCount(channelList);
        Logger.debug("--------nowPage-----:" + nowPage);
        ChannelPager channelPager = new ChannelPager();
        // The pager reports the row count of the last page through this callback, and the DOWN key
        // uses that count.
        channelPager.setListener(new ChannelPager.LastPageListener() {
            @Override
            public void onLastPageSize(int size) {
                lastPageSize = size;
            }
        });

        // Clamps a page left over from a larger group. Example: on page 4 of one group, moving to
        // a group with 2 pages shows page 1.
        if (nowPage > pageCount)
            nowPage = 1;

        List<Channel> pageList = channelPager.getPage(channelList, nowPage);
        // A null page leaves the previous adapter in place.
        if (pageList == null) {
            return;
        }
        channelAdapter = new ChannelAdapter(pageList, appType);
        rvChannel.setAdapter(channelAdapter);

        Logger.debug(channelPosition);
        // While the group list has focus, the new adapter keeps its default selection, so the
        // group list keeps the D-pad.
        if (!isGroupHasFocus) {
            rvChannel.setSelection(channelPosition);
        }
    }

    /**
     * 频道列表（不分页）
     *
     * @param channelList 频道参数
     */
    private void touchRefreshProgramAdapter(List<Channel> channelList) {

        // Shows the whole list in one adapter. Unlike the paged refresh, an empty list does not
        // move focus to the groups, and channelPosition is used as an index into the whole list.
        if (channelList == null) {
            return;
        }

        if (channelList.size() == 0) {
            ArrayList<Channel> list = new ArrayList<>();
            channelAdapter = new ChannelAdapter(list, appType);
            rvChannel.setAdapter(channelAdapter);
            return;
        }

        channelAdapter = new ChannelAdapter(channelList, appType);
        rvChannel.setAdapter(channelAdapter);
        // LEFT and RIGHT page from here as from a paged list.
        pageCount = ChannelPager.pageCount(channelList);

        rvChannel.setSelection(channelPosition);
    }

    private void listViewSize(int width, int marginLeft) {

        // Uses LinearLayout params, so the parent of flColumnView must be a LinearLayout. Only the
        // width changes; the height fills the parent.
        LinearLayout.LayoutParams channelParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);

        flColumnView.setLayoutParams(channelParams);

    }

    /**
     * 分级过渡重置频道容器尺寸
     * @param width 宽度
     * @param marginLeft marginLeft
     */
    private void rvChannelSize(int width, int marginLeft) {

        // Same rule here: the parent of rlChannelView must be a LinearLayout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        rlChannelView.setLayoutParams(param);
    }

    /**
     * 重置分组列表尺寸
     * @param width 宽度
     * @param marginLeft marginLeft
     */
    private void rvGroupSize(int width, int marginLeft) {
        // FrameLayout params, so rvGroup must sit in a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        rvGroup.setLayoutParams(params);
    }

    /**
     * 显示列表
     *
     * @param delayMillis 自动隐藏的延时（毫秒），为0时不自动隐藏
     */
    public void show(int delayMillis, boolean isDirectory) {
        // Returns when the panel is already shown and not animating. While the slide is running it
        // goes on, and addMenuView adds this view only if it has no parent at that point.
        if (isShow() && !mIsMoving) {
            return;
        }

        Logger.debug("mMenuWidth:" + mMenuWidth);
        // The Scroller moves the scroll offset from mMenuWidth to 0, so the content slides in from
        // the left over mDuration ms. Example: with mMenuWidth 1493 the offset runs from 1493 to
        // 0.
        startScroll(mMenuWidth, -mMenuWidth, mDuration);
        mShow = true;
        // Attaches the panel to the content root before the lists are filled and focus requests
        // are posted.
        switchMaskView(true);
        setData(isDirectory);

        if (IsShowColumnList) {
            // The default layout uses fixed dimension widths instead of measured ones.
            showDefaultColumnList();
            Logger.info("----showDefaultColumList");
        } else {
            Resources resources = TVApplication.getAppResources();
            // The channel block width depends on whether channel logos are turned off.
            int rvChannelWid = (int) (AppStorage.isChannelLogoClose() ?
                    resources.getDimension(R.dimen.w560) : resources.getDimension(R.dimen.w760));
            Logger.debug("llWidth:" + rvChannelWid);
            rvChannelSize(rvChannelWid, 0);
            hideColumnList();
        }
        // delayMillis is the auto-hide delay in ms. 0 keeps the panel up until it is dismissed.
        Message msg = msgHandler.obtainMessage(FADE_OUT);
        if (delayMillis != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendMessageDelayed(msg, delayMillis);
        }
    }


    public void dismiss() {
        // Returns early when the panel is already hidden.
        if (!isShow()) {
            return;
        }
        // This scroll runs from offset -mMenuWidth back to 0.
        startScroll(-mMenuWidth, mMenuWidth, mDuration);
        // Once setMenuView has recorded the anchor, this calls leftViewListener.onClose, so a
        // listener must be set before dismiss is called.
        switchMaskView(false);
        mShow = false;
        // Drops any pending auto-hide so that it cannot fire for a closed panel.
        if (msgHandler != null)
            msgHandler.removeMessages(FADE_OUT);
    }

    /**
     * Does nothing until setMenuView has found the anchor. Showing attaches the panel; hiding
     * notifies the host and removes the panel from the anchor.
     */
    private void switchMaskView(boolean visible) {
        Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
        if (mAnchorVGroup == null) {
            return;
        }
        if (visible) {
            addMenuView();
            AlphaAnimation mai = new AlphaAnimation(0, 1);
            mai.setDuration(mDuration);
        } else {
            leftViewListener.onClose();
            mAnchorVGroup.removeView(this);
        }
    }

    /**
     * This view is added only when it has no parent yet. It is pinned to the left edge at its
     * own width and full height.
     */
    private void addMenuView() {

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.START | Gravity.LEFT;
        params.leftMargin = 0;
        if (getParent() == null)
            mAnchorVGroup.addView(this, params);
        // If the channel list can take focus and is visible, it gets focus at channelPosition.
        // Otherwise the group list is made focusable and selected first.
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    rvChannel.setFocusable(true);
                    rvChannel.setFocusableInTouchMode(true);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                }
            });
        } else {

            rvGroup.post(new Runnable() {
                @Override
                public void run() {

                    rvGroup.setFocusable(true);
                    rvGroup.setFocusableInTouchMode(true);
                    rvGroup.setSelection(groupPosition);
                }
            });

            // Posted after the group runnable, so it runs second and the channel list ends up with
            // focus.
            rvChannel.post(new Runnable() {
                @Override
                public void run() {

                    rvChannel.setFocusable(true);
                    rvChannel.setFocusableInTouchMode(true);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                }
            });
        }
    }

    /**
     * The framework calls this while drawing. Each call advances one step, and postInvalidate asks
     * for the next frame until the Scroller finishes, at which point mIsMoving turns false.
     */
    @Override
    public void computeScroll() {
        // 第一步：判断动画是否执行完毕
        if (mScroller.computeScrollOffset()) {
            // 第二步：得到最新的位置
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // 第三步：实时刷新
            postInvalidate();
            mIsMoving = true;
        } else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    /**
     * Scrolls horizontally only; y stays 0.
     */
    public void startScroll(int startX, int dX, int duration) {
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dX, 0, duration);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touch-down while the panel is shown, so taps on its empty area do not reach the
        // views behind it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 单击频道；长按之后的单击不处理
     *
     * @param adapterView 适配器
     * @param view        控件
     * @param i           条目
     * @param l           标识
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Skipped once after a long press. In either case the flag is cleared, so the next click
        // counts.
        if (!isItemLongClick) {
            channelPosition = i;
            Logger.debug("单按...." + i);
            // The channel comes from the adapter, so i is a row of the current page or of the
            // whole list, depending on which refresh built the adapter.
            Channel channel = (Channel) adapterView.getAdapter().getItem(i);
            Logger.debug("channelList.size  " + channelList.size());
            Logger.debug("Name  " + channel.getName() + "," + channel.getNameAS());
            isChannelPassword(channel);
        }
        isItemLongClick = false;
    }

    /**
     * 频道密码校验
     *
     * @param channel
     */
    private void isChannelPassword(final Channel channel) {

        Logger.debug("频道:" + (TextUtils.isEmpty(channel.getChannelPassword()) ? "" : "***"));
        // An unlocked group password also unlocks the group's channels. Otherwise a channel with
        // its own password opens a dialog.
        if (isOpenGroupPassword) {
            findEpg(channel);
        } else {
            if (TextUtils.isEmpty(channel.getChannelPassword())) {
                findEpg(channel);
            } else {
                final PasswordDialog inputDialog = new PasswordDialog();
                inputDialog.show(mContext);
                // Checked on every text change. As soon as the typed text equals the password, the
                // guide request goes out and the dialog closes; a wrong entry leaves the dialog
                // open.
                inputDialog.addTextWatcher(new SimpleTextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {

                        if (text.length() == 0) return;
                        String channelPassword = channel.getChannelPassword();
                        if (channelPassword.equals(text.toString())) {

                            findEpg(channel);

                            inputDialog.dismiss();

                        }
                    }
                });


            }
        }
    }

    /**
     * 查询频道节目单
     *
     * @param channel
     */
    private void findEpg(Channel channel) {

        // Without a listener nothing happens. The Page carries the same four values that setPage
        // takes back, and it is attached to the channel before the channel goes to the host.
        if (leftViewListener != null) {

            Page page = new Page();
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            page.setGroupId(groupId);
            channel.setPage(page);
            leftViewListener.findEPG(channel);

            // Then reports the favourites flag and the unlocked-group flag to the host.
            viewBoolean(isCollectBoolean, isOpenGroupPassword);

        }
    }

    /**
     * 分级密码.
     *
     * @param groupId 分级
     */
    private void textChanged(final ChannelGroup groupId) {
        // Swaps the channel list for the password field and checks each change of the field's text
        // against the group password.
        Logger.debug("---------------textChanged");
        etPassword.setVisibility(View.VISIBLE);
        rvChannel.setVisibility(View.GONE);
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        // Only one watcher stays attached, so the passwords of earlier groups are no longer
        // checked.
        if (groupPasswordWatcher != null) {
            etPassword.removeTextChangedListener(groupPasswordWatcher);
        }
        groupPasswordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Any typing restarts the 15 s auto-hide.
                handlerRemoveMessage();
                if (text.length() == 0) return;
                Logger.debug("-------" + text.length());
                if (groupId.getGroupPassword().equals(text.toString())) {
                    rvChannel.setVisibility(View.VISIBLE);
                    // Clearing the text is posted, so it runs after this text-change callback has
                    // returned.
                    etPassword.post(new Runnable() {
                        @Override
                        public void run() {
                            etPassword.setText("");
                            etPassword.setFocusable(false);

                            etPassword.setVisibility(View.GONE);
                            rvChannel.setFocusable(true);
                            rvChannel.requestFocus();
                            hideKeyboard(etPassword);
                        }
                    });
                    // Records the unlock so that isGroupPassword and isChannelPassword skip their
                    // prompts, then shows the group's channels whole.
                    isCollectBoolean = false;
                    isOpenGroupPassword = true;
                    openedGroupPassword = groupId.getGroupPassword();
                    channelList = groupId.getList();
                    touchRefreshProgramAdapter(channelList);
                }
            }
        };
        etPassword.addTextChangedListener(groupPasswordWatcher);


        etPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerRemoveMessage();
                showKeyboard(etPassword);
            }
        });
        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        etPassword.getText().length();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.debug("---------------------------------" + groupId.getGroupId());

                        // LEFT from the field posts focus back to the group list at groupPosition
                        // and makes the field unfocusable.
                        rvGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                rvGroup.setFocusable(true);
                                rvGroup.setFocusableInTouchMode(true);
                                rvGroup.requestFocus();
                                rvGroup.setSelection(groupPosition);
                                etPassword.setFocusable(false);
                                etPassword.setFocusableInTouchMode(false);
                            }
                        });
                    }
                }
                // Returning false keeps normal key handling, so typed keys still reach the field.
                return false;
            }
        });
    }

    /**
     * 隐藏键盘
     *
     * @param editText 输入框
     */
    public void hideKeyboard(View editText) {
        // Uses the input service of the application context and the window token of the field.
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 长按收藏或取消收藏频道
     *
     * @param adapterView 适配器
     * @param view        控件
     * @param i           条目
     * @param l           标识
     * @return
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Set before anything else, so the click that may follow is ignored.
        isItemLongClick = true;
        Channel channel = (Channel) adapterView.getAdapter().getItem(i);
        // Favourites are not toggled while a group password is unlocked.
        if (!isOpenGroupPassword) {
            AppStorage.getInstance(TVApplication.getInstance()).
                    toggleChannel(channel, appType);
            if (channelAdapter != null) {
                Logger.debug("单长按....");

                // In the favourites list the row is removed at once, and if it was the last one,
                // focus goes back to the groups. In other lists the rows are only redrawn.
                if (isCollectBoolean) {
                    channelAdapter.removeChannel(channel);
                    if (channelAdapter.getCount() == 0) {
                        rvGroup.requestFocus();
                    }
                } else {
                    channelAdapter.notifyDataSetChanged();
                }
            }
        }
        // Returning false leaves the event unconsumed; isItemLongClick takes care of the click
        // that follows.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // channelViewPosition feeds the UP and DOWN page-turn checks. While the guide is open,
        // moving the selection asks the host for that channel's guide.
        channelViewPosition = i;
        Channel channel = (Channel) adapterView.getAdapter().getItem(i);

        if (channel != null) {

            Logger.debug("密码:" + (TextUtils.isEmpty(channel.getChannelPassword()) ? "" : "***"));
            if (rvBills.isShown()) {
                showChannelEpg(channel);
            }

        }
    }

    private void showChannelEpg(Channel channel) {
        if (leftViewListener != null) {
            leftViewListener.showChannelEPG(channel);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    private void viewBoolean(boolean isCollectBoolean, boolean isPage) {

        if (leftViewListener != null) {

            leftViewListener.viewBoolean(isCollectBoolean, isPage);

        }
    }

    public boolean animIsMoving() {
        return mIsMoving;
    }

    public boolean isShow() {
        return mShow;
    }

    public void setMenuWidth(int width) {
        Logger.debug("--------------" + width);
    }

    /**
     * 设置监听
     *
     * @param leftViewListener 监听
     */
    public void setLeftViewListener(LeftViewListener leftViewListener) {
        this.leftViewListener = leftViewListener;
    }

    /**
     * 设置预告列表并刷新
     *
     * @param billsList   预告实体列表
     * @param serviceTime 服务时间
     */
    public void setBillsList(List<EpgDataBean> billsList, String serviceTime) {
        // Stores the list and serviceTime, then trims and shows the guide right away.
        this.billsList = billsList;
        this.serviceTime = serviceTime;
        showBillsAdapter();
    }

    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        // Read by the next columnAdapterView and indexed by group positions, so it must be set
        // before show.
        this.channelGroupLists = channelGroupLists;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Host callbacks: findEPG after a channel is chosen, onClose on dismiss, showChannelEPG while
     * the guide is open, and viewBoolean with the two flags right after findEPG.
     */
    public interface LeftViewListener {

        /**
         * 查询节目单
         *
         * @param channel 频道
         */
        void findEPG(Channel channel);

        /**
         * 关闭左边
         */
        void onClose();

        /**
         * 显示频道
         *
         * @param channel 频道参数
         */
        void showChannelEPG(Channel channel);

        /**
         * 分组
         *
         * @param isCollectBoolean       是否收藏
         * @param openGroupPasswordBoolean 是否已开启分组密码
         */
        void viewBoolean(boolean isCollectBoolean, boolean openGroupPasswordBoolean);
    }

    /**
     * Holds the view through a WeakReference; a message that arrives after the view has been
     * collected is dropped.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<HSSlideView> mView;

        MsgHandler(HSSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            HSSlideView sv = mView.get();
            if (sv == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    sv.dismiss();
                    break;
                case LEFT:

                    // The toggle fires on the message that finds the count at 6, which is the
                    // seventh message of one hold. Later repeats pass 6 and do not toggle again
                    // until CANCLE resets the count.
                    if (longPressTicks == 6) {
                        sv.onKeyLongLeft();
                    }
                    longPressTicks = longPressTicks + 1;
                    // Every LEFT message also pulls focus to the group list when that list is
                    // visible.
                    sv.setGroupFocus();
                    Logger.debug("-----tim=" + longPressTicks);

                    break;
                case RIGHT:

                    if (longPressTicks == 6) {
                        sv.onKeyLongRight();
                    }
                    longPressTicks = longPressTicks + 1;
                    break;

                case CANCLE:

                    longPressTicks = 0;
                    // CANCLE also reschedules the auto-hide through handlerRemoveMessage.
                    sv.handlerRemoveMessage();
                    Logger.debug("松开按键");
                    break;
            }
        }
    }

    /**
     * Restarts the auto-hide: removes any pending FADE_OUT and posts a new one 15 s ahead, which
     * makes it the call to use on user activity.
     */
    public void handlerRemoveMessage() {

        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 15 * 1000);
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
     */
    public void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * A long RIGHT press toggles the guide list.
     */
    private void onKeyLongRight() {

        if (rvBills.isShown()) {
            Logger.info("--显示");
            hidePremonitoryList();
        } else {
            Logger.info("---隐藏");
            showPremonitoryList();
        }
    }

    /**
     * A long LEFT press toggles the group list.
     */
    private void onKeyLongLeft() {

        if (rvGroup.isShown()) {
            hideColumnList();
        } else {
            showColumnList();
        }
    }

    /**
     * Acts only when the group list is visible: it posts focus to the group list at groupPosition
     * and makes the channel list unfocusable.
     */
    private void setGroupFocus() {

        Logger.debug("-----------" + rvGroup.isShown());
        if (!rvGroup.isShown()) {
            return;
        }

        rvGroup.post(new Runnable() {
            @Override
            public void run() {

                rvGroup.setFocusable(true);
                rvGroup.setFocusableInTouchMode(true);
                rvGroup.requestFocus();
                Logger.debug("-----------" + groupPosition);
                if (groupPosition == channelGroupLists.size()) {
                    Logger.debug(groupPosition);

                    rvGroup.setSelection(channelGroupLists.size());
                } else {

                    rvGroup.setSelection(groupPosition);
                }

                if (rvGroup.isShown()) {
                    rvChannel.setFocusable(false);
                    rvChannel.setFocusableInTouchMode(false);
                }
            }
        });

    }

    /**
     * 显示默认位置列表
     */
    private void showDefaultColumnList() {
        // Sets the opening layout: the group list is visible, the channel block is shifted by the
        // w345 dimension, flColumnView is sized to w345 plus a channel width from dimension
        // resources, and the guide list is hidden.
        rvGroup.setVisibility(View.VISIBLE);
        llChannelView.setVisibility(View.VISIBLE);

        Resources resources = TVApplication.getAppResources();
        AnimationUtils2 animator = new AnimationUtils2();
        animator.fadeIn(rvGroup);
        animator.slideOutToRight(llChannelView, (int) resources.getDimension(R.dimen.w345));
        int rvChannelWid = (int) (AppStorage.isChannelLogoClose() ?
                resources.getDimension(R.dimen.w580) : resources.getDimension(R.dimen.w760));
        listViewSize((int) resources.getDimension(R.dimen.w345) + rvChannelWid, 0);
        if (rvBills.isShown()) {
            rvBills.setVisibility(View.GONE);
        }
    }
}
