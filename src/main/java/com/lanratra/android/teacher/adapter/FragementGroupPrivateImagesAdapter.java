/*
 * Shows one image per favourite photo, using one of three row layouts. A single type value fixed
 * at construction chooses the layout, so every row in the list shares it. getView reads that type,
 * then inflates a new holder or recycles the one in the tag. It then builds a URL from the photo's
 * file name and passes it to the shared image loader. Each of the three holder classes wraps one
 * ImageView, so a recycled view's tag matches the type being bound.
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
import com.lanratra.android.family.persist.GroupFavoriteItemPhoto;

import java.util.List;

/**
 * Fragment加载Item的Adapter
 * 
 */
public class FragementGroupPrivateImagesAdapter extends BaseAdapter {

	private List<GroupFavoriteItemPhoto> items;

	private LayoutInflater mInflater;
	// 记录list item的类型
	private int type;

	private MyKidApplication m_application;

	public FragementGroupPrivateImagesAdapter(
			Context mContext,
			List<GroupFavoriteItemPhoto> items,
			int type,
			MyKidApplication application) {
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		// The type decides the layout of every row: getView maps 1, 2 and 3 to the week, moon and
		// year layouts.
		this.type = type;
		this.m_application = application;
	}

	// 获取ListView的每个Item的类型，这里只有3种类型
	@Override
	public int getViewTypeCount() {
		// Four view types cover the values 0 to 3, because the framework expects getItemViewType
		// to return a value below this count. The type field uses 1 to 3.
		return 3 + 1;
	}

	// 获取position的Item的类型
	@Override
	public int getItemViewType(int position) {
		// Every position reports the same type, so a recycled view always carries the holder class
		// that the switches in getView cast to.
		return this.type;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
		MoonViewHolder monthViewHodler = null;
		YearViewHolder yearViewHodler = null;

		type = getItemViewType(position);
		// type is read back from getItemViewType, which returns the field itself, so it keeps its
		// value. A new view is inflated in the matching layout, and its single ImageView is cached
		// in the tag.
		if (convertView == null) {
			// 绑定不同的Item布局--UI不同
			switch (type) {

			case 1:
				weekViewHodler = new WeekViewHolder();
				convertView = mInflater.inflate(R.layout.item_week, parent,
						false);
				weekViewHodler.img_week = (ImageView) convertView
						.findViewById(R.id.img_week);
				convertView.setTag(weekViewHodler);
				break;

			case 2:
				monthViewHodler = new MoonViewHolder();
				convertView = mInflater.inflate(R.layout.item_moon, parent,
						false);
				monthViewHodler.img_moon = (ImageView) convertView
						.findViewById(R.id.img_moon);
				convertView.setTag(monthViewHodler);
				break;

			case 3:

				yearViewHodler = new YearViewHolder();
				convertView = mInflater.inflate(R.layout.item_year, parent,
						false);
				yearViewHodler.img_year = (ImageView) convertView
						.findViewById(R.id.img_year);
				convertView.setTag(yearViewHodler);

				break;

			default:
				break;
			}
		} else {

			switch (type) {

			case 1:
				weekViewHodler = (WeekViewHolder) convertView.getTag();
				break;

			case 2:
				monthViewHodler = (MoonViewHolder) convertView.getTag();
				break;
			case 3:
				yearViewHodler = (YearViewHolder) convertView.getTag();
				break;

			default:
				break;
			}
		}

		// 给Item赋值

		GroupFavoriteItemPhoto groupFavoriteItemPhoto = (GroupFavoriteItemPhoto) getItem(position);
		String url = null;

		// 使用集合数据进行数据赋值
		if (StringUtils.NotEmpty(groupFavoriteItemPhoto.getFilename())) {// 不为空
			// A non-empty file name is turned into a URL by the application. Otherwise a bundled
			// drawable URI is used, so the loader is always given a URI.
			url =  m_application.getFileURL(groupFavoriteItemPhoto.getFilename(), 1);
		} else {
			url = "drawable://2130837839";
		}

		// Repeats the type switch from above, so the image goes into the ImageView of the holder
		// that was just created or read from the tag.
		switch (type) {

		case 1:
			ToolImage.getInstance(parent.getContext()).displayImage(url,
					weekViewHodler.img_week);
			break;

		case 2:
			ToolImage.getInstance(parent.getContext()).displayImage(url,
					monthViewHodler.img_moon);
			break;
		case 3:
			ToolImage.getInstance(parent.getContext()).displayImage(url,
					yearViewHodler.img_year);
			break;

		default:
			break;
		}

		return convertView;
	};

	class WeekViewHolder {
		ImageView img_week;
	}

	class MoonViewHolder {
		ImageView img_moon;
	}

	class YearViewHolder {
		ImageView img_year;
	}
}
