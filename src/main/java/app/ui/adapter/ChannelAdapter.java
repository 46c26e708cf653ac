/*
 * Binds a list of Channel items to rows that show the channel number and a name in the language
 * chosen by the app's language resource. Rows are inflated once and reused through a
 * ChannelViewHolder stored as the view's tag. The row whose channel id matches the "listId" value
 * saved in shared preferences gets the focused background colour; all others get the plain one.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.ListViewTV;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    private Context context;
    private List<Channel> channels;

    /**
     * Keeps a reference to the given list rather than a copy, and uses the application context for
     * inflation.
     */
    public ChannelAdapter(List<Channel> channels) {
        this.context = TVApplication.getInstance();
        this.channels = channels;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder viewHolder;
        // Only a new row is inflated and has its text views looked up; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            viewHolder = new ChannelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.back_layout_mllist_item, null);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.tv_back_number);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_back_name);
            viewHolder.nameText.getPaint().setFakeBoldText(true);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }
        // skip binding while the list is only measuring
        if (((ListViewTV) parent).isOnMeasure) {
            return convertView;
        }
        convertView.bringToFront();
        final Channel channel = channels.get(position);
        String name;
        // "chinese" prefers nameAS and falls back to getName when it is null, "Fanti" uses nameTW,
        // and any other value uses nameEN.
        if(TVApplication.getAppResources().getString(R.string.language).equals("chinese")){
            name = channel.getNameAS()!=null?channel.getNameAS():channel.getName();
        }else if(TVApplication.getAppResources().getString(R.string.language).equals("Fanti")){
            name = channel.getNameTW();
        }else{
            name = channel.getNameEN();
        }
        // Concatenating with an empty string turns the channel number into text, so setText does
        // not treat it as a resource id.
        viewHolder.numberText.setText(channel.getChannelNumber()+"");
        viewHolder.nameText.setText(name);
        Logger.debug("posi="+position+",id="+channel.getCId());
        viewHolder.numberText.bringToFront();
        viewHolder.nameText.bringToFront();
        // The saved id is read on every bind, so a newly stored value shows the next time rows are
        // drawn.
        int id=helperSharedPreferences.getInt("listId",context);
        Logger.debug("id="+id);
        // A stored 0 is treated as id 1, so the channel with id 1 is highlighted when 0 is what is
        // read.
        if(id==0){
            id=1;
        }
        // The background is set in both branches, which clears a highlight left on a recycled row.
        if (channel.getCId()==id) {
            convertView.setBackgroundResource(R.color.time_focused);
        } else {
            convertView.setBackgroundResource(R.color.tm);
        }
        return convertView;
    }

    public class ChannelViewHolder {
        public TextView numberText;
        public TextView nameText;
    }
}
