/*
 * Backs the camera-album grid. Position 0 always shows a fixed capture icon with its checkbox
 * hidden. Every later row shows its photo's local file, or a placeholder drawable, next to a
 * checkbox. Checked state is not kept here but in the application's selected-image set, keyed by
 * file path: getView reads that set to tick each box, and the box's listener adds or removes the
 * path. setList swaps the backing list without notifying, so callers refresh the grid themselves.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.persist.CacheUpload;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class CameraAlbumAdapter extends BaseAdapter {
	/** 上传的photo list */
	private List<CacheUpload> photoList;
	/** 自定义的布局 */
	private LayoutInflater mInflater;
	/** application */
	private MyKidApplication m_application;

	public CameraAlbumAdapter(Context context, List<CacheUpload> photoList, MyKidApplication application) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.photoList = photoList;
		this.m_application = application;
	}

	public int getCount() {
		// A null list counts as empty, so the grid shows no rows instead of failing.
		return (photoList != null) ? photoList.size() : 0;
	}

	public Object getItem(int position) {
		return photoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only replaces the reference; notifyDataSetChanged must follow for the grid to redraw with
	 * the new list.
	 */
	public void setList(List<CacheUpload> photoList) {
		this.photoList = photoList;
	}

	public final class ViewHolder {
		public ImageView img_cameraalbum_localimg;
		public CheckBox cb_cameraalbum_check;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_cameraalbum, parent, false);
			holder.img_cameraalbum_localimg = (ImageView) convertView.findViewById(R.id.img_cameraalbum_localimg);
			holder.cb_cameraalbum_check = (CheckBox) convertView.findViewById(R.id.cb_cameraalbum_check);
			convertView.setTag(holder);
		} else {
			holder = (CameraAlbumAdapter.ViewHolder) convertView.getTag();
			// A recycled view may have been position 0, whose checkbox was set to GONE, so
			// visibility is restored before this row is bound.
			holder.cb_cameraalbum_check.setVisibility(View.VISIBLE);
		}
		final CacheUpload photo = (CacheUpload) getItem(position);
		if (position == 0) {
			// 显示拍照图标
			ToolImage.getInstance(parent.getContext()).displayImage("drawable://2130837777", holder.img_cameraalbum_localimg);
			holder.cb_cameraalbum_check.setVisibility(View.GONE);
		} else {
			String imgpath="";
			if (StringUtils.NotEmpty(photo.getFilePath())) {
				imgpath = "file://"+photo.getFilePath();
			} else {
				imgpath = "drawable://2130837839";
			}

			ToolImage.getInstance(parent.getContext()).displayImage(imgpath, holder.img_cameraalbum_localimg);
			// The checked state is recomputed from the application's selection on every bind, so a
			// box keeps its state across scrolling and view reuse.
			boolean isChecked = m_application.getSelectedImages().contains(photo.getFilePath()) ? true : false;
			// 复用的视图可能仍挂着上一项的监听，设置选中状态前先移除
			holder.cb_cameraalbum_check.setOnCheckedChangeListener(null);
			holder.cb_cameraalbum_check.setChecked(isChecked);
			// The listener captures this row's photo, so toggling the box adds or removes exactly
			// that photo's path in the shared selection.
			holder.cb_cameraalbum_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						m_application.addSelectedImage(photo.getFilePath());
					} else {
						m_application.removeSelectedImage(photo.getFilePath());
					}
				}
			});
		}
		return convertView;
	}

}
