/*
 * Lists collected play items from LovePlayBean records in the collecting_list_item layout, showing
 * the title, summary, collect count and praise count. It needs no Context and loads no pictures.
 * The price, time, picture and select views are looked up but not filled here. cencel removes an
 * entry from the shared list by index.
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
import com.ixnonix.bean.LovePlayBean;

import java.util.List;

public class PlayCollectAdapter extends BaseAdapter {
	/**
	 * getCount returns zero for a null list, but getItem and cencel need a non-null list.
	 */
	private List<LovePlayBean> mList;
	public PlayCollectAdapter(List<LovePlayBean> mList) {
		this.mList = mList;
	}
	/**
	 * @return the mList
	 */
	public List<LovePlayBean> getmList() {
		return mList;
	}
	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<LovePlayBean> mList) {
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
	
	public static void flagSelect(){
		
	}
	
	/**
	 * Removes the item at index pos only when list is "Cancels". Because parseInt returns an int,
	 * List.remove(int) removes by index rather than by value, and removing index 1 from three
	 * items moves the third item to index 1. It does not call notifyDataSetChanged, so the caller
	 * refreshes the view. A non-numeric pos throws NumberFormatException and an out-of-range pos
	 * throws IndexOutOfBoundsException.
	 */
	public void cencel(String pos,String list){
		if ("Cancels".equals(list)) {
			mList.remove(Integer.parseInt(pos));
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (holderView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collecting_list_item, null);
			holderView.collect_goodsName=(TextView)convertView.findViewById(R.id.collect_goodsName);
			holderView.collect_goodsText=(TextView)convertView.findViewById(R.id.collect_goodsText);
			holderView.collect_goodsPrice=(TextView)convertView.findViewById(R.id.collect_goodsPrice);
			holderView.collect_goodsCollect=(TextView)convertView.findViewById(R.id.collect_num_shou);
			holderView.collect_select=(CheckBox)convertView.findViewById(R.id.collect_select);
			holderView.collect_goodsZan=(TextView)convertView.findViewById(R.id.collect_num_zan);
			holderView.collect_times=(TextView)convertView.findViewById(R.id.collect_times);
			holderView.collect_goodsPic = (ImageView) convertView.findViewById(R.id.collect_goodsPic);
			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		// The second text line here shows the bean's summary rather than its message.
		LovePlayBean bg = (LovePlayBean) getItem(position);
		holderView.collect_goodsName.setText(bg.getTitle());
		holderView.collect_goodsText.setText(bg.getSummary());
		holderView.collect_goodsCollect.setText(bg.getCollect());
		holderView.collect_goodsZan.setText(bg.getPraise());
		return convertView;
	}
	
	class HolderView{
		private TextView collect_goodsName;
		private TextView collect_goodsText;
		private TextView collect_goodsPrice;
		private TextView collect_goodsCollect;
		private TextView collect_goodsZan;
		private TextView collect_times;
		private ImageView collect_goodsPic;
		private CheckBox collect_select;
	}
}
