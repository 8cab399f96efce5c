/*
 * Backs a view of the user-chosen keyword entries (ChannelItemInfoUp) kept in the public upList,
 * showing each keyword in a single-line marquee text. Deletion takes two steps: setRemove records
 * a position, then remove() deletes it and resets the marker. addItem, setRemove and remove
 * refresh the view through notifyDataSetChanged. AddListInfos, RemoveAll and setListDate do not,
 * so their callers must refresh it themselves.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnonix.R;
import com.ixnonix.imgutils.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelDragAdapter extends BaseAdapter {

	/** TAG */
	private final static String TAG = "ChannelDragAdapter";

	private boolean isItemShow = false;
	private Context mparent;

	private int holdPosition;
	private boolean isChanged = false;
	boolean isVisible = true;
	/**
	 * Position chosen by setRemove for the next remove() call; -1 means none is pending.
	 */
	public int remove_position = -1;
	/** 可以拖动的列表（即用户选择的频道列表） */
	public ArrayList<ChannelItemInfoUp> upList = new ArrayList<ChannelItemInfoUp>();
	private MarqueeTextView item_text;

	public ChannelDragAdapter(Context con) {
		mparent = con;
	}

	@Override
	public int getCount() {
		return (upList == null) ? 0 : upList.size();
	}

	@Override
	public ChannelItemInfoUp getItem(int position) {
		// Returns null for a null or empty list; with a non-empty list an out-of-range position
		// still throws.
		if (upList != null && upList.size() != 0) {
			return upList.get(position);
		}
		return null;
	}

	public void AddListInfos(List<ChannelItemInfoUp> listNodes) {

		upList.addAll(listNodes);

	}

	public void RemoveAll() {

		upList.clear();

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, and convertView is not reused.
		final View view = LayoutInflater.from(mparent).inflate(R.layout.up_category_item, null);
		item_text = (MarqueeTextView) view.findViewById(R.id.text_item);

		ChannelItemInfoUp upNode = getItem(position);
		item_text.setText(upNode.strKeyword);
		// 设置文字跑马灯效果开始
		item_text.setSingleLine(true);
		item_text.setFocusable(false);// 不获得焦点
		item_text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		item_text.setHorizontallyScrolling(true);

		// 设置文字跑马灯效果完毕
		return view;
	}

	/**
	 * 添加频道列表
	 */
	public void addItem(ChannelItemInfoUp channel) {
		// Inserting at getCount() appends, so a list of 3 entries gets the new one at index 3.
		upList.add(getCount(), channel);
		notifyDataSetChanged();
	}

	public void addItem(int idx, ChannelItemInfoUp channel) {
		upList.add(idx, channel);
		notifyDataSetChanged();
	}

	public List<ChannelItemInfoUp> getChannnelLst() {
		return upList;
	}

	/**
	 * 设置删除的position
	 */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/**
	 * 删除频道列表
	 */
	public void remove() {
		// Needs a prior setRemove; with the marker still at -1 the list throws
		// IndexOutOfBoundsException.
		upList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/**
	 * 设置频道列表
	 */
	public void setListDate(ArrayList<ChannelItemInfoUp> list) {
		// Swaps in the caller's list object itself, so later edits through the adapter change that
		// list.
		upList = list;
	}

	/**
	 * 获取是否可见
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * 设置是否可见
	 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/**
	 * 设置是否显示拖放项
	 */
	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

}
