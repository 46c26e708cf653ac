/*
 * Pages TV channel lists: it turns a flat channel index into a 1-based page number and a 0-based
 * slot, steps forward or backward through a group with wrap-around, finds a channel by number or
 * by display name, and records where the last-watched channel sits. Paging state lives in three
 * instance fields (page, slot, group) plus a static page size shared by every instance, so a
 * page-size change made by one pager affects all of them. Search and step methods first set the
 * state through setters, each of which fires a PageChangeListener callback, and only then call
 * applyChannel, which copies that state into a Page attached to the chosen channel. The step
 * methods begin by reloading page, slot and group from the Page on the channel saved in
 * AppStorage, so they depend on that record having been written earlier, for example by
 * restoreAndPlay.
 */
package app.channel.paging;

import android.text.TextUtils;

import app.common.util.log.Logger;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

/**
 * 频道分页管理器
 * 负责处理频道列表的分页逻辑，支持上一页、下一页、跳转等功能
 */
public class ChannelPager2 {
    // 每页显示的频道数量
    private static       int pageSize        = 10;

    // 当前页码、页内位置和频道组位置
    private              int currentPage     = 1;
    /**
     * Zero-based slot within the current page; the locate methods write -1 after a failed search
     * so listeners can tell nothing was found.
     */
    private              int positionInPage  = 0;
    /**
     * Index into the caller's channel-group list; the step and restore methods treat 0 specially
     * and read the channel list from AppStorage instead of from the groups.
     */
    private              int groupPosition   = 0;

    // 监听器
    private              PageChangeListener pageListener     = null;
    /**
     * Receives the entry count of the last page from sliceForPage; while it is null the count is
     * not reported anywhere.
     */
    private              LastPageListener   lastPageListener = null;

    // 搜索关键字（频道号或名称）
    private              String keyNumber ;

    /**
     * 构造函数
     * 初始化时根据配置设置每页显示的频道数量
     */
    public ChannelPager2() {
        // The stored view style picks the page size: style 2 gives 8 per page, any other value
        // gives 10. Because pageSize is static, this also changes paging for pagers that were
        // built earlier.
        int mode = AppStorage.getChannelViewStyle();
        Logger.debug("模式："+mode);
        if(mode==2){
            pageSize= 8;
        }else {
            pageSize= 10;
        }
    }

    /**
     * 跳转到指定频道位置
     * @param list 频道列表
     * @param pos 目标位置
     */
    private void jumpToChannel(List<Channel> list,  int pos) {

        // The loop runs its body only for the page that holds pos, so the state is set and the
        // channel applied at most once; pos must be a valid index into list, since list.get(pos)
        // runs first.
        int totalPages = pageCount(list);
        Logger.debug("-------------" + totalPages);
        Channel channele = list.get(pos);
        int page = pageForIndex(pos);
        Logger.debug("page=" + page + ",pos=" + pos);
        for (int i = 1; i <= totalPages; i++) {
            if (i == page) {
                Logger.debug("pos / 10=" + pos % pageSize);
                // Slot inside the page: with pageSize 10, pos 23 gives page 3 and slot 3.
                int ge = pos % pageSize;
                setCurrentPage(page);
                // The group is always set to 1 here, matching locateInDefaultGroup, which only
                // searches group 1.
                setGroupPosition(1);
                setPositionInPage(ge);
                // applyChannel runs after all three setters so the Page it builds carries the new
                // page, group and slot.
                applyChannel(channele);
            }
        }

    }
    
    /**
     * 根据频道索引计算所在页码
     * @param index 频道索引
     * @return 页码（从1开始）
     */
    public static int pageForIndex(int index) {
        // Guards against pageSize 0, which the package-specific branches can produce by copying
        // the size of an empty list. With pageSize 10, index 9 gives page 1, index 10 gives page 2
        // and index 23 gives page 3.
        if(pageSize!=0){
            return (index / pageSize) + 1;
        }
        return  1;
    }
    
    /**
     * 获取当前频道组的频道列表
     * @param channelGroupList 频道组列表
     * @return 当前组的频道列表，如果无效则返回null
     */
    private List<Channel> currentGroupChannels(List<ChannelGroup> channelGroupList) {
        // An empty group list yields null; callers must handle null here as well as for a group
        // whose list is missing.
        if (channelGroupList.size() == 0)
            return null;

        // 处理组位置越界
        if (groupPosition < 0)
            groupPosition = channelGroupList.size() - 1;
        // An out-of-range group index wraps: below 0 goes to the last group, at or past the end
        // goes to group 0. The field is assigned directly, so no onGroupChanged callback fires for
        // the wrap.
        if (groupPosition >= channelGroupList.size())
            groupPosition = 0;

        ChannelGroup channelGroud = channelGroupList.get(groupPosition);
        Logger.debug("ChannelGroup=" + channelGroud.toString());

        if (channelGroud.getList() == null)
            return null;
        else
            return channelGroud.getList();
    }

    /**
     * 计算频道列表的总页数
     * @param channelList 频道列表
     * @return 总页数
     */
    public static int pageCount(List<Channel> channelList) {
        // Rounds up: 23 channels at 10 per page gives 3 pages, 20 gives exactly 2, and an empty
        // list gives 0.
        int count = channelList.size() ;
        if(pageSize!=0){
            if (count % pageSize > 0) {
                return count / pageSize + 1;
            }
            return count / pageSize;
        }
        // A page size of 0 reports no pages at all.
        return  0;
    }

    /**
     * 根据频道号按页搜索频道
     * @param channelList 要搜索的频道列表
     */
    private void selectByChannelNumber(List<Channel> channelList) {
        // Walks the list page by page so the slot of a match comes out relative to its own page;
        // the first matching channel wins and ends the search.
        int totalPages = pageCount(channelList);
        Logger.debug("-------------" + totalPages);
        for (int page = 1; page <= totalPages; page++) {
            int start = (page - 1) * pageSize;
            // Only the last page ends at the list size, so a short final page stays in bounds: 23
            // channels make page 3 cover indices 20 to 22.
            int end = (page == totalPages) ? channelList.size() : page * pageSize;
            
            Logger.debug("start=" + start + ",end=" + end);
            List<Channel> subList = channelList.subList(start, end);
            
            for (int i = 0; i < subList.size(); i++) {
                Channel tvProgram = subList.get(i);
                // The channel number is turned into a string and compared exactly with keyNumber,
                // so a key such as "05" does not match channel 5.
                if (keyNumber.equals("" + tvProgram.getChannelNumber())) {
                    Logger.debug("__________page________:" + page);
                    Logger.debug("__________ge________:" + i);
                    // The group is not touched here; the caller has already set it before starting
                    // this search.
                    setCurrentPage(page);
                    setPositionInPage(i);
                    applyChannel(tvProgram);
                    return;
                }
            }
        }
    }

    /**
     * 根据名称按页搜索频道
     * @param channelList 要搜索的频道列表
     */
    private void selectByName(List<Channel> channelList) {
        // Same page walk as selectByChannelNumber, but it matches a substring of the display name,
        // so the first channel whose hyphen-free name contains the key is chosen.
        int totalPages = pageCount(channelList);
        Logger.debug("-------------" + totalPages);
        for (int page = 1; page <= totalPages; page++) {
            int start = (page - 1) * pageSize;
            int end = (page == totalPages) ? channelList.size() : page * pageSize;
            
            Logger.debug("start=" + start + ",end=" + end);
            List<Channel> subList = channelList.subList(start, end);
            
            for (int i = 0; i < subList.size(); i++) {
                Channel tvProgram = subList.get(i);
                // getDisplayName removes every hyphen, so a key that itself contains "-" never
                // matches.
                if (getDisplayName(tvProgram).contains(keyNumber)) {
                    Logger.debug("__________page________:" + page);
                    Logger.debug("__________ge________:" + i);
                    setCurrentPage(page);
                    setPositionInPage(i);
                    applyChannel(tvProgram);
                    return;
                }
            }
        }
    }
    
    /**
     * 应用频道并通知监听器
     * @param channel 要应用的频道
     */
    public void applyChannel(Channel channel) {
        // Without a page listener the call does nothing at all and the channel receives no Page.
        if (pageListener != null) {
            Page page = new Page();
            page.setPosition(positionInPage);
            page.setPage(currentPage);
            page.setGroupPosition(groupPosition);
            // The Page goes onto the channel object itself, so whoever later saves this channel
            // also keeps its page, slot and group, which the step methods read back.
            channel.setPage(page);
            pageListener.onChannelChanged(channel);
        }
    }

    /**
     * 根据频道号定位频道
     * @param channelGroupList 频道组列表
     */
    public void locateByNumber( List<ChannelGroup> channelGroupList) {
        // The player-ready flag is read once; groups that carry a password are searched only while
        // it is true.
        boolean isPlayer = TVApplication.isPlayerReady;

        Logger.debug("channelGroudList.size()=" + channelGroupList.size());

        // 遍历所有频道组
        for (int i = 0; channelGroupList.size() > i; i++) {
            ChannelGroup channelGroup = channelGroupList.get(i);
            // 有密码的频道组仅在 isPlayerReady 为真时参与查找
            if (!TextUtils.isEmpty(channelGroup.getGroupPassword()) && !isPlayer) {
                continue;
            }
            Logger.debug(i);
            // Groups without a list are skipped rather than ending the search.
            if (channelGroup.getList() != null) {
                List<Channel> channelList = channelGroup.getList();

                // 特殊处理DreamTV版本
                if ("com.pelsatro.dream".equals(TVApplication.getInstance().getPackageName())) {
                    Logger.debug("DreamTV版本=" + channelList.size());
                    // For this package the page size becomes the size of the group, so the whole
                    // group is a single page; since pageSize is static, this carries over to later
                    // calls and to other pagers.
                    pageSize = channelList.size();
                }

                // 在当前组中查找目标频道
                for (int j = 0; j < channelList.size(); j++) {
                    // Only the first group holding the number is used; selectByChannelNumber then
                    // scans that group again to work out the page and slot.
                    if (keyNumber.equals("" + channelList.get(j).getChannelNumber())) {
                        Logger.debug("groupPos=" + i);
                        // The group is set before the search so the Page built inside applyChannel
                        // records it.
                        setGroupPosition(i);
                        selectByChannelNumber(channelGroup.getList());
                        return;
                    }
                }
            }
        }

        Logger.debug("keyNumber:" + keyNumber);
        // No group matched: the slot becomes -1 to signal the miss, while page and group keep
        // their earlier values.
        setPositionInPage(-1);
    }

    /**
     * 在默认组中定位频道
     * @param channelGroupList 频道组列表
     */
    public void locateInDefaultGroup(List<ChannelGroup> channelGroupList) {
        // Only the group at index 1 is searched, so the list needs at least two groups and group 1
        // must have a channel list.
        boolean state = false;
        ChannelGroup channelGroup = channelGroupList.get(1);
        List<Channel> list = channelGroup.getList();
        int pos = 0;

        // 在默认组中查找目标频道
        for (Channel channel : list) {
            // Exact string comparison on the channel number; pos tracks the flat index of the
            // channel being compared.
            if (keyNumber.equals("" + channel.getChannelNumber())) {
                state = true;
                jumpToChannel(list,  pos);
                break;
            }
            pos++;
        }

        Logger.debug("keyNumber:" + keyNumber);
        // A miss sets the slot to -1 without changing page or group.
        if (state == false) {
            setPositionInPage(-1);
        }
        return;
    }

    /**
     * 播放下一个频道，如果是最后一个，则循环到第一个频道
     * @param channelGroupList 频道组列表
     */
    public void nextChannel(List<ChannelGroup> channelGroupList) {
        // 获取当前播放的频道
        String dataSource = AppStorage.getDataApp();
        Logger.debug("-----------key---" + dataSource);
        // The key from AppStorage.getDataApp selects the saved last channel. Its Page, if present,
        // restores page, slot and group; otherwise the fields keep the values left by earlier
        // calls.
        Channel currentChannel = AppStorage.getInstance(TVApplication.getInstance()).getChannel(dataSource);
        Logger.debug("-----------channel---");
        
        // 从当前频道信息中获取页码和组位置
        List<Channel> channelList = null;

        if (currentChannel != null) {
            if (currentChannel.getPage() != null) {
                currentPage = currentChannel.getPage().getPage();
                positionInPage = currentChannel.getPage().getPosition();
                groupPosition = currentChannel.getPage().getGroupPosition();
            }
            currentChannel.getChannelNumber();
        }
        
        // 获取频道列表
        if (this.groupPosition == 0) {
            // Group 0 reads the channel list saved in AppStorage under the same key instead of a
            // group from the argument.
            channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(dataSource);
        } else {
            // Any other index outside the argument list falls back to group 1; since 0 was handled
            // above, only negative or too-large values reach this reset.
            if (this.groupPosition >= channelGroupList.size() || this.groupPosition <= 0) {
                this.groupPosition = 1;
            }
            channelList = channelGroupList.get(this.groupPosition).getList();
        }
        
        // An empty or missing list leaves everything unchanged and fires no callbacks.
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        
        // 计算总页数并检查当前页是否有效
        int totalPages = pageCount(channelList);
        // A restored page past the end, for example after the list shrank, stops the step before
        // any callback fires.
        if (currentPage > totalPages) {
            return;
        }
        
        Logger.debug("1nowPage:" + currentPage + ",groupPosition:" + groupPosition + ",channelPosition:" + positionInPage);

        // 处理页码和位置递增，实现循环播放
        if (totalPages > currentPage) {
            // 当前有下一页
            positionInPage++;
            // Not yet on the last page: the slot advances and rolls to slot 0 of the next page
            // after slot pageSize-1; with pageSize 10, page 1 slot 9 becomes page 2 slot 0.
            if (positionInPage > (pageSize - 1)) {
                currentPage = currentPage + 1;
                positionInPage = 0;
            }
        } else {
            // 在最后一页
            int Uposition = (channelList.size() - 1) % pageSize;
            Logger.debug("Uposition:" + Uposition);
            // Uposition is the last slot of the final page: 23 channels at 10 per page gives 22 %
            // 10 = 2. At that slot the step wraps to page 1 slot 0, below it the slot advances,
            // and a restored slot above it is left as it was.
            if (positionInPage == Uposition) {
                // 到达最后一个频道，循环到第一页第一个频道
                currentPage = 1;
                positionInPage = 0;
            } else if (Uposition > positionInPage) {
                positionInPage = positionInPage + 1;
            }
        }

        // 获取当前页的频道列表
        List<Channel> currentPageChannels = sliceForPage(channelList, currentPage);

        // 更新页面状态
        setCurrentPage(currentPage);
        // The setters fire page, group and slot callbacks in that order before the channel itself
        // is applied.
        setGroupPosition(groupPosition);
        setPositionInPage(positionInPage);
        Logger.debug("nowPage:" + currentPage + ",groupPosition:" + groupPosition + ",channelPosition:" + positionInPage);

        // 播放新频道
        Logger.debug("channelList size:" + currentPageChannels.size());
        // The slot is checked against the slice so a slot beyond a short page only logs instead of
        // applying a channel.
        if (currentPageChannels.size() > 0 && currentPageChannels.size() > positionInPage) {
            applyChannel(currentPageChannels.get(positionInPage));
        } else {
            Logger.debug("没有频道");
        }
    }

    /**
     * 播放上一个频道，如果是第一个，则循环到最后一个频道
     * @param channelGroupList 频道组列表
     */
    public void previousChannel(List<ChannelGroup> channelGroupList) {
        // 获取当前播放的频道
        String dataSource = AppStorage.getDataApp();
        // Restores state and chooses the list exactly as nextChannel does, using the same storage
        // key.
        Channel currentChannel = AppStorage.getInstance(TVApplication.getInstance()).getChannel(dataSource);
        
        // 从当前频道信息中获取页码和组位置
        List<Channel> channelList = null;

        if (currentChannel != null) {
            if (currentChannel.getPage() != null) {
                currentPage = currentChannel.getPage().getPage();
                positionInPage = currentChannel.getPage().getPosition();
                groupPosition = currentChannel.getPage().getGroupPosition();
            }
            currentChannel.getChannelNumber();
        }
        
        // 获取频道列表
        if (this.groupPosition == 0) {
            channelList = AppStorage.getInstance(TVApplication.getInstance()).getChannelList(dataSource);
        } else {
            if (this.groupPosition >= channelGroupList.size() || this.groupPosition <= 0) {
                this.groupPosition = 1;
            }
            channelList = channelGroupList.get(this.groupPosition).getList();
        }
        
        if (channelList == null || channelList.isEmpty()) {
            return;
        }

        // A restored page past the end stops the step before any callback fires.
        if (currentPage > pageCount(channelList)) {
            return;
        }

        // 处理页码和位置递减，实现循环播放
        if (currentPage > 1) {
            // On page 2 or later the slot moves back, and stepping back from slot 0 lands on the
            // last slot of the previous page: page 2 slot 0 becomes page 1 slot 9 with pageSize
            // 10.
            positionInPage--;
            if (positionInPage == -1) {
                positionInPage = pageSize - 1;
                currentPage = currentPage - 1;
            }
        } else if (currentPage == 1) {
            // On page 1, slot 0 wraps to the very last channel: 23 channels at 10 per page gives
            // page 3 slot 2. A page of 0 or below matches neither branch and is left unchanged.
            if (positionInPage > 0) {
                positionInPage--;
            } else {
                // 到达第一个频道，循环到最后一个频道
                positionInPage = (channelList.size() - 1) % pageSize;
                currentPage = pageCount(channelList);
            }
        }

        // 获取当前页的频道列表
        List<Channel> currentPageChannels = sliceForPage(channelList, currentPage);

        // 更新页面状态
        setCurrentPage(currentPage);
        setGroupPosition(groupPosition);
        setPositionInPage(positionInPage);
        
        // 播放新频道
        Logger.debug("channelList size:" + currentPageChannels.size());
        // Same slice bound check as nextChannel before applying the channel.
        if (currentPageChannels.size() > 0 && currentPageChannels.size() > positionInPage) {
            applyChannel(currentPageChannels.get(positionInPage));
        } else {
            Logger.debug("没有频道");
        }
    }

    /**
     * 设置当前页码
     * @param page 页码
     */
    public void setCurrentPage(int page) {
        // The listener is told on every call, even when the page number did not change.
        this.currentPage = page;
        if(pageListener != null)
            pageListener.onPageChanged(page);
    }

    /**
     * 获取指定页的频道列表
     * @param fullList 完整频道列表
     * @param page 页码（从1开始）
     * @return 当前页的频道列表
     */
    public List<Channel> sliceForPage(List<Channel> fullList, int page) {
        // An empty list gives null rather than an empty slice, so callers must check for null.
        if (fullList.size() == 0) {
            return null;
        }
        int total = fullList.size();
        int pageSum = pageCount(fullList);
        Logger.debug("pageCount:" + pageSum);
        
        // 处理页码越界
        if (page > pageSum) {
            // A page past the end gives null, page 0 is treated as page 1, and negative pages are
            // not adjusted.
            return null;
        } else if (page == 0) {
            page = 1;
        }
        
        // 截取当前页的频道列表
        if (page == pageSum) {
            // 最后一页
            List<Channel> fc = fullList.subList((page - 1) * pageSize, total);
            // The last page reports how many channels it holds: 23 channels at 10 per page makes
            // page 3 cover indices 20 to 22 and report 3. subList returns a view backed by
            // fullList.
            notifyLastPageSize(total - (page - 1) * pageSize);
            return fc;
        } else {
            List<Channel> fc = fullList.subList((page - 1) * pageSize, page * pageSize);
            // A full page reports 0 to the last-page listener, so a non-zero value means the
            // final, possibly short, page is shown.
            notifyLastPageSize(0);
            return fc;
        }
    }

    /**
     * 设置频道页码监听器
     * @param listener 页码变化监听器
     */
    public void setPageListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    /**
     * 设置最后一页大小监听器
     * @param lastPageListener 最后一页监听器
     */
    public void setLastPageListener(LastPageListener lastPageListener) {
        this.lastPageListener = lastPageListener;
    }

    /**
     * 构造函数
     * @param key 搜索关键字
     */
    public ChannelPager2(String key) {
        // This constructor sets only the search key and leaves the static page size as it is, 10
        // unless another constructor or a package branch changed it. The locate methods compare
        // against keyNumber, so they need a pager built with this constructor.
        this.keyNumber = key;
    }

    /**
     * 根据频道名称定位频道
     * @param channelGroupList 频道组列表
     */
    public void locateByName( List<ChannelGroup> channelGroupList) {
        // Same group walk as locateByNumber, with the same password and package rules, but the
        // match is on the display name.
        boolean isPlayer = TVApplication.isPlayerReady;
        Logger.debug("channelGroudList.size()=" + channelGroupList.size());
        
        // 遍历所有频道组
        for (int i = 0; channelGroupList.size() > i; i++) {
            ChannelGroup channelGroup = channelGroupList.get(i);
            // 有密码的频道组仅在 isPlayerReady 为真时参与查找
            if (!TextUtils.isEmpty(channelGroup.getGroupPassword()) && !isPlayer) {
                continue;
            }
            Logger.debug(i);
            if (channelGroup.getList() != null) {
                List<Channel> channelList = channelGroup.getList();
                
                // 特殊处理DreamTV版本
                if ("com.pelsatro.dream".equals(TVApplication.getInstance().getPackageName())) {
                    Logger.debug("DreamTV版本=" + channelList.size());
                    pageSize = channelList.size();
                }
                
                // 在当前组中查找目标频道
                for (int j = 0; j < channelList.size(); j++) {
                    // The first channel whose display name contains the key decides the group;
                    // selectByName repeats the scan to get the page and slot.
                    if (getDisplayName(channelList.get(j)).contains(keyNumber)) {
                        Logger.debug("keyNumber=" + keyNumber + ",Tvnum=" + channelList.get(j).getName());
                        Logger.debug("columnId=" + i);
                        setGroupPosition(i);
                        selectByName(channelGroup.getList());
                        return;
                    }
                }
            }
        }
        
        Logger.debug("keyNumber:" + keyNumber);
        // No name matched: the slot becomes -1 to signal the miss.
        setPositionInPage(-1);
    }

    /**
     * 通知最后一页大小
     * @param size 最后一页的频道数量
     */
    public void notifyLastPageSize(int size) {
        // Silently does nothing when no last-page listener is registered.
        if(lastPageListener != null)
            lastPageListener.onLastPageSize(size);
    }

    /**
     * 播放指定频道号的前一个频道
     * @param channelGroupList 频道组列表
     * @param channelNumber 频道号
     */
    public void playPreviousByNumber(List<ChannelGroup> channelGroupList, String channelNumber) {
        // Here channelNumber is the AppStorage key for the saved channel, the same key
        // getChannelList uses below. The saved channel's Page restores the state, and its number
        // is what the final scan looks for, 1 when nothing is saved.
        Channel currentChannel = AppStorage.getInstance( TVApplication.getInstance()).getChannel(channelNumber);
        List<Channel> channelList = null;
        int lastChannelNumber = 1;

        // 从当前频道信息中获取页码、组位置和频道号
        if (currentChannel != null) {
            Logger.debug("channel:" + currentChannel.toString());
            if (currentChannel.getPage() != null) {
                currentPage = currentChannel.getPage().getPage();
                positionInPage = currentChannel.getPage().getPosition();
                groupPosition = currentChannel.getPage().getGroupPosition();
            }
            lastChannelNumber = currentChannel.getChannelNumber();
        }
        
        // The favorite_top setting decides which group index means the list saved in AppStorage:
        // with it set, index 0; otherwise the index equal to the group count for this package, or
        // the last index for others.
        boolean showTop = helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance());
        boolean isMainFan = "com.pelsatro.mainfunbox".equals(TVApplication.getInstance().getPackageName());
        
        // 获取频道列表
        if (isMainFan) {
            boolean favoriteChannelEmpty = showTop ? (groupPosition == 0) : (groupPosition == channelGroupList.size());
            if (favoriteChannelEmpty) {
                channelList = AppStorage.getInstance( TVApplication.getInstance()).getChannelList(channelNumber);
            } else {
                // currentGroupChannels wraps an out-of-range group index and may return null,
                // which ends the call below.
                channelList = currentGroupChannels(channelGroupList);
            }
        } else {
            boolean favoriteChannelEmpty = !showTop ? (groupPosition == channelGroupList.size() - 1) : (groupPosition == 0);
            if (!channelGroupList.isEmpty()) {
                Logger.debug("channelGroud=收藏 " + channelGroupList.size() + "==" + groupPosition);
                if (favoriteChannelEmpty) {
                    Logger.debug("channelList=收藏 ");
                    channelList = AppStorage.getInstance( TVApplication.getInstance()).getChannelList(channelNumber);
                } else {
                    // An out-of-range group index leaves channelList null, which ends the call.
                    if (channelGroupList.size() > groupPosition) {
                        channelList = channelGroupList.get(groupPosition).getList();
                    }
                    Logger.debug("channelList=收藏 ");
                }
            }
        }
        
        // No list means no state change and no callbacks.
        if (channelList == null)
            return;
            
        // 特殊处理DreamTV版本
        if ("com.pelsatro.dream".equals(TVApplication.getInstance().getPackageName())) {
            Logger.debug("DreamTV版本=" + channelList.size());
            // For this package the whole list becomes one page, and the static page size stays
            // changed afterwards.
            pageSize = channelList.size();
        }
        
        // 处理页码和位置递减，实现循环播放
        if (currentPage > 1) {
            // Page and slot are stepped back exactly as in previousChannel, but without first
            // checking the page against the page count.
            positionInPage--;
            if (positionInPage == -1) {
                positionInPage = pageSize - 1;
                currentPage = currentPage - 1;
            }
        } else if (currentPage == 1) {
            if (positionInPage > 0) {
                positionInPage--;
            } else {
                // 到达第一个频道，循环到最后一个频道
                positionInPage = (channelList.size() - 1) % pageSize;
                currentPage = pageCount(channelList);
            }
        }
        
        Logger.debug("groupPosition:" + groupPosition);
        Logger.debug("page:" + currentPage);
        Logger.debug("programPosition:" + positionInPage);
        
        // 更新页面状态
        setCurrentPage(currentPage);
        // The setters fire their callbacks even when the scan below finds no channel to apply.
        setGroupPosition(groupPosition);
        setPositionInPage(positionInPage);
        
        // 播放上一个频道
        for (int i = 0; channelList.size() > i; i++) {
            // The channel actually applied is found separately by number: the entry before the
            // match, or the last entry when the match is first. The loop does not stop at a match,
            // so each entry with that number triggers applyChannel; with no match nothing is
            // applied.
            if (channelList.get(i).getChannelNumber() == lastChannelNumber) {
                if (i == 0) {
                    // 如果当前是第一个频道，循环到最后一个频道
                    Channel channele = channelList.get(channelList.size() - 1);
                    Logger.debug("channele=" + channele.toString());
                    applyChannel(channele);
                } else {
                    Channel channele = channelList.get(i - 1);
                    Logger.debug("channele=" + channele.toString());
                    applyChannel(channele);
                }
            }
        }
        return;
    }
    
    /**
     * 设置当前频道组位置
     * @param position 频道组位置
     */
    public void setGroupPosition(int position) {
        this.groupPosition = position;
        // onGroupChanged fires on every call, including when the group is unchanged.
        if(pageListener != null)
            pageListener.onGroupChanged(position);
    }
    
    /**
     * 设置页内位置
     * @param position 页内位置（从0开始）
     */
    public void setPositionInPage(int position) {
        this.positionInPage = position;
        if(pageListener != null) {
            // Fires on every call, including the -1 written after a failed search.
            pageListener.onPositionChanged(position);
        }
    }
    
    /**
     * 播放指定频道号的下一个频道
     * @param channelGroupList 频道组列表
     * @param channelNumber 频道号
     */
    public void playNextByNumber(List<ChannelGroup> channelGroupList, String channelNumber) {
        // Restores state and chooses the list as playPreviousByNumber does, with the same key and
        // favorite_top rules.
        Channel currentChannel = AppStorage.getInstance( TVApplication.getInstance()).getChannel(channelNumber);
        int lastChannelNumber = 1;
        List<Channel> channelList = null;
        
        // 从当前频道信息中获取页码、组位置和频道号
        if (currentChannel != null) {
            if (currentChannel.getPage() != null) {
                currentPage = currentChannel.getPage().getPage();
                positionInPage = currentChannel.getPage().getPosition();
                groupPosition = currentChannel.getPage().getGroupPosition();
            }
            lastChannelNumber = currentChannel.getChannelNumber();
        }
        
        boolean showTop = helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance());
        boolean isMainFan = "com.pelsatro.mainfunbox".equals(TVApplication.getInstance().getPackageName());
        
        // 获取频道列表
        if (isMainFan) {
            boolean favoriteChannelEmpty = showTop ? (groupPosition == 0) : (groupPosition == channelGroupList.size());
            Logger.debug("groupPosition=" + groupPosition);
            if (favoriteChannelEmpty) {
                channelList = AppStorage.getInstance( TVApplication.getInstance()).getChannelList(channelNumber);
            } else {
                // Unlike playPreviousByNumber, an out-of-range group here leaves the list null
                // instead of wrapping the index.
                if (channelGroupList.size() > groupPosition) {
                    channelList = channelGroupList.get(groupPosition).getList();
                }
            }
        } else {
            boolean favoriteChannelEmpty = !showTop ? (groupPosition == channelGroupList.size() - 1) : (groupPosition == 0);
            if (!channelGroupList.isEmpty()) {
                Logger.debug("channelGroud=收藏 " + channelGroupList.size() + "==" + groupPosition);
                if (favoriteChannelEmpty) {
                    Logger.debug("channelList=收藏 ");
                    channelList = AppStorage.getInstance( TVApplication.getInstance()).getChannelList(channelNumber);
                } else {
                    if (channelGroupList.size() > groupPosition) {
                        channelList = channelGroupList.get(groupPosition).getList();
                    }
                    Logger.debug("channelList=收藏 ");
                }
            }
        }
        
        if (channelList == null)
            return;
            
        // 特殊处理DreamTV版本
        if ("com.pelsatro.dream".equals(TVApplication.getInstance().getPackageName())) {
            Logger.debug("DreamTV版本=" + channelList.size());
            // For this package the whole list becomes one page, and the static page size stays
            // changed afterwards.
            pageSize = channelList.size();
        }
        
        // Counted after the page size may have changed, so for that package the result is 1 for a
        // non-empty list.
        int totalPages = pageCount(channelList);
        
        // 处理页码和位置递增，实现循环播放
        if ("com.pelsatro.dream".equals(TVApplication.getInstance().getPackageName())) {
            // DreamTV特殊处理
            positionInPage++;
            // For that package the list is one page, so the slot simply cycles from 0 to size-1
            // and the page is never changed; the page-bounds check below is skipped.
            if (positionInPage == pageSize) {
                positionInPage = 0;
            }
        } else {
            // 检查当前页码是否有效
            if (currentPage > totalPages) {
                // A restored page past the end stops the step before any callback fires.
                return;
            } else if (totalPages > currentPage) {
                // 当前有下一页
                positionInPage++;
                // Mid-list step: with pageSize 10, page 1 slot 9 becomes page 2 slot 0.
                if (positionInPage > (pageSize - 1)) {
                    currentPage = currentPage + 1;
                    positionInPage = 0;
                }
            } else if (totalPages == currentPage) {
                // 在最后一页
                int Uposition = (channelList.size() - 1) % pageSize;
                Logger.debug("Uposition:" + Uposition);
                // Uposition is the last slot of the final page, e.g. 2 for 23 channels at 10 per
                // page; there the step wraps to page 1 slot 0.
                if (positionInPage == Uposition) {
                    // 到达最后一个频道，循环到第一页第一个频道
                    currentPage = 1;
                    positionInPage = 0;
                } else if (Uposition > positionInPage) {
                    positionInPage = positionInPage + 1;
                }
            }
        }

        Logger.debug("totalPages:" + totalPages);
        Logger.debug("groupPosition:" + groupPosition);
        Logger.debug("page:" + currentPage);
        Logger.debug("programPosition:" + positionInPage);

        // 更新页面状态
        setCurrentPage(currentPage);
        setGroupPosition(groupPosition);
        setPositionInPage(positionInPage);

        // 播放下一个频道
        for (int i = 0; channelList.size() > i; i++) {
            // The channel applied is chosen by number: the entry after the match, or the first
            // entry when the match is last. Every entry with that number triggers applyChannel.
            if (channelList.get(i).getChannelNumber() == lastChannelNumber) {
                if (channelList.size() - 1 == i) {
                    // 如果当前是最后一个频道，循环到第一个频道
                    applyChannel(channelList.get(0));
                } else {
                    applyChannel(channelList.get(i + 1));
                }
            }
        }
        return;
    }

    /**
     * 恢复上次观看的频道位置
     * @param channelGroupList 频道组列表
     */
    public void restoreAndPlay(List<ChannelGroup> channelGroupList) {
        // An empty group list leaves the saved state untouched and fires no callbacks.
        if (channelGroupList.isEmpty()) {
            return;
        }
        
        // 获取当前播放的频道
        boolean isFind = false;
        String dataSource = AppStorage.getDataApp();
        // The saved channel under the getDataApp key restores page, slot and group; its number, or
        // 1 if nothing is saved, is what the search below looks for.
        Channel currentChannel = AppStorage.getInstance( TVApplication.getInstance()).getChannel(dataSource);
        List<Channel> channelList = null;
        int lastChannelNumber = 1;

        // 从当前频道信息中获取页码、组位置和频道号
        if (currentChannel != null) {
            if (currentChannel.getPage() != null) {
                currentPage = currentChannel.getPage().getPage();
                positionInPage = currentChannel.getPage().getPosition();
                groupPosition = currentChannel.getPage().getGroupPosition();
            }
            lastChannelNumber = currentChannel.getChannelNumber();
        }
        
        // 获取频道列表
        if (this.groupPosition == 0) {
            // Group 0 reads the list saved in AppStorage; any other out-of-range index falls back
            // to group 1, as in nextChannel.
            channelList = AppStorage.getInstance( TVApplication.getInstance()).getChannelList(dataSource);
        } else {
            if (this.groupPosition >= channelGroupList.size() || this.groupPosition <= 0) {
                this.groupPosition = 1;
            }
            channelList = channelGroupList.get(this.groupPosition).getList();
        }
        
        // An empty list resets the state to page 1, group 1, slot 0 and saves the first channel of
        // group 1 with that Page, so the next restore finds it; if group 1 has no list, the saved
        // setting for the key is removed.
        if (channelList.isEmpty()) {
            // 如果频道列表为空，设置默认值并更新通道信息
            setCurrentPage(1);
            setGroupPosition(1);
            setPositionInPage(0);
            List<Channel> list = channelGroupList.get(1).getList();
            if (list == null) {
                AppStorage.getInstance( TVApplication.getInstance()).removeSetting(dataSource);
                return;
            }
            // Group 1's list must hold at least one channel for this default to be saved.
            Channel t = list.get(0);
            Page page = new Page();
            page.setPage(1);
            page.setGroupPosition(1);
            page.setPosition(0);
            t.setPage(page);
            AppStorage.getInstance( TVApplication.getInstance()).saveChannel(dataSource, t);
            return;
        }
        
        // 在当前频道列表中查找上次观看的频道
        int pos = 0;
        // The first channel whose number equals the saved number is handed to jumpToPosition,
        // which stores it with its page and slot under the key.
        for (Channel channel : channelList) {
            if (lastChannelNumber == channel.getChannelNumber()) {
                isFind = true;
                jumpToPosition(channelList, pos, this.groupPosition);
                break;
            }
            pos++;
        }

        // 如果找不到上次观看的频道，设置默认值
        if (isFind == false) {
            // When not found, only the slot is reset to 0; page and group keep their restored
            // values and nothing is saved.
            setPositionInPage(0);
        }
    }
    
    /**
     * 获取频道的显示名称
     * @param channel 频道对象
     * @return 频道显示名称
     */
    public static String getDisplayName(Channel channel){
        String name;
        // The language string resource picks the name field: "chinese" uses nameAS when set, else
        // name; "Fanti" uses nameTW; any other value uses nameEN. The chosen field must not be
        // null.
        String app = TVApplication.getAppResources().getString(R.string.language);
        if(app.equals("chinese")){
            if(channel.getNameAS()!=null){
                name = channel.getNameAS();
            }else {
                name = channel.getName();
            }
        }else if(app.equals("Fanti")){
            name = channel.getNameTW();
        }else {
            name = channel.getNameEN();
        }
        // Every hyphen is removed, so "A-1" becomes "A1"; both name searches match against this
        // form.
        return  name.replace("-","");
    }

    /**
     * 跳转到指定位置的频道
     * @param channelList 频道列表
     * @param pos 目标位置
     * @param groupPos 目标组位置
     */
    private void jumpToPosition(List<Channel> channelList , int pos, int groupPos) {
        // Works like jumpToChannel but keeps the given group and, instead of calling applyChannel,
        // saves the channel with its new Page to AppStorage under the getDataApp key; listeners
        // get only the page, group and slot callbacks.
        int totalPages = pageCount(channelList);
        Logger.debug("-------------" + totalPages);
        int page = pageForIndex(pos);
        Logger.debug("page=" + page + ",pos=" + pos);
        for (int i = 1; i <= totalPages; i++) {
            if (i == page) {
                Logger.debug("pos / " + pageSize + "=" + pos % pageSize);
                // Slot inside the page: with pageSize 10, pos 23 gives page 3 and slot 3.
                int ge = pos % pageSize;
                setCurrentPage(page);
                setGroupPosition(groupPos);
                setPositionInPage(ge);
                String dataSource = AppStorage.getDataApp();
                Channel t = channelList.get(pos);
                Page item = new Page();
                item.setPage(page);
                item.setGroupPosition(groupPos);
                item.setPosition(ge);
                t.setPage(item);
                // Saving here is what later lets the step methods and restoreAndPlay read the
                // page, slot and group back from storage.
                AppStorage.getInstance( TVApplication.getInstance()).saveChannel(dataSource, t);
            }
        }
    }

    /**
     * 页码变化监听器接口
     */
    public  interface PageChangeListener {
        /**
         * 页码变化时的回调
         * @param page 新的页码
         */
        void onPageChanged(int page);
        
        /**
         * 频道变化时的回调
         * @param channel 新选中的频道
         */
        void onChannelChanged(Channel channel);
        
        /**
         * 页内位置变化时的回调
         * @param position 新的页内位置
         */
        void onPositionChanged(int position);
        
        /**
         * 频道组变化时的回调
         * @param groupPosition 新的频道组位置
         */
        void onGroupChanged(int groupPosition);
    }
    
    /**
     * 最后一页大小变化监听器接口
     */
    public interface LastPageListener {
        /**
         * 最后一页频道数量变化时的回调
         * @param size 最后一页的频道数量
         */
        void onLastPageSize(int size);
    }
}
