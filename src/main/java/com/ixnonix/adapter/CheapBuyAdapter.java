/*
 * Backs the special-price goods list. Each row shows a CheapBuyBean's name, text, two-decimal
 * price, collect and like counts and a picture. Like and collect changes are applied in place to
 * the bean at a given index from a caller-supplied count and flag, then notifyDataSetChanged makes
 * getView rebind. It shares buy_list_item with BaskSearchAdapter and makes the price view visible
 * itself. getView casts its Context to Activity to reach MyKidApplication for the picture URL.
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
import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utils;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

/**
 * 亲亲特价列表对应的适配器
 *
 */
public class CheapBuyAdapter extends BaseAdapter {
	/**
	 * Held by reference; RemoveAll clears the caller's list too.
	 */
	private List<CheapBuyBean> mList;
	Context mParent;
	private MyKidApplication m_application;
	public CheapBuyAdapter(List<CheapBuyBean> mList,Context mParent) {
		this.mList = mList;
		this.mParent = mParent;
	}

	public List<CheapBuyBean> getmList() {
		return mList;
	}

	public void setmList(List<CheapBuyBean> mList) {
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
		// mPos is a row index as text. A null mPos or num skips the update but still refreshes,
		// and non-numeric text throws NumberFormatException.
		if(mPos != null){
			CheapBuyBean mBean = (CheapBuyBean) this.getItem(Integer.parseInt(mPos));
			if(num != null){
				// "Zan" stores num+1, "Cancel" stores num-1 and "null" keeps num, so "12" with
				// "Zan" stores "13". Other flags change nothing.
				if("Zan".equals(mflag)){
					mBean.setGoodsZan(String.valueOf(Integer.parseInt(num)+1));
				}else if("Cancel".equals(mflag)){
					mBean.setGoodsZan(String.valueOf(Integer.parseInt(num)-1));
				}else if("null".equals(mflag)){
					mBean.setGoodsZan(String.valueOf(Integer.parseInt(num)));
				}
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * 收藏操作
	 */
	public void altershouc(String mPos,String num,String mflag) {
		if(mPos != null){
			CheapBuyBean mBean = (CheapBuyBean) this.getItem(Integer.parseInt(mPos));
			if(num != null){
				// Same scheme on the collect count, using the flags "Shou" and "Cancels".
				if("Shou".equals(mflag)){
					mBean.setGoodsCollect(String.valueOf(Integer.parseInt(num)+1));
				}else if("Cancels".equals(mflag)){
					mBean.setGoodsCollect(String.valueOf(Integer.parseInt(num)-1));
				}else if("null".equals(mflag)){
					mBean.setGoodsCollect(String.valueOf(Integer.parseInt(num)));
				}
			}
		}
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// 每次都重新加载条目布局
		if (holderView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.buy_list_item, null);
			holderView.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			holderView.goodsText = (TextView) convertView
					.findViewById(R.id.goodsText);
			holderView.goodsPrice = (TextView) convertView
					.findViewById(R.id.goodsPrice);
			// Set visible on each new row; BaskSearchAdapter inflates the same layout and never
			// changes this view.
			holderView.goodsPrice.setVisibility(View.VISIBLE);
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
		CheapBuyBean mBean = (CheapBuyBean) this.getItem(position);
		holderView.goodsName.setText(mBean.getGoodsName());
		holderView.goodsText.setText(mBean.getGoodsText());
		// The price text must parse as a float, or NumberFormatException is thrown. It is then
		// formatted to two decimals with the default locale, so "19.9" becomes "19.90", before
		// Utils.getNumGeshi reformats it.
		String startNum = String.format("%.2f", Float.parseFloat(mBean.getGoodsPrice()));
		holderView.goodsPrice.setText(Utils.getNumGeshi(startNum));
		holderView.goodsCollect.setText(mBean.getGoodsCollect());
		holderView.goodsZan.setText(mBean.getGoodsZan());
		// Precondition: mParent must be an Activity, or this cast throws ClassCastException.
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();
		ToolImage.getInstance(parent.getContext()).displayImage(m_application.getHuiFileURL(mBean.getGoodsPicture(), 2), holderView.goodsPicture);
		return convertView;
	}

	class HolderView {
		private TextView goodsName,goodsText,goodsPrice,goodsCollect,goodsZan;
		private ImageView goodsPicture;
	}

}
