// Stand-in for the maker's cc.zuv zoomable photo: an ImageView run by a PhotoViewAttacher.
package cc.zuv.android.wspace.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView
{
	private final PhotoViewAttacher m_attacher;

	public PhotoView(Context context)
	{
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener)
	{
		m_attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		// null while the ImageView constructor sets its first drawable
		if (m_attacher != null)
			m_attacher.update();
	}
}
