/*
 * Binds a list of VideoBean records to list rows. Each row shows the title, summary, collect
 * count, praise count and a picture loaded through ToolImage. The adapter keeps the caller's list
 * by reference, so RemoveAll and the two counter methods change that same list. alterZan and
 * altershouc then call notifyDataSetChanged so the attached view redraws. The Context given at
 * construction must be an Activity whose application is a MyKidApplication, because getView casts
 * it to reach the picture URL builder.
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
import com.ixnonix.bean.VideoBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class KeJianVideoSearchAdapter extends BaseAdapter {
	/**
	 * The list is shared with the caller by reference. A null list gives a count of zero, but
	 * getItem and RemoveAll then throw NullPointerException.
	 */
	private List<VideoBean> mList;
	Context mParent;
	private MyKidApplication m_application;

	public KeJianVideoSearchAdapter(List<VideoBean> mList, Context pa) {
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
	 * Empties the shared list in place without notifying observers, so the caller calls
	 * notifyDataSetChanged afterwards.
	 */
	public void RemoveAll(){
		mList.clear();
	}

	/**
	 * Sets the praise count of the row at index pos from count. "Zan" stores count plus one,
	 * "Cancel" stores count minus one and "null" stores count unchanged; for example, pos "2",
	 * count "5" and "Zan" make row 2 show "6". Any other zair leaves the bean as it is but still
	 * notifies. pos and count must parse as integers, or NumberFormatException is thrown.
	 */
	public void alterZan(String pos, String count, String zair) {
		VideoBean bg = (VideoBean) getItem(Integer.parseInt(pos));
		if ("Zan".equals(zair)) {
			bg.setPraise(String.valueOf(Integer.parseInt(count) + 1));
		} else if ("Cancel".equals(zair)) {
			bg.setPraise(String.valueOf(Integer.parseInt(count) - 1));
		} else if ("null".equals(zair)) {
			bg.setPraise(String.valueOf(Integer.parseInt(count)));
		}
		notifyDataSetChanged();
	}

	/**
	 * Applies the same rule to the collect count, using "Shou" and "Cancels"; for example, count
	 * "3" with "Cancels" stores "2".
	 */
	public void altershouc(String pos, String count, String shou) {
		VideoBean bg = (VideoBean) getItem(Integer.parseInt(pos));
		if ("Shou".equals(shou)) {
			bg.setCollect(String.valueOf(Integer.parseInt(count) + 1));
		} else if ("Cancels".equals(shou)) {
			bg.setCollect(String.valueOf(Integer.parseInt(count) - 1));
		} else if ("null".equals(shou)) {
			bg.setCollect(String.valueOf(Integer.parseInt(count)));
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (holderView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_list_item, null);
			holderView.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holderView.goodsText = (TextView) convertView.findViewById(R.id.goodsText);
			holderView.goodsCollect = (TextView) convertView.findViewById(R.id.num_shou);
			holderView.goodsZan = (TextView) convertView.findViewById(R.id.num_zan);
			holderView.goodsPicture = (ImageView) convertView.findViewById(R.id.goodsPicture);
			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		// The counts stay strings end to end, so what alterZan and altershouc stored goes straight
		// into setText.
		VideoBean bg = (VideoBean) getItem(position);
		holderView.goodsName.setText(bg.getTitle());
		holderView.goodsText.setText(bg.getSummary());
		holderView.goodsCollect.setText(bg.getCollect());
		holderView.goodsZan.setText(bg.getPraise());
		// Looked up again for every row. The cast throws ClassCastException if mParent is not an
		// Activity whose application is a MyKidApplication.
		m_application = (MyKidApplication) ((Activity) mParent).getApplication(); 
		ToolImage.getInstance(parent.getContext()).displayImage(m_application.getHuiFileURL(bg.getPicture(), 0), holderView.goodsPicture);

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
