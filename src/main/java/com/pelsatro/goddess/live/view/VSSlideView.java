/*
 * Slide-in channel menu for live TV that shows one channel group at a time, lets the user step
 * through groups with the arrows or D-pad, and hands a chosen channel to the host through
 * LeftViewListener. setMenuView must run first: it inflates the layout, attaches this view to the
 * activity's content frame and starts it hidden, and show(int) then loads the current group
 * through setData and slides the panel in. Password groups swap the list for an inline field, and
 * password channels open a PasswordDialog. A correct group password sets Groupopen, so later
 * channels in that group open without asking. A Handler counts down an auto-hide timeout that key,
 * arrow and unlock activity restarts, and the page, slot and group of the selection are kept in
 * fields so they can be restored and passed along with the chosen channel.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.channel.adapter.ChannelListAdapter;
import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.PasswordDialog;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.ifunstv.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播 分组展示列表界面V
 */
public class VSSlideView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {

    private Context mContext;
    /**
     * Holds the view only weakly, and all timer messages below go through it.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    /**
     * Message codes handled by MsgHandler: FADE_OUT hides the panel, ADMIN_FACE_OUT slides it out,
     * CANCLE restarts the auto-hide countdown.
     */
    private static final int FADE_OUT = 0x1002;
    private static final int ADMIN_FACE_OUT = 0x1003;
    private static final int CANCLE = 0x1004;
    /**
     * Inflated content added by setMenuView as this layout's child; its visibility is switched
     * when each slide animation ends.
     */
    private View mMenuView;
    private ListView ll_move;
    private ViewGroup mAnchorVGroup;
    private View ibLeftArrow;// 左箭头
    private View ibRightArrow;// 右箭头
    private View llLeftView;// 主页面
    private Activity mActivity;
    private TextView top_classification;//分类类型
    private ChannelListAdapter mlProgramAdapter;// 频道 节目列表的适配器
    private EditText et_password;//输入密码框
    private RelativeLayout adminRelativeLayout;//输入密码布局
    private LinearLayout liseview_layout;//显示频道列表
    private LeftViewListener leftViewListener;
    /**
     * Password of the group being gated; the inline field's text is compared with it on every
     * keystroke.
     */
    private String groupAdmin;
    private int nowPos;//节目列表当前选中的位置
    /**
     * Set by a long press so that onItemClick does not open the channel and the next show() call
     * does not hide the panel.
     */
    private boolean isItemLongClick = false;//长按栏目进入收藏
    /**
     * Set while the inline group password prompt is up; like isItemLongClick, it makes the next
     * show() call clear it instead of hiding.
     */
    private boolean isInEtAdmin = false;//是否点击输入密码进入分组
    private int nowPage = 0;
    private boolean Cannextpage = false;
    private boolean Canpreviouspage = false;
    /**
     * Slide duration in milliseconds, used in both directions.
     */
    private long AnimTime = 600;
    /**
     * True between the slide's start and end; show() ignores requests while it is set.
     */
    private boolean AnimIsMoveing = false;
    /**
     * Whether the panel counts as shown; it flips only in onAnimationEnd, so it lags the visual
     * slide by AnimTime.
     */
    private boolean ViewIsShow = true;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    /**
     * With isCollectBoolean, forwarded unchanged to the listener's viewBoolean after a channel is
     * chosen; isCollectBoolean is true while the favourites group (id -1) is shown.
     */
    private boolean isOpenGroupPassword = false;
    private String serviceTime = null;
    private boolean isCollectBoolean = false;
    private String appType;
    private int itemPos = 0;
    /**
     * True once the inline prompt accepted groupAdmin; channels then open without their own
     * password.
     */
    public boolean Groupopen = false;
    /**
     * One-based page of the chosen channel; together with AchnnelPosition it rebuilds the list
     * index as (page - 1) * 10 + slot.
     */
    private int Anowpage = 1;// 当前翻页标记
    private int AchnnelPosition = 0;// 左边列表节目位置
    /**
     * Index into channelGroupLists; the arrows and D-pad wrap it around both ends.
     */
    private int AgroupPosition = 0;// 节目分组位置
    /**
     * Id of the shown group; -1 marks the favourites list kept by AppStorage.
     */
    private int AgroupId = 0;
    /**
     * Page size used to split a list position into page and slot in onItemClick.
     */
    private int hsItempageCount = 10;//节目列表，一页显示的节目个数

    public VSSlideView(Context context) {
        super(context);
    }

    public VSSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VSSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Resets to page 1 and rebuilds the adapter for a new group, focusing the list and selecting
     * the first row; a null or empty list clears the adapter so nothing is shown.
     */
    private void ChangGrourp(List<Channel> llist) {
        nowPage = 1;

        if (llist != null && llist.size() != 0) {

            System.out.println("数据大小——————" + String.valueOf(llist.size()));
            mlProgramAdapter = new ChannelListAdapter(llist, appType);
            ll_move.setAdapter(mlProgramAdapter);
            ll_move.requestFocus();
            mlProgramAdapter.notifyDataSetChanged();
            ll_move.setAdapter(mlProgramAdapter);
            ll_move.setSelection(0);
        } else {
            ll_move.setAdapter(null);
            System.out.println("数据为空");
        }
    }

    /**
     * Lets callers avoid starting a second slide while one is running.
     */
    public boolean animIsMoving() {
        return AnimIsMoveing;
    }

    // 设置频道列表宽度
    private void channelListView(int linHW, int linHH) {
        // A height of -1 is MATCH_PARENT; only the width changes, so the list follows the panel
        // width chosen in ViewAnimation.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(linHW, -1);
        ll_move.setLayoutParams(params1);
    }

    public static VSSlideView create(Activity act) {
        return new VSSlideView(act);
    }

    /**
     * Inflates the menu layout without a parent and wires its child views before setMenuView
     * attaches it.
     */
    private View createView(Context context) {
        View leftmenu = LayoutInflater.from(context).inflate(R.layout.live_left_slidemenu_layout, null);
        initView(leftmenu);
        return leftmenu;
    }

    /**
     * Hides only: since show() toggles, calling it while shown slides the panel out. Runs when the
     * auto-hide timer fires.
     */
    private void dismiss() {
        if (ViewIsShow) {
            show();
        }
    }

    /**
     * Attaches the current group position, page, slot and group id to the channel as a Page, so
     * the host can return to the same spot, then reports it with the view flags. Without a
     * listener nothing happens.
     */
    private void findEpg(Channel channel) {
        if (leftViewListener != null) {
            Page page = new Page();
            page.setGroupPosition(AgroupPosition);
            page.setPage(Anowpage);
            page.setPosition(AchnnelPosition);
            page.setGroupId(AgroupId);
            channel.setPage(page);
            leftViewListener.findEPG(channel);
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    /**
     * Swaps the channel list for the password panel and focuses an emptied field; the list is made
     * unfocusable so D-pad input stays in the field.
     */
    private void findEtAdnimFocus() {
        isInEtAdmin = true;
        ll_move.setFocusable(false);
        liseview_layout.setVisibility(GONE);
        adminRelativeLayout.setVisibility(VISIBLE);
        et_password.setText("");
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
        et_password.requestFocus();
    }

    /**
     * Looks up the child views and registers this view for arrow clicks and for list click, select
     * and long-press events.
     */
    private void initView(View view) {
        top_classification = (TextView) view.findViewById(R.id.top_Classification);
        ll_move = (ListView) view.findViewById(R.id.lv_movie);
        adminRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_password_view);
        et_password = (EditText) view.findViewById(R.id.et_password);
        liseview_layout = (LinearLayout) view.findViewById(R.id.ll_list_channel_view);
        ibLeftArrow = view.findViewById(R.id.ib_left_arrow);
        ibRightArrow = view.findViewById(R.id.ib_right_arrow);
        llLeftView = view.findViewById(R.id.ll_left_sildemenu_View);
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compared on every keystroke against the locked group's password. An empty
                // match only hides the keyboard and leaves the panel up.
                if (s.toString().equals(groupAdmin)) {
                    hideKeyboard(et_password);
                    if (s.toString().length() < 1)
                        return;
                    if (liseview_layout.getVisibility() == GONE) {
                        liseview_layout.setVisibility(VISIBLE);
                    }
                    if (adminRelativeLayout.getVisibility() == VISIBLE) {
                        adminRelativeLayout.setVisibility(GONE);
                    }
                    // Gives focus back to the list so D-pad navigation resumes there.
                    ll_move.setFocusable(true);
                    ll_move.requestFocus();
                    // Once set, isChannelPassword skips per-channel passwords and isGroupPassword
                    // skips the group prompt, until a password-free group, a group with another
                    // password or setData at group 0 clears it.
                    Groupopen = true;
                    // Restarts the auto-hide countdown so the panel gets a full ten seconds after
                    // unlocking.
                    handlerRemoveMessage();
                    Logger.debug("------------打开的分组密码");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(et_password);
            }
        });

        ll_move.setOnItemClickListener(this);
        ll_move.setOnItemSelectedListener(this);
        ll_move.setOnItemLongClickListener(this);
        // Only key releases matter: each posts CANCLE, which restarts the countdown, and returning
        // false leaves normal list navigation in place.
        ll_move.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    msgHandler.sendEmptyMessage(CANCLE);
                }
                return false;
            }
        });
    }

    /**
     * Opens a chosen channel directly when its group was unlocked or it has no password; otherwise
     * a PasswordDialog opens and the channel is reported once the typed text equals its password.
     */
    private void isChannelPassword(Channel channel) {
        if (Groupopen) {
            findEpg(channel);
        } else if (TextUtils.isEmpty(channel.getChannelPassword())) {
            findEpg(channel);
        } else {
            final PasswordDialog inputDialog = new PasswordDialog();
            inputDialog.show(mActivity);
            inputDialog.addTextWatcher(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Checked per keystroke, so the dialog closes on the first exact match, for
                    // example when the last character is typed.
                    if (s.length() == 0) {
                        return;
                    }
                    String str = s.toString();
                    if (channel.getChannelPassword().equals(str)) {
                        findEpg(channel);
                        inputDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows a newly chosen group. A group without a password shows at once and clears Groupopen. A
     * password group shows at once only if it was unlocked with the same password; otherwise its
     * password becomes groupAdmin and the inline prompt appears. The channel list is loaded in
     * every case, even behind the prompt.
     */
    private void isGroupPassword(ChannelGroup channelGroup, boolean isClickListView) {// 点击栏目标签进行判断
        Logger.debug("_GroupId" + channelGroup.getGroupId());
        AgroupId = channelGroup.getGroupId();
        if (TextUtils.isEmpty(channelGroup.getGroupPassword())) {
            if (liseview_layout.getVisibility() == GONE) {
                liseview_layout.setVisibility(VISIBLE);
            }
            if (adminRelativeLayout.getVisibility() == VISIBLE) {
                adminRelativeLayout.setVisibility(GONE);
            }
            ll_move.setFocusable(true);
            ll_move.requestFocus();
            Groupopen = false;

            // Group id -1 is the favourites group, whose channels come from storage rather than
            // from the group.
            if (channelGroup.getGroupId() == -1) {
                isCollectBoolean = true;
                AgroupId = -1;
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }
        } else {
            // Groupopen carries over only between groups sharing the same password; a different
            // password resets it and prompts again.
            if (Groupopen && channelGroup.getGroupPassword().equals(groupAdmin)) {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
                if (liseview_layout.getVisibility() == GONE) {
                    liseview_layout.setVisibility(VISIBLE);
                }
                if (adminRelativeLayout.getVisibility() == VISIBLE) {
                    adminRelativeLayout.setVisibility(GONE);
                }
            } else {
                Groupopen = false;
                groupAdmin = channelGroup.getGroupPassword();
                channelList = channelGroup.getList();
                findEtAdnimFocus();
            }
        }
        // Rebuilds the adapter and selects row 0 whichever branch ran.
        ChangGrourp(channelList);

    }

    public boolean IsShow() {
        return ViewIsShow;
    }

    /**
     * list 数据
     * position 当前位置
     */
    public void SetProgramListView(List<Channel> list, int position) {
        // Replaces the adapter and selects position, which is the absolute index across all pages.
        mlProgramAdapter = new ChannelListAdapter(list, appType);
        ll_move.setAdapter(mlProgramAdapter);
        ll_move.requestFocus();
        mlProgramAdapter.notifyDataSetChanged();
        ll_move.setAdapter(mlProgramAdapter);
        ll_move.setSelection(position);
    }

    private void listViewSize(int listW, int listH) {

        // Sets the panel width; a height of -1 is MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(listW, -1);
        llLeftView.setLayoutParams(params);
    }

    /**
     * 滑动节目列表动画
     *
     * @param isMove true:界面隐藏，false:界面出现
     */
    public void ViewAnimation(final boolean isMove) {
        // Slides the whole view horizontally: hiding moves x from 1 to -800, showing from -800 to
        // 0, both over AnimTime ms. Before starting, panel and list widths come from dimen w600
        // when channel logos are off and w780 otherwise. setFillAfter keeps the final offset, and
        // onAnimationEnd sets the content's visibility, clears AnimIsMoveing and sets ViewIsShow
        // to the opposite of isMove.
        Resources resources = TVApplication.getAppResources();
        int h;
        int lh = 0;

        TranslateAnimation mHiddenAction = null;
        if (isMove) {
            mHiddenAction = new TranslateAnimation(1f, -800f, 1f, 1f);
        } else {
            mHiddenAction = new TranslateAnimation(-800f, 0f, 1f, 1f);
        }
        if (AppStorage.isChannelLogoClose()) {
            h = (int) resources.getDimension(R.dimen.w600);
        } else {
            h = (int) resources.getDimension(R.dimen.w780);
        }
        listViewSize(h, lh);
        channelListView(h, lh);
        mHiddenAction.setDuration(AnimTime);
        mHiddenAction.setFillAfter(true);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AnimIsMoveing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the slide ends, so content stays visible while
                // sliding out and stays gone while sliding in.
                if (isMove) {
                    mMenuView.setVisibility(GONE);
                } else {
                    mMenuView.setVisibility(VISIBLE);
                }
                AnimIsMoveing = false;
                ViewIsShow = !isMove;
            }
        });
        startAnimation(mHiddenAction);
    }

    public void handlerRemoveMessage() {
        // Restarts the auto-hide countdown: any pending FADE_OUT is dropped and a new one is
        // posted ten seconds ahead, so the panel hides ten seconds after the last call.
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10 * 1000);
        }
    }

    public void hideKeyboard(View view) {
        // Hides the soft keyboard of the window holding view through the application's input
        // method service.
        InputMethodManager imsManager = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imsManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    @Override
    public void onClick(View v) {
        // The arrows step to the previous or next group only while shown, but the countdown
        // restarts either way.
        switch (v.getId()) {// 左右箭头点击事件
            case R.id.ib_left_arrow:
                // 上一组台号判断
                if (ViewIsShow) {
                    // Wrap example with five groups: from index 0 it drops to -1 and is set to 4.
                    AgroupPosition--;
                    if (AgroupPosition == -1) {
                        AgroupPosition = channelGroupLists.size() - 1;
                    }
                    setGroudName(top_classification, channelGroupLists.get(AgroupPosition));
                    isGroupPassword(channelGroupLists.get(AgroupPosition), false);
                }
                handlerRemoveMessage();
                break;
            case R.id.ib_right_arrow:// 下一组台号判断

                if (ViewIsShow) {
                    // Wrap example with five groups: from index 4 it rises to 5 and is set to 0.
                    AgroupPosition++;
                    if (AgroupPosition == channelGroupLists.size()) {
                        AgroupPosition = 0;
                    }
                    setGroudName(top_classification, channelGroupLists.get(AgroupPosition));
                    isGroupPassword(channelGroupLists.get(AgroupPosition), false);
                }
                handlerRemoveMessage();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Splits position into page and slot, e.g. position 23 gives page 3, slot 3; positions
        // below ten give page 1 with slot equal to position, as the else formula would too.
        if (position < hsItempageCount) {
            Anowpage = 1;
            AchnnelPosition = position;
        } else {
            Anowpage = (position / hsItempageCount) + 1;
            AchnnelPosition = position % hsItempageCount;
        }
        // The channel opens through the password checks unless a long press came first; the flag
        // is cleared afterwards in both cases.
        if (!isItemLongClick) {
            // Rows past the end of channelList are ignored, since the adapter can be built from a
            // different list.
            if (position >= channelList.size()) {
                return;
            }
            isChannelPassword(channelList.get(position));
        }
        isItemLongClick = false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the channel's favourite state in AppStorage only when the current group has no
        // password. In the favourites group (id -1) the list is reloaded so a removed channel
        // disappears; the adapter is refreshed either way, and returning false leaves the event
        // unconsumed.
        isItemLongClick = true;
        if (position >= channelList.size()) {
            return false;
        }

        Channel channel = channelList.get(position);

        ChannelGroup channelGroup = channelGroupLists.get(AgroupPosition);
        if (TextUtils.isEmpty(channelGroup.getGroupPassword())) {

            AppStorage.getInstance(TVApplication.getInstance()).toggleChannel(channel, appType);
            System.out.println("----------保存了");
        }

        if (AgroupId == -1) {
            channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            ChangGrourp(channelList);
        }
        if (mlProgramAdapter != null) {
            mlProgramAdapter.notifyDataSetChanged();
        }

        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Only records the highlighted row in nowPos.
        nowPos = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("-------onKeyDown-------");
        // The centre key opens the panel when hidden, then falls into default and the event is
        // passed on.
        switch (keyCode) {//确认键呼出菜单
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!ViewIsShow) {
                    show();
                }

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release restarts the countdown; left and right step groups like the arrow
        // buttons, and centre refreshes the group title.
        handlerRemoveMessage();
        Logger.info("-------onKeyUp-------");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT://往左
                if (ViewIsShow) {
                    AgroupPosition--;
                    if (AgroupPosition == -1) {
                        AgroupPosition = channelGroupLists.size() - 1;
                    }
                    setGroudName(top_classification, channelGroupLists.get(AgroupPosition));
                    isGroupPassword(channelGroupLists.get(AgroupPosition), false);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://往右
                if (ViewIsShow) {
                    AgroupPosition++;
                    if (AgroupPosition == channelGroupLists.size()) {
                        AgroupPosition = 0;
                    }
                    setGroudName(top_classification, channelGroupLists.get(AgroupPosition));
                    isGroupPassword(channelGroupLists.get(AgroupPosition), false);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                setGroudName(top_classification, channelGroupLists.get(AgroupPosition));
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void refreshChanellAdpter() {
        // Redraws rows without replacing the list, for example after favourites change.
        if (mlProgramAdapter != null) {
            mlProgramAdapter.notifyDataSetChanged();
        }
    }

    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        // Replaces the group list by reference; AgroupPosition is not adjusted, so it has to index
        // the new list before setData or group stepping run.
        this.channelGroupLists = channelGroupLists;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void setData() {
        // Loads the group at AgroupPosition before the panel appears. Group 0 always clears
        // Groupopen. A group without a password shows the current channelList; a password group
        // loads its own list and, unless already unlocked, opens the inline prompt. In both cases
        // the saved page and slot are reselected, the countdown restarts and the title is set.
        Logger.info("=======================AgroupPosition======" + AgroupPosition);
        if (AgroupPosition == 0) {
            Groupopen = false;
        }
        groupAdmin = channelGroupLists.get(AgroupPosition).getGroupPassword();
        if (TextUtils.isEmpty(groupAdmin)) {
            refreshProgramAdapter(channelList);
            handlerRemoveMessage();
        } else {
            channelList = channelGroupLists.get(AgroupPosition).getList();
            refreshProgramAdapter(channelList);
            handlerRemoveMessage();
            if (!Groupopen) {
                findEtAdnimFocus();
            }
        }
        setGroudName(top_classification, channelGroupLists.get(AgroupPosition));
    }

    public void setGroudName(TextView tv, ChannelGroup channelGroup) {
        // Group id 0 always shows the all-channels string. Otherwise the language resource picks
        // the simplified, traditional or English group name, falling back to getGroupName when
        // that name is null.
        if (channelGroup != null && channelGroup.getGroupId() == 0) {
            tv.setText(TVApplication.getAppResources().getString(R.string.all_channel));
            return;
        }
        if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
            tv.setText(channelGroup.getGroupNcn() != null ? channelGroup.getGroupNcn() : channelGroup.getGroupName());
        } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
            tv.setText(channelGroup.getGroupNtw() != null ? channelGroup.getGroupNtw() : channelGroup.getGroupName());
        } else {
            tv.setText(channelGroup.getGroupNen() != null ? channelGroup.getGroupNen() : channelGroup.getGroupName());
        }
    }

    public void setLeftViewListener(LeftViewListener leftViewListener) {
        this.leftViewListener = leftViewListener;
    }

    public void setMenuView(Activity activity, String appType) {
        // Must run before other calls, since it creates the child views the class uses. It adds
        // this view to the activity's content frame at full size with a 55-pixel left margin, then
        // starts the hide slide and hides the content at once so the menu starts out of sight;
        // ViewIsShow becomes false when that slide ends.
        mActivity = activity;
        mMenuView = createView(activity);
        this.appType = appType;
        RelativeLayout.LayoutParams skillMenuParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Clears earlier content so repeated calls leave a single menu child.
        removeAllViews();
        addView(mMenuView, skillMenuParams);
        mAnchorVGroup = (ViewGroup) mActivity
                .findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = 55;
        mAnchorVGroup.addView(this, params);
        ViewAnimation(true);
        mMenuView.setVisibility(GONE);
    }

    public void setPage(int page, int position, int groupPosition, int groupId) {
        // Stores the selection to restore; refreshProgramAdapter turns page and position into a
        // list index, e.g. page 2, position 4 gives 14.
        Anowpage = page;
        AchnnelPosition = position;
        AgroupPosition = groupPosition;
        AgroupId = groupId;
    }

    public void setViewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        // Stored only to be forwarded in findEpg; group changes also reset isCollectBoolean.
        this.isCollectBoolean = isCollectBoolean;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    public void show() {
        // Toggles the panel when no slide is running. While shown, a pending long press or
        // password prompt only clears its flags and keeps the panel; otherwise it slides out,
        // drops focus from list and field and calls onClose. While hidden, it slides in, makes the
        // list focusable and puts the list back in place of the prompt.
        if (ViewIsShow && !AnimIsMoveing) {
            if (isItemLongClick || isInEtAdmin) {
                isInEtAdmin = false;
                isItemLongClick = false;
                return;
            }
            ViewAnimation(true);
            ll_move.setFocusable(false);
            et_password.setFocusable(false);
            leftViewListener.onClose();
        } else if (!ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(false);
            ll_move.setFocusable(true);
            if (liseview_layout.getVisibility() == GONE) {
                liseview_layout.setVisibility(VISIBLE);
            }
            if (adminRelativeLayout.getVisibility() == VISIBLE) {
                adminRelativeLayout.setVisibility(GONE);
            }
        }
    }

    public void showKeyboard(View view) {

        InputMethodManager imsManager = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up for the given view.
        imsManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }

    public void show(int time) {
        // Opens the panel with fresh data, returning at once when already shown and idle. time is
        // the auto-hide delay in milliseconds; 0 posts nothing here, though later activity can
        // still start the ten-second countdown.
        if (this.IsShow() && !animIsMoving()) {
            return;
        }
        this.setData();
        this.show();

        // 发送超时隐藏消息
        Message msg = msgHandler.obtainMessage(FADE_OUT);
        if (time != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendMessageDelayed(msg, time);
        }
    }

    /**
     * Static so it keeps no strong reference to the view; messages arriving after the view is
     * collected are dropped.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<VSSlideView> mView;

        MsgHandler(VSSlideView view) {
            mView = new WeakReference<VSSlideView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VSSlideView view = mView.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case VSSlideView.FADE_OUT:// 倒计时结束界面自动消失
                    view.dismiss();
                    break;
                case VSSlideView.ADMIN_FACE_OUT:
                    view.ViewAnimation(true);
                    break;
                case VSSlideView.CANCLE:

                    view.handlerRemoveMessage();
                    Logger.info("松开按键");
                    break;
            }
        }
    }

    private void refreshProgramAdapter(List<Channel> list) {
        // Shows list and reselects the saved entry at (Anowpage * 10 - 10) + AchnnelPosition, e.g.
        // page 3 and slot 3 give 23. A null list leaves the adapter untouched; an empty one gets
        // an empty adapter first.
        if (null == list) {
            System.out.println("_____________________________________refreshProgramAdapter");
            return;
        }
        if (list.size() == 0) {
            mlProgramAdapter = new ChannelListAdapter(new ArrayList<Channel>(), appType);
            ll_move.setAdapter(mlProgramAdapter);
        }
        int checkePos = (Anowpage * 10 - 10) + AchnnelPosition;
        SetProgramListView(list, checkePos);
    }

    private void showChannelEpg(Channel channel) {
        if (leftViewListener != null) {
            leftViewListener.showChannelEPG(channel);
        }
    }

    private void viewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        // Passes the view flags to the host when a listener is set.
        if (leftViewListener != null) {
            leftViewListener.viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    /**
     * Callbacks to the hosting screen: findEPG receives a chosen channel with its Page set,
     * onClose runs when the panel slides out, and viewBoolean receives the flags after each
     * choice.
     */
    public interface LeftViewListener {
        void findEPG(Channel channel);

        void showChannelEPG(Channel channel);

        void onClose();

        void openMenu();

        void viewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword);
    }
}
