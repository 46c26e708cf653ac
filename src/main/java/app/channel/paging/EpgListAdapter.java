/*
 * Backs a list view of programme guide entries, one text row per entry showing its start time and
 * name. Rows are recycled through a holder kept in the view tag. Each bind re-picks the text
 * colour: blue when TimeUtils.isInTimeRange accepts the entry's start and end under datePattern,
 * the secondary font colour otherwise.
 */
package app.channel.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;

import java.text.ParseException;
import java.util.List;

import app.common.base.util.TimeUtils;

/**
 * 节目单适配器
 */
public class EpgListAdapter extends BaseAdapter {

  private Context context;
  private List<EpgDataBean> programs;
  private String datePattern;

  public EpgListAdapter(List<EpgDataBean> programs, String today, String datePattern) {
    // Inflation and colour lookups use the application instance, so the adapter keeps no caller
    // context.
    this.context = TVApplication.getInstance();
    this.programs = programs;
    this.datePattern = datePattern;
  }

  @Override public int getCount() {
    return programs.size();
  }

  @Override public Object getItem(int position) {
    return programs.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    View view;
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      // The parent passed is null, so the list does not apply the layout root's parameters here.
      view = LayoutInflater.from(context).inflate(R.layout.live_bills_item, null);
      holder.nameView = (TextView) view.findViewById(R.id.tv_name);
      // The holder is stored on the view so a recycled row at 136 can skip the findViewById
      // lookup.
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }

    EpgDataBean program = programs.get(position);
    holder.nameView.setText(program.getStartTime() + "  " + program.getName());

    try {
      // Both branches set a colour because a recycled row would otherwise keep the colour of the
      // entry it last showed.
      if (TimeUtils.isInTimeRange(program.getStartTime(), program.getEndTime(),
          datePattern)) {
        //播放中
        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.blue));
      } else {
        holder.nameView.setTextColor(ContextCompat.getColor(context,
            R.color.font_secondary));
      }
    } catch (ParseException e) {
      // If either time fails to parse, the row is shown as not playing.
      e.printStackTrace();
      holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
    }

    return view;
  }

  private static class ViewHolder {
    public TextView nameView;
  }
}
