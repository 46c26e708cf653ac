// Stand-in for com.owen.tvrecyclerview.widget.TvRecyclerView (owen TvRecyclerView, not served): a
// RecyclerView for D-pad use. Items are focusable; the item listener hears focus moving off an item
// (onItemPreSelected), onto one (onItemSelected) and clicks. Without a layout manager it takes a
// StaggeredGridLayoutManager built from the layout's android:orientation and android:numColumns
// (tracks across the scroll direction; default vertical, 1).
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TvRecyclerView extends RecyclerView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    public interface OnLoadMoreListener {
        boolean onLoadMore();
    }

    private OnItemListener itemListener;
    private OnInBorderKeyEventListener borderListener;
    private OnLoadMoreListener loadMoreListener;
    boolean selectedItemCentered;
    private boolean selectFirstVisiblePosition;
    private boolean menu;
    private boolean loadingMore;
    private int selectedPosition = NO_POSITION;
    private int activatedPosition = NO_POSITION;
    private int pendingSelection = NO_POSITION;
    private ItemDecoration spacing;

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemClick(TvRecyclerView.this, v, getChildAdapterPosition(v));
            }
        }
    };

    private final OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return itemListener instanceof SimpleOnItemListener && ((SimpleOnItemListener) itemListener)
                    .onLongItemClick(TvRecyclerView.this, v, getChildAdapterPosition(v));
        }
    };

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    View oldItem = oldFocus == null ? null : findContainingItemView(oldFocus);
                    View newItem = newFocus == null ? null : findContainingItemView(newFocus);
                    if (oldItem == newItem) {
                        return;
                    }
                    if (oldItem != null) {
                        oldItem.setSelected(false);
                        if (itemListener != null) {
                            itemListener.onItemPreSelected(TvRecyclerView.this, oldItem, getChildAdapterPosition(oldItem));
                        }
                    }
                    if (newItem != null) {
                        selectedPosition = getChildAdapterPosition(newItem);
                        newItem.setSelected(true);
                        if (menu) {
                            setItemActivated(selectedPosition);
                        }
                        if (itemListener != null) {
                            itemListener.onItemSelected(TvRecyclerView.this, newItem, selectedPosition);
                        }
                    }
                }
            };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            int orientation = attrs == null ? VERTICAL : attrs.getAttributeIntValue(ANDROID_NS, "orientation", VERTICAL);
            int tracks = attrs == null ? 1 : attrs.getAttributeIntValue(ANDROID_NS, "numColumns", 1);
            setLayoutManager(new StaggeredGridLayoutManager(context, Math.max(1, tracks), orientation));
        }
        // the focused (often enlarged) item is drawn last, above its neighbours
        setChildDrawingOrderCallback(new ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                int focused = indexOfChild(getFocusedChild());
                if (focused < 0) {
                    return i;
                }
                return i == childCount - 1 ? focused : (i < focused ? i : i + 1);
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        borderListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    /** Focus entering the list goes to the first visible item instead of the last selected one. */
    public void setSelectFirstVisiblePosition(boolean selectFirstVisiblePosition) {
        this.selectFirstVisiblePosition = selectFirstVisiblePosition;
    }

    /** In menu mode the selected item stays activated after focus leaves and gets focus back. */
    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public void setItemActivated(int position) {
        activatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == position);
        }
    }

    public void setSpacingWithMargins(final int verticalSpacing, final int horizontalSpacing) {
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, horizontalSpacing, verticalSpacing);
            }
        };
        addItemDecoration(spacing);
    }

    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    /** Focuses the item at position, scrolling to it first when it is not laid out. */
    public void setSelection(int position) {
        View view = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
        if (view != null) {
            view.requestFocus();
        } else {
            pendingSelection = position;
            scrollToPosition(position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingSelection != NO_POSITION && getLayoutManager() != null) {
            View view = getLayoutManager().findViewByPosition(pendingSelection);
            if (view != null) {
                pendingSelection = NO_POSITION;
                view.requestFocus();
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(clickListener);
            child.setOnLongClickListener(longClickListener);
        }
        child.setActivated(activatedPosition != NO_POSITION && getChildAdapterPosition(child) == activatedPosition);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }

    /** The item focus should return to when it enters the list. */
    private View entryItem() {
        if (getLayoutManager() == null || getChildCount() == 0) {
            return null;
        }
        if (selectFirstVisiblePosition) {
            return getChildAt(0);
        }
        int position = menu && activatedPosition != NO_POSITION ? activatedPosition : selectedPosition;
        return position == NO_POSITION ? null : getLayoutManager().findViewByPosition(position);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View entry = hasFocus() ? null : entryItem();
        if (entry != null && entry.isFocusable()) {
            views.add(entry);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View entry = entryItem();
        if (entry != null && entry.requestFocus()) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (borderListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = 0;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    direction = FOCUS_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    direction = FOCUS_RIGHT;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = FOCUS_DOWN;
                    break;
            }
            View focused = findFocus();
            if (direction != 0 && focused != null && isInBorder(focused, direction)
                    && borderListener.onInBorderKeyEvent(direction, event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /** No item lies further in that direction and the list cannot scroll that way. */
    private boolean isInBorder(View focused, int direction) {
        if (FocusFinder.getInstance().findNextFocus(this, focused, direction) != null) {
            return false;
        }
        switch (direction) {
            case FOCUS_LEFT:
                return !canScrollHorizontally(-1);
            case FOCUS_RIGHT:
                return !canScrollHorizontally(1);
            case FOCUS_UP:
                return !canScrollVertically(-1);
            default:
                return !canScrollVertically(1);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadMoreListener != null && !loadingMore && (dx > 0 || dy > 0) && getAdapter() != null
                && getChildCount() > 0
                && getChildAdapterPosition(getChildAt(getChildCount() - 1)) >= getAdapter().getItemCount() - 1) {
            loadMoreListener.onLoadMore();
        }
    }
}
