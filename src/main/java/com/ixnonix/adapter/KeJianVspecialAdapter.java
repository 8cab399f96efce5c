/*
 * Fills coursewaritem rows from a list of VspecialBean records, showing each bean's summary, name
 * and picture. UrlImageViewHelper fetches the picture and shows the huiwan1 drawable until the
 * image arrives. The list is held by reference, so RemoveAll empties the caller's list. The
 * Context must be an Activity whose application is a MyKidApplication.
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
import com.ixnonix.bean.VspecialBean;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class KeJianVspecialAdapter extends BaseAdapter {
	/**
	 * getCount treats a null list as empty, but getItem and RemoveAll need a non-null list.
	 */
	private List<VspecialBean> mList;
	Context mParent;
	private MyKidApplication m_application;

	public KeJianVspecialAdapter(List<VspecialBean> mList, Context pa) {
		this.mList = mList;
		this.mParent = pa;
	}

	/**
	 * @return the mList
	 */
	public List<VspecialBean> getmList() {
		return mList;
	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<VspecialBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public VspecialBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears the shared list without notifying observers, so notifyDataSetChanged has to follow.
	 */
	public void RemoveAll() {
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
		VspecialBean bg = (VspecialBean) getItem(position);
		holderView.courNum.setText(bg.getSummary());
		holderView.courTitle.setText(bg.getSname());
		// The cast fails with ClassCastException when the adapter was built with a non-Activity
		// Context.
		m_application = (MyKidApplication) ((Activity) mParent).getApplication();
		UrlImageViewHelper.setUrlDrawable(holderView.courPic, m_application.getHuiFileURL(bg.getPicture(), 6), R.drawable.huiwan1);

		return convertView;
	}

	class HolderView {
		private ImageView courPic;
		private TextView courNum;
		private TextView courTitle;
	}
}
