/*
 * Abstract FrameLayout base for a video control overlay that inflates the layout named by
 * getLayoutId, looks up its child views and leaves hiding, seeking, unlocking and grid follow-up
 * to subclasses. Construction always runs init, and init inflates before every lookup. An int
 * state set through setCurrentState decides whether the posted hideControlsTask hides the top and
 * bottom bars and whether the lock icon reacts to clicks. Loading, movie info, new list and grid
 * panels are animated in and out, and a flag keeps a late fade-out from hiding a panel that was
 * shown again. Dialogs for typed seek times, drag progress and brightness are built on demand and
 * reused, alongside volume and window-brightness changes.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.Objects;

/**
 * 视频控制器，主要用于update UI界面
 *   抽象类：提供一些实现和抽象接口
 */
public abstract class VideoControlView extends FrameLayout {
    protected View loadingLayout;
    /**
     * Set while the fade-out runs; showLoading clears it so the pending end listener leaves the
     * layout visible.
     */
    private boolean loadingHiding = false;//加载布局是否正在淡出
    protected LockClickListener lockClickListener;
    protected MovieInfoView movieInfoView;
    protected View newListLayout;
    protected ImageView lockImage;//锁定布局

    protected boolean locked;//是否锁定布局
    protected boolean needLockFull;//是否需要锁定全屏
    /**
     * Starts at -1, which matches none of the values that hideControlsTask and the lock click test
     * against.
     */
    protected int currentState = -1;


    protected Context context;
    protected ViewGroup topLayout;//顶部布局
    protected ViewGroup bottomLayout;//底部布局

    protected View surfaceContainer;//播放器容器

    /**
     * Delay in milliseconds for both the first hide and every repost of hideControlsTask.
     */
    protected int dismissControlTime = 2500;//自动隐藏 topbottom 时间
    protected int seekPosition = 0;
    /**
     * While true, hideControlsTask reposts itself after each run, so with 2500 the bars are hidden
     * again every 2.5 s until cancelHideControlsTask clears it.
     */
    protected boolean controlsShowing = false;//自动隐藏计时是否在运行

    /**
     * Overwritten from the activity window's attributes at the start of each changeBrightness
     * call.
     */
    protected float screenBrightness = -1;

    /**
     * Read once in init from the display metrics; rotation does not refresh it here.
     */
    protected int screenWidth;//屏幕宽高
    protected int screenHeight;
    protected AudioManager audioManager;
    protected SeekBar progressBar;
    /**
     * Written by resetGesture at the start of each gesture.
     */
    protected float startX, startY;//上一次的手势 X Y值  --- 判断拖动
    protected int controlMode;
    protected boolean flagH;
    protected TextView tvTotalTime, tvCurrentTime;//总时间，当前时间
    protected boolean seekHandled = false;
    protected boolean volumeHandled = false;
    protected boolean brightnessHandled = false;
    protected boolean progressHandled = false;
    protected boolean gestureStarted = false;
    protected boolean gestureActive;
    protected Dialog progressDialog;
    protected ImageView durationImage;
    protected TextView progressCurrentText;
    protected TextView progressDurationText;
    protected ProgressBar progressDialogBar;
    protected Dialog brightnessDialog;
    protected TextView brightnessText;
    protected Dialog listDialog;
    protected Dialog seekDialog;
    protected TvRecyclerView gridImageView, numberRecycler;
    protected View gridContainer;
    protected boolean autoHide = true;
    protected TextView loadText;
    protected int defaultOffset = 80;
    protected int pageIndex = 0, numberIndex = 0;


    public VideoControlView(Context context) {
        super(context);
        init(context);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化：加载布局并查找控件
     */
    protected void init(Context context) {
        // Prefers the activity found from getContext and falls back to the passed context;
        // changeBrightness casts this field to Activity, so that only works when an activity was
        // found here or passed in.
        this.context = getActivityContext() != null ? getActivityContext() : context;
        // Must come before the lookups below, which return null until the subclass layout is
        // inflated.
        inflateLayout(this.context);
        lockImage = findViewById(com.pelsatro.ifunstv.R.id.lock_screen);
        topLayout = findViewById(com.pelsatro.ifunstv.R.id.layout_top);
        bottomLayout = findViewById(com.pelsatro.ifunstv.R.id.layout_bottom);
        progressBar = findViewById(com.pelsatro.ifunstv.R.id.progress);
        // Keeps D-pad focus off the seek bar; progressBar and movieInfoView are used without null
        // checks, so the layout must contain both ids.
        progressBar.setFocusable(false);
        tvCurrentTime = findViewById(com.pelsatro.ifunstv.R.id.current);
        tvTotalTime = findViewById(com.pelsatro.ifunstv.R.id.total);
        surfaceContainer = findViewById(com.pelsatro.ifunstv.R.id.surface_container);
        gridImageView = findViewById(com.pelsatro.ifunstv.R.id.grid_image);
        gridContainer = findViewById(com.pelsatro.ifunstv.R.id.ll_grid_image);

        loadingLayout = findViewById(com.pelsatro.ifunstv.R.id.ll_movie_loading);
        loadText = findViewById(com.pelsatro.ifunstv.R.id.tv_load_text);
        movieInfoView = findViewById(com.pelsatro.ifunstv.R.id.movie_info_view);

        newListLayout = findViewById(com.pelsatro.ifunstv.R.id.rl_new_list_view);

        TvRecyclerView newPageRecyclerView = findViewById(com.pelsatro.ifunstv.R.id.rv_new_movie_page);
        numberRecycler = findViewById(com.pelsatro.ifunstv.R.id.rv_new_movie_number);

        movieInfoView.setFocusable(false);
        movieInfoView.setFocusableInTouchMode(false);

        // The layout editor stops here, before any system service or listener is touched.
        if (isInEditMode()) return;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The lock icon is optional; when the layout lacks it, no click handler is installed.
        if (lockImage != null) {
            lockImage.setVisibility(GONE);
            lockImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored in state 7.
                    if(currentState == 7) return;
                    // toggleLock flips locked first, so the listener receives the new value.
                    toggleLock();
                    if (lockClickListener != null) {
                        lockClickListener.onLockClick(v, locked);
                    }
                }
            });
        }
    }


    /**
     * 加载子类提供的布局
     */
    protected void inflateLayout(Context context) {
        // getLayoutId runs during the superclass constructor, before subclass fields are assigned,
        // so it must not depend on them; an inflation failure is printed and replaced by a new
        // InflateException.
        try {
            inflate(context, getLayoutId(), this);
        } catch (InflateException e) {
            e.printStackTrace();
            throw new InflateException("请添加你的布局layout");
        }
    }

    /**
     * 隐藏控制栏
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // In states 1, 2, 5 and 7 the task does nothing and does not repost, so auto-hiding
            // stops until showControls is called again.
            if (currentState != 2 && currentState != 7 && currentState != 5 && currentState != 1) {
                // Without an activity nothing is hidden, but the repost below still keeps the
                // timer alive.
                if (getActivityContext() != null) {
                    hideTopLayout();
                    hideBottomLayout();
                    hideLockIcon();
                    setViewVisibility(lockImage, GONE);
                }
                if (controlsShowing) {
                    postDelayed(this, dismissControlTime);
                }
            }
        }
    };

    /**
     * 隐藏选集列表
     */
    Runnable hideListTask = new Runnable() {
        @Override
        public void run() {
            hideEpisodeList();
        }
    };

    /**
     * Removes the pending list hide only for channel view style 3, the only style in which
     * scheduleHideListAfterPlay posts it.
     */
    protected void cancelHideListTask() {
        if (AppStorage.getChannelViewStyle() == 3) {
            removeCallbacks(this.hideListTask);
        }
    }

    /**
     * Records the gesture start point and clears every handled flag so nothing from the previous
     * gesture carries over.
     */
    protected void resetGesture(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
        this.seekHandled = false;
        this.volumeHandled = false;
        this.brightnessHandled = false;
        this.progressHandled = false;
        this.gestureStarted = true;
    }



    /**
     * 开始自动隐藏计时
     */
    protected void showControls() {
        // Cancelling first leaves at most one pending hide, so each call restarts the full
        // countdown.
        cancelHideControlsTask();
        controlsShowing = true;
        postDelayed(hideControlsTask, dismissControlTime);
    }

    /**
     * 取消自动隐藏计时
     */
    protected void cancelHideControlsTask() {
        controlsShowing = false;
        removeCallbacks(hideControlsTask);
    }

    /**
     * 显示加载中
     */
    protected void showLoading(String tip) {
        Logger.debug("显示");
        // A null tip falls back to the load_data string, and the text updates even when the layout
        // is already visible.
        if (tip != null) {
            loadText.setText(tip);
        } else {
            loadText.setText(TVApplication.getAppResources().getString(com.pelsatro.ifunstv.R.string.load_data));
        }
        // Returns only when the layout is visible and not fading out; during a fade-out it clears
        // loadingHiding so the GONE in hideLoading's listener is skipped. isShown also requires
        // every ancestor to be visible.
        if (isLoadingShown() && !loadingHiding) return;
        loadingHiding = false;
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        animationUtils2.slideOutToRight(loadingLayout, 80);
        animationUtils2.fadeIn(loadingLayout);
        loadingLayout.setVisibility(VISIBLE);
    }

    protected void hideLoading() {
        Logger.debug("隐藏");
        // No-op unless visible; the end listener only sets GONE if no showLoading ran during the
        // fade.
        if (!isLoadingShown()) return;
        loadingHiding = true;
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        animationUtils2.slideInFromLeft(loadingLayout, 80);
        animationUtils2.fadeOut(loadingLayout);
        animationUtils2.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (loadingHiding) {
                    loadingLayout.setVisibility(GONE);
                    loadingHiding = false;
                }
            }
        });
    }

    protected void hideMovieInfo() {
        Logger.debug("隐藏");
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        // The slide distance is the view's current width, and nothing checks whether the view is
        // already hidden.
        animationUtils2.slideOutToRight(movieInfoView, movieInfoView.getWidth());
        animationUtils2.fadeOut(movieInfoView);
        animationUtils2.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                movieInfoView.setVisibility(GONE);
                movieInfoView.setFocusable(false);
            }
        });
    }

    protected void hideNewList() {
        Logger.debug("隐藏");
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        // Same pattern as hideMovieInfo, without the focus change.
        animationUtils2.slideOutToRight(newListLayout, newListLayout.getWidth());
        animationUtils2.fadeOut(newListLayout);
        animationUtils2.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                newListLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * 隐藏网格，结束后回调 onGridHidden
     */
    protected void hideGrid() {
        Logger.debug("隐藏");
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        animationUtils2.slideOutToRight(gridContainer, gridContainer.getWidth());
        animationUtils2.fadeOut(gridContainer);
        animationUtils2.setListener(new AnimationUtils2.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // onGridHidden runs only after the animation ends, once the grid is GONE and
                // unfocusable.
                gridContainer.setVisibility(GONE);
                gridImageView.setFocusable(false);
                onGridHidden();
            }
        });
    }

    /**
     * 播放时显示列表3秒后自动收起
     */
    protected void scheduleHideListAfterPlay() {
        // Style 3 only: any pending hide is cancelled first, so the list hides 3000 ms after the
        // latest call.
        Logger.debug("播放成功3秒后隐藏节目列表");
        if(AppStorage.getChannelViewStyle() == 3){
            cancelHideListTask();
            postDelayed(hideListTask, 3000);
        }
    }

    /**
     * @return 返回布局，视频控制层布局
     */
    public abstract int getLayoutId();

    /**
     * Overridable; every view in this dialog is null-checked before use, so a replacement layout
     * may omit any of those ids.
     */
    protected int getProgressDialogLayoutId() {
        return com.pelsatro.ifunstv.R.layout.layout_video_progress_dialog;
    }

    /**
     * 由子类实现的隐藏操作
     * */
    protected abstract void hideTopLayout();
    protected abstract void hideBottomLayout();
    protected abstract void hideLockIcon();
    protected abstract void hideEpisodeList();

    /**
     * Only sets the icon from locked; unlike init, lockImage is not null-checked here.
     */
    protected void updateLockIcon() {
        if (locked) {
            lockImage.setImageResource(com.pelsatro.ifunstv.R.drawable.lock);
        } else {
            lockImage.setImageResource(com.pelsatro.ifunstv.R.drawable.unlock);
        }
    }

    /**
     * Applies to the next post; an already pending hideControlsTask keeps its old delay.
     */
    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    public int getDismissControlTime() {
        return dismissControlTime;
    }

    /**
     * 根据给定的View进行设置Visibility
     */
    protected void setViewVisibility(View view, int visibility) {
        // Null-safe, so optional views such as lockImage can be passed.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**-----------------------------对外暴露API------------------------*/

    public void setLockClickListener(LockClickListener clickListener) {
        lockClickListener = clickListener;
    }

    /**
     * 是否需要锁全屏
     */
    public void setNeedLockFull(boolean needLockFull) {
        // Only stored here.
        this.needLockFull = needLockFull;
    }


    /**
     * 布局是否显示
     */
    protected boolean isLoadingShown() {
        return loadingLayout.isShown();
    }

    protected boolean isMovieInfoShown(){
        return movieInfoView.isShown();
    }

    protected boolean isGridShown(){
        return gridContainer.isShown();
    }

    /**
     * 跳转到指定位置（毫秒）
     */
    protected abstract void seekTo(int position);

    /**
     * Unlocking hands off to onUnlock; locking hides the top layout and lock icon but leaves the
     * bottom layout to the subclass. lockImage is assumed non-null, which holds for calls from the
     * click handler registered in init.
     */
    protected void toggleLock() {
        if (locked) {
            lockImage.setImageResource(com.pelsatro.ifunstv.R.drawable.unlock);
            locked = false;
            onUnlock();
        } else {
            lockImage.setImageResource(com.pelsatro.ifunstv.R.drawable.lock);
            locked = true;
            hideTopLayout();
            hideLockIcon();
        }
    }

    /**
     * 设置当前播放状态
     */
    protected void setCurrentState(int stateState) {
        // The raw int drives hideControlsTask and the lock-click guard.
        this.currentState = stateState;
        Logger.debug("mCurrentState-----" + currentState);
    }

    protected abstract void onUnlock();



    /**
     * Clearing the field makes the next showSeekProgress rebuild and reposition the dialog; if
     * dismiss throws, the exception is printed and the field keeps its dialog.
     */
    protected void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onGridHidden();

    protected void dismissBrightnessDialog() {
        // Nulled so the next showBrightnessDialog rebuilds and repositions it.
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
    }

    protected void dismissListDialog() {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
    }

    /**
     * 显示网格
     */
    protected void showGrid(){
        Logger.debug("显示");
        AnimationUtils2 animationUtils2 = new AnimationUtils2();
        // The container becomes visible right after the animations are started.
        animationUtils2.slideInFromLeft(gridContainer, 300);
        animationUtils2.fadeIn(gridContainer);
        gridContainer.setVisibility(VISIBLE);
        // Focus is requested in a posted runnable so it runs after this visibility change is
        // processed, because a view that is not visible cannot take focus.
        gridContainer.post(new Runnable() {
            @Override
            public void run() {
                gridImageView.setFocusable(true);
                gridImageView.requestFocus();
            }
        });
    }




    /**
     * Can return null, which init and hideControlsTask check for.
     */
    protected Context getActivityContext() {
        return CommonUtils.findActivity(this.getContext());
    }

    protected void decreaseVolume() {
        try {
            // FLAG_SHOW_UI shows the system volume bar, and any failure is only logged.
            this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises STREAM_MUSIC by one step and shows the system volume bar; failures are only printed.
     */
    protected void increaseVolume() {
        try {
            this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setupNumberKeyListener(){
        // Returns false for every border key event, leaving the event to default handling.
        numberRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int focusedIndex, KeyEvent event) {

                event.getRepeatCount();

                return false;
            }
        });

    }

    /**
     * totalTimeDuration is in milliseconds and bounds the accepted input; a dialog that is already
     * showing is left alone, otherwise a new one is built.
     */
    protected void showSeekDialog(final int totalTimeDuration) {

        // 如果弹框存在，且正在显示，则直接返回
        if (this.seekDialog != null && this.seekDialog.isShowing()) {
            return;
        }
        // 获取跳转弹框的视图
        final View inflatelayout_item2 = LayoutInflater.from(getActivityContext())
                .inflate(com.pelsatro.ifunstv.R.layout.layout_video_seekto_dialog, null);
        //初始化控件
        final EditText etTime = inflatelayout_item2.findViewById(com.pelsatro.ifunstv.R.id.et_time);
        final EditText etSec = inflatelayout_item2.findViewById(com.pelsatro.ifunstv.R.id.et_sec);
        final Button btnCanlce = inflatelayout_item2.findViewById(com.pelsatro.ifunstv.R.id.btn_cancel);
        final Button btnConfirm = inflatelayout_item2.findViewById(com.pelsatro.ifunstv.R.id.btn_confirm);
        //初始化控件
        TextView tvDuration = inflatelayout_item2.findViewById(com.pelsatro.ifunstv.R.id.tv_duration);
        //根据时间戳获得时间
        String timerDuration = DateUtils.formatMillis(totalTimeDuration);
        //设置时长
        tvDuration.setText(TVApplication.getAppResources().getString(com.pelsatro.ifunstv.R.string.movie_duration) + " " + timerDuration);
        // 构建弹框
        this.seekDialog = new Dialog(getActivityContext(), com.pelsatro.ifunstv.R.style.video_style_dialog_progress);
        //把视图添加到弹框中
        this.seekDialog.setContentView(inflatelayout_item2);
        //如果弹框没有显示
        if (!this.seekDialog.isShowing()) {
            //显示弹框
            this.seekDialog.show();
        }
        //输入法弹出时平移窗口
        Objects.requireNonNull(this.seekDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);



        // Window size is set after show, from the screen size rather than the player's.
        this.seekDialog.setCancelable(true);
        //获取弹框参数
        WindowManager.LayoutParams window = seekDialog.getWindow().getAttributes();
        //获取屏幕的大小
        DisplayMetrics displayMetrics = getActivityContext().getResources().getDisplayMetrics();
        int windowWidth = displayMetrics.widthPixels;
        int windowHeight = displayMetrics.heightPixels;

        //设置弹框的大小
        window.width = (int) (windowWidth * 0.4);
        // Width is 40% of the screen, e.g. 768 px on a 1920 px screen; height is 55% on Xiaomi and
        // 45% otherwise, e.g. 594 or 486 px on a 1080 px screen.
        if (CommonUtils.isXiaomi()) {
            window.height = (int) (windowHeight * 0.55);
        } else {
            window.height = (int) (windowHeight * 0.45);
        }
        this.seekDialog.getWindow().setAttributes(window);
        this.seekDialog.getWindow().setBackgroundDrawableResource(com.pelsatro.ifunstv.R.drawable.video_dialog_progress_bg);

        //添加取消事件
        btnCanlce.setOnClickListener(v -> seekDialog.dismiss());

        //添加确定事件
        btnConfirm.setOnClickListener(v -> {
            // Minutes are required, and an empty minute field is ignored without feedback; seconds
            // default to 0, and non-numeric text makes parseInt throw NumberFormatException.
            String str_min = etTime.getText().toString();
            String str_sec = etSec.getText().toString();
            if (str_min.length() == 0) {
                return;
            }

            //输入的时间
            int minute, second;
            minute = Integer.parseInt(str_min);
            if (str_sec.length() > 0) {
                second = Integer.parseInt(str_sec);
            } else {
                second = 0;
            }
            // Converted to milliseconds, e.g. 2 min 30 s gives (120 + 30) * 1000 = 150000.
            seekPosition = (minute * 60 + second) * 1000;
            Logger.debug("秒:" + seekPosition);

            // Zero, e.g. both fields 0, and anything beyond the total duration are rejected with a
            // toast while the dialog stays open.
            if (seekPosition < 1) {
                ToastUtils.showToast("您输入的时间太少啦！");
                return;
            } else if (seekPosition > totalTimeDuration) {
                ToastUtils.showToast("您输入的时间大于总时间啦！");
                return;
            }

            // Seeks before dismissing, so the dialog stays open if seekTo throws.
            seekTo(seekPosition);
            seekDialog.dismiss();
        });
    }

    /**
     * Like the other constructors, runs init after the superclass constructor.
     */
    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The dialog is created once and reused, so its size and position come from the first call
     * until dismissProgressDialog clears it.
     */
    protected void showSeekProgress(float distance, String VideoPosition, int position, String duration, int totalDuration) {
        // 如果dialog不存在，则获取dialog 布局文件，并赋值 这里可以自定义样式
        if (progressDialog == null) {

            Logger.debug("---deltaX-==----" + distance);
            View localView = LayoutInflater.from(getActivityContext()).inflate(getProgressDialogLayoutId(), null);
            durationImage = localView.findViewById(com.pelsatro.ifunstv.R.id.duration_image_tip);
            progressCurrentText = localView.findViewById(com.pelsatro.ifunstv.R.id.tv_current);
            progressDurationText = localView.findViewById(com.pelsatro.ifunstv.R.id.tv_duration);
            progressDialogBar = localView.findViewById(com.pelsatro.ifunstv.R.id.duration_progressbar);

            // 构建dialog
            progressDialog = new Dialog(getActivityContext(), com.pelsatro.ifunstv.R.style.video_style_dialog_progress);
            // Not focusable, touch-through and not touchable together let keys and drag events
            // keep reaching the player while the dialog is showing.
            progressDialog.setContentView(localView);
            // 弹框不获取焦点
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //弹框外部的触摸事件交给后面的窗口
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            //弹框不接收触摸事件
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // 设置弹框显示的范围是播放器
            progressDialog.getWindow().setLayout(this.getWidth(), this.getHeight());
            // 设置dialog的参数，这边主要是为了设置dialog显示的位置
            WindowManager.LayoutParams localLayoutParams = progressDialog.getWindow().getAttributes();
            //靠上显示
            localLayoutParams.gravity = Gravity.TOP;
            //设置默认dialog 的宽度为播放器的宽度
            localLayoutParams.width = this.getWidth();
            // 设置dialog高度为播放器的高度
            localLayoutParams.height = this.getHeight();

             // With TOP gravity, x and y place the dialog over the player's position on screen.
             int[] location = new int[2];
            // 获取 SurfaceView 在屏幕上的位置.
            this.getLocationOnScreen(location);
            // 将dialog设置于播放器所在的位置
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            progressDialog.getWindow().setAttributes(localLayoutParams);
        }

        // 如果dialog没有显示，则显示dialog
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Updates the dialog and the control bar's current time together, but only if the dialog
        // layout has tv_current.
        if(progressCurrentText != null){
            progressCurrentText.setText(VideoPosition);
            this.tvCurrentTime.setText(VideoPosition);
        }
        if(progressDurationText != null){
            progressDurationText.setText(" / " + duration);
        }
        Logger.debug("totalTimeDuration=" + totalDuration);
        // 如果总时长不为0
        if (totalDuration > 0) {
            if(progressDialogBar != null){
                // Both bars get an integer percentage, e.g. 90000 of 3600000 ms gives 2; the
                // totalDuration > 0 check above rules out division by zero.
                Logger.debug("seekTimePosition=" +position);
                // 设置dialog中ProgressBar的值
                progressDialogBar.setProgress(position * 100 / totalDuration);
                progressBar.setProgress(position * 100 / totalDuration);
            }

        }
        //判断滑动的距离来显示快进或快退
        if (distance > 0) {
            // A positive distance shows the fast-forward icon, and zero or negative distance shows
            // the rewind icon.
            if(durationImage != null){
                // 设置dialog中ImageView的显示图标
                durationImage.setBackgroundResource(com.pelsatro.ifunstv.R.drawable.exo_controls_fastforward);
            }

        } else {
            if(durationImage != null){
                durationImage.setBackgroundResource(com.pelsatro.ifunstv.R.drawable.exo_controls_rewind);
            }

        }
    }

    protected void showBrightnessDialog(float brightness) {

        if (brightnessDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(com.pelsatro.ifunstv.R.layout.video_brightness, null);

            // brightnessText stays null if the id is missing or is not a TextView, and later text
            // updates are then skipped.
            if (localView.findViewById(com.pelsatro.ifunstv.R.id.app_video_brightness) instanceof TextView) {
                brightnessText = localView.findViewById(com.pelsatro.ifunstv.R.id.app_video_brightness);
            }

            // 构建dialog
            brightnessDialog = new Dialog(getActivityContext(), com.pelsatro.ifunstv.R.style.video_style_dialog_progress);
            brightnessDialog.setContentView(localView);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //弹框外部的触摸事件交给后面的窗口
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            //弹框不接收触摸事件
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            //隐藏导航栏
            View decorView = brightnessDialog.getWindow().getDecorView();
            // Navigation is hidden on the dialog's own decor view, not on the activity's.
            int uiOptions1 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions1);
            // 弹框大小自适应内容
            brightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = brightnessDialog.getWindow().getAttributes();
            //设置dialog 的位置
            localLayoutParams.gravity = Gravity.END | Gravity.TOP;
            //设置默认dialog 的宽度为播放器的宽度
            localLayoutParams.width = this.getWidth();
            // The wrap-content layout set above is replaced by the player's width and height, with
            // END|TOP gravity.
            localLayoutParams.height = this.getHeight();

            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            //设置dialog 的窗口
            brightnessDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        if(brightnessText != null){
            // Expects a 0 to 1 value and truncates it, e.g. 0.567 shows "56%".
            brightnessText.setText(((int) (brightness * 100)) + "%");
        }

    }

    protected void changeBrightness(float deltaY) {
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        // A value of 0 or less, such as -1 when no window override is set, is treated as 0.5; any
        // other value below 0.01 is raised to 0.01.
        screenBrightness = attributes.screenBrightness;
        //初始化值
        if (screenBrightness <= 0.0f) {
            screenBrightness = 0.5f;
        } else if (screenBrightness < 0.01f) {
            screenBrightness = 0.01f;
        }

        attributes = ((Activity) context).getWindow().getAttributes();
        // The result is clamped to 0.01 through 1, e.g. a start of -1 with deltaY 0.1 gives 0.6
        // ("60%"), and 0.5 with deltaY -0.7 gives 0.01 ("1%").
        attributes.screenBrightness = screenBrightness + deltaY;
        if (attributes.screenBrightness > 1) {
            attributes.screenBrightness = 1;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        // The dialog shows the clamped value, and setAttributes then applies it to the activity
        // window.
        showBrightnessDialog(attributes.screenBrightness);
        ((Activity) (context)).getWindow().setAttributes(attributes);

    }

}
