/*
 * Lists SelectClassInfo entries as rows of R.layout.adapter_switch, showing the class name and a
 * selection icon. Entries are appended with AddListInfos and cleared with RemoveAll on an internal
 * linked list. The row whose class id equals StaticData.class_id gets the chosen icon, and every
 * other row gets the unchosen one.
 */
package com.ixnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.SelectClassNode.SelectClassInfo;
import com.ixnonix.utils.StaticData;

import java.util.LinkedList;
import java.util.List;

public class SelectClassAdapter extends BaseAdapter {

	Context mParent;
	/**
	 * Because this is a LinkedList, get(position) walks the list, so binding a row costs time in
	 * proportion to its position.
	 */
	private List<SelectClassInfo> mItemList = new LinkedList<SelectClassInfo>();

	public SelectClassAdapter(Context parent){
		mParent = parent;
	}

	public Activity getActivity() {
		return null;
	}

	public void AddListInfos(List<SelectClassInfo> listNodes) {
		mItemList.addAll(listNodes);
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
		// Recycled rows are reused as they are. GetItem resets both the text and the icon on each
		// bind, so nothing carries over from the previous item.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_switch, null);
		}
		GetItem(position, convertView);
		return convertView;
	}

	void GetItem(int position, View convertView) {
		SelectClassInfo item = (SelectClassInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name))
				.setText(item.mstrClassname);
		// StaticData.class_id is parsed on every bind, and a null or non-numeric value throws
		// NumberFormatException. Example: "12" marks the row whose mIclassid is 12.
		if (item.mIclassid == Integer.parseInt(StaticData.class_id)) {
			((ImageView) convertView.findViewById(R.id.iv_chosexiaoyi))
			.setImageResource(R.drawable.choose);
		}else {
			((ImageView) convertView.findViewById(R.id.iv_chosexiaoyi))
			.setImageResource(R.drawable.chooseno);
		}
	}

}
