/*
 * Fills an image grid from a list of group images in one of two modes, set by releaseState. With
 * releaseState true, every image gets a cell. With it false, the grid shows at most eight cells,
 * and the eighth becomes a "more" tile when there are more than eight images. Cells reuse one
 * ImageView holder through the view's tag.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.ixnonix.bean.GroupImageItem;

import java.util.List;

public class FragmentCommentPhoto_GroupAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<GroupImageItem> items;
	private MyKidApplication m_application;
	private boolean releaseState = false;

	public FragmentCommentPhoto_GroupAdapter(Context context,
			List<GroupImageItem> items, MyKidApplication application,
			boolean flag) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.m_application = application;
		this.releaseState = flag;
	}

	@Override
	public int getCount() {
		if (releaseState) {
			return (items == null ? 0 : items.size());
		} else {
			// Caps the count at eight: 5 images give 5 cells, 8 give 8, and 12 give 8.
			return (items == null ? 0 : items.size() > 7 ? 8 : items.size());
		}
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

			weekViewHodler = new WeekViewHolder();
			convertView = mInflater.inflate(R.layout.item_week, parent, false);
			weekViewHodler.img_week = (ImageView) convertView
					.findViewById(R.id.img_week);
			convertView.setTag(weekViewHodler);

		} else {
			weekViewHodler = (WeekViewHolder) convertView.getTag();
		}


		GroupImageItem groupImageItem = (GroupImageItem) getItem(position);
		
		
		// Position 7 is the eighth cell and only exists when there are at least eight images. With
		// exactly eight images it still shows the eighth image, so the "more" tile appears only
		// for nine or more, and only while the grid is capped.
		if (position == 7 && items.size() != 8 && !releaseState) {

			weekViewHodler.img_week
					.setBackgroundResource(R.drawable.pic_gridview_more);
		} else {

			String url = null;

			// An empty file name falls back to a bundled drawable URI instead of asking the
			// application for a URL.
			if (StringUtils.NotEmpty(groupImageItem.getFilename())) {// 不为空
				url = m_application.getFileURL(
						groupImageItem.getFilename(), 1);
			} else {
				url = "drawable://2130837839";
			}
			ToolImage.getInstance(parent.getContext()).displayImage(url,
					weekViewHodler.img_week);

		}

		return convertView;

	};

	/**
	 * getCount and getView both read this flag, so changing it alters both the number of cells and
	 * whether the "more" tile is drawn.
	 */
	public void setReleaseState(Boolean state) {
		this.releaseState = state;
	}

	class WeekViewHolder {
		ImageView img_week;
	}
}
