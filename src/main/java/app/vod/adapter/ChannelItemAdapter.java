/*
 * Lists Channel items in the back_layout_channel_item row, showing the channel number and a name
 * chosen by the app's language string resource.
 */
package app.vod.adapter;

import android.content.Context;
import android.text.TextUtils;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;

public class ChannelItemAdapter extends BaseRecyclerAdapter<Channel> {

    public ChannelItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder holder, Channel item, int position) {
        Logger.log("Channel=-=" + item);
        String title = null;
        String language = TVApplication.getAppResources().getString(R.string.language);
        // The language resource picks the name: "chinese" uses nameAS and falls back to name when
        // nameAS is empty, "Fanti" uses nameTW, and any other value uses nameEN, with no fallback
        // in those last two cases.
        if (language.equals("chinese")) {
            title = TextUtils.isEmpty(item.getNameAS()) ? item.getName() : item.getNameAS();
        } else if (language.equals("Fanti")) {
            title = item.getNameTW();
        } else {
            title = item.getNameEN();
        }
        ViewHolder helper = holder.getHelper();
        helper.setTwoTexts(R.id.tv_back_number,""+item.getChannelNumber(), R.id.tv_back_name, title);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.back_layout_channel_item;
    }
}
