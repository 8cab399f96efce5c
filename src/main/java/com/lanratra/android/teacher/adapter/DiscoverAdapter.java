/*
 * Feeds the discover menu list: each DiscoverIndexItem supplies an icon resource and a title
 * string resource, and rows alternate between two background colors. A tip text appears only for
 * the message entry, and only when that entry has extra text. Items can be replaced, appended or
 * cleared, but none of these calls notifies the list.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.persist.DiscoverIndexItem;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

public class DiscoverAdapter extends BaseAdapter {
	/** 自定义的布局 */
	private LayoutInflater mInflater;
	/** Context */
	private Context context;
	/** items */
	private List<DiscoverIndexItem> items;

	public DiscoverAdapter(Context context, List<DiscoverIndexItem> items) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = items;
	}

	public List<DiscoverIndexItem> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<DiscoverIndexItem> items) {
		this.items = items;
	}

	public void addItem(DiscoverIndexItem item) {
		this.items.add(item);
	}
	
	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_layout_discover_item, parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			convertView.setTag(holder);
		}
		// The holder is read from the tag in both branches, so new and recycled views go through
		// one bind path.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		DiscoverIndexItem discover = items.get(position);
		holder.iv_icon.setImageResource(discover.getImgId());
		holder.tv_title.setText(discover.getTxtId());
		
		// 设置提示tip
		if(discover.getTxtId()==R.string.discover_mess && !StringUtil.isNullOrEmpty(discover.getExtra())){
		    holder.tv_tip.setVisibility(View.VISIBLE);
		    holder.tv_tip.setText(discover.getExtra());
		}else{
		    holder.tv_tip.setVisibility(View.GONE);
		}
		
		// Even positions use bg1 and odd positions use bg2, e.g. rows 0, 2 and 4 share one color;
		// the color is set on every bind because views move between positions.
		if(position%2==0){
		    convertView.setBackgroundColor(context.getResources().getColor(R.color.discover_item_bg1));
		}else{
		    convertView.setBackgroundColor(context.getResources().getColor(R.color.discover_item_bg2));
		}
		// This keyed tag stores the item apart from the holder tag, so code holding the row can
		// fetch the item without replacing the holder.
		convertView.setTag(R.id.iv_icon, discover);
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_title;
		public TextView tv_tip;
	}
}
