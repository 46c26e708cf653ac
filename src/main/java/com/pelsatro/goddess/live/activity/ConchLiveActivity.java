/*
 * Plays one live stream in a PlayerExoView. onCreate inflates the layout, prepares the player,
 * reads the "voice" string extra and hands it to the player. Every lifecycle and key handler
 * shares the one player field. On back, the player is released and the activity finishes, unless
 * the player reports it is locked. onDestroy clears the player's password record before releasing
 * it.
 */
package com.pelsatro.goddess.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.ifunstv.R;

public class ConchLiveActivity extends AppCompatActivity {

    private PlayerExoView playerView;
    private String voice;

    // always plays the "voice" extra read in readVoiceExtra()
    private void loadLiveData(String voice) {

        playerView.setLiveData(this.voice);
    }

    private void closePlayer() {
        if (playerView != null) {
            playerView.destroy();
        }
        finish();
    }

    private void readVoiceExtra() {
        Intent intent = getIntent();
        voice = intent.getStringExtra("voice");
    }

    private void startLive() {
        loadLiveData(null);
    }

    // video play control
    private void initPlayer() {
        playerView = findViewById(R.id.player_view);
        // The player has to exist before startLive sets live data on it, so onCreate calls
        // initPlayer first.
        playerView.ensurePlayer(this);
        playerView.setPlayType(0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_conch_live);
        initPlayer();
        // This must run before startLive, because loadLiveData reads the voice field and not its
        // argument.
        readVoiceExtra();
        startLive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.clearPasswordRecord();
            playerView.destroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While the player is locked, the back key is consumed and the screen stays open.
            if (playerView.isLocked()) {
                return true;
            }
            closePlayer();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
