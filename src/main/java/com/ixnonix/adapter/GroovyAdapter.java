/*
 * Backs a list of groovy items; each row shows text, collect and praise counts, and an image whose
 * URL comes from the application's getHuiFileURL with 3. Two methods, alterZanGroovy and
 * altershoucGroovy, rewrite the praise or collect count of the bean at a string index and then
 * redraw. The list's beans are thus the state shared between callers and getView. The context
 * passed in must be an Activity, because getView casts it to reach the application.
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

public class GroovyAdapter extends BaseAdapter {
	private List<GroovyItemBean> mList; // 每个view item的数据
	Context mParent; // 用于标记所属的activity
	private MyKidApplication m_application;

	/**
	 * Stores the caller's list as it is; RemoveAll and both count methods act on that same list.
	 */
	public GroovyAdapter(List<GroovyItemBean> mList, Context mparent) {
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
	 * With flag "Zan" the count str goes up by one, with "Cancel" down by one, and with "null" it
	 * is stored as parsed, so str "7" gives "8", "6" or "7". A null mPos or str, or any other
	 * flag, changes nothing, but notifyDataSetChanged runs in every case.
	 */
	public void alterZanGroovy(String mPos, String str, String mflag) {
		if (mPos != null) {
			GroovyItemBean mBean = (GroovyItemBean) getItem(Integer
					.parseInt(mPos));
			if (str != null) {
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
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same scheme for the collect count: "Shou" adds one and "Cancels" subtracts one. A
	 * non-numeric mPos or str throws NumberFormatException.
	 */
	public void altershoucGroovy(String mPos, String str, String mflag) {
		if (mPos != null) {
			GroovyItemBean mBean = (GroovyItemBean) getItem(Integer
					.parseInt(mPos));
			if (str != null) {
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
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates and tags a new row, because holderView is null here.
		HolderView holderView = null;
		if (null == holderView) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.groovy_list_item, null);
			holderView.gy_text = (TextView) convertView
					.findViewById(R.id.gyoovy_text);
			holderView.gy_shouc = (TextView) convertView
					.findViewById(R.id.groovy_num_shou);
			holderView.gy_zan = (TextView) convertView
					.findViewById(R.id.groovy_num_zan);
			holderView.gy_adImg = (ImageView) convertView
					.findViewById(R.id.gyoovy_pic);
			convertView.setTag(holderView);
		}
		if (null == holderView) {
			holderView = (HolderView) convertView.getTag();
		}
		GroovyItemBean mBean = (GroovyItemBean) getItem(position);
		holderView.gy_text.setText(mBean.getGy_text());
		holderView.gy_shouc.setText(mBean.getGy_shouc());
		holderView.gy_zan.setText(mBean.getGy_zan());
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();
		ToolImage.getInstance(parent.getContext()).displayImage(
				m_application.getHuiFileURL(mBean.getGy_adImg(), 3),
				holderView.gy_adImg);
		return convertView;
	}

	class HolderView {
		private TextView gy_text;
		private TextView gy_shouc;
		private TextView gy_zan;
		private ImageView gy_adImg;

	}

}
