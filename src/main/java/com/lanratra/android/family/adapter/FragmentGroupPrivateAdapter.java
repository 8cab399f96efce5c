/*
 * Shows favorite groups as list rows. Each row has a start and end date range and a nested grid of
 * that group's photos. For every bind, getView builds a new FragementGroupPrivateImagesAdapter and
 * passes it the same type value, so the grid's cell layout follows this adapter's type. Only when
 * type is 1 is the grid enabled and given a click listener. That listener opens
 * ClassRingFavoritesImagesViewerActivity with the group and the tapped photo index.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.GroupFavoriteItem;
import com.lanratra.android.family.ui.activity.ClassRingFavoritesImagesViewerActivity;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.List;

/**
 * <p>
 * 群内私密基本信息的列表适配器
 */
public class FragmentGroupPrivateAdapter extends BaseAdapter {
	/** The layout inflater. */
	private LayoutInflater mInflater;
	/** The fragment adapter items. */
	private List<GroupFavoriteItem> list;
	/** The m_application 自定义的application.*/
	private MyKidApplication m_application;
	/** The type 三种选择的状态*/
	private int type;

	/**
	 * This context is kept for building the nested image adapters and for starting the viewer
	 * activity.
	 */
	private Context context;

	/**
	 * Instantiates a new fragement adapter.
	 * @param context the context
	 * @param list the adapter data source
	 */
	public FragmentGroupPrivateAdapter(Context context,
			List<GroupFavoriteItem> list, int type,MyKidApplication m_application) {

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = list;
		this.type = type;
		this.m_application = m_application;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//	类ViewHolder中的元素基本就是item布局文件中的元素。
	class ViewHolder {
		/** 时间段 */
		private TextView tv_groupmsg_private;
		/** 一共多少张图片 */
		private TextView tv_imageCount_private;
		
		/** 存储图片的网格视图 */
		private MultipleLinesGridView gv_images_private;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.item_grouplayout_groupprivate, parent,false);

			viewHolder.tv_groupmsg_private = (TextView) convertView
					.findViewById(R.id.tv_groupmsg_private);

			viewHolder.tv_imageCount_private = (TextView) convertView
					.findViewById(R.id.tv_imageCount_private);

			viewHolder.gv_images_private = (MultipleLinesGridView) convertView
					.findViewById(R.id.gv_images_private);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final GroupFavoriteItem groupFavoriteItem = (GroupFavoriteItem)getItem(position);

		String string1,string2,string4;
		
		// Start and end times are stored as strings of epoch milliseconds. Long.parseLong throws
		// NumberFormatException on a null or non-numeric value.
		String formatDateD_1 = DateUtil.formatDateD(Long.parseLong(groupFavoriteItem.getStarttime()));
		String formatDateD_2 = DateUtil.formatDateD(Long.parseLong(groupFavoriteItem.getEndtime()));
		
		string1 = formatDateD_1;
		string2 = formatDateD_2;
		string4 = string1 + "--" + string2;
		
		//设置起止时间
		viewHolder.tv_groupmsg_private.setText(string4);
		
		// The image count label is always set to empty.
		viewHolder.tv_imageCount_private.setText("");

		// A new nested adapter is created on every bind, so the grid always reflects this group's
		// photos and the current type.
		FragementGroupPrivateImagesAdapter adapter = new FragementGroupPrivateImagesAdapter(context, groupFavoriteItem.getPhotos(), type,m_application);

		viewHolder.gv_images_private.setAdapter(adapter);
		
		//设置为不可点击
		viewHolder.gv_images_private.setClickable(false);
		viewHolder.gv_images_private.setPressed(false);
		viewHolder.gv_images_private.setEnabled(false);
		
		
		if(type==1){ //type为1时可以点击
			viewHolder.gv_images_private.setClickable(true);
			viewHolder.gv_images_private.setPressed(true);
			viewHolder.gv_images_private.setEnabled(true);
			viewHolder.gv_images_private.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Here position is the index of the tapped photo inside the nested grid, not
					// the row position.
					Intent intent = new Intent(context, ClassRingFavoritesImagesViewerActivity.class);
					intent.putExtra("groupFavoriteItem", groupFavoriteItem);
					intent.putExtra("position", position);
					context.startActivity(intent);
				}
			});
		}
		
		
		return convertView;
	}

	/**
	 * 设置 状态type
	 * @param type
	 */
	public void setTypeAndNumColumns(int type) {
		// Only the type is stored. It takes effect for rows bound after this call, so the caller
		// must refresh the list.
		this.type = type;
	}

	/**
	 * 添加list
	 * @param list
	 */
	public void addList(List<GroupFavoriteItem> list) {
		// Appends to the current list, which must not be null.
		this.list.addAll(list);
	}

	public void setList(List<GroupFavoriteItem> list) {
		this.list = list;		
	}
}
