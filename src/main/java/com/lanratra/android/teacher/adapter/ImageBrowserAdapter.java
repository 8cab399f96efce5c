/*
 * Feeds a ViewPager with zoomable PhotoView pages, one per string in imagelist. Each page is
 * loaded through the shared ImageLoader singleton, with one placeholder drawable for the loading,
 * empty and failed states and with memory and disk caching. Each page view is its own key object,
 * so isViewFromObject compares identity and destroyItem removes that same view. Taps and long
 * presses on a page go to an optional ImageBrowserListener registered through
 * setImageBrowserListener.
 */
package com.lanratra.android.teacher.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cc.zuv.android.wspace.widget.photoview.PhotoView;
import cc.zuv.android.wspace.widget.photoview.PhotoViewAttacher;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageBrowserAdapter extends PagerAdapter {
	private ArrayList<String> imagelist;
	private boolean isLocal;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageBrowserListener ibListener;

	public ImageBrowserAdapter(ArrayList<String> imagelist, boolean isLocal) {
		this.imagelist = imagelist;
		this.isLocal = isLocal;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.single_bigpic)
				.showImageForEmptyUri(R.drawable.single_bigpic)
				.showImageOnFail(R.drawable.single_bigpic).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return imagelist != null ? imagelist.size() : 0;
	}

	/**
	 * Returning POSITION_NONE for every page makes the pager drop and rebuild all pages on
	 * notifyDataSetChanged, so a list swapped in through setImageList replaces the stale pages.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * 
	 * @param view
	 *            :当前要显示的视图
	 * @param object
	 *            :要显示的对象
	 * @return 表示是否要建立该视图与对象的映射关系
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 
	 * @param container
	 *            ：容纳数据视图ViewGroup
	 * @param position
	 *            ：当前数据视图的编号
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		String loaclphoto = imagelist.get(position);
		// An empty entry still yields a PhotoView with listeners attached, but it is neither
		// loaded nor added to the container.
		if (StringUtils.NotEmpty(loaclphoto)) {
			String s = isLocal ? "file://" : "";
			imageLoader.displayImage(s + loaclphoto, photoView, options);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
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
				onIlClick();
				// Returning false leaves the long press unconsumed, so other handling of the same
				// event still runs.
				return false;
			}
		});
		return photoView;
	}

	/**
	 * 
	 * @param container
	 *            :当前ViewPage对象
	 * @param position
	 *            :当前页卡的编号
	 * @param object
	 *            :要删除的view
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object); // 删除页卡
	}

	public static abstract interface ImageBrowserListener {

		public abstract void onILClick();

		public abstract void onIPZClick();
	}

	public void setImageBrowserListener(ImageBrowserListener l) {
		ibListener = l;
	}

	/**
	 * Both forwarders check for null, so pages work when no listener has been registered.
	 */
	private void onIpzClick() {
		if (ibListener != null) {
			ibListener.onIPZClick();
		}
	}

	private void onIlClick() {
		if (ibListener != null) {
			ibListener.onILClick();
		}
	}

	public void setImageList(ArrayList<String> list) {
		this.imagelist = list;
	}

	public ArrayList<String> getImageList() {
		return imagelist;
	}
}
