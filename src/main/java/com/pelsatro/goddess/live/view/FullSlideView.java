/*
 * Builds a slide-in side panel for a live TV screen: a list of channel groups, a grid of the
 * chosen group's channels, and a password field that replaces the grid for locked groups.
 * setmMenuView must run first, since it inflates the layout, wires every listener, attaches the
 * panel full-screen to the activity's content view and slides it off-screen. Callers then push
 * data with setChannelGroupLists, setPage, setChannelList and setViewBoolean, and show() toggles
 * the panel. When the show animation ends, both adapters are rebuilt and the saved group, page and
 * channel are reselected. Choosing a channel builds a Page and hands the channel to the
 * LeftViewListener, while key-ups, clicks and password keystrokes restart a 15-second FADE_OUT
 * timer that hides the panel again.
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

import app.common.util.log.Logger;
import app.channel.adapter.ChannelListAdapter;
import app.channel.paging.ChannelGroupAdapter;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.goddess.publics.utils.PasswordDialog;
import com.pelsatro.ifunstv.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, long-click and selection listener for the channel grid; the group list
 * gets anonymous listeners in initView.
 */
public class FullSlideView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Message codes for MsgHandler: FADE_OUT closes the panel through dismiss, ADMIN_FACE_OUT runs
     * the hide animation directly, and UPDATA_UI builds the group adapter if none exists yet.
     */
    private static final int ADMIN_FACE_OUT = 4099;
    private static final int FADE_OUT = 4098;
    private static final int UPDATA_UI = 4100;
    private GridView gridView;                        //频道列表
    private Activity mActivity;

    private String groupAdmin;   //分组密码
    private String appType;

    private View mMenuView;
    private ListView GroupListview;                //分组列表
    private ViewGroup mAnchorGroup;
    private int nowgroupPos;
    private Context mContext;
    private View passwordview;
    private EditText et_password;
    /**
     * Duration in milliseconds of both the slide-in and the slide-out animation.
     */
    private long AnimTime = 600;
    /**
     * Starts true so the hide animation run by setmMenuView flips it to false; it changes only
     * when an animation ends, so during a slide it still holds the state from before the slide.
     */
    private boolean ViewIsShow = true; //是否呈现出来了
    /**
     * True from animation start to animation end; show() does nothing while it is set.
     */
    private boolean AnimIsMoveing = false; //动画是否播放中

    private VSSlideView.LeftViewListener leftViewListener;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    private ChannelGroupAdapter columnAdapter;
    private ChannelListAdapter programAdapter;

    private MsgHandler msgHandler = new MsgHandler(this);
    private boolean isOpenGroupPassword = false;
    private boolean isCollectBoolean = false;
    /**
     * Anowpage and AchnnelPosition split a grid index into a 1-based page of 10 channels and an
     * offset inside that page; for example, index 23 is page 3, offset 3.
     */
    private int Anowpage = 1;            //当前页
    private int AchnnelPosition = 0;        //当前频道
    private int AgroupPosition = 0;        //当前分组位置
    /**
     * -1 marks the favorites group, whose channels are read from AppStorage instead of from the
     * group itself.
     */
    private int AgroupId = 0;                //当前分组ID
    /**
     * Last grid index reported by onItemSelected, used by the grid's DPAD_LEFT handling to tell
     * whether focus is in the first column.
     */
    private int AchnnelPosition2 = 0;        //当前频道

    /**
     * Set by a long click so that a click delivered for the same press does not also open the
     * channel.
     */
    private boolean isItemLongClick = false;
    /**
     * Set when the show animation ends and cleared by the next group click or selection, which
     * then skips rebuilding the grid.
     */
    private boolean isViewAnimEnd = false;


    /**
     * True once the current locked group's password has been typed; isGroupPassword clears it when
     * a different group object is chosen.
     */
    public boolean Groupopen = false;
    /**
     * Compared by identity, not equals, to decide whether the chosen group changed.
     */
    private ChannelGroup openGroup;

    /**
     * Uses the one-argument constructor, which leaves mContext unset; the panel has no children
     * until setmMenuView is called.
     */
    public static FullSlideView create(Activity mActivity) {
        return new FullSlideView(mActivity);
    }

    public FullSlideView(Context context) {
        super(context);
    }

    public FullSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullSlideView(final Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        this.mContext = mContext;
    }

    /**
     * Inflates without a parent, so the layout root's own layout parameters are dropped and
     * setmMenuView supplies new ones; initView wires the child views before the view is returned.
     */
    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_full_sildemenu_layout, null);
        initView(view);
        return view;
    }


    /**
     * Hides the panel only when it is showing, because show() would otherwise slide it in; this is
     * what the FADE_OUT timer ends up calling.
     */
    private void dismiss() {
        if (ViewIsShow) {
            show();
        }
    }

    /**
     * Holds the panel through a WeakReference, so a delayed message still in the queue does not
     * keep the view alive, and messages that arrive after it is collected are dropped. Created in
     * a field initializer, the handler uses the looper of the thread that constructs the view.
     */
    private class MsgHandler extends Handler {

        private final WeakReference<FullSlideView> mView;

        MsgHandler(FullSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FullSlideView view = mView.get();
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
     * Builds the group adapter only the first time; later rebuilds happen in the show animation's
     * end callback, which always creates a new adapter.
     */
    public void UpDataAdapter() {
        if (columnAdapter == null) {
            columnAdapter = new ChannelGroupAdapter(channelGroupLists, AgroupPosition, false);
            GroupListview.setAdapter(columnAdapter);
            GroupListview.setSelection(AgroupPosition);
            GroupListview.setFocusable(true);
        }
    }

    /**
     * dismiss true hides the panel: the menu view goes GONE at once and the panel slides from an x
     * offset of 1 to -2000 pixels. false makes the menu visible and slides the panel from -2000
     * back to 0. setFillAfter keeps the panel at the end offset once the animation stops.
     */
    public void ViewAnimation(boolean dismiss) {
        Logger.i("到这里了，再看看：" + dismiss + ",mMenuView:" + mMenuView.getVisibility());
        Animation mAnimation = null;
        if (dismiss) {
            mMenuView.setVisibility(GONE);
            mAnimation = new TranslateAnimation(1, -2000.0f, 1, 1);
        } else {
            mMenuView.setVisibility(View.VISIBLE);
            mAnimation = new TranslateAnimation(-2000, 0.0f, 1, 1);
        }
        mAnimation.setDuration(AnimTime);
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                AnimIsMoveing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After a show, both lists are refilled in posted runnables so the work runs after
                // the animation callback returns; the hide path only updates the flags below.
                if (!dismiss) {
                    isViewAnimEnd = true;

                    GroupListview.post(new Runnable() {
                        @Override
                        public void run() {
                            columnAdapter = new ChannelGroupAdapter(channelGroupLists, AgroupPosition, false);
                            GroupListview.setAdapter(columnAdapter);
                            GroupListview.setSelection(AgroupPosition);
                            GroupListview.setFocusable(true);
                            Logger.d("-----刷新第几页" + AgroupPosition);
                        }
                    });
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            // AgroupPosition comes from setPage and must be a valid index into
                            // channelGroupLists.
                            ChannelGroup group = channelGroupLists.get(AgroupPosition);
                            if (group.getGroupId() == -1) {
                                channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                            } else {
                                channelList = group.getList();
                            }

                            Logger.d("-----channelList" + channelList);
                            // With no channels to show, focus goes to the group list so the D-pad
                            // still has a target.
                            if (channelList == null) {
                                GroupListview.setFocusable(true);
                                GroupListview.requestFocus();
                                return;
                            }

                            if (channelList.size() == 0) {
                                GroupListview.setFocusable(true);
                                GroupListview.requestFocus();
                                return;
                            }
                            programAdapter = new ChannelListAdapter(channelList, appType);
                            gridView.setAdapter(programAdapter);
                            gridView.setFocusable(true);
                            // Converts the saved page and offset back to a grid index: page 3 with
                            // offset 4 gives 3 * 10 - 10 + 4 = 24.
                            int selectPos = Anowpage * 10 - 10 + AchnnelPosition;
                            gridView.setAdapter(programAdapter);
                            gridView.requestFocus();
                            gridView.setSelection(selectPos);
                        }
                    });
                }
                // ViewIsShow is written only here, so IsShow reports the state reached by the last
                // finished animation.
                AnimIsMoveing = false;
                ViewIsShow = !dismiss;
                Logger.i("到这里了，看看是什么：" + ViewIsShow);
            }

        });
        this.startAnimation(mAnimation);
    }


    /**
     * Gets the InputMethodManager from the application context and hides the keyboard using the
     * given view's window token.
     */
    public void hideKeyboard(View viewPass) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewPass.getWindowToken(), 0);
    }

    /**
     * Looks up the child views, adds the MENU footer and registers all listeners; it runs once for
     * each layout inflated by createView.
     */
    private void initView(View view) {
        GroupListview = (ListView) view.findViewById(R.id.lv_column);
        gridView = (GridView) view.findViewById(R.id.lv_Gridview);
        et_password = (EditText) view.findViewById(R.id.et_password);
        passwordview = view.findViewById(R.id.view_password);
        // setFooterView inflates with mActivity, which setmMenuView assigns before calling
        // createView.
        setFooterView();

        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke counts as activity and pushes the auto-hide back by 15 seconds.
                handlerRemoveMessage();
                // The text is compared on every change, so the group opens as soon as the typed
                // text equals the group password, with no confirm key; groupAdmin is set by
                // isGroupPassword when a group is chosen.
                if (s.toString().equals(groupAdmin)) {
                    hideKeyboard(et_password);
                    // An empty match only hides the keyboard and leaves the group locked.
                    if (s.toString().length() < 1) return;
                    if (gridView.getVisibility() == GONE) gridView.setVisibility(VISIBLE);
                    if (et_password.getVisibility() == VISIBLE) et_password.setVisibility(GONE);
                    if (passwordview.getVisibility() == VISIBLE) passwordview.setVisibility(GONE);

                    et_password.setFocusable(false);
                    gridView.setFocusable(true);
                    gridView.requestFocus();
                    // Groupopen stays true until another group is chosen. While it is true, this
                    // group shows its channels without asking again, and channel passwords are
                    // skipped.
                    Groupopen = true;
                    Logger.d("159 打开groupopen");
                    // channelList still holds the channels loaded when this group was chosen, so
                    // the grid now shows that group.
                    upDateGridView(channelList);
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
            public void onClick(View v) {
                handlerRemoveMessage();
                showKeyboard(et_password);

            }
        });

        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemSelectedListener(this);
        // A click and a selection on the group list run the same steps: load the group's channels,
        // highlight the row, record its position and id, apply the password state and, unless the
        // show animation has just filled the grid, rebuild the grid.
        GroupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the MENU footer opens the menu through the listener instead of
                // switching groups.
                if (position >= channelGroupLists.size()) {
                    leftViewListener.openMenu();
                    return;
                }
                // The group's own list is read first and is replaced below for the favorites
                // group.
                channelList = channelGroupLists.get(position).getList();

                // selectedPosition drives the row highlight, and notifyDataSetChanged redraws the
                // rows with it.
                columnAdapter.selectedPosition = position;
                columnAdapter.notifyDataSetChanged();
                ChannelGroup group = channelGroupLists.get(position);
                nowgroupPos = position;
                AgroupId = group.getGroupId();

                //获取收藏分组频道
                if (group.getGroupId() == -1) {
                    channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                }
                // Runs before the grid rebuild, so a locked group hides the grid before it is
                // refilled.
                isGroupPassword(group, false);
                // After a show animation, the grid has already been filled and positioned by the
                // posted runnable, so the first group event skips the rebuild that would replace
                // it. The flag is cleared either way, so later events rebuild normally.
                if (!isViewAnimEnd) {
                    upDateGridView(channelList);
                }
                isViewAnimEnd = false;
            }
        });
        // Moving the highlight with the D-pad switches groups the same way a click does.
        GroupListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the MENU footer changes nothing, so no group is looked up for it.
                if (position >= channelGroupLists.size()) {
                    return;
                }
                //获取频道
                channelList = channelGroupLists.get(position).getList();
                columnAdapter.selectedPosition = position;
                columnAdapter.notifyDataSetChanged();
                ChannelGroup group = channelGroupLists.get(position);
                nowgroupPos = position;
                AgroupId = group.getGroupId();

                //获取收藏分组频道
                if (group.getGroupId() == -1) {
                    channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
                }
                isGroupPassword(group, false);
                if (!isViewAnimEnd) {
                    upDateGridView(channelList);
                }
                isViewAnimEnd = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // On DPAD_RIGHT, returning true when the group has no channels consumes the key so focus
        // stays on the group list. Otherwise focus moves to the grid, and false lets the list run
        // its own key handling as well.
        GroupListview.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (channelList == null) return true;
                        if (channelList.size() == 0) return true;
                        gridView.setFocusable(true);
                        gridView.requestFocus();
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Key releases count as activity and restart the 15-second auto-hide timer.
                    handlerRemoveMessage();
                }
                return false;
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.i("=========" + nowgroupPos + "," + AchnnelPosition2 % 3);
                        // Focus jumps back only from the first column. With 4 columns, index 8
                        // gives 8 % 4 = 0 and leaves the grid, while index 9 stays. nowgroupPos
                        // reselects the group whose channels are shown.
                        if (AchnnelPosition2 % gridView.getNumColumns() == 0) {
                            GroupListview.setFocusable(true);
                            GroupListview.requestFocus();
                            GroupListview.setSelection(nowgroupPos);
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    handlerRemoveMessage();
                }
                return false;

            }
        });
    }

    public boolean IsShow() {
        return ViewIsShow;
    }

    /**
     * The footer sits after the last group, at position channelGroupLists.size(), which is why the
     * group listeners test position >= size; the count check adds it only when the list has no
     * footer yet.
     */
    private void setFooterView() {
        if (GroupListview.getFooterViewsCount() == 0) {
            View channelFooterView = LayoutInflater.from(mActivity).inflate(R.layout.chal_kind_item, null);
            TextView tv_name = (TextView) channelFooterView.findViewById(R.id.tv_name);
            tv_name.setText("MENU");
            GroupListview.addFooterView(channelFooterView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both branches give the same split: position 7 is page 1, offset 7, and position 23 is
        // page 3, offset 3. The split is stored even when the channel is not opened, and findEpg
        // passes it on in the Page.
        if (position < 10) {
            Anowpage = 1;
            AchnnelPosition = position;
        } else {
            Anowpage = position / 10 + 1;
            AchnnelPosition = position % 10;
        }

        String now_position = " 页数：" + String.valueOf(Anowpage) + " 位置：" + String.valueOf(AchnnelPosition);

        // A click that follows a long click is swallowed here and the flag is cleared; positions
        // past the end of the list do nothing.
        if (!isItemLongClick) {
            if (position >= channelList.size()) {
                return;
            }
            Channel channel = channelList.get(position);
            isChannelPassword(channel);
        }
        isItemLongClick = false;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        isItemLongClick = true;
        System.out.println("-----------" + !TextUtils.isEmpty(channelGroupLists.get(AgroupPosition).getGroupPassword()));
        if (position >= channelList.size()) {
            return false;
        }
        Channel channel = channelList.get(position);
        // Toggling is allowed only when the displayed group (nowgroupPos) has no password, so
        // channels of locked groups cannot be added to or removed from favorites here.
        if (TextUtils.isEmpty(channelGroupLists.get(nowgroupPos).getGroupPassword())) {
            AppStorage.getInstance(TVApplication.getInstance()).toggleChannel(channel, appType);
        }
        // In the favorites group the list is reloaded and the grid rebuilt, so the toggled channel
        // appears or disappears at once; in other groups only the existing rows are redrawn.
        if (AgroupId == -1) {
            channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(appType);
            upDateGridView(channelList);
        }
        if (programAdapter != null) programAdapter.notifyDataSetChanged();
        return false;
    }

    /**
     * An opened locked group skips channel passwords. Otherwise a channel without a password opens
     * at once, while a protected one opens a PasswordDialog. That dialog checks each change of the
     * text, ignores empty text, and on an exact match opens the channel and closes itself.
     */
    private void isChannelPassword(final Channel channel) {
        System.out.println("***********频道：" + !TextUtils.isEmpty(channel.getChannelPassword()));
        if (Groupopen) {
            findEpg(channel);
        } else {
            Logger.d("----密码为:" + !TextUtils.isEmpty(channel.getChannelPassword()));
            if (TextUtils.isEmpty(channel.getChannelPassword())) {
                findEpg(channel);
                return;
            } else {
                final PasswordDialog inputDialog = new PasswordDialog();
                inputDialog.show(mActivity);
                inputDialog.addTextWatcher(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 0) return;
                        String password = s.toString();
                        if (channel.getChannelPassword().equals(password)) {
                            findEpg(channel);
                            inputDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing without a listener. The Page carries the same four values that setPage takes
     * (group index, page, offset and group id), and the flags stored by setViewBoolean are
     * forwarded after the channel is handed over.
     */
    private void findEpg(Channel channel) {
        if (leftViewListener != null) {
            Page pageInfo = new Page();
            pageInfo.setGroupPosition(nowgroupPos);
            pageInfo.setPage(Anowpage);
            pageInfo.setPosition(AchnnelPosition);
            pageInfo.setGroupId(AgroupId);
            channel.setPage(pageInfo);
            leftViewListener.findEPG(channel);
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    /**
     * Three outcomes: a group without a password shows the grid and clears Groupopen; a locked
     * group that is already open shows the grid; a locked group not yet opened hides the grid
     * behind a cleared, focusable password field.
     */
    private void isGroupPassword(ChannelGroup group, boolean isFirst) {
        Logger.d("----分组密码：" + !TextUtils.isEmpty(group.getGroupPassword()));
        groupAdmin = group.getGroupPassword();
        // Groupopen survives only while the same group object is chosen again, so choosing any
        // other group locks the previous one.
        if (group != openGroup) Groupopen = false;
        openGroup = group;
        if (TextUtils.isEmpty(group.getGroupPassword())) {
            Logger.d("密码为空");
            if (et_password.getVisibility() == VISIBLE) et_password.setVisibility(GONE);
            if (passwordview.getVisibility() == VISIBLE) passwordview.setVisibility(GONE);
            if (gridView.getVisibility() == GONE) gridView.setVisibility(VISIBLE);
            Groupopen = false;
        } else {
            if (Groupopen) {
                Logger.d("---------密码组已经打开了");
                if (et_password.getVisibility() == VISIBLE) et_password.setVisibility(GONE);
                if (passwordview.getVisibility() == VISIBLE) passwordview.setVisibility(GONE);
                if (gridView.getVisibility() == GONE) gridView.setVisibility(VISIBLE);
                et_password.setText("");
            } else {
                Logger.d("-----------密码组关闭");
                if (et_password.getVisibility() == GONE) et_password.setVisibility(VISIBLE);
                if (passwordview.getVisibility() == GONE) passwordview.setVisibility(VISIBLE);
                if (gridView.getVisibility() == VISIBLE) gridView.setVisibility(GONE);
                // Clearing the text fires the password watcher with an empty string, which only
                // restarts the auto-hide timer because it cannot equal a non-empty group password.
                et_password.setText("");
                et_password.setFocusable(true);
                et_password.setFocusableInTouchMode(true);

            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the index is kept; the grid's DPAD_LEFT handler reads it.
        AchnnelPosition2 = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Every key still reaches super.onKeyDown, so this only adds side effects. CENTER slides a
     * hidden panel in, LEFT clears isViewAnimEnd so the next group event rebuilds the grid, and
     * RIGHT moves focus to the password field when the current group has a password.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (!ViewIsShow) show();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
                isViewAnimEnd = false;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (!TextUtils.isEmpty(groupAdmin)) {
                    et_password.setFocusable(true);
                    et_password.setFocusableInTouchMode(true);
                    et_password.requestFocus();
                }
                break;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.i("消息");
        // Any key release on the panel restarts the auto-hide timer.
        handlerRemoveMessage();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Restarts the auto-hide countdown: any pending FADE_OUT is removed and a new one is queued
     * 15000 ms out, so the panel hides 15 seconds after the last activity.
     */
    public void handlerRemoveMessage() {
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 15000);
        }
    }


    public void setLeftViewListener(VSSlideView.LeftViewListener listener) {
        leftViewListener = listener;
    }


    /**
     * Must run before anything touches the child views. mActivity is set before createView because
     * footer inflation uses it. The panel is added to android.R.id.content filling it in both
     * directions (-1), while the menu inside wraps its width. The final ViewAnimation(true) slides
     * the panel off and leaves ViewIsShow false.
     */
    public void setmMenuView(final Activity activity, final String appType) {
        mActivity = activity;
        mMenuView = createView(activity);
        this.appType = appType;
        LayoutParams leftViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, leftViewLayoutParams);
        mAnchorGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams LayoutParams = new FrameLayout.LayoutParams(-1, -1);
        mAnchorGroup.addView(this, LayoutParams);
        mMenuView.setVisibility(View.GONE);
        ViewAnimation(true);
    }


    /**
     * A null or empty list clears the grid; otherwise a new adapter is built on every call instead
     * of updating the old one.
     */
    public void upDateGridView(List<Channel> lists) {
        if (lists == null || lists.size() == 0) {
            gridView.setAdapter(null);
        } else {
            programAdapter = new ChannelListAdapter(lists, appType);
            gridView.setAdapter(programAdapter);
            programAdapter.notifyDataSetChanged();
        }
    }


    public boolean animIsMoving() {
        return AnimIsMoveing;
    }

    /**
     * Returns at once when the panel is fully shown. Otherwise ViewAnimation(ViewIsShow) slides a
     * hidden panel in, and while a slide is running it restarts that slide, since ViewIsShow still
     * holds the earlier state. A non-zero delayMillis replaces any pending FADE_OUT with one after
     * that delay, and 0 sets no timer.
     */
    public void show(int delayMillis) {
        if (IsShow() && !AnimIsMoveing) {
            return;
        }
        Logger.i("ViewIsShow再到这:" + ViewIsShow);
        ViewAnimation(ViewIsShow);
        Message msg = msgHandler.obtainMessage(FADE_OUT);
        if (delayMillis != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendMessageDelayed(msg, delayMillis);
        }
    }


    /**
     * Toggles the panel only when no animation is running. Hiding also makes the grid, group list
     * and password field unfocusable and calls leftViewListener.onClose(), so a listener has to be
     * set before the panel is hidden through this method.
     */
    public void show() {
        if (IsShow() && !AnimIsMoveing) {
            ViewAnimation(true);
            gridView.setFocusable(false);
            GroupListview.setFocusable(false);
            et_password.setFocusable(false);
            leftViewListener.onClose();
        } else if (!IsShow() && !AnimIsMoveing) {
            ViewAnimation(false);
        }
    }

    @Override
    public void onClick(View arg0) {
        handlerRemoveMessage();
    }

    public void showKeyboard(View viewPass) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even though the user did not explicitly request it.
        imm.showSoftInput(viewPass, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 刷新频道显示   列表和组合
     */
    public void refreshChanellAdpter() {
        // Redraws the current adapters with their current data without building new ones.
        if (columnAdapter != null) columnAdapter.notifyDataSetChanged();
        if (programAdapter != null) programAdapter.notifyDataSetChanged();
    }


    /**
     * Does nothing when no listener is set.
     */
    private void showChannelEpg(Channel channel) {
        if (leftViewListener != null) {
            leftViewListener.showChannelEPG(channel);
        }
    }

    private void viewBoolean(boolean iscollect, boolean isopenpassword) {
        if (leftViewListener != null) {
            leftViewListener.viewBoolean(iscollect, isopenpassword);
        }
    }

    /**
     * Stores the given reference; the grid uses it the next time it is rebuilt from channelList.
     */
    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Kept only to be passed to the listener after a channel is opened through findEpg.
     */
    public void setViewBoolean(boolean iscollect, boolean isopenpassword) {
        this.isCollectBoolean = iscollect;
        this.isOpenGroupPassword = isopenpassword;
    }

    /**
     * page is 1-based, position is the offset inside a page of 10, agroupposition indexes
     * channelGroupLists and agroupId is -1 for favorites; the show animation uses these to
     * reselect the group and the channel.
     */
    public void setPage(int page, int position, int agroupposition, int agroupId) {
        this.Anowpage = page;
        this.AchnnelPosition = position;
        this.AgroupPosition = agroupposition;
        this.AgroupId = agroupId;
    }

    /**
     * Stores the given list reference; the show animation's end callback builds the group adapter
     * from it.
     */
    public void setChannelGroupLists(List<ChannelGroup> channelGroupList) {
        this.channelGroupLists = channelGroupList;
    }

}
