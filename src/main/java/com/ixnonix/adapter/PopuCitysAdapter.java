/*
 * Shows PopuCityBean entries as single text rows of R.layout.popu_citys_item, each displaying the
 * bean's content string. The list is held by reference, can be replaced with setmList or cleared
 * with RemoveAll, and a null list counts as empty in getCount.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.PopuCityBean;

import java.util.List;

public class PopuCitysAdapter extends BaseAdapter {
	/*
	 * 列表数据源
	 */
	private List<PopuCityBean> mList;
	
	public PopuCitysAdapter(List<PopuCityBean> list) {
		this.mList = list;
	}
	
	public List<PopuCityBean> getmList() {
		return mList;
	}
	public void setmList(List<PopuCityBean> mList) {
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
		// Empties the caller's list itself, since the same instance is stored here.
		mList.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView = null;
		// a new item view is inflated on every call
		if (true) {
			holderView = new HolderView();
			// Inflating with a null root means the layout's root layout parameters are not
			// resolved against the parent ListView.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.popu_citys_item, null);
			
			holderView.citys_item_txt = (TextView) convertView
					.findViewById(R.id.citys_item_txt);
			convertView.setTag(holderView);

		}

		if (null == holderView) {
			holderView = (HolderView) convertView.getTag();
		}

		PopuCityBean mBean = (PopuCityBean) getItem(position);
		// The row shows only getContent, so nothing from a previously bound bean remains in the
		// view.
		holderView.citys_item_txt.setText(mBean.getContent());
		return convertView;
	}
	
	class HolderView {
		private TextView citys_item_txt;
	}
}
