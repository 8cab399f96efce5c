package com.lanratra.android.family.adapter;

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
 * <p>
 * 群内公有 图片的适配器
 */
public class FragmentGroupPublicImagesAdapter extends BaseAdapter {
	/** The layout inflater. */
	private LayoutInflater mInflater;
	/** The fragment adapter items. */
	private List<GroupImageItem> items;
	/** The m_application 自定义的application.*/
	private MyKidApplication m_application;
	/**
	 * When true, filenames are treated as local file paths instead of server file names.
	 */
	private boolean isCache;
	
	public FragmentGroupPublicImagesAdapter(
			Context context,
			List<GroupImageItem> items,
			MyKidApplication application,boolean isCache) {
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.m_application = application;
		this.isCache = isCache;
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// For example, 12 images give 8, 8 images give 8, 3 give 3, and null gives 0.
		return items == null ? 0 : items.size() > 7 ? 8 : items.size();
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



	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekViewHolder weekViewHolder = null;
		
		if (convertView == null) {
				weekViewHolder = new WeekViewHolder();
				convertView = mInflater.inflate(R.layout.item_week, parent,
						false);
				weekViewHolder.img_week = (ImageView) convertView
						.findViewById(R.id.img_week);
				convertView.setTag(weekViewHolder);
		} else {
				weekViewHolder = (WeekViewHolder) convertView.getTag();
		}
		
		GroupImageItem groupImageItem = (GroupImageItem)getItem(position);
		String imageUrl = "";
		
		// With more than 8 images, cell 7 shows the more tile instead of an image. With exactly 8,
		// it shows the eighth image.
		if(position==7&&items.size()!=8){
			weekViewHolder.img_week.setBackgroundResource(R.drawable.pic_gridview_more);
		}else{
			if(isCache)
				imageUrl = "file://"+groupImageItem.getFilename();
			else
				imageUrl = m_application.getFileURL(groupImageItem.getFilename(), 1);
			
			ToolImage.getInstance(parent.getContext()).displayImage(
					imageUrl, weekViewHolder.img_week);
		}
		
		return convertView;
	}

}
