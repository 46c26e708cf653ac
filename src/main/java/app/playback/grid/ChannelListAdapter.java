/*
 * List adapter for channel rows that shows each channel's number and name. A row turns yellow when
 * its channel id equals the int stored under "ChannelTitle" in shared preferences. The item count
 * is taken once in the constructor, so a later change in the list's size does not reach getCount
 * until a new adapter is built. The highlight preference is read on every bind, so a new selection
 * shows on the next redraw.
 */
package app.playback.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.MListView;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Channel> channels;
    /**
     * Stays 0 when the constructor gets a null list, so such an adapter reports no rows.
     */
    private int count = 0;

    public ChannelListAdapter(Context context, List<Channel> channels, int category) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.channels = channels;

        // Counting once here means getItem and getView assume the list still has at least this
        // many entries.
        if (this.channels != null)
            this.count = this.channels.size();

        context.getResources();

    }

    @Override
    public int getCount() {
        return count;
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
        ChannelListHolder holder = null;

        if (convertView == null) {
            holder = new ChannelListHolder();
            convertView = inflater.inflate(R.layout.loveback_layout_channel_item, null);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_back_number);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_back_name);
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.channel_ll);
            convertView.setTag(holder);
        } else {
            holder = (ChannelListHolder) convertView.getTag();
        }

        // The parent must be an MListView, or this cast throws. While the list is measuring, the
        // row is returned before number, name and colour are bound.
        if (((MListView) parent).isOnMeasure) {
            return convertView;
        }

        final Channel channel = channels.get(position);
        holder.numberView.setText(channel.getChannelNumber() + "");
        holder.nameView.setText(channel.getName());

        // Read on every bind, so changing the stored channel id moves the highlight on the next
        // redraw.
        int mChannelID = helperSharedPreferences.getInt("ChannelTitle", TVApplication.getInstance());

        // Both branches set colours, because a recycled row may still be yellow from the channel
        // it showed before.
        if (mChannelID == channel.getCId()) {
            holder.numberView.setTextColor(ContextCompat.getColor(context, R.color.font_yellow));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.font_yellow));
        } else {
            holder.numberView.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
        }
        return convertView;
    }

    public class ChannelListHolder {
        public TextView numberView;
        public TextView nameView;
    }
}
