package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.InformAttendFamilyHistoryNode;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists a child's attendance records: what happened (kqname) and when (kqtime).
 */
public class InformAttendFamilyHistoryAdapter extends BaseAdapter {
	Context mParent;
	private List<InformAttendFamilyHistoryNode.InformAttendFamilyHistoryInfo> mItemList = new LinkedList<InformAttendFamilyHistoryNode.InformAttendFamilyHistoryInfo>();

	public InformAttendFamilyHistoryAdapter(Context mparent) {
		mParent = mparent;
	}

	public void AddListInfos(List<InformAttendFamilyHistoryNode.InformAttendFamilyHistoryInfo> Infos) {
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
			convertView = LayoutInflater.from(mParent).inflate(R.layout.item_attendhistory, null);
		}
		InformAttendFamilyHistoryNode.InformAttendFamilyHistoryInfo node = (InformAttendFamilyHistoryNode.InformAttendFamilyHistoryInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_kqname)).setText(node.mstrStatusName);
		((TextView) convertView.findViewById(R.id.tv_kqtime)).setText(node.mstrTime);
		return convertView;
	}
}
