package app.tv.ui;

import com.pelsatro.goddess.live.bean.Channel;

/**
 * 获取节目单分开做
 * 
 *
 */
public interface ChannelListener {
    /**
     * 返回当前频道的节目单
     * 
     * @param channel
     */
    void onChannelEpg(Channel channel);

    /**
     * 返回当前频道的回放地址
     * 
     * @param channel
     */
    void onChannelRPG(Channel channel);

}
