/*
 * Backs a list of videos, filling each coursewaritem row with a VideoBean's summary, name and
 * picture. UrlImageViewHelper loads the picture from a URL built by MyKidApplication and shows the
 * launcher icon as a placeholder. The caller's list is held by reference and RemoveAll empties it.
 * The Context must be an Activity whose application is a MyKidApplication.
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

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.ixnonix.R;
import com.ixnonix.bean.VideoBean;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class MoreVideosAdapter extends BaseAdapter {
	/**
	 * A null list reads as zero rows in getCount, but getItem and RemoveAll need a non-null list.
	 */
	private List<VideoBean> mList;
	Context mParent;
	private MyKidApplication m_application;

	public MoreVideosAdapter(List<VideoBean> mList, Context pa) {
		this.mList = mList;
		this.mParent = pa;
	}

	/**
	 * @return the mList
	 */
	public List<VideoBean> getmList() {
		return mList;
	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<VideoBean> mList) {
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
	 * Clears the shared list without notifying observers, so the caller calls
	 * notifyDataSetChanged.
	 */
	public void RemoveAll(){
		mList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (holderView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursewaritem, null);
			holderView.courPic = (ImageView) convertView.findViewById(R.id.courPic);
			holderView.courNum = (TextView) convertView.findViewById(R.id.courNum);
			holderView.courTitle = (TextView) convertView.findViewById(R.id.courTitle);
			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		VideoBean bg = (VideoBean) getItem(position);
		holderView.courNum.setText(bg.getSummary());
		holderView.courTitle.setText(bg.getSname());
		// The cast throws ClassCastException when mParent is not an Activity backed by a
		// MyKidApplication.
		m_application = (MyKidApplication) ((Activity) mParent).getApplication();
		UrlImageViewHelper.setUrlDrawable(holderView.courPic, m_application.getHuiFileURL(bg.getPicture(), 9),R.drawable.ic_launcher);
		return convertView;
	}

	class HolderView {
		private ImageView courPic;
		private TextView courNum;
		private TextView courTitle;
	}

}
