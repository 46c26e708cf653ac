/*
 * Grid variant that binds SingleSet titles into layout_juji_itme cells, the same way
 * SetTitleAdapter binds its rows.
 */
package app.vod.adapter;

import android.content.Context;

import app.common.util.log.Logger;

import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;

public class SetTitleGridAdapter extends BaseItemAdapter<SingleSet> {


    public SetTitleGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ViewHelperHolder holder, SingleSet item, int position) {
        Logger.log("这里" + position);
        ViewHelper viewHolder = holder.getHelper();
        // The size is chosen from the title length, so a recycled cell that showed a long title is
        // restored for a short one.
        viewHolder.setTextAndSize(R.id.tv_name, item.getTitle());
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_juji_itme;
    }
}
