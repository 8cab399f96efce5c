/*
 * Adapter for a collected-items list over BaskBabyItemBean. For each position, getView inflates a
 * collecting_list_item row and looks up its name, text, price, collect and like counts, time,
 * picture and checkbox views into a HolderView stored as the row's tag. It sets no text or image
 * on those views. The list is held by reference and replaced wholesale by setmList.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.BaskBabyItemBean;

import java.util.List;

public class BaskCollectAdapter extends BaseAdapter {
	private List<BaskBabyItemBean> mList;

	public BaskCollectAdapter(List<BaskBabyItemBean> mList) {
		this.mList = mList;
	}

	public List<BaskBabyItemBean> getmList() {
		return mList;
	}

	public void setmList(List<BaskBabyItemBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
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

	public static void flagSelect(){

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// 每次都重新加载条目布局
		if (holderView == null) {
			holderView = new HolderView();
			// A new row is inflated on each call; the framework's convertView is not reused.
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
			holderView.collect_select = (CheckBox) convertView
					.findViewById(R.id.collect_select);
			holderView.collect_goodsZan = (TextView) convertView
					.findViewById(R.id.collect_num_zan);
			holderView.collect_times = (TextView) convertView
					.findViewById(R.id.collect_times);
			holderView.collect_goodsPic = (ImageView) convertView
					.findViewById(R.id.collect_goodsPic);
			// The tag lets later code fetch this row's holder from the row view.
			convertView.setTag(holderView);
		} 
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		} 
		BaskBabyItemBean mBean = (BaskBabyItemBean) this.getItem(position);
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row.
	 */
	class HolderView {
		private TextView collect_goodsName, collect_goodsText,
				collect_goodsPrice, collect_goodsCollect,collect_goodsZan,collect_times;
		private ImageView collect_goodsPic;
		private CheckBox collect_select;
	}

}
