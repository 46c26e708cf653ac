/*
 * Plays an animated GIF from a raw resource with android.graphics.Movie, and shows a still bitmap
 * when no movie decodes. loadGif sets the duration, and onMeasure sizes the view and picks a
 * down-scale factor. onDraw asks getCurrentFrameTime for the position from SystemClock uptime,
 * draws that frame and posts the next redraw. The redraw loop runs only while visible is true and
 * the loop count is not used up. A PlaybackListener receives start, progress and finish events.
 */
package com.pelsatro.goddess.publics.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import base.app.core.Styleable;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class GifImageView extends androidx.appcompat.widget.AppCompatImageView {
    private Movie movie;
    private int duration;

    private volatile boolean reverse = false;
    private PlaybackListener listener;

    float percent;

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attr) {
        this(context, attr, -1);
    }

    private long startTime;
    private long timeOffset;
    private volatile boolean paused;
    private volatile boolean playing;

    private float widthScale = 1.0f;
    private float heightScale = 1.0f;
    private float scale = 1.0f;
    /**
     * -1 means loop forever; any other value is the number of full passes before playback stops.
     */
    private int loopCount = -1;

    private boolean visible = true;

    public GifImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet, defStyleAttr);
    }

    private boolean keepLastFrame = false;

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, Styleable.GifImageView, defStyleAttr, 0);
        // Styleable indices are read as 0 autoPlay, 1 keepLastFrame, 2 source and 3 loopCount.
        // loadGif already resets playback, so autoPlay only adds the setLoopCount call, which
        // restarts the clock and fires onStart.
        int source = a.getResourceId(2, 0);
        boolean autoPlay = a.getBoolean(0, true);
        loopCount = a.getInt(3, -1);
        keepLastFrame = a.getBoolean(1, false);
        if (source > 0)   //There is a resource id
        {
            loadGif(source, null);
            if (autoPlay)  //Need to play automatically
            {
                setLoopCount(loopCount);
            }
        }
        a.recycle();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void invalidateIfVisible() {
        if (visible) {
            // Schedules the next onDraw at the next display frame, which keeps the animation loop
            // going.
            postInvalidateOnAnimation();
        }
    }

    private void resetPlayback() {
        reverse = false;
        startTime = SystemClock.uptimeMillis();
        paused = false;
        playing = true;
        timeOffset = 0;
    }

    //Determine which frame should be displayed on the canvas according to the current time.
    private int getCurrentFrameTime() {
        // A zero duration would divide by zero below; loadGif normally replaces 0 with 1000.
        if (duration == 0) return 0;
        long uptimeMillis = SystemClock.uptimeMillis() - timeOffset;   //current time
        // Example: duration 1000, startTime 5000 and now 7350 with no offset give currentPlayTime
        // 2. With loopCount 2, playback ends and returns duration or 0 depending on keepLastFrame;
        // with loopCount 3, realTime is 350 and percent is 0.35.
        int currentPlayTime = (int) ((uptimeMillis - startTime) / duration);
        if (loopCount != -1 && currentPlayTime >= loopCount) {
            playing = false;  //Set to non-playing status
            // Clearing playing stops onDraw from calling this again, so onFinish fires once per
            // run.
            if (listener != null) listener.onFinish();
            return keepLastFrame ? duration : 0;
        }

        //current frame time=(current time-start time uptimeMillis)%gif duration
        long timeStamp = uptimeMillis - startTime;
        float realTime = (timeStamp) % duration;
        percent = realTime / duration;
        if (listener != null && playing) {
            // Rounded half-up to two decimals. The position wraps to 0 before it
            // reaches the full duration, so 0.99 is reported as 1.0 to give listeners an end
            // value.
            double currentPercent = new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (currentPercent == 0.99) {
                currentPercent = 1.00d;
            }
            listener.onProgress((float) currentPercent);
        }
        return (int) realTime;
    }

    public int getDuration() {
        if (movie != null) return this.movie.duration();
        else return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        if (paused || !playing) {
            drawFrame(canvas);
        } else {
            // Mirrors the position so frames play from the end backward.
            if (reverse) {
                movie.setTime(duration - getCurrentFrameTime());
            } else {
                movie.setTime(getCurrentFrameTime());
            }

            drawFrame(canvas);
            // Re-invalidates only on the playing branch; paused or finished frames are drawn once
            // and the loop stops.
            invalidateIfVisible();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec),
                heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int requestWidth = MeasureSpec.getSize(widthMeasureSpec),
                requestHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (movie != null) {
            int gifWidth = movie.width();
            int gifHeight = movie.height();

            // Compares the GIF size with the exact size requested, while a non-exact dimension
            // keeps its previous factor. Example: a 200x100 GIF in an exact 100x100 view gives
            // widthScale 2, heightScale 1 and scale 2.
            if (widthMode == MeasureSpec.EXACTLY) widthScale = (float) gifWidth / requestWidth;
            if (heightMode == MeasureSpec.EXACTLY) heightScale = (float) gifHeight / requestHeight;

            // The larger factor keeps the whole frame inside the view; in the example drawFrame
            // scales by 0.5 and the GIF draws at 100x50 from the top-left.
            scale = Math.max(widthScale, heightScale);   //Choose the larger scale
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? requestWidth : gifWidth,
                    heightMode == MeasureSpec.EXACTLY ? requestHeight : gifHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void drawFrame(Canvas canvas) {
        canvas.save();

        //Zoom in or out of the canvas
        float saveScale = 1 / scale;
        canvas.scale(saveScale, saveScale);

        movie.draw(canvas, 0f, 0f);

        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Whichever of the three visibility callbacks ran last decides visible; when it turns true
        // again, invalidateIfVisible restarts the redraw loop.
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    public void setGifResource(int resId) {
        loadGif(resId, null);
    }

    public interface PlaybackListener {
        void onStart();

        void onProgress(float percent);

        void onFinish();
    }

    public void loadGif(final int resId, PlaybackListener listener) {
        // A null argument keeps the existing listener, so loading a new GIF cannot clear it.
        if (listener != null) this.listener = listener;
        resetPlayback();
        try (InputStream is = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(is);
        } catch (IOException ignored) {
        }
        // When decoding yields no movie, a plain bitmap is tried; movie stays null, so onMeasure
        // defers to the superclass and onDraw draws only the superclass image.
        if (movie == null) {  //No animation in gif
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap != null) {
                setImageBitmap(bitmap);
                return;
            }
            return;
        }
        // A movie reporting 0 ms is given 1000 ms so the modulo in getCurrentFrameTime never
        // divides by zero; requestLayout lets onMeasure pick up the new GIF size.
        this.duration = movie.duration() == 0 ? 1000 : movie.duration();
        requestLayout();
    }

    public void setPercent(float percent) {
        if (movie != null && duration > 0) {
            this.percent = percent;
            // Example: duration 800 and percent 0.25 set the time to 200. While playing, the next
            // onDraw overwrites this from the clock, so the position holds only when playback is
            // paused or stopped.
            movie.setTime((int) (duration * percent));
            invalidateIfVisible();
            if (listener != null) listener.onProgress(percent);
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        resetPlayback();
        // Restarts the clock from zero, so the new loop count measures passes from now.
        if (listener != null) listener.onStart();
        invalidate();
    }
}
