/*
 * Shows the images of one public group in a grid. While releaseState is false, at most eight cells
 * are shown. The eighth cell becomes a "more" tile when the list holds more than eight. Once
 * releaseState is true, whether set through the constructor or setReleaseState, every image is
 * shown. Each cell loads its image from the application's getFileURL with argument 1, or from a
 * fixed drawable URI when the filename is empty.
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
import com.ixnonix.bean.GroupImageItem;

import java.util.List;

/**
 * <p>
 * 公共区的群组中图片的视图适配器
 */
public class FragmentCommentPhoto_GroupAdapter extends BaseAdapter {
	/** The layout inflater. */
	private LayoutInflater mInflater;
	/** The fragment adapter items. */
	private List<GroupImageItem> items;
	/** The m_application 自定义的application.*/
	private MyKidApplication m_application;
	/** The releaseState 满了之后要释放此状态。*/
	private boolean releaseState=false;

	/**
	 * Instantiates a new fragement adapter.
	 * @param context the context
	 * @param items the adapter data source
	 * @param application application
	 * @param releaseState 满了之后要改变此状态。
	 */
	public FragmentCommentPhoto_GroupAdapter(
			Context context,
			List<GroupImageItem> items,
			MyKidApplication application,Boolean releaseState) {

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.m_application = application;
		this.releaseState = releaseState;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// For example, 12 images give 8 while not released and 12 once released. 5 images give 5
		// either way, and a null list gives 0.
		int count=0;
		if(releaseState)
		{
			if(items==null)
				count = 0;
			
			else
				count = items.size();
		}
		else
		{
			if(items==null)
				count = 0;		
			else
			{
				if(items.size()>7)
					count = 8;
				else
					count = items.size();
			}
		}
		return count;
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
			convertView = mInflater.inflate(R.layout.item_week, parent,false);
			weekViewHolder.img_week = (ImageView) convertView.findViewById(R.id.img_week);
			convertView.setTag(weekViewHolder);
		} else {
			weekViewHolder = (WeekViewHolder) convertView.getTag();
		}

		GroupImageItem groupImageItem = (GroupImageItem)getItem(position);
		String imageUrl = "";
		
		// With 12 images and no release, cell 7 shows the more tile. With exactly 8 images, cell 7
		// shows the real eighth image. The image is cleared first so a bitmap from a recycled cell
		// does not cover the background.
		if(position==7&&items.size()!=8&&!releaseState){
			weekViewHolder.img_week.setImageDrawable(null);
			weekViewHolder.img_week.setBackgroundResource(R.drawable.pic_gridview_more);
		}else{
			if(StringUtils.NotEmpty(groupImageItem.getFilename())){
				imageUrl = m_application.getFileURL(groupImageItem.getFilename(), 1);
			}else{
				imageUrl = "drawable://2130837839";
			}
			ToolImage.getInstance(parent.getContext()).displayImage(
					imageUrl, weekViewHolder.img_week);
			
		}

		return convertView;
	}
	
	/**
	 * This changes what getCount returns. The caller must refresh the grid for the change to show.
	 */
	public void setReleaseState(Boolean releaseState) {
		this.releaseState = releaseState;
	}
}
