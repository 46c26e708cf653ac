/*
 * Binds VodMovieGroup entries to the mltv button layout, showing a name picked by the language
 * resource string and the group's local drawable.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.ifunstv.R;

public class GroupButtonAdapter2 extends BaseRecyclerAdapter<VodMovieGroup> {

    public GroupButtonAdapter2(Context context) {
        super(context);
    }
    @Override
    public void bindItem(ItemViewHolder holder, VodMovieGroup groups, int position) {
        String groupName ;
        // Follows the same rule as GroupAdapter: "chinese" takes groupName, or groupNcn when it is
        // null; "Fanti" takes groupNtw; any other value takes groupNen.
        if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")){
            groupName =groups.getGroupName()!=null?groups.getGroupName():groups.getGroupNcn();
        }else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")){
                 groupName =groups.getGroupNtw();
        }
        else {
            groupName =groups.getGroupNen();
        }

        ViewHolder helper = holder.getHelper();
        helper.setText3(R.id.tv_title, groupName);
        helper.setImageResource2(R.id.iv_image, groups.getDrawableId());


    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_mltv_itme_button;
    }
}
