/*
 * Shows BuyRecommendBean entries as cells of R.layout.gv_item_buy: a title over a semi-transparent
 * frame plus one picture. The picture is the last comma-separated name in the bean's picture
 * field. MyKidApplication builds its URL using a type number chosen from the bean's flag type. The
 * stored Context is cast to Activity, so it must be one.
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

public class RecommentAdapter extends BaseAdapter {
	/*
	 * 列表数据源
	 */
	private List<BuyRecommendBean> mList;
	Context mParent;
	/**
	 * Both showPic and item_img are overwritten at the start of each getView call and read later
	 * in that same call.
	 */
	private String showPic;
	
	private ImageView item_img; 
	private MyKidApplication m_application;
	public RecommentAdapter(List<BuyRecommendBean> list,Context parent) {
		this.mList = list;
		this.mParent = parent;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView = null;
		// a new item view is inflated on every call
		if (true) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gv_item_buy, null);
			item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holderView.item_img = (ImageView) convertView
					.findViewById(R.id.item_img);
			holderView.recommentTitle= (TextView) convertView
					.findViewById(R.id.recommentTitle);
			holderView.fl_bacground=(FrameLayout) convertView
					.findViewById(R.id.fl_bacground);
			// Alpha runs from 0 to 255, so 80 leaves the frame background about a third opaque.
			holderView.fl_bacground.getBackground().setAlpha(80);
			convertView.setTag(holderView);

		}

		if (null == holderView) {
			holderView = (HolderView) convertView.getTag();
		}

		BuyRecommendBean mBean = (BuyRecommendBean) getItem(position);
		holderView.recommentTitle.setText(mBean.getTitle());
		// 多张图片时，只显示最后一张
		String[] imgpic = mBean.getPicture().split(",");
		for (int i = 0; i < imgpic.length; i++) {
			showPic = imgpic[i];
		}
       m_application = (MyKidApplication) ((Activity) mParent).getApplication();
		// Flag types "1" to "5" map to URL types 2, 3, 5, 4 and 7 in that order. Any other flag
		// type loads no image. getFlagType must not return null.
		if (mBean.getFlagType().equals("1")) {
			String urlPath = m_application.getHuiFileURL(showPic,2);
			// item_img was just set to this call's freshly inflated image view, so the image lands
			// in the current cell.
			ToolImage.getInstance(mParent).displayImage(urlPath,
					item_img);
		} else if (mBean.getFlagType().equals("2")) {
			String urlPath = m_application.getHuiFileURL(showPic,3);
			ToolImage.getInstance(mParent).displayImage(urlPath,
					item_img);
		} else if (mBean.getFlagType().equals("3")) {
			String urlPath = m_application.getHuiFileURL(showPic,5);
			ToolImage.getInstance(mParent).displayImage(urlPath,
					item_img);
		} else if (mBean.getFlagType().equals("4")) {
			String urlPath = m_application.getHuiFileURL(showPic,4);
			ToolImage.getInstance(mParent).displayImage(urlPath,
					item_img);
		} else if (mBean.getFlagType().equals("5")) {
			String urlPath = m_application.getHuiFileURL(showPic,7);
			ToolImage.getInstance(mParent).displayImage(urlPath,
					item_img);
		}

		return convertView;
	}
	
	class HolderView {
		private ImageView item_img;
		private TextView recommentTitle;
		private FrameLayout fl_bacground;

	}
	
}
