/*
 * List adapter that shows NetworkInfo2 entries as programme rows. The address fills the time
 * column and the gateway fills the name column. A playing icon marks the row whose netmask equals
 * the "forShowTitle" value in shared preferences. The preference is read again for each row that
 * is bound, so a new value shows on the next redraw without a new adapter.
 */
package app.parse.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

public class GroupProgramListAdapter extends BaseAdapter {
	
	private Context context;
	private List<NetworkInfo2> programs;

	public GroupProgramListAdapter(List<NetworkInfo2> programs) {
		context = TVApplication.getInstance();
		this.programs = programs;
	}

	@Override
	public int getCount() {
		return programs.size();
	}

	@Override
	public Object getItem(int position) {
		return programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupProgramHolder holder = null;
		if (convertView == null) {
			holder = new GroupProgramHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.back_layout_forshow_item,null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_back_tiem);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_back_name);
            holder.playingIcon = (ImageView)convertView.findViewById(R.id.iv_player_iocn);
			convertView.setTag(holder);
		}else {
			holder = (GroupProgramHolder) convertView.getTag();
		}
		
		// Read on every bind rather than cached in a field, so each row compares against the value
		// stored now.
		String mChannelPlayingID = helperSharedPreferences.getString("forShowTitle", context);
		
		NetworkInfo2 networInfo2 = programs.get(position);
		// Appending "" turns the address into text, and a null address shows as "null".
		holder.timeView.setText(networInfo2.getAddress()+"");
		holder.nameView.setText(networInfo2.getGateway());
		// The icon's visibility is set in both branches because a recycled row may still show the
		// icon from an earlier position.
		if (networInfo2.getNetmask().equals(mChannelPlayingID)) {
            holder.playingIcon.setVisibility(View.VISIBLE);
		}else {
            // INVISIBLE keeps the icon's space in the layout, so the row's layout stays the same
            // whether or not it is playing.
            holder.playingIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public class GroupProgramHolder{
		public TextView timeView;
		public TextView nameView;
        private ImageView playingIcon;
	}
}
