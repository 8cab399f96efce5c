/*
 * Shows one school name per row for a list of class-selection entries. getView reuses or inflates
 * the adapter_gongkaoschool row, and GetItem writes the entry's mstrSchoolname into its tv_name
 * view.
 */
package com.ixnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.GongGaoSelectClassNode;

import java.util.LinkedList;
import java.util.List;

public class GongGaoClassAdapter extends BaseAdapter {
   
	Context mParent; // 用于标记所属的activity
	private List<GongGaoSelectClassNode.SelectClassInfo> mItemList = new LinkedList<GongGaoSelectClassNode.SelectClassInfo>() ;
	/**
	 * The caller's list replaces the initial LinkedList here, so AddListInfos and RemoveAll change
	 * that caller's list object.
	 */
	public GongGaoClassAdapter(Context mparent ,List<GongGaoSelectClassNode.SelectClassInfo> mList) {
		mParent = mparent;
		this.mItemList = mList;
	}
	public Activity getActivity() {
		return null;
	}
	public void AddListInfos(List<GongGaoSelectClassNode.SelectClassInfo> Infos) {
		this.mItemList.addAll(Infos);
	}
	public void RemoveAll() {
		mItemList.clear();
	}
	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated with the constructor context and recycled whenever the list view
		// supplies one.
		if (null == convertView) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_gongkaoschool, null);
		}
        GetItem(position, convertView);
		return convertView;
	}
	
	
	/**设置TextView显示的学校名称*/
	void GetItem(int iIndex, View view) { 
		// The text view is looked up on every bind, because no holder is cached.
		GongGaoSelectClassNode.SelectClassInfo node = (GongGaoSelectClassNode.SelectClassInfo) getItem(iIndex);
		TextView mTV_Title = (TextView) view.findViewById(R.id.tv_name);
		mTV_Title.setText(node.mstrSchoolname);
	}

}
