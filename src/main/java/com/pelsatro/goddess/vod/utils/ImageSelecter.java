/*
 * An ImageView that slides and resizes itself inside a RelativeLayout parent by animating its left
 * and top margins, width and height. animateTo captures the current margins and size and cancels
 * any running animation. It then drives a 300 ms decelerating ValueAnimator whose update listener
 * writes new layout params each frame, and cancelAnimation stops the view wherever it is.
 */
package com.pelsatro.goddess.vod.utils;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class ImageSelecter extends ImageView {

	ValueAnimator animator;

	public ImageSelecter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void cancelAnimation(){
		if (animator != null)
			animator.cancel();
	}

	public void animateTo(final int resultx,final int resulty,final float resultWidth,final float resultHeight) {

		// The cast requires the parent to be a RelativeLayout. Start values are taken at call
		// time, so calling again mid-animation continues from wherever the view currently sits.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		final int topMargin = layoutParams.topMargin;
		final int leftMargin = layoutParams.leftMargin;
		final int width = getWidth();
		final int height = getHeight();


		if (animator != null)
			animator.cancel();
		
		animator = ValueAnimator.ofInt(0, 100);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			FloatEvaluator evaluator = new FloatEvaluator();

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				Log.d("ImageSelecter", "onAnimationUpdate");
				float fraction = animation.getAnimatedFraction();

				// 按动画进度在起止位置和尺寸之间插值
				float x = evaluator.evaluate(fraction, leftMargin, resultx);
				float y = evaluator.evaluate(fraction, topMargin, resulty);
				float widthparam = evaluator.evaluate(fraction, width,  resultWidth);
				float heightparam = evaluator.evaluate(fraction, height, resultHeight);
				// A fresh LayoutParams replaces the old one each frame, so other RelativeLayout
				// rules on the view are not carried over and the right and bottom margins become
				// 0.
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(getWidth(),getHeight());
				p.setMargins((int) x, (int) y, 0, 0);
				p.width = (int)widthparam;
				p.height = (int)heightparam;
				ImageSelecter.this.setLayoutParams(p);
				
			}
		});

		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(300);
		animator.start();

	}
}
