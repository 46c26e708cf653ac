// Stand-in for com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager (owen TvRecyclerView, not
// served): a grid whose items take LayoutParams.span tracks. Adapters set span while binding, so
// a span that changed is taken into account by one more layout pass.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StaggeredGridLayoutManager extends GridLayoutManager {

    private final SparseIntArray spans = new SparseIntArray();
    private boolean spansChanged;

    public StaggeredGridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Math.min(spans.get(position, 1), getSpanCount());
            }
        });
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(super.generateLayoutParams(lp));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void addView(View child, int index) {
        if (child.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int span = Math.max(1, lp.span);
            if (spans.get(lp.getViewLayoutPosition(), 1) != span) {
                spans.put(lp.getViewLayoutPosition(), span);
                spansChanged = true;
            }
        }
        super.addView(child, index);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (spansChanged) {
            spansChanged = false;
            getSpanSizeLookup().invalidateSpanIndexCache();
            postOnAnimation(this::requestLayout);
        }
    }

    /**
     * The focused item is scrolled on screen at once (to the middle with setSelectedItemAtCentered(true)): a layout
     * that ran before a smooth scroll had brought it in would recycle it, and the focus with it.
     */
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        if (!(parent instanceof TvRecyclerView) || !((TvRecyclerView) parent).selectedItemCentered) {
            return super.requestChildRectangleOnScreen(parent, child, rect, true, focusedChildVisible);
        }
        int dx = canScrollHorizontally() ? child.getLeft() + child.getWidth() / 2 - parent.getWidth() / 2 : 0;
        int dy = canScrollVertically() ? child.getTop() + child.getHeight() / 2 - parent.getHeight() / 2 : 0;
        if (dx == 0 && dy == 0) {
            return false;
        }
        parent.scrollBy(dx, dy);
        return true;
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        /** How many tracks across the scroll direction the item takes. */
        public int span = 1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }
    }
}
