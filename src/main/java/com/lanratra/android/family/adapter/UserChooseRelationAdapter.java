/*
 * Lists the relations passed in at construction, each with an image, a name and a check box. The
 * public isSelected map, keyed by position, is filled with false for every item when the adapter
 * is built. There is no way to replace the list later. If it grows, the new positions have no
 * entry and read as false.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.persist.FRelation;

import java.util.List;

public class UserChooseRelationAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<FRelation> relationList;
	/**
	 * Public so callers can read and toggle selections; getView only reads it.
	 */
	public SparseBooleanArray isSelected;
	
	public UserChooseRelationAdapter(Context context,List<FRelation> relationList) {
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.relationList = relationList;
		// Must run after relationList is set, because init loops up to getCount.
		init();
	}
	
	private void init() {
		// 初始化数据
		isSelected = new SparseBooleanArray();
		for (int i = 0; i < getCount(); i++) {
			isSelected.put(i, false);
		}
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so init adds no entries.
		return relationList!=null?relationList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return relationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate once and cache the three views in the holder; recycled rows reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_firstchooserelation, parent,false);
			holder.img_fcr_childimg = (ImageView) convertView.findViewById(R.id.img_fcr_childimg);
			holder.cb_fcr_choose = (CheckBox) convertView.findViewById(R.id.cb_fcr_choose);
			holder.tv_fcr_childname = (TextView) convertView.findViewById(R.id.tv_fcr_childname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FRelation frelation= (FRelation) getItem(position);
		
		//关系图像
		holder.img_fcr_childimg.setImageResource(frelation.getRelationImg());
		// Always set from the map, so recycled rows don't keep a stale check.
		holder.cb_fcr_choose.setChecked(isSelected.get(position));
		holder.tv_fcr_childname.setText(frelation.getRelationName());
		return convertView;
	}
	
	public class ViewHolder {
		public TextView tv_fcr_childname;
		public CheckBox cb_fcr_choose;
		public ImageView img_fcr_childimg;
		
	}	
}
