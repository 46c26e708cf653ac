/*
 * Binds Channel items into rows of the live channel list, picking the layout from the channel view
 * style that AppStorage holds when the adapter is built. Each bind chooses a localized name, pads
 * the channel number, shows a heart for favourites and marks the channel AppStorage reports as
 * playing. It also loads the logo with Glide unless logos are switched off. In style 3 each row
 * also gets a playback-status button that passes its row position to the PlaybackListener given to
 * setPlaybackListener.
 */
package app.channel.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.ItemListAdapter;
import com.pelsatro.goddess.publics.data.ItemViewHolder;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.ifunstv.R;

public class ChannelAdapter extends ItemListAdapter<Channel> {

	public interface PlaybackListener{
		 void onClickPlayback(int position);
	}
	//设置监听器
	private PlaybackListener listener;

	/**
	 * Read once in the constructor, so a later style change in AppStorage only shows in a newly
	 * built adapter.
	 */
	private int layoutStyle = 1;

	public ChannelAdapter(Context context, RecyclerView recyclerView) {
		super(context);
		layoutStyle = AppStorage.getChannelViewStyle();
	}

	@Override
	public int getLayoutId(int viewType) {
		if (layoutStyle == 3) {
			return R.layout.live_channel_ele_item;
		}
		return R.layout.live_channel_item;
	}

	@Override
	public void bindView(ItemViewHolder holder, Channel model, final int position) {

		String name = "";
				
		// The language resource string picks the name. "chinese" falls back to getName when
		// getNameAS is null, while "Fanti" uses getNameTW and any other value uses getNameEN, both
		// without a fallback.
		if(TVApplication.getAppContext().getString(R.string.language).equals("chinese")) {
			name =  model.getNameAS() != null ? model.getNameAS() : model.getName();
		}else if(TVApplication.getAppContext().getString(R.string.language).equals("Fanti")) {
			name = model.getNameTW();
		}else{
			name = model.getNameEN(); 
		}
		
		((TextView) holder.getBinding().findView(R.id.tv_name)).setText(name);
		
		TextView tv_channel_number = ((TextView) holder.getBinding().findView(R.id.tv_channel_number));
		AppStorage instance = AppStorage.getInstance(TVApplication.getInstance());

		final boolean isLoved =
				instance.containsChannel(model, AppStorage.getDataApp());

		// The scale-in plays whenever the heart was GONE before this bind, such as on a recycled
		// row whose channel was not a favourite.
		View iv_item_love = holder.getBinding().findView(R.id.iv_item_love);
		if (iv_item_love.getVisibility() == View.GONE) {
			scaleIn(iv_item_love);
		}
		holder.getBinding().setVisibility2(R.id.iv_item_love, isLoved ? View.VISIBLE : View.GONE);
		int playChannelId = AppStorage.getChannelId();
		// 判断频道序号处理
		if (model.getChannelNumber() == Integer.MAX_VALUE) {
			tv_channel_number.setText("");
			playChannelId = 0;
		} else {
			int c_n = model.getChannelNumber();
			String ch_n = c_n + "";
			// Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 or more is shown
			// unchanged.
			if (c_n < 10) {
				ch_n = "00" + c_n;
			} else if (c_n >= 10 && c_n < 100) {
				ch_n = "0" + c_n;
			}
			tv_channel_number.setText("" + ch_n);
		}

		// Both branches set the number, the player icon and the breathing animation, because a
		// recycled row may still carry another channel's playing state.
		if (model.getChannelNumber() == playChannelId) {
			tv_channel_number.setVisibility(View.INVISIBLE);
			holder.getBinding().setVisibility2(R.id.iv_item_player, View.VISIBLE);

			AnimationUtils2.startBreathing(holder.getBinding().getConvertView());

		} else {

			tv_channel_number.setVisibility(View.VISIBLE);
			holder.getBinding().setVisibility2(R.id.iv_item_player, View.INVISIBLE);

			AnimationUtils2.stopBreathing(holder.getBinding().getConvertView());
		}

		boolean isClose=AppStorage.isChannelLogoClose();
		ImageView iv_icon = (ImageView) holder.getBinding().findView(R.id.iv_icon);
		
		if (isClose) {
			iv_icon.setVisibility(View.GONE);
		} else {
			iv_icon.setVisibility(View.VISIBLE);
			com.bumptech.glide.Glide.with(TVApplication.getInstance()).load(AppConfig.getConfig().
					getPicApi() + model.getChannelIcon())
					.diskCacheStrategy(DiskCacheStrategy.DATA).into(iv_icon);
		}

		if (layoutStyle == 3) {

			if(model.isReplay()) {

				holder.getBinding().setVisibility2(R.id.iv_playback_status,View.VISIBLE);
				
			}else{
				
				holder.getBinding().setVisibility2(R.id.iv_playback_status,View.INVISIBLE);
			}
			
			// The listener is checked when the click happens, so it may be set after rows are
			// bound. The position is the one captured when this row was bound.
			holder.getBinding().findView(R.id.iv_playback_status).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener!=null) {
						listener.onClickPlayback(position);
					}
				}
			});
		}

		holder.getBinding().getConvertView().setAlpha(1);

	}

	private void scaleIn(View clickedView) {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(clickedView, "scaleX", 0f, 1f);
		scaleX.setDuration(500);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(clickedView, "scaleY", 0f, 1f);
		scaleY.setDuration(500);
		scaleX.start();
		scaleY.start();
	}

	//设置监听器
	public void setPlaybackListener(PlaybackListener listener){
		this.listener=listener;
	}
}
