/*
 * Builds a stacked set of card images inside a FrameLayout and moves the front cards as the finger
 * drags across it. The constructor keeps the container size and the layout. set() must then run
 * its three steps in order: image creation reads the sizes that setView computes, and the touch
 * listener reads the first two images that setImages stores. Five images are sized and positioned
 * in tiers, but only the first two are added to the layout. A leftward drag is halved and sent to
 * band-based handlers that shift X, stretch Y and change alpha, measured from the resting
 * positions recorded during layout.
 */
package com.ixnonix.imgutils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnonix.R;

import java.util.ArrayList;
import java.util.List;

public class BinnerChangeAdapter {
	public Context context;

	// 第一次触摸屏幕时的X坐标
	private float oldX;
	// 随着手指滑动后的X坐标
	private float newX;
	/**
	 * Container size passed to the constructor; setView derives the working area from it.
	 */
	private int width, high;
	private int[] pics;
	List<ImageView> imgs;
	/**
	 * Per-tier offset as a fraction of the working size: with a 1000 px working width, each tier
	 * step is 25 px sideways.
	 */
	private static final float LEVEL_UP = 0.025f;

	public BinnerChangeAdapter(Context context, FrameLayout view,
			int width, int high) {
		this.context = context;
		this.width = width;
		this.high = high;
		this.layout = view;
		
		this.pics = new int[] { R.drawable.mao, R.drawable.mao,
				R.drawable.mao, R.drawable.mao, R.drawable.mao };
		imgs = new ArrayList<ImageView>();
	}

	public void set() {
		setView();
		setImages();
		setOnTouchlistener();

	}

	private void setOnTouchlistener() {
		// Captured once, when the listener is attached, so setImages must already have stored both
		// images; the other three images are never moved by touch.
		final ImageView img1 = imgs.get(0);
		final ImageView img2 = imgs.get(1);
		layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				int action = event.getAction();
				// newX is refreshed on every event, so in the ACTION_DOWN case newX equals oldX.
				newX = event.getX();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					oldX = event.getX();
					// Returning true for the down event makes the view receive the following move
					// events; actions other than down and move return false.
					flag = true;
					break;
				case MotionEvent.ACTION_MOVE:
					// Half the leftward distance from the touch start: oldX 500 and newX 300 give
					// 100, while a rightward drag gives a negative value that setOnScrollListener
					// ignores.
					float normolScrollX = (oldX - newX) / 2;
					scrollX = oldX - newX;
					setOnScrollListener(img1, normolScrollX, 0);
					setOnScrollListener(img2, normolScrollX, 1);
					flag = true;
					break;
				default:
					break;
				}
				return flag;
			}
		});
	}

	private FrameLayout layout;
	private LinearLayout.LayoutParams level_one, level_two, level_three;
	private int super_width = 0, super_high = 0,oneSideWidth,oneSideHigh;
	/**
	 * Working area is the full width and 40% of the height: a 1080 x 1920 size gives 1080 x 768.
	 */
	private void setView() {
		super_width = width;
		super_high = (int) (high * 0.4);
	}

	/**
	 * Resting positions of the five images, written by setLevelXY; the scroll handlers measure
	 * every offset from them.
	 */
	private int pic1_x = 0, pic1_y = 0, pic2_x = 0, pic3_x = 0, pic4_x = 0,
			pic5_x = 0, pic2_y = 0, pic3_y = 0, pic4_y = 0, pic5_y = 0;
	private float scrollX = 0;

	private void setImages() {
		// Three size tiers shrink the cards from front to back: on a 1000 x 400 area they are 850
		// x 360, 800 x 340 and 750 x 320.
		level_one = new LinearLayout.LayoutParams((int) (super_width * 0.85),
				(int) (super_high * 0.9));
		level_two = new LinearLayout.LayoutParams((int) (super_width * 0.8),
				(int) (super_high * 0.85));
		level_three = new LinearLayout.LayoutParams((int) (super_width * 0.75),
				(int) (super_high * 0.8));
		// Half the width and height left over by the front tier, which centres the front card:
		// 1000 x 400 gives 75 and 20.
		oneSideWidth = (int) (super_width * 0.15 / 2);
		oneSideHigh = (int) (super_high * 0.1 / 2);
		for (int i = 0; i < 5; i++) {
			ImageView img = new ImageView(context);
			img.setImageDrawable(context.getResources().getDrawable(pics[i]));
			setLevelXY(img, i);
			// All five images record their coordinates, but only indices 0 and 1 are shown and
			// kept; the others serve only to fill the picN fields.
			if (i == 0 || i == 1) {
				layout.addView(img);
				imgs.add(img);
			}
		}

	}

	/**
	 * Places image x in its tier and copies its coordinates into the matching picN fields. With
	 * oneSideWidth 75, oneSideHigh 20 and a 1000 x 400 area: 0 sits at (75, 20), 1 at (50, 30), 2
	 * at (25, 40), 3 at (150, 30) and 4 at (225, 40), so cards 1 and 2 fan out left and 3 and 4
	 * fan out right.
	 */
	private void setLevelXY(ImageView img, int x) {
		int pic_x = 0, pic_y = 0;
		switch (x) {
		case 0:
			pic_x = (int) oneSideWidth;
			pic1_x = (int) pic_x;
			pic_y = (int) oneSideHigh;
			pic1_y = (int) pic_y;
			img.setLayoutParams(level_one);
			break;
		case 1:
			pic_x = (int) (oneSideWidth - super_width * LEVEL_UP);
			pic2_x = (int) pic_x;
			pic_y = (int) (oneSideHigh + super_high * LEVEL_UP);
			pic2_y = (int) pic_y;
			img.setLayoutParams(level_two);
			break;
		case 2:
			pic_x = (int) (oneSideWidth - super_width * LEVEL_UP * x);
			pic3_x = (int) pic_x;
			pic_y = (int) (oneSideHigh + super_high * LEVEL_UP * x);
			pic3_y = (int) pic_y;
			img.setLayoutParams(level_three);
			break;
		case 3:
			pic_x = (int) (oneSideWidth + super_width * LEVEL_UP * x);
			pic4_x = (int) pic_x;
			pic_y = (int) (oneSideHigh + super_high * LEVEL_UP);
			pic4_y = (int) pic_y;
			img.setLayoutParams(level_two);
			break;
		case 4:
			pic_x = (int) (oneSideWidth + super_width * LEVEL_UP * (x + 2));
			pic5_x = (int) pic_x;
			pic_y = (int) (oneSideHigh + super_high * LEVEL_UP * 2);
			pic5_y = (int) pic_y;
			img.setLayoutParams(level_three);
			break;
		}
		// Every card but the front one is dimmed; setAlpha(int) takes 0 to 255, so 90 leaves it
		// partly transparent.
		if (x != 0) {
			img.setAlpha(90);
		}
		img.setX(pic_x);
		img.setY(pic_y);

	}

	/**
	 * Shrinks the front card to the second tier and shifts it left over 2000 ms; targetLevel must
	 * index one of the two stored images, and only 0 starts an animation.
	 */
	public void setLevelAnimation(int targetLevel) {
		ImageView img = imgs.get(targetLevel);
		int pic1tox = (pic1_x);
		switch (targetLevel) {
		case 0:
			ObjectAnimator animator1 = new ObjectAnimator();
			// Translation runs from pic1_x to one tier step past pic2_x: 75 and 50 give 75 to 25.
			animator1 = ObjectAnimator.ofFloat(img, "TranslationX",
					pic1_x, pic2_x - (pic1tox - pic2_x));
			ObjectAnimator animator2 = new ObjectAnimator();
			// These ratios turn the front tier's size into the second tier's size: 0.8/0.85 and
			// 0.85/0.9 are both about 0.94.
			animator2 = ObjectAnimator.ofFloat(img, "ScaleX", 1.0f, 0.8f / 0.85f);
			ObjectAnimator animator3 = new ObjectAnimator();
			animator3 = ObjectAnimator.ofFloat(img, "ScaleY", 1.0f, 0.85f / 0.9f);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(2000);
			set.playTogether(animator1, animator2, animator3);
			set.start();
			break;
		}
	}

	/**
	 * Negative distances, from rightward drags, are dropped; index 0 goes to the front-card
	 * handler and index 1 to the second-card handler.
	 */
	private void setOnScrollListener(ImageView img, float normalMove, int x) {
		if (normalMove < 0) {
		} else {

			switch (x) {
			case 0:
				setViewScrollListener_One(img, normalMove);
				break;
			case 1:
				setViewScrollListener_Two(img, normalMove);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Chooses a movement by the band, counted in tier steps, that the distance falls in. With
	 * space 25: 0 to 25 and 25 to 50 slide the card left and shrink it, 50 to 150 moves it right
	 * with the drag, and 150 to 175 and 175 to 200 slide it back and grow it, the last band at
	 * full opacity. Beyond 200 the card keeps its last state.
	 */
	private void setViewScrollListener_One(ImageView img, float x) {
		// Tier step in whole pixels: 75 - 50 gives 25.
		int space = (int) (pic1_x - pic2_x);
		if (x <= space) {
			firstMove(img, x);
			img.setAlpha(100);
		}
		if (x > space && x <= space * 2) {
			secondMove(img, x);
			img.setAlpha(100);
		}
		if (x > space * 2 && x <= space * 6) {
			thirdMove(img, x);
			img.setAlpha(100);
		}
		if (x > space * 6 && x <= space * 7) {
			fourthMove(img, x, space);
			img.setAlpha(100);
		}
		if (x > space * 7 && x <= space * 8) {
			fivethMove(img, x, space);
			img.setAlpha(255);
		}
	}

	/**
	 * Same banding for the second card, starting from pic2_x and running one band further, to nine
	 * steps. In that last band it moves back toward pic1_x while its height scale falls from 1.05
	 * to 1 when space is 25.
	 */
	private void setViewScrollListener_Two(ImageView img, float x) {
		int space = (int) (pic1_x - pic2_x);
		if (x <= space) {
			img.setX(pic2_x - x);
			// Height shrinks by 2 per mille of the distance: at 25 the scale is 0.95.
			img.setScaleY(1 - ((x) / 1000) * 2);
			img.setAlpha(100);
		}
		if (x > space && x <= space * 6) {
			img.setX(pic3_x - space + x);
			img.setAlpha(100);
		}
		if (x > space * 6 && x <= space * 7) {
			img.setX(pic4_x - x + space * 6);
			img.setScaleY(((x) / 1000) + 0.8f);
			img.setAlpha(100);
		}
		if (x > space * 7 && x <= space * 8) {
			img.setX(pic5_x - x + space * 3);
			img.setScaleY(((x) / 1000) + 0.8f);
			img.setAlpha(255);
		}
		if (x > space * 8 && x <= space * 9) {
			img.setX(pic1_x - x + space * 8);
			img.setScaleY(1 - ((x - space * 9) / 1000) * 2);
			img.setAlpha(100);
		}
	}

	/**
	 * Slides the card left by the distance and shrinks its height by 2 per mille of it; secondMove
	 * applies the same formula in the next band.
	 */
	private void firstMove(ImageView img, float x) {
		img.setX(pic1_x - x);
		img.setScaleY(1 - ((x) / 1000) * 2);
	}

	private void secondMove(ImageView img, float x) {
		img.setX(pic1_x - x);
		img.setScaleY(1 - ((x) / 1000) * 2);
	}

	/**
	 * X depends on the distance alone, so the card moves right as the drag grows: distance 100
	 * with pic3_x 25 gives 75.
	 */
	private void thirdMove(ImageView img, float x) {
		img.setX(x - pic3_x);
	}

	/**
	 * With space 25, distance 150 gives X = 150 - 150 + 125 = 125 and a height scale of 0.9.
	 */
	private void fourthMove(ImageView img, float x, int space) {
		img.setX(pic4_x - x + space * 5);
		img.setScaleY(0.75f + ((x) / 1000));
	}

	/**
	 * At distance 200, with space 25 and pic5_x 225, X is 75, which is the front position, and the
	 * height scale is 1.0.
	 */
	private void fivethMove(ImageView img, float x, int space) {
		img.setX(pic5_x - x + space * 2);
		img.setScaleY(0.8f + ((x) / 1000));
	}

}
