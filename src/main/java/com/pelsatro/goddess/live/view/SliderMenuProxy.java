/*
 * Keeps one of three slide-menu views and forwards each menu call to the one that matches the
 * current style key. The key in nowSytle is read from shared preferences at construction. The
 * popular and classic keys share HSSlideView, fashion uses VSSlideView and thend uses
 * FullSlideView. initSlideMenu stores the listeners and app type, then intiMenu builds the
 * matching view. changSliderSylte swaps in the next style's view and saves its key. Every
 * forwarding method branches on nowSytle, so only the field built for the current key is touched.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

public class SliderMenuProxy {
    /**
     * Each view field is null until intiMenu first builds it, and the forwarding methods use only
     * the field matching nowSytle, so initSlideMenu must run before any other call.
     */
    private VSSlideView vsSlideView;
    private HSSlideView hsSlideView;
    private FullSlideView fullSlideView;

    private VSSlideView.LeftViewListener vsleftViewListener;
    private HSSlideView.LeftViewListener hsleftViewListener;

    private String apptype;

    /**
     * These literals match the values changSliderSylte writes to preferences, so a stored value
     * maps back to one of these keys on the next start.
     */
    private String fashion="vs";
    private String classic="hs2";
    private String popular="hs";
    private  String thend="full";
    /**
     * Preferences key under which the chosen style key is kept between starts.
     */
    private  String SpKey="slidersytle";

    public  String nowSytle="";

    public SliderMenuProxy(){
        // TextUtils.isEmpty treats both null and "" as empty, so a preference that was never saved
        // selects popular, which is an HSSlideView.
        String sp=helperSharedPreferences.getString(SpKey,TVApplication.getInstance());
        if (TextUtils.isEmpty(sp)){
            nowSytle=popular;
        }else {
            nowSytle=sp;
        }
    }

    public  void  backPressed(){
        // Only the two HSSlideView styles react here, and they dismiss the menu only when it is
        // showing; fashion and thend do nothing.
        if(!nowSytle.equals(fashion) &&  !nowSytle.equals(thend)) {
            if (hsSlideView.isShow()) {
                hsSlideView.dismiss();
            }
        }
    }

    // Cycles classic -> popular -> fashion -> thend -> classic and stores the key for the next start
    public  void changSliderSylte(Activity activity){
        // Each branch removes the old key's view from the activity's content frame and sets the
        // new key before intiMenu, because intiMenu picks the view to build from nowSytle; a key
        // matching none of the four leaves everything untouched.
        ViewGroup parent=(ViewGroup)activity.findViewById(android.R.id.content);
        if (nowSytle.equals(classic)){
            parent.removeView(hsSlideView);
            nowSytle=popular;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey,"hs",TVApplication.getInstance());
        }else if (nowSytle.equals(popular)){
            parent.removeView(hsSlideView);
            nowSytle=fashion;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey,"vs",TVApplication.getInstance());
        }else if (nowSytle.equals(fashion)){
            parent.removeView(vsSlideView);
            nowSytle=thend;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey,"full",TVApplication.getInstance());
        }else if (nowSytle.equals(thend)){
            parent.removeView(fullSlideView);
            nowSytle=classic;
            intiMenu(activity);
            // The flag is set after intiMenu because the new HSSlideView exists only then; in this
            // class it is the only thing that separates classic from popular.
            hsSlideView.IsShowColumnList=false;
            helperSharedPreferences.putString(SpKey,"hs2",TVApplication.getInstance());
        }
    }

    public  void  initSlideMenu(Activity activity,String apptype,
                                 VSSlideView.LeftViewListener vsleftViewListener,HSSlideView.LeftViewListener hsleftViewListener){
         this.vsleftViewListener=vsleftViewListener;
         this.hsleftViewListener=hsleftViewListener;
         this.apptype=apptype;
         Logger.info("到这里看看这A：");
         // Both branches build the view the same way; for classic the fresh HSSlideView also has
         // its column list hidden, as changSliderSylte does when it switches into classic.
         if (nowSytle.equals(classic)) {
             intiMenu(activity);
             hsSlideView.IsShowColumnList=false;
         }else{
             intiMenu(activity);
             Logger.info("到这里看看这C：");
         }
    }

    /**
     * Each call creates a new instance and overwrites the field for the current key; fullSlideView
     * is given the VS listener, so fashion and thend report through the same LeftViewListener.
     */
    public  void intiMenu(Activity activity){
        if(nowSytle.equals(popular)||nowSytle.equals(classic)){
            hsSlideView= HSSlideView.create(activity);
            hsSlideView.setMenuView(activity,apptype);
            hsSlideView.setLeftViewListener(hsleftViewListener);
        }else if (nowSytle.equals(fashion)) {
            vsSlideView = VSSlideView.create(activity);
            vsSlideView.setMenuView(activity, apptype);
            vsSlideView.setLeftViewListener(vsleftViewListener);
        }else if (nowSytle.equals(thend)) {
            fullSlideView = FullSlideView.create(activity);
            fullSlideView.setmMenuView(activity, apptype);
            fullSlideView.setLeftViewListener(vsleftViewListener);
        }
    }


    public  void show(){
        if (nowSytle.equals(fashion)) {
            vsSlideView.show();
        }else if (nowSytle.equals(thend)) {
            fullSlideView.show();
        }else {
            hsSlideView.dismiss();
        }
    }

    /**
     * For the HS styles the second argument is always false; setDate is the only method here that
     * forwards a caller's flag to it.
     */
    public  void show(final int time){
        if (nowSytle.equals(fashion)) {
            vsSlideView.show(time);
        }else if (nowSytle.equals(thend)) {
            fullSlideView.show(time);
        }else {
            hsSlideView.show(time,false);
        }
    }
    /**
     * For the HS styles this uses isShown, while backPressed asks the same view's isShow.
     */
    public boolean  isShow(){
        if (nowSytle.equals(fashion)) {
            return vsSlideView.IsShow();
        }else if (nowSytle.equals(thend)) {
            return fullSlideView.IsShow();
        }else {
            return hsSlideView.isShown();
        }

    }
    public boolean  isAniming(){
        if (nowSytle.equals(fashion)) {
            return vsSlideView.animIsMoving();
        }else if (nowSytle.equals(thend)) {
            return fullSlideView.animIsMoving();
        }else {
            return hsSlideView.isShow();
        }

    }

    /**
     * fashion and thend never consume long presses here; returning false tells the caller the
     * event was not handled.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event){
        if(nowSytle.equals(fashion) || nowSytle.equals(thend)){
            return  false;
        }else {
            return hsSlideView.onKeyLongPress(keyCode,event);
        }
    }
    /**
     * The current view's boolean result is returned unchanged, so whether the key is consumed is
     * up to that view.
     */
    public boolean onkeyDown(int keyCode, KeyEvent event){
        if (nowSytle.equals(fashion)) {
            return vsSlideView.onKeyDown(keyCode,event);
        }else if (nowSytle.equals(thend)) {
            return fullSlideView.onKeyDown(keyCode,event);
        }else {
            return hsSlideView.onKeyDown(keyCode,event);
        }
    }
    public boolean onkeyUp(int keyCode, KeyEvent event){
        if (nowSytle.equals(fashion)) {
            return vsSlideView.onKeyUp(keyCode,event);
        }else if (nowSytle.equals(thend)) {
            return fullSlideView.onKeyUp(keyCode,event);
        }else {
            return  hsSlideView.onKeyUp(keyCode,event);
        }
    }

    public void setChannelList(List<Channel> channelList){
        if (nowSytle.equals(fashion)) {
            vsSlideView.setChannelList(channelList);
        }else if (nowSytle.equals(thend)) {
            fullSlideView.setChannelList(channelList);
        }else {
            hsSlideView.setChannelList(channelList);
        }

    }

    /**
     * Bills and server time reach only the HSSlideView styles; for fashion and thend the call has
     * no effect.
     */
    public void setBillsList(List<EpgDataBean> billsList,String serviceTime){
        if (nowSytle.equals(fashion) || nowSytle.equals(thend)) {

        }else {
            hsSlideView.setBillsList(billsList,serviceTime);
        }
    }
    /**
     * Sets groups, channels and the selected position, then shows the menu with a show time of
     * 15*1000 = 15000; fs reaches only HSSlideView.
     */
    public void setDate(List<ChannelGroup> channelGroups,List<Channel> channelList,
                        int currentPage,int channelPosition,int groupPosition,int groupId,boolean fs){
        if (nowSytle.equals(fashion)) {
            vsSlideView.setChannelGroupLists(channelGroups);
            vsSlideView.setChannelList(channelList);
            vsSlideView.setPage(currentPage,channelPosition,groupPosition,groupId);
            vsSlideView.show(15*1000);
        }else if (nowSytle.equals(thend)) {
            Logger.info("点击屏幕==========到这里==");
            fullSlideView.setChannelGroupLists(channelGroups);
            fullSlideView.setChannelList(channelList);
            fullSlideView.setPage(currentPage,channelPosition,groupPosition,groupId);
            fullSlideView.show(15*1000);
        }else {
            hsSlideView.setChannelGroupLists(channelGroups);
            hsSlideView.setChannelList(channelList);
            hsSlideView.setPage(currentPage,channelPosition,groupPosition,groupId);
            hsSlideView.show(15*1000,fs);
        }

    }


    public  void refreshChanellAdpter(){
        if (nowSytle.equals(fashion)) {
            vsSlideView.refreshChanellAdpter();
        }else if (nowSytle.equals(thend)) {
            fullSlideView.refreshChanellAdpter();
        }else {
            hsSlideView.refreshChannelAdapter();
        }

    }

    public  void setchannelGroupList(List<ChannelGroup> channelGroupList){
        // The size is logged before dispatch, so channelGroupList must not be null.
        Logger.debug("-------------设置 channelGroupList:"+channelGroupList.size());
        if (nowSytle.equals(fashion)) {
            vsSlideView.setChannelGroupLists(channelGroupList);
        }else if (nowSytle.equals(thend)) {
            fullSlideView.setChannelGroupLists(channelGroupList);
        }else {
            hsSlideView.setChannelGroupLists(channelGroupList);
        }

    }

    public void setViewBoolean(boolean isCollect,boolean isOpenGroupPassword){
        if (nowSytle.equals(fashion)) {
            vsSlideView.setViewBoolean(isCollect,isOpenGroupPassword);
        }else if (nowSytle.equals(thend)) {
            fullSlideView.setViewBoolean(isCollect,isOpenGroupPassword);
        }else {
            hsSlideView.setViewBoolean(isCollect,isOpenGroupPassword);
        }

    }


}
