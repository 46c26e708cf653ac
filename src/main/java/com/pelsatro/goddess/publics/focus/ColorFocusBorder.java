/*
 * A Drawable that strokes a rounded rectangle, with an optional glow from setShadowLayer. Builder
 * collects the colors and widths and also creates the FocusManager that moves the border. build
 * grows the bounds on each side by borderWidth + shadowWidth, rounded up, and draw pulls the
 * rectangle back in by shadowWidth plus half the stroke, so the glow fills the outer band of the
 * bounds. FocusManager overwrites radius on every focus move.
 */
package com.pelsatro.goddess.publics.focus;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 颜色焦点框：一条圆角描边，外面带一圈阴影；边框画在 bounds 里，bounds 比目标每边大 边框宽 + 阴影宽。
 */
public class ColorFocusBorder extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float inset;
    /**
     * Package-visible and not final: FocusManager reads it as the default radius and replaces it
     * on each focus move.
     */
    float radius;

    private ColorFocusBorder(Builder builder) {
        // A stroke is centred on its path, so half its width lies outside. For example, border 4
        // px and shadow 6 px give an inset of 8, the stroke covers 6 to 10 px from the bounds
        // edge, and the glow fills the outer 6 px.
        inset = builder.shadowWidth + builder.borderWidth / 2;
        radius = builder.radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(builder.borderWidth);
        paint.setColor(builder.borderColor);
        // A shadow width of zero adds no shadow layer.
        if (builder.shadowWidth > 0) {
            paint.setShadowLayer(builder.shadowWidth, 0, 0, builder.shadowColor);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Empty bounds draw nothing; FocusManager uses 0,0,0,0 to hide the border.
        if (getBounds().isEmpty()) {
            return;
        }
        RectF rect = new RectF(getBounds());
        rect.inset(inset, inset);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    /**
     * Translucent, because the stroke leaves the inside of the rectangle transparent.
     */
    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    /** 宽度的单位是 TypedValue 的单位（1 = dp）；set*、text*、background*、fixed* 是同一组设置的别名 */
    public static class Builder {
        /**
         * Both colors default to 0, which is fully transparent in ARGB.
         */
        int borderColor, shadowColor;
        float borderWidth, shadowWidth, radius;

        public Builder borderColor(int color) { borderColor = color; return this; }

        /**
         * Converted to pixels when set, using system display metrics; for example unit
         * COMPLEX_UNIT_DIP with 2 on a density 2.0 screen gives 4 px.
         */
        public Builder borderWidth(int unit, float width) { borderWidth = px(unit, width); return this; }

        public Builder shadowColor(int color) { shadowColor = color; return this; }

        public Builder shadowWidth(int unit, float width) { shadowWidth = px(unit, width); return this; }

        /**
         * Used as raw pixels, with no unit conversion like the widths get.
         */
        public Builder setRadius(int radius) { this.radius = radius; return this; }

        public Builder setBorderColor(int color) { return borderColor(color); }

        public Builder setBorderWidth(int unit, float width) { return borderWidth(unit, width); }

        public Builder setShadowColor(int color) { return shadowColor(color); }

        public Builder setShadowWidth(int unit, float width) { return shadowWidth(unit, width); }

        public Builder setColor(int color) { return borderColor(color); }

        public Builder setWidth(int unit, float width) { return borderWidth(unit, width); }

        /**
         * The text, background and fixed variants all set the shadow values, not the border.
         */
        public Builder setTextColor(int color) { return shadowColor(color); }

        public Builder setTextSize(int unit, float width) { return shadowWidth(unit, width); }

        public Builder setBackgroundColor(int color) { return shadowColor(color); }

        public Builder setBackgroundWidth(int unit, float width) { return shadowWidth(unit, width); }

        public Builder fixedBorderColor(int color) { return shadowColor(color); }

        public Builder fixedBorderWidth(int unit, float width) { return shadowWidth(unit, width); }

        private static float px(int unit, float value) {
            // Resources.getSystem gives the whole device's display metrics, not those of any one
            // activity.
            return TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
        }

        public FocusManager build(Activity activity) { return build(activity, null); }

        /**
         * Passes a null activity, so root must be a real ViewGroup here.
         */
        public FocusManager build(ViewGroup root) { return build(null, root); }

        /** root 为空时边框画在 activity 的内容布局上 */
        public FocusManager build(Activity activity, View root) {
            // For example, a 4 px border and a 6.5 px shadow give 10.5, which rounds up to an
            // outset of 11, so the bounds are never smaller than the stroke and glow need.
            int outset = (int) Math.ceil(borderWidth + shadowWidth);
            // Each build makes a new border from the builder's current values.
            return new FocusManager(activity, root, new ColorFocusBorder(this), new Rect(outset, outset, outset, outset));
        }

        public FocusManager attach(Activity activity, ViewGroup root) { return build(activity, root); }
    }

    /**
     * Adds nothing; it is the type returned by FocusManager.Builder.
     */
    public static class ColorFocusBorderBuilder extends Builder {
    }
}
