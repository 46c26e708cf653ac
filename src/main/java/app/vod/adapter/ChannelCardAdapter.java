/*
 * Binds each ChannelCategory to the shared back_layout_channel_item row, showing its code and
 * title.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.publics.entity.ChannelCategory;
import com.pelsatro.ifunstv.R;

public class ChannelCardAdapter extends BaseRecyclerAdapter<ChannelCategory> {

    public ChannelCardAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder holder, ChannelCategory item, int position) {
        ViewHolder helper = holder.getHelper();
        // The empty-string prefix turns the code into its string form for the number text.
        helper.setTwoTexts(R.id.tv_back_number,""+item.getCode(), R.id.tv_back_name, item.getTitle());
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.back_layout_channel_item;
    }
}
