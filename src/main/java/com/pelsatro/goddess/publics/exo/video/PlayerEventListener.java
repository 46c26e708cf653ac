/*
 * Declares callbacks for playback state changes, playback and download progress, and playback
 * errors that carry an ExoPlaybackException with an int flag.
 */
package com.pelsatro.goddess.publics.exo.video;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayerEventListener {
    void onStateChanged(int playingState);

    void onProgress(int progress, int downloadProgress);

    void onError2(ExoPlaybackException e, int flag);
}
