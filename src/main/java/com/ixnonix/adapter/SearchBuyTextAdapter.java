/*
 * Shows each search keyword in an item_searchtext row from a list handed in at construction and
 * held by reference, so later changes reach the view only after notifyDataSetChanged.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.SearchTextBean;

import java.util.List;

/**
 * The hot words of a search, one keyword a row.
 */
public class SearchBuyTextAdapter extends BaseAdapter {
	private List<SearchTextBean> mList;

	public SearchBuyTextAdapter(List<SearchTextBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never asked for one.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchtext, null);
		}
		((TextView) convertView.findViewById(R.id.txt_keyword)).setText(mList.get(position).getKeyword());
		return convertView;
	}
}
