/*
 * Item decoration that puts a gap of space pixels below every RecyclerView item and leaves the
 * other sides of the offset rectangle untouched.
 */
package com.pelsatro.goddess.vod.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{
    private int space;

    public SpacesItemDecoration(int space)
    {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.bottom = space;
        int pos = parent.getChildLayoutPosition(view);

    }
}
