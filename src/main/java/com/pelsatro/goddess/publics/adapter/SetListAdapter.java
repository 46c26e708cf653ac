/*
 * Binds SingleSet items into a staggered-grid RecyclerView using one of two presentations, chosen
 * by style. Style 1 shows titles and stretches long ones across the grid. Style 2 shows a start
 * time plus a name, coloured by the item's replay value. bindItem edits each item view's layout
 * params in place and writes them back at the end.
 */
package com.pelsatro.goddess.publics.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.adapter.BaseItemAdapter;
import app.vod.adapter.ViewHelperHolder;
import app.common.util.log.Logger;
import com.pelsatro.goddess.publics.utils.CharSequenceUtils;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager;

import java.util.Objects;

public class SetListAdapter extends BaseItemAdapter<SingleSet> {

    private int style;
    private RecyclerView recyclerView;


    public SetListAdapter(Context context, int style, RecyclerView recyclerView) {
        super(context);
        this.style = style;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemLayout(int position) {
        // Style 2 has its own item layout; any other style value, including 1, uses the default
        // layout.
        if (style == 2) {
            return R.layout.layout_player_right_item_2;
        }
        return R.layout.layout_player_right_item;
    }

    @Override
    public void bindItem(ViewHelperHolder holder, SingleSet item, final int position) {
        Logger.debug("这里"+item.getTitle());
        String title;
        View convertView = holder.itemView;
        // Orientation decides which dimension receives the h100 size: width when the list scrolls
        // horizontally, height otherwise.
        boolean horizontal = !Objects.requireNonNull(recyclerView.getLayoutManager()).canScrollVertically();
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) convertView.getLayoutParams();
        int height = TVApplication.getAppResources().getDimensionPixelSize(R.dimen.h100);
        int width = TVApplication.getAppResources().getDimensionPixelSize(R.dimen.w25);
        if (style == 1) {
            title = item.getTitle();
            if (CharSequenceUtils.isEmpty(title)) {
                title = "";
            }
            // Titles longer than six characters get span 5 plus the fixed size. For example, a
            // seven-character title gets span 5, while a four-character one gets span 1. Titles
            // judged empty become "" and so get span 1.
            if (title.length() > 6) {
                layoutParams.span = 5;
                if (horizontal) {
                    layoutParams.width = height;
                } else {
                    layoutParams.height = height;
                }

            } else {
                layoutParams.span = 1;
            }
            holder.getHelper().setText2(R.id.tv_name, title);
        }

        if (style == 2) {
            String startTime;
            // Without a preformatted start time, the numeric start value is formatted through
            // DateUtils.formatSeconds instead.
            if (item.getStartTime() == null) {
                startTime = DateUtils.formatSeconds(item.getStart());
            }else {
                startTime = item.getStartTime();
            }


            holder.getHelper().setText2(R.id.tv_name, (startTime + "  " + item.getName()));
            // A replay value of 0 gets the tertiary font colour, and any other value gets the
            // secondary one.
            if (item.getReplay() == 0) {
                holder.getHelper().setTextColor2(R.id.tv_name, ContextCompat.getColor(TVApplication.getInstance(), R.color.font_tertiary));
            } else {
                holder.getHelper().setTextColor2(R.id.tv_name, ContextCompat.getColor(TVApplication.getInstance(), R.color.font_secondary));
            }
            // Every style 2 row takes span 5, whatever its text length.
            layoutParams.span = 5;

        }

        // Writing the params back makes the span and size edits take effect on the recycled view.
        convertView.setLayoutParams(layoutParams);
    }
}
