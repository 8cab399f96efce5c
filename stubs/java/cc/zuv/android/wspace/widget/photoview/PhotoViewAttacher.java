// Stand-in for the maker's cc.zuv photo zoom helper: gives an ImageView pinch and double-tap
// zoom, dragging of the zoomed photo, and reports taps on the photo and long presses.
package cc.zuv.android.wspace.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener
{
	public interface OnPhotoTapListener
	{
		/** x, y: where the photo was tapped, as fractions (0..1) of its width and height. */
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f, DOUBLE_TAP_SCALE = 2f;

	private final ImageView m_view;
	private final Matrix m_base = new Matrix(), m_zoom = new Matrix(), m_draw = new Matrix();
	private final float[] m_values = new float[9];
	private final GestureDetector m_gestures;
	private final ScaleGestureDetector m_scales;
	private OnPhotoTapListener m_tapListener;

	public PhotoViewAttacher(ImageView view)
	{
		m_view = view;
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		view.addOnLayoutChangeListener(this);
		m_scales = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				float scale = scale(), factor = detector.getScaleFactor();
				factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
				m_zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		m_gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				RectF rect = displayRect();
				if (m_tapListener != null && rect != null && rect.contains(e.getX(), e.getY()))
					m_tapListener.onPhotoTap(m_view, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				float scale = scale(), target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
				m_zoom.postScale(target / scale, target / scale, e.getX(), e.getY());
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				m_zoom.postTranslate(-dx, -dy);
				apply();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e)
			{
				m_view.performLongClick();
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener)
	{
		m_tapListener = listener;
	}

	private float scale()
	{
		m_zoom.getValues(m_values);
		return m_values[Matrix.MSCALE_X];
	}

	private RectF displayRect()
	{
		Drawable d = m_view.getDrawable();
		if (d == null)
			return null;
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m_draw.set(m_base);
		m_draw.postConcat(m_zoom);
		m_draw.mapRect(rect);
		return rect;
	}

	/** Fits the photo to the view again, unzoomed; called when the photo or the view's size changes. */
	void update()
	{
		Drawable d = m_view.getDrawable();
		int w = m_view.getWidth() - m_view.getPaddingLeft() - m_view.getPaddingRight();
		int h = m_view.getHeight() - m_view.getPaddingTop() - m_view.getPaddingBottom();
		m_zoom.reset();
		m_base.reset();
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0)
			m_base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		apply();
	}

	/** Keeps the photo on screen (centred where smaller than the view) and draws it. */
	private void apply()
	{
		RectF rect = displayRect();
		if (rect == null)
			return;
		int w = m_view.getWidth() - m_view.getPaddingLeft() - m_view.getPaddingRight();
		int h = m_view.getHeight() - m_view.getPaddingTop() - m_view.getPaddingBottom();
		float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
		float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
		m_zoom.postTranslate(dx, dy);
		m_draw.set(m_base);
		m_draw.postConcat(m_zoom);
		m_view.setImageMatrix(m_draw);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// a zoomed photo keeps the drag; an unzoomed one leaves it to a parent pager
		if (v.getParent() != null)
			v.getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f || event.getPointerCount() > 1);
		m_scales.onTouchEvent(event);
		m_gestures.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
			update();
	}
}
