/*
 * Draws the rows of a channel list: a name chosen by language, a three-digit number or a blank, an
 * optional logo loaded with Glide, a favorite mark and a now-playing marker. Favorite state comes
 * from AppStorage for the list id given at construction. The playing channel is the integer stored
 * under "channelID" in shared preferences, and both values are read on every getView call.
 * addChannel and removeChannel change the shared list in place and then ask the widget to redraw.
 */
package app.channel.paging;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
     * Key passed to AppStorage.containsChannel to decide whether a row shows the favorite icon.
     */
    private String listId;

    private LayoutInflater inflater = null;

    public ChannelListAdapter(List<Channel> channelList, String listId) {
        this.context = TVApplication.getInstance();
        this.channels = channelList;
        this.listId = listId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Mutates the caller's own list, since the constructor stores that reference, then notifies
     * the widget so it rebuilds its rows.
     */
    public void addChannel(Channel channel) {
        channels.add(channel);
        this.notifyDataSetChanged();
    }

    /**
     * List.remove(Object) removes the first equal element and leaves the list unchanged when none
     * matches; the redraw is requested either way.
     */
    public void removeChannel(Channel channel) {
        channels.remove(channel);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget calls getView for no rows.
        if (channels == null) {
            return 0;
        } else {
            if (channels.size() <= 8) {
                return channels.size();
            } else {
                return channels.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ChannelViewHolder();
            view = inflater.inflate(R.layout.good_chal_list_item, null);
            holder.nameView = (TextView) view
                    .findViewById(R.id.tv_name);
            holder.numberView = (TextView) view
                    .findViewById(R.id.tv_channel_number);
            holder.loveIcon = (ImageView) view
                    .findViewById(R.id.iv_item_love);
            holder.playIcon = (ImageView) view
                    .findViewById(R.id.iv_item_player);
            holder.channelIcon = (ImageView) view
                    .findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChannelViewHolder) view.getTag();
        }

        // Because getCount equals the list size, the modulo leaves the index unchanged; for
        // example, position 3 of 10 channels reads index 3.
        Channel channel = channels.get(position % channels.size());
        // Chinese falls back to getName when getNameAS is null. Fanti sets getNameTW directly, and
        // every other language sets getNameEN directly.
        if (TVApplication
                .getAppResources().getString(R.string.language).equals("chinese")) {
            holder.nameView.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication
                .getAppResources().getString(R.string.language).equals("Fanti")) {
            holder.nameView.setText(channel.getNameTW());
        } else {
            holder.nameView.setText(channel.getNameEN());
        }
        // The scale-in plays only when the icon was hidden before this bind, so a row that already
        // shows the mark is not re-animated on every redraw.
        if (AppStorage.getInstance(context).containsChannel(channel, listId)) {
            if (holder.loveIcon.getVisibility() == View.GONE) {
                animateScaleIn(holder.loveIcon);
            }
            holder.loveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.loveIcon.setVisibility(View.GONE);
        }

        int currentPlayChannel = helperSharedPreferences.getInt("channelID", context);
        String channelNumber;
        int dd = channel.getChannelNumber();
        // Integer.MAX_VALUE marks a channel with no number. No number and no logo are shown.
        // Setting currentPlayChannel to 0 keeps the play marker off this row.
        if (dd == Integer.MAX_VALUE) {
            holder.numberView.setText("");
            holder.channelIcon.setVisibility(View.GONE);
            currentPlayChannel = 0;
        } else {
            // Pads the number to three digits: 7 becomes "007", 42 becomes "042", and 123 or more
            // is used as is.
            if (dd < 10) {
                channelNumber = "00" + dd;
            } else if (dd >= 10 && dd < 100) {
                channelNumber = "0" + dd;
            } else {
                channelNumber = dd + "";
            }
            holder.numberView.setText(channelNumber + "");
            // When AppStorage.isChannelLogoClose() returns true the logo is hidden. Otherwise it
            // is loaded from the picture API base joined with the channel's icon path, and the
            // fetched source data is cached on disk.
            if (AppStorage.isChannelLogoClose()) {
                holder.channelIcon.setVisibility(View.GONE);
            } else {
                holder.channelIcon.setVisibility(View.VISIBLE);
                Glide.with(TVApplication.getInstance())
                        .load(AppConfig.getConfig().getPicApi() + channel.getChannelIcon())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.channelIcon);
            }
        }

        // The playing row swaps its number for the play icon. INVISIBLE, unlike GONE, keeps the
        // number's space so the row layout does not shift. Both branches set all three properties
        // because recycled views carry the previous row's state.
        if (channel.getChannelNumber() == currentPlayChannel) {
            holder.numberView.setVisibility(View.INVISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.parseColor("#02b1ff"));
        } else {
            holder.numberView.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(Color.parseColor("#dddddd"));
        }
        return view;
    }

    /**
     * Runs two independent 500 ms animators, one per axis, from zero to full size. They start
     * together, so the icon grows evenly.
     */
    private void animateScaleIn(View target) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.0f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f);
        scaleY.setDuration(500);
        scaleX.start();
        scaleY.start();
    }

    private static class ChannelViewHolder {
        public TextView nameView, numberView;
        public ImageView  loveIcon, playIcon;
        public ImageView channelIcon;
    }
}
