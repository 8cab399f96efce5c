// Stand-in for the maker's cc.zuv masked image view: an ImageView drawn inside a circle
// (the head portraits that use it).
package cc.zuv.android.wspace.widget.imagemask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PorterShapeImageView extends ImageView
{
	private final Path m_path = new Path();

	public PorterShapeImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int w = getWidth(), h = getHeight();
		m_path.reset();
		m_path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(m_path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
