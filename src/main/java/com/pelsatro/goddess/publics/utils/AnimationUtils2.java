/*
 * Runs simple view animations. The instance methods slide a view along X or Y by a given distance,
 * or fade its alpha, using ObjectAnimator. The static pair starts or cancels an endless alpha
 * pulse through the older view Animation API. Most instance animations attach a new EndListener,
 * which forwards the end event to the single AnimationEndListener set by setListener, so one
 * callback serves every animation started from the same instance. That listener is read only when
 * an animation ends.
 */
package com.pelsatro.goddess.publics.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.common.util.log.Logger;

public class AnimationUtils2 {
    public void slideInFromLeft(View view,int width){
        // translationX runs from width to 0, so the view finishes at its laid-out position; the
        // other slide methods follow the same pattern with 0-to-distance or with translationY.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationX",width,0);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new EndListener());
    }

    public void slideOutToRight(View view,int width){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationX",0,width);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new EndListener());
    }

    public void slideInFromTop(View view,int height){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY",height,0);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new EndListener());
    }

    public void slideOutToBottom(View view,int height){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY",0,height);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new EndListener());
    }

    /**
     * Cancels whatever view Animation is attached, not only a pulse started by startBreathing;
     * property animators from the instance methods are not affected.
     */
    public static void stopBreathing(View view){
        if (view == null) {
            return;
        }
        if (view.getAnimation() != null) {
            Logger.log("----------停止呼吸-----------"+view);
            view.getAnimation().cancel();
        }
    }
    public static void startBreathing(View view){
        if (view == null) {
            return;
        }
        // Cancelling first keeps two pulses from stacking on the view. Alpha runs from 0.5 to 1
        // over 1200 ms and then back, so one full pulse takes 2400 ms and repeats until
        // stopBreathing.
        stopBreathing(view);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.5f, 1f);
        mAlphaAnimation.setDuration(1200L);
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(mAlphaAnimation);
        Logger.log("----------开始呼吸-----------"+view);
    }

    public void fadeIn(View view){
        // No EndListener is attached here, so the listener set by setListener is not called when a
        // fade-in ends.
        ObjectAnimator.ofFloat(view,"alpha",0,1).setDuration(600).start();
    }

    public void fadeOut(View view){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"alpha",1,0);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new EndListener());
    }

    public interface AnimationEndListener{
        void onAnimationEnd();
    }

    /**
     * When null, end events are dropped; replacing it redirects notifications from animations that
     * are still running.
     */
    private AnimationEndListener listener;

    private class EndListener implements Animator.AnimatorListener{

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Android also calls onAnimationEnd after a cancel, so a cancelled animation notifies
            // the listener too.
            notifyAnimationEnd();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private void notifyAnimationEnd(){
        if (listener!=null){
            listener.onAnimationEnd();
        }
    }

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }
}
