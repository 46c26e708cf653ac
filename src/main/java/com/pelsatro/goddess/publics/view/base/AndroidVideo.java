/*
 * Sizes a VideoView to the video's aspect ratio under a chosen resize mode. setVideoSize stores
 * the video size and its width-to-height ratio, setResizeMode picks the mode, and both request a
 * new layout so that onMeasure applies them. Modes 1 and 2 keep the measured height and derive the
 * width from the ratio. Modes 3 and 4 take the size the parent gives, and any other mode keeps
 * VideoView's own measurement.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.utils.CommonUtils;

/**
 * 播放视频，可按视频宽高比测量大小
 */
public class AndroidVideo extends VideoView {

    /**模式*/
    private int resizeMode = 0;
    /**视频宽跟高*/
    private int mVideoWidth = 0,mVideoHeight = 0;
    /**竖屏时刻显示视频高度*/
    private int showVideoHeight;
    /**视频宽高比*/
    private float scale;

    public AndroidVideo(Context context) {
        super(context);
    }
    public AndroidVideo(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public AndroidVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an EXACTLY or AT_MOST spec, getDefaultSize returns the spec size; only with
        // UNSPECIFIED does it fall back to the stored video size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        switch (resizeMode) {
            case 1:
            case 2:
                Logger.log("onMeasure,w:" + width + ",h:" + height);
                showVideoHeight = height;
                // 高度为0时先取300dp，字段本身只记录测量得到的高度
                int showHeight = showVideoHeight;
                if(showHeight == 0 ) showHeight = CommonUtils.dpToPx(TVApplication.getInstance(),300);
                if(showHeight == 0 ) showHeight = this.showVideoHeight;
                // Until setVideoSize has given positive sizes, the measurement from the first
                // super call stands.
                if (mVideoHeight > 0 && mVideoWidth > 0) {
                    // The width comes from the stored ratio rather than from mVideoWidth, so
                    // repeated passes give the same result. For example, a 1920x1080 video has a
                    // scale of about 1.78, so a 600px height gives a width of 1066.
                    mVideoWidth = (int) (scale * (float) showHeight);
                    Logger.log("竖屏时视频的宽高==宽=" + mVideoWidth+"，高="+mVideoHeight);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(mVideoWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(showHeight, MeasureSpec.EXACTLY));
                }
                break;
            case 3:
                // This replaces VideoView's aspect-preserving measurement with the full
                // parent-given size.
                setMeasuredDimension(width, height);
                break;
            case 4:
                setMeasuredDimension(width, height);
                break;
            default:
        }
    }

    public void setResizeMode(int resizeMode1){
        this.resizeMode = resizeMode1;
        requestLayout();
    }

    /**
     * 设置视频的宽和高
     */
    public void setVideoSize(int w,int h){
        mVideoWidth = w;
        mVideoHeight = h;
        // The ratio is computed once here, and onMeasure keeps using it even after it overwrites
        // mVideoWidth.
        scale = (float) mVideoWidth /(float) mVideoHeight;
        requestLayout();
    }
}
