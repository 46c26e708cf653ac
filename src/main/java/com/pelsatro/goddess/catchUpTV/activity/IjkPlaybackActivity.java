/*
 * Full-screen replay player built on PlayerExoView. onCreate keeps the screen on, finds the player
 * view and, when the intent's video_type is 2, loads the serialized program list at the given
 * start position and starts playback. The lifecycle callbacks pass pause and resume on to the
 * view, and both the back key and onDestroy destroy it.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.net.SubscriptionManager;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;

import java.util.List;

/**
 * 回看播放界面
 */
public class IjkPlaybackActivity extends BaseActivity {
    private PlayerExoView playerView;
    private Context context;
    private int startIndex = 0;
    private int videoType = -1;
    private List<SingleSet> playSets;

    private void releasePlayerAndFinish() {
        if (playerView != null){
            playerView.destroy();
        }
        finish();
    }

    /**
     * ensurePlayer must come before playCurrent; it receives the application instance, not this
     * activity.
     */
    private void startPlayback(){
        playerView.ensurePlayer(TVApplication.getInstance());
        playerView.playCurrent();
    }

    private void initPlayer(){
        playerView = (PlayerExoView) this.findViewById(R.id.player_view);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // 音频服务从应用上下文获取
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // Only AUDIO_SERVICE is redirected; every other service name still resolves
                // through the wrapped base context.
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.info("onCreate");
        context = this;
        setContentView(R.layout.activity_videoplayer_ijk);
        initPlayer();
        emptyInit();
        Intent intent = getIntent();
        if (intent != null){
            // Defaults to 1 when the extra is absent, so only a caller that passes 2 explicitly,
            // as the date screen's playReplay does, starts playback.
            videoType = intent.getIntExtra("video_type", 1);
            if (videoType == 2){
                playSets = (List<SingleSet>) intent.getSerializableExtra("BackChannel");
                startIndex = intent.getIntExtra("position", 0);
                // The list and start index must be handed to the view before startPlayback runs.
                playerView.playReplayList(playSets, videoType, startIndex, 0);
                startPlayback();
            }
        }
    }

    private void emptyInit() {

    }

    @Override
    protected void onDestroy() {
        Logger.info("onDestroy");
        // Cancels the subscriptions tracked by the shared SubscriptionManager before the player
        // view is destroyed.
        SubscriptionManager.getInstance().unsubscribeAll();
        if (playerView != null) {
            playerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the player reports that it is locked, back is consumed and nothing else
            // happens.
            if(playerView.isLocked())
                return true;
            releasePlayerAndFinish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger.debug("onPause");
        super.onPause();
        TVApplication.pauseAnalytics(context);
        pausePlayer();
    }

    private void pausePlayer() {
        if (playerView != null){
            playerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume");
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.resumeAnalytics(context);
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("onStop");
    }

}
