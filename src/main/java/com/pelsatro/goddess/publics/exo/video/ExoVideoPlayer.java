/*
 * Wraps two playback back ends behind one control surface, chosen by isSystemPlayer: an IVideoView
 * driven through MediaPlayer callbacks, or a SimpleExoPlayer built by createPlayer. Each control
 * method checks the flag and delegates to one back end. prepare is the entry point: system mode
 * hands the parsed URL to the view and registers this object for prepared, error and completion
 * events, while ExoPlayer mode builds a media source, binds the player to a PlayerExoView,
 * prepares it and registers this object as event and analytics listener. State changes from both
 * back ends pass through updatePlaybackState to the PlayerEventListener given to setListener, and
 * ExoPlayer track changes rebuild a list of audio tracks.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import base.android.player.event.TrackEventListener;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.media.MediaSourceFactory;
import com.pelsatro.goddess.publics.request.ResponseHolder;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制类
 */
public class ExoVideoPlayer implements VideoViewCallback,
        Player.EventListener, AnalyticsListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    /**
     * Source used by openVideo; while null, openVideo does nothing.
     */
    private Uri videoUri;
    private Context context;
    private PlayerEventListener playerListener;
    private IVideoView videoView;
    /**
     * Rebuilt from scratch on every onTracksChanged; stays null until the first track change.
     */
    private List<ResponseHolder> audioTracks;
    private SurfaceHolder surfaceHolder = null;

    /**
     * Chooses the back end for every control call; false means the ExoPlayer path.
     */
    private boolean isSystemPlayer = false;

    /**
     * Set only inside createPlayer, and read by onTracksChanged to get the mapped track info.
     */
    private DefaultTrackSelector trackSelector;
    private TrackEventListener eventListener;
    private DefaultRenderersFactory rendererFactory;
    private LoadControl loadControl;

    /**
     * Numbers the fallback labels in addAudioTrack; reset with the list on each track change.
     */
    private int audioTrackCount = 0;
    /**
     * Last state passed to updatePlaybackState; getPlaybackState returns it only in system-player
     * mode.
     */
    private int playbackState;
    private SimpleExoPlayer exoPlayer;

    /**
     * Builds the ExoPlayer at once; no video view is set, so isSystemPlayer stays false.
     */
    public ExoVideoPlayer(Context context) {
        this.context = context;
        exoPlayer = createPlayer(context);
    }


    /**
     * Creates no ExoPlayer; the view is stored and asked to re-measure and redraw right away.
     */
    public ExoVideoPlayer(Context context, boolean isSystemPlayer,
                          IVideoView videoView) {
        this.context = context;
        this.isSystemPlayer = isSystemPlayer;
        this.videoView = videoView;
        this.videoView.requestLayout();
        this.videoView.invalidate();
    }

    /**
     * Opens the source first, then re-lays out the view if one is set.
     */
    public void setVideoUri(Uri uri) {
        Logger.log("setVideoURI---");
        this.videoUri = uri;
        openVideo();
        if (videoView != null) {
            videoView.requestLayout();
            videoView.invalidate();
        }
    }

    private void openVideo() {
        Logger.log("openVideo---" + surfaceHolder);
        if (videoUri == null) {
            return;
        }
        // Listeners are attached before the URI is set, so prepared, error and completion events
        // for this source reach this object.
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setVideoURI(videoUri);
    }


    public long getCurrentPosition() {
        if (isSystemPlayer) {
            return videoView.getCurrentPosition();
        } else {
            return exoPlayer.getCurrentPosition();
        }
    }

    public long getDuration() {
        if (isSystemPlayer) {
            return videoView.getDuration();
        } else {
            return exoPlayer.getDuration();
        }
    }


    public int getPlaybackState() {
        if (isSystemPlayer) {
            return playbackState;
        } else {
            return exoPlayer.getPlaybackState();
        }
    }

    /**
     * Without a stored selector, each call returns a new DefaultTrackSelector that is not attached
     * to the player.
     */
    public DefaultTrackSelector getTrackSelector() {
        if (trackSelector != null) {
            return trackSelector;
        } else {
            return new DefaultTrackSelector();
        }

    }

    /**
     * Returns the stored list itself, not a copy; a list obtained earlier is not updated by a
     * later track change, because that change swaps in a new list.
     */
    public List<ResponseHolder> getAudioTracks() {
        if (audioTracks == null) {
            return new ArrayList<>();
        } else {
            return audioTracks;
        }
    }

    /**
     * In ExoPlayer mode this reports the play-when-ready flag, so it is true while buffering or
     * before the player is ready.
     */
    public boolean isPlaying() {
        if (isSystemPlayer) {
            return videoView.isPlaying();
        } else {
            return exoPlayer.getPlayWhenReady();
        }
    }

    public void pause() {
        if (isSystemPlayer) {
            videoView.pause();
        } else {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * System mode stops the view and clears the three listeners that openVideo attached; ExoPlayer
     * mode releases the player and drops this object's listeners.
     */
    public void release() {
        if (isSystemPlayer) {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setOnErrorListener(null);
                videoView.setOnCompletionListener(null);
                videoView.setOnPreparedListener(null);
            }
        } else {
            exoPlayer.release();
            exoPlayer.removeListener(this);
            exoPlayer.removeAnalyticsListener(this);
        }
    }

    public void start() {
        if (isSystemPlayer) {
            videoView.start();
        } else {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * In system mode this only pauses, so the view keeps its source; stopPlayback stops it
     * instead.
     */
    public void stop() {
        if (isSystemPlayer) {
            videoView.pause();
        } else {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
        }
    }

    /**
     * Works in either mode, acting only on the view when one exists.
     */
    public void stopPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * The ended state is forwarded to the listener through updatePlaybackState.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.log("播放完成");
        updatePlaybackState(Player.STATE_ENDED);
    }

    /**
     * 7 lies outside ExoPlayer's Player.STATE_* values, so listeners can tell an error from a
     * normal state.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log("播放错误：" + what);
        // 7: playback error state
        updatePlaybackState(7);
        if (playerListener != null) {
            playerListener.onError2(null, extra);
        }
        // Returning false reports the error as not handled.
        return false;
    }

    /**
     * Same error state as the MediaPlayer path, but the listener receives the exception and its
     * type in place of null and the extra code.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Logger.log("播放错误：" + e.getMessage());
        updatePlaybackState(7);
        if (playerListener != null) {
            playerListener.onError2(e, e.type);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady,
                                     int playbackState) {
        updatePlaybackState(playbackState);
    }

    /**
     * Info and size listeners are attached only once the MediaPlayer is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.log("播放成功");
        mp.setOnInfoListener(infoListener);
        mp.setOnVideoSizeChangedListener(videoSizeListener);
        updatePlaybackState(Player.STATE_READY);
    }

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.log("播放中：" + what);
            // Buffering start and end map to the BUFFERING and READY states; other info codes are
            // only logged.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                updatePlaybackState(Player.STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                updatePlaybackState(Player.STATE_READY);
            }
            return false;
        }
    };

    /**
     * Collects audio tracks as renderer and group index pairs for later selection.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray
            trackSelections) {
        audioTracks = new ArrayList<>();
        audioTrackCount = 0;
        // Null until the selector has mapped tracks; the list is then left empty.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if(mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            int trackType = mappedTrackInfo.getRendererType(i);
            Logger.log("----RendererCount----------" + i);
            if (isSupportedRendererType(trackType)) {
                TrackGroupArray trackGroupsArray = mappedTrackInfo.getTrackGroups(i);
                for (int j = 0; trackGroupsArray.length > j; j++) {
                    TrackGroup group = trackGroupsArray.get(j);
                    Logger.log("---------------------------trackGroups.index-------" + j);
                    // Only a group's first format is checked for language and MIME type. Example:
                    // an audio renderer at index 1 with groups "en" and no language yields (1,
                    // "en", 0) and (1, "音轨2", 1).
                    String language = group.getFormat(0).language;
                    Logger.log("language:" + language);
                    Logger.log("id:" + group.getFormat(0).id);
                    String mimeType = group.getFormat(0).sampleMimeType;
                    Logger.log("MimeType:" + mimeType);
                    Logger.log("----------------------------------");
                    if (mimeType != null && mimeType.contains("audio")) {
                        addAudioTrack(i, language, j);
                    }
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, int width, int height, int
            unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Logger.log("width:" + width + ",height:" + height + ",unappliedRotationDegrees:" + unappliedRotationDegrees + ",pixelWidthHeightRatio:" + pixelWidthHeightRatio);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * In system mode this is the calling thread's looper, which is null on a thread without one;
     * the ExoPlayer looper is the main looper set in createPlayer.
     */
    public Looper getLooper() {
        if (isSystemPlayer) {
            return Looper.myLooper();
        } else {
            return exoPlayer.getApplicationLooper();
        }
    }

    /**
     * The field is written before the listener is told, so a listener calling getPlaybackState
     * sees the new value in system mode.
     */
    private void updatePlaybackState(int state) {
        this.playbackState = state;
        if (playerListener != null) {
            playerListener.onStateChanged(state);
        }
    }


    public void seekTo(long position) {
        if (isSystemPlayer) {
            // Positions above Integer.MAX_VALUE milliseconds do not fit the int cast.
            videoView.seekTo((int) position);
        } else {
            exoPlayer.seekTo(position);
        }
    }

    /**
     * Must run before start or seekTo have any effect.
     */
    void prepare(String videoUrl, PlayerExoView playerView) {
        if (isSystemPlayer) {
            Uri uri = Uri.parse(videoUrl);
            setVideoUri(uri);
        } else {
            // The empty string is passed as the third argument of
            // MediaSourceFactory.createMediaSource.
            MediaSource mediaSource = new MediaSourceFactory().createMediaSource(videoUrl, context, "");
            playerView.setPlayer(exoPlayer);
            // Prepare the player with the source.
            exoPlayer.prepare(mediaSource);

            exoPlayer.addListener(this);
            exoPlayer.addAnalyticsListener(this);
        }
    }

    /**
     * Each null check keeps a component that is already set, so they are built only when missing.
     */
    private SimpleExoPlayer createPlayer(Context context) {
        Logger.log("创建播放器");
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector(context,videoTrackSelectionFactory);
        }

        eventListener = new TrackEventListener(trackSelector);
        Logger.log("mRendererFactory:" + rendererFactory);
        if (rendererFactory == null) {
            rendererFactory = new DefaultRenderersFactory(context);
            // Prefers extension renderers over the built-in ones when both can handle a format.
            rendererFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        }
        if (loadControl == null) {
            loadControl = new DefaultLoadControl();
        }

        // The main looper is the one on which ExoPlayer expects calls and delivers its callbacks.
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(context,rendererFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setLooper(Looper.getMainLooper())
                .build();

        // TrackEventListener is built around the same selector, so it works with the selector this
        // player uses.
        exoPlayer.addListener(eventListener);
        return exoPlayer;
    }

    /**
     * The renderer index goes to first and the group index to second. The counter is raised before
     * labelling, so the first track without a language is "音轨1".
     */
    private void addAudioTrack(int i, String language, int j) {
        audioTrackCount++;
        ResponseHolder audioTrackEntity = new ResponseHolder();
        audioTrackEntity.setFirst(i);
        audioTrackEntity.setText(language==null?"音轨"+audioTrackCount:language);
        audioTrackEntity.setSecond(j);
        audioTracks.add(audioTrackEntity);
        Logger.log("audio:" + audioTrackCount + ",rendererIndex:" + i + ",groupIndex:" + j);
    }

    /**
     * Passes the new width and height to the listener's onProgress.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = (mp, width, height) -> {
        if (playerListener != null)
            playerListener.onProgress(width, height);
    };

    public void setListener(PlayerEventListener listener) {
        this.playerListener = listener;
    }

    /**
     * Audio, video and text renderers are scanned, but only groups with an audio MIME type are
     * kept.
     */
    private static boolean isSupportedRendererType(int type) {
        return type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_VIDEO
                || type == C.TRACK_TYPE_TEXT;
    }

}
