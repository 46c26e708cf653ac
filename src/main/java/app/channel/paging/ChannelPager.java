/*
 * Splits a channel list into one-based pages of ten and can tell a listener how many channels the
 * returned page holds. getPage calls pageCount to reject out-of-range pages and to pick the
 * sublist end, then reports the size when it returns the last page, or zero otherwise. The
 * returned list is a subList view of the caller's list.
 */
package app.channel.paging;

import com.pelsatro.goddess.live.bean.Channel;

import java.util.List;

import app.common.util.log.Logger;

/**
 * 频道分页
 */
public class ChannelPager {

  /**
   * Static, so every pager shares it; if it were zero, pageCount would return 0.
   */
  private static int pageSize = 10;

  private LastPageListener listener = null;

  /**
   * 获取总页数
   */
  public static int pageCount(List<Channel> list) {
    int size = list.size();
    if(pageSize != 0){
      // Ceiling division: 23 channels give 23/10 = 2 full pages plus one for the 3 left over, so 3
      // pages.
      if (size%pageSize>0){
        return size/pageSize + 1;//有剩余的频道数
      }
      return size/pageSize;

    }
    return 0;
  }

  /**
   * 获取第几页
   */
  public List<Channel> getPage(List<Channel> list,int page){
    //如果集合长度为0 直接返回null
    if (list.size()==0){
      return null;
    }
    //获取当前频道的总个数
    int size = list.size();
    int pageCount = ChannelPager.pageCount(list);
    Logger.debug("pageCount:"+pageCount);

    //如果传入页面大于总页面 返回null
    if(page > pageCount){
      return null;
    }
    //如果是最后一页 直接截取就行不管长度是多少
    List<Channel> channelList;
    // The last page may be short: with 23 channels, page 3 takes indexes 20 to 23 and reports 23 -
    // 20 = 3.
    if (page == pageCount){
      channelList = list.subList(pageSize*(page-1), size);
      notifyLastPageSize(size-(page-1)*pageSize);
    }else{//不是最后一页 按照固定长度截取
      channelList = list.subList(pageSize*(page-1), pageSize*page);
      notifyLastPageSize(0);
    }
    return channelList;
  }

  public void notifyLastPageSize(int lastPageSize) {
    if (listener != null) {
      listener.onLastPageSize(lastPageSize);
    }
  }

  public void setListener(LastPageListener listener) {
    this.listener = listener;
  }

  public interface LastPageListener {
    void onLastPageSize(int lastPageSize);
  }

}
