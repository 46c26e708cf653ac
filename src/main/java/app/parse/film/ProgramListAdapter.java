/*
 * List adapter for SingleSet programmes that shows each start time and name. Rows whose replay
 * value is 0 are dimmed. The programme whose film id matches the "forShowTitle" preference gets
 * the playing icon. The time comes from the numeric start, formatted by DateUtils.formatSeconds,
 * when that is present, and from the item's own start-time string when it is not.
 */
package app.parse.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.util.log.Logger;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

public class ProgramListAdapter extends BaseAdapter {
	
	private Context context;
	private List<SingleSet> programs;
	
	public ProgramListAdapter(List<SingleSet> programs) {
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
		ProgramListHolder holder = null;
		if (convertView == null) {
			holder = new ProgramListHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.back_layout_forshow_item,null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_back_tiem);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_back_name);
            holder.playingIcon = (ImageView)convertView.findViewById(R.id.iv_player_iocn);
			convertView.setTag(holder);
		}else {
			holder = (ProgramListHolder) convertView.getTag();
		}
		
		String mChannelPlayingID = helperSharedPreferences.getString("forShowTitle", context);

		SingleSet singleSet = programs.get(position);

		String time = null;

		// The numeric start wins when both are set. If both are null, time stays null and the
		// label reads "null" after the concatenation below.
		if (singleSet.getStart() != null) {
			//回看start可以转成字符串。
			time = DateUtils.formatSeconds(singleSet.getStart());
		} else {
			time = singleSet.getStartTime();
		}
		// Only a replay value of exactly 0 picks the tertiary colour, and any other value picks
		// the secondary one. Both branches set colours because recycled rows keep the colours of
		// their earlier items.
		if(singleSet.getReplay()==0){
			holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.font_tertiary));
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.font_tertiary));
		}else{
			holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
		}
		holder.timeView.setText(time+"");
		holder.nameView.setText(singleSet.getName());

		// This runs on every bind, so scrolling logs each visible name again.
		Logger.print("-----========="+singleSet.getName());

		// A missing film id falls back to "1", so an item without an id shows as playing whenever
		// the preference holds "1".
		String filmId = singleSet.getFilmId() == null ? "1" : singleSet.getFilmId();
		if (filmId.equals(mChannelPlayingID)) {
            holder.playingIcon.setVisibility(View.VISIBLE);
		}else {
            holder.playingIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	public class ProgramListHolder{
		public TextView timeView;
		public TextView nameView;
        private ImageView playingIcon;
	}
}
