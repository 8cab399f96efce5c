/*
 * Clips an ImageView's drawing to a rectangle with rounded corners that follow the view's size.
 */
package com.ixnonix.imgutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: draws its image with corners rounded by a tenth of the shorter side.
 */
public class RoundedImageView extends ImageView {
	private final Path mPath = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 200×120 view gets a corner radius of 12, a tenth of 120.
		float radius = Math.min(getWidth(), getHeight()) / 10f;
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// The clip is bracketed by save and restore, so it holds only for the image drawn by
		// super.onDraw.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
