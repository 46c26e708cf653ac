// Stand-in for com.huishi.auxc.view.SmoothHorizontalScrollView (huishi helper library, not served):
// a HorizontalScrollView that scrolls a focused child at least fadingEdge pixels clear of its edges.
package com.huishi.auxc.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmoothHorizontalScrollView extends HorizontalScrollView {

    private int fadingEdge;

    public SmoothHorizontalScrollView(Context context) {
        super(context);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadingEdge(int fadingEdge) {
        this.fadingEdge = fadingEdge;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int contentWidth = getChildAt(0).getWidth();
        int left = getScrollX();
        int right = left + getWidth();
        if (rect.left > 0) {
            left += fadingEdge;
        }
        if (rect.right < contentWidth) {
            right -= fadingEdge;
        }
        int delta = 0;
        if (rect.right > right) {
            delta = rect.right - right;
        } else if (rect.left < left) {
            delta = rect.left - left;
        }
        int maxScroll = Math.max(0, contentWidth - getWidth());
        return Math.max(-getScrollX(), Math.min(delta, maxScroll - getScrollX()));
    }
}
