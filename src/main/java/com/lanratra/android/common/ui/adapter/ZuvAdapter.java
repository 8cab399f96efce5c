/*
 * Drives a list from one row layout: getView gets a ZuvViewHolder for a recycled or new row and
 * passes it to the subclass's convert with the item and position. The add, addAll, replaceAll and
 * clear methods change the item list and then call notifyDataSetChanged so the list redraws.
 */
package com.lanratra.android.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one item layout: convert fills a row through its ZuvViewHolder.
 */
public abstract class ZuvAdapter<T> extends BaseAdapter {

	private final Context m_context;
	private final List<T> m_items;
	private final int m_layoutid;

	public ZuvAdapter(Context context, List<T> items, int layoutid) {
		m_context = context;
		// A null list becomes a new empty ArrayList; any other list is kept, not copied, so the
		// adapter and the caller share it.
		m_items = items == null ? new ArrayList<T>() : items;
		m_layoutid = layoutid;
	}

	public abstract void convert(ZuvViewHolder viewholder, T item, int position);

	@Override
	public int getCount() {
		return m_items.size();
	}

	@Override
	public T getItem(int position) {
		return m_items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when another item is inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZuvViewHolder viewholder = ZuvViewHolder.get(m_context, convertView, parent, m_layoutid);
		convert(viewholder, getItem(position), position);
		return viewholder.getConvertView();
	}

	public void add(T item) {
		m_items.add(item);
		notifyDataSetChanged();
	}

	public void add(int position, T item) {
		m_items.add(position, item);
		notifyDataSetChanged();
	}

	public void addAll(List<T> items) {
		m_items.addAll(items);
		notifyDataSetChanged();
	}

	public void replaceAll(List<T> items) {
		m_items.clear();
		m_items.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		m_items.clear();
		notifyDataSetChanged();
	}
}
