/*
 * Shows the comments under a shop item's detail view. Each row binds the commenter name, text and
 * date from a BuyCommentBean and loads a round avatar. setmList appends to the held list rather
 * than replacing it, and RemoveAll clears it, so a full refresh is RemoveAll followed by setmList.
 * getView needs the Context to be an Activity to reach MyKidApplication for the avatar URL.
 */
package com.ixnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

/**
 * 商城点击详情显示评论信息对应的适配器
 *
 */
public class BuyCommentsAdapter extends BaseAdapter{
	private List<BuyCommentBean> mList;
	Context mParent;
	private MyKidApplication m_application;
	
	public BuyCommentsAdapter(List<BuyCommentBean> mList,Context mParent) {
		this.mList = mList;
		this.mParent = mParent;
	}
	
	public List<BuyCommentBean> getmList() {
		return mList;
	}

	/**
	 * Appends to the existing list, so mList must be non-null. This method does not refresh the
	 * view itself.
	 */
	public void setmList(List<BuyCommentBean> miList) {
		mList.addAll(miList);
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	
	/**
	 * 清空数组集合适配器
	 */
	public void RemoveAll() {
		// Clears the list given to the constructor, which the caller also holds.
		this.mList.clear();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// 每次都重新加载条目布局
		if (holderView == null) {
			holderView = new HolderView();
			// A new row is inflated on each call, so the holder is always freshly filled.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.buy_details_list_item, null);
			holderView.commentName = (TextView) convertView
					.findViewById(R.id.dts_comment_name);
			holderView.commentText = (TextView) convertView
					.findViewById(R.id.dts_comment_text);
			holderView.commentTime = (TextView) convertView
					.findViewById(R.id.dts_comment_time);
			holderView.commentImg = (RoundImageView) convertView
					.findViewById(R.id.dts_comment_img);
			convertView.setTag(holderView);
		} 
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		} 
		BuyCommentBean mBean = (BuyCommentBean) this.getItem(position);
		holderView.commentName.setText(mBean.getCommentName());
		holderView.commentText.setText(mBean.getCommentText());
		holderView.commentTime.setText(mBean.getCdate());
		// Precondition: mParent must be an Activity, or this cast throws ClassCastException.
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();
		String strUrl="";
		// With no comment image name, the avatar uses a fixed drawable URI instead of a file URL
		// from the application.
		if (StringUtils.NotEmpty(mBean.getCommentImg()))
			strUrl = m_application.getFileURL(mBean.getCommentImg(), 1);
		else
			strUrl = "drawable://2130837514";
		// The avatar view is looked up again by id on the row instead of through the holder; both
		// lookups refer to the same dts_comment_img view.
		ToolImage
				.getInstance(mParent)
				.displayImageForGroup(strUrl,(RoundImageView)convertView.findViewById(R.id.dts_comment_img));
		return convertView;
	}

	class HolderView {
		private TextView commentName,commentText,commentTime;
		private RoundImageView commentImg;
	}

}
