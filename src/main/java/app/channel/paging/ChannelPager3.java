/*
 * Splits channel lists into pages of eight and moves a page, slot and group-column cursor through
 * them, reporting each move through PageListener callbacks. Locating a channel by its number
 * string walks the groups and then the pages of the matching group, firing column, page, position
 * and channel events in that order. Next and previous first restore the cursor saved on the stored
 * channel, then choose a list by column index, move the cursor with wrap-around and select the
 * neighbouring channel by number. currentPage, position and columnArraryId persist between calls.
 */
package app.channel.paging;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;

import app.common.util.log.Logger;

import java.util.List;

public class ChannelPager3 {
    /**
     * One-based page number; position is the zero-based slot within that page, from 0 to 7.
     */
    private int currentPage = 1;
    private int position = 0;
    /**
     * Index into the group list. A value equal to the group count selects the list that AppStorage
     * returns for the channel id instead of a group.
     */
    private int columnArraryId = 0;
    /**
     * Channel number as a string, searched for by the locate methods. Only the String constructor
     * sets it, so those methods need that constructor; a null key throws on equals.
     */
    private String keyNumber;
    public interface PageListener {
        public void onPageChanged(int page);

        public void onPositionChanged(int position);
        public void onChannelSelected(Channel channel);
        public void onColumnChanged(int column);

    }

    public interface LastPageSizeListener {
        public void onLastPageSize(int lastPageSize);
    }

    private PageListener listener = null;
    private LastPageSizeListener lastPageSizeListener = null;

    public ChannelPager3() {
    }

    public ChannelPager3(String key) {
        this.keyNumber = key;
    }

    /**
     * Scans page by page, slicing at most eight channels each time, and reports the first match as
     * its page and slot. For example, a match at index 10 gives page 2, slot 2. If nothing
     * matches, no callback fires.
     */
    private void locateChannel(List<Channel> channelList) {
        int pageCount = getPageCount(channelList);
        Logger.log("-------------" + pageCount);
        for (int i = 1; i <= pageCount; i++) {
            int start = (i - 1) * 8;
            int end = 0;
            if (i == pageCount) {
                end = channelList.size();
            } else {
                end = i * 8;
            }
            Logger.log("start=" + start + ",end=" + end);
            List<Channel> channelArrayList = channelList.subList(start, end);
            for (int g = 0; g < channelArrayList.size(); g++) {
                Channel channel = channelArrayList.get(g);
                if (keyNumber.equals(channel.getChannelNumber() + "")) {
                    Logger.log("__________page________:" + i);
                    Logger.log("__________ge________:" + g);
                    notifyPageChanged(i);
                    notifyPositionChanged(g);
                    notifyChannelSelected(channel);
                    return;
                }
            }
        }
    }

    /**
     * Groups that have a password or no channel list are skipped. The first group holding the key
     * number is reported as the column and then searched page by page. When no group matches, only
     * onPositionChanged(-1) is sent.
     */
    public void locateChannelInGroups(List<ChannelGroup> channelGroups) {
        Logger.log("channelGroudList.size()=" + channelGroups.size());
        for (int i = 0; channelGroups.size() > i; i++) {
            ChannelGroup channelGroup = channelGroups.get(i);
            if (channelGroup.getGroupPassword() != null) {
                continue;
            }
            Logger.log(i);
            if (channelGroup.getList() == null) {
                continue;
            }
            List<Channel> channelList = channelGroup.getList();
            for (int j = 0; channelList.size() > j; j++) {
                Channel channel = channelList.get(j);
                if (keyNumber.equals(channel.getChannelNumber() + "")) {
                    Logger.log("columnId=" + i);
                    notifyColumnChanged(i);
                    locateChannel(channelGroup.getList());
                    return;
                }
            }
        }
        Logger.log("keyNumber:" + keyNumber);
        notifyPositionChanged(-1);
    }

    public void notifyColumnChanged(int column){
        if (listener != null)
            listener.onColumnChanged(column);
    }
    public void notifyPageChanged(int page) {
        if (listener != null)
            listener.onPageChanged(page);
    }

    /**
     * Wraps the column index before use: below zero it becomes the last group, and at or past the
     * end it becomes 0. Returns null for an empty group list or for a group with no channels.
     */
    private List<Channel> getGroupChannels(List<ChannelGroup> channelGroups) {
        if (channelGroups.size() == 0) {
            return null;
        }
        if (columnArraryId < 0) {
            columnArraryId=channelGroups.size()-1;
        }
        if (columnArraryId >= channelGroups.size()) {
            columnArraryId=0;
        }
        ChannelGroup channelGroup = channelGroups.get(columnArraryId);
        List<Channel> channels = channelGroup.getList();
        if (channels == null) {
            return null;
        }
        return channels;
    }

    /**
     * Ceiling division by eight: 17 channels give 3 pages, 16 give 2, and an empty list gives 0.
     */
    public static int getPageCount(List<Channel> channelList) {
        int size = channelList.size();
        if (size % 8 > 0) {
            return size / 8 + 1;
        } else {
            return size / 8;
        }
    }

    /**
     * Defaults to channel number 1 when the id is not in storage. When the channel has no saved
     * page data, the cursor fields from the previous call are used unchanged.
     */
    public void playNextChannel(List<ChannelGroup> channelGroups, String thisChannelId) {
        Channel channel=
                AppStorage.getInstance(TVApplication.getInstance()).getChannel(thisChannelId);
        int channelNumber=1;
        if(channel!=null) {
            if (channel.getPage() != null) {
                currentPage = channel.getPage().getPage();
                position = channel.getPage().getPosition();
                columnArraryId = channel.getPage().getColumnArraryId();
            }
            channelNumber = channel.getChannelNumber();
        }
        List<Channel> channels = null;
        Logger.log("columnArraryId=" + columnArraryId);
        // The column index is used directly here, without the wrap that getGroupChannels performs.
        if (columnArraryId == channelGroups.size()) {
            channels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(thisChannelId);
        } else {
            channels = channelGroups.get(columnArraryId).getList();
        }
        if (channels == null) {
            return;
        }
        if (channels.isEmpty()){
            return;
        }
        int pageCount = getPageCount(channels);
        // A saved page past the list's page count ends the step with no callbacks.
        if (currentPage > pageCount) {
            return;
        }
        // Before the last page, the slot advances and rolls onto the next page after slot 7.
        if (pageCount > currentPage) {
            position++;
            if (position > 7) {
                currentPage++;
                position = 0;
            }
        } else if (pageCount == currentPage) {
            // last position on the last page of this channel list
            int size = channels.size();
            // This is the slot of the last channel on the final page. With 19 channels it is 18 %
            // 8 = 2, so from page 3 slot 2 the cursor wraps to page 1 slot 0. A slot past that
            // value is left unchanged.
            int length=(size-1)%8;
            if(position==length){
                currentPage=1;
                position=0;
            }else if(length>position){
                position++;
            }
        }
        Logger.log("columnArraryId:" + columnArraryId);
        Logger.log("page:" + currentPage);
        Logger.log("position:" + position);
        notifyPageChanged(currentPage);
        notifyColumnChanged(columnArraryId);
        notifyPositionChanged(position);
        // The channel to play is found by number, not from the cursor: the one after the match is
        // selected, wrapping from the last entry to the first. The loop does not stop at a match,
        // so each channel sharing the number fires its own selection.
        for(int i = 0; i < channels.size(); i++){
            if(channels.get(i).getChannelNumber() == channelNumber){
                if(channels.size() - 1 == i){
                    notifyChannelSelected(channels.get(0));
                }else {
                    notifyChannelSelected(channels.get(i + 1));
                }
            }
        }
    }

    public void notifyPositionChanged(int position) {
        if (listener != null)
            listener.onPositionChanged(position);
    }

    public void notifyChannelSelected(Channel channel) {
        if (listener != null)
            listener.onChannelSelected(channel);
    }

    /**
     * Returns a subList view of the one-based page, or null for an empty list or a page past the
     * end. page must be at least 1, since page 0 gives a negative start. The listener gets the
     * item count of the final page, for example 3 for page 3 of 19 channels, and 0 for any earlier
     * full page.
     */
    public List<Channel> getPageChannels(List<Channel> channelList, int page) {
        if (channelList.size() == 0) {
            return null;
        }
        int size = channelList.size();
        int pageCount = getPageCount(channelList);
        Logger.log("pageCount:" + pageCount);
        if (page > pageCount) {
            return null;
        }
        List<Channel> lastChannelList;
        if (page == pageCount) {
            int start = (page - 1) * 8;
            lastChannelList = channelList.subList(start, size);
            int lastPageSize = size - start;
            notifyLastPageSize(lastPageSize);
        } else {
            lastChannelList = channelList.subList((page - 1) * 8, page * 8);
            notifyLastPageSize(0);
        }
        return lastChannelList;
    }

    public void notifyLastPageSize(int pageSize) {
        if (lastPageSizeListener != null)
            lastPageSizeListener.onLastPageSize(pageSize);
    }

    public void playPreviousChannel(List<ChannelGroup> channelGroups, String thisChannelId) {
        Channel channel=
                AppStorage.getInstance(TVApplication.getInstance()).getChannel(thisChannelId);
        int channelNumber=1;
        if(channel!=null) {
            if (channel.getPage() != null) {
                currentPage = channel.getPage().getPage();
                position = channel.getPage().getPosition();
                columnArraryId = channel.getPage().getColumnArraryId();
            }
            channelNumber = channel.getChannelNumber();
        }
        List<Channel> channels = null;

        if (columnArraryId == channelGroups.size()) {
            channels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(thisChannelId);
        } else {
            // This path passes an out-of-range column index through getGroupChannels, which can
            // rewrite columnArraryId.
            channels = getGroupChannels(channelGroups);
        }
        if (channels == null) {
            return;
        }
        if (channels.isEmpty()){
            return;
        }
        // Mirrors the forward step. Slot 0 of a later page moves to slot 7 of the page before it.
        // Slot 0 of page 1 wraps to the last channel's slot on the last page, for example page 3
        // slot 2 for 19 channels.
        if (currentPage > 1) {
            position--;
            if (position == -1) {
                position = 7;
                currentPage--;
            }
        } else if (currentPage == 1) {
            if (position > 0) {
                position--;
            } else {
                position = (channels.size() - 1) % 8;
                currentPage = getPageCount(channels);
            }
        }
        Logger.log("columnArraryId:" + columnArraryId);
        Logger.log("page:" + currentPage);
        Logger.log("position:" + position);
        notifyPageChanged(currentPage);
        notifyColumnChanged(columnArraryId);
        notifyPositionChanged(position);
        // Selects the channel before the matching number, wrapping from the first entry to the
        // last. As in the forward step, every match fires a callback.
        for(int i = 0; i < channels.size(); i++){
            if(channels.get(i).getChannelNumber() == channelNumber){
                if(i == 0){
                    Channel channele = channels.get(channels.size() - 1);
                    Logger.log("channele=" + channele.toString());
                    notifyChannelSelected(channele);
                }else {
                    Channel channele = channels.get(i - 1);
                    Logger.log("channele=" + channele.toString());
                    notifyChannelSelected(channele);
                }
            }
        }
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void setLastPageSizeListener(LastPageSizeListener lastPageSizeListener) {
        this.lastPageSizeListener = lastPageSizeListener;
    }

}
