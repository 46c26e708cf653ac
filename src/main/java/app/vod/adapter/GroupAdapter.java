/*
 * Shows VodMovieGroup entries as buttons, choosing the layout and the binding by the app's package
 * name and the displayed name by a language resource string. The two listed package names get the
 * hke360 layout with a local drawable. Any other package gets the hs layout, a card background
 * colour, and either a local drawable or a remote image.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.ifunstv.R;

import app.common.util.log.Logger;

public class GroupAdapter extends BaseRecyclerAdapter<VodMovieGroup> {

    public GroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        // bindItem repeats this package test, so each of its branches binds views from the layout
        // chosen here.
        if ("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName()) || "com.pelsatro.sll".equals(TVApplication.getInstance().getPackageName()))
        return R.layout.hke360_layout_itme_button;
        return R.layout.layout_itme_button_hs;
    }

    @Override
    public void bindItem(ItemViewHolder holder, VodMovieGroup groups, int position) {
        String groupName ;
           // The language string picks the name field: "chinese" uses groupName, falling back to
           // groupNcn when it is null; "Fanti" uses groupNtw; any other value uses groupNen.
           if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")){
                groupName =groups.getGroupName()!=null?groups.getGroupName():groups.getGroupNcn();
            }else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")){
                 groupName =groups.getGroupNtw();
        }
        else {
               groupName =groups.getGroupNen();
           }


        if ("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName()) || "com.pelsatro.sll".equals(TVApplication.getInstance().getPackageName())){
            ViewHolder helper = holder.getHelper();
            helper.setText3(R.id.tv_title, groupName);
            helper.setImageResource2(R.id.iv_image, groups.getDrawableId());

        }else {
            Logger.info("image:"+groups.getImage());
            // With no image path the group's local drawable is shown; otherwise loadImageUrl puts
            // the picture base URL in front of the path.
            if (groups.getImage() == null){
                ViewHolder helper = holder.getHelper();
                helper.setText3(R.id.tv_title, groupName);
                helper.setImageResource2(R.id.iv_image, groups.getDrawableId());

                helper.setCardBackground(R.id.item_card, groups.getColorId());

            }else {
                ViewHolder helper = holder.getHelper();
                helper.setText3(R.id.tv_title, groupName);
                helper.loadImageUrl(R.id.iv_image, groups.getImage());

                helper.setCardBackground(R.id.item_card, groups.getColorId());
            }

        }

    }
}
