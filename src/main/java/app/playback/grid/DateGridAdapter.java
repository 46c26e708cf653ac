/*
 * Grid adapter that shows a weekday label for each date string of one channel. It marks as
 * selected the cell whose position equals the int stored under "DateTitle". Selection is applied
 * only when this channel's id matches the "ChannelTitle" preference. Both preferences are read on
 * every bind.
 */
package app.playback.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;

import java.util.List;

public class DateGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> dates;
    /**
     * Fixed at construction. Its id decides whether the stored date selection applies to this grid
     * at all.
     */
    private Channel channel;

    public DateGridAdapter(List<String> dates, Channel channel) {
        context = TVApplication.getInstance();
        this.dates = dates;
        this.channel = channel;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateGridHolder holder = null;
        if (convertView == null) {
            holder = new DateGridHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.loveback_layout_date_item, null);
            holder.dateNameView = (TextView) convertView.findViewById(R.id.tv_back_name);
            convertView.setTag(holder);
        } else {
            holder = (DateGridHolder) convertView.getTag();
        }

        // The parent must be a GridViewTV, or this cast throws. While the grid is measuring, the
        // cell is returned before its label is set.
        if (((GridViewTV) parent).isOnMeasure) {
            return convertView;
        }

        final String date = dates.get(position);

        String nameDate = DateUtils.weekdayLabel(DateUtils.formatTimestamp(date));

        holder.dateNameView.setText(nameDate);

        int mChannelID = helperSharedPreferences.getInt("ChannelTitle", TVApplication.getInstance());
        // DateTitle holds a position index compared directly with this cell's position, so a
        // stored 2 selects the third cell.
        int mChannelNewDate = helperSharedPreferences.getInt("DateTitle", TVApplication.getInstance());
        // For any other channel, neither the selected state nor the background is touched, so a
        // recycled cell keeps whatever it had before.
        if (mChannelID == channel.getCId()) {
            if (mChannelNewDate == position) {
                holder.dateNameView.setSelected(true);
                // Both branches set the same selector drawable. Only setSelected differs, and that
                // switches which state of the drawable shows.
                holder.dateNameView.setBackgroundResource(R.drawable.loveback_dategridview_selecter);
            } else {
                holder.dateNameView.setSelected(false);
                holder.dateNameView.setBackgroundResource(R.drawable.loveback_dategridview_selecter);
            }
        }

        holder.dateNameView.bringToFront();
        return convertView;
    }

    public class DateGridHolder {
        public TextView dateNameView;
    }
}
