/*
 * RecyclerView holder that wraps a ViewHolder helper built by ViewHolder.obtain, using the
 * helper's convertView as the item view so bind code works through getHelper.
 */
package app.vod.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private ViewHolder helper;

    /**
     * Private, so holders are made only through create.
     */
    private ItemViewHolder(ViewHolder helper) {
        super(helper.getConvertView());
        this.helper = helper;
    }

    /**
     * @param layoutId 布局ID
     * @return A Holder
     */
    public static ItemViewHolder create(Context context, ViewGroup parent, int layoutId) {
        ViewHolder helper = ViewHolder.obtain(context, parent, layoutId);
        return new ItemViewHolder(helper);
    }

    /**
     * @return A ViewBinder
     */
    public ViewHolder getHelper() {
        return helper;
    }

}
