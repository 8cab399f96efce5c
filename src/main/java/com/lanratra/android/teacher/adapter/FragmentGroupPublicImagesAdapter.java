/*
 * Fills an image grid of at most eight cells from a list of group images. The eighth cell becomes
 * a "more" tile when the list holds more than eight. The isCache flag, fixed at construction,
 * chooses whether file names are local paths or names the application turns into URLs. Cells reuse
 * one ImageView holder through the view's tag.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.ixnonix.bean.GroupImageItem;

import java.util.List;

/**
 * Fragment加载Item的Adapter
 * 
 */
public class FragmentGroupPublicImagesAdapter extends BaseAdapter {

	private List<GroupImageItem> items;
	private LayoutInflater mInflater;
	private MyKidApplication m_application;
	private boolean isCache;

	public FragmentGroupPublicImagesAdapter(Context context,
			List<GroupImageItem> items, MyKidApplication application,
			boolean isCache) {
		super();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.m_application = application;
		this.isCache = isCache;
	}

	@Override
	public int getCount() {
		// Examples: 3 images give 3 cells, 8 give 8, and 20 give 8.
		return (items == null ? 0 : items.size() > 7 ? 8 : items.size());
	}

	@Override
	public Object getItem(int position) {

		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WeekViewHolder weekViewHodler = null;
		if (convertView == null) {
			// 绑定不同的Item布局--UI不同

			weekViewHodler = new WeekViewHolder();
			convertView = mInflater.inflate(R.layout.item_week, parent, false);
			weekViewHodler.img_week = (ImageView) convertView
					.findViewById(R.id.img_week);
			convertView.setTag(weekViewHodler);

		} else {
			weekViewHodler = (WeekViewHolder) convertView.getTag();
		}

		// 给Item赋值

		GroupImageItem groupImageItem = (GroupImageItem) getItem(position);

		// With exactly eight images the eighth cell shows its own image. With nine or more it
		// shows the "more" background instead.
		if (position == 7 && items.size() != 8) {

			weekViewHodler.img_week
					.setBackgroundResource(R.drawable.pic_gridview_more);
		} else {


			String url = null;
			if (isCache) {
				url = "file://" + groupImageItem.getFilename();
			} else {
				url = m_application.getFileURL(
						groupImageItem.getFilename(), 1);
			}


			ToolImage.getInstance(parent.getContext()).displayImage(url,
					weekViewHodler.img_week);
		}

		return convertView;
	};

	class WeekViewHolder {
		ImageView img_week;
	}

}
