/*
 * Shows a list of GatherName.TitleName items whose names are passed to the holder's image loader
 * for each row, with one layout for every row.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.ifunstv.R;

import app.common.util.log.Logger;

public class TitleListAdapter extends BaseItemAdapter<GatherName.TitleName> {

    public TitleListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_movielist_cr_title_itme;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so rows are only recycled for
        // the same position, while getItemLayout still picks one layout.
        return position;
    }

    @Override
    public void bindItem(ViewHelperHolder holder, GatherName.TitleName data, int position) {
        Logger.debug("这里" + position);
        holder.getHelper().loadImageUrl(R.id.tv_name, data.getName());
    }
}
