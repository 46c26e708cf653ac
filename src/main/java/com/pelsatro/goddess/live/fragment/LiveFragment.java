/*
 * Hosts a video player view, driving it from the fragment lifecycle and from key events passed in
 * by the hosting activity. onCreateView inflates the layout and binds the player and container
 * views. onViewCreated reads the launch intent's extras, then prepares, resets and focuses the
 * player. onResume and onPause forward to the player and to page analytics. The back key, when not
 * in full screen, destroys the player and stops two background services through releasePlayer.
 * fullScreen, set by setFullScreen, controls both player focus and that back-key behaviour.
 */
package com.pelsatro.goddess.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseFragment;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.ifunstv.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

//播放fragment
public class LiveFragment extends BaseFragment  {
    /**
     * Set in onViewCreated and used by releasePlayer to stop services. It is null before the view
     * is created.
     */
    private Context activity;
    private View rootView;
    @BindView(R.id.videoView)
    PlayerExoView mPlayerView;
    @BindView(R.id.fl_live_view)
    FrameLayout flLiveView;

    /**
     * Assigned in onCreateView; onDestroyView unbinds it without a null check, so it relies on
     * onCreateView having run.
     */
    Unbinder unbinder = null;
    /**
     * When false, the back key releases the player; when true, the back key leaves it running.
     */
    private boolean fullScreen= false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to container by the fragment
        // framework.
        rootView = inflater.inflate(R.layout.fragment_live, container,false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        // 调试模式下监测该Fragment是否泄漏
        if(TVApplication.isDebug) {
            // Registers the fragment with the debug leak watcher once it is destroyed; release
            // builds skip this.
            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);
        }
        MobclickAgent.onProfileSignOff();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("onDestroyView");
        // Unbinding sets mPlayerView to null, which is why the player calls elsewhere check it for
        // null.
        unbinder.unbind();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("onDetach");
    }
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug( "onPause");
        //友盟页面统计结束
        MobclickAgent.onPageEnd("GoodLiveActivity");
        MobclickAgent.onPause(getContext());
        if(null != mPlayerView) {
            mPlayerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume");
        // Leaves a landscape lock in place; any other requested orientation is reset to
        // unspecified so the system chooses.
        if(getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        //友盟页面统计开始
        MobclickAgent.onPageStart("GoodLiveActivity");
        MobclickAgent.onResume(getContext());
        if(null != mPlayerView) {
            mPlayerView.onResume();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("onStart");
    }
    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("-----onStop------");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        // Order of first entry: read extras, ensure a player exists for the activity, set play
        // type 0 with null live data, then make the player focusable.
        readIntentExtras();//获取数据
        startPlayer();//第一次进入播放
        resetPlayer();
        requestPlayerFocus();//获取焦点
    }
/**
 * Always returns false, so the caller still runs its own handling for every key, including back
 * after the player is released here.
 */
public  boolean  handleKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            if(!fullScreen){
                releasePlayer();
            }
            break;
        }
    }
    return false;
}
    public void onStateChanged(String account, boolean onOrOff) {

    }

    private void readIntentExtras() {
        // Throws NullPointerException if the fragment is not attached to an activity.
        Intent i = Objects.requireNonNull(getActivity()).getIntent();

        //读取Intent里带过来的值
        final UserBean userBean = (UserBean) i.getSerializableExtra("userBean");
        final AboutUs aboutUs = (AboutUs) i.getSerializableExtra("aboutUs");
       final PushBean pushBean = (PushBean) i.getSerializableExtra("pushBean");
        // Concatenating with "" turns a missing extra into the text "null" rather than a null
        // reference.
        final String appType = "" + i.getStringExtra("appType");
        final String installApp = "" + i.getStringExtra("installApp");
    }
    /**
     * Needs onCreateView to have run, since rootView and mPlayerView are dereferenced. With
     * fullScreen false, the player is made unfocusable and its controls hidden, so requestFocus
     * has nothing to take.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        Logger.debug( "------是否小屏-----" + fullScreen);
        rootView.setFocusable(false);
        mPlayerView.setFocusable(fullScreen);
        mPlayerView.requestFocus();
        mPlayerView.setControlVisible(fullScreen);
    }
    /**
     * The result is exactly mPlayerView.isLocked().
     */
    public boolean isPlaying(){
        if (mPlayerView.isLocked()){
            return true;
        }else {
            return false;
        }
    }

    public void requestPlayerFocus() {
        mPlayerView.setFocusable(true);
    }

    public void resetPlayer() {
        mPlayerView.setPlayType(0);
        mPlayerView.setLiveData(null);
    }

    public void startPlayer() {
        mPlayerView.ensurePlayer(getActivity());
    }
    /**
     * The null check covers calls after onDestroyView. The service stops still run when the player
     * is already gone.
     */
    public void releasePlayer() {
        if(mPlayerView != null) {
            mPlayerView.destroy();
        }
        Logger.debug("退出播放器");
        Logger.debug("-------------如果是单独直播版本直接退出app------------------");
        MobclickAgent.onProfileSignOff();
        CommonUtils.stopForcetvService(activity);
        CommonUtils.stopBackgroundKeepService(activity);
    }
}
