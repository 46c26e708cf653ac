/*
 * Binds channel rows for a TV list view, drawing each row's current programme from the shared
 * application EPG cache. When the cache has no entry for a channel, or the cached programme's time
 * window does not contain the adapter's date, it starts CurrentEPGIntentService for that channel
 * id. Rows also show a favourite marker checked against AppStorage for the group key, a
 * zero-padded channel number and a Glide-loaded logo. Lists with more than ten channels are
 * repeated ten times, and every position is reduced modulo the real size, so scrolling appears to
 * wrap around.
 */
package app.channel.paging;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.EpgExListBean;
import com.pelsatro.goddess.live.servers.IntentService.CurrentEPGIntentService;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.ListViewTV;

import app.common.util.log.Logger;
import app.common.base.util.TimeUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelListAdapter2 extends BaseAdapter {

    private List<Channel> channels;
    /**
     * Replaced in the constructor by TVApplication.epgCache, so EPG entries written there by
     * others appear on the next getView; the map is keyed by the channel's CId as a string.
     */
    private Map<String, EpgExListBean> epgMap = new HashMap<>();
    private Context context = TVApplication.getInstance();
    /**
     * Compared against each cached programme's start and end times to decide whether that
     * programme is still current.
     */
    private String date;//这一天的日期
    /**
     * Passed to AppStorage.containsChannel so the favourite marker reflects this group.
     */
    private String groupKey;

    public ChannelListAdapter2(List<Channel> channels, String date, Context context, String groupKey) {
        this.channels = channels;
        helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        this.date = date;
        epgMap = TVApplication.epgCache;
        this.groupKey = groupKey;
    }

    /**
     * Removes from the caller's list itself, then redraws.
     */
    public void removeChannel(Channel channel) {
        channels.remove(channel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Up to ten channels the count is the real size; above that it is ten times larger, e.g.
        // 25 channels give 250 rows. A null list gives 0, so getView is never called.
        return channels == null ? 0 : channels.size() <= 10 ? channels.size() : channels.size() * 10;
    }

    @Override
    public Object getItem(int position) {
        // Position wraps onto the real list: with 25 channels, position 137 maps to 137 % 25 = 12.
        return channels.get(position % channels.size());
    }

    @Override
    public long getItemId(int position) {
        return position % channels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yml_chal_list_item, null);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.numberView = convertView.findViewById(R.id.tv_channel_number);
            holder.loveView = convertView.findViewById(R.id.iv_item_love);
            holder.playerView = convertView.findViewById(R.id.iv_item_player);
            holder.epgView = convertView.findViewById(R.id.current_epg);
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // While ListViewTV is measuring, the recycled or new row is returned unbound, so
        // measurement passes start no service and no image load.
        ListViewTV gridView = (ListViewTV) parent;
        if (gridView.isOnMeasure) {
            return convertView;
        }

        final Channel channel = channels.get(position % channels.size());
        String str = "" + channel.getCId();
        EpgExListBean epgExListBean = epgMap.get(str);

        // The language resource picks the name field; the Chinese branch falls back to getName
        // when getNameAS is null.
        String language = TVApplication.getAppResources()
                .getString(R.string.language);
        if (language.equals("chinese")) {
            holder.nameView.setText(channel.getNameAS() == null ? channel.getName() : channel.getNameAS());
        } else if (language.equals("Fanti")) {
            holder.nameView.setText(channel.getNameTW());
        } else {
            holder.nameView.setText(channel.getNameEN());
        }

        //设置节目表
        if (epgExListBean != null)
            holder.epgView.setText(epgExListBean.getEpg().getName());
        else
            holder.epgView.setText("");


        // The scale animation runs only on a GONE-to-visible change, so a recycled row already
        // showing the marker does not animate again.
        if (AppStorage.getInstance(context).containsChannel(channel, groupKey)) {
            //爱心出现
            if (holder.loveView.getVisibility() == View.GONE) {
                showWithAnimation(holder.loveView);
            }
            holder.loveView.setVisibility(View.VISIBLE);
        } else {
            holder.loveView.setVisibility(View.GONE);
        }


        //正在播放的频道
        int channelID = helperSharedPreferences.getInt("channelID", context);
        // Integer.MAX_VALUE marks a channel without a number: no number or logo is shown.
        if (channel.getChannelNumber() == Integer.MAX_VALUE) {
            holder.numberView.setText("");
            holder.iconView.setVisibility(View.GONE);
            channelID = 0;
        } else {
            int channelNumber = channel.getChannelNumber();
            String channelName;
            // Pads to three digits: 7 becomes "007", 42 becomes "042", 123 stays "123".
            if (channelNumber < 10) {
                channelName = "00" + channelNumber;
            } else if (channelNumber >= 10 && channelNumber < 100) {
                channelName = "0" + channelNumber;
            } else {
                channelName = "" + channelNumber;
            }
            holder.numberView.setText("" + channelName);

            //加载台标
            if (AppStorage.isChannelLogoClose()) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide
                        .with(TVApplication.getInstance())
                        .load(AppConfig.getConfig().getPicApi() + channel.getChannelIcon())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                        .into(holder.iconView);
            }
        }


        if (channel.getChannelNumber() == channelID) {
            holder.numberView.setVisibility(View.VISIBLE);
            holder.playerView.setVisibility(View.GONE);
        } else {
            holder.numberView.setVisibility(View.VISIBLE);
            holder.playerView.setVisibility(View.GONE);
        }

        Logger.debug("=--===--===--==size:" + epgMap.size());
        Logger.debug("=--===--===--==epgDataBean:" + epgExListBean);
        Logger.debug("===================================");
        try {
            Logger.debug("=--===--===--==getId:" + str + " isKey:" + !(epgMap.containsKey(str)));
            if (epgExListBean != null) {
                Logger.debug("=--===--===--==getName:" + epgExListBean.getEpg().getName());
                Logger.debug("=--===--===--==:" + !(TimeUtils.isInTimeRange(epgExListBean.getEpg().getStartTime(), epgExListBean.getEpg().getEndTime(), date)));
            }
            // containsKey is tested first, so when the key is absent the time check is skipped and
            // the service starts. A ParseException from the time check is caught and printed, and
            // no request starts for that row.
            if (!(epgMap.containsKey(str)) || !(TimeUtils.isInTimeRange(epgExListBean.getEpg().getStartTime(), epgExListBean.getEpg().getEndTime(), date))) {
                Intent intent = new Intent(context, CurrentEPGIntentService.class);
                intent.putExtra("id", channel.getCId());
                context.startService(intent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Cached per row via setTag so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        public TextView nameView;        //显示名称
        public TextView numberView;      //显示行号
        public ImageView loveView;       //显示爱心
        public ImageView playerView;     //播放的气球
        public TextView epgView;//显示EPG
        public ImageView iconView;//显示图标
    }


    /**
     * Two independent animators started together grow the view from zero to full size on both axes
     * over 500 ms.
     */
    private void showWithAnimation(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1F).setDuration(500);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1F).setDuration(500);
        animatorX.start();
        animatorY.start();
    }

}
