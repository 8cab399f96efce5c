/*
 * Feeds one report's images into a grid, each cell showing a picture and its caption.
 * InfoRepsAdapter creates a new instance for every report row it binds and passes the grid's
 * column count in. This adapter uses that count only to cap how many cells it reports. Images load
 * asynchronously through ToolImage, using the file URL that the application builds from each
 * item's imageurl.
 */
package com.lanratra.android.family.adapter;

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
import com.lanratra.android.family.persist.InfoRepImageItem;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

public class InfoRepImgAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InfoRepImageItem> items;
	private int numColumns;
	private MyKidApplication m_appApplication;
	
	public InfoRepImgAdapter(Context context,MyKidApplication app ,List<InfoRepImageItem> items,
			int numColumns) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.m_appApplication = app;
		this.items = items;
		this.numColumns = numColumns;
	}

	@Override
	public int getCount() {
		// Caps the grid at two full rows: with numColumns 3, a list of 7 images gives 6 cells and
		// a list of 4 gives 4. A null list gives 0.
		return (items == null ? 0
				: (items.size() > numColumns * 2 - 1 ? numColumns * 2
						: items.size()));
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
		RepImgViewHolder holder = null;

		if (convertView == null) {
			holder = new RepImgViewHolder();
			convertView = mInflater.inflate(R.layout.activity_reps_item_img,
					parent, false);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (RepImgViewHolder) convertView.getTag();
		}

		InfoRepImageItem repImageItem = (InfoRepImageItem) getItem(position);
		// When the URL is null or empty no load is issued, so a recycled cell keeps whatever image
		// its ImageView last displayed.
		if (!StringUtil.isNullOrEmpty(repImageItem.getImageurl()))
			ToolImage.getInstance(parent.getContext()).displayImage(
					m_appApplication.getFileURL(repImageItem.getImageurl(), 1),
					holder.iv_img);

		holder.tv_name.setText(repImageItem.getImageMsg());

		return convertView;
	}

	class RepImgViewHolder {
		ImageView iv_img;
		TextView tv_name;
	}
}
