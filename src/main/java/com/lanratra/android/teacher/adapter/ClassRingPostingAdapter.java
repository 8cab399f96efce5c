/*
 * Adapts a list of local image paths to a grid of thumbnails loaded through ToolImage; a cell
 * whose path fails StringUtils.NotEmpty shows the add icon instead.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;

import java.util.List;

/**
 * The compose grid: one cell per chosen local image path; an empty path is the add-image cell.
 */
public class ClassRingPostingAdapter extends BaseAdapter {

	private Context m_context;
	private LayoutInflater m_inflater;
	private List<String> m_imagelist;

	public ClassRingPostingAdapter(Context context, List<String> imagelist) {
		m_context = context;
		m_inflater = LayoutInflater.from(context);
		m_imagelist = imagelist;
	}

	public List<String> getImagelist() {
		// Returns the held list itself, so a caller that edits it changes the grid and then has to
		// call notifyDataSetChanged.
		return m_imagelist;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty grid.
		return m_imagelist != null ? m_imagelist.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return m_imagelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.item_classringposting, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img_posting_item);
		String path = getItem(position);
		String uri = StringUtils.NotEmpty(path) ? "file://" + path : "drawable://" + R.drawable.ic_main_title_add;
		ToolImage.getInstance(m_context).displayImage(uri, img);
		return convertView;
	}
}
