/*
 * Backs the search results for shared-baby posts. It binds the title, content, collect and like
 * counts and one picture from each BaskBabyItemBean into the buy_list_item layout. alterZan and
 * altershouc rewrite a bean's count in place from a caller-supplied number and flag, then trigger
 * a redraw so getView reads the new value. getView casts its Context to Activity to get
 * MyKidApplication, which turns the picture name into a URL for ToolImage.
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
import com.ixnonix.bean.BaskBabyItemBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

/**
 * 晒宝贝搜索列表对应的适配器
 *
 */
public class BaskSearchAdapter extends BaseAdapter {
	/**
	 * Shared with the caller by reference; RemoveAll clears the caller's list as well.
	 */
	private List<BaskBabyItemBean> mList;
	Context mParent;
	private MyKidApplication m_application;
	public BaskSearchAdapter(List<BaskBabyItemBean> mList,Context mParent) {
		this.mList = mList;
		this.mParent = mParent;
	}

	public List<BaskBabyItemBean> getmList() {
		return mList;
	}

	public void setmList(List<BaskBabyItemBean> mList) {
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
	 * 清空数组集合适配器
	 */
	public void RemoveAll() {
		this.mList.clear();
	}
	/**
	 * 点赞操作
	 */
	public void alterZan(String mPos,String num,String mflag) {
		// There is no null check here: mPos and num are parsed directly, so null or non-numeric
		// text throws NumberFormatException, and an index past the end fails in List.get.
		BaskBabyItemBean mBean = (BaskBabyItemBean) this.getItem(Integer.parseInt(mPos));
		// "Zan" stores num+1, "Cancel" stores num-1 and "null" keeps num; num "0" with "Cancel"
		// stores "-1". Any other flag changes nothing.
		if("Zan".equals(mflag)){
			mBean.setBb_zan(String.valueOf(Integer.parseInt(num)+1));
		}else if("Cancel".equals(mflag)){
			mBean.setBb_zan(String.valueOf(Integer.parseInt(num)-1));
		}else if("null".equals(mflag)){
			mBean.setBb_zan(String.valueOf(Integer.parseInt(num)));
		}
		notifyDataSetChanged();
	}
	/**
	 * 收藏操作
	 */
	public void altershouc(String mPos,String num,String mflag) {
		BaskBabyItemBean mBean = (BaskBabyItemBean) this.getItem(Integer.parseInt(mPos));
		// Collect count with the same parsing rules: "Shou" adds one, "Cancels" subtracts one and
		// "null" keeps num.
		if("Shou".equals(mflag)){
			mBean.setBb_shouc(String.valueOf(Integer.parseInt(num)+1));
		}else if("Cancels".equals(mflag)){
			mBean.setBb_shouc(String.valueOf(Integer.parseInt(num)-1));
		}else if("null".equals(mflag)){
			mBean.setBb_shouc(String.valueOf(Integer.parseInt(num)));
		}
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// 每次都重新加载条目布局
		if (holderView == null) {
			holderView = new HolderView();
			// CheapBuyAdapter inflates the same buy_list_item layout; this adapter never touches
			// its price view.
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
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		} 
		BaskBabyItemBean mBean = (BaskBabyItemBean) this.getItem(position);
		holderView.goodsName.setText(mBean.getBb_title());
		holderView.goodsText.setText(mBean.getContent());
		holderView.goodsCollect.setText(mBean.getBb_shouc());
		holderView.goodsZan.setText(mBean.getBb_zan());
		// Precondition: mParent must be an Activity, or this cast throws ClassCastException.
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();
		// The whole picture field goes to getHuiFileURL as one name; BaskBabyAdapter instead
		// splits it on commas.
		ToolImage.getInstance(parent.getContext()).displayImage(m_application.getHuiFileURL(mBean.getBb_adImg(), 5), holderView.goodsPicture);
		return convertView;
	}

	class HolderView {
		private TextView goodsName,goodsText,goodsCollect,goodsZan;
		private ImageView goodsPicture;
	}

}
