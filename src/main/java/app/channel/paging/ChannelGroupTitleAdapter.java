/*
 * Supplies a list widget with one text-only row per channel group and names each row from the
 * group's localized fields, chosen by the app's language resource string. It keeps no selected
 * index, so every row is drawn alike.
 */
package app.channel.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;

import java.util.List;

public class ChannelGroupTitleAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelGroup> groups;

    /**
     * Keeps the caller's list by reference, so getCount and getView always read its current
     * contents.
     */
    public ChannelGroupTitleAdapter(List<ChannelGroup> channelGroups,int groupId) {
        this.context = TVApplication.getInstance();
        this.groups = channelGroups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        if (convertView == null) {
            holder = new TitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.good_chal_kind_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        ChannelGroup group = groups.get(position);
        // A null entry leaves a recycled row showing its previous text.
        if (group == null) {
            return convertView;
        }
        // Id 0 maps to the "all channels" string. Chinese and Fanti use their own name fields,
        // falling back to getGroupName when that field is null. Any other language, Malay
        // included, uses getGroupNen with the same fallback.
        if (group != null && group.getGroupId() == 0) {
             holder.nameView.setText(TVApplication
                .getAppResources().getString(R.string.all_channel));
        } else if (TVApplication
                .getAppResources().getString(R.string.language)
                .equals("chinese")) {
            holder.nameView.setText(group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName());
        } else if (TVApplication
                .getAppResources().getString(R.string.language)
                .equals("Fanti")) {
            holder.nameView.setText(group.getGroupNtw() != null ? group.getGroupNtw() : group.getGroupName());
        } else {
            holder.nameView.setText(group.getGroupNen() != null ? group.getGroupNen() : group.getGroupName());
        }
        return convertView;
    }

    private static class TitleViewHolder {
        public TextView nameView;

    }
}
