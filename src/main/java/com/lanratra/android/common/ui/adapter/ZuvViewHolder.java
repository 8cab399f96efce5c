/*
 * Holds one inflated row view and caches its child views by id. ZuvAdapter.getView calls get to
 * reuse or create a holder, convert then calls the setters, and getConvertView returns the row to
 * the list.
 */
package com.lanratra.android.common.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The views of one ZuvAdapter row, found once by id and kept on the row view.
 */
public class ZuvViewHolder {

	private final SparseArray<View> m_views = new SparseArray<View>();
	private final View m_convertview;

	/**
	 * Inflating with the parent but without attaching gives the row the parent's layout params;
	 * the holder stores itself as the row's tag so get can find it on reuse.
	 */
	private ZuvViewHolder(Context context, ViewGroup parent, int layoutid) {
		m_convertview = LayoutInflater.from(context).inflate(layoutid, parent, false);
		m_convertview.setTag(this);
	}

	/**
	 * A null convertview means a new row; otherwise the recycled row's tag must be the holder set
	 * in the constructor, which holds as long as every row comes from this layout.
	 */
	static ZuvViewHolder get(Context context, View convertview, ViewGroup parent, int layoutid) {
		if (convertview == null) {
			return new ZuvViewHolder(context, parent, layoutid);
		}
		return (ZuvViewHolder) convertview.getTag();
	}

	View getConvertView() {
		return m_convertview;
	}

	/**
	 * Each id is looked up once per row and then served from m_views; a null result is stored too,
	 * so that id is searched again on the next call.
	 */
	public View getView(int viewid) {
		View view = m_views.get(viewid);
		if (view == null) {
			view = m_convertview.findViewById(viewid);
			m_views.put(viewid, view);
		}
		return view;
	}

	/**
	 * A view of another type under this id throws ClassCastException; the other typed setters
	 * below behave the same way.
	 */
	public void setText(int viewid, String text) {
		((TextView) getView(viewid)).setText(text);
	}

	public void setImageResource(int viewid, int resid) {
		((ImageView) getView(viewid)).setImageResource(resid);
	}

	public void setImageResource(int viewid, String uri, DisplayImageOptions options) {
		// ImageLoader loads the uri in the background with the given options and sets the image on
		// the view later.
		ImageLoader.getInstance().displayImage(uri, (ImageView) getView(viewid), options);
	}

	public void setChecked(int viewid, boolean checked) {
		((CompoundButton) getView(viewid)).setChecked(checked);
	}

	public void setOnCheckedListener(int viewid, CompoundButton.OnCheckedChangeListener listener) {
		((CompoundButton) getView(viewid)).setOnCheckedChangeListener(listener);
	}

	public void setOnClickListener(int viewid, View.OnClickListener listener) {
		getView(viewid).setOnClickListener(listener);
	}

	public void setGridViewAdapter(int viewid, ListAdapter adapter) {
		((GridView) getView(viewid)).setAdapter(adapter);
	}

	public void setViewOnItemClickListener(int viewid, AdapterView.OnItemClickListener listener) {
		((AdapterView<?>) getView(viewid)).setOnItemClickListener(listener);
	}
}
