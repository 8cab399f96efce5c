// Stand-in for the maker's cc.zuv gesture-lock pad: the 3x3 points (drawn with the given
// images) under a GestureDrawline, square, filling the width of the parent it is put in.
package cc.zuv.android.wspace.widget.gesturepass;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GestureContentView extends ViewGroup
{
	private final List<ImageView> m_points = new ArrayList<ImageView>();
	private final GestureDrawline m_drawline;

	/** isVerify: check each path against passWord; the images are the points' three states. */
	public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack,
			int normalRes, int pressedRes, int wrongRes)
	{
		super(context);
		for (int i = 0; i < 9; i++)
		{
			ImageView point = new ImageView(context);
			point.setImageResource(normalRes);
			point.setScaleType(ImageView.ScaleType.FIT_CENTER);
			m_points.add(point);
			addView(point);
		}
		m_drawline = new GestureDrawline(context, m_points, isVerify, passWord, callBack, normalRes, pressedRes, wrongRes);
		addView(m_drawline);
	}

	public void setParentView(ViewGroup parent)
	{
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Clears the drawn path after delayTime milliseconds. */
	public void clearDrawlineState(long delayTime)
	{
		postDelayed(new Runnable() {
			@Override
			public void run()
			{
				m_drawline.clear();
			}
		}, delayTime);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
			size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
		int point = size / 3 * 3 / 5;
		for (ImageView p : m_points)
			p.measure(MeasureSpec.makeMeasureSpec(point, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(point, MeasureSpec.EXACTLY));
		m_drawline.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int cell = (r - l) / 3;
		for (int i = 0; i < m_points.size(); i++)
		{
			ImageView p = m_points.get(i);
			int left = i % 3 * cell + (cell - p.getMeasuredWidth()) / 2, top = i / 3 * cell + (cell - p.getMeasuredHeight()) / 2;
			p.layout(left, top, left + p.getMeasuredWidth(), top + p.getMeasuredHeight());
		}
		m_drawline.layout(0, 0, r - l, b - t);
	}
}
