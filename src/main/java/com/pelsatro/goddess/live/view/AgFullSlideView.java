/*
 * Builds a slide-in channel menu for an activity. It has a group list on the left, a grid of that
 * group's channels, and a password field that replaces the grid for password-protected groups.
 * setMenuView must run first: it inflates the layout, attaches this view full-size to the
 * activity's content frame, and starts it hidden by sliding it off to the left. show() slides the
 * menu in or out, and the slide-in rebuilds both adapters and focuses the channel stored by
 * setPage. Key releases, typing and taps on the password field restart a ten-second timer on a
 * weakly referencing handler that hides the menu.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.channel.adapter.ChannelListAdapter;
import app.channel.paging.ChannelGroupAdapter;
import app.channel.listener.ChannelPlayerView;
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
 * Receives the channel grid's click and long-click callbacks; the group list uses anonymous
 * listeners set up in initView.
 */
public class AgFullSlideView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The activity's content frame that this view adds itself to in setMenuView.
     */
    private ViewGroup mAnchorGroup;
    /**
     * Inflated menu layout, the only child of this view after setMenuView.
     */
    private View mMenuView;

    /**
     * Duration in milliseconds of both the slide-in and the slide-out.
     */
    private long AnimTime = 600;
    /**
     * Starts true before anything has animated; setMenuView's first hide slide sets it to false
     * when it ends, and from then on it follows the last finished slide.
     */
    private boolean ViewIsShow = true;
    /**
     * True from the start to the end of a slide, during which show() ignores calls.
     */
    private boolean AnimIsMoveing = false;

    private ListView GroupListview;
    private GridView gridView;
    private EditText et_password;

    private List<ChannelGroup> channelGroupLists = new ArrayList<ChannelGroup>();
    private List<Channel> channelList = new ArrayList<Channel>();

    private Context mContext;
    private Activity mActivity;
    private ChannelPlayerView viewListener;
    /**
     * Message codes handled by MsgHandler; FADE_OUT is the one the inactivity timer posts.
     */
    private static final int FADE_OUT = 0x1002;
    private static final int ADMIN_FACE_OUT = 0x1003;
    private static final int UPDATA_UI = 0x1004;
    private MsgHandler msgHandler = new MsgHandler(this);

    private ChannelGroupAdapter columnAdapter;
    private ChannelListAdapter programAdapter;

    /**
     * Both flags are only stored here and passed to the listener's setControlsVisible after each
     * played channel.
     */
    private boolean isOpenGroupPassword = false;
    private boolean isCollectBoolean = false;
    private View passwordview;

    /**
     * One-based page of the channel grid, counted in pages of ten channels.
     */
    private int Anowpage = 1;
    /**
     * Zero-based offset of the channel within its page, 0 to 9 after a grid click.
     */
    private int AchnnelPosition = 0;//频道排序的编号
    /**
     * Set by a correct group password and cleared when a group without a password is chosen; while
     * set, channel passwords are not asked.
     */
    public boolean Groupopen = false;//密码分组是否打开
    /**
     * Group position given by setPage; the slide-in selects this group and loads its channels,
     * whatever group was picked before.
     */
    private int AgroupPosition = 0;
    /**
     * Id of the current group; -1 marks the group whose channels come from AppStorage for appType
     * instead of from the group itself.
     */
    private int AgroupId = 0;
    /**
     * Password of the group last chosen, possibly empty; the password field compares typed text
     * against it.
     */
    private String groupAdmin;
    /**
     * The group password last typed correctly; a later group with the same password opens without
     * asking while Groupopen is set.
     */
    private String openedGroupAdmin;
    /**
     * Position of the group last chosen in the group list, used for the Page info and the
     * long-click password check.
     */
    private int nowgroupPos;

    private String appType;
    /**
     * Set by a long click so that a grid click following it records the position but does not play
     * the channel.
     */
    private boolean isItemLongClick = false;
    /**
     * Set when the slide-in has rebuilt the grid, so the next group event skips its own rebuild;
     * that event clears it.
     */
    private boolean isViewAnimEnd = false;//动画是否结束了，结束了才不会刷新数据源

    /**
     * Used by create(); leaves mContext unset, so the view gets its activity only from
     * setMenuView.
     */
    public AgFullSlideView(Context context) {
        super(context);
    }

    public AgFullSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgFullSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
    }

    /**
     * Makes the view without attaching it; widget fields stay null until setMenuView runs.
     */
    public static AgFullSlideView create(Activity activity) {
        return new AgFullSlideView(activity);
    }

    /**
     * Inflates the menu layout without a parent and wires its widgets; setMenuView then adds it
     * with its own layout params.
     */
    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_full_sildemenu_layout, null);
        initView(view);
        return view;
    }

    /**
     * Hides the menu only if it is shown; called when the inactivity timer fires, and show()
     * itself does nothing while a slide runs.
     */
    private void dismiss() {
        if (ViewIsShow) {
            show();
        }
    }

    /**
     * 获取节目单列表
     *
     * @param channel
     */
    private void findEpg(Channel channel) {
        // Attaches the channel's grid location to it as a Page before handing it to the listener;
        // without a listener nothing is played and the control flags are not sent.
        if (viewListener != null) {
            Page p = new Page();
            p.setGroupPosition(nowgroupPos);
            p.setPage(Anowpage);
            p.setPosition(AchnnelPosition);
            p.setGroupId(AgroupId);
            channel.setPage(p);
            viewListener.findEPG(channel);
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    /**
     * Looks up the widgets, adds the MENU footer and installs the listeners; the two group-list
     * listeners treat a click and a D-pad selection the same way.
     */
    private void initView(View view) {
        GroupListview = (ListView) view.findViewById(R.id.lv_column);
        gridView = (GridView) view.findViewById(R.id.lv_Gridview);
        et_password = (EditText) view.findViewById(R.id.et_password);
        passwordview = (View) view.findViewById(R.id.view_password);
        setFooterView();
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Typing counts as activity, so each change restarts the ten-second hide timer.
                handlerRemoveMessage();
                if (cs.toString().equals(groupAdmin)) {//密码输入正确，分组的显示
                    hideKeyboard(et_password);
                    // The unlock steps run only when the text is longer than one character as well
                    // as equal to the group password.
                    if (cs.toString().length() > 1) {
                        if (gridView.getVisibility() == View.GONE) {
                            gridView.setVisibility(View.VISIBLE);//频道显示
                        }
                        if (et_password.getVisibility() == View.VISIBLE) {
                            et_password.setVisibility(View.GONE);//隐藏密码输入框
                        }
                        if (passwordview.getVisibility() == View.VISIBLE) {
                            passwordview.setVisibility(View.GONE);
                        }
                        // Focus moves from the hidden password field to the grid so the D-pad
                        // lands on the channels.
                        et_password.setFocusable(false);//密码框失去焦点
                        gridView.setFocusable(true);//频道框获得焦点
                        gridView.requestFocus();
                        // The flag is kept with the unlocked password. Only groups with that same
                        // password open without asking, until a group without a password clears it.
                        Groupopen = true;
                        openedGroupAdmin = groupAdmin;
                        Logger.debug("159 打开groupopen");
                        // Fills the grid with the channels stored in channelList when the group
                        // was picked.
                        upDateGridView(channelList);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        et_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the field restarts the hide timer and forces the soft keyboard up.
                handlerRemoveMessage();
                showKeyboard(et_password);

            }
        });
        // Grid clicks and long clicks go to this class's onItemClick and onItemLongClick.
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        GroupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The last item is the MENU footer added by setFooterView, and opens the menu
                // instead of a group.
                if (adapterView.getCount() - 1 == position) {
                    viewListener.openMenu();
                } else {

                    // Takes the group's channels, marks it selected in the adapter and records its
                    // position and id for findEpg and long clicks.
                    channelList = channelGroupLists.get(position).getList();
                    columnAdapter.selectedPosition = position;//修改适配器的属性，而不是局部变量
                    columnAdapter.notifyDataSetChanged();
                    ChannelGroup group = channelGroupLists.get(position);
                    nowgroupPos = position;
                    AgroupId = group.getGroupId();

                    // Group id -1 takes its channels from AppStorage for appType instead of from
                    // the group.
                    if (group.getGroupId() == -1) {
                        channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                    }

                    // Decides whether the grid or the password field shows; channelList is set
                    // first so an unlock shows this group's channels.
                    isGroupPassword(group, false);

                    // Skips the rebuild only for the first group event after the slide-in, which
                    // has already built the grid.
                    if (!isViewAnimEnd) {
                        upDateGridView(channelList);
                    }

                    isViewAnimEnd = false;
                }
            }
        });
        // Repeats the click steps so that moving the D-pad through the groups switches the grid at
        // once.
        GroupListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Moving the selection onto the MENU footer (the last item) changes nothing; only
                // a click opens the menu.
                if (adapterView.getCount() - 1 == position) {

                } else {
                    channelList = channelGroupLists.get(position).getList();
                    columnAdapter.selectedPosition = position;//修改适配器的属性，而不是局部变量
                    columnAdapter.notifyDataSetChanged();
                    ChannelGroup group = channelGroupLists.get(position);
                    nowgroupPos = position;
                    AgroupId = group.getGroupId();

                    if (group.getGroupId() == -1) {
                        channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                    }

                    // Same password check as a click, so selection and click leave the same state.
                    isGroupPassword(group, false);
                    if (!isViewAnimEnd) {
                        upDateGridView(channelList);
                    }

                    isViewAnimEnd = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * No password shows the grid and clears Groupopen; a password equal to the one already
     * unlocked shows the grid; any other password hides the grid behind an empty, focusable
     * password field.
     */
    private void isGroupPassword(ChannelGroup group, boolean onlyGroup) {
        Logger.debug("----分组密码：" + group.getGroupPassword());
        groupAdmin = group.getGroupPassword();//每个分组的密码不同，因此设置为全局变量

        if (TextUtils.isEmpty(group.getGroupPassword())) {//如果没有密码，那么不需要验证了
            Logger.debug("密码为空");
            if (et_password.getVisibility() == View.VISIBLE) {
                et_password.setVisibility(View.GONE);//隐藏密码输入框
            }
            if (passwordview.getVisibility() == View.VISIBLE) {
                passwordview.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
            }
            Groupopen = false;
        } else {
            if (Groupopen && group.getGroupPassword().equals(openedGroupAdmin)) {
                Logger.debug("---------密码组已经打开了");
                if (et_password.getVisibility() == View.VISIBLE) {
                    et_password.setVisibility(View.GONE);//隐藏密码输入框
                }
                if (passwordview.getVisibility() == View.VISIBLE) {
                    passwordview.setVisibility(View.GONE);
                }
                if (gridView.getVisibility() == View.GONE) {
                    gridView.setVisibility(View.VISIBLE);
                }
                // Clearing the field also fires its watcher with empty text, which cannot match
                // the non-empty password in this branch.
                et_password.setText("");

            } else {
                Logger.debug("-----------密码组关闭");
                if (et_password.getVisibility() == View.GONE) {
                    et_password.setVisibility(View.VISIBLE);//显示密码输入框
                }
                if (passwordview.getVisibility() == View.GONE) {
                    passwordview.setVisibility(View.VISIBLE);
                }
                if (gridView.getVisibility() == View.VISIBLE) {
                    gridView.setVisibility(View.GONE);
                }
                et_password.setText("");
                et_password.setFocusable(true);
                et_password.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * 设置列表最后一行，菜单view
     */
    private void setFooterView() {
        // Adds the footer only once; it is inflated with mActivity, so setMenuView must set
        // mActivity before createView runs.
        if (GroupListview.getFooterViewsCount() == 0) {
            View footView = LayoutInflater.from(mActivity).inflate(R.layout.chal_kind_item, null);
            TextView tv_name = (TextView) footView.findViewById(R.id.tv_name);
            tv_name.setText("MENU");
            GroupListview.addFooterView(footView);
        }
    }

    /**
     * 设置可见
     *
     * @param isCollect
     * @param isOpenGroupPassword
     */
    private void viewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
        // Passes the flags on to the listener, if one is set.
        if (viewListener != null) {
            viewListener.setControlsVisible(isCollect, isOpenGroupPassword);
        }
    }

    /**
     * view是否在显示
     */
    public boolean IsShow() {
        return ViewIsShow;
    }

    /**
     * 更新频道adapder
     */
    public void UpDataAdapter() {
        // Builds the group adapter only the first time; later calls do nothing, while
        // refreshChanellAdpter notifies adapters that exist.
        if (columnAdapter == null) {
            columnAdapter = new ChannelGroupAdapter(channelGroupLists, AgroupPosition, false);
            GroupListview.setAdapter(columnAdapter);
            GroupListview.setSelection(AgroupPosition);
            GroupListview.setFocusable(true);
        }
    }

    /**
     * 开启动画效果
     *
     * @param anim
     */
    public void ViewAnimation(final boolean anim) {
        // anim true slides the menu out, anim false slides it in; ViewIsShow changes only when the
        // slide ends.
        Logger.info("到这里了，再看看：" + anim + ",mMenuView:" + mMenuView.getVisibility());
        TranslateAnimation animation;
        // Hiding sets the menu GONE at once and moves this view from x 1 to -2000 pixels; showing
        // makes it visible and moves it from -2000 back to 0.
        if (anim) {
            mMenuView.setVisibility(View.GONE);
            animation = new TranslateAnimation(1, -2000, 1, 1);
        } else {
            mMenuView.setVisibility(View.VISIBLE);
            animation = new TranslateAnimation(-2000, 0, 1, 1);
        }
        animation.setDuration(AnimTime);
        // Fill-after keeps the view at the end offset once the slide is over, so a hidden menu
        // stays off to the left.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                AnimIsMoveing = true;

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Only the slide-in rebuilds the adapters, so data changed while hidden appears
                // when the menu opens.
                if (!anim) {
                    // Marks the rebuild so the next group event skips its own grid rebuild.
                    isViewAnimEnd = true;
                    GroupListview.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rebuilds the group list around AgroupPosition from setPage, not
                            // around the group last picked by the user.
                            columnAdapter = new ChannelGroupAdapter(channelGroupLists, AgroupPosition, false);
                            GroupListview.setAdapter(columnAdapter);
                            GroupListview.setSelection(AgroupPosition);
                            GroupListview.setFocusable(true);
                            Logger.debug("-----刷新第几页" + AgroupPosition);
                        }
                    });
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Loads the same channels a group click would, including the
                            // AppStorage list for group -1.
                            ChannelGroup group = channelGroupLists.get(AgroupPosition);
                            channelList = group.getGroupId() == -1
                                    ? AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType)
                                    : group.getList();
                            programAdapter = new ChannelListAdapter(channelList, appType);
                            gridView.setAdapter(programAdapter);
                            gridView.setFocusable(true);

                            // Turns page and offset back into a grid index: page 3, offset 4 gives
                            // 3*10-10+4 = 24.
                            int gotoChang = Anowpage * 10 - 10 + AchnnelPosition;   //定位是多少个频道位置，获取

                            gridView.setAdapter(programAdapter);
                            gridView.requestFocus();
                            gridView.setSelection(gotoChang);
                        }
                    });
                }
                // Runs for both directions; until here show() ignores calls.
                AnimIsMoveing = false;
                ViewIsShow = !anim;
                Logger.info("到这里了，看看是什么：" + ViewIsShow);
            }
        });
        startAnimation(animation);
    }

    /**
     * 动画是否在移动
     */
    public boolean animIsMoving() {
        return AnimIsMoveing;
    }

    /**
     * 消息队列后面加10秒消失
     */
    public void handlerRemoveMessage() {
        // Replaces any pending hide with one ten seconds from now, so the menu hides ten seconds
        // after the last activity.
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
        }
    }

    public void hideKeyboard(View v) {
        // Uses the application context for the input method service; the given view's window token
        // picks the window.
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Splits the grid index into pages of ten: index 7 gives page 1, offset 7; index 23 gives
        // page 3, offset 3.
        if (position < 10) {
            Anowpage = 1;
            AchnnelPosition = position;
        } else {
            Anowpage = position / 10 + 1;
            AchnnelPosition = position % 10;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(" 页数：");
        sb.append(String.valueOf(Anowpage));
        sb.append(" 位置：");
        sb.append(String.valueOf(AchnnelPosition));

        // After a long click only the page and offset are recorded, and the flag is then cleared
        // for the next click.
        if (!isItemLongClick) {
            // Ignores positions past the end of the channel list.
            if (position >= channelList.size()) return;
            Channel selectedChannel = channelList.get(position);
            isChannelPassword(selectedChannel);
        }

        isItemLongClick = false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
        isItemLongClick = true;
        System.out.println("-----------" + channelGroupLists.get(AgroupPosition).getGroupPassword());
        if (position >= channelList.size()) {
            return false;
        } else {
            Channel channel = channelList.get(position);

            // Toggles the channel in AppStorage for appType only when the current group has no
            // password.
            if (TextUtils.isEmpty(channelGroupLists.get(nowgroupPos).getGroupPassword())) {
                AppStorage.getInstance(TVApplication.getInstance()).toggleChannel(channel, appType);//执行频道收藏/取消
            }

            // In group -1 the grid shows the stored list itself, so it is reloaded and rebuilt to
            // reflect the toggle.
            if (AgroupId == -1) {
                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                upDateGridView(channelList);
            }

            if (programAdapter != null) {
                programAdapter.notifyDataSetChanged();
            }
        }
        // Returns false in both branches, leaving the event unconsumed.
        return false;
    }

    /**
     * 检查密码是否正确，播放点击的频道
     *
     * @param channel
     */
    private void isChannelPassword(Channel channel) {
        System.out.println("***********频道：" + channel.getChannelPassword());
        if (Groupopen) {//组密码打开
            findEpg(channel);
        } else {//组密码关闭，需要验证密码
            Logger.debug("----密码为:" + channel.getChannelPassword());
            if (TextUtils.isEmpty(channel.getChannelPassword())) {//判断频道是否有密码，没有密码直接播放
                findEpg(channel);
            } else {//创建
                // Each change in the dialog is compared with the channel password; empty text is
                // ignored, and a full match plays the channel and closes the dialog.
                PasswordDialog inputDialog = new PasswordDialog();
                inputDialog.show(mActivity);
                inputDialog.addTextWatcher(new SimpleTextWatcher() {//密码对话框监听事件
                    @Override
                    public void onTextChanged(CharSequence cs, int start, int before, int count) {
                        if (cs.length() == 0) return;
                        if (channel.getChannelPassword().equals(cs.toString())) {
                            findEpg(channel);
                            inputDialog.dismiss();
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Every key is passed on to the superclass after this handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left clears the mark left by the slide-in, so the next group event rebuilds the
                // grid.
                isViewAnimEnd = false;
                break;

            // Right moves focus into the password field when the current group has a password.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!TextUtils.isEmpty(groupAdmin)) {
                    et_password.setFocusable(true);
                    et_password.setFocusableInTouchMode(true);
                    et_password.requestFocus();
                }
                break;

            // Center opens the menu when it is hidden; it never closes it.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!ViewIsShow) {
                    show();
                }
                break;
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        // Each key release restarts the ten-second hide timer.
        handlerRemoveMessage();
        return super.onKeyUp(paramInt, paramKeyEvent);
    }

    public void refreshChanellAdpter() {
        // Notifies whichever adapters exist; neither is rebuilt here.
        if (columnAdapter != null) {
            columnAdapter.notifyDataSetChanged();
        }
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference only; existing adapters are not rebuilt or notified here.
     */
    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        this.channelGroupLists = channelGroupLists;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void setMenuView(Activity paramActivity, String apptype) {
        // mActivity is set first because createView's footer inflates with it.
        mActivity = paramActivity;
        mMenuView = createView(paramActivity);
        appType = apptype;
        RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The menu becomes this view's only child.
        removeAllViews();
        addView(mMenuView, layoutparam);
        mAnchorGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);//获得整个窗口的布局，可以拿到其中的子控件
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Covers the whole content frame.
        mAnchorGroup.addView(this, params2);
        // Starts hidden: the menu is gone, and the slide-out moves this view off screen and sets
        // ViewIsShow to false when it ends.
        mMenuView.setVisibility(View.GONE);
        ViewAnimation(true);

    }

    /**
     * Stores what the next slide-in restores: page, offset within the page, group position and
     * group id. Page 3 with offset 4 focuses grid index 24.
     */
    public void setPage(int apage, int portion, int groupPos, int groupId) {
        Anowpage = apage;
        AchnnelPosition = portion;
        AgroupPosition = groupPos;
        AgroupId = groupId;
    }

    /**
     * Kept for findEpg, which sends them to the listener after each played channel.
     */
    public void setViewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
        this.isCollectBoolean = isCollect;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    public void setViewListener(ChannelPlayerView channelPlayer) {
        viewListener = channelPlayer;
    }

    public void show() {
        // Hides when shown, shows when hidden, and does nothing while a slide is running.
        if (ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(true);
            // Hiding makes the grid, group list and password field unfocusable and tells the
            // listener the menu closed; viewListener must be set by then.
            gridView.setFocusable(false);
            GroupListview.setFocusable(false);
            et_password.setFocusable(false);
            viewListener.onClose();
        } else if (!ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(false);
        }
    }

    private void showChannelEpg(Channel selectedChannel) {
    }

    /**
     * 输入框焦点
     */
    public void showKeyboard(View v) {
        // SHOW_FORCED shows the keyboard even if the user did not explicitly ask for it.
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示输入法
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }


    public void upDateGridView(List<Channel> channelList) {
        // A null or empty list clears the grid; otherwise a new adapter replaces the old one and
        // programAdapter points to it.
        if (channelList == null || channelList.size() == 0) {
            gridView.setAdapter(null);
        } else {
            programAdapter = new ChannelListAdapter(channelList, appType);
            gridView.setAdapter(programAdapter);
            programAdapter.notifyDataSetChanged();//此处是刷新数据
        }
    }

    /**
     * Holds the view weakly, so a message handled after the view has been collected is dropped.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<AgFullSlideView> mView;

        MsgHandler(AgFullSlideView view) {
            mView = new WeakReference<AgFullSlideView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AgFullSlideView view = mView.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    view.dismiss();
                    break;
                case ADMIN_FACE_OUT:
                    view.ViewAnimation(true);
                    break;
                case UPDATA_UI:
                    view.UpDataAdapter();
                    break;
            }
        }
    }

    /**
     * Returns at once when shown and not sliding. Otherwise it slides toward the opposite of
     * ViewIsShow: a hidden menu slides in, and a shown menu in mid-slide slides out.
     */
    public void show(int delayedTime) {
        if (IsShow() && !AnimIsMoveing) {
            return;
        }
        Logger.info("ViewIsShow再到这:" + ViewIsShow);
        ViewAnimation(ViewIsShow);
        Message msg = msgHandler.obtainMessage(FADE_OUT);
        // A delay of 0 leaves any pending hide in place; any other value replaces it with one
        // after delayedTime milliseconds.
        if (delayedTime != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendMessageDelayed(msg, delayedTime);
        }
    }
}
