/*
 * Shows local image paths in an AdapterView, one checkbox per row; row 0 shows a fixed image with
 * no checkbox. Every other row mirrors the application's selected-image set and edits it. getView
 * binds each row. Checkbox changes go into MyKidApplication through containsSysImgs, addSysImg and
 * removeSysImg, then send an empty message 0 to the supplied Handler. The list is held by
 * reference, so addItem, clearItems and setList change what getCount reports, and the owner must
 * call notifyDataSetChanged for the view to follow.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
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
import com.lanratra.android.family.application.MyKidApplication;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraAlbumAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mimagelist;
	private MyKidApplication m_application;
	private Context context;
	private Handler mHandler;
	/**
	 * Maps each path present at construction to false; it is filled once by init, and this class
	 * never reads or updates it afterwards.
	 */
	public Map<String, Boolean> isSelected;

	public CameraAlbumAdapter(Context context, MyKidApplication application,
			Handler handler, List<String> imagelist) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mimagelist = imagelist;
		m_application = application;
		this.mHandler = handler;
		this.context = context;

		init();
	}

	private void init() {
		isSelected = new HashMap<String, Boolean>();
		// Bounding the loop by getCount lets a null list yield an empty map.
		for (int i = 0; i < getCount(); i++) {
			isSelected.put(mimagelist.get(i), false);
		}
	}

	@Override
	public int getCount() {
		return mimagelist != null ? mimagelist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mimagelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_cameraalbum, parent,
					false);
			holder.cb_cameraalbum_check = (CheckBox) convertView
					.findViewById(R.id.cb_cameraalbum_check);
			holder.img_cameraalbum_localimg = (ImageView) convertView
					.findViewById(R.id.img_cameraalbum_localimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Row 0 hides the checkbox, so a recycled view must have it shown again before it is
			// bound to another position.
			holder.cb_cameraalbum_check.setVisibility(View.VISIBLE);
		}
		final String imageurl = (String) getItem(position);
		/* 第一张图片为照相的机图标 */
		if (position == 0) {
			ToolImage
					.getInstance(context)
					.displayImage(
							"drawable://2130838201",
							holder.img_cameraalbum_localimg);
			holder.cb_cameraalbum_check.setVisibility(View.GONE);
		} else {
			String img_url = "";
			if (StringUtils.NotEmpty(imageurl)) {
				img_url = ImageDownloader.Scheme.FILE.wrap(imageurl);
			} else {
				img_url = "drawable://2130837839";
			}
			ToolImage.getInstance(context).displayImage(img_url,
					holder.img_cameraalbum_localimg);
			// The listener is replaced before setChecked below, so restoring the checked state on
			// a recycled view cannot fire a listener still bound to a previous row's path.
			holder.cb_cameraalbum_check
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Log.i("AAA", "[imageurl_onCheckedChanged]:"
									+ imageurl);
							if (isChecked) {
								// The containment check keeps a path from being added twice when
								// the box is checked again.
								if (!m_application.containsSysImgs(imageurl)) {
									m_application.addSysImg(imageurl);
								}
							} else {
								m_application.removeSysImg(imageurl);
							}
							mHandler.sendEmptyMessage(0);
						}
					});
			// Restores the checked state from the application set. If this differs from the
			// recycled view's state, the new listener runs; its add or remove matches what the set
			// already holds, and it still sends the handler message.
			holder.cb_cameraalbum_check.setChecked(m_application
					.containsSysImgs(imageurl));
		}
		return convertView;
	}

	public void setList(List<String> list) {
		mimagelist = list;
	}

	public List<String> getPhotoList() {
		return mimagelist;
	}

	public final class ViewHolder {
		public CheckBox cb_cameraalbum_check;
		public ImageView img_cameraalbum_localimg;
	}

	/**
	 * Null names are ignored, and the isSelected map is not extended for added names.
	 */
	public void addItem(String fileName) {
		if (null != fileName) {
			mimagelist.add(fileName);
		}
	}

	public void clearItems() {
		if (null != mimagelist) {
			mimagelist.clear();
		}
	}

}
