/*
 * Feeds a ListView-style widget from a list of Channel objects, building rows with the view-holder
 * pattern. The first getView for a new view inflates the row and keeps its child views in the tag,
 * and later calls reuse them. Each bind sets a localized name, a favourite heart checked against
 * groupKey, a three-digit number and the logo. It marks as playing the row whose number equals the
 * "channelID" preference. Preferences are read again on every getView, so changes show on the next
 * redraw.
 */
package app.channel.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {

	private Context context;
	private List<Channel> channels;

	/**
	 * Key of the favourite set passed to AppStorage.containsChannel for each row.
	 */
	private String groupKey;

	public ChannelListAdapter(List<Channel> channels, String groupKey) {

		this.channels = channels;
		this.context = TVApplication.getInstance();

		this.groupKey = groupKey;
	}

	private void scaleIn(View clickedView) {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(clickedView, "scaleX", 0f, 1f);
		scaleX.setDuration(500);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(clickedView, "scaleY", 0f, 1f);
		scaleY.setDuration(500);
		scaleX.start();
		scaleY.start();
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id follows the slot, not the channel.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.channel_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_channel_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_channel_num);
			holder.playerIcon = (ImageView) convertView.findViewById(R.id.player_icon);
			holder.loveIcon = (ImageView) convertView.findViewById(R.id.iv_item_love_icon);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.nameLayout = convertView.findViewById(R.id.ll_name_view);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Channel channel = channels.get(position);

		// Both Chinese variants fall back to getName when the localized name is null; the English
		// name has no fallback.
		if (TVApplication.getAppContext().getString(R.string.language).equals("chinese")) {
			holder.nameView.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
		} else if (TVApplication.getAppContext().getString(R.string.language).equals("Fanti")) {
			holder.nameView.setText(channel.getNameTW() != null ? channel.getNameTW() : channel.getName());
		} else {
			holder.nameView.setText(channel.getNameEN());
		}

		// The heart scales in only when it was INVISIBLE before this bind, as on a recycled row
		// that last showed a non-favourite.
		if(AppStorage.getInstance(context).containsChannel(channel,groupKey)) {
			if (holder.loveIcon.getVisibility() == View.INVISIBLE) {
				scaleIn(holder.loveIcon);
			}
			holder.loveIcon.setVisibility(View.VISIBLE);
		} else {

			holder.loveIcon.setVisibility(View.INVISIBLE);
		}
		
		
		String slidersytle = helperSharedPreferences.getString("slidersytle", TVApplication.getInstance());

		int playChannelId = helperSharedPreferences.getInt("channelID", context);

		// 判断频道序号
		if (channel.getChannelNumber() == Integer.MAX_VALUE) {
			holder.numberView.setText("");
			holder.iconView.setVisibility(View.GONE);
			playChannelId = 0;
		} else {
			int c_n = channel.getChannelNumber();
			String ch_n = c_n + "";
			// Pads to three digits: 5 shows as "005", 58 as "058" and 300 as "300".
			if (c_n < 10) {
				ch_n = "00" + c_n;
			} else if (c_n >= 10 && c_n < 100) {
				ch_n = "0" + c_n;
			}
			holder.numberView.setText("" + ch_n);

			// With the "full" slider style the logo is always hidden. Otherwise it follows the
			// logo-off setting and is fetched from the picture API base plus the channel's icon
			// path.
			if (!"full".equals(slidersytle)) {

				if(AppStorage.isChannelLogoClose()) {
					holder.iconView.setVisibility(View.GONE);
				}else{

					holder.iconView.setVisibility(View.VISIBLE);
					com.bumptech.glide.Glide.with(TVApplication.getInstance()).load(AppConfig.getConfig().
							getPicApi() + channel.getChannelIcon())
							.diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.iconView);
				}

			} else {
				holder.iconView.setVisibility(View.GONE);
				holder.nameLayout.setRight(R.id.tv_channel_num);
			}
		}

		// The number is made INVISIBLE, so it keeps its layout space. Both branches reset state,
		// so recycled rows don't keep another channel's playing mark.
		if (channel.getChannelNumber() == playChannelId) {
			holder.numberView.setVisibility(View.INVISIBLE);
			holder.playerIcon.setVisibility(View.VISIBLE);
		} else {
			holder.numberView.setVisibility(View.VISIBLE);
			holder.playerIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Child views found once per inflated row and kept in its tag.
	 */
	private class ViewHolder {
		public TextView nameView;
		public TextView numberView;
		public ImageView playerIcon;
		public ImageView iconView;
		public ImageView loveIcon;
		public View nameLayout;
	}

}
