/*
 * Binds VideoBean items to coursewaritem rows. The summary goes into courNum and sname into
 * courTitle. The picture is loaded with UrlImageViewHelper from getHuiFileURL(picture, 6), with
 * ic_launcher shown as the placeholder. The context given to the constructor is cast to Activity
 * to reach the application object, so it must be one. The list is shared with the caller; only
 * getCount tolerates it being null.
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

public class KeJianMoreVideosAdapter extends BaseAdapter {
	private List<VideoBean> mList;
	Context mParent;
	private MyKidApplication m_application;

	public KeJianMoreVideosAdapter(List<VideoBean> mList, Context mContext) {
		this.mList = mList;
		this.mParent = mContext;
	}

	public List<VideoBean> getmList() {
		return mList;
	}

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
	 * Clears the shared list in place without notifying, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void RemoveAll() {
		mList.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (0 == 0) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.coursewaritem, null);
			holderView.courPic = (ImageView) convertView
					.findViewById(R.id.courPic);
			holderView.courNum = (TextView) convertView
					.findViewById(R.id.courNum);
			holderView.courTitle = (TextView) convertView
					.findViewById(R.id.courTitle);

			convertView.setTag(holderView);
		}

		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		// getItem indexes the list directly, so position must be within 0 to getCount() - 1.
		VideoBean mBean = (VideoBean) getItem(position);
		holderView.courNum.setText(mBean.getSummary());
		holderView.courTitle.setText(mBean.getSname());

		// Throws ClassCastException if the constructor received a non-Activity context.
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();
		UrlImageViewHelper.setUrlDrawable(holderView.courPic,
				m_application.getHuiFileURL(mBean.getPicture(), 6),
				R.drawable.ic_launcher);
		return convertView;
	}

	class HolderView {
		private TextView courTitle, courNum;
		private ImageView courPic;
	}

}
