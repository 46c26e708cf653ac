/*
 * Operations a channel player screen exposes: showing or hiding controls, opening the menu,
 * closing, listing replays for a channel, group and page, and EPG lookup.
 */
package app.channel.listener;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

public interface ChannelPlayerView {
    void setControlsVisible(boolean isVisible, boolean animate);

    void openMenu();

    void onClose();

    void hideControls();

    void showReplayList(List<SingleSet> replays, int channelNumber, int groupNumber, Page page);

    void findEPG(Channel channel);

}
