/*
 * Shows each FiltrateBean as one row of layout_filtrate_item, writing only its name into the
 * tv_name text view.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.ifunstv.R;

public class FiltrateAdapter extends BaseRecyclerAdapter<FiltrateBean> {

    public FiltrateAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Delegates unchanged, so the count is whatever the base adapter holds.
        return super.getItemCount() ;
    }

    @Override
    public void bindItem(ItemViewHolder holder, FiltrateBean filtrate, int position) {
        holder.getHelper().setText3(R.id.tv_name, filtrate.getName());
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_filtrate_item;
    }

}
