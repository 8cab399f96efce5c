// Stand-in for the maker's cc.zuv gesture-lock line: turns a touch path over the 3x3 points into
// the password string ("1".."9" in the order touched), draws it, and reports it (and, when
// verifying, whether it matches) to the callback.
package cc.zuv.android.wspace.widget.gesturepass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GestureDrawline extends View
{
	public interface GestureCallBack
	{
		/** A path was drawn; inputCode holds its points' numbers, 1 to 9, in order. */
		void onCodeInput(String inputCode);

		void onCheckedSuccess();

		void onCheckedFailure();
	}

	private final List<ImageView> m_points;
	private final List<Integer> m_path = new ArrayList<Integer>();
	private final GestureCallBack m_callback;
	private final boolean m_verify;
	private final String m_password;
	private final int m_normalRes, m_pressedRes, m_wrongRes;
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float m_fingerX, m_fingerY;
	private boolean m_drawing, m_enabled = true;

	GestureDrawline(Context context, List<ImageView> points, boolean verify, String password, GestureCallBack callback, int normalRes,
			int pressedRes, int wrongRes)
	{
		super(context);
		m_points = points;
		m_verify = verify;
		m_password = password;
		m_callback = callback;
		m_normalRes = normalRes;
		m_pressedRes = pressedRes;
		m_wrongRes = wrongRes;
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
		m_paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
	}

	private int hit(float x, float y)
	{
		for (int i = 0; i < m_points.size(); i++)
		{
			ImageView p = m_points.get(i);
			if (x >= p.getLeft() && x <= p.getRight() && y >= p.getTop() && y <= p.getBottom())
				return i;
		}
		return -1;
	}

	private void add(int index)
	{
		if (!m_path.isEmpty())
		{
			// a point passed over between two others in a line is taken too
			int last = m_path.get(m_path.size() - 1);
			int r = last / 3 + index / 3, c = last % 3 + index % 3;
			if (r % 2 == 0 && c % 2 == 0 && !m_path.contains(r / 2 * 3 + c / 2))
				add2(r / 2 * 3 + c / 2);
		}
		add2(index);
	}

	private void add2(int index)
	{
		m_path.add(index);
		m_points.get(index).setImageResource(m_pressedRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!m_enabled)
			return true;
		m_fingerX = event.getX();
		m_fingerY = event.getY();
		int index = hit(m_fingerX, m_fingerY);
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				m_drawing = true;
				if (index >= 0)
					add(index);
				break;
			case MotionEvent.ACTION_MOVE:
				if (index >= 0 && !m_path.contains(index))
					add(index);
				break;
			case MotionEvent.ACTION_UP:
				m_drawing = false;
				if (!m_path.isEmpty())
					finish();
				break;
		}
		invalidate();
		return true;
	}

	private void finish()
	{
		m_enabled = false;
		StringBuilder code = new StringBuilder();
		for (int i : m_path)
			code.append(i + 1);
		m_callback.onCodeInput(code.toString());
		if (m_verify)
		{
			if (code.toString().equals(m_password))
			{
				m_callback.onCheckedSuccess();
			} else
			{
				for (int i : m_path)
					m_points.get(i).setImageResource(m_wrongRes);
				m_paint.setColor(Color.rgb(0xc7, 0x0c, 0x1e));
				invalidate();
				m_callback.onCheckedFailure();
			}
		}
	}

	/** Clears the path and takes input again. */
	void clear()
	{
		m_path.clear();
		for (ImageView p : m_points)
			p.setImageResource(m_normalRes);
		m_paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
		m_enabled = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (int i = 1; i < m_path.size(); i++)
		{
			ImageView a = m_points.get(m_path.get(i - 1)), b = m_points.get(m_path.get(i));
			canvas.drawLine(cx(a), cy(a), cx(b), cy(b), m_paint);
		}
		if (m_drawing && !m_path.isEmpty())
		{
			ImageView last = m_points.get(m_path.get(m_path.size() - 1));
			canvas.drawLine(cx(last), cy(last), m_fingerX, m_fingerY, m_paint);
		}
	}

	private static float cx(View v)
	{
		return (v.getLeft() + v.getRight()) / 2f;
	}

	private static float cy(View v)
	{
		return (v.getTop() + v.getBottom()) / 2f;
	}
}
