// Stand-in for the maker's cc.zuv gesture-lock preview: a small 3x3 of circles, those in the
// given password path filled.
package cc.zuv.android.wspace.widget.gesturepass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GestureLockIndicator extends View
{
	private final Paint m_fill = new Paint(Paint.ANTI_ALIAS_FLAG), m_stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String m_path = "";

	public GestureLockIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_fill.setColor(Color.rgb(0x1e, 0x88, 0xe5));
		m_stroke.setColor(Color.GRAY);
		m_stroke.setStyle(Paint.Style.STROKE);
		m_stroke.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	/** path: the points' numbers, 1 to 9, as a GestureDrawline reports them. */
	public void setPath(String path)
	{
		m_path = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float cell = Math.min(getWidth(), getHeight()) / 3f, radius = cell / 3;
		for (int i = 0; i < 9; i++)
		{
			float x = (i % 3 + 0.5f) * cell, y = (i / 3 + 0.5f) * cell;
			if (m_path.indexOf((char) ('1' + i)) >= 0)
				canvas.drawCircle(x, y, radius, m_fill);
			canvas.drawCircle(x, y, radius, m_stroke);
		}
	}
}
