/*
 * Drives a five-slot banner carousel of ImageViews using arithmetic on static state. setLevelXY
 * places each view at its slot's horizontal offset and derives the slot spacing side. The scroll
 * methods map a running scroll distance onto a loop of eight side-lengths through the five slots.
 * Each of the ten scroll methods covers one starting slot and one direction: it moves the view
 * linearly between slot offsets, interpolates its scale and highlights an indicator dot through
 * setPointColor. All state is static, so every caller shares one set of offsets, one side and one
 * layout.
 */
package com.ixnonix.imgutils;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixnonix.utils.StaticData;

public class BannerViewsAdapter {

	private static int super_width = 0;
	private static int super_high = 0;
	/**
	 * Horizontal offsets of the five slots, set by setLevelXY: pic1 is frame 0 and pic5 is frame
	 * 4. Scroll methods read them, so every frame must be placed before scrolling.
	 */
	private static int pic1_x = 0;
	private static int pic1_y = 0;
	private static int pic2_x = 0;
	private static int pic2_y = 0;
	private static int pic3_x = 0;
	private static int pic3_y = 0;
	private static int pic4_x = 0;
	private static int pic4_y = 0;
	private static int pic5_x = 0;
	private static int pic5_y = 0;

	/**
	 * Offset step as a fraction of width. Frames 1 and 4 sit 2*0.025 = 5% of the width from frame
	 * 0, and frames 2 and 3 sit 10% away, on opposite sides.
	 */
	private static final float LevelDown = 0.025f;
	/**
	 * Scale change across one side-length segment. Scale X runs from 0.85 at the front slot to 0.8
	 * next to it and 0.75 at the outer slots, with scale Y always 0.05 higher.
	 */
	private static final float LEVEL_UP = 0.05f;
	/**
	 * Spacing between adjacent slots and the unit of every segment boundary and of the scale slope
	 * LEVEL_UP/side. It stays 0 until frame 1 has been placed.
	 */
	private static int side = 0;
	/**
	 * Set only through setLayout. Every segment that calls bringToFront also replaces this
	 * layout's background, so it must be set before such a segment is reached.
	 */
	private static mFrameLayout mlayout;

	/**
	 * Places img at the offset for its frame and records that offset. With super_width 1000, frame
	 * 1 gets -50, frame 2 -100, frame 3 100 and frame 4 50. Frames outside 0..4 are put at x 0 and
	 * record nothing.
	 */
	public static void setLevelXY(int super_width, ImageView img, int frame) {
		int position_x = 0;
		switch (frame) {
		case 0:
			pic1_x = 0;
			position_x = pic1_x;
			break;
		case 1:
			pic2_x = (int) (-super_width * LevelDown * 2);
			position_x = pic2_x;
			break;
		case 2:
			pic3_x = (int) (-super_width * LevelDown * 4);
			position_x = pic3_x;
			break;
		case 3:
			pic4_x = (int) (super_width * LevelDown * 4);
			position_x = pic4_x;
			break;
		case 4:
			pic5_x = (int) (super_width * LevelDown * 2);
			position_x = pic5_x;
			break;
		}
		img.setX(position_x);
		// Recomputed on every call. Since pic1_x is always 0, this is -pic2_x, e.g. 50 for width
		// 1000 once frame 1 has been placed.
		side = pic1_x - pic2_x;
	}

	/**
	 * Moves the view that starts at the front slot leftward: front, pic2, pic3, a long pass to
	 * pic4, pic5, then front again. One loop is 8*side. With side 50, diff 75 enters the second
	 * block: diff becomes 25, x = -50 - 25 = -75 and scaleX = 0.8 - 0.05/50*25 = 0.775.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListener(ImageView v, float diff, BitmapDrawable bitmap) {

		if (diff <= side) {
			v.setX(pic1_x - diff);
			// At diff 0 this gives the front size 0.85 by 0.9. At diff = side it gives 0.8 by
			// 0.85, the size the next block starts from. A negative diff also lands here and
			// extends the line past the front slot.
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		// The blocks are tested in order on the possibly reduced diff. A reduced diff lies in (0,
		// side], so no later block matches it again.
		if (diff > side && diff <= side * 2) {
			diff = diff - side;
			v.setX(pic2_x - diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(2);
		}
		// A segment four sides wide, from pic3_x (-2 side) to pic4_x (+2 side). No scale is set
		// here, so the view keeps the scale it was last given, 0.75 by 0.8 when it arrives from
		// the previous block.
		if (diff > side * 2 && diff <= side * 6) {
			diff = diff - side * 2;
			v.setX(pic3_x + diff);
			setPointColor(3);
		}
		if (diff > side * 6 && diff <= side * 7) {
			diff = diff - side * 6;
			v.setX(pic4_x - diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(4);
		}
		if (diff > side * 7 && diff <= side * 8) {
			diff = diff - side * 7;
			v.setX(pic5_x - diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(0);
			// Raises the view above its siblings while it approaches the front slot and shows its
			// bitmap as the layout background.
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		// Wraps any number of whole loops, one per recursion. Diff 430 with side 50 recurses with
		// 30. Exactly 8*side is handled by the block above and leaves the view back at the front
		// slot.
		if (diff > side * 8) {
			setViewScrollListener(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Mirror of setViewScrollListener for the opposite direction: front, pic5, pic4, a long pass
	 * to pic3, pic2, then front. Here the view is raised and the background set during the segment
	 * that starts at the front slot. The dot index counts 0 to 4 in segment order.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerRight(ImageView v, float diff, BitmapDrawable bitmap) {

		if (diff <= side) {
			v.setX(pic1_x + diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		if (diff > side && diff <= side * 2) {
			diff = diff - side;
			v.setX(pic5_x + diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		if (diff > side * 2 && diff <= side * 6) {
			diff = diff - side * 2;
			v.setX(pic4_x - diff);
			setPointColor(2);
		}
		if (diff > side * 6 && diff <= side * 7) {
			diff = diff - side * 6;
			v.setX(pic3_x + diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(3);
		}
		if (diff > side * 7 && diff <= side * 8) {
			diff = diff - side * 7;
			v.setX(pic2_x + diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(4);

		}
		if (diff > side * 8) {
			setViewScrollListenerRight(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Same leftward loop, for the view that starts at the pic2 slot. The long pass therefore
	 * covers (side, 5*side], and the approach to the front slot covers (6*side, 7*side].
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerTwo(ImageView v, float diff, BitmapDrawable bitmap) {
		if (diff <= side) {
			v.setX(pic2_x - diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(2);

		}
		if (diff > side && diff <= side * 5) {
			diff = diff - side;
			v.setX(pic3_x + diff);
			setPointColor(3);
		}
		if (diff > side * 5 && diff <= side * 6) {
			diff = diff - side * 5;
			v.setX(pic4_x - diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(4);

		}
		if (diff > side * 6 && diff <= side * 7) {
			diff = diff - side * 6;
			v.setX(pic5_x - diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}

		if (diff > side * 7 && diff <= side * 8) {
			diff = diff - side * 7;
			v.setX(pic1_x - diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(1);
		}

		if (diff > side * 8) {
			setViewScrollListenerTwo(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Rightward loop for the view that starts at pic2. It reaches the front slot after one side,
	 * and the next segment, starting at the front slot, raises it and sets the background.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerTwoRight(ImageView v, float diff, BitmapDrawable bitmap) {
		if (diff <= side) {
			v.setX(pic2_x + diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(4);
		}
		if (diff > side && diff <= side * 2) {
			diff = diff - side;
			v.setX(pic1_x + diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		if (diff > side * 2 && diff <= side * 3) {
			diff = diff - side * 2;
			v.setX(pic5_x + diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		if (diff > side * 3 && diff <= side * 7) {
			diff = diff - side * 3;
			v.setX(pic4_x - diff);
			setPointColor(2);
		}
		if (diff > side * 7 && diff <= side * 8) {
			diff = diff - side * 7;
			v.setX(pic3_x + diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(3);
		}
		if (diff > side * 8) {
			setViewScrollListenerTwoRight(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Leftward loop for the view that starts at the pic3 slot, so the unscaled long pass comes
	 * first and spans 4*side.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerThree(ImageView v, float diff, BitmapDrawable bitmap) {
		if (diff <= side * 4) {
			v.setX(pic3_x + diff);
			setPointColor(3);
		}
		if (diff > side * 4 && diff <= side * 5) {
			diff = diff - side * 4;
			v.setX(pic4_x - diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(4);
		}
		if (diff > side * 5 && diff <= side * 6) {
			diff = diff - side * 5;
			v.setX(pic5_x - diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		if (diff > side * 6 && diff <= side * 7) {
			diff = diff - side * 6;
			v.setX(pic1_x - diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		if (diff > side * 7 && diff <= side * 8) {
			diff = diff - side * 7;
			v.setX(pic2_x - diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(2);
		}
		if (diff > side * 8) {
			setViewScrollListenerThree(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Rightward loop from pic3: pic2, front, pic5, then a long pass over (4*side, 8*side] from
	 * pic4 back to pic3.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerThreeRight(ImageView v, float diff, BitmapDrawable bitmap) {
		if (diff <= side) {
			v.setX(pic3_x + diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(3);
		}
		if (diff > side && diff <= side * 2) {
			diff = diff - side;
			v.setX(pic2_x + diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(4);
		}
		if (diff > side * 2 && diff <= side * 3) {
			diff = diff - side * 2;
			v.setX(pic1_x + diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		if (diff > side * 3 && diff <= side * 4) {
			diff = diff - side * 3;
			v.setX(pic5_x + diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		if (diff > side * 4 && diff <= side * 8) {
			diff = diff - side * 4;
			v.setX(pic4_x - diff);
			setPointColor(2);
		}
		if (diff > side * 8) {
			setViewScrollListenerThreeRight(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Leftward loop from pic4: pic5, front, pic2, pic3, then a long pass that returns to pic4.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerFour(ImageView v, float diff, BitmapDrawable bitmap) {
		if (diff <= side) {
			v.setX(pic4_x - diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(4);

		}
		if (diff > side && diff <= side * 2) {
			diff = diff - side;
			v.setX(pic5_x - diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		if (diff > side * 2 && diff <= side * 3) {
			diff = diff - side * 2;
			v.setX(pic1_x - diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		if (diff > side * 3 && diff <= side * 4) {
			diff = diff - side * 3;
			v.setX(pic2_x - diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(2);
		}
		if (diff > side * 4 && diff <= side * 8) {
			diff = diff - side * 4;
			v.setX(pic3_x + diff);
			setPointColor(3);
		}
		if (diff > side * 8) {
			setViewScrollListenerFour(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Rightward loop from pic4, beginning with the long pass: x falls from +2 side to -2 side
	 * without scaling, then climbs through pic2 and front to pic5.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerFourRight(ImageView v, float diff, BitmapDrawable bitmap) {
		if (diff <= side * 4) {
			v.setX(pic4_x - diff);
			setPointColor(2);
		}
		if (diff > side * 4 && diff <= side * 5) {
			diff = diff - side * 4;
			v.setX(pic3_x + diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(3);
		}
		if (diff > side * 5 && diff <= side * 6) {
			diff = diff - side * 5;
			v.setX(pic2_x + diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(4);
		}
		if (diff > side * 6 && diff <= side * 7) {
			diff = diff - side * 6;
			v.setX(pic1_x + diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		if (diff > side * 7 && diff <= side * 8) {
			diff = diff - side * 7;
			v.setX(pic5_x + diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		if (diff > side * 8) {
			setViewScrollListenerFourRight(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Leftward loop from pic5, so its first segment approaches the front slot and does the raise
	 * and background swap at once.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerFive(ImageView v, float diff, BitmapDrawable bitmap) {
		if (diff <= side) {
			v.setX(pic5_x - diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		if (diff > side && diff <= side * 2) {
			diff = diff - side;
			v.setX(pic1_x - diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		if (diff > side * 2 && diff <= side * 3) {
			diff = diff - side * 2;
			v.setX(pic2_x - diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(2);
		}
		if (diff > side * 3 && diff <= side * 7) {
			diff = diff - side * 3;
			v.setX(pic3_x + diff);
			setPointColor(3);
		}
		if (diff > side * 7 && diff <= side * 8) {
			diff = diff - side * 7;
			v.setX(pic4_x - diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(4);
		}
		if (diff > side * 8) {
			setViewScrollListenerFive(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Rightward loop from pic5: pic4, a long pass to pic3, pic2, front, and finally the segment
	 * that starts at the front slot, which raises the view.
	 */
	@SuppressLint("NewApi")
	public static void setViewScrollListenerFiveRight(ImageView v, float diff, BitmapDrawable bitmap) {
		if (diff <= side) {
			v.setX(pic5_x + diff);
			v.setScaleX((float) (0.8 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 - LEVEL_UP / side * diff));
			setPointColor(1);
		}
		if (diff > side && diff <= side * 5) {
			diff = diff - side;
			v.setX(pic4_x - diff);
			setPointColor(2);
		}
		if (diff > side * 5 && diff <= side * 6) {
			diff = diff - side * 5;
			v.setX(pic3_x + diff);
			v.setScaleX((float) (0.75 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.8 + LEVEL_UP / side * diff));
			setPointColor(3);
		}
		if (diff > side * 6 && diff <= side * 7) {
			diff = diff - side * 6;
			v.setX(pic2_x + diff);
			v.setScaleX((float) (0.8 + LEVEL_UP / side * diff));
			v.setScaleY((float) (0.85 + LEVEL_UP / side * diff));
			setPointColor(4);
		}
		if (diff > side * 7 && diff <= side * 8) {
			diff = diff - side * 7;
			v.setX(pic1_x + diff);
			v.setScaleX((float) (0.85 - LEVEL_UP / side * diff));
			v.setScaleY((float) (0.9 - LEVEL_UP / side * diff));
			setPointColor(0);
			v.bringToFront();
			mlayout.setBackground(bitmap);
		}
		if (diff > side * 8) {
			setViewScrollListenerFiveRight(v, diff - side * 8, bitmap);
		}
	}

	/**
	 * Gives the dot at index poOsition one colour and every other dot a second colour. A null or
	 * empty list does nothing, and an index outside the list leaves every dot in the second
	 * colour. In the leftward methods the index is the frame number of the slot being approached.
	 * In the rightward ones it counts 0 to 4 from the segment leaving the front slot.
	 */
	public static void setPointColor(int poOsition) {
		if (StaticData.points != null && StaticData.points.size() > 0) {
			for (int i = 0; i < StaticData.points.size(); i++) {
				MyPointView v = StaticData.points.get(i);
				if (poOsition == i) {
					v.setColor("#3c3c3c");

				} else {
					v.setColor("#cdcdcd");
				}

			}

		}
	}

	/**
	 * Stores the layout whose background the front-slot segments replace. It must be called before
	 * any scroll reaches such a segment.
	 */
	public static void setLayout(mFrameLayout m_mlayout) {
		mlayout = m_mlayout;
	}

}
