/*
 * Binds a list of timestamp strings in seconds to rows that show a month-and-day label, or the
 * app's "today" string for the current day. getView appends three zeros to turn seconds into
 * milliseconds. formatTimestamp parses the result into a Date, and formatDate picks between the
 * today string and the formatted day. The row layout depends on the application's package name.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateAdapter extends BaseAdapter {
    private Context context;
    private List<String> dates;

    /**
     * Keeps a reference to the given list of second-based timestamp strings.
     */
    public DateAdapter(List<String> dates) {
        this.context = TVApplication.getInstance();
        this.dates = dates;
    }

    /**
     * Formats a millisecond timestamp string as a day label.
     */
    public static String formatTimestamp(String paramString) {
        String dd = new String("MM月dd日");
        SimpleDateFormat format = new SimpleDateFormat(dd);
        // Throws NumberFormatException when the string is not a whole number; "86400000" parses to
        // one day after the epoch.
        Long timestamp = new Long(paramString);
        Date date = new Date(timestamp);
        String d = format.format(date);
        // The label returned is whatever formatDate gives for this date, including the today
        // string.
        String strcTime = formatDate(date);
        Logger.debug("string="+strcTime);
        return strcTime;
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
        DateViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new DateViewHolder();
            // One package name gets its own date-row layout; every other package uses the default
            // one.
            if ("com.cjtv.app".equals(TVApplication.getInstance().getPackageName())) {
                view = LayoutInflater.from(context).inflate(R.layout.cjtvback_layout_date_item, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.mlback_layout_date_item, null);
            }
            viewHolder.dateText = (TextView) view.findViewById(R.id.tv_back_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DateViewHolder) convertView.getTag();
            view = convertView;
        }
        String day = dates.get(position);
        // stored values are in seconds; append "000" for milliseconds
        String date = dates.get(position)+"000";
        // A stored "86400" becomes "86400000" here and shows that day's month-and-day label.
        viewHolder.dateText.setText(formatTimestamp(date));
        viewHolder.dateText.bringToFront();
        return view;
    }

    /**
     * Returns the "today" label when the date is today, otherwise the formatted month and day.
     */
    public static String formatDate(Date date) {
        // A null date yields a null label.
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String strDate = sdf.format(calendar.getTime());
        String answer = null;
        Calendar today = Calendar.getInstance();
        // Adding zero days leaves the calendar at the current time, so today holds the current
        // date.
        today.add(Calendar.DATE, 0);
        // Only the formatted month and day are compared, so the same month and day in another year
        // also gets the today string.
        if (strDate.equals(sdf.format(today.getTime()))) {
            answer = TVApplication.getAppResources().getString(R.string.today);
        }
        return answer == null ? strDate : answer;
    }

    /**
     * Holds the single date text view so recycled rows skip findViewById.
     */
    public class DateViewHolder {
        public TextView dateText;
    }
}
