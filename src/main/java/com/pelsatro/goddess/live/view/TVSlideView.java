/*
 * A side menu that slides in over the left of an activity's content, shows a fixed settings list,
 * and hands channel choices to a LeftViewListener. setMenuView must run before show: it inflates
 * the layout, finds the settings recycler and records the activity's content frame as the anchor.
 * show attaches this view to that anchor, scrolls it with a Scroller that computeScroll advances
 * frame by frame, fills the list, and can queue a FADE_OUT message that later calls dismiss. A
 * channel click passes a password check, then goes to findEPG with a Page built from nowPage,
 * channelPosition, groupPosition and groupId, which setPage or the click and group handlers set.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import app.vod.adapter.BaseRecyclerAdapter;
import app.channel.adapter.SettingAdapter;
import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.Setting;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.goddess.publics.utils.PasswordDialog;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义弹出列表
 */

public class TVSlideView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {
    /**
     * Message codes that MsgHandler matches and takes no action on; they are distinct from CANCLE
     * (2) and FADE_OUT, so the switch cases never overlap.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    /**
     * 界面上下文
     */
    private Context mContext;
    /**
     * The activity passed to setMenuView; it is kept here next to the anchor found in it.
     */
    private Activity mActivity;
    /**
     * Read by show to choose between showDefaultColumnList and hideColumnList; callers set this
     * public field directly.
     */
    public boolean IsShowColumnList = true;

    /**
     * 锚
     */
    private ViewGroup mAnchorVGroup;

    /**
     * Holds the slide animation's state; startScroll starts it and computeScroll reads it on each
     * frame.
     */
    private Scroller mScroller = null;
    /**
     * 菜单布局View
     */
    private View mMenuView = null;
    /**
     * 处理隐藏事件
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    /**
     * 消息常量
     */
    private static final int CANCLE = 2;
    /**
     * Delivering FADE_OUT calls dismiss; CANCLE resets keyHoldTime and restarts the 15 second
     * auto-hide timer.
     */
    private static final int FADE_OUT = 0x1002;
    /**
     * 菜单宽度
     */
    private int mMenuWidth = 0;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Menu View动画是否执行中
     */
    private boolean mIsMoving = false;
    /**
     * 是否展示Menu View
     */
    private boolean mShow = false;
    /**
     * Menu View动画执行时间
     */
    private int mDuration = 600;
    /**
     * 频道分组列表
     */
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    /**
     * 频道列表
     */
    private List<Channel> channelList;
    /**
     * 节目单列表
     */
    private List<EpgDataBean> billsList = new ArrayList<>();

    /**
     * Found in initView and given a new SettingAdapter each time settingAdapter runs.
     */
    private TvRecyclerView rvSetting;

    private int number = 10;

    /**
     * Starts at 1, changed only by setPage, and copied into the Page that findEpg attaches to a
     * channel.
     */
    private int nowPage = 1;
    private int lastPageSize = 0;

    private int pageCount;
    /**
     * Set through setLeftViewListener; findEpg, viewBoolean and showChannelEpg do nothing while it
     * is null.
     */
    private LeftViewListener leftViewListener;


    /**
     * Updated by onItemClick and setPage and written into the Page by findEpg.
     */
    private int channelPosition = 0;
    /**
     * Stays -1 until onItemSelected stores a selected index.
     */
    private int channelViewPosition = -1;
    private int groupPosition = 0;
    /**
     * Taken from the group in isGroupPassword or from setPage; a group ID of -1 selects the
     * favorites list there.
     */
    private int groupId = 0;


    private int ItemPageCount = 10;

    /**
     * 长按两侧列表显示状态
     */
    private boolean isLongPressKeyLeft = false;
    private boolean isLongPressKeyRight = false;

    /**
     * 分组列表是否有焦点
     */
    private boolean isGroupHasFocus = true;

    /**
     * 是否为收藏分组
     */
    private boolean isCollectBoolean = false;
    /**
     * When true, isChannelPassword skips the channel password and isGroupPassword loads a
     * protected group's channels directly.
     */
    private boolean isOpenGroupPassword = false;
    /**
     * Both this and mMaskView are filled only by attachToContentView.
     */
    private ViewGroup contentView;
    private View mMaskView;

    public TVSlideView(Context context) {
        this(context, null);
    }

    public TVSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end here, so width and scroller setup happen for every instance
        // before setMenuView.
        init(context);
    }

    /**
     * 初始化数据
     */
    private void init(Context context) {
        this.mContext = context;
        // FOCUS_BEFORE_DESCENDANTS lets this layout take focus before any of its children get a
        // chance.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mScroller = new Scroller(context);

        mScreenWidth = CommonUtils.getScreenWidth(context);
        Logger.debug("++++++++" + mScreenWidth);
        // Multiplying before dividing keeps integer precision: a 1920 pixel screen gives 1920 * 7
        // = 13440, / 9 = 1493.
        mMenuWidth = mScreenWidth * 7 / 9;
        Logger.debug("++++++++" + mMenuWidth);

    }

    /* 创建布局*/
    private View createView(Context context) {
        // Inflating with a null parent ignores the XML root's layout params, so setMenuView
        // supplies its own params when adding the view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_left_slider, null);
        initView(view);
        // Must follow initView because it uses the rvSetting that initView looks up.
        initListener();
        return view;
    }

    private String appType;

    public void setMenuView(Activity activity, String appType) {
        this.mActivity = activity;
        this.appType = appType;
        // The activity, not the constructor's context, inflates the menu layout.
        mMenuView = createView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Clearing children first means a repeated setMenuView replaces the old menu instead of
        // stacking a second one.
        removeAllViews();
        addView(mMenuView, params);
        mMenuView.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        // The anchor is the activity's content frame; switchMaskView adds and removes this view
        // there.
        mAnchorVGroup = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private void initListener() {
        rvSetting.setSpacingWithMargins(0, 10);
    }

    /**
     * 视图组件初始化
     *
     * @param viewDialog view
     */
    private void initView(View viewDialog) {
        rvSetting = viewDialog.findViewById(R.id.rv_setting);
    }


    /**
     * Only constructs the view; setMenuView still has to be called before show can attach
     * anything.
     */
    public static TVSlideView create(Activity activity) {
        return new TVSlideView(activity);
    }

    /**
     * 将菜单添加到锚布局
     */
    private void addMenuView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Gravity START pins the menu to the leading edge; it wraps its width and fills the
        // anchor's height.
        params.gravity = Gravity.START;
        params.leftMargin = 0;
        // Adding a view that already has a parent throws, so this relies on dismiss having removed
        // it before the next show.
        mAnchorVGroup.addView(TVSlideView.this, params);
    }

    /**
     * 在内容布局上添加遮罩View，点击时关闭菜单
     */
    private void attachToContentView(Activity activity) {
        // The mask is placed inside the first child of the content frame, not in the frame itself.
        this.contentView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        mMaskView = new View(activity);
        mMaskView.setBackgroundColor(mContext.getResources().getColor(R.color.b_blue));
        // The mask reuses the content view's own layout params object as its params.
        contentView.addView(mMaskView, contentView.getLayoutParams());
        mMaskView.setVisibility(View.GONE);
        mMaskView.setClickable(true);
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask starts hidden; once shown, a tap closes the menu only while it is open.
                if (isShow()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 标准事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either arrow restarts the auto-hide timer through handlerRemoveMessage instead of
            // closing the menu.
            case R.id.ib_left_arrow:
                System.out.println("***********************************ib_left_arrow");
                handlerRemoveMessage();
                break;
            case R.id.ib_right_arrow:
                handlerRemoveMessage();
                System.out.println("***********************************ib_right_arrow");
                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        channelViewPosition = i;
    }

    private void columnAdapterView() {
        Logger.debug(groupPosition);
    }


    private void showDefaultColumnList() {

    }

    private void hideColumnList() {

    }

    /**
     * 隐藏预览列表
     */
    private void hidePremonitoryList() {

    }

    /**
     * 展示预览列表
     */
    private void showPremonitoryList() {

    }


    private void listViewSize(int logcHeight, int logcHeigt) {

    }

    private void onKeyRight() {

    }

    private void onKeyLeft() {

    }

    /**
     * Menu View展示事件
     *
     * @param duration 自动隐藏延迟，0为不自动隐藏
     * @param isFresh  是否触摸刷新列表
     */
    public void show(int duration, boolean isFresh) {
        // Showing again while already shown is ignored, even while the slide animation is still
        // running.
        if (isShow()) {
            return;
        }
        Logger.debug("mMenuWidth:" + mMenuWidth);
        int delta = mMenuWidth;
        // startScroll takes a start and a distance, so scroll x runs from mMenuWidth down to 0;
        // with 1493 that is 1493 to 0 over 600 ms.
        startScroll(delta, -delta, mDuration);
        // mShow flips before the animation ends, so a second show during the slide returns early.
        mShow = true;
        switchMaskView(true);
        setData(isFresh);
        /**初始化菜单频道*/
        if (IsShowColumnList) {
            showDefaultColumnList();
            Logger.info("----showDefaultColumList");
        } else {
            hideColumnList();
        }

        // The message is obtained even when duration is 0 but sent only when it is nonzero;
        // removing first leaves one pending hide. For example, show(5000, false) closes after 5
        // seconds unless the timer is restarted.
        Message msg = msgHandler.obtainMessage(FADE_OUT);
        if (duration != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendMessageDelayed(msg, duration);
        }
    }


    /**
     * 菜单设置数据
     */
    private void setData(boolean isFresh) {
        // Both branches refresh from the current channelList; isFresh only picks the touch path
        // over the plain one.
        if (isFresh) {
            touchRefreshProgramAdapter(channelList);
        } else {
            refreshProgramAdapter(channelList);
        }
        columnAdapterView();
        // The settings list is rebuilt and a new adapter set on every show.
        settingAdapter();
    }


    private void settingAdapter() {
        // Four fixed entries are added in order with IDs 1 to 4.
        List<Setting> settingList = new ArrayList<>();
        Setting setting = new Setting();
        setting.setId(1);
        setting.setName("My Account");
        setting.setImage(R.drawable.ic_user_20x20);
        settingList.add(setting);

        Setting setting2 = new Setting();
        setting2.setId(2);
        setting2.setName("Channel List");
        setting2.setImage(R.drawable.ic_tv_drama_selector);
        settingList.add(setting2);

        Setting setting3 = new Setting();
        setting3.setId(3);
        setting3.setName("Search");
        setting3.setImage(R.drawable.ic_main_search);
        settingList.add(setting3);

        Setting setting4 = new Setting();
        setting4.setId(4);
        setting4.setName("Favorite");
        setting4.setImage(R.drawable.lv_love);
        settingList.add(setting4);

        // The adapter is built with the application context rather than the activity.
        BaseRecyclerAdapter<Setting> adapter = new SettingAdapter(TVApplication.getInstance());
        adapter.setItems(settingList);
        rvSetting.setAdapter(adapter);


    }

    /**
     * 关闭Menu View事件
     */
    public void dismiss() {
        // Runs only while the menu is shown. It slides the
        // menu from x = 0 back to mMenuWidth, detaches it and cancels the pending auto-hide.
        if (isShow()) {
            int delta = mMenuWidth;
            // startScroll takes a start and a distance, so scroll x runs from -mMenuWidth up to 0,
            // for example -1493 to 0.
            startScroll(-delta, delta, mDuration);
            // With hide, switchMaskView calls the listener's onClose and then removes this view
            // from the anchor.
            switchMaskView(false);
            mShow = false;
            if (msgHandler != null) {
                // Cancelling here keeps a queued FADE_OUT from firing after the menu has closed.
                msgHandler.removeMessages(FADE_OUT);
            }
        }
    }

    /**
     * 菜单是否已经显示
     */
    public boolean isShow() {
        // Reflects the last show or dismiss call, not the animation; animIsMoving reports that.
        return mShow;
    }

    public boolean animIsMoving() {
        // True from startScroll until computeScroll finds the Scroller finished.
        return mIsMoving;
    }

    public void setMenuWidth(int menuWidth) {
        Logger.debug("--------------" + menuWidth);
    }

    /**
     * 添加或移除菜单View
     */
    private void switchMaskView(boolean isShow) {
        // True adds this view to the anchor; false notifies the listener and removes it, and
        // neither acts without an anchor.
        if (isShow) {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup == null) {
                return;
            }
            addMenuView();
            AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setDuration(mDuration);
        } else {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup == null) {
                return;
            }
            leftViewListener.onClose();
            mAnchorVGroup.removeView(this);
        }
    }

    /**
     * 处理事件
     */
    private static class MsgHandler extends Handler {
        /**
         * The weak reference keeps queued delayed messages from holding the view reachable; once
         * it is collected, handleMessage drops the message.
         */
        private final WeakReference<TVSlideView> mView;

        MsgHandler(TVSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TVSlideView menu = mView.get();
            if (menu == null) {
                return;
            }
            switch (msg.what) {
                case LEFT:
                case RIGHT:
                    break;
                case CANCLE:
                    // keyHoldTime is static, so this reset is seen by every TVSlideView instance.
                    keyHoldTime = 0;
                    menu.handlerRemoveMessage();
                    Logger.debug("松开按键");
                    break;
                case FADE_OUT:
                    // dismiss itself does nothing if the menu is already closed, so a late
                    // FADE_OUT is harmless.
                    menu.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 滚动计算
     */
    @Override
    public void computeScroll() {
        // While the Scroller is active, scrollTo moves the content and postInvalidate schedules
        // another draw, which calls computeScroll again; the loop stops when computeScrollOffset
        // returns false.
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
     * 滚动执行
     *
     * @param startX 开始位置
     * @param delta  滚动距离
     * @param during 滚动时长
     */
    public void startScroll(int startX, int delta, int during) {
        mIsMoving = true;
        // Only x changes; y starts at 0 with a distance of 0.
        mScroller.startScroll(startX, 0, delta, 0, during);
        // The invalidate starts the draw pass that calls computeScroll and drives the animation.
        invalidate();
    }


    /**
     * 取消隐藏，重新加载handler
     */
    public void handlerRemoveMessage() {
        if (msgHandler != null) {
            // Replaces any pending hide with one 15 * 1000 = 15000 ms away, so each call pushes
            // the close back.
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 15 * 1000);
        }
    }

    /**
     * Set by onItemLongClick so the click that follows a long press skips the channel; onItemClick
     * always clears it again.
     */
    public Boolean isItemLongClick = false;

    private static int keyHoldTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isItemLongClick) {
            channelPosition = position;
            Logger.debug("单按...." + position);
            // The adapter behind the list must hold Channel items, and channelList must be set
            // before a click because its size is logged.
            Channel channel = (Channel) parent.getAdapter().getItem(position);
            Logger.debug("channelList.size  " + channelList.size());
            Logger.debug("Name  " + channel.getName() + "," + channel.getNameAS());
            isChannelPassword(channel);
        }

        isItemLongClick = false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
        isItemLongClick = true;
        // Returns false, so the long press is reported as unhandled; only the flag affects what
        // happens next.
        Channel channel = (Channel) parent.getAdapter().getItem(i);
        return false;
    }

    /**
     * 频道密码校验，通过后查询节目单
     */
    private void isChannelPassword(final Channel channel) {
        // An unlocked group bypasses channel passwords; otherwise a channel with a non-empty
        // password opens a dialog, and one without goes straight to findEpg.
        if (isOpenGroupPassword) {
            findEpg(channel);
        } else if (!TextUtils.isEmpty(channel.getChannelPassword())) {
            final PasswordDialog inputDialog = new PasswordDialog();
            inputDialog.show(mContext);

            inputDialog.addTextWatcher(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke is compared against the password, so the dialog closes as
                    // soon as the text equals it exactly; with "1234" it matches after the fourth
                    // digit.
                    if (s.length() == 0) {
                        return;
                    }
                    String s1 = channel.getChannelPassword();
                    boolean b1 = s1.equals(s.toString());
                    if (b1) {
                        findEpg(channel);
                        inputDialog.dismiss();
                    }
                }
            });
        } else {
            findEpg(channel);
        }
    }


    private String serviceTime = null;

    /**
     * 设置日期和排播列表
     *
     * @param list        排播列表
     * @param serviceTime 时间
     */
    public void setBillsList(List<EpgDataBean> list, String serviceTime) {
        // The stored list is then cut down by showBillsAdapter to a window around the current
        // programme.
        this.billsList = list;
        this.serviceTime = serviceTime;
        showBillsAdapter();
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }


    /**
     * 截取当前播放节目前后的节目单
     */
    private void showBillsAdapter() {
        // Keeps up to four entries before the current programme and four after it, since the end
        // index is exclusive. The last entry in range wins; if none is, both bounds stay 0 and the
        // list becomes empty, and an entry whose times fail to parse is skipped.
        if (billsList != null) {
            int e1start = 0;
            int e1end = 0;
            for (int i = 0; i < billsList.size(); i++) {
                EpgDataBean epgNowNext = billsList.get(i);
                try {
                    if (DateUtils.isWithinTimeRange(epgNowNext.getStartTime(), epgNowNext.getEndTime())) {
                        e1start = i - 4;
                        // With the current entry at 2, the start of -2 clamps to 0 and the end is
                        // 7.
                        if (e1start <= 0) {
                            e1start = 0;
                        }
                        e1end = i + 5;
                        if (e1end > billsList.size()) {
                            e1end = billsList.size();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            Logger.debug(e1start + "," + e1end);
            // subList excludes its end index, so with 8 entries and the current one at 5 the end
            // clamps to 8 and the window is 1 to 7. The result is a view backed by the list passed
            // to setBillsList.
            billsList = billsList.subList(e1start, e1end);
        }

    }

    /**
     * Callbacks for closing, EPG lookup, state flags and channel EPG display.
     */
    public interface LeftViewListener {
        void onClose();

        void findEPG(Channel channel);

        void viewBoolean(boolean isCollect, boolean isOpenGroupPassword);

        void showChannelEPG(Channel channel);
    }

    public void setLeftViewListener(LeftViewListener leftViewListener) {
        this.leftViewListener = leftViewListener;
    }

    private void showChannelEpg(Channel channel) {
        if (leftViewListener != null) {
            leftViewListener.showChannelEPG(channel);
        }
    }

    private void findEpg(Channel channel) {
        if (leftViewListener != null) {
            // The Page records where the channel was picked, from the current page, position,
            // group and group ID.
            Page page = new Page();
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            page.setGroupId(groupId);
            channel.setPage(page);

            leftViewListener.findEPG(channel);
            // The collect and group-password flags are sent after every findEPG call.
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }

    }

    private void viewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
        if (leftViewListener != null) {
            leftViewListener.viewBoolean(isCollect, isOpenGroupPassword);
        }
    }

    /**
     * 设置View Boolean值
     */
    public void setViewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
        // These flags are later read by isChannelPassword, isGroupPassword and findEpg.
        this.isCollectBoolean = isCollect;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    public void setPage(int nowPage, int channelPosition, int groupPosition, int groupId) {
        this.nowPage = nowPage;
        this.channelPosition = channelPosition;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == (MotionEvent.ACTION_DOWN)) {
            // A down event is consumed while the menu is shown, so it does not go to the default
            // handling; otherwise default handling applies.
            if (isShow()) {
                return true;
            }

        }
        return super.onTouchEvent(event);
    }

    private void onClickGroupItemView(View itemView, int position) {
        groupPosition = position;
        // The position must be a valid index into channelGroupLists.
        isGroupPassword(channelGroupLists.get(groupPosition), true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * group item 选中
     */
    private void onGroupItemView(View view, int position) {
        Logger.debug("---------onGroupItemView----------" + isGroupHasFocus);
        if (isGroupHasFocus) {

        } else {


        }
    }

    private void isGroupPassword(final ChannelGroup groupsBean, boolean isClick) {
        Logger.debug("GroupId:" + groupsBean.getGroupId());
        // groupId is updated before any password check, so a locked group's ID is kept even when
        // its channels are not loaded.
        groupId = groupsBean.getGroupId();
        if (!TextUtils.isEmpty(groupsBean.getGroupPassword())) {
            if (isOpenGroupPassword) {
                isCollectBoolean = false;
                channelList = groupsBean.getList();
            } else {
                // textChanged only logs, so channelList keeps its previous value and that list is
                // refreshed below.
                textChanged(groupsBean);
            }

        } else {
            isOpenGroupPassword = false;
            // A group ID of -1 means favorites: its channels come from AppStorage for the current
            // appType, and the collect flag is set.
            if (groupsBean.getGroupId() == -1) {
                isCollectBoolean = true;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = groupsBean.getList();
            }
        }

        Logger.debug("group 列表刷新了");
        // A click takes the touch refresh path; other callers take the plain refresh.
        if (isClick) {
            touchRefreshProgramAdapter(channelList);
        } else {
            refreshProgramAdapter(channelList);
        }


    }

    private void textChanged(final ChannelGroup groupsBean) {
        Logger.debug("---------------textChanged");
    }

    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        this.channelGroupLists = channelGroupLists;
    }

    public void refreshChannelAdapter() {

    }

    private void refreshProgramAdapter(List<Channel> list) {
        Logger.debug("Channel list=0" + list);
    }

    private void touchRefreshProgramAdapter(List<Channel> list) {

    }

    private void setGroupFocus() {

    }

    private void setEmptyView() {

    }

    public void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the application's InputMethodManager; SHOW_FORCED asks for the keyboard even
        // without an explicit user request.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token is used, so the view must be attached to a window for the hide
        // to apply.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private AbsListView.OnScrollListener programOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // A fling cancels the auto-hide so the menu stays open while the list moves.
                case SCROLL_STATE_FLING://滚动状态
                    Logger.debug("滚动状态");
                    msgHandler.removeMessages(FADE_OUT);
                    break;
                case SCROLL_STATE_IDLE://空闲状态
                    Logger.debug("空闲状态");
                    // When scrolling stops, the hide is rescheduled 10000 ms out, shorter than the
                    // 15 seconds used by handlerRemoveMessage.
                    msgHandler.removeMessages(FADE_OUT);
                    msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
                    break;
                // A touch scroll leaves any pending hide as it is.
                case SCROLL_STATE_TOUCH_SCROLL://触摸状态
                    Logger.debug("触摸后滚动");
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };


}
