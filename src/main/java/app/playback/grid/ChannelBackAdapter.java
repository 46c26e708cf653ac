/*
 * Binds Channel items into BaseItemAdapter rows. Backgrounds alternate by position, and each row
 * shows the channel's number and name, using nameAS when it is not null and name when it is.
 */
package app.playback.grid;

import android.content.Context;

import app.common.util.log.Logger;
import app.vod.adapter.BaseItemAdapter;
import app.vod.adapter.ViewHelperHolder;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.ifunstv.R;

public class ChannelBackAdapter extends BaseItemAdapter<Channel> {
    public ChannelBackAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindItem(ViewHelperHolder holder, Channel data, int position) {
        Logger.log("这里" + position);
        // Odd positions get the s2 drawable and even ones get s1, so positions 0, 1 and 2 get s1,
        // s2 and s1.
        if (position % 2 == 1) {
            holder.getHelper().setBackgroundRes(R.id.rl_view, R.drawable.back_channel_focus_s2);
        } else {
            holder.getHelper().setBackgroundRes(R.id.rl_view, R.drawable.back_channel_focus_s1);
        }

        holder.getHelper().setText2(R.id.tv_channel_number, data.getChannelNumber() + "");
        holder.getHelper().setText2(R.id.tv_channel_name, data.getNameAS() == null ? data.getName() : data.getNameAS());
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.back_channel_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports type 1. getItemLayout ignores the type and returns the same
        // layout for both.
        if (position == 0) {
            return 1;
        } else
            return 0;
    }
}
