/*
 * Pages through a list of image paths or URLs. Each page is a new PhotoView filled by ToolImage. A
 * tap on a photo is forwarded to the registered ImageBrowserListener through onIPZClick.
 * getItemPosition always returns POSITION_NONE, so after removeImage calls notifyDataSetChanged,
 * the pager rebuilds its pages and none show a stale image.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cc.zuv.android.manager.WinMan;
import cc.zuv.android.wspace.widget.photoview.PhotoView;
import cc.zuv.android.wspace.widget.photoview.PhotoViewAttacher;
import cc.zuv.lang.StringUtils;

import com.ixnonix.utils.ToolImage;

import java.util.List;

/**
 * 图片浏览的页面适配器
 */
public class ImageBrowserAdapter extends PagerAdapter {
	/** The fragment adapter items. */
	private List<String> imagelist;
	/** 是否是本地 */
	private boolean isLocal=false;
	/**
	 * The context is used for image loading and for reading the default window size.
	 */
	private Context context=null;
	private ImageBrowserListener ibListener;

	/**
	 * Instantiates a new fragement adapter.
	 * @param context the context
	 * @param imagelist the image list
	 * @param isLocal whether the images are local files
	 */
	public ImageBrowserAdapter(Context context,List<String> imagelist, boolean isLocal) {
		this.imagelist = imagelist;
		this.isLocal = isLocal;
		this.context=context;
	}

	
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return imagelist !=null ? imagelist.size() : 0;
	}
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every existing page as gone after a data change and
		// instantiate it again.
		return POSITION_NONE;
	}
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the view itself as the page key, so identity is enough for this
		// check.
		return view == obj;
	}
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		String loaclphoto = imagelist.get(position);

		// An image is loaded and the view added to the container only for a non-empty entry.
		if(StringUtils.NotEmpty(loaclphoto)){
			String filename = "";
			if(isLocal){
				filename = "file://" + loaclphoto;
			}else{
				filename = loaclphoto;
			}
			
			ToolImage.getInstance(context).displayImage(filename, photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// The photo's maximum size is capped at WinMan's default width and height.
			WinMan winman = new WinMan(context);
			photoView.setMaxWidth( winman.getDefaultWidth() );
			photoView.setMaxHeight( winman.getDefaultHeight() );
		}

		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				onIpzClick();
			}
		});
		
		photoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed, so other handlers still
				// receive it.
				onIlClick();
				return false;
			}
		});

		return photoView;
	}
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This removes the same view that instantiateItem added.
		container.removeView((View) object);
	}

	/**
	 * 实现这个接口，实现对点击事件的回调。
	 */
	public interface ImageBrowserListener {
		void onILClick();
		void onIPZClick();
	}

	/**
	 * 设置监听器
	 * @param l
	 */
	public void setImageBrowserListener(ImageBrowserListener l) {
		ibListener = l;
	}

	/**
	 * Nothing happens when no listener is set.
	 */
	private void onIpzClick(){
		if (ibListener != null) {
			ibListener.onIPZClick();
		}
	}

	private void onIlClick() {
	}


	public void setImageList(List<String> imagelist) {
		this.imagelist = imagelist;
	}


	/**
	 * An index at or past the end is ignored, but notifyDataSetChanged still runs. For example,
	 * with 3 images, removeImage(3) changes nothing and the pages are rebuilt anyway.
	 */
	public void removeImage(int position) {
		if(imagelist!=null&&getCount()>position)
			imagelist.remove(position);
		
		notifyDataSetChanged();
	}
}
