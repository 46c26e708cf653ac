/*
 * Slices a list of SingleSet items into pages of ten, where the page argument is the exclusive end
 * index of the wanted page.
 */
package com.pelsatro.goddess.vod.utils;

import app.common.util.log.Logger;

import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
	
 /**
  * If the list runs past page, items page-10 up to page are returned, so page must be at least 10
  * in that case. Otherwise the tail from the last multiple of ten is returned. With 35 items, page
  * 20 yields items 10 to 19 and page 40 yields items 30 to 34. A 30-item list yields items 20 to
  * 29, a 7-item list yields all of them, and the result is backed by the source list.
  */
 public static List<SingleSet> getPage(List<SingleSet> list,int page) {

		
		List<SingleSet> SelectAlbems = new ArrayList<SingleSet>();
		
		if(list.size()>page){
			
			int start = page-10;
			int end = page;
		
			Logger.log("start:"+start+",end:"+end);

			SelectAlbems = list.subList(start, end);
			
		}else{
			
			// 最后一页：从最后一个整十位置取到列表末尾
			int start;
			int end = list.size();
			int tt=end%10;
			
				if(tt==0 && end>0){
					start = list.size()-10;	
					
				}else{
					if(list.size()>10){
						start = list.size()-tt;
					}else{
						start = 0;
					}
				}
				
				Logger.log("start:"+start+",end:"+end);
				SelectAlbems = list.subList(start, end);
			
			
		}
		
		return SelectAlbems;
	}
}
