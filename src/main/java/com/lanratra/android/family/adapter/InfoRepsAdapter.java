/*
 * Shows a list of reports, each row holding a title, a trimmed timestamp and an embedded grid of
 * that report's images. getView binds the text through a cached ViewHolder. It then builds a new
 * InfoRepImgAdapter over the report's image list and attaches it to the row's
 * MultipleLinesGridView. The same numColumns value sizes every row's grid and is passed on to the
 * child adapter, which caps each report at two rows of images.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.InfoRepImageItem;
import com.lanratra.android.family.persist.InfoRepsItem;

import java.util.List;

public class InfoRepsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InfoRepsItem> items;
	private int numColumns;
	private Context context;
	private MyKidApplication m_application;

	public List<InfoRepsItem> getItems() {
		return items;
	}

	/**
	 * The setters and mutators below change the backing list without calling notifyDataSetChanged,
	 * so the caller must trigger the refresh. addItem and clearItems also need a non-null list.
	 */
	public void setItems(List<InfoRepsItem> items) {
		this.items = items;
	}

	public void addItem(InfoRepsItem item) {
		this.items.add(item);
	}

	public void clearItems() {
		this.items.clear();
	}

	public InfoRepsAdapter(Context context, MyKidApplication application,
			List<InfoRepsItem> items, int numColumns) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.m_application = application;
		this.items = items;
		this.numColumns = numColumns;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_reps_list_item,
					parent, false);
			holder.tv_reps_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_reps_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.gv_reps = (MultipleLinesGridView) convertView
					.findViewById(R.id.gv_reps);
			// The column count is applied only when the row is first inflated. That is enough
			// because every row uses the same numColumns, so recycled rows already carry the right
			// value.
			holder.gv_reps.setNumColumns(numColumns);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InfoRepsItem rep = (InfoRepsItem) items.get(position);
		holder.tv_reps_title.setText(rep.getRepTitle());
		// Drops everything from the last colon onward, so "10:30:00" becomes "10:30". The time
		// string must be non-null and contain a colon, or the substring call throws.
		holder.tv_reps_time.setText(rep.getRepTime().substring(0,
				rep.getRepTime().lastIndexOf(":")));

		List<InfoRepImageItem> imgs = rep.getImgs();

		// A fresh child adapter on every bind replaces the one a recycled row's grid held for an
		// earlier report.
		InfoRepImgAdapter adapter = new InfoRepImgAdapter(context,
				m_application, imgs, numColumns);

		holder.gv_reps.setAdapter(adapter);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_reps_title;
		public TextView tv_reps_time;
		public MultipleLinesGridView gv_reps;
	}
}
