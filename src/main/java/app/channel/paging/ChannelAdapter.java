/*
 * Feeds a list view with one row per channel, showing a localized name, a three-digit number or a
 * play marker, a favorite heart and an optional logo loaded through Glide. Rows are recycled
 * through a holder kept in each cell's tag. Each bind reads shared state: the favorites store
 * checked against listKey, the playing channel ID in shared preferences, and the global logo-off
 * setting. removeChannel changes the same list the adapter reads and then asks the view to redraw.
 */
package app.channel.paging;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

/**
 * Keeps a reference to the caller's list rather than its own list, so changes made to that list
 * elsewhere appear only after notifyDataSetChanged.
 */
public class ChannelAdapter extends BaseAdapter {

    /**
     * Application context from the singleton, used for inflation, Glide and storage lookups; no
     * activity context is needed.
     */
    private Context context = TVApplication.getInstance();
    private List<Channel> channels;
    /**
     * Names the favorites list that AppStorage checks to decide whether a row shows the heart.
     */
    private String listKey;

    public ChannelAdapter(List<Channel> channels, String listKey) {
        this.channels = channels;
        this.listKey = listKey;
    }

    /**
     * Notifies a change, so the list view redraws without the channel.
     */
    public void removeChannel(Channel channel) {
        // List.remove uses Channel equality and drops only the first match; when nothing matches
        // the list is unchanged but the redraw still happens.
        channels.remove(channel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both branches give the list size, or 0 when the list is null.
        if ("com.pelsatro.dream".equals(TVApplication.getInstance().getPackageName())){
            return channels == null ? 0 : channels.size();
        }else {
            return channels == null ? 0 : channels.size() <= 10 ? channels.size() : channels.size();
        }

    }

    @Override
    public Object getItem(int i) {
        // The modulo keeps the index inside the list; since getCount equals the size, i passes
        // through unchanged, and this must not be called on an empty list.
        return channels.get(i % channels.size());
    }

    @Override
    public long getItemId(int i) {
        return i % channels.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelViewHolder holder;
        View cell;
        // A new cell is inflated only when there is no recycled view, and its child views are
        // looked up once and cached in the holder.
        if (view == null) {
            holder = new ChannelViewHolder();
            cell = LayoutInflater.from(context).inflate(R.layout.chal_list_item, null);
            holder.nameText = (TextView) cell.findViewById(R.id.tv_name);
            holder.numberText = (TextView) cell.findViewById(R.id.tv_channel_number);
            holder.loveIcon = (ImageView) cell.findViewById(R.id.iv_item_love);
            holder.playIcon = (ImageView) cell.findViewById(R.id.iv_item_player);
            holder.logoIcon = (ImageView) cell.findViewById(R.id.iv_icon);
            cell.setTag(holder);
        } else {
            cell = view;
            holder = (ChannelViewHolder) cell.getTag();
        }

        // Same index mapping as getItem, so the row and getItem agree on the channel.
        Channel channel = channels.get(i % channels.size());
        // The language comes from a string resource: "chinese" picks getNameAS and "Fanti" picks
        // getNameTW, each falling back to getName when null; any other value uses getNameEN with
        // no fallback.
        if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
            holder.nameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
            holder.nameText.setText(channel.getNameTW() != null ? channel.getNameTW() : channel.getName());
        } else {
            holder.nameText.setText(channel.getNameEN());
        }

        if (AppStorage.getInstance(context).containsChannel(channel, listKey)) {
            // Animates only when the heart goes from hidden to shown, so rebinding a row whose
            // heart is already visible does not replay the scale-in.
            if (holder.loveIcon.getVisibility() == View.GONE) {
                animateScaleIn(holder.loveIcon);
            }
            holder.loveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.loveIcon.setVisibility(View.GONE);
        }

        // Read on every bind, so the play marker follows whichever channel ID was stored last.
        int playingId = helperSharedPreferences.getInt("channelID", context);

        // Integer.MAX_VALUE marks a channel without a number. It shows blank text and no
        // logo.
        if (channel.getChannelNumber() == Integer.MAX_VALUE) {
            holder.numberText.setText("");
            // Clearing the Glide target stops a recycled cell from showing the logo of the channel
            // it held before.
            com.bumptech.glide.Glide.with(TVApplication.getInstance()).clear(holder.logoIcon);
            holder.logoIcon.setVisibility(View.GONE);
            // A numberless channel keeps Integer.MAX_VALUE, which never equals 0, so such a row
            // never shows the play marker.
            playingId = 0;
        } else {
            int channelNumber = channel.getChannelNumber();

            String result = "";
            // Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 stays "123".
            if (channelNumber < 10) {
                result = "00" + channelNumber;
            } else if (channelNumber >= 10 && channelNumber < 100) {
                result = "0" + channelNumber;
            } else {
                result = "" + channelNumber;
            }
            holder.numberText.setText(result);
            if (AppStorage.isChannelLogoClose()) {
                holder.logoIcon.setVisibility(View.GONE);
            } else {
                holder.logoIcon.setVisibility(View.VISIBLE);
                // The image URL is the configured picture API base joined directly to the
                // channel's icon path; DiskCacheStrategy.DATA caches the downloaded source data.
                com.bumptech.glide.Glide.with(TVApplication.getInstance())
                        .load(AppConfig.getConfig().getPicApi() + channel.getChannelIcon())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                        .into(holder.logoIcon);
            }
        }
        // 当前播放 channel event
        if (channel.getChannelNumber() == playingId) {
            // INVISIBLE rather than GONE keeps the number's space, so the row layout does not
            // shift while the play icon shows.
            holder.numberText.setVisibility(View.INVISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.numberText.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
        }
        return cell;
    }

    /**
     * Runs two separate animators, each scaling from 0 to 1 over 500 ms, started together so both
     * axes grow in step.
     */
    private void animateScaleIn(View view) {
        ObjectAnimator scaleX = ObjectAnimator
                .ofFloat(view, "scaleX", 0, 1);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator
                .ofFloat(view, "scaleY", 0, 1);
        scaleY.setDuration(500);
        scaleX.start();
        scaleY.start();
    }

    /**
     * Caches the row's child views so recycled cells skip findViewById.
     */
    private static class ChannelViewHolder {
        public TextView nameText;
        public TextView numberText;
        public ImageView loveIcon;
        public ImageView playIcon;
        public ImageView logoIcon;
    }

}
