/*
 * Adapts a list of courseware beans to a list view, inflating the coursewaritem layout for each
 * row and filling its number and title text from the bean at that position.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.CoursewareBean;

import java.util.List;

public class CoursewareAdapter extends BaseAdapter {
	private List<CoursewareBean> mList; // 每个view item的数据
	/**
	 * The list reference is kept as given, so RemoveAll clears the caller's list object too.
	 */
	public CoursewareAdapter(List<CoursewareBean> mList) {
		this.mList = mList;
	}

	public List<CoursewareBean> getmList() {
		return mList;
	}

	public void setmList(List<CoursewareBean> mlist) {
		this.mList = mlist;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the view asks for no items.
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

	public void RemoveAll() {
		mList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holderView starts null, so every call inflates a new row and tags it; convertView is not
		// reused.
		HolderView holderView = null;
		if (null == holderView) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.coursewaritem, null);
			holderView.courPic = (ImageView) convertView.findViewById(R.id.courPic);
			holderView.courNum = (TextView) convertView.findViewById(R.id.courNum);
			holderView.courTitle = (TextView) convertView
					.findViewById(R.id.courTitle);
			convertView.setTag(holderView);
		}
		if (null == holderView) {
			holderView = (HolderView) convertView.getTag();
		}
		CoursewareBean mBean= (CoursewareBean) getItem(position);
		holderView.courNum.setText(mBean.getNum());
		holderView.courTitle.setText(mBean.getSname());
		return convertView;
	}

	class HolderView {
		private ImageView courPic;
		private TextView courNum;
		private TextView courTitle;
	}

}
