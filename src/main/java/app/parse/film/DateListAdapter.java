/*
 * List adapter that shows one weekday label for each BackDay in the given list. Each label is
 * built by formatting the day's timestamp and passing the result to DateUtils.weekdayLabel.
 */
package app.parse.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.back.BackDay;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.MListView;

import java.util.List;

public class DateListAdapter extends BaseAdapter {
	
	private Context context;
    private List<BackDay> dates;
    
    public DateListAdapter(List<BackDay> dates) {
		context = TVApplication.getInstance();
		this.dates = dates;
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
		DateListHolder holder = null;
		// A row is inflated only when no recycled view is offered. Otherwise the holder stored in
		// the view's tag is reused, which avoids repeated findViewById lookups.
		if (convertView == null) {
			holder = new DateListHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.back_layout_date_item, null);
			holder.dateNameView = (TextView) convertView.findViewById(R.id.tv_back_name);
			convertView.setTag(holder);
		}else {
			holder = (DateListHolder) convertView.getTag();
		}
		
		// The parent must be an MListView, or this cast throws. While the list is only measuring,
		// the row is returned without its text being bound.
		if (((MListView)parent).isOnMeasure) {
			return convertView;
		}
		
		final BackDay date = dates.get(position);

        // Two steps: the raw timestamp goes through formatTimestamp first, and weekdayLabel builds
        // the shown label from that result.
        String          nameDate = DateUtils.weekdayLabel(DateUtils.formatTimestamp(date.getTimestamp()));

		holder.dateNameView.setText(nameDate);
		holder.dateNameView.bringToFront();
		return convertView;
	}

	public class DateListHolder{
		public TextView dateNameView;
	}
}
