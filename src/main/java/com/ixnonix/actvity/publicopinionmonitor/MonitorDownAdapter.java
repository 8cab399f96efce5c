/*
 * Backs a view of the keyword entries from the invalid list (ChannelItemInfoDown) kept in
 * downList, showing each keyword in a single-line marquee text. Deletion is two-step: setRemove
 * records a position, and remove() deletes it and resets the marker to -1. AddListInfos, RemoveAll
 * and setListDate change the list without notifying the view.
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

public class MonitorDownAdapter extends BaseAdapter {
	public ArrayList<ChannelItemInfoDown> downList = new ArrayList<ChannelItemInfoDown>();

	/**
	 * Position to delete on the next remove() call; -1 means none is pending.
	 */
	public int remove_position = -1;
	private boolean isItemShow = false;
	boolean isVisible = true;
	private Context mparent;

	private MarqueeTextView item_text;

	public MonitorDownAdapter(Context con) {
		mparent = con;
	}

	@Override
	public int getCount() {
		return (downList == null) ? 0 : downList.size();
	}

	@Override
	public ChannelItemInfoDown getItem(int position) {
		// Null is returned only for a null or empty list; otherwise an out-of-range position
		// throws.
		if (downList != null && downList.size() != 0) {
			return downList.get(position);
		}
		return null;
	}

	public void AddListInfos(List<ChannelItemInfoDown> listNodes) {

		downList.addAll(listNodes);

	}

	public void RemoveAll() {

		downList.clear();

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, and convertView is not reused.
		View view = LayoutInflater.from(mparent).inflate(R.layout.channel_category_item, null);
		item_text = (MarqueeTextView) view.findViewById(R.id.text_item);

		ChannelItemInfoDown downNode = getItem(position);
		item_text.setText(downNode.strKeyword);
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
	public void addItem(ChannelItemInfoDown channel) {
		// Without an index the entry is appended to the end.
		downList.add(channel);
		notifyDataSetChanged();
	}

	public void addItem(int idx, ChannelItemInfoDown channel) {
		downList.add(idx, channel);
		notifyDataSetChanged();
	}

	public List<ChannelItemInfoDown> getChannnelLst() {
		return downList;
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
		// Must follow setRemove; calling it while the marker is -1 throws
		// IndexOutOfBoundsException.
		downList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/**
	 * 设置频道列表
	 */
	public void setListDate(ArrayList<ChannelItemInfoDown> list) {
		// Keeps the caller's list object itself, so adapter edits and caller edits affect the same
		// list.
		downList = list;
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
