/*
 * Shows each Baby as a radio button whose background depends on its place in the list: alone,
 * first, last or in between. A row is drawn checked when the baby's id equals lastBabyId. setData
 * swaps the list and setLastBabyId changes the checked id. Neither redraws anything, so the change
 * appears only when rows are bound again.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ixnonix.R;
import com.lanratra.android.common.persist.Baby;

import java.util.ArrayList;
import java.util.List;

public class ProfileChooseBabyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	
	/**
	 * Starts empty, so getCount returns 0 until setData supplies a list.
	 */
	private List<Baby> mList;
	
	/**
	 * Id of the baby whose row is drawn checked; if no baby has this id, no row is checked.
	 */
	private long lastBabyId;

	public ProfileChooseBabyAdapter(Context context,long lastBabyId) {
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		
		mList = new ArrayList<Baby>();
		
		this.lastBabyId = lastBabyId;
		
	}
	
	/**
	 * A null list is ignored and the previous one kept; the list is held by reference, not copied.
	 */
	public void setData(List<Baby> list){
		if(list!=null){
			this.mList = list;
		}
	}
	
	class ViewHolder {
		RadioButton rb_mychilditem;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_choosechild, parent,false);
			holder.rb_mychilditem = (RadioButton) convertView.findViewById(R.id.rb_mychilditem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may still be checked from another baby, so it is cleared before the
			// id test below decides again.
			holder.rb_mychilditem.setChecked(false);
		}
		
		// With three babies, position 0 gets the upper style, 1 the middle and 2 the lower; a
		// single baby gets the all-round style.
		if(getCount()==1){
			//如果只有一个儿童，就选全部按钮
			holder.rb_mychilditem.setBackgroundResource(R.drawable.bg_button_all);
		}else{
			//第一个按钮
			if(position ==0 ) {
				holder.rb_mychilditem.setBackgroundResource(R.drawable.bg_button_upperport);
			}
			//最后一个按钮
			else if(position == getCount()-1){
				holder.rb_mychilditem.setBackgroundResource(R.drawable.bg_button_lowerport);
			}
			//中间按钮
			else {
				holder.rb_mychilditem.setBackgroundResource(R.drawable.bg_button_middle);
			}
		}
		
		Baby baby = (Baby) getItem(position);
		
		if(this.lastBabyId == baby.getBabyId()){
			holder.rb_mychilditem.setChecked(true);
		}
		
		holder.rb_mychilditem.setText(baby.getBabyName());
		
		holder.rb_mychilditem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			}
		});
		return convertView;
	}
	
	/**
	 * Takes effect only for rows bound after this call.
	 */
	public void setLastBabyId(long babyid){
		this.lastBabyId = babyid;
	}
}
