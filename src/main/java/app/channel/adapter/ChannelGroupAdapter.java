/*
 * Binds ChannelGroup items as group names. Group id 0 shows the "all channels" string, and other
 * groups are named by the language resource, each falling back to getGroupName. The row at
 * selectedPosition is drawn in a highlight colour. The layout and that colour follow the channel
 * view style read at construction.
 */
package app.channel.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.ItemListAdapter;
import com.pelsatro.goddess.publics.data.ItemViewHolder;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.ifunstv.R;

public class ChannelGroupAdapter extends ItemListAdapter<ChannelGroup> {

	// 选中的group
	private int selectedPosition = 0;

	private int layoutStyle = 0;

	public ChannelGroupAdapter(Context context, RecyclerView recyclerView) {
		super(context);
		layoutStyle = AppStorage.getChannelViewStyle();
	}

	@Override
	public int getLayoutId(int viewType) {
		if (layoutStyle == 3) {
			return R.layout.live_group_ele_item;
		}
		return R.layout.live_group_item;
	}
	
	
	/**
	 * Only stores the index, so rows change colour only when they are next bound, and the caller
	 * has to refresh the list.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public void bindView(ItemViewHolder holder, ChannelGroup model, int position) {

		String category = "";
		if (model != null && model.getGroupId() == 0) {
			category = TVApplication.getAppContext().getString(R.string.all_channel);
		} else {

			if (TVApplication.getAppContext().getString(R.string.language).equals("chinese")) {
				category = model.getGroupNcn()!=null?model.getGroupNcn():model.getGroupName();
			} else if (TVApplication.getAppContext().getString(R.string.language).equals("Fanti")) {
				category = model.getGroupNtw()!=null?model.getGroupNtw():model.getGroupName();
			} else {
				category = model.getGroupNen()!=null?model.getGroupNen():model.getGroupName();
			}
		}
		holder.getBinding().setText3(R.id.tv_name, category);

		// Style 3 highlights with purple_white and other styles with green_light. Every other row
		// is reset to font_secondary, so a recycled row loses an old highlight.
		if (selectedPosition == position) {
			holder.getBinding().setTextColor3(R.id.tv_name, 
					ContextCompat.getColor(TVApplication.getInstance(), layoutStyle==3?R.color.purple_white:R.color.green_light));
		} else {
			holder.getBinding().setTextColor3(R.id.tv_name, 
					ContextCompat.getColor(TVApplication.getInstance(), R.color.font_secondary));
		}
	}

}
