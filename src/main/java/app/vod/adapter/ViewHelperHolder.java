/*
 * RecyclerView holder for BaseItemAdapter rows that owns one ViewHelper and passes the helper's
 * inflated item view to the superclass, so bind code reaches child views through getHelper.
 */
package app.vod.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHelperHolder extends RecyclerView.ViewHolder {

    private ViewHelper helper;

    private ViewHelperHolder(ViewHelper helper) {
        super(helper.getItemView());
        this.helper = helper;
    }

    /**
     * @param layoutId 布局ID
     * @return A Holder
     */
    public static ViewHelperHolder create(Context context, ViewGroup parent, int layoutId) {
        // Always a fresh helper, since obtain is called without a convertView.
        ViewHelper helper = ViewHelper.obtain(context, parent, layoutId);
        return new ViewHelperHolder(helper);
    }

    /**
     * @return A ViewHelper
     */
    public ViewHelper getHelper() {
        return helper;
    }

}
