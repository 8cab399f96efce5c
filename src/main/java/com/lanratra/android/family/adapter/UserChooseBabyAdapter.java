/*
 * Lists babies with a gender icon, a name and a check box. Each row's checked state is read from
 * the public selectMap, which is keyed by row position. setData stores the list and sets every one
 * of its positions to unchecked. Callers change selectMap entries and rebind the rows to show
 * them.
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
import com.lanratra.android.common.persist.Baby;

import java.util.ArrayList;
import java.util.List;

public class UserChooseBabyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Baby> mList;
	/**
	 * Keyed by row position, not baby id; a position with no entry reads as false.
	 */
	public SparseBooleanArray selectMap=new SparseBooleanArray();
	public UserChooseBabyAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		
		mList = new ArrayList<Baby>();
		
	}
	
	/**
	 * A null list is ignored. Entries past the new size stay as they were. Example: the old list
	 * had 5 items with 4 checked and the new one has 3, so 4 stays true but is never read, since
	 * getCount is 3.
	 */
	public void setData(List<Baby> list){
		if(list!=null){
			this.mList = list;
			for(int i=0;i<mList.size();i++)
				selectMap.put(i, false);
		}
	}
	
	public class ViewHolder {
		public ImageView iv_ucb_logo;
		public CheckBox cb_ucb_check;
		public TextView tv_ucb_name;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The three views are looked up once and kept in a holder on the row's tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_firstchoosechild, parent,false);
			holder.iv_ucb_logo = (ImageView) convertView.findViewById(R.id.img_fcc_childimg);
			holder.cb_ucb_check = (CheckBox) convertView.findViewById(R.id.cb_fcc_choose);
			holder.tv_ucb_name = (TextView) convertView.findViewById(R.id.tv_fcc_childname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Baby baby = (Baby) getItem(position);
		holder.iv_ucb_logo.setImageResource(baby.isMale()?R.drawable.icon_fristchoosechild_boy:R.drawable.icon_fristchoosechild_girl);
		// The state is always set from the map, so a recycled row never keeps another position's
		// check.
		holder.cb_ucb_check.setChecked(selectMap.get(position));
		holder.tv_ucb_name.setText(baby.getBabyName());
		return convertView;
	}
}
