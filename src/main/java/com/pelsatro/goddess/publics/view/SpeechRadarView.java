/*
 * Draws a filled dot at the view centre and, while mode is zero or above, a stroked ring whose
 * radius grows with shakeValue over maxShakeRange. Callers set the mode with startPlay, feed
 * amplitudes through updateShakeValue and clear with stopPlay, and each of these invalidates so
 * onDraw repaints from the stored fields.
 */
package com.pelsatro.goddess.publics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音输入的雷达图：中间一个圆点，外面一圈随音量（振幅）大小变化的圆环。
 * startPlay(1) 正在听，圆环跟着振幅变；startPlay(0) 说完了，圆环停在最大；stopPlay 只剩圆点。
 */
public class SpeechRadarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxShakeRange = 10;
    private int shakeValue;
    private int mode = -1;

    public SpeechRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setMaxShakeRange(int maxShakeRange) {
        // Kept at least 1, so the division in onDraw never divides by zero.
        this.maxShakeRange = Math.max(1, maxShakeRange);
    }

    public void startPlay(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void stopPlay() {
        mode = -1;
        shakeValue = 0;
        invalidate();
    }

    public void updateShakeValue(int value) {
        shakeValue = Math.max(0, Math.min(value, maxShakeRange));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, max = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, max / 3, paint);
        if (mode >= 0) {
            // With max 90, shakeValue 5 and range 10, level is 0.5 and the ring radius is 30 + (60
            // − 4.5) × 0.5 = 57.75.
            float level = mode == 0 ? 1f : (float) shakeValue / maxShakeRange;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(max / 20);
            canvas.drawCircle(cx, cy, max / 3 + (max * 2 / 3 - max / 20) * level, paint);
        }
    }
}
