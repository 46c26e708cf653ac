/*
 * A full-screen player that hands all playback to a PlayerExoView and picks what to play from the
 * video_type extra. A value of 1 plays a History entry, 2 plays a replay list for a channel, and 0
 * sets up live data. Pause and resume are forwarded to the view. The playerDestroyed flag records
 * whether exitPlayer already destroyed the view, so onDestroy does not destroy it again. Back,
 * handled on key release, exits unless the player view reports itself locked.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import app.net.SubscriptionManager;
import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseAppCompatActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.utils.AppManager;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class IjkVideoPlayerActivity extends BaseAppCompatActivity {

    private PlayerExoView playerView;
    private boolean playerDestroyed;

    /**
     * Holds -1 until onCreate reads the extra; a missing extra becomes 1.
     */
    private int videoType = -1;
    private History history;

    /**
     * Set to this activity in onCreate, then used for the analytics and service calls.
     */
    private Context context;
    private String voice;
    private List<SingleSet> backChannels;
    private int position = 0;

    @Override
    protected void attachBaseContext(Context base) {
        // Only the audio service lookup is redirected to the application context; every other
        // service name goes through the wrapped base context unchanged.
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                //获取音频服务时使用Application的Context
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });

    }

    /**
     * 检测屏幕旋转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("检测屏幕旋转：" + newConfig);
    }

    /**
     * Destroys the view at most once, using playerDestroyed, then finishes. If the package name
     * matches the standalone box build and tab index 0 is current, it also stops the two
     * background services, signs off the analytics profile and clears caches before finishing.
     */
    private void exitPlayer() {
        if (playerView != null) {
            playerView.destroy();
            playerDestroyed = true;
        }
        Logger.info("退出播放器");
        if ("com.pelsatro.global.box".equals(getPackageName())) {
            if (TVApplication.getCurrentTabIndex() == 0) {
                Logger.info("-------------如果是单独直播版本直接退出app------------------");
                CommonUtils.stopForcetvService(context);
                CommonUtils.stopBackgroundKeepService(context);
                MobclickAgent.onProfileSignOff();
                CommonUtils.clearCaches(context);
            }
        }


        finish();
    }

    private void initPlayerView() {
        playerView = findViewById(R.id.player_view);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate");
        context=IjkVideoPlayerActivity.this;
        //加载视图
        setContentView(R.layout.activity_videoplayer_ijk);
        // A starting History that keeps the field non-null; for type 1 it is replaced by the copy
        // from the intent.
        history = new History();
        initPlayerView();
        Intent intent = getIntent();
        // With no intent the view is found but ensurePlayer is never called, so nothing plays.
        if (intent == null) {
            return;
        }
        // Defaults to 1, so a missing video_type is treated as on-demand playback.
        videoType = intent.getIntExtra("video_type", 1);
        voice = intent.getStringExtra("voice");
        // The player must exist before any branch below loads content into it.
        playerView.ensurePlayer(IjkVideoPlayerActivity.this);

        if (videoType == 1) {
            //播放点播数据
            Movie movie = (Movie) intent.getSerializableExtra("movie");
            history = (History) intent.getSerializableExtra("history");

            // The history is handed over first, so that playCurrent starts from it.
            playerView.playHistory(history, videoType);

            playerView.playCurrent();

        } else if (videoType == 2) {
            //播放回看数据
            backChannels = (List<SingleSet>) intent.getSerializableExtra("BackChannel");
            position = intent.getIntExtra("position", 0);
            int groupPosition = intent.getIntExtra("groupPosition", 0);
            Channel channel = (Channel) intent.getSerializableExtra("channel");
            // The channel is set before the replay list; position and groupPosition each default
            // to 0 when absent.
            playerView.setBackList(channel);
            playerView.playReplayList(backChannels,videoType,position,groupPosition);
            playerView.playCurrent();
        } else if (videoType == 0) {
            //播放直播数据
            playerView.setPlayType(0);
            playerView.setLiveData(voice);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy");
        // Skips destroy when exitPlayer has already done it.
        if (playerView != null && !playerDestroyed) {
            playerView.destroy();
        }

        // Unsubscribes everything through the shared SubscriptionManager and removes this activity
        // from AppManager.
        SubscriptionManager.getInstance().unsubscribeAll();
        AppManager.getInstance().removeActivity(IjkVideoPlayerActivity.this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so the default back handling never runs; while the
        // player is locked the key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerView.isLocked()) {
                return true;
            } else {
                exitPlayer();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("onPause");

        TVApplication.pauseAnalytics(context);
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume");
        super.onResume();
        // Any orientation other than fixed landscape is reset to unspecified on every resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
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
