/*
 * Supplies a list widget with one row per channel group and reuses row views through a cached
 * holder. Each row's label comes from the group's localized names, chosen by the app's language
 * resource string, and group id 0 is shown as the "all channels" string. The row whose index
 * equals selectedPosition gets a selected color, and every other row uses the secondary font
 * color.
 */
package app.channel.paging;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelGroup> groups;
    /**
     * Index of the highlighted row, compared with position in getView; callers that change it need
     * notifyDataSetChanged before the new highlight is drawn.
     */
    public int selectedPosition;

    /**
     * Inflates with the application context. The caller's list object is kept by reference, not
     * copied, so getCount and getView read its current contents.
     */
    public ChannelGroupAdapter(List<ChannelGroup> channelGroupList, int column, boolean isOpenPlaying) {
        this.context = TVApplication.getInstance();
        this.groups = new ArrayList<ChannelGroup>();
        this.selectedPosition = column;
        this.groups = channelGroupList;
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
        GroupViewHolder holder;
        ChannelGroup group = groups.get(position);
        // The layout lookup and gravity are done only when a new row view is inflated. Recycled
        // views reuse the holder stored in the tag, so the gravity chosen here stays with the view
        // for its whole life.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chal_kind_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_view);
            // Malay and English labels align to the start edge and are centered vertically; every
            // other language centers the label horizontally.
            if (TVApplication
                    .getAppResources().getString(R.string.language)
                    .equals("malay")) {
                holder.contentLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else if (TVApplication
                    .getAppResources().getString(R.string.language)
                    .equals("english")) {
                holder.contentLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else {
                holder.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // A null entry returns the row untouched, so a recycled view keeps the text and color of
        // the group it last showed.
        if (group == null) {
            return convertView;
        }
        // Group id 0 gets the "all channels" string in every language. Otherwise a missing
        // translated name falls back to getGroupName; for example, in Chinese a group whose
        // getGroupNcn is null shows its base name. Malay uses the base name directly.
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
        } else if (TVApplication
                        .getAppResources().getString(R.string.language)
                        .equals("malay")) {
            holder.nameView.setText(group.getGroupName());
        }else {
            holder.nameView.setText(group.getGroupNen() != null ? group.getGroupNen() : group.getGroupName());
        }
        // On the selected row the color depends on the app's package name, which is read at draw
        // time. The first package-name check also adds a bottom margin of the w20 dimension to the
        // label.
        if (selectedPosition == position) {
            if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.green_light));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
                layoutParams.bottomMargin = (int) TVApplication.getAppResources().getDimension(R.dimen.w20);
                holder.nameView.setLayoutParams(layoutParams);
            }
            if ("com.oneyue.ml".equals(TVApplication.getInstance().getPackageName())) {
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
            } else {
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.font_yellow));
            }
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
        }
        return convertView;
    }

    private static class GroupViewHolder {
        public TextView nameView;
        public LinearLayout contentLayout;

    }
}
