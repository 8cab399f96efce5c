/*
 * Shows groovy items in the buy_list_item row layout, with gy_text as the name and the summary as
 * the body. Each row also shows collect and praise counts and an image built by getHuiFileURL with
 * 3. alterZan and altershouc rewrite a count on the bean at a string index and then redraw;
 * neither tests its arguments for null. The constructor context must be an Activity, because
 * getView casts it to reach the application.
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
import com.ixnonix.bean.GroovyItemBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class GroovySearchAdapter extends BaseAdapter {
	private List<GroovyItemBean> mList; // 每个view item的数据
	Context mParent; // 用于标记所属的activity
	private MyKidApplication m_application;

	/**
	 * Keeps the caller's list reference, so RemoveAll empties that list.
	 */
	public GroovySearchAdapter(List<GroovyItemBean> mList, Context mparent) {
		this.mList = mList;
		this.mParent = mparent;
	}

	public List<GroovyItemBean> getmList() {
		return mList;
	}

	public void setmList(List<GroovyItemBean> mlist) {
		this.mList = mlist;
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

	/**
	 * "Zan" adds one to the count str, "Cancel" subtracts one and "null" stores it unchanged, so
	 * "3" gives "4", "2" or "3". Any other flag changes nothing but still redraws. A non-numeric
	 * mPos throws NumberFormatException, as does a null or non-numeric str whenever one of the
	 * three flags matches.
	 */
	public void alterZan(String mPos, String str, String mflag) {
		GroovyItemBean mBean = (GroovyItemBean) getItem(Integer.parseInt(mPos));
		if ("Zan".equals(mflag)) {
			mBean.setGy_zan(new StringBuilder(String.valueOf(Integer
					.parseInt(str) + 1)).toString());
		} else if ("Cancel".equals(mflag)) {
			mBean.setGy_zan(new StringBuilder(String.valueOf(Integer
					.parseInt(str) - 1)).toString());
		} else if ("null".equals(mflag)) {
			mBean.setGy_zan(new StringBuilder(String.valueOf(Integer
					.parseInt(str))).toString());
		}
		notifyDataSetChanged();
	}

	/**
	 * Same rules for the collect count, with "Shou" adding one and "Cancels" subtracting one.
	 */
	public void altershouc(String mPos, String str, String mflag) {
		GroovyItemBean mBean = (GroovyItemBean) getItem(Integer.parseInt(mPos));
		if ("Shou".equals(mflag)) {
			mBean.setGy_shouc(new StringBuilder(String.valueOf(Integer
					.parseInt(str) + 1)).toString());
		} else if ("Cancels".equals(mflag)) {
			mBean.setGy_shouc(new StringBuilder(String.valueOf(Integer
					.parseInt(str) - 1)).toString());
		} else if ("null".equals(mflag)) {
			mBean.setGy_shouc(new StringBuilder(String.valueOf(Integer
					.parseInt(str))).toString());
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holderView is null on entry, so each call inflates and tags a fresh row instead of
		// reusing convertView.
		HolderView holderView = null;
		if (null == holderView) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.buy_list_item, null);
			holderView.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			holderView.goodsText = (TextView) convertView
					.findViewById(R.id.goodsText);
			holderView.goodsCollect = (TextView) convertView
					.findViewById(R.id.num_shou);
			holderView.goodsZan = (TextView) convertView
					.findViewById(R.id.num_zan);
			holderView.goodsPicture = (ImageView) convertView
					.findViewById(R.id.goodsPicture);
			convertView.setTag(holderView);
		}
		if (null == holderView) {
			holderView = (HolderView) convertView.getTag();
		}
		GroovyItemBean mBean = (GroovyItemBean) getItem(position);
		holderView.goodsName.setText(mBean.getGy_text());
		holderView.goodsText.setText(mBean.getSummary());
		holderView.goodsCollect.setText(mBean.getGy_shouc());
		holderView.goodsZan.setText(mBean.getGy_zan());
		// Needs the constructor context to be an Activity whose application is a MyKidApplication,
		// or the cast throws.
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();
		ToolImage.getInstance(parent.getContext()).displayImage(
				m_application.getHuiFileURL(mBean.getGy_adImg(), 3),
				holderView.goodsPicture);
		return convertView;
	}

	class HolderView {
		private TextView goodsName;
		private TextView goodsText;
		private TextView goodsCollect;
		private TextView goodsZan;
		private ImageView goodsPicture;

	}

}
