/*
 * Lists PlayeList entries as episode number buttons in layout_juji_number_itme, showing each
 * entry's setion text.
 */
package app.vod.adapter;

import android.content.Context;

import app.common.util.log.Logger;

import com.pelsatro.goddess.vod.model.PlayeList;
import com.pelsatro.ifunstv.R;

//数字集按钮
public class NumberSetAdapter extends BaseItemAdapter<PlayeList> {

    /**
     * Never changed after construction, so getItemViewType returns 0 for every row and only one
     * view type exists.
     */
    private int viewType = 0;

    public NumberSetAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void bindItem(ViewHelperHolder holder, PlayeList item, int position) {
        Logger.log("这里" + position);
        ViewHelper viewHolder = holder.getHelper();
        viewHolder.setText2(R.id.tv_name,item.getSetion() );

    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_juji_number_itme;
    }
}
