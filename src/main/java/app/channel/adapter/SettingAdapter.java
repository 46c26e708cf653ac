/*
 * Binds Setting items into live_setting_item rows, setting the name text and passing each
 * setting's image value to hideLabel for the icon view.
 */
package app.channel.adapter;

import android.content.Context;

import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.ItemViewHolder;
import app.vod.adapter.ViewHolder;

import com.pelsatro.goddess.live.bean.Setting;
import com.pelsatro.ifunstv.R;

public class SettingAdapter extends BaseRecyclerAdapter<Setting> {
	
	public SettingAdapter(Context context) {
		super(context);

	}
 
	@Override
	public void bindItem(ItemViewHolder holder, Setting model, int position) {
		ViewHolder helper = holder.getHelper();
		helper.setText3(R.id.tv_name, model.getName());
		helper.hideLabel(R.id.iv_icon, model.getImage());
	}

	@Override
	public int getItemLayout(int viewType) {
		return R.layout.live_setting_item;
	}

}
