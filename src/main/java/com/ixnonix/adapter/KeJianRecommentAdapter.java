/*
 * Renders BuyRecommendBean items into gv_item_buy cells, each with a title and an image. The
 * picture field is a comma-separated list, and only its last entry is shown. flagType "1" to "5"
 * selects the second argument of getHuiFileURL (2, 3, 5, 4 and 0 in that order), and any other
 * value loads no image. The context must be an Activity for the application cast.
 */
package com.ixnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class KeJianRecommentAdapter extends BaseAdapter {
	private List<BuyRecommendBean> mList;

	Context mParent;
	private MyKidApplication m_application;
	/**
	 * Overwritten on every getView with the image view of the row being built, so it refers to
	 * that row only during the call.
	 */
	private ImageView item_img;
	/**
	 * Also overwritten per row. It holds the last comma-separated picture name of the item being
	 * bound.
	 */
	private String showPic;

	public KeJianRecommentAdapter(List<BuyRecommendBean> mList, Context mContext) {
		this.mList = mList;
		this.mParent = mContext;
	}

	public List<BuyRecommendBean> getmList() {
		return mList;
	}

	public void setmList(List<BuyRecommendBean> mList) {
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

	public void RemoveAll() {
		mList.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (0 == 0) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gv_item_buy, null);
			item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holderView.item_img = (ImageView) convertView
					.findViewById(R.id.item_img);
			holderView.recommentTitle = (TextView) convertView
					.findViewById(R.id.recommentTitle);
			holderView.fl_bacground = (FrameLayout) convertView
					.findViewById(R.id.fl_bacground);

			// Alpha runs from 0 to 255, so 80 makes the cell's background drawable about 31%
			// opaque.
			holderView.fl_bacground.getBackground().setAlpha(80);

			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		final BuyRecommendBean mBean = (BuyRecommendBean) getItem(position);
		holderView.recommentTitle.setText(mBean.getTitle());

		String pic = mBean.getPicture();
		// The loop below leaves only the final element in showPic. For example, "a.jpg,b.jpg"
		// shows "b.jpg". getPicture must not be null, or split throws.
		String arr[] = pic.split(",");

		for (int i = 0; i < arr.length; i++) {
			showPic = arr[i];
		}
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();

		// getFlagType must not be null, since equals is called on it.
		if (mBean.getFlagType().equals("1")) {
			ToolImage.getInstance(mParent).displayImage(
					m_application.getHuiFileURL(showPic, 2), item_img);
		} else if (mBean.getFlagType().equals("2")) {
			ToolImage.getInstance(mParent).displayImage(m_application.getHuiFileURL(showPic, 3), item_img);
		} else if ((mBean.getFlagType().equals("3"))) {
			ToolImage.getInstance(mParent).displayImage(m_application.getHuiFileURL(showPic, 5), item_img);
		}else if ((mBean.getFlagType().equals("4"))) {
			ToolImage.getInstance(mParent).displayImage(m_application.getHuiFileURL(showPic, 4), item_img);
		}else if ((mBean.getFlagType().equals("5"))) {
			ToolImage.getInstance(mParent).displayImage(m_application.getHuiFileURL(showPic, 0), item_img);
		}

		// When flagType matches none of the five values, the cell keeps its title but no image is
		// requested.
		return convertView;
	}

	class HolderView {

		private TextView recommentTitle;
		private ImageView item_img;
		private FrameLayout fl_bacground;

	}
}
