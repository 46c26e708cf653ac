/*
 * Drives the channel slide menu through one of three view classes chosen by an integer style,
 * forwarding show, dismiss, key and data calls to the view that style selects. The style is read
 * from AppStorage when the object is built and written back whenever it is set. initView must run
 * first: it stores the ChannelPlayerView listener, the app type and the repository, then builds
 * the view. For DeFSlideView and EleSlideView, an EpgShowListener first requests the server time
 * through ChannelRepository. It then fetches EPG or replay data and feeds the result back into the
 * current view.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.util.log.Logger;
import live.presenter.ChannelRepository;
import app.tv.ui.ChannelListener;
import app.channel.listener.ChannelPlayerView;
import app.model.back.BackDay;
import app.model.back.BackGroup;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class SliderProxy {

    /**
     * Each field stays null until createView builds the one for the current style; the forwarding
     * methods touch only that field.
     */
    private DeFSlideView hsSlideView;
    private EleSlideView eleSlideView;
    private FasSlideView fasSlideView;

    private ChannelPlayerView mListener;

    // 0 and 1: DeFSlideView (0 hides the column list), 2: FasSlideView, 3: EleSlideView with replay
    private int style=AppStorage.getChannelViewStyle();

    private ChannelRepository dataRepository;
    private String appType;

    public SliderProxy() {
        // Writes back the value just read, so the stored style is the one this instance uses.
        AppStorage.setChannelViewStyle(style);
    }

    public  void  initView(Activity activity,ChannelPlayerView channelListener){
        this.mListener=channelListener;
        appType=AppStorage.getDataApp();
        dataRepository =ChannelRepository.getInstance();
        createView(activity);
    }

    /**
     * Order matters: style is set before createView because createView builds by style, the new
     * value is then saved, and refreshChannelAdapter runs last so it reaches the newly built view.
     */
    public   void switcherSliderStyle(Activity activity,int style){
        this.style=style;
        createView(activity);
        AppStorage.setChannelViewStyle(this.style);
        refreshChannelAdapter();

    }

    private   void createView(Activity activity){
        // Styles 0, 1 and 3 get an EpgShowListener, so their views can trigger EPG or replay
        // loads; FasSlideView gets none, and a style outside 0 to 3 builds no view.
        if (style==0||style==1){
            hsSlideView=DeFSlideView.create(activity);
            hsSlideView.setMenuView(activity,appType);
            hsSlideView.setViewListener(mListener);
            hsSlideView.setEpgListener(new EpgShowListener());
        }else if(style==3){
           eleSlideView=EleSlideView.create(activity);
           eleSlideView.setMenuView(activity,appType);
           eleSlideView.setViewListener(mListener);
           eleSlideView.setEpgListener(new EpgShowListener());
        }else if(style==2){
            fasSlideView=FasSlideView.create(activity);
            fasSlideView.setMenuView(activity,appType);
            fasSlideView.setViewListener(mListener);
        }
        // Checked after creation because the flag lives on the new DeFSlideView; here it is the
        // only difference between styles 0 and 1.
        if (style==0){
            hsSlideView.IsShowColumnList=false;
        }
    }
    
    /**
     * Styles 0 and 1 are checked with isShown, while backPressed asks the same view's isShow.
     */
    public  boolean  isShow(){
        if (style==2){
            return fasSlideView.isShow();
        }else if(style==3) {
            return  eleSlideView.isShow();
        }else {
            return hsSlideView.isShown();
        }
    }

    public void show(int tiem){
         if (style==2){
             fasSlideView.show(tiem,false);
         }else if(style==3) {
             eleSlideView.show(tiem,false);
         }else {
             hsSlideView.show(tiem,false);
         }
    }

    public  void  onDismiss(){
        if (style==2){
            fasSlideView.dismiss();
        }else if(style==3) {
            eleSlideView.dismiss();
        }else {
            hsSlideView.dismiss();
        }
    }

    public boolean  onKeyDown(int keyCode, KeyEvent event){
        if (style==2){
            return fasSlideView.onKeyDown(keyCode,event);
        }else if(style==3) {
            return eleSlideView.onKeyDown(keyCode,event);
        }else {
            return hsSlideView.onKeyDown(keyCode,event);
        }
    }

    public  boolean onKeyUp(int keyCode, KeyEvent event){
        if (style==2){
            return fasSlideView.onKeyUp(keyCode,event);
        }else if(style==3) {
            return eleSlideView.onKeyUp(keyCode,event);
        }else {
            return hsSlideView.onKeyUp(keyCode,event);
        }
    }

    /**
     * A null Epg is ignored, and only response code "2000" updates the bills; any other code
     * leaves the current list as it was.
     */
    public  void  onChannelEPG(Epg epg,String serviceTime){

        Logger.info("处理EPG数据和播放串码");
        if (epg==null){
           return;
        }
        if (epg.getCode().equals("2000")) {
            Logger.info("获取epg成功");
            setBillsList(epg.getEpgLists(),serviceTime);
        }else {

        }
    }


    /**
     * Only the DeFSlideView styles handle long presses; for styles 2 and 3, false reports the
     * event as not consumed.
     */
    public boolean  onKeyLongPress(int keyCode, KeyEvent event){
        if (style==0 || style==1) {
            return hsSlideView.onKeyLongPress(keyCode,event);
        }else {
            return false;
        }
    }

    /**
     * Only FasSlideView takes a flat channel list; the other styles ignore this call.
     */
    public void setChannelList(List<Channel> channelList){
        if (style==2){
           fasSlideView.setChannelList(channelList);
        }
    }

    /**
     * Bills reach DeFSlideView and EleSlideView; style 2 drops them, and its FasSlideView has no
     * EpgShowListener to request them anyway.
     */
    public void setBillsList(List<EpgList> billsList,String serviceTime){
        if (style==0 || style==1) {
            hsSlideView.setBillsList(billsList,serviceTime);
        }  else if(style==3) {
            eleSlideView.setBillsList(billsList,serviceTime);
        }
    }
    /**
     * eleSlideView is used with no style check; within this class, loadChannelReplay is started
     * only on style 3 paths.
     */
    public void setReplayGroup(List<BackDay> backDayList,String serviceTime){
            eleSlideView.setRvReplayGroup(backDayList,serviceTime);
    }
    /**
     * Only style 3 takes the time-shift flag; other styles ignore it.
     */
    public  void setVideoType(int isTimeShift){
        if(style==2) {

        } else if(style==3) {
            eleSlideView.setVideoType(isTimeShift);
        }
    }

    /**
     * Only style 3 reacts, by loading replay days for the channel; for other styles the call does
     * nothing.
     */
    public  void setPlayChannel(final  Channel channel){
        Logger.info("----------------zheli");
        if (style==3) {
            loadChannelReplay(channel);
        }
    }
    /**
     * Each view gets the page position first, then the group list, and is shown with its own time:
     * 5*1000 for style 2, 10*1000 for style 3 and 6*1000 otherwise; fs is passed to every view.
     */
    public  void setData(List<ChannelGroup> groupList,int currentPage,
                         int channelPosition,int groupPosition,int groupId,boolean fs){
        if (style==2){
            fasSlideView.setPage(currentPage,channelPosition,groupPosition,groupId);
            fasSlideView.setChannelGroupLists(groupList);
            fasSlideView.show(5*1000,fs);
        }else if(style==3) {
            eleSlideView.setPage(currentPage,channelPosition,groupPosition,groupId);
            eleSlideView.setChannelGroupLists(groupList);
            eleSlideView.show(10*1000,fs);
        }else {
            hsSlideView.setPage(currentPage,channelPosition,groupPosition,groupId);
            hsSlideView.setChannelGroupLists(groupList);
            hsSlideView.show(6*1000,fs);
        }
    }

    public  void  setViewBoolean(boolean isCollect,boolean isOpenGroupPassword){
        if (style==2){
            fasSlideView.setViewBoolean(isCollect,isOpenGroupPassword);
        }else if(style==3) {
            // DeF and Ele views take only the password flag; isCollect reaches only FasSlideView.
            eleSlideView.setViewBoolean(isOpenGroupPassword);
        }else {
            hsSlideView.setViewBoolean(isOpenGroupPassword);
        }

    }

    public void refreshChannelAdapter(){
        if (style==2){
            fasSlideView.refreshChanellAdpter();
        }else if(style==3) {
            eleSlideView.refreshChannelAdapter();
        }else {
            hsSlideView.refreshChannelAdapter();
        }
    }

    /**
     * Both overloads affect only EleSlideView; style 2 and the DeFSlideView styles ignore them.
     */
    public void setReplayByPosition(int gp,int tp){
        if (style==2){

        }else if(style==3) {
            eleSlideView.setReplayPosition(gp,tp);
        }
    }

    public void setReplayByPosition(int tp){
        if (style==2){

        }else if(style==3) {
            eleSlideView.setReplayPosition(tp);
        }
    }
    /**
     * Only styles 0 and 1 react, dismissing the menu if it is showing; other styles do nothing
     * here.
     */
    public  void backPressed(){
        if(style==0 || style==1){
            if (hsSlideView.isShow()) {
                hsSlideView.dismiss();
            }
        }
    }

    /**
     * Bridges channel events from DeFSlideView and EleSlideView to the loaders below; it reads
     * style when called, so after a style change a later onChannelRPG follows the new style.
     */
    private class EpgShowListener implements ChannelListener{

        @Override
        public void onChannelEpg(Channel channel) {
            findEpg(channel);
        }

        @Override
        public void onChannelRPG(Channel channel) {
           // A null channel is ignored; otherwise style 3 loads replay days and every other style
           // loads the EPG.
           if (channel==null){
               return;
           }
           if (style==3) {
               loadChannelReplay(channel);
           }else{
               findEpg(channel);
           }

        }
    }

    private void  findEpg(final Channel channel){
        // Server time is fetched first. Its response goes into the EPG request, and its getData()
        // value becomes serviceTime.
        dataRepository.requestTime(new TimeListener() {

            @Override
            public void onTime(final DataResponse response) {
                // The EPG request runs inside the time callback so it can carry that response
                // along with the combo id; onError only logs, so a failed request leaves the shown
                // bills unchanged.
                dataRepository.fetchEpg(response,channel.getCId(), TVApplication.getComboId()).subscribe(new Subscriber<Epg>() {
                    @Override
                    public void onCompleted() {
                        Logger.info("完成获取EPG");
                    }
                    @Override
                    public void onError(Throwable e) {
                        Logger.info("epg----onError");
                    }
                    @Override
                    public void onNext(Epg model) {
                        Logger.info("输出EPG");
                        onChannelEPG(model, response.getData());
                    }
                });
            }
        });
    }

    /**
     * Same two-step pattern as findEpg, but the result is a BackGroup whose days are passed to
     * setReplayGroup together with the time response's data.
     */
    private void  loadChannelReplay(final Channel channel){
        dataRepository.requestTime(new TimeListener() {

            @Override
            public void onTime(final DataResponse response) {
                dataRepository.fetchReplayChannels(response,channel.getCId(), TVApplication.getComboId()).subscribe(new Subscriber<BackGroup>() {
                    @Override
                    public void onCompleted() {
                        Logger.info("完成获取回看EPG");
                    }
                    @Override
                    public void onError(Throwable e) {
                        Logger.info("回看epg----onError");
                        // On failure an empty list still goes to setReplayGroup, so the view
                        // receives an empty day list with the server time rather than no call at
                        // all.
                        setReplayGroup(new ArrayList<BackDay>(),response.getData());
                    }
                    @Override
                    public void onNext(BackGroup model) {
                        Logger.info("回看EPG");
                        setReplayGroup(model.getData(),response.getData());

                    }
                });
            }
        });
    }

    /**
     * Sends a local broadcast with action com.pelsatro.menu.receiver and extra menu=menu;
     * LocalBroadcastManager delivers it only to receivers registered in this process through the
     * same manager.
     */
    public  static void  sendBroadcast(){
        Intent intent = new Intent();
        intent.putExtra("menu","menu");
        intent.setAction("com.pelsatro.menu.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Same local delivery, with action com.pelsatro.slide.receiver and no extras.
     */
    public  static void  sendRemoveTimeBroadcast(){
        Intent intent = new Intent();
        intent.setAction("com.pelsatro.slide.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }


}
