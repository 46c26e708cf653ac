/*
 * Binds SingleSet programmes into BaseItemAdapter rows. Backgrounds alternate by position, and
 * each row shows the programme name and a time range built from its start and end.
 */
package app.playback.grid;

import android.content.Context;

import app.common.util.log.Logger;
import app.vod.adapter.BaseItemAdapter;
import app.vod.adapter.ViewHelper;
import app.vod.adapter.ViewHelperHolder;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;

public class ProgramBackAdapter extends BaseItemAdapter<SingleSet> {
    public ProgramBackAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindItem(ViewHelperHolder holder, SingleSet data, int position) {
        Logger.log("这里" + position);
        if (position % 2 == 1) {
            holder.getHelper().setBackgroundRes(R.id.rl_view, R.drawable.back_channel_focus_s2);
        } else {
            holder.getHelper().setBackgroundRes(R.id.rl_view, R.drawable.back_channel_focus_s1);
        }

        // formatSeconds is applied to both ends, so formatted times A and B give the text "A-B".
        String timeS = DateUtils.formatSeconds(data.getStart()) + "-" + DateUtils.formatSeconds(data.getEnd());

        ViewHelper helper = holder.getHelper();
        // Appending "" shows a null name as the text "null" instead of leaving the view unset.
        helper.setText2(R.id.tv_channel_name, data.getName()+"");
        // The time range goes into the view with the number id, and the name goes into the view
        // with the name id.
        helper.setText2(R.id.tv_channel_number, timeS);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.back_program_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports type 1. getItemLayout returns back_program_item whatever the
        // type.
        if (position == 0) {
            return 1;
        } else
            return 0;
    }
}
