/*
 * Shows one row per GroupPhotoAlbumItem, with its date, great count, comment count and a nested
 * grid of the item's images. getView reuses a recycled row through the ViewHolder kept in the
 * row's tag, then fills it from the item at that position. The nested grid gets a fresh
 * FragementGroupPrivateImagesAdapter over the item's image list. Tapping any image in the grid
 * opens ClassRingImagesViewerActivity. addList appends to the list the constructor received.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.GroupPhotoAlbumItem;
import com.lanratra.android.family.ui.activity.ClassRingImagesViewerActivity;

import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<GroupPhotoAlbumItem> list;
	private int numColumns;
	private MyKidApplication m_application;

	public PhotoAlbumAdapter(Context context,
			List<GroupPhotoAlbumItem> list, int numColumns,
			MyKidApplication m_application) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// The caller's list reference is stored as is, so later changes to it, including those
		// made by addList, show up here.
		this.list = list;
		this.numColumns = numColumns;
		this.m_application = m_application;

	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the list view asks for no rows.
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and looked up; a recycled row keeps its views in the tag set
		// below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_grouplayout_photoalbum, parent, false);
			viewHolder.tv_photoalbum_date = (TextView) convertView
					.findViewById(R.id.tv_photoalbum_date);
			viewHolder.gv_photoalbum = (MultipleLinesGridView) convertView
					.findViewById(R.id.gv_photoalbum);
			viewHolder.tv_photoalbum_greatcount = (TextView) convertView
					.findViewById(R.id.tv_photoalbum_greatcount);
			viewHolder.tv_photoalbum_commentscount = (TextView) convertView
					.findViewById(R.id.tv_photoalbum_commentscount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GroupPhotoAlbumItem GroupPhotoAlbumItem = (GroupPhotoAlbumItem) getItem(position);
		viewHolder.tv_photoalbum_date.setText(GroupPhotoAlbumItem
				.getGroupPhotoAlbumDate());
		// Appending "" turns the count into a String, so setText takes it as text rather than as a
		// resource ID.
		viewHolder.tv_photoalbum_greatcount.setText(GroupPhotoAlbumItem
				.getGreatCount() + "");
		viewHolder.tv_photoalbum_commentscount.setText(GroupPhotoAlbumItem
				.getCommentCount() + "");
		viewHolder.gv_photoalbum.setNumColumns(numColumns);
		// A new adapter is built on every call, so a recycled row shows the images of its new item
		// and not those of the row it came from.
		FragementGroupPrivateImagesAdapter adapter = new FragementGroupPrivateImagesAdapter(
				context, GroupPhotoAlbumItem.getPhotoAlbumImagesList(), 1,
				m_application);
		viewHolder.gv_photoalbum.setAdapter(adapter);
		viewHolder.gv_photoalbum.setClickable(true);
		viewHolder.gv_photoalbum.setPressed(true);
		viewHolder.gv_photoalbum.setEnabled(true);
		viewHolder.gv_photoalbum
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// Only the viewertype extra is sent; neither the tapped position nor the
						// album item goes with it.
						intent.putExtra("viewertype", 1638);
						intent.setClass(context,
								ClassRingImagesViewerActivity.class);
						context.startActivity(intent);
					}
				});
		return convertView;
	}

	public void addList(List<GroupPhotoAlbumItem> list) {
		// The list view redraws only after notifyDataSetChanged is called on this adapter.
		this.list.addAll(list);
	}

	/**
	 * Filled once when the row is inflated, then read back from the row's tag on reuse.
	 */
	class ViewHolder {
		private TextView tv_photoalbum_date;
		private MultipleLinesGridView gv_photoalbum;
		private TextView tv_photoalbum_greatcount;
		private TextView tv_photoalbum_commentscount;
	}
}
