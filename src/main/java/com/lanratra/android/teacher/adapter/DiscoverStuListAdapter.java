/*
 * Shows a list of students, each row holding a head image and the student's real name. The caller
 * supplies the list and can later replace it or edit it through the setters. Rows are recycled
 * through a ViewHolder kept in the view's tag, and each getView call rebinds the image and the
 * name for its position.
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
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.response.NsmStudents;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

public class DiscoverStuListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so addItem and clearItems also change the caller's list. Both need a
	 * non-null list, while getCount treats null as empty.
	 */
	private List<NsmStudents.Item> items;
	private MyKidApplication m_application;

	public List<NsmStudents.Item> getItems() {
		return items;
	}

	public void setItems(List<NsmStudents.Item> items) {
		this.items = items;
	}

	public void addItem(NsmStudents.Item p) {
		items.add(p);
	}

	public void clearItems() {
		items.clear();
	}

	public DiscoverStuListAdapter(Context context,
			MyKidApplication application, List<NsmStudents.Item> items) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.m_application = application;
	}

	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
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
		ViewHolder holder = null;
		// A new row inflates the layout once and caches its two child views in the tag. A recycled
		// row reads them back instead of searching the view tree again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_discover_stu_manager_list_item , parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.psimg_headportrait_profile);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String uri = null;
		NsmStudents.Item stu = items.get(position);
		String logoFile = stu.getHeadfile();
		// An empty or missing head file name falls back to a bundled drawable URI, so every row,
		// recycled or not, gets a fresh image request.
		if (!StringUtil.isNullOrEmpty(logoFile)) {
			uri = m_application.getFileURL(logoFile);
		} else {
			uri = "drawable://2130838067";
		}
	    ToolImage.getInstance(parent.getContext()).displayImage(uri, holder.iv_icon);

		holder.tv_name.setText(stu.getRealname());
		
		return convertView;
	}


	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
	}
}
