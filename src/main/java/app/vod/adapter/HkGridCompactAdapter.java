/*
 * Builds the same staggered VodMovieGroup grid as HkGridAdapter with a tighter size table. Tiles
 * are sized by position, and the size goes to the height when the layout manager scrolls
 * vertically and to the width otherwise.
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

public class HkGridCompactAdapter extends BaseRecyclerAdapter<VodMovieGroup> {

    private RecyclerView recyclerView;

    public HkGridCompactAdapter(Context context, RecyclerView recyclerView) {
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

        // The colour id serves as the resource for the left compound drawable; the zeros leave the
        // other sides without drawables.
        textView.setCompoundDrawablesWithIntrinsicBounds(groups.getColorId(), 0, 0, 0);
        holder.getHelper().setImageResource2(R.id.iv_image, groups.getDrawableId());
        View itemView = holder.itemView;
        boolean b = recyclerView.getLayoutManager().canScrollVertically();

        int width;
        int height;
        int temp;
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // Positions 0 to 4 span 2, and position 5 onward spans 1.
        int span = position == 0 || position == 1 || position == 2 || position == 3 || position == 4 ? 2 : 1;
        // Sizes: 0, 1 and 3 take h697, 2 takes w448, and 4 onward take w229. For example, position
        // 3 spans 2 at h697 and position 7 spans 1 at w229.
        if (position ==0||position == 1 || position == 3)
            temp = R.dimen.h697;
        else if (position == 2)
            temp = R.dimen.w448;
        else
            temp = R.dimen.w229;
        // Converts the chosen dimension resource id into pixels, reusing temp.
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
