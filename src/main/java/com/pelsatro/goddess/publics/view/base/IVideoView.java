/*
 * Extends AndroidVideo with one listener that receives the prepared, completion and error
 * callbacks; setMediaPlayerListener wires it in, and destroyStopPlayback unhooks all three
 * callbacks before stopping playback.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * AndroidVideo 加一个统一的播放回调（准备好、播放完、出错）
 */
public class IVideoView extends AndroidVideo {

    public interface MediaPlayerListener {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onPlayerError(MediaPlayer mp, int what, int extra);
    }

    public IVideoView(Context context) {
        super(context);
    }

    public IVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 出错由 listener 处理，不再弹系统的错误框 */
    public void setMediaPlayerListener(final MediaPlayerListener listener) {
        setOnPreparedListener(listener::onPrepared);
        setOnCompletionListener(listener::onCompletion);
        setOnErrorListener((mp, what, extra) -> {
            listener.onPlayerError(mp, what, extra);
            // Returning true marks the error as handled, so the completion listener is not also
            // called after an error.
            return true;
        });
    }

    /** 退出时停止播放并去掉回调 */
    public void destroyStopPlayback() {
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        setOnErrorListener(null);
        stopPlayback();
    }
}
