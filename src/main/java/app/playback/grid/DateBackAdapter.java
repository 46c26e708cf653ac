/*
 * Binds date strings into BaseItemAdapter rows. It uses the same alternating s1/s2 backgrounds as
 * the channel and programme rows and puts a short date label in each row.
 */
package app.playback.grid;

import android.content.Context;

import app.common.util.log.Logger;
import app.vod.adapter.BaseItemAdapter;
import app.vod.adapter.ViewHelperHolder;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;

public class DateBackAdapter extends BaseItemAdapter<String> {

    public DateBackAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindItem(ViewHelperHolder holder, String data, int position) {
        Logger.log("这里" + position);
        // Odd positions get s2 and even ones get s1, so the first row always uses s1.
        if (position % 2 == 1) {
            holder.getHelper().setBackgroundRes(R.id.rl_view, R.drawable.back_channel_focus_s2);
        } else {
            holder.getHelper().setBackgroundRes(R.id.rl_view, R.drawable.back_channel_focus_s1);
        }

        // The date string goes through formatTimestamp first, then shortDateLabel builds the label.
        holder.getHelper().setText2(R.id.tv_date, DateUtils.shortDateLabel(DateUtils.formatTimestamp(data)));
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.back_date_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports type 1. getItemLayout returns back_date_item for both types.
        if (position == 0) {
            return 1;
        } else
            return 0;
    }
}
