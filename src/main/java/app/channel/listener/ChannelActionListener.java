package app.channel.listener;

import com.pelsatro.goddess.live.bean.Channel;

/**
 * 频道操作监听
 */
public interface ChannelActionListener {
    /**
     * Group, position and page changes report an index; onChannelChanged passes the channel itself.
     */
    void onGroupChanged(int position);

    void onPositionChanged(int position);

    void onChannelChanged(Channel channel);

    void onPageChanged(int position);
}
