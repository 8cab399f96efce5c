/*
 * Shows announcements' titles and dates in item_informs rows from a list the caller hands in. The
 * list is held by reference, so setmList or changes to it take effect only after the caller calls
 * notifyDataSetChanged.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.InformsJykBean;

import java.util.List;

/**
 * 教育卡通知: the announcements' titles and dates.
 */
public class InformsAdapter extends BaseAdapter {
	private List<InformsJykBean> mList;

	public InformsAdapter(List<InformsJykBean> mList) {
		this.mList = mList;
	}

	public void setmList(List<InformsJykBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getItem or getView for one.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public InformsJykBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its old title and date until both are set below for the current
			// item.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_informs, null);
		}
		InformsJykBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.txt_date)).setText(bean.getDate());
		return convertView;
	}
}
