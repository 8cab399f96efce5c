/*
 * Base list adapter that keeps its own item list, inflates one fixed layout per row and leaves
 * filling the row to the subclass's show. Neither AddListInfos nor RemoveAll calls
 * notifyDataSetChanged, so callers must do that for the list view to update.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A node's infos, one row of the given layout each; a subclass fills the row.
 */
public abstract class InfoListAdapter<T> extends BaseAdapter {
	Context mParent;
	private final int mLayout;
	private List<T> mItemList = new ArrayList<T>();

	public InfoListAdapter(Context mparent, int layout) {
		mParent = mparent;
		mLayout = layout;
	}

	/**
	 * Appends after the existing items and keeps duplicates; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public void AddListInfos(List<T> Infos) {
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
	public T getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// A recycled row is reused as it is, so show must set every view it changes or the
			// values of another item remain.
			convertView = LayoutInflater.from(mParent).inflate(mLayout, null);
		}
		show(convertView, getItem(position), position);
		return convertView;
	}

	protected abstract void show(View view, T node, int position);
}
