/*
 * Shows course list rows with a title and one extra value. What that value means depends on the
 * sort mode in each ClassListBean's cType. getView parses cType as an integer and picks the date,
 * praise or collect field for the second text view. The list is held by reference, so RemoveAll
 * clears the caller's list.
 */
package com.ixnonix.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.ClassListBean;

import java.util.List;

/**
 * 课程列表对应的适配器
 *
 */
public class ClassListAdapter extends BaseAdapter{
	private List<ClassListBean> mList;
	public ClassListAdapter(List<ClassListBean> mList) {
		this.mList = mList;
	}

	public List<ClassListBean> getmList() {
		return mList;
	}

	public void setmList(List<ClassListBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// 每次都重新加载条目布局
		if (holderView == null) {
			holderView = new HolderView();
			// A new row is inflated on each call, so no text is left over from an earlier bean.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.classlist_item, null);
			holderView.classlist_title = (TextView) convertView
					.findViewById(R.id.classlist_title);
			holderView.classlist_num = (TextView) convertView.findViewById(R.id.classlist_num);
			convertView.setTag(holderView);
		} 
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		} 
		ClassListBean mBean = (ClassListBean) this.getItem(position);
		holderView.classlist_title.setText(mBean.getTitle());
		// cType must be numeric text, or NumberFormatException is thrown. Any value other than 0,
		// 1 or 2 leaves classlist_num as the layout sets it on a fresh row.
		switch(Integer.parseInt(mBean.getcType())){
			case 0://搜索条件为最新，显示上架时间
				holderView.classlist_num.setText(mBean.getCdate());
				
				break;
			case 1://搜索条件为人气最高，显示人气值
				holderView.classlist_num.setText(mBean.getPraise());
				
				break;
			case 2://搜索条件为更新最快，显示更新集数
				holderView.classlist_num.setText(mBean.getCollect());
				
				break;
		}
		return convertView;
	}

	class HolderView {
		private TextView classlist_title,classlist_num;
	}
	
}
