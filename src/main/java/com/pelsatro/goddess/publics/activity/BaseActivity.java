/*
 * Base class for screens. It gives them one lazily created loading dialog, toasts, soft keyboard
 * and music-volume helpers, a way to open the recharge screen, and a logout path. While a screen
 * is resumed it listens for the local broadcast "com.pelsatro.keep.receiver", and a Parent in that
 * broadcast with any code other than 2000 shows a toast and logs out. Logout stops the background
 * service and restarts the launch activity in a new task with a "logout" extra. Subclasses
 * override hooks such as startSearchActivity and the left and right key handlers.
 */
package com.pelsatro.goddess.publics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.tv.ui.KeepAliveTask;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.ifunstv.R;

/**
 * 所有页面的基类：背景、提示、加载框、键盘、音量、充值、心跳服务与退出登录
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoadingDialog call and reused after that; onDestroy dismisses it so
     * it does not outlive the window.
     */
    private ProgressDialog loadingDialog;

    /**
     * 心跳结果（KeepAliveTask）：code 不是 2000（账号在别处登录、过期等）时提示并退出登录
     */
    private final BroadcastReceiver keepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Parent parent = (Parent) intent.getSerializableExtra("parent");
            // A missing extra or a code of exactly 2000 does nothing; any other code, for example
            // 4001, shows "dataCode msg" as a long toast and then logs out.
            if (parent != null && parent.getCode() != 2000) {
                showMessage(parent.getDataCode() + " " + parent.getMsg(), Toast.LENGTH_LONG);
                logout(BaseActivity.this);
            }
        }
    };

    /**
     * 加载背景图；没有地址时保留布局自带的背景
     */
    protected void loadBackground(String url, View view) {
        // A null url, or a view that is not an ImageView, is ignored and leaves the layout's own
        // background in place.
        if (url != null && view instanceof ImageView) {
            loadImageBackground(url, (ImageView) view);
        }
    }

    protected void initBackground(String url, View view) {
        loadBackground(url, view);
    }

    protected void loadImageBackground(String url, ImageView imageView) {
        Glide.with(this).load(url).into(imageView);
    }

    public void showMessage(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.prompt_loading));
        }
        // No show while the activity is finishing, since its window is going away, and the
        // isShowing check stops a second show.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 一页数据加载完成
     */
    protected void onPageLoaded() {
        dismissLoadingDialog();
    }

    /**
     * 打开充值页；sign 为 0 时取消即退出应用，结果以请求码 1 返回
     */
    public void showRechargeDialog(Context context, int sign) {
        // The context only builds the intent; the result comes back to this activity's
        // onActivityResult with request code 1.
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("sign", sign);
        startActivityForResult(intent, 1);
    }

    public void showKeyboard(View view) {
        // Focus is requested first so that the input method has a view to attach to.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so both keyboard helpers and adjustVolume check for
        // it.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    protected void increaseVolume() {
        adjustVolume(AudioManager.ADJUST_RAISE);
    }

    protected void decreaseVolume() {
        adjustVolume(AudioManager.ADJUST_LOWER);
    }

    private void adjustVolume(int direction) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            // Moves the music stream one step in the given direction and shows the system volume
            // UI.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        }
    }

    /** 左右键：音量 */
    protected void onLeftKeyPressed() {
        // Left lowers the volume and right raises it, unless a subclass overrides these.
        decreaseVolume();
    }

    protected void onRightKeyPressed() {
        increaseVolume();
    }

    /**
     * 打开直播播放器
     */
    protected void startPlayerActivity(Class<?> cls, String voice) {
        Intent intent = new Intent(this, cls);
        // The player screen receives video_type 0 and the voice text as extras.
        intent.putExtra("video_type", 0);
        intent.putExtra("voice", voice);
        startActivity(intent);
    }

    /**
     * 语音结果：交给本页的搜索
     */
    protected void searchAndPlay(String text) {
        startSearchActivity(text);
    }

    /**
     * Empty here, so searchAndPlay does nothing unless a subclass overrides this method.
     */
    protected void startSearchActivity(String text) {
    }

    /**
     * 立即发送一次心跳
     */
    protected void startHeartbeat() {
        // Each call builds a new KeepAliveTask.
        new KeepAliveTask().requestHeartbeat();
    }

    public void stopKeepAliveService() {
        stopService(new Intent(this, KeepIntentService.class));
    }

    public void stopBackgroundService() {
        stopService(new Intent(this, BackgroundKeepServer.class));
    }

    /**
     * 退出登录：停止后台心跳，回到启动页并显示登录表单
     */
    public void logout(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // With no launch intent the method returns at once, and the background service is left
        // running.
        if (intent == null) {
            return;
        }
        stopBackgroundService();
        intent.putExtra("logout", true);
        // NEW_TASK together with CLEAR_TASK drops every activity in the old task, so the launch
        // screen starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so only the screen in front reacts; a
        // broadcast sent while no screen is resumed is lost.
        LocalBroadcastManager.getInstance(this).registerReceiver(keepReceiver, new IntentFilter("com.pelsatro.keep.receiver"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(keepReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destroy keeps the dialog window from outliving the activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
