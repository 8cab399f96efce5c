package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.KaoQingStatisticsSetNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The year's months with their attendance day counts; the selected month is highlighted.
 */
public class KaoQingStatisticsSetDayAdapter extends BaseAdapter {
	Context mParent;
	private List<KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo> mItemList = new ArrayList<KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo>();
	private int mSelection = -1;

	public KaoQingStatisticsSetDayAdapter(Context mparent) {
		mParent = mparent;
	}

	public void AddListInfos(List<KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo> Infos) {
		mItemList.addAll(Infos);
	}

	public void RemoveAll() {
		mItemList.clear();
	}

	public void setSelection(int position) {
		mSelection = position;
	}

	/** The count just saved for the month at position. */
	public void AddDaysCount(int position, int days) {
		mItemList.get(position).mstrdays = "" + days;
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
		if (null == convertView) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.item_kaoqingsetday, null);
		}
		KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo node = (KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_month)).setText(node.mstrmonth);
		((TextView) convertView.findViewById(R.id.tv_days)).setText(node.mstrdays + "天");
		convertView.setBackgroundColor(mParent.getResources().getColor(position == mSelection ? R.color.BaseColor : R.color.white));
		return convertView;
	}
}
