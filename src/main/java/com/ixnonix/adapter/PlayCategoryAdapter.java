/*
 * Turns a list of PlayCategoryBean records into single-text category_txt rows, one category name
 * per row.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.PlayCategoryBean;

import java.util.List;

public class PlayCategoryAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference from the caller. getCount treats null as empty, but getItem
	 * needs a non-null list.
	 */
	private List<PlayCategoryBean> mList;
	public PlayCategoryAdapter(List<PlayCategoryBean> mList) {
		this.mList = mList;
	}
	/**
	 * @return the mList
	 */
	public List<PlayCategoryBean> getmList() {
		return mList;
	}
	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<PlayCategoryBean> mList) {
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

	public static void flagSelect(){
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (holderView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_txt, null);
			holderView.txt_category=(TextView)convertView.findViewById(R.id.txt_cate);
			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		// Rows are bound by position, and getItemId returns that same position, so ids change
		// whenever the list order changes.
		PlayCategoryBean bg = (PlayCategoryBean) getItem(position);
		holderView.txt_category.setText(bg.getCategory());
		
		return convertView;
	}
	
	class HolderView{
		private TextView txt_category;
	}
}
