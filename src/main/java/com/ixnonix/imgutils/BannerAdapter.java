/*
 * Builds a five-image stacked carousel inside an mFrameLayout and moves it with horizontal drags.
 * After construction, set() must be called. It sizes each image to the screen width and 40% of the
 * screen height, creates five ImageViews with staggered scales, adds them to the layout and to the
 * static imgs list, then installs the touch listener. Drag distance accumulates into a scroll
 * value that is passed, with the five entries of StaticData.bits, to BannerViewsAdapter; its sign
 * selects the left or right routines. StaticData.BANNER_FLAG is 0 while a finger is down and 1
 * after release.
 */
package com.ixnonix.imgutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnonix.main.activity.MainActivity;
import com.ixnonix.utils.StaticData;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter {
	private MainActivity mMainActivity;
	public Context context;
	private LinearLayout.LayoutParams params;
	private int[] pics = new int[0];
	/**
	 * This list is static and shared. Only indices 0 to 4 are read, so it is cleared before each
	 * adapter adds its five views.
	 */
	static List<ImageView> imgs = new ArrayList<ImageView>();
	private int mScreenWidth, mScreenHigh;
	private mFrameLayout layout;
	/** 主控件宽度 **/
	private int super_width = 0;
	/** 主控件高度 **/
	private int super_high = 0;
	/** 滑动距离 比例值 **/
	private static final float LEVEL_UP = 0.05f;
	private static final float LevelDown = 0.025f;
	/** 图片一 左边起点x坐标 **/
	private int pic1_x = 0;
	private int pic1_y = 0;
	/** 图片二左边起点x坐标 **/
	private int pic2_x = 0;
	private int pic2_y = 0;
	/** 图片三边起点x坐标 **/
	private int pic3_x = 0;
	private int pic3_y = 0;

	/** 图片四左边起点x坐标 **/
	private int pic4_x = 0;
	private int pic4_y = 0;
	/** 图片五左边起点x坐标 **/
	private int pic5_x = 0;
	private int pic5_y = 0;
	/** 滚动x距离 **/
	private float scrollX = 0;
	/** 上次滑动距离 **/
	private float lastX;
	/** x开始触点 **/
	private float oldX;
	/** x当前触点 **/
	private float newX;
	/** 两边缩进横宽 **/
	private int oneSideWidth;
	/** 两边缩进竖高 **/
	private int oneSideHigh;
	/** 边宽 **/
	private int side;

	public BannerAdapter(Context context, mFrameLayout pmFrameLayout,
			int mScreenWidth, int mScreenHigh, MainActivity pmMainActivity) {
		this.context = context;
		this.mScreenWidth = mScreenWidth;
		this.mScreenHigh = mScreenHigh;
		this.layout = pmFrameLayout;
		this.mMainActivity = pmMainActivity;
	}

	/**
	 * Each bringToFront call moves its view to the top, so the final stacking from front to back
	 * is 0, 4, 1, 3, 2. This matches the scales set in setImagesXY, and it needs imgs to have been
	 * filled by set().
	 */
	public static void setFirstView() {
		imgs.get(2).bringToFront();
		imgs.get(3).bringToFront();
		imgs.get(1).bringToFront();
		imgs.get(4).bringToFront();
		imgs.get(0).bringToFront();
	}

	public void set() {
		setSuperView();
		setImages();
		setOnTouchlistener();
	}

	private void setImages() {
		// For example, a width of 1080 gives 1080 × 0.025 × 3 = 81 for oneSideWidth and 54 for
		// oneSideHigh.
		oneSideWidth = (int) (super_width * LevelDown * 3);
		oneSideHigh = (int) (super_width * LevelDown * 2);
		addImages();

	}

	@SuppressLint("NewApi")
	private void addImages() {
		params = new LinearLayout.LayoutParams(super_width, super_high);
		imgs.clear();
		for (int i = 0; i < 5; i++) {
			ImageView img = new ImageView(context);
			img.setLayoutParams(params);
			img.setImageDrawable(context.getResources().getDrawable(pics[i]));
			setImagesXY(img, i);
			BannerViewsAdapter.setLevelXY(super_width, img, i);
			layout.addView(img);
			imgs.add(img);
			// The first image also sets the layout background from the first entry of
			// StaticData.bits, if that list has any entries.
			if (i == 0 && StaticData.bits.size() > 0) {
				layout.setBackground(StaticData.bits.get(0));
			}
		}

	}

	private void setSuperView() {
		super_width = mScreenWidth;
		// For example, a screen height of 1920 gives a control height of 768.
		super_high = (int) (mScreenHigh * (0.4));

	}

	/**
	 * 移动布局手势设置监听
	 * */
	private void setOnTouchlistener() {
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = event.getX();
					StaticData.BANNER_FLAG = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					newX = event.getX();
					// The drag distance in this gesture plus the value left by the previous
					// gesture; a positive value means the finger moved left. For example, oldX
					// 500, newX 400 and lastX 0 give 100.
					scrollX = (oldX - newX) + lastX;
					setOnChangeViewScrollListener(scrollX);
					break;
				case MotionEvent.ACTION_UP:
					// lastX becomes only this gesture's displacement, not the sum with earlier
					// gestures, and the next drag starts from it.
					lastX = oldX - newX;
					StaticData.BANNER_FLAG = 1;
					break;
				case MotionEvent.ACTION_CANCEL:
					lastX = oldX - newX;
					StaticData.BANNER_FLAG = 1;
					break;
				default:
					break;
				}
				// Returning true consumes every event, so the layout keeps receiving the MOVE and
				// UP events of the gesture.
				return true;
			}
		});
	}

	/**
	 * 移动设置 渐变渐隐层级回滚
	 * */
	private void setOnChangeViewScrollListener(float scrollX) {
		ImageView imageView = imgs.get(0);
		ImageView imageView2 = imgs.get(1);
		ImageView imageView3 = imgs.get(2);
		ImageView imageView4 = imgs.get(3);
		ImageView imageView5 = imgs.get(4);
		BannerViewsAdapter.setLayout(layout);
		// Images move only when StaticData.bits holds exactly five entries. A scroll of 0 takes
		// the leftward branch, and negative values go to the Right variants as magnitudes.
		if (scrollX >= 0 && StaticData.bits.size() == 5) {
			BannerViewsAdapter.setViewScrollListener(imageView, scrollX,
					StaticData.bits.get(0));
			BannerViewsAdapter.setViewScrollListenerTwo(imageView2, scrollX,
					StaticData.bits.get(1));
			BannerViewsAdapter.setViewScrollListenerThree(imageView3, scrollX,
					StaticData.bits.get(2));
			BannerViewsAdapter.setViewScrollListenerFour(imageView4, scrollX,
					StaticData.bits.get(3));
			BannerViewsAdapter.setViewScrollListenerFive(imageView5, scrollX,
					StaticData.bits.get(4));
		} else {
			if (StaticData.bits.size() == 5) {
				BannerViewsAdapter.setViewScrollListenerRight(imageView,
						Math.abs(scrollX), StaticData.bits.get(0));
				BannerViewsAdapter.setViewScrollListenerTwoRight(imageView2,
						Math.abs(scrollX), StaticData.bits.get(1));
				BannerViewsAdapter.setViewScrollListenerThreeRight(imageView3,
						Math.abs(scrollX), StaticData.bits.get(2));
				BannerViewsAdapter.setViewScrollListenerFourRight(imageView4,
						Math.abs(scrollX), StaticData.bits.get(3));
				BannerViewsAdapter.setViewScrollListenerFiveRight(imageView5,
						Math.abs(scrollX), StaticData.bits.get(4));
			}

		}

	}

	/**
	 * 初始化缩放比例
	 **/
	private void setImagesXY(final ImageView img, int position) {
		// Front image 0.85×0.90, its neighbours 1 and 4 at 0.80×0.85, and the back pair 2 and 3 at
		// 0.75×0.80.
		switch (position) {
		case 0:
			img.setScaleX(0.85f);
			img.setScaleY(0.90f);
			break;
		case 1:
			img.setScaleX(0.80f);
			img.setScaleY(0.85f);
			break;
		case 2:
			img.setScaleX(0.75f);
			img.setScaleY(0.80f);
			break;
		case 3:
			img.setScaleX(0.75f);
			img.setScaleY(0.80f);
			break;
		case 4:
			img.setScaleX(0.80f);
			img.setScaleY(0.85f);
			break;
		}
	}
}
