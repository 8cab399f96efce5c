/*
 * Shows play items from a list of LovePlayBean records, one love_play_item row per item. Each row
 * holds a title, a message, praise and collect counts and a picture. Pictures go through the
 * ToolImage loader, using a URL that MyKidApplication builds from the bean's picture name. The
 * list is held by reference and only RemoveAll changes it. The Context passed in must be an
 * Activity so that its application can be reached.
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
import com.ixnonix.bean.LovePlayBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class LovePlayAdapter extends BaseAdapter {
	/**
	 * getCount returns zero for a null list, but getItem and RemoveAll need a non-null list.
	 */
	private List<LovePlayBean> mList;
	Context mParent;
	private MyKidApplication m_application;

	public LovePlayAdapter(List<LovePlayBean> mList, Context pa) {
		this.mList = mList;
		this.mParent = pa;
	}

	/**
	 * @return the mList
	 */
	public List<LovePlayBean> getmList() {
		return mList;
	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<LovePlayBean> mList) {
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
	 * Empties the caller's list in place and does not notify, so the caller refreshes the view.
	 */
	public void RemoveAll() {
		mList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (holderView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.love_play_item, null);
			holderView.title = (TextView) convertView.findViewById(R.id.playTitle);
			holderView.message = (TextView) convertView.findViewById(R.id.playMess);
			holderView.praise = (TextView) convertView.findViewById(R.id.playZan);
			holderView.collect = (TextView) convertView.findViewById(R.id.playShou);
			holderView.playPic = (ImageView) convertView.findViewById(R.id.playPic);
			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		// The row position indexes mList directly, since getItemId hands back that same position.
		LovePlayBean bg = (LovePlayBean) getItem(position);
		holderView.title.setText(bg.getTitle());
		holderView.message.setText(bg.getMessage());
		holderView.praise.setText(bg.getPraise());
		holderView.collect.setText(bg.getCollect());
		// Throws ClassCastException unless mParent is an Activity whose application is a
		// MyKidApplication.
		m_application = (MyKidApplication) ((Activity) mParent).getApplication();
		ToolImage.getInstance(parent.getContext()).displayImage(m_application.getHuiFileURL(bg.getPlayPic(), 4), holderView.playPic); 
		return convertView;

	}

	class HolderView {
		private TextView title;
		private TextView message;
		private TextView praise;
		private TextView collect;
		private ImageView playPic;
	}

}
