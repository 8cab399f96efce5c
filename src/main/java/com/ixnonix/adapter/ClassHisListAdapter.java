/*
 * Lists course search history or play history, with a delete control on each row. FlagTitle, fixed
 * at construction, picks which ClassHisAction store a delete goes to: 1 removes from the play list
 * by id, 0 removes a search-history bean. Each delete first removes the entry from that store,
 * then drops the row here through remove, which refreshes the list.
 */
package com.ixnonix.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.action.ClassHisAction;
import com.ixnonix.bean.ClassHisBean;

import java.util.List;

/**
 * 课程搜索历史、播放历史记录列表对应的适配器
 *
 */
public class ClassHisListAdapter extends BaseAdapter{
	private List<ClassHisBean> mList;
	/**
	 * 1 means play list and 0 means search history; with any other value a delete only removes the
	 * row from this adapter's list.
	 */
	private int FlagTitle;
	public ClassHisListAdapter(List<ClassHisBean> mList,int FlagTitle) {
		this.mList = mList;
		this.FlagTitle = FlagTitle;
	}

	public List<ClassHisBean> getmList() {
		return mList;
	}

	public void setmList(List<ClassHisBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 清空数组集合适配器
	 */
	public void RemoveAll() {
		this.mList.clear();
	}
	
	/**
	 * 删除数组集合对应位置适配器
	 */
	public void remove(int pos){
		// Removes by index and shifts later rows up; an index out of range throws
		// IndexOutOfBoundsException.
		this.mList.remove(pos);
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// 每次都重新加载条目布局
		if (holderView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.class_historylist_item, null);
			holderView.his_title = (TextView) convertView
					.findViewById(R.id.his_title);
			holderView.his_del = (TextView) convertView.findViewById(R.id.his_del);
			convertView.setTag(holderView);
		} 
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		} 
		final ClassHisBean mBean = (ClassHisBean) this.getItem(position);
		// Rows are numbered from one: position 0 with text "math" shows "1、math".
		holderView.his_title.setText(new StringBuilder().append(position+1).append("、").append(mBean.getHisTxt()).toString());
		// The listener captures this row's position and bean. After a delete, notifyDataSetChanged
		// rebuilds the rows, so rows below get their new positions and fresh listeners.
		holderView.his_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(FlagTitle == 1){
					ClassHisAction.getInstance().removePlayList(mBean.getHisId());
				}else if(FlagTitle == 0){
					ClassHisAction.getInstance().removeCalssHisBean(mBean);
				}
				remove(position);
			}
		});
		return convertView;
	}

	class HolderView {
		private TextView his_title,his_del;
	}
	
}
