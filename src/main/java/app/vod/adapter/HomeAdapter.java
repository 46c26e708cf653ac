/*
 * Shows Home entries where position 0 is a search item and every other position is a named item.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.ifunstv.R;

public class HomeAdapter extends BaseRecyclerAdapter<Home> {
    public HomeAdapter(Context context) {
        super(context);
    }

    /**
     * getItemViewType writes this and getItemLayout reads it while ignoring its own viewType
     * argument. The layout returned therefore follows the last value getItemViewType computed.
     */
    int viewType;

    @Override
    public int getItemLayout(int viewType) {
        return this.viewType == 1 ? R.layout.layout_joyous_search_item : R.layout.layout_joyous_item;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int v = position == 0? 1 : 0;
        this.viewType = v;
        return v;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Home movies, int position) {
        // Only type 0 items get a name. This reads the position, not the stored field.
        if (position != 0)
        holder.getHelper().setText3(R.id.tv_name, movies.getName());

    }
}
