/*
 * Finds and steps through channels laid out as groups (columns), each split into pages of pageSize
 * channels (7 by default; the static field is shared by all instances). Results are reported as
 * callbacks on PageChangeListener (column, page, position within the page, chosen channel) plus a
 * separate listener for page sizes; with no listener set, the notices are dropped.
 * selectChannelFromGroups searches for the keyNumber passed to the constructor. The move methods
 * load the current channel's saved page, position and column from AppStorage, step one slot with
 * wraparound, and leave that cursor in the page, position and columnIndex fields, which persist
 * between calls.
 */
package app.channel.paging;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;

import app.common.util.log.Logger;

import java.util.List;

public class ChannelPager4 {
    /**
     * page is 1-based, position is 0-based within a page, and columnIndex indexes the group list.
     */
    private int page = 1;
    private int position = 0;
    private int columnIndex = 0;
    /**
     * Set only by the String constructor; the search methods call equals on it, so they need an
     * instance built that way.
     */
    private String keyNumber;
    public static int pageSize = 7;
    private PageChangeListener listener = null;
    private OnLastPageSizeListener lastPageListener = null;

    public ChannelPager4() {
    }

    /**
     * Walks the list page by page. For example, 16 channels with pageSize 7 give 3 pages covering
     * [0,7), [7,14) and [14,16). On the first match it reports page, index within the page and
     * channel, then returns; with no match it reports nothing.
     */
    private void selectChannelByNumber(List<Channel> list) {
        int pageCount = countPages(list);
        Logger.log("-------------" + pageCount);
        for (int pageId = 1; pageId <= pageCount; pageId++) {
            List<Channel> pageWithChannels;
            int start = (pageId - 1) * pageSize;
            int end = (pageId == pageCount) ? list
                    .size() : pageId * pageSize;
            Logger.log("start=" + start
                    + ",end=" + end);
            pageWithChannels = list
                    .subList(start, end);

            for (int i = 0; i < pageWithChannels.size(); i++) {
                Channel channel = pageWithChannels.get(i);
                // Compares as text, so keyNumber "7" matches channel number 7 but "007" does not.
                if (keyNumber.equals("" + channel.getChannelNumber())) {
                    Logger.log("__________page________:" + pageId);
                    Logger.log("__________ge________:" + i);
                    notifyPageChanged(pageId);
                    notifyPositionChanged(i);
                    notifyChannelSelected(channel);
                    return;
                }
            }
        }
    }


    /**
     * @param channelGroudList channelGroudList.size()-1的数据是收藏的列表
     */
    public void selectChannelFromGroups(List<ChannelGroup> channelGroudList) {
        // Skips groups that have a password or a null list. The first group holding keyNumber
        // wins: its column is reported, then selectChannelByNumber reports page, position and
        // channel. If no group matches, only position -1 is reported.
        Logger.log("channelGroudList.size()=" + channelGroudList.size());
        for (int j = 0; channelGroudList.size() > j; j++) {
            ChannelGroup group = channelGroudList.get(j);
            if (group.getGroupPassword() == null) {
                Logger.log(j);
                if (group.getList() != null) {
                    for (Channel channel : group.getList()) {
                        if (keyNumber.equals("" + channel.getChannelNumber())) {
                            Logger.log("columnId=" + j);
                            notifyColumnChanged(j);
                            selectChannelByNumber(group.getList());
                            return;
                        }
                    }
                }
            }
        }

        Logger.log("keyNumber:" + keyNumber);
        notifyPositionChanged(-1);
    }

    public void notifyColumnChanged(int columnId) {
        if (listener != null) {
            listener.onColumnChanged(columnId);
        }
    }

    public void notifyPageChanged(int page) {
        if (listener != null) {
            listener.onPageChanged(page);
        }
    }

    /**
     * Wraps columnIndex and writes it back to the field: -1 becomes the last group and
     * groups.size() becomes 0. It returns null for an empty group list or a group with a null
     * list.
     */
    private List<Channel> currentColumnList(List<ChannelGroup> groups) {
        if (groups.size() == 0) {
            return null;
        }
        if (columnIndex < 0) {
            columnIndex = groups.size() - 1;
        }
        if (columnIndex >= groups.size()) {
            columnIndex = 0;
        }
        ChannelGroup group = groups.get(columnIndex);
        if (group.getList() == null) {
            return null;
        }
        return group.getList();
    }

    /**
     * Ceiling division by pageSize: 16 channels give 3 pages, 14 give 2 and 0 give 0.
     */
    public static int countPages(List<Channel> columnChannelList) {
        if ((columnChannelList.size() % pageSize) > 0) {
            return (columnChannelList.size() / pageSize) + 1;
        } else {
            return (columnChannelList.size() / pageSize);
        }
    }

    public ChannelPager4(String keyNumber) {
        this.keyNumber = keyNumber;
    }

    /**
     * 切换到下一个频道
     */
    public void moveToNextChannel(List<ChannelGroup> channelGroudList, String channelName) {
        // With no stored current channel, the number defaults to 1 and page, position and
        // columnIndex keep their values from earlier calls.
        int channelNumber = 1;
        Channel currentChannel = AppStorage.getInstance(TVApplication.getInstance()).getChannel(channelName);
        if (currentChannel != null) {
            if (currentChannel.getPage() != null) {
                page = currentChannel.getPage().getPage();
                position = currentChannel.getPage().getPosition();
                columnIndex = currentChannel.getPage().getColumnArraryId();

            }
            channelNumber = currentChannel.getChannelNumber();
        }

        List<Channel> pageWithChannels;
        Logger.log("columnArraryId=" + columnIndex + ",=" + channelGroudList.size());
        // The last column takes its list from AppStorage by channelName; other columns index the
        // group list directly with columnIndex.
        if (columnIndex == channelGroudList.size() - 1) {
            pageWithChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(channelName);
        } else {
            ChannelGroup group = channelGroudList.get(columnIndex);
            pageWithChannels = group.getList();
        }
        if (pageWithChannels == null) {
            return;
        }
        int pageCount = countPages(pageWithChannels);
        // A saved page beyond the list's page count ends the call with nothing reported.
        if (page > pageCount) {
            return;
        }
        // Example with pageSize 7 and 16 channels: page 1 position 6 moves to page 2 position 0.
        // On the last page k = (16-1)%7 = 1, so position 0 moves to 1, and position 1 wraps to
        // page 1 position 0.
        if (pageCount > page) {
            position++;
            if (position > pageSize - 1) {
                position = 0;
                page++;
            }
        } else if (pageCount == page) {
            int k = 0;
            k = (pageWithChannels.size() - 1) % pageSize;
            if (position == k) {
                position = 0;
                page = 1;
            } else {
                if (k > position) {
                    position++;
                }
            }

        }

        Logger.log("columnArraryId:" + columnIndex);
        Logger.log("page:" + page);
        Logger.log("position:" + position);
        notifyPageChanged(page);
        notifyColumnChanged(columnIndex);
        notifyPositionChanged(position);
        // The chosen channel is found apart from the cursor: the entry after the current number,
        // wrapping from the last entry to the first. Each matching entry fires a notice, and if
        // the number is absent no channel is chosen.
        for (int i = 0; pageWithChannels.size() > i; i++) {
            Channel channel = pageWithChannels.get(i);
            if (channel.getChannelNumber() == channelNumber) {
                if (pageWithChannels.size() - 1 == i) {
                    notifyChannelSelected(pageWithChannels.get(0));
                } else {
                    notifyChannelSelected(pageWithChannels.get(i + 1));
                }
            }
        }

    }

    public void notifyChannelSelected(Channel channel) {
        if (listener != null) {
            listener.onChannelSelected(channel);
        }
    }

    public void notifyPositionChanged(int position) {
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    /**
     * Returns a subList view of the caller's list for one page and reports a size to the last-page
     * listener: 16 channels, page 3 gives [14,16) and reports 2, while any earlier page reports 0.
     * Returns null for an empty list or a page past the end.
     */
    public List<Channel> sublistForPage(List<Channel> columnChannelList, int pageAt) {
        if (columnChannelList.size() == 0) {
            return null;
        }
        List<Channel> pageWithChannels;
        int listSize = columnChannelList.size();
        int pageCount = ChannelPager4.countPages(columnChannelList);
        Logger.log("pageCount:" + pageCount);
        if (pageAt > pageCount) {
            return null;
        }
        int end = 0;
        if (pageAt == pageCount) {
            pageWithChannels = columnChannelList
                    .subList((pageAt - 1) * pageSize, listSize);
            end = listSize - (pageAt - 1) * pageSize;
            notifyLastPageSize(end);
        } else {
            pageWithChannels = columnChannelList.subList(
                    (pageAt - 1) * pageSize, pageAt * pageSize);
            notifyLastPageSize(end);
        }
        return pageWithChannels;
    }

    public void notifyLastPageSize(int size) {
        if (lastPageListener != null) {
            lastPageListener.onLastPageSize(size);
        }
    }


    /**
     * 切换到上一个频道
     */

    public void moveToPreviousChannel(List<ChannelGroup> channelGroudList, String channelName) {
        // Mirrors moveToNextChannel, but non-last columns go through currentColumnList, which also
        // wraps columnIndex.
        int channelNumber = 1;
        Channel currentChannel = AppStorage.getInstance(TVApplication.getInstance()).getChannel(channelName);
        if (currentChannel != null) {
            if (currentChannel.getPage() != null) {
                page = currentChannel.getPage().getPage();
                position = currentChannel.getPage().getPosition();
                columnIndex = currentChannel.getPage().getColumnArraryId();
            }
            channelNumber = currentChannel.getChannelNumber();
        }
        List<Channel> pageWithChannels;
        if (columnIndex == channelGroudList.size() - 1) {
            pageWithChannels = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(channelName);
        } else {
            pageWithChannels = currentColumnList(channelGroudList);
        }
        if (pageWithChannels == null) {
            return;
        }
        // Example with pageSize 7 and 16 channels: page 2 position 0 moves to page 1 position 6,
        // and page 1 position 0 wraps to the last page at position (16-1)%7 = 1, that is page 3.
        if (page > 1) {
            position--;
            if (position == -1) {
                position = pageSize - 1;
                page--;
            }
        } else if (page == 1) {
            if (position > 0) {
                position--;
            } else {
                position = (pageWithChannels.size() - 1) % pageSize;
                int pageCount = countPages(pageWithChannels);
                page = pageCount;
            }
        }

        Logger.log("columnArraryId:" + columnIndex);
        Logger.log("page:" + page);
        Logger.log("position:" + position);
        Logger.log("ChannelNumber:" + channelNumber);
        notifyPageChanged(page);
        notifyColumnChanged(columnIndex);
        notifyPositionChanged(position);
        // Picks the entry before the current number, wrapping from the first entry to the last;
        // each match fires one notice.
        for (int i = 0; pageWithChannels.size() > i; i++) {
            Channel channel = pageWithChannels.get(i);
            if (channel.getChannelNumber() == channelNumber) {
                if (i == 0) {
                    channel = pageWithChannels.get(pageWithChannels.size() - 1);
                    Logger.log("channele=" + channel.toString());
                    notifyChannelSelected(channel);
                } else {
                    channel = pageWithChannels.get(i - 1);
                    Logger.log("channele=" + channel.toString());
                    notifyChannelSelected(channel);
                }

            }
        }
    }

    /**
     * 设置监听接口
     */
    public void setListener(PageChangeListener listener) {
        // Holds a single listener; a later call replaces the earlier one.
        this.listener = listener;
    }

    /**
     * 设置监听接口
     */
    public void setLastPageListener(OnLastPageSizeListener lastPageListener) {
        this.lastPageListener = lastPageListener;
    }

    /**
     * 接口
     */
    public interface PageChangeListener {
        public void onColumnChanged(int columnId);

        public void onPageChanged(int page);

        public void onChannelSelected(Channel channel);

        public void onPositionChanged(int position);
    }

    /**
     * Receives the size passed to notifyLastPageSize, which is the item count of the last page or
     * 0 for any earlier page.
     */
    public interface OnLastPageSizeListener {
        public void onLastPageSize(int lastPageSize);
    }

}
