/*
 * List adapter that labels each ChannelList group with a weekday taken from the group's first
 * channel. The label is DateUtils.weekdayLabel applied to the current year followed by that
 * channel's name. It is set only when the channel also has a gateway.
 */
package app.parse.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ChannelList;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.MListView;

import java.util.List;

public class GroupDateListAdapter extends BaseAdapter {
	
	private Context context;
    private List<ChannelList> groups;
    
    public GroupDateListAdapter(List<ChannelList> groups) {
		context = TVApplication.getInstance();
		this.groups = groups;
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
		GroupDateHolder holder = null;
		if (convertView == null) {
			holder = new GroupDateHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.back_layout_date_item, null);
			holder.dateNameView = (TextView) convertView.findViewById(R.id.tv_back_name);
			convertView.setTag(holder);
		}else {
			holder = (GroupDateHolder) convertView.getTag();
		}
		
		// The parent must be an MListView. During measuring, the recycled row is returned without
		// a new label.
		if (((MListView)parent).isOnMeasure) {
			return convertView;
		}
		
		final ChannelList date = groups.get(position);
		
		// An empty group leaves the label empty. The first channel must be a NetworkInfo2, or
		// the cast throws ClassCastException.
		holder.dateNameView.setText("");
		if (date.getChannels().size()>0){
            NetworkInfo2 networkInfo=   (NetworkInfo2) date.getChannels().get(0);
			// If the name is null, contentDate stays null and the concatenation below adds the
			// text "null" after the year.
			String contentDate = null;
			if(networkInfo.getName()!=null){
				contentDate = networkInfo.getName();
            }


			// A channel without a gateway keeps the empty label set just above, so a recycled row
			// never shows an older group's date.
			if(networkInfo.getGateway()!=null){
                // The year and the name are joined as plain text, so year Y and name N become "YN"
                // before weekdayLabel reads them.
                String nameDate = DateUtils.weekdayLabel(DateUtils.currentYear()+contentDate);
                holder.dateNameView.setText(nameDate);
			}
		}

		holder.dateNameView.bringToFront();
		return convertView;
	}

	public class GroupDateHolder{
		public TextView dateNameView;
	}
}
