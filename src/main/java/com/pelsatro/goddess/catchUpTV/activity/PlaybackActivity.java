/*
 * Hosts a PlaybackFragment in the fragment_view container of the playback layout.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pelsatro.goddess.catchUpTV.fragment.PlaybackFragment;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.ifunstv.R;

public class PlaybackActivity extends BaseActivity {
    private PlaybackFragment fragment;

    private void addPlaybackFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new PlaybackFragment();
        transaction.add(R.id.fragment_view,fragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_activity);
        // A fresh start adds the fragment; after recreation the fragment manager has already
        // restored it, so it is only looked up, which avoids adding a second copy.
        if (savedInstanceState == null) {
            addPlaybackFragment();
        } else {
            fragment = (PlaybackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        }
    }
}
