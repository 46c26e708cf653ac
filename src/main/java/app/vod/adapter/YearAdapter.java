/*
 * Lists FiltrateBean entries as year rows, writing each name into tv_name of layout_year_item.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.ifunstv.R;

public class YearAdapter extends BaseRecyclerAdapter<FiltrateBean> {

    public YearAdapter(Context context) {
        super(context);
    }
    @Override
    public void bindItem(ItemViewHolder holder, FiltrateBean groups, int position) {
        ViewHolder helper = holder.getHelper();
        helper.setText3(R.id.tv_name, groups.getName());
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_year_item;
    }
}
