/*
 * Builder for a FocusManager that moves an image drawable over the focused view in the activity's
 * content layout. setOutsets cuts each float toward zero, so 12.7 becomes 12 and -3.5 becomes -3.
 */
package com.pelsatro.goddess.publics.focus;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 图片焦点框：用一张图（一般是 .9 图）罩住焦点 View，四边按 outsets 外扩，负值向内收。
 */
public class DrawableFocusBorder {

    public static class Builder {
        private int drawableId;
        private final Rect outsets = new Rect();

        public Builder setDrawable(int drawableId) { this.drawableId = drawableId; return this; }

        public Builder setOutsets(float left, float top, float right, float bottom) {
            outsets.set((int) left, (int) top, (int) right, (int) bottom);
            return this;
        }

        public FocusManager build(Activity activity) {
            // Root is always null, so FocusManager uses the content view; the builder's own
            // outsets Rect is handed over, so later setOutsets calls change it too.
            return new FocusManager(activity, null, activity.getDrawable(drawableId), outsets);
        }
    }
}
