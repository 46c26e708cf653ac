package app.channel.listener;

import com.pelsatro.goddess.live.bean.Channel;

/**
 * 频道操作监听
 */
public interface ChannelActionListener {
    /**
     * Play, love and select report a row position; onChannelClicked passes the channel itself.
     */
    void onPlayClicked(int position);

    void onLoveClicked(int position);

    void onChannelClicked(Channel channel);

    void onSelect(int position);
}
