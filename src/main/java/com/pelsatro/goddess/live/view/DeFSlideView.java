/*
 * Slide-in left panel for live TV: a group column, a paged channel list and a programme-guide
 * (EPG) column, all inside one inflated layout. setMenuView builds the panel and finds the
 * activity's content view as its anchor. setChannelGroupLists picks the starting channel list, and
 * show scrolls the panel in with a Scroller, attaches it to the anchor and fills the adapters.
 * Group and channel picks pass through the password checks into findEpg, which hands the channel
 * and a Page snapshot to the ChannelPlayerView listener. A weakly-held Handler drives auto-hide,
 * long-press detection for the left and right keys, and the delayed guide request.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;
import app.channel.adapter.ChannelAdapter;
import app.channel.adapter.ChannelGroupAdapter;
import app.channel.adapter.EpgAdapter;
import app.tv.ui.ChannelListener;
import app.channel.listener.ChannelPlayerView;
import app.channel.paging.ChannelPager2;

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
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表View 左侧面板
 */
public class DeFSlideView extends RelativeLayout implements View.OnClickListener {
    /**
     * Context from the constructor, used for the channel password dialog and toasts.
     */
    private Context mContext;
    /**
     * Drives the horizontal slide; computeScroll reads it on each frame.
     */
    private Scroller mScroller = null;
    /**
     * Root of the inflated panel, and after setMenuView the only child of this layout.
     */
    private View mMenuView = null;

    /**
     * Static nested handler that holds the panel only through a WeakReference, so a queued delayed
     * message such as the 10 s FADE_OUT does not keep the view reachable.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<DeFSlideView> mView;

        MsgHandler(DeFSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has already been collected, the message is dropped.
            final DeFSlideView view = mView.get();
            if (view == null) return;
            switch (msg.what) {
                case FADE_OUT: //隐藏
                    view.dismiss();
                    break;
                case LEFT:
                    // Long-press detection: while a key is held, each repeated ACTION_DOWN sends
                    // another LEFT, so tim climbs 0, 1, 2 and so on. The toggle fires only when
                    // tim is exactly 6, which is the seventh message, and fires once per hold
                    // because tim then moves past 6 until CANCLE resets it.
                    if (tim == 6) {
                        view.onKeyLongLeft();
                    }
                    tim++;
                    Logger.log("-----tim=" + tim);
                    break;
                case RIGHT:
                    if (tim == 6) {
                        view.onKeyLongRight();
                    }
                    tim++;
                    Logger.log("-----tim=" + tim);
                    break;
                // Sent on every key-up, so the next press counts from zero; the call below also
                // restarts or suspends the auto-hide timer.
                case CANCLE:
                    tim = 0;//松开按键
                    view.handlerRemoveMessage();
                    Logger.log("松开按键");
                    break;
                // Sent 1 s after a channel row is focused while the guide is visible, so fast
                // scrolling requests the guide only for the row where focus rests.
                case showBills://显示预告单
                    view.showChannelEpg(view.mChannel);
                    break;
            }

        }

    }

    /**
     * Created during field initialisation, before the constructor body runs.
     */
    private MsgHandler msgHandler = new MsgHandler(this);

    /**
     * Message codes for MsgHandler; each is removed or sent by its own code.
     */
    private static final int FADE_OUT = 4098;
    private static final int LEFT=4099;
    private static final int RIGHT=4100;
    private static final int CANCLE=4101;
    private static final int showBills=4102;

    /**
     * Static, so it is shared by every panel instance. Key-up handlers treat a value below 3 as a
     * short press.
     */
    private static int tim=0;//记录左右键

    public DeFSlideView(Context context) {
        this(context, null);
    }

    public DeFSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs once for each instance.
     */
    public DeFSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * mMenuWidth starts as an estimate of 7/9 of the screen width, for example 1920 * 7 / 9 =
     * 1493. setMenuView replaces it with the measured width after layout.
     */
    private void init(Context context) {
        this.mContext = context;
        // The panel is offered focus before its children.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScroller = new Scroller(mContext);
        mScreenWidth = CommonUtils.getScreenWidth(context);
        mMenuWidth = (mScreenWidth * 7) / 9;

    }

    private View rlChannelView;
    private View llChannelView;
    private TvRecyclerView rvChannel;
    private Activity mActivity;
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    private boolean mIsMoving = false;
    private boolean mShow = false;
    /**
     * Slide duration in milliseconds, used for both show and dismiss.
     */
    private int mDuration = 600;
    private View mMaskView;
    private ChannelAdapter channelAdapter = null;
    private ChannelGroupAdapter groupAdapter = null;
    private EpgAdapter billsAdapter = null;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<EpgList> billsList = new ArrayList<>();
    private int number = 10;
    private int pageCount;
    /**
     * Page numbers are 1-based and wrap around in upLeft and dwonRight.
     */
    private int nowPage = 1;//目前是第几页面
    /**
     * Size of the last page, written only by the pager's callback in refreshProgramAdapter and
     * read at the lower border of the channel list.
     */
    private int lastPageSize = 0;
    //视图
    private View leftView;
    private EditText etPassword;
    /**
     * Row to select in the channel list: an index within the current page for paged lists, or
     * within the whole list after touchRefreshProgramAdapter.
     */
    private int channelPosition = 0;//目前选中节目的位置
    /**
     * Row that currently has focus in the channel list, or -1 before any row is selected; the
     * down-border handler compares it with the page size.
     */
    private int channelViewPosition = -1;//目前频道列表的位置
    /**
     * Starts at 1 because index 0 is treated as the favourites group in setChannelGroupLists.
     */
    private int groupPosition = 1;//目前分组选中的位置
    private int groupId = 0;//分组中的ID
    /**
     * Rows in a full page, used to detect the bottom row when no last-page size has been reported.
     */
    private int ItemPageCount = 10;//单页列表多少个
    private boolean isLongPressKeyLeft = false;
    private boolean isLongPressKeyRight = false;
    private TvRecyclerView rvGroup;
    private TvRecyclerView rvBills;
    private View ibLeftArrow;
    private View ibRightArrow;
    private ChannelListener epgListener;

    /**
     * Once true, channel passwords are skipped and groups sharing openedGroupPassword open without
     * asking.
     */
    private boolean isOpenGroupPassword;//分组密码是否已验证
    private String openedGroupPassword;
    private List<Channel> channelList;
    /**
     * The activity's content view; show attaches this panel to it and dismiss removes it.
     */
    private ViewGroup mAnchorVGroup;//父控件
    private ViewGroup contentView;
    /**
     * True while the group column drives the channel list; cleared when the channel list gains
     * focus and set again by up or down in the group column.
     */
    private boolean isGroupHasFocus = true;
    /**
     * True while the favourites group is shown, so removing a favourite also removes its row.
     */
    private boolean isCollectBoolean = false;
    /**
     * Touch mode and password entry both make handlerRemoveMessage cancel the auto-hide instead of
     * restarting it.
     */
    private boolean isOnKeyTouch = false;
    private boolean isOnKeyGroupPassword = false;
    private ChannelPlayerView ViewListener;
    /**
     * Kept so the previous group's watcher can be removed before a new one is added.
     */
    private SimpleTextWatcher groupPasswordWatcher;

    /**
     * Set by a long press so that the click which follows it is ignored.
     */
    public Boolean isItemLongClick = false;

    private String serviceTime = null;
    /**
     * Channel waiting for the delayed showBills message.
     */
    private Channel mChannel = null;

    /**
     * Only constructs the panel; setMenuView still has to run before show.
     */
    public static DeFSlideView create(Activity activity) {
        return new DeFSlideView(activity);
    }

    /**
     * Inflates with a null parent, so the root's own layout params are ignored and setMenuView
     * supplies them. initView must run before initListener because the listeners use the views it
     * finds.
     */
    private View createView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_left_slide_layout, null);
        initView(rootView);
        initListener();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView(View rootView) {
        leftView = rootView.findViewById(R.id.ll_left_program);
        llChannelView = rootView.findViewById(R.id.ll_program_view);
        rlChannelView = rootView.findViewById(R.id.rl_channel_view);
        rvGroup = rootView.findViewById(R.id.rv_group);
        rvChannel = rootView.findViewById(R.id.rv_channel);
        rvBills = rootView.findViewById(R.id.rv_premonitory);
        ibLeftArrow = rootView.findViewById(R.id.ib_left_arrow);
        ibRightArrow = rootView.findViewById(R.id.ib_right_arrow);
        etPassword = rootView.findViewById(R.id.et_password);
        leftView.setVisibility(VISIBLE);
        // Needs rlChannelView, so it runs after the lookups above.
        ChannelViewSize();
    }

    /**
     * 是否有密码
     */
    private void isChannelPassword(Channel channel) {
        Logger.log("频道:" + channel.getChannelNumber()) ;
        // An unlocked group password covers its channels, so no channel password is asked.
        if (isOpenGroupPassword) {
            findEpg(channel);
        } else {
            // A channel without a password is requested at once.
            if (TextUtils.isEmpty(channel.getChannelPassword())) {
                findEpg(channel);
            } else {
                // The dialog stays open until the whole typed text equals the channel password,
                // for example on the third key of a three-digit code. The channel is then
                // requested and the dialog closed.
                PasswordDialog userDialog = new PasswordDialog();
                userDialog.show(mContext);
                userDialog.addTextWatcher(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 0) return;
                        String str = channel.getChannelPassword();
                        if (str.equals(s.toString())) {
                            findEpg(channel);
                            userDialog.dismiss();
                        }
                    }
                });

            }
        }
    }

    /**
     * 请求频道
     */
    private void findEpg(Channel channel) {
        // Nothing is requested without a listener.
        Logger.log("----------------------1");
        if (ViewListener != null) {
            // Snapshot of where the channel was picked (group, page, row and group id), so the
            // caller can later restore it with setPage.
            Page page = new Page();
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            page.setGroupId(groupId);

            channel.setPage(page);
            if (groupAdapter != null) {
                // Highlights the group that owns the requested channel.
                groupAdapter.setSelectedPosition(groupPosition);
                groupAdapter.notifyDataSetChanged();
            }

            ViewListener.findEPG(channel);
            // Reports whether the favourites view or an unlocked group is active.
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    /**
     * 是否有密码
     */
    private void isGroupPassword(ChannelGroup group, boolean isClick) {
        Logger.log("GroupId:"+group.getGroupId());
        // The password UI is reset first; textChanged may show the password field again below.
        groupId = group.getGroupId();
        rvChannel.setVisibility(View.VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(group.getGroupPassword())) {
            // A successful group password unlocks the groups with that same password until a
            // group without a password is chosen, which resets the flag below. An unverified
            // password group leaves channelList unchanged and hides the channel list behind the
            // password field.
            if (isOpenGroupPassword && group.getGroupPassword().equals(openedGroupPassword)) {
                isCollectBoolean = false;
                channelList = group.getList();
            } else {
                textChanged(group);
            }
        } else {
            // Picking a group without a password locks password groups again.
            isOpenGroupPassword = false;
            // Group id -1 is the favourites group, whose channels come from AppStorage for this
            // appType.
            if (group.getGroupId() == -1) {
                isCollectBoolean = true;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = group.getList();
            }
        }

        Logger.log("group 列表刷新了");
        // A click shows the whole list unpaged, while keyboard selection shows the current page.
        if (isClick) {
            touchRefreshProgramAdapter(channelList);
        } else {
            refreshProgramAdapter(channelList);
        }

    }


    /**
     * 是否有密码
     */
    private void textChanged(ChannelGroup channelGroup) {
        Logger.log("---------------textChanged");
        // The password field replaces the channel list until the right password is typed.
        etPassword.setVisibility(VISIBLE);
        rvChannel.setVisibility(View.GONE);
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        // Suspends the auto-hide while the password is entered.
        isOnKeyGroupPassword = true;

        // Only one watcher stays on the field, so only the current group's password is checked.
        if (groupPasswordWatcher != null) {
            etPassword.removeTextChangedListener(groupPasswordWatcher);
        }
        groupPasswordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke suspends or restarts the auto-hide.
                handlerRemoveMessage();
                if (s.length() == 0) return;
                String str = channelGroup.getGroupPassword();
                // The whole field must equal the password, so the check passes on the key that
                // completes it.
                if (str.equals(s.toString())) {
                    rvChannel.setVisibility(View.VISIBLE);
                    // Deferred to the next loop pass; clearing the text there fires this watcher
                    // again, and the length check returns early.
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
                    isCollectBoolean = false;
                    isOpenGroupPassword = true;
                    // Remembered so that isGroupPassword opens other groups with the same password
                    // without asking again.
                    openedGroupPassword = channelGroup.getGroupPassword();
                    channelList = channelGroup.getList();
                    refreshProgramAdapter(channelList);
                    isOnKeyGroupPassword = false;
                    Logger.trace();
                }
            }
        };
        etPassword.addTextChangedListener(groupPasswordWatcher);

        // A click, for example a touch, opens the soft keyboard and stops the auto-hide.
        etPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                showKeyboard(etPassword);
            }
        });

        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isOnKeyGroupPassword = true;
            }
        });

        //返回到分组列表
        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL://退格键
                            etPassword.getText().length();
                            break;
                        // Left returns focus to this group's row in the group column and makes the
                        // field unfocusable again.
                        case KeyEvent.KEYCODE_DPAD_LEFT:// 左键
                            Logger.log("---------------------------------"+channelGroup.getGroupId());
                            rvGroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    rvGroup.requestFocus();
                                    rvGroup.setSelection(channelGroupLists.indexOf(channelGroup));
                                    etPassword.setFocusable(false);
                                    etPassword.setFocusableInTouchMode(false);
                                    isOnKeyGroupPassword = false;
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
                // Returns false so the field still handles the key itself, for example deleting a
                // digit.
                return false;
            }
        });
    }

    /**
     * Key under which AppStorage keeps favourites.
     */
    private String appType;

    /**
     * Must run before show: it builds the views that show and the key handlers use, and it finds
     * the anchor.
     */
    public void setMenuView(Activity activity, String appType) {
        this.mActivity = activity;
        this.appType = appType;
        mMenuView = createView(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Replaces any earlier panel, so repeated calls do not stack layouts.
        removeAllViews();
        addView(mMenuView, params);

        // 布局完成后获取菜单宽度
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });
        // The content view is a FrameLayout, which is why addMenuView uses
        // FrameLayout.LayoutParams.
        mAnchorVGroup = ((ViewGroup) mActivity.findViewById(android.R.id.content));

    }

    /**
     * Called during drawing; while the scroller runs it moves the content and requests another
     * frame, and it clears mIsMoving when the scroll ends.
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
     * moveX is a distance, not an end position: show starts at mMenuWidth and moves by
     * -mMenuWidth, which ends at scrollX 0.
     */
    public void startScroll(int fromX, int moveX, int duration) {
        mIsMoving = true;
        mScroller.startScroll(fromX, 0, moveX, 0, duration);
        invalidate();
    }

    public void show(int delayMill, boolean isTouchKey) {
        // Already shown and still: do nothing. A call during a slide restarts the slide.
        if (isShow() && !mIsMoving) {
            return;
        }
        isOnKeyTouch = isTouchKey;
        // With a width of 1400 the content starts shifted 1400 px left and slides to 0 over 600
        // ms.
        int startX = mMenuWidth;
        int endX = -mMenuWidth;
        startScroll(startX, endX, mDuration);
        mShow = true;
        // Adds this view to the anchor unless it is already attached there.
        switchMaskView(true);
        // Width is applied again on each show, in case the channel-logo setting has changed.
        ChannelViewSize();
        setData(isTouchKey);

        if (IsShowColumnList) {
            showDefaultColumnList();
            Logger.trace("----showDefaultColumList");
        }

        // A delay of 0 schedules no auto-hide here; otherwise the panel hides after delayMill
        // unless a key restarts the timer.
        if (delayMill != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, delayMill);
        }
    }



    /**
     * Channels are reloaded and the group adapter rebuilt on every show.
     */
    private void setData(boolean isTouch) {
        //频道列表
        if (isTouch) {
            touchRefreshProgramAdapter(channelList);
        } else {
            refreshProgramAdapter(channelList);
        }

        /**分组*/
        columnAdapterView();
    }

    public void dismiss() {
        if (!isShow()) {
            return;
        }
        // Starts from the current scrollX, so a half-finished show slides back from where it is;
        // from 0 it moves by mMenuWidth.
        int startX = getScrollX();
        int endX = mMenuWidth;
        startScroll(startX, endX, mDuration);
        switchMaskView(false);
        mShow = false;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(mDuration);
        if (msgHandler != null) {
            // Cancels any pending auto-hide, so a later show starts without one.
            msgHandler.removeMessages(FADE_OUT);
        }
    }

    public boolean isShow() {
        return mShow;
    }


    private void columnAdapterView() {
        Logger.log(groupPosition);
        // A new adapter is built each time, with groupPosition as the selected row.
        groupAdapter = new ChannelGroupAdapter(TVApplication.getInstance(), rvGroup);
        System.out.println("______________________groupsize" + channelGroupLists.size());
        groupAdapter.setItems(channelGroupLists);
        groupAdapter.setSelectedPosition(groupPosition);
        rvGroup.setAdapter(groupAdapter);


    }


    /**
     * 刷新节目列表
     */
    private void refreshProgramAdapter(List<Channel> list) {

        // A null list leaves the current adapter in place; an empty list shows an empty adapter.
        if (list == null) return;
        channelAdapter = new ChannelAdapter(TVApplication.getInstance(), rvChannel);
        if (list.size() == 0) {
            channelAdapter.setItems(new ArrayList<>());
            rvChannel.setAdapter(channelAdapter);
            Logger.log("Channel list=0");
            return;
        }
        pageCount = ChannelPager2.pageCount(list);
        Logger.log("--------nowPage-----:" + nowPage);

        ChannelPager2 pager2 = new ChannelPager2();

        // lastPageSize changes only through this callback.
        pager2.setLastPageListener(new ChannelPager2.LastPageListener() {
            @Override
            public void onLastPageSize(int size) {
                lastPageSize = size;
            }
        });
        // Keeps the page in range when the list shrinks, for example page 5 of a group with 3
        // pages goes back to page 1.
        if (nowPage > pageCount) nowPage = 1;

        List<Channel> pageList = pager2.sliceForPage(list, nowPage);
        if (pageList == null) return;
        channelAdapter.setItems(pageList);
        rvChannel.setAdapter(channelAdapter);
        Logger.log(channelPosition);
        // The saved row is restored only when focus is in the channel list, so browsing groups
        // keeps focus on the group column.
        if (!isGroupHasFocus) {
            rvChannel.setSelection(channelPosition);
        }


    }


    //上一页
    private void upLeft() {

        // Wraps around: page 1 goes to the last page.
        if (nowPage == 1) {
            nowPage = pageCount;

        } else {
            nowPage--;

        }
        refreshProgramAdapter(channelList);
    }

    //下一页
    private void dwonRight() {
        // Wraps around: with 3 pages, page 3 goes to page 1.
        if (nowPage == pageCount) {
            nowPage = 1;
        } else {
            nowPage++;
        }
        refreshProgramAdapter(channelList);
    }


    /**
     * 添加默认选择分组号
     */
    public void setChannelGroupLists(List<ChannelGroup> list) {
        channelGroupLists = list;
        // The list needs more than groupPosition entries; with the default of 1 that means at
        // least two groups.
        ChannelGroup channelGroup = list.get(groupPosition);
        if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
            // A locked password group falls back to group 1 through initChannel.
            if (isOpenGroupPassword) {
                channelList = channelGroup.getList();
            } else {
                initChannel();
            }
        } else {
            if (groupPosition == 0) {//我的收藏
                isCollectBoolean = true;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);

                // With no favourites, group 1 is used instead and its first channel is requested
                // right away.
                if (channelList.isEmpty()) {//如果没有收藏频道，默认显示分组号第一个
                    initChannel();
                    if (channelList.isEmpty()) return;
                    isChannelPassword(channelList.get(channelPosition));
                }

            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }


        }


    }


    /**
     * 初始化节目列表
     */
    private void initChannel() {
        // Resets to group index 1, page 1 and row 0, so at least two groups are needed.
        groupPosition = 1;
        nowPage = 1;
        channelPosition = 0;
        channelList = channelGroupLists.get(groupPosition).getList();
    }

    /**
     * 显示左边列表
     */
    private void showColumnList() {
        new AnimationUtils2().fadeIn(rvGroup);
        rvGroup.setVisibility(View.VISIBLE);
        // Posted, so focus and selection are applied after the visibility change.
        rvGroup.post(new Runnable() {
            @Override
            public void run() {
                rvGroup.requestFocus();
                rvGroup.setSelection(groupPosition);
            }
        });
    }

    /**
     * 显示默认列表
     */
    private void showDefaultColumnList() {
        rvGroup.setVisibility(View.VISIBLE);
        llChannelView.setVisibility(View.VISIBLE);
        TVApplication.getAppResources();
        new AnimationUtils2().fadeIn(rvGroup);
        // The default layout closes the guide column.
        if (rvBills.isShown()) {
            rvBills.setVisibility(View.GONE);
        }


    }


    /**
     * 隐藏左边列表
     */
    private void hideColumnList() {
        AnimationUtils2 animationUtils=new AnimationUtils2();
        // The column is removed and focus moved to the channels only after the fade ends.
        animationUtils.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvGroup.setVisibility(View.GONE);
                rvChannel.requestFocus();

            }
        });
        animationUtils.fadeOut(rvGroup);

    }

    /**
     * Only stores the position; the lists are not redrawn until setChannelGroupLists or show use
     * it.
     */
    public void setPage(int nowPage, int channelPosition, int groupPosition, int groupId) {
        this.nowPage = nowPage;
        this.channelPosition = channelPosition;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
        Logger.log("groupPosition:" + groupPosition);
        Logger.log("channelPosition:" + channelPosition);
        Logger.log("nowPage:" + nowPage);
    }

    private void initListener() {
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);

        // Spacing of 10 between rows in the group and guide columns.
        rvGroup.addItemDecoration(new SpacesItemDecoration(10));
        rvBills.addItemDecoration(new SpacesItemDecoration(10));//设置间距
        // The guide column only shows data and never takes focus.
        rvBills.setFocusable(false);

        //分组的点击事件
        rvGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int groupPosition) {
                // Each selection restarts or suspends the auto-hide, and the key listener is
                // attached to the new row before the channels reload.
                handlerRemoveMessage();
                onGroupKeyEvent(itemView, groupPosition);
                onGroupItemView(itemView, groupPosition);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int groupPosition) {
                handlerRemoveMessage();
                onClickGroupItemView(itemView, groupPosition);
            }
        });
        //频道的点击
        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                Logger.log("position:"+position);

                handlerRemoveMessage();
                // Row within the current page, read by the border handler below.
                channelViewPosition = position;
                isOnKeyGroupPassword=false;
                // The key listener is attached even when position is -1; only the channel lookup
                // is skipped.
                onChannelKeyEvent(itemView, position);
                if (position==-1)return;
                Channel channel = channelAdapter.getItem(position);
                if (channel != null) {
                    // A guide request is queued only while the guide column is visible, and the
                    // last focused row wins.
                    if (rvBills.isShown()) {
                        mChannel = channel;
                        msgHandler.removeMessages(showBills);
                        msgHandler.sendEmptyMessageDelayed(showBills, 1000);
                    }

                }

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                isOnKeyGroupPassword=false;
                if (position== -1)return;
                // Redraws every row so the selection mark moves to the clicked row.
                channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount()); // 刷新被选中的部分
                // A click right after a long press is consumed and only clears the flag.
                if (!isItemLongClick){
                    channelPosition=position;
                    Channel channel = channelAdapter.getItem(position);
                    // Clicking the channel that is already playing only shows a toast.
                    if (AppStorage.getChannelId() == channel.getChannelNumber()) {
                        ToastUtils.showToast(mContext.getResources().getString(R.string.now_channel));
                        return;
                    }
                    Logger.log("单按...."+position);
                    isChannelPassword(channel);// 放置数据
                }
                isItemLongClick=false;
            }

            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, final int position) {
                isItemLongClick=true;
                if (position==-1) return true;
                // Channels of an unlocked password group cannot be saved as favourites.
                if (isOpenGroupPassword){
                    ToastUtils.showToast("有密码不能收藏....");
                    isItemLongClick=false;
                    return true;
                }
                if (channelAdapter == null) return true;
                Channel channel = channelAdapter.getItem(position);
                if (AppStorage.getInstance(TVApplication.getInstance()).containsChannel(channel, appType)) {
                    Logger.log("长按....");
                    // In the favourites view the row goes too; when the last one goes, focus
                    // returns to the group column, showing it first if it is hidden.
                    if (isCollectBoolean) {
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
                isItemLongClick=false;
                return true;
            }
        });

        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.log("rvChannel 有焦点="+hasFocus);
                // Stops onGroupItemView from reloading channels while the user moves through them.
                if (hasFocus)
                    isGroupHasFocus = false;
            }
        });


        rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.log("rvGroup 有焦点="+hasFocus);
            }
        });

        rvBills.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.log("rvBills 有焦点="+hasFocus);
            }
        });

        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Only the first press counts, so holding a key at the border does not flip many
                // pages.
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.log("下一页"+lastPageSize+",channelViewPosition:"+channelViewPosition);
                            // With a reported last-page size of 3, leaving row 2 downward turns
                            // the page; otherwise it is row 9 of a full 10-row page. The next page
                            // opens at row 0.
                            if (lastPageSize>0){
                                if (channelViewPosition==lastPageSize-1){
                                    channelPosition = 0;
                                    dwonRight();
                                }
                            }else{
                                if (channelViewPosition==ItemPageCount-1){
                                    channelPosition = 0;
                                    dwonRight();
                                    Logger.log("下一页");
                                }
                            }

                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Leaving the top row turns back one page with the bottom row (9)
                            // selected.
                            channelPosition = ItemPageCount -1;
                            upLeft();
                            break;
                    }
                }

                // Returns false so the list's own border handling still runs.
                return false;
            }
        });

    }




    /**
     * 长按左键
     */
    private void onKeyLongLeft() {
        // A long left press toggles the group column.
        if (rvGroup.isShown()) {
            hideColumnList();
        } else {
            showColumnList();
        }
    }

    /**
     * 长按右键
     */
    private void onKeyLongRight() {
        // A long right press toggles the guide column.
        if (rvBills.isShown()) {
            Logger.trace("--显示");
            hidePremonitoryList();
        } else {
            Logger.trace("---隐藏");
            showPremonitoryList();
        }
    }

    private void onKeyRight() {
        if (!this.leftView.isShown()) return;
        // A short right press turns the page only when the channel list is the only column shown.
        if (!rvBills.isShown() && !rvGroup.isShown() && rvChannel.isShown()) {
            dwonRight();
        }
    }

    private void onKeyLeft() {
        if (!this.leftView.isShown()) return;
        // A short left press moves focus into the group column if it is shown; otherwise it turns
        // back one page.
        if (rvGroup.isShown()) {
            rvGroup.post(new Runnable() {
                @Override
                public void run() {
                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
            return;
        }

        if (rvChannel.isShown()) {
            upLeft();
        }
    }

    /**
     * 显示预告单
     */
    private void showPremonitoryList() {
        rvBills.setVisibility(View.VISIBLE);
        if (channelAdapter != null) {
            // Guide data is requested for the saved row; the rows arrive later through
            // setBillsList.
            if (channelPosition == -1) return;
            Channel channel = channelAdapter.getItem(channelPosition);
            if (channel != null) {
                showChannelEpg(channel);
            }

        }

        new AnimationUtils2().fadeIn(rvBills);

    }


    /**
     * 隐藏预告单
     */
    private void hidePremonitoryList() {
        AnimationUtils2 animationUtils = new AnimationUtils2();
        // The guide column is hidden only after its fade ends.
        animationUtils.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvBills.setVisibility(View.GONE);
            }
        });
        animationUtils.fadeOut(rvBills);

    }

    /**
     * 显示预告单
     */
    private void showChannelEpg(Channel channel) {
        // Without a listener nothing is requested; the guide rows are filled only by setBillsList.
        if (epgListener != null) {
            epgListener.onChannelRPG(channel);
        }
    }


    private void showBillsAdapter() {
        Logger.log("-------showBillsAdapter-------");
        // The adapter is created before the null check, so a null list still gets an empty adapter
        // below.
        billsAdapter = new EpgAdapter(TVApplication.getInstance(), billsList);
        if (billsList != null) {
            int startTime = 0;
            int endTime = 0;
            // Keeps a window around the programme airing now: 4 entries before it and up to 5
            // after, where subList's end index is exclusive. A current entry at index 10 of 30
            // gives subList(6, 15), 9 entries. Index 2 of 5 gives start 0 and an end clamped to 5,
            // so subList(0, 5). If nothing is airing, both stay 0 and the list becomes empty. If
            // several entries match, the last one wins. Entries whose times fail to parse are
            // skipped.
            for (int i = 0; i < billsList.size(); i++) {
                EpgList epgList = billsList.get(i);
                try {
                    if (DateUtils.isWithinTimeRange(epgList.getStartTime(), epgList.getEndTime())) {
                        startTime = i - 4;
                        if (startTime <= 0) {
                            startTime = 0;
                        }
                        endTime = i + 5;
                        if (endTime >= billsList.size()) {
                            endTime = billsList.size();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Logger.log(startTime + "," + endTime);
            // billsList now holds only this window, and the next call narrows from that window.
            billsList = billsList.subList(startTime, endTime);

            billsAdapter.setItems(billsList);
            billsAdapter.setDate(serviceTime);
            rvBills.setAdapter(billsAdapter);

        } else {
            billsAdapter.setItems(new ArrayList<>());
            rvBills.setAdapter(billsAdapter);
        }
        rvBills.setFocusable(false);

    }

    private void switchMaskView(boolean val) {
        if (val) {
            Logger.log("----mAnchorVGroup---------" + mAnchorVGroup);
            // Without an anchor, from setMenuView, nothing is attached or removed.
            if (mAnchorVGroup == null) return;
            addMenuView();
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(mDuration);
        } else {
            Logger.log("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup == null) return;
            // A listener must be set through setViewListener before the panel is dismissed.
            ViewListener.onClose();
            mAnchorVGroup.removeView(this);//删除左侧
            setFocusable(false);
        }
    }

    private void addMenuView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        params.leftMargin = 0;
        // The panel is added only once; adding a view that already has a parent throws.
        if (getParent() == null) {
            mAnchorVGroup.addView(this, params);
        }

        // Focus goes to the channel list when it can take it, otherwise to the group column; it is
        // posted so it runs after the attach.
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    Logger.log("channelPosition:" + channelPosition);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                }
            });
        } else {
            rvGroup.post(new Runnable() {
                @Override
                public void run() {
                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
        }

    }


    public void setEpgListener(ChannelListener epgListener) {
        this.epgListener = epgListener;
    }

    @Override
    public void onClick(View v) {
        // The two on-screen arrows toggle the group and guide columns, and each restarts or
        // suspends the auto-hide.
        switch (v.getId()) {
            case R.id.ib_left_arrow:
                System.out.println("***********************************ib_left_arrow");
                handlerRemoveMessage();
                if (rvGroup.isShown()) {
                    rvGroup.setVisibility(View.INVISIBLE);
                    rvChannel.setFocusable(true);
                    rvChannel.setFocusableInTouchMode(true);
                    rvChannel.requestFocus();
                    hideColumnList();
                } else {
                    rvGroup.setVisibility(View.VISIBLE);
                    // The group adapter is rebuilt before the column fades in.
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
            default:
                break;
        }
    }

    /**
     * 分组点击事件
     */
    private void onClickGroupItemView(View itemView, int groupPosition) {
        // The click path shows the group's channels unpaged.
        this.groupPosition = groupPosition;
        isGroupPassword(channelGroupLists.get(groupPosition), true);

    }

    /**
     * 分组控件
     */
    private void onGroupItemView(final View view, final int position) {
        Logger.log("---------onGroupItemView----------"+isGroupHasFocus);
        // Selection events are ignored once focus has moved to the channel list.
        if (!isGroupHasFocus) return;
        Logger.log("position-------:" + position);
        int pt = position;
        // A -1 position is treated as the first group.
        if (position == -1) pt = 0;
        groupAdapter.setSelectedPosition(pt);
        groupPosition = pt;
        // isGroupPassword may replace this with favourites or keep the list hidden behind a
        // password.
        channelList = channelGroupLists.get(pt).getList();

        isGroupPassword(channelGroupLists.get(pt), false);
    }

    /**
     * 频道项按键事件
     */
    private void onChannelKeyEvent(View itemView, final int position) {
        //左右键控制两个列表是否显示
        itemView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.log("KeyEvent:" + event.getKeyCode());
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT://左键
                                Logger.log("左按下");
                                msgHandler.sendEmptyMessage(LEFT);
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:// 右键
                                msgHandler.sendEmptyMessage(RIGHT);
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.ACTION_UP:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_RIGHT:// 右键
                                Logger.log("松开右键");
                                if (tim < 3) {
                                    onKeyRight();
                                }

                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT://左键
                                Logger.log("松开左键");
                                if (tim < 3) {
                                    onKeyLeft();
                                }
                                break;
                            case KeyEvent.KEYCODE_MENU://菜单键
                                dismiss();//隐藏
                                SliderProxy.sendBroadcast();
                                break;
                        }
                        // Sent for every key-up, which resets the press counter.
                        msgHandler.sendEmptyMessage(CANCLE); //点击频道列表
                        break;

                    default:
                        break;
                }

                handlerRemoveMessage();
                // Returns false so the list still moves focus as usual.
                return false;
            }
        });

    }

    /**
     * 分组项按键事件
     */
    public void onGroupKeyEvent(View itemView, final int position) {

        itemView.setOnKeyListener((v, keyCode, event) -> {
            Logger.log("KeyEvent:" + event.getKeyCode());
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // 对按键按下动作的监听
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up or down in the group column hands channel loading back to group
                            // selection.
                            isGroupHasFocus = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            msgHandler.sendEmptyMessage(LEFT);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:// 右键
                            // Right goes to the password field when it is shown, and the auto-hide
                            // is cancelled for typing; otherwise it goes to the first channel row.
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
                            break;
                        default:
                            break;
                    }
                    break;

                case KeyEvent.ACTION_UP:

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:// 右键
                            Logger.log("松开右键");
                            if (tim < 3) {
                                onKeyRight();
                            }

                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT://左键
                            Logger.log("松开左键");
                            if (tim < 3) {
                                onKeyLeft();
                            }
                            break;
                        case KeyEvent.KEYCODE_MENU://菜单键
                            dismiss();//隐藏
                            SliderProxy.sendBroadcast();
                            break;
                    }
                    msgHandler.sendEmptyMessage(CANCLE); //点击分组列表
                    break;

                default:
                    break;
            }
            handlerRemoveMessage();
            return false;
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the panel is shown, touches that reach it are consumed here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShow()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void handlerRemoveMessage() {
        if (msgHandler != null) {
            Logger.log("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
            // Cancels the auto-hide during touch mode or password entry; otherwise restarts it, so
            // the panel hides 10 s after the last key.
            if (isOnKeyTouch || isOnKeyGroupPassword) {
                msgHandler.removeMessages(FADE_OUT);
            } else {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
            }

            SliderProxy.sendRemoveTimeBroadcast();
        }
    }

    public void refreshChannelAdapter() {
        if (channelAdapter != null) {
            // Redraws only the row at channelPosition.
            channelAdapter.notifyItemChanged(channelPosition);
        }
    }

    public boolean animIsMoving() {
        return mIsMoving;
    }


    public void setViewListener(ChannelPlayerView ViewListener) {
        this.ViewListener = ViewListener;

    }

    public void setBillsList(List<EpgList> list, String serviceTime) {
        // Guide data comes in here; showBillsAdapter trims it to the window around the programme
        // airing now.
        billsList = list;
        this.serviceTime = serviceTime;
        showBillsAdapter();
    }

    /**
     * 快速点击分组显示列表
     */
    private void touchRefreshProgramAdapter(List<Channel> list) {
        // The whole list is shown unpaged, with channelPosition as an index into the full list.
        if (list == null) return;
        channelAdapter = new ChannelAdapter(TVApplication.getInstance(), rvChannel);

        if (list.size() == 0) {
            channelAdapter.setItems(new ArrayList<>());
            rvChannel.setAdapter(channelAdapter);
            return;
        }
        channelAdapter.setItems(list);
        rvChannel.setAdapter(channelAdapter);
        rvChannel.setSelection(channelPosition);
    }


    public boolean IsShowColumnList=true;//是否显示分组列表

    private void viewBoolean(boolean value, boolean isy) {
        if (ViewListener != null) {
            // Tells the listener whether favourites or an unlocked group is active.
            ViewListener.setControlsVisible(value, isy);
        }
    }

    public void setViewBoolean(boolean openGroupPassword) {
        // Sets the unlock state from outside, which setChannelGroupLists then follows.
        isOpenGroupPassword = openGroupPassword;
    }

    /**
     * 更改显示形式
     */
    private void ChannelViewSize() {
        Resources resources = TVApplication.getAppResources();
        // Top margin h20; width w760, or w580 when channel logos are switched off in AppStorage.
        int paddingtop = (int) resources.getDimension(R.dimen.h20);
        float layoutW = resources.getDimension(R.dimen.w760);
        if (AppStorage.isChannelLogoClose()) {
            layoutW = resources.getDimension(R.dimen.w580);

        }
        LinearLayout.LayoutParams paramsChannelView = new LinearLayout.LayoutParams((int) layoutW, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsChannelView.topMargin = paddingtop;
        rlChannelView.setLayoutParams(paramsChannelView);
    }

    private void listViewSize(int devicesWidth, int rvChannelWidth) {
        new LinearLayout.LayoutParams(devicesWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void setEmptyView() {
        View emptyView = View.inflate(mContext, R.layout.live_empty_view, null);
        ViewGroup mParent = (ViewGroup) rvGroup.getParent();
        mParent.addView(emptyView);
    }

    public void showKeyboard(View edittext) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when it would not open on its own.
        imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard(View edittext) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the field's window.
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    public void setMenuWidth(int width) {
        Logger.log("--------------" + width);
    }
}
