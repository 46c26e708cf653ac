package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.ifunstv.R;

import app.common.util.log.Logger;

public class TitleSwitchAdapter extends BaseItemAdapter<GatherName.TitleName> {
    private int viewType = 0;


    public TitleSwitchAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        // This is only correct when getItemViewType has just run for the same position. Otherwise
        // the layout follows whichever position was asked for last.
        // Uses the type remembered by the last getItemViewType call, not the parameter
        switch (this.viewType) {
            case 1:
                return R.layout.layout_list_search_item;
            case 2:
                return R.layout.layout_list_filtrate_item;
            default:
                return R.layout.layout_movielist_title_itme;
        }
    }

    /**
     * Position 0 gets the search layout, position 1 the filter layout, and every later position
     * the default title layout. The choice is kept in the field for getItemLayout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) viewType = 1;
        else if (position == 1) viewType = 2;
        else viewType = 0;
        return viewType;
    }

    @Override
    public void bindItem(ViewHelperHolder holder, GatherName.TitleName data, int position) {
        Logger.debug("这里" + position);
        holder.getHelper().loadImageUrl(R.id.tv_name, data.getName());
    }
}
