/*
 * Shows VodMovieGroup entries as buttons, each with a title chosen by the app's language resource
 * and the drawable the group supplies.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.ifunstv.R;

public class GroupButtonAdapter extends BaseRecyclerAdapter<VodMovieGroup> {

    public GroupButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder holder, VodMovieGroup item, int position) {
        String title = null;
        String language = TVApplication.getAppResources().getString(R.string.language);
        // "chinese" prefers groupName and falls back to groupNcn only when groupName is null, so
        // an empty name is kept; "Fanti" uses groupNtw; any other value uses groupNen.
        if (language.equals("chinese")) {
            title = item.getGroupName() != null ? item.getGroupName() : item.getGroupNcn();
        } else if (language.equals("Fanti")) {
            title = item.getGroupNtw();
        } else {
            title = item.getGroupNen();
        }
        ViewHolder helpler = holder.getHelper();
        helpler.setText3(R.id.tv_title, title);
        helpler.setImageResource2(R.id.iv_image, item.getDrawableId());
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.aitv_layout_itme_button2;
    }
}
