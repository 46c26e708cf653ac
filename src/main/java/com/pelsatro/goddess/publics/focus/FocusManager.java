/*
 * Keeps one border drawable in the root's overlay and positions it over a target view. The
 * constructor registers for global focus, layout and scroll changes, and each of these recomputes
 * the bounds through update, so the border follows moves and scrolling. Focus moving inside root
 * retargets the border at scale 1. Callers use onFocus or one of its aliases to scale the view and
 * set the corner radius, and the previous view is animated back to scale 1 first. The border is
 * hidden by giving it empty bounds, not by removing it.
 */
package com.pelsatro.goddess.publics.focus;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * 移动焦点框：画在根布局浮层上的边框，跟随根布局里的焦点移动；onFocus 另外按 FocusScale 放大焦点 View，
 * 并设置边框的圆角。其余的移动方法（focusOn、apply、moveTo ...）都是 onFocus 的别名。
 */
public class FocusManager implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private final ViewGroup root;
    private final Drawable border;
    private final Rect outsets;
    private View target;
    private boolean visible = true;
    private final float defaultRadius;

    /** root 不是 ViewGroup 时用 activity 的内容布局 */
    FocusManager(Activity activity, View root, Drawable border, Rect outsets) {
        // Any root that is not a ViewGroup, null included, falls back to android.R.id.content,
        // which then needs a non-null activity.
        this.root = root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) activity.findViewById(android.R.id.content);
        this.border = border;
        this.outsets = outsets;
        // The radius at build time becomes the default that reset and plain focus changes restore;
        // image borders use 0.
        this.defaultRadius = border instanceof ColorFocusBorder ? ((ColorFocusBorder) border).radius : 0f;
        // Overlay drawables are drawn above root's children and take no layout space.
        this.root.getOverlay().add(border);
        ViewTreeObserver observer = this.root.getViewTreeObserver();
        observer.addOnGlobalFocusChangeListener(this);
        observer.addOnGlobalLayoutListener(this::update);
        observer.addOnScrollChangedListener(this::update);
        // The first update draws nothing, because target is still null.
        update();
    }

    /** 焦点移到根布局里的 View 时边框跟过去（不放大），移出根布局时边框不再画 */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Walks up the parent chain, so only descendants of root count; focus elsewhere, for
        // example in a dialog window, ends in reset and hides the border.
        for (ViewParent p = newFocus == null ? null : newFocus.getParent(); p != null; p = p.getParent()) {
            if (p == root) {
                // A plain focus change uses scale 1 and the default radius.
                onFocus(newFocus, FocusScale.of(1f, 1f, defaultRadius));
                return;
            }
        }
        reset();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    /** 边框移到 view 上，view 按 scale 放大，上一个 View 还原 */
    public void onFocus(View view, FocusScale scale) {
        if (target != null && target != view) {
            // The update listener is cleared first so the old view's shrink animation no longer
            // moves the border.
            target.animate().setUpdateListener(null).scaleX(1f).scaleY(1f).start();
        }
        target = view;
        if (border instanceof ColorFocusBorder) {
            ((ColorFocusBorder) border).radius = scale.radius;
        }
        if (view != null) {
            // Every animation frame calls update, so the border grows along with the view.
            view.animate().setUpdateListener(a -> update()).scaleX(scale.scaleX).scaleY(scale.scaleY).start();
        }
        update();
    }

    public void focusOn(View view, FocusScale scale) { onFocus(view, scale); }

    public void apply(View view, FocusScale scale) { onFocus(view, scale); }

    public void applyFocus(View view, FocusScale scale) { onFocus(view, scale); }

    public void applyScale(View view, FocusScale scale) { onFocus(view, scale); }

    public void moveTo(View view, FocusScale scale) { onFocus(view, scale); }

    public void scaleFocus(View view, FocusScale scale) { onFocus(view, scale); }

    public void setScale(View view, FocusScale scale) { onFocus(view, scale); }

    /** 还原放大的 View，边框不再跟随它 */
    public void reset() {
        onFocus(null, FocusScale.of(1f, 1f, defaultRadius));
    }

    /** 边框罩住目标 View 当前（含缩放）的位置，四边再扩 outsets */
    private void update() {
        // Zero bounds hide the border when it is set invisible, when there is no target, or when
        // the target is not shown.
        if (!visible || target == null || !target.isShown()) {
            border.setBounds(0, 0, 0, 0);
        } else {
            int[] t = new int[2];
            int[] r = new int[2];
            target.getLocationInWindow(t);
            root.getLocationInWindow(r);
            // getLocationInWindow includes the scale about the pivot. For example, a 200 px wide
            // view at x 100, scaled 1.1 about its centre, reports 90 and a width of 220, so with
            // outsets of 10 the border spans 80 to 320.
            int left = t[0] - r[0];
            int top = t[1] - r[1];
            border.setBounds(left - outsets.left, top - outsets.top,
                    left + Math.round(target.getWidth() * target.getScaleX()) + outsets.right,
                    top + Math.round(target.getHeight() * target.getScaleY()) + outsets.bottom);
        }
        // Forces a redraw even when the bounds did not change.
        border.invalidateSelf();
    }

    /** 焦点 View 的放大倍数和边框圆角半径（px） */
    public static class FocusScale {
        /**
         * radius is in pixels and goes straight to ColorFocusBorder.
         */
        final float scaleX, scaleY, radius;

        private FocusScale(float scaleX, float scaleY, float radius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.radius = radius;
        }

        public static FocusScale of(float scaleX, float scaleY) { return new FocusScale(scaleX, scaleY, 0); }

        public static FocusScale of(float scaleX, float scaleY, float radius) { return new FocusScale(scaleX, scaleY, radius); }

        public static FocusScale create(float scaleX, float scaleY, float radius) { return of(scaleX, scaleY, radius); }
    }

    /** 选焦点框的样式：颜色边框（各个方法名同义）或图片边框 */
    public static class Builder {
        /**
         * Every color method here returns a new, separate ColorFocusBorderBuilder.
         */
        public ColorFocusBorder.ColorFocusBorderBuilder asColor() { return new ColorFocusBorder.ColorFocusBorderBuilder(); }

        public ColorFocusBorder.ColorFocusBorderBuilder colorBorder() { return asColor(); }

        public ColorFocusBorder.ColorFocusBorderBuilder colorBuilder() { return asColor(); }

        public ColorFocusBorder.ColorFocusBorderBuilder colorBorderBuilder() { return asColor(); }

        public ColorFocusBorder.ColorFocusBorderBuilder asColorBorder() { return asColor(); }

        public ColorFocusBorder.ColorFocusBorderBuilder createBorderBuilder() { return asColor(); }

        public ColorFocusBorder.ColorFocusBorderBuilder newBorderBuilder() { return asColor(); }

        public DrawableFocusBorder.Builder drawableBorder() { return new DrawableFocusBorder.Builder(); }
    }
}
