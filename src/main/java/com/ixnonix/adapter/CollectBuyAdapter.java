/*
 * Backs a list of collected items: each row shows the bean's title, its summary or else its
 * content, and its collect and praise counts. The bean's otype picks the picture and whether a
 * price is shown. Its flagEdit value (0, 1 or 2) hides the edit marker, shows it plain, or shows
 * it selected. Callers change the shared bean list through cencel and alterZanBask, using a row
 * index passed as a string; only alterZanBask redraws the list itself.
 */
package com.ixnonix.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.CheapBuy.CollectActivity;
import com.ixnonix.bean.CollectBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CollectBuyAdapter extends BaseAdapter {
	private List<CollectBean> mList; // 每个view item的数据
	Context mParent; // 用于标记所属的activity
	private String showOnePic;
	private MyKidApplication m_application;
	
	/**
	 * Keeps the caller's list object itself, so later edits through this adapter change that same
	 * list; mparent must be an Activity, because getView casts it.
	 */
	public CollectBuyAdapter(List<CollectBean> mList, Context mparent) {
		this.mList = mList;
		this.mParent = mparent;
	}

	public List<CollectBean> getmList() {
		return mList;
	}

	public void setmList(List<CollectBean> mlist) {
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

	public static void flagSelect() {

	}

	public void RemoveAll() {
		mList.clear();
	}

	/**
	 * Removes the row only when cancelCollect is exactly "Cancels". Because pos is parsed to an
	 * int, List.remove(int) drops by index. A non-numeric pos throws NumberFormatException. No
	 * redraw is requested here.
	 */
	public void cencel(String pos, String cancelCollect) {
		if ("Cancels".equals(cancelCollect)) {
			mList.remove(Integer.parseInt(pos));
		}
	}

	/**
	 * Rewrites the praise count of the bean at index mPos from the count str. "Zan" adds one,
	 * "Cancel" subtracts one and "null" stores str as parsed, so str "5" gives "6", "4" or "5". A
	 * null str or any other flag leaves the bean alone and skips the redraw.
	 */
	public void alterZanBask(String mPos, String str, String mflag) {
		CollectBean mBean = (CollectBean) getItem(Integer.parseInt(mPos));
		if (str != null) {
			if ("Zan".equals(mflag)) {
				mBean.setPraise(new StringBuilder(String.valueOf(Integer
						.parseInt(str) + 1)).toString());
			} else if ("Cancel".equals(mflag)) {
				mBean.setPraise(new StringBuilder(String.valueOf(Integer
						.parseInt(str) - 1)).toString());
			} else if ("null".equals(mflag)) {
				mBean.setPraise(new StringBuilder(String.valueOf(Integer
						.parseInt(str))).toString());
			} else {
				return;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holderView starts null, so each call inflates and tags a new row instead of reusing
		// convertView.
		HolderView holderView = null;
		if (null == holderView) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.collecting_list_item, null);
			holderView.collect_goodsName = (TextView) convertView
					.findViewById(R.id.collect_goodsName);
			holderView.collect_goodsText = (TextView) convertView
					.findViewById(R.id.collect_goodsText);
			holderView.collect_goodsPrice = (TextView) convertView
					.findViewById(R.id.collect_goodsPrice);
			holderView.collect_goodsCollect = (TextView) convertView
					.findViewById(R.id.collect_num_shou);
			holderView.collect_select = (ImageView) convertView
					.findViewById(R.id.collect_select);
			holderView.collect_goodsZan = (TextView) convertView
					.findViewById(R.id.collect_num_zan);
			holderView.collect_times = (TextView) convertView
					.findViewById(R.id.collect_times);
			holderView.collect_goodsPic = (ImageView) convertView
					.findViewById(R.id.collect_goodsPic);
			holderView.ll_bianji=(LinearLayout)convertView.findViewById(R.id.ll_bianji);
			convertView.setTag(holderView);
		}
		if (null == holderView) {
			holderView = (HolderView) convertView.getTag();
		}
		CollectBean mBean = (CollectBean) getItem(position);
		holderView.collect_goodsName.setText(mBean.getTitle());
		if (mBean.getSummary() == null) {
			holderView.collect_goodsText.setText(mBean.getContent());
		} else {
			holderView.collect_goodsText.setText(mBean.getSummary());
		}
		holderView.collect_goodsCollect.setText(mBean.getCollect());
		holderView.collect_goodsZan.setText(mBean.getPraise());
		holderView.collect_goodsPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Throws ClassCastException unless the constructor context was an Activity whose
		// application is a MyKidApplication.
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();
		// The otype string decides whether a price is shown (only for "1") and which second
		// argument goes to getHuiFileURL. An otype outside "1" to "4" sets no image.
		if ("1".equals(mBean.getOtype())) {
			holderView.collect_goodsPrice.setText("¥" + mBean.getPrice() + "");
			ToolImage.getInstance(parent.getContext()).displayImage(
					m_application.getHuiFileURL(mBean.getPicture(), 2),
					holderView.collect_goodsPic);
		} else if ("2".equals(mBean.getOtype())) {
			ToolImage.getInstance(parent.getContext()).displayImage(
					m_application.getHuiFileURL(mBean.getPicture(), 3),
					holderView.collect_goodsPic);
		} else if ("3".equals(mBean.getOtype())) {
			// The loop leaves showOnePic at the last comma-separated entry, so "a.jpg,b.jpg" shows
			// "b.jpg". A picture with no commas is used whole.
			String pics[] = mBean.getPicture().split(",");
			for (int i = 0; i < pics.length; i++) {
				showOnePic = pics[i];
			}
			ToolImage.getInstance(parent.getContext()).displayImage(
					m_application.getHuiFileURL(showOnePic, 5),
					holderView.collect_goodsPic);
		}else if("4".equals(mBean.getOtype())){
			ToolImage.getInstance(parent.getContext()).displayImage(
					m_application.getHuiFileURL(mBean.getPicture(), 4),
					holderView.collect_goodsPic);
		}
		// Case 2 also copies this bean's title into both static CollectActivity fields, so the
		// selected row drawn last sets their values.
		switch (mBean.getFlagEdit()) {
		case 0:
			holderView.collect_select.setVisibility(View.GONE);
			holderView.ll_bianji.setBackground(null);
			break;
		case 1:
			holderView.collect_select.setVisibility(View.VISIBLE);
			holderView.collect_select.setBackgroundResource(R.drawable.bianj);
			holderView.ll_bianji.setBackground(null);
			break;
		case 2:
			holderView.collect_select.setVisibility(View.VISIBLE);
			holderView.collect_select.setBackgroundResource(R.drawable.biaji1);
			holderView.ll_bianji.setBackgroundResource(R.drawable.bianj_bg);
			CollectActivity.mstrtitle=mBean.getTitle();
			CollectActivity.mstrRedirectUrl=mBean.getTitle();
			break;

		}
		if (mBean.getFlagEdit() != 0) {
			setCBoxOnClick(holderView, position, convertView);
		}
		return convertView;
	}

	/**
	 * The counter i belongs to this one listener and starts at 0. The first click therefore always
	 * sets flagEdit to 2, and later clicks alternate with 1: clicks 1, 2, 3 give 2, 1, 2. It
	 * changes the bean and the held views directly, without notifyDataSetChanged.
	 */
	private void setCBoxOnClick(final HolderView holdVioew, int position, final View convertView) {
		final CollectBean node = (CollectBean) getItem(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			int i=0;
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) { 
				// 每次点击在选中和未选中之间切换
				if(i%2==0){
					node.setFlagEdit(2);
					holdVioew.collect_select.setBackgroundResource(R.drawable.biaji1);
					holdVioew.ll_bianji.setBackgroundResource(R.drawable.bianj_bg);
				} else
				{ 
					node.setFlagEdit(1);
					holdVioew.collect_select.setBackgroundResource(R.drawable.bianj);
					holdVioew.ll_bianji.setBackground(null);
				}
				i++; 
			}
		});
	}

	class HolderView {
		private TextView collect_goodsName;
		private TextView collect_goodsText;
		private TextView collect_goodsPrice;
		private ImageView collect_select;
		private TextView collect_goodsCollect;
		private TextView collect_goodsZan;
		private TextView collect_times;
		private ImageView collect_goodsPic;
		private LinearLayout ll_bianji;
	}

}
