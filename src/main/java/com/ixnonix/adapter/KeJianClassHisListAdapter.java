/*
 * Shows ClassHisBean history entries as numbered rows, each with a delete control. FlagTitle,
 * fixed at construction, picks the KeJianClassHisAction removal that runs. With 1 the entry is
 * removed by its history id through removePlayList, and with 0 the bean is passed to
 * removeCalssHisBean. In either case the row is then dropped from the local list and the view
 * refreshed.
 */
package com.ixnonix.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.action.KeJianClassHisAction;
import com.ixnonix.bean.ClassHisBean;

import java.util.List;

public class KeJianClassHisListAdapter extends BaseAdapter {
	private List<ClassHisBean> mList;
	/**
	 * Only the values 1 and 0 trigger a store removal. Other values still remove the row locally.
	 */
	private int FlagTitle;

	public KeJianClassHisListAdapter(List<ClassHisBean> mList , int FlagTitle) {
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
	 * Clears the list in place without notifying, so the caller must refresh.
	 */
	public void RemoveAll() {
		mList.clear();
	}

	/**
	 * Removes by index and then refreshes, so the list rebinds and later rows receive their new
	 * positions.
	 */
	public void remove(int pos)
	{
		mList.remove(pos);
		notifyDataSetChanged();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (0 == 0) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.class_historylist_item, null);
			holderView.his_title = (TextView) convertView
					.findViewById(R.id.his_title);
			holderView.his_del = (TextView) convertView
					.findViewById(R.id.his_del);
			

			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		final ClassHisBean mBean = (ClassHisBean) getItem(position);

		// Numbering is one-based: position 0 shows as "1、" followed by the entry text.
		holderView.his_title.setText((position + 1) + "、" + mBean.getHisTxt());
		
		// The listener captures both the bean and the position at bind time. After a removal,
		// notifyDataSetChanged rebinds the rows, so the captured positions stay current.
		holderView.his_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除历史记录
				if (FlagTitle == 1) {
					KeJianClassHisAction.getInstance().removePlayList(mBean.getHisId());
				}
				else if (FlagTitle == 0) {
					KeJianClassHisAction.getInstance().removeCalssHisBean(mBean);
				}
				remove(position);
				
			}
		});
		return convertView;
	}

	class HolderView {
		private TextView his_title, his_del;
	}
}
