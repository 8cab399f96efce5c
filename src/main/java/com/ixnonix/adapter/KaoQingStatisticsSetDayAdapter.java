/*
 * Lists months with their day counts and highlights the selected row. The caller picks that row
 * with setSelection and updates a month's count with AddDaysCount, then refreshes the list itself.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.KaoQingStatisticsSetNode;

/**
 * The year's months with their attendance day counts; the selected month is highlighted.
 */
public class KaoQingStatisticsSetDayAdapter extends InfoListAdapter<KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo> {
	/**
	 * -1 matches no position, so no row is highlighted until setSelection is called.
	 */
	private int mSelection = -1;

	public KaoQingStatisticsSetDayAdapter(Context mparent) {
		super(mparent, R.layout.item_kaoqingsetday);
	}

	public void setSelection(int position) {
		mSelection = position;
	}

	/** The count just saved for the month at position. */
	public void AddDaysCount(int position, int days) {
		// Changes the item in place and stores the count as text, so 21 becomes "21" and shows on
		// the next redraw of that row.
		getItem(position).mstrdays = "" + days;
	}

	@Override
	protected void show(View view, KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo node, int position) {
		((TextView) view.findViewById(R.id.tv_month)).setText(node.mstrmonth);
		((TextView) view.findViewById(R.id.tv_days)).setText(node.mstrdays + "天");
		// Both colours are set on every bind, so a recycled row doesn't keep the highlight of
		// another month.
		view.setBackgroundColor(mParent.getResources().getColor(position == mSelection ? R.color.BaseColor : R.color.white));
	}
}
