/*
 * Binds a list of GroupFavoriteItemPhoto entries to grid cells. Every cell uses one of three
 * layouts, chosen by the single type value given at construction (1, 2 or 3). getItemViewType
 * returns that same value for every position, so recycled views always match the layout being
 * bound. Each cell gets an image URL from the application's getFileURL with argument 1, or a fixed
 * drawable URI when the filename is empty.
 */
package com.lanratra.android.family.adapter;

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
 * <p>
 * 群内私密 图片的适配器
 */
public class FragementGroupPrivateImagesAdapter extends BaseAdapter {
	/** The layout inflater. */
	private LayoutInflater mInflater;
	/** The fragment adapter items. */
	private List<GroupFavoriteItemPhoto> items;
	/** The type 三种选择的状态*/
	private int type;
	/** The m_application 自定义的application.*/
	private MyKidApplication m_application;
	
	
	/**
	 * Instantiates a new fragement adapter.
	 * @param context the context
	 * @param items the adapter data source
	 * @param type
	 */
	public FragementGroupPrivateImagesAdapter(
			Context context,
			List<GroupFavoriteItemPhoto> items,
			int type ,MyKidApplication application) {

		// The inflater comes from the passed context. The application is stored separately and
		// used only to build image URLs.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.type = type;
		this.m_application = application;
	}
	
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// The list view requires getItemViewType to be below this count, so type values 0 to 3 are
		// accepted. Only 1 to 3 have layouts here.
		return 4;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// The type is shared by every position, so all cells of one adapter look the same.
		return type;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/* (non-Javadoc)
	 * ViewHolder
	 */
	class WeekViewHolder {
		ImageView img_week;
	}

	class MoonViewHolder {
		ImageView img_moon;
	}

	class YearViewHolder {
		ImageView img_year;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekViewHolder weekViewHolder = null;
		MoonViewHolder moonViewHolder = null;
		YearViewHolder yearViewHolder = null;

		// 获得当前视图的type
		type = getItemViewType(position);

		if (convertView == null) {
			// Each case builds its own holder class and layout and stores the holder as the view's
			// tag for later reuse.
			switch (type) {
			// 关联item布局文件1
			case 1:
				weekViewHolder = new WeekViewHolder();
				convertView = mInflater.inflate(R.layout.item_week, parent,
						false);
				weekViewHolder.img_week = (ImageView) convertView
						.findViewById(R.id.img_week);
				convertView.setTag(weekViewHolder);
				break;
			// 关联item布局文件2
			case 2:
				moonViewHolder = new MoonViewHolder();
				convertView = mInflater.inflate(R.layout.item_moon, parent,
						false);
				moonViewHolder.img_moon = (ImageView) convertView
						.findViewById(R.id.img_moon);
				convertView.setTag(moonViewHolder);
				break;
			// 关联item布局文件3
			case 3:
				yearViewHolder = new YearViewHolder();
				convertView = mInflater.inflate(R.layout.item_year, parent,
						false);
				yearViewHolder.img_year = (ImageView) convertView
						.findViewById(R.id.img_year);
				convertView.setTag(yearViewHolder);
				break;

			default:
				break;
			}
		} else {
			// The cast is valid because the list view only hands back views whose view type
			// matches the current position. Here that is always the one shared type.
			switch (type) {
			case 1:
				weekViewHolder = (WeekViewHolder) convertView.getTag();
				break;
			case 2:
				moonViewHolder = (MoonViewHolder) convertView.getTag();
				break;
			case 3:
				yearViewHolder = (YearViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		GroupFavoriteItemPhoto groupFavoriteItemPhoto = (GroupFavoriteItemPhoto)getItem(position);
		String imageUrl_private = "";
		// For example, a filename "a.jpg" becomes getFileURL("a.jpg", 1). A null or empty filename
		// uses the fixed drawable URI.
		if(StringUtils.NotEmpty(groupFavoriteItemPhoto.getFilename())){
			imageUrl_private = m_application.getFileURL(groupFavoriteItemPhoto.getFilename(), 1);
		}else{
			imageUrl_private = "drawable://2130837839";
		}
		
		// Only the holder for the current type was filled above, so this switch must use the same
		// type cases as the two before it.
		switch (type) {
		case 1: {
			ToolImage.getInstance(parent.getContext()).displayImage(
					imageUrl_private, weekViewHolder.img_week);
			break;
		}
		case 2: {
			ToolImage.getInstance(parent.getContext()).displayImage(
					imageUrl_private, moonViewHolder.img_moon);
			break;
		}
		case 3: {
			ToolImage.getInstance(parent.getContext()).displayImage(
					imageUrl_private, yearViewHolder.img_year);
			break;
		}
		default:
			break;
		}

		return convertView;
	}

}
