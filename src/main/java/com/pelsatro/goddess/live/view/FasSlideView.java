/*
 * A slide-in channel panel for a TV player that overlays the activity's content view and lists one
 * channel group at a time, paged or in full. setMenuView must run first, since it inflates the
 * list, password field and arrows and finds the anchor; setChannelGroupLists and setViewListener
 * supply the data and the receiver of channel picks. show() scrolls the panel in, attaches it to
 * the anchor and loads the group at groupPosition through setData; arrows or D-pad presses at the
 * list border cycle groups or pages. Locked groups show a password field first; a click plays a
 * channel through ViewListener, a long click toggles it as a favorite, and a FADE_OUT message
 * hides the panel after idle time.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.common.util.log.Logger;
import app.channel.adapter.ChannelAdapter;
import app.channel.listener.ChannelPlayerView;
import app.channel.paging.ChannelPager2;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.PasswordDialog;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 侧边侧边列表
 */
public class FasSlideView extends RelativeLayout implements View.OnClickListener {

    /**
     * Message code handled by MsgHandler, which calls dismiss(); show() posts it with the caller's
     * delay and handlerRemoveMessage() re-posts it with a 10 second delay.
     */
    private static final int FADE_OUT = 4098;//隐藏节目单

    /**
     * Created when the view is constructed, so the handler uses the Looper of the constructing
     * thread.
     */
    private final MsgHandler msgHandler = new MsgHandler(this);

    private View mMenuView;
    private Scroller mScroller = null;
    /**
     * Both arrows cycle groups: left goes back, right goes forward, with wrap-around.
     */
    private View ibLeftArrow, ibRightArrow;
    private TvRecyclerView rvChannel;//频道
    private TextView top_classification;
    private Activity mActivity;
    /**
     * Receives findEPG for a picked channel, setControlsVisible with the favorite and unlock
     * flags, and onClose when the panel detaches.
     */
    private ChannelPlayerView ViewListener;
    /**
     * Activity content frame; the panel adds itself here on show and removes itself on dismiss.
     */
    private ViewGroup mAnchorVGroup;
    private ChannelAdapter channelAdapter;
    private EditText etPassword;
    /**
     * Indexed by groupPosition; setData treats index 0 as the favorites group, while group
     * switching treats groupId -1 as favorites.
     */
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    /**
     * Full channel list of the shown group; paging slices pages out of it.
     */
    private List<Channel> channelList = new ArrayList<>();
    private Context mContext;
    private boolean mIsMoving = false;
    private boolean mShow = false;
    /**
     * Set at the start of a long click so that the click callback which follows does not also
     * switch channel.
     */
    private boolean isItemLongClick = false;
    private boolean isInEtAdmin = false;
    /**
     * 收藏按钮开启的规定
     */
    private boolean isOpenGroupPassword = false;
    /**
     * True while the favorites group is shown; a long click there removes the row from the list as
     * well as from storage.
     */
    private boolean isCollectBoolean = false;
    /**
     * Copied from show(); when true, handlerRemoveMessage cancels auto-hide instead of re-arming
     * it.
     */
    private boolean isOnKeyTouch = false;
    /**
     * True while the group password field is in use; like isOnKeyTouch it suspends auto-hide.
     */
    private boolean isOnKeyGroupPassword = false;
    private String serviceTime = null;
    private String appType;
    private String groupAdmin;
    /**
     * Set by ChannelPager2.pageCount in refreshProgramAdapter; upLeft and dwonRight wrap against
     * it.
     */
    private int pageCount;
    private int number = 10;
    private int nowPage = 1;//默认第一页数据
    /**
     * Size of the group's last page as reported by the pager listener; DPAD_DOWN uses it to find
     * the bottom row of a short last page.
     */
    private int lastPageSize = 0;
    /**
     * Row within the current page to select after a refresh, also stored in the Page sent with a
     * picked channel.
     */
    private int channelPosition = 0;
    /**
     * Row most recently selected, compared against the bottom row when DPAD_DOWN reaches the
     * border.
     */
    private int channelViewPosition = -1;
    private int groupPosition = 1;
    /**
     * Scroll distance for sliding in and out; starts as 7/9 of the screen and is replaced by the
     * measured panel width after layout.
     */
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    /**
     * Scroll duration in milliseconds.
     */
    private int mDuration = 600;

    public FasSlideView(Context context) {
        this(context, null);
    }

    public FasSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FasSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static FasSlideView create(Activity context) {
        return new FasSlideView(context);
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the panel take focus ahead of its children.
     */
    private void init(Context context) {
        mContext = context;
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mScroller = new Scroller(context);
        //屏幕宽度
        mScreenWidth = CommonUtils.getScreenWidth(context);
        // Example: a 1920 px wide screen gives 1920 * 7 / 9 = 1493 px until the real width is
        // measured.
        mMenuWidth = mScreenWidth * 7 / 9;
    }

    private View createView(Context context) {
        // Inflated with no parent, so the root's XML layout params are ignored and setMenuView
        // supplies WRAP_CONTENT by MATCH_PARENT.
        View mBaseView = LayoutInflater.from(context).inflate(R.layout.live_left_fas_layout, null);
        initView(mBaseView);
        initListener();
        return mBaseView;
    }

    private void initView(View view) {
        top_classification = view.findViewById(R.id.top_Classification);
        rvChannel = view.findViewById(R.id.rv_channel);
        etPassword = view.findViewById(R.id.et_password);
        ibLeftArrow = view.findViewById(R.id.ib_left_arrow);
        ibRightArrow = view.findViewById(R.id.ib_right_arrow);
    }

    private void initListener() {
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        rvChannel.addItemDecoration(new SpacesItemDecoration(4));
        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // Every selection change counts as activity and restarts or cancels the auto-hide
                // timer.
                handlerRemoveMessage();
                isOnKeyGroupPassword = false;
                channelViewPosition = position;
                // The key listener is replaced on each selection; releasing MENU hides the panel
                // and broadcasts through SliderProxy, and returning false lets the key continue.
                itemView.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View view1, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_MENU) {
                                dismiss();
                                SliderProxy.sendBroadcast();
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, final int position) {
                handlerRemoveMessage();
                isOnKeyGroupPassword = false;
                // No valid row was hit, so nothing is played.
                if (position == -1) {
                    return;
                }
                // A long click just ran on this row; skip playing and clear the flag for the next
                // click.
                if (!isItemLongClick) {
                    channelPosition = position;
                    Logger.debug("单按...." + position);
                    Channel channel = channelAdapter.getItem(position);
                    //判断频道是否在播放，如果播放则提示不需要换台
                    if (AppStorage.getChannelId() == channel.getChannelNumber()) {
                        ToastUtils.showToast(mContext.getResources().getString(R.string.now_channel));
                        return;
                    } else {
                        isChannelPassword(channel);
                    }
                }
                isItemLongClick = false;
            }

            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                // Raised before any early return so the click that may follow is ignored.
                isItemLongClick = true;
                if (position == -1) {
                    return true;
                }
                // Channels of an unlocked password group cannot be favorited; the flag is cleared
                // here because no click should be suppressed.
                if (isOpenGroupPassword) {
                    ToastUtils.showToast("有密码不能收藏....");
                    isItemLongClick = false;
                    return true;
                }
                if (channelAdapter == null) return true;
                Channel channel = channelAdapter.getItem(position);
                AppStorage appStorage = AppStorage.getInstance(TVApplication.getInstance());
                // Toggles favorite state: a stored channel is removed, and in the favorites view
                // its row goes too, moving to the next group once the list is empty; otherwise the
                // channel is handed to refreshChannel.
                if (appStorage.containsChannel(channel, appType)) {
                    Logger.debug("长按....");
                    if (isCollectBoolean) {//如果isCollect为true的话
                        //删除
                        appStorage.removeChannel(channel, appType);
                        channelAdapter.removeItem(position);
                        if (channelAdapter.getItemCount() == 0) {
                            onClickRight();
                        }
                    } else {
                        appStorage.removeChannel(channel, appType);
                    }
                } else {
                    appStorage.refreshChannel(channel, appType);
                }
                // Redraws the row so it reflects the new favorite state.
                channelAdapter.notifyItemChanged(position);
                isItemLongClick = false;
                return true;
            }
        });
        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("焦点：" + hasFocus);
            }
        });
        // Only the first press of a held key acts, so holding a direction does not race through
        // groups or pages; returning false keeps the list's own handling.
        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            Logger.debug("右边");
                            onClickLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            Logger.debug("左边");
                            onClickRight();
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Moving up off the top row goes to the previous page and selects row
                            // 7, the same row DPAD_DOWN treats as the bottom of a full page.
                            channelPosition = 7;
                            upLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.debug("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                            // Pages forward only from the bottom row: row lastPageSize - 1 when a
                            // last-page size is known (row 2 for a 3-item page), otherwise row 7.
                            if (lastPageSize > 0) {
                                if (channelViewPosition == lastPageSize - 1) {
                                    channelPosition = 0;
                                    dwonRight();
                                }
                            } else {
                                if (channelViewPosition == 7) {
                                    channelPosition = 0;
                                    dwonRight();
                                    Logger.debug("下一页");
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * UP
     */
    private void upLeft() {
        // Example: with pageCount 3, page 1 wraps to 3; otherwise it steps back by one.
        if (nowPage == 1) {//如果当前是第1页，点击上一页回到最后
            nowPage = pageCount;
        } else {
            nowPage--;
        }
        refreshProgramAdapter(channelList);
    }

    private void dwonRight() {
        // Example: with pageCount 3, page 3 wraps to 1.
        if (nowPage == pageCount) {//如果当前是最后一页，点击下一页回到第1页
            nowPage = 1;
        } else {
            nowPage++;
        }
        refreshProgramAdapter(channelList);
    }

    /**
     * 检测频道的密码
     */
    private void isChannelPassword(final Channel channel) {
        System.out.println("***********频道：" + !TextUtils.isEmpty(channel.getChannelPassword()));
        if (isOpenGroupPassword) {
            findEpg(channel);
        } else if (TextUtils.isEmpty(channel.getChannelPassword())) {
            findEpg(channel);
        } else {
            final PasswordDialog inputDialog = new PasswordDialog();
            inputDialog.show(mActivity);
            inputDialog.addTextWatcher(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) return;
                    if (channel.getChannelPassword().equals(s.toString())) {
                        findEpg(channel);
                        inputDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 获取节目单
     */
    private void findEpg(Channel channel) {
        // With no listener set, nothing is played and no flags are sent.
        if (ViewListener != null) {
            // Records where the channel sits (group index, page and row) on the channel before it
            // is handed to the listener.
            Page page = new Page();
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            channel.setPage(page);
            ViewListener.findEPG(channel);
            // Pushes the current favorite and unlock flags to the listener after each pick.
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    /**
     * 进入页面
     */
    public void setData(boolean isKeyListener) {
        Logger.debug("=======================AgroupPosition======" + groupPosition);
        // -1 marks no group; nothing is loaded.
        if (groupPosition == -1) return;
        ChannelGroup group = channelGroupLists.get(groupPosition);
        groupAdmin = group.getGroupPassword();
        setGroupName(top_classification, group);
        if (TextUtils.isEmpty(groupAdmin)) {
            if (groupPosition == 0) {
                isCollectBoolean = true;
                AppStorage appStorage = AppStorage.getInstance(TVApplication.getInstance());
                channelList = appStorage.getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = group.getList();
            }
        } else {
            Logger.debug("=======================123456======");
            if (!isOpenGroupPassword) {
                textChanged(group, isKeyListener);
                return;
            }
            channelList = group.getList();
        }
        if (channelList.isEmpty()) {
            nowPage = 1;
            groupPosition = 1;
            channelPosition = 0;
            channelList = channelGroupLists.get(groupPosition).getList();
            setGroupName(top_classification, channelGroupLists.get(groupPosition));
            isGroupPassword(channelGroupLists.get(groupPosition), isKeyListener);
            return;
        }
        showAdapter(isKeyListener);
    }

    private void showChannelEpg(Channel channel) {
    }

    /**
     * 频道分组名
     */
    public void setGroupName(TextView view, ChannelGroup group) {
        if (group == null) return;
        if (group.getGroupId() == 0) {
            view.setText(TVApplication.getAppResources().getString(R.string.all_channel));
        } else if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
            view.setText(group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName());
        } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
            view.setText(group.getGroupNtw() != null ? group.getGroupNtw() : group.getGroupName());
        } else {
            view.setText(group.getGroupNen() != null ? group.getGroupNen() : group.getGroupName());
        }
    }

    /**
     * Must run before show() or any group switch, since it creates every child view and listener;
     * any earlier children are removed first.
     */
    public void setMenuView(Activity activity, String type) {
        mActivity = activity;
        appType = type;
        mMenuView = createView(activity);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, menuParams);
        // Posted so the width is read after the panel has been laid out.
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });
        mAnchorVGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
    }

    /**
     * 当前频道与位置
     */
    public void setPage(int nowPage, int channelPosition, int groupPosition, int groupId) {
        // Values read by the next setData and refresh to restore the page, row and group.
        this.nowPage = nowPage;
        this.channelPosition = channelPosition;
        this.groupPosition = groupPosition;
    }

    /**
     * 设置isCollectBoolean和isOpenGroupPassword（收藏限制）
     */
    public void setViewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        // Lets the caller restore the favorite and unlock state, for example before calling
        // show().
        this.isCollectBoolean = isCollectBoolean;
        this.isOpenGroupPassword = isOpenGroupPassword;

    }

    /**
     * 发送接口
     */
    public void setViewListener(ChannelPlayerView viewListener) {
        ViewListener = viewListener;
    }

    public boolean animIsMoving() {
        return mIsMoving;
    }

    /**
     * mIsMoving stays true until computeScroll sees the scroller finish; invalidate() starts the
     * frame loop.
     */
    public void startScroll(int fromX, int dx, int duration) {
        mIsMoving = true;
        Logger.debug("mScroller:" + mScroller);
        mScroller.startScroll(fromX, 0, dx, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's position each frame and requests another frame until the scroll
        // ends.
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
     * Returns early only when the panel is hidden, not moving and a long click is pending; in
     * every other case it starts the slide out by mMenuWidth, detaches and clears mShow.
     */
    public void dismiss() {
        if (!this.isShow() && !mIsMoving && isItemLongClick)
            return;
        startScroll(getScrollX(), mMenuWidth, mDuration);
        switchMaskView(false);
        mShow = false;
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(mDuration);
        // Drops any pending auto-hide so FADE_OUT cannot call dismiss() again after this.
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
        }
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * Scrolls from mMenuWidth back to 0 so the panel slides in from the left, attaches it and
     * loads the current group; a delayMillis of 0 posts no auto-hide.
     */
    public void show(int delayMillis, boolean isKey) {
        if (isShow()) {
            return;
        }
        isOnKeyTouch = isKey;
        startScroll(mMenuWidth, -mMenuWidth, mDuration);
        mShow = true;
        switchMaskView(true);
        setData(isKey);
        Message msg = msgHandler.obtainMessage(FADE_OUT);
        if (delayMillis != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Called on every interaction: in plain mode the hide timer restarts at 10000 ms, while in key
     * mode or password entry it is cancelled; either way SliderProxy broadcasts.
     */
    public void handlerRemoveMessage() {
        if (null != msgHandler) {
            Logger.debug("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
            if (!isOnKeyTouch && !isOnKeyGroupPassword) {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendEmptyMessageDelayed(FADE_OUT, 1000 * 10);
            } else {
                msgHandler.removeMessages(FADE_OUT);
            }
            SliderProxy.sendRemoveTimeBroadcast();
        }
    }

    /**
     * Both branches stop when the anchor is missing, which happens only if setMenuView has not
     * run.
     */
    private void switchMaskView(boolean isShow) {
        if (isShow) {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup == null) return;
            addMenuView();
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(mDuration);
        } else {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup == null) return;
            // Hiding needs setViewListener to have been called, since onClose is invoked directly
            // here.
            ViewListener.onClose();
            mAnchorVGroup.removeView(this);
            setFocusable(false);
        }
    }


    private static final int ADMIN_FACE_OUT = 4099;

    /**
     * Kept so the previous watcher can be removed before a new one is added; otherwise each visit
     * to a locked group would stack a watcher checking its own password.
     */
    private SimpleTextWatcher passwordWatcher;
    /**
     * Password of the last unlocked group; isGroupPassword opens a locked group without prompting
     * only when its password equals this.
     */
    private String openedGroupPassword;

    /**
     * Swaps the channel list for the password field; the focus request is posted so it runs after
     * the visibility change.
     */
    private void textChanged(final ChannelGroup channelGroup, final boolean isKeyListener) {
        Logger.debug("---------------textChanged");
        etPassword.setVisibility(View.VISIBLE);
        rvChannel.setVisibility(View.GONE);
        rvChannel.setFocusable(false);
        etPassword.post(new Runnable() {
            @Override
            public void run() {
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
            }
        });

        if (passwordWatcher != null) {
            etPassword.removeTextChangedListener(passwordWatcher);
        }
        passwordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing counts as password entry, so auto-hide is suspended on each edit.
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                if (s.length() == 0) return;
                Logger.debug("-------" + s.length());
                // The whole field is compared on each change, so the group opens as soon as the
                // typed text matches exactly.
                if (channelGroup.getGroupPassword().equals(s.toString())) {
                    rvChannel.setVisibility(View.VISIBLE);
                    // Posted so the field is cleared and hidden after the current text-change
                    // callback returns rather than inside it.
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
                    // Marks the group unlocked and remembers its password before showing its
                    // channels.
                    isCollectBoolean = false;
                    isOpenGroupPassword = true;
                    openedGroupPassword = channelGroup.getGroupPassword();
                    channelList = channelGroup.getList();
                    isOnKeyGroupPassword = false;
                    showAdapter(isKeyListener);
                }
            }
        };
        etPassword.addTextChangedListener(passwordWatcher);

        etPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                showKeyboard(etPassword);
            }
        });

        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                isOnKeyGroupPassword = true;
            }
        });

        // Left or right on the field abandons entry: the field is cleared and hidden and focus
        // returns to the list at channelPosition, which then resets to 0; returning false lets the
        // key continue.
        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                handlerRemoveMessage();
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    etPassword.setText("");
                    etPassword.setFocusable(false);
                    etPassword.setVisibility(View.GONE);
                    rvChannel.setVisibility(View.VISIBLE);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                    channelPosition = 0;
                    isOnKeyGroupPassword = false;
                }
                return false;
            }
        });
    }

    /**
     * Shows the list and hides the password field, then loads the group: no password clears the
     * unlock flag and groupId -1 reads favorites from storage. A locked group prompts unless it is
     * the unlocked one or shares its password; passing through a group without a password clears
     * the flag, so the next locked group prompts again.
     */
    private void isGroupPassword(final ChannelGroup group, final boolean isKeyListener) {
        Logger.info("-密码" + !TextUtils.isEmpty(group.getGroupPassword()) + "_GroupId" + group.getGroupId());
        rvChannel.setVisibility(View.VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(View.GONE);
        if (TextUtils.isEmpty(group.getGroupPassword())) {//如果分组是没有密码的
            isOpenGroupPassword = false;
            if (group.getGroupId() == -1) {//如果是-1为收藏
                isCollectBoolean = true;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = group.getList();
            }
        } else {//有密码（先输入密码）
            if (!isOpenGroupPassword || !group.getGroupPassword().equals(openedGroupPassword)) {
                textChanged(group, isKeyListener);
                return;
            }
            isCollectBoolean = false;
            channelList = group.getList();
        }
        showAdapter(isKeyListener);
    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isShow()) return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left_arrow:
                onClickLeft();
                break;
            case R.id.ib_right_arrow:
                onClickRight();
                break;
        }
    }

    /**
     * Page and row reset to the start even when the panel is hidden; only a shown panel changes
     * group.
     */
    private void onClickLeft() {
        handlerRemoveMessage();
        channelPosition = 0;
        nowPage = 1;
        if (mShow) {
            groupPosition--;
            if (groupPosition == -1) {
                // Moving back from group 0 wraps to the last group.
                groupPosition = channelGroupLists.size() - 1;
            }
            setGroupName(top_classification, channelGroupLists.get(groupPosition));
            ChannelGroup group = channelGroupLists.get(groupPosition);
            // Only checked here: isGroupPassword sets channelList, and a locked group keeps the
            // shown list until its password is typed.
            List<Channel> groupChannels;
            if (group.getGroupId() == -1){
                groupChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                groupChannels = group.getList();
            }
            Logger.info("-channelList:" + groupChannels.size() + "_GroupId" + group.getGroupId());
            if (groupChannels.isEmpty()) {
                // Empty groups are skipped by stepping again in the same direction.
                onClickLeft();
                return;
            }
            // false selects paged display for the new group.
            isGroupPassword(group, false);
        }
    }

    private void onClickRight() {
        handlerRemoveMessage();
        channelPosition = 0;
        nowPage = 1;
        if (mShow) {
            groupPosition++;
            // Moving forward past the last group wraps to group 0.
            if (groupPosition == channelGroupLists.size()) {
                groupPosition = 0;
            }
            setGroupName(top_classification, channelGroupLists.get(groupPosition));
            ChannelGroup group = channelGroupLists.get(groupPosition);
            List<Channel> groupChannels;
            if (group.getGroupId() == -1){
                groupChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                groupChannels = group.getList();
            }
            if (groupChannels.isEmpty()) {
                // Empty groups are skipped by stepping again in the same direction.
                onClickRight();
                return;
            }
            isGroupPassword(group, false);
        }
    }

    private void viewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
        if (ViewListener != null)
            ViewListener.setControlsVisible(isCollect, isOpenGroupPassword);
    }

    /**
     * true shows the whole list without paging; false shows only page nowPage.
     */
    private void showAdapter(boolean isBoolean) {
        if (isBoolean) {
            touchRefreshProgramAdapter(channelList);
        } else {
            refreshProgramAdapter(channelList);
        }
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Must be set before setData or group switching; index order defines groupPosition.
     */
    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        this.channelGroupLists = channelGroupLists;
    }

    /**
     * 在指定的分类中刷新频道
     */
    private void refreshProgramAdapter(List<Channel> refreshChannels) {
        if (refreshChannels == null) return;
        channelAdapter = new ChannelAdapter(TVApplication.getInstance(), rvChannel);
        if (refreshChannels.size() == 0) {
            channelAdapter.setItems(new ArrayList<Channel>());
            rvChannel.setAdapter(channelAdapter);
            Logger.debug("Channel list=0");
            return;
        }
        pageCount = ChannelPager2.pageCount(refreshChannels);
        Logger.debug("--------nowPage-----:" + nowPage);
        ChannelPager2 pager2 = new ChannelPager2();
        pager2.setLastPageListener(new ChannelPager2.LastPageListener() {
            @Override
            public void onLastPageSize(int number) {
                lastPageSize = number;
            }
        });
        if (nowPage > pageCount) nowPage = 1;//如果超出页数就回到第一页
        refreshChannels = pager2.sliceForPage(refreshChannels, nowPage);
        if (refreshChannels == null) return;
        channelAdapter.setItems(refreshChannels);
        rvChannel.setAdapter(channelAdapter);
        rvChannel.setSelection(channelPosition);
    }

    /**
     * Rebinds every row of the current adapter without rebuilding it or changing page.
     */
    public void refreshChanellAdpter() {
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Like refreshProgramAdapter but without paging, so pageCount and lastPageSize are left
     * unchanged.
     */
    private void touchRefreshProgramAdapter(List<Channel> refreshChannels) {
        if (refreshChannels == null) return;
        channelAdapter = new ChannelAdapter(TVApplication.getInstance(), rvChannel);
        if (refreshChannels.size() == 0) {
            channelAdapter.setItems(new ArrayList<Channel>());
            rvChannel.setAdapter(channelAdapter);
            return;
        }
        channelAdapter.setItems(refreshChannels);
        rvChannel.setAdapter(channelAdapter);
        rvChannel.setSelection(channelPosition);
    }

    private void addMenuView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel fills the anchor apart from a 55 px strip on the left.
        layoutParams.leftMargin = 55;
        mAnchorVGroup.addView(this, layoutParams);
        // Focus goes to the list only when it is focusable and visible, which a pending password
        // field prevents; it is posted so it runs after attachment.
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("channelPosition:" + channelPosition);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                }
            });
        }
    }

    /**
     * Static with a weak reference so a queued delayed FADE_OUT does not keep the view or its
     * activity alive; once the view is collected the message is dropped.
     */
    private static class MsgHandler extends Handler {

        private final WeakReference<FasSlideView> mView;

        MsgHandler(FasSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FasSlideView view = mView.get();
            if (view == null) return;
            switch (msg.what) {
                case FADE_OUT:
                    view.dismiss();
                    break;
            }
        }
    }

}
