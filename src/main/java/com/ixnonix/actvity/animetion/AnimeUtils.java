/*
 * Short view transitions: a fade-out that hides the view, a fade-in that shows it, and one full
 * turn around the Y axis, each lasting DURATION.
 */
package com.ixnonix.actvity.animetion;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 登录页的切换动画：淡入、淡出、沿 Y 轴翻转。
 */
public class AnimeUtils {

	/**
	 * Milliseconds, shared by both fades and the flip so they always run for the same time.
	 */
	private static final long DURATION = 500;

	/**
	 * 淡出并隐藏。动画播放期间视图仍会绘制，结束后不再显示。
	 */
	public static void alphaAnimOut(View view) {
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(DURATION);
		view.startAnimation(anim);
		view.setVisibility(View.GONE);
	}

	/**
	 * 显示并淡入
	 */
	public static void alphaAnimIn(View view) {
		view.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(DURATION);
		view.startAnimation(anim);
	}

	/**
	 * 沿 Y 轴翻转一周
	 */
	public static void rotateyAnimRun(View view) {
		// The animator sets the view's rotationY property by name; going from 0 to 360 degrees
		// leaves the view facing front again when the turn ends.
		ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 360.0f).setDuration(DURATION).start();
	}
}
