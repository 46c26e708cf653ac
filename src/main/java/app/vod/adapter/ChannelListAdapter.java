/*
 * Adapts a list of AppInfo entries to a BaseAdapter, inflating layout_card_view for each row and
 * showing each app's icon and name. Rows are reused through the ChannelViewHolder stored in the
 * row's tag, so findViewById runs only when a row is first inflated.
 */
package app.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.AppInfo;
import com.pelsatro.ifunstv.R;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    private Context context;

    private List<AppInfo> channels;

    public ChannelListAdapter(List<AppInfo> channels) {
        // The application context is used for inflation rather than a context supplied by the
        // caller.
        this.context = TVApplication.getInstance();
        this.channels = channels;

    }

    @Override
    public int getCount() {
        // The list must be non-null; the constructor stores it as given.
        return channels.size();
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
        ChannelViewHolder viewHolder = null;
        View inflate = null;
        if (convertView == null) {
            viewHolder = new ChannelViewHolder();
            // Inflated with a null parent, so no parent supplies layout parameters for the row's
            // root.
            inflate = LayoutInflater.from(context).inflate(R.layout.layout_card_view, null);
            viewHolder.icon = (ImageView) inflate.findViewById(R.id.iv_iocn);
            viewHolder.name = (TextView) inflate.findViewById(R.id.tv_name);
            inflate.setTag(viewHolder);
        } else {
            inflate = convertView;
            viewHolder = (ChannelViewHolder) inflate.getTag();
        }
        final AppInfo m = channels.get(position);
        // An entry whose package equals this app's own package only has its name logged; its icon
        // and name are not set on the row.
        if (m.getPackageName().equals(TVApplication.getInstance().getPackageName())) {
            Logger.log(m.getName());
        } else {
            viewHolder.icon.setImageDrawable(m.getIcon());
            viewHolder.name.setText(m.getName());
        }
        return inflate;
    }

    private class ChannelViewHolder {

        private ImageView icon;

        private TextView name;
    }
}
