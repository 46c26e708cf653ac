/*
 * Abstract RecyclerView scroll listener that calls onLoadMore when scrolling stops with the last
 * item fully visible and the latest scroll delta was positive (dy > 0). Subclasses supply
 * onLoadMore; the layout manager must be a LinearLayoutManager because of the cast.
 */
package com.pelsatro.goddess.vod.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MoreOnScrollListener extends RecyclerView.OnScrollListener{
    /**
     * Stays false until the first onScrolled call; only the most recent delta counts.
     */
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的ItemPosition
            int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
            // Example: with 10 items, load more fires only when index 9 is completely visible.
            int totalItemCount = manager.getItemCount();

            // 判断是否滚动到底部，并且是向上滑动
            if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {
                // 加载更多功能的代码
                onLoadMore();
            }
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        isSlidingUpward = dy > 0;
    }

    public abstract void onLoadMore();
}
