/*
 * Fills a staggered grid of VodMovieGroup tiles and sizes each tile by its position. The
 * RecyclerView passed in is kept only so its layout manager can be asked which way it scrolls. The
 * computed size goes to the height when it scrolls vertically and to the width otherwise.
 */
package app.vod.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager;

public class HkGridAdapter extends BaseRecyclerAdapter<VodMovieGroup> {

    private RecyclerView recyclerView;

    public HkGridAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void bindItem(ItemViewHolder holder, VodMovieGroup groups, int position) {
        TextView textView = holder.getHelper().findView(R.id.tv_name);
        textView.setText(groups.getGroupNcn());

        // getColorId is used as the resource for the left compound drawable; the zeros leave the
        // other three sides empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(groups.getColorId(),0,0,0);
        holder.getHelper().setImageResource2(R.id.iv_image,groups.getDrawableId());
        View itemView = holder.itemView;
        boolean b = recyclerView.getLayoutManager().canScrollVertically();

        int width;
        int height;
        int temp;
        // The cast requires the RecyclerView to use the imported StaggeredGridLayoutManager, whose
        // params carry span.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // Positions 0 to 5 span 2 and later ones span 1. Sizes: 0 and 1 use h697, 2 and 3 use
        // w459, and all others use w222. For example, position 4 spans 2 at w222 and position 6
        // spans 1 at w222.
        int span = position == 0 || position == 1 || position == 2 || position == 3 || position == 4|| position == 5? 2:1;
        temp = position == 0 || position == 1 ? R.dimen.h697 :position == 2 || position == 3 ? R.dimen.w459 : R.dimen.w222;
        temp = TVApplication.getAppResources().getDimensionPixelSize(temp);

        if (!b) {
            width = temp;
            layoutParams.span = span;
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
        } else {
            height = temp;
            layoutParams.span = span;
            layoutParams.height = height;
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_joyous_hk_item;
    }
}
