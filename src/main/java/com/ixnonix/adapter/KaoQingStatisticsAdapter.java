package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.KaoQingStatisticsNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The month's attendance rate of each class.
 */
public class KaoQingStatisticsAdapter extends BaseAdapter {
	Context mParent;
	private List<KaoQingStatisticsNode.KaoQingStatisticsInfo> mItemList = new ArrayList<KaoQingStatisticsNode.KaoQingStatisticsInfo>();

	public KaoQingStatisticsAdapter(Context mparent) {
		mParent = mparent;
	}

	public void AddListInfos(List<KaoQingStatisticsNode.KaoQingStatisticsInfo> Infos) {
		mItemList.addAll(Infos);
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
		if (null == convertView) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.item_kaoqingstatistic, null);
		}
		KaoQingStatisticsNode.KaoQingStatisticsInfo node = (KaoQingStatisticsNode.KaoQingStatisticsInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_classname)).setText(node.mstrclassname);
		((TextView) convertView.findViewById(R.id.tv_attrate)).setText("出勤率 " + node.mstrattrate + "%");
		return convertView;
	}
}
