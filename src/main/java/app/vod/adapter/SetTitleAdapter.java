/*
 * Lists SingleSet titles in layout_juji_itme rows; ViewHelper.setTextAndSize sets each title's
 * text size from its length.
 */
package app.vod.adapter;

import android.content.Context;

import app.common.util.log.Logger;

import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;

public class SetTitleAdapter extends BaseItemAdapter<SingleSet> {


    public SetTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ViewHelperHolder holder, SingleSet item, int position) {
        Logger.log("这里" + position);
        ViewHelper viewHolder = holder.getHelper();
        // Titles over six characters get size 26, and shorter ones get the view's original size
        // back.
        viewHolder.setTextAndSize(R.id.tv_name, item.getTitle());
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_juji_itme;
    }
}
