/*
 * Shows each class's name and attendance rate, one item_kaoqingstatistic row per item.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.KaoQingStatisticsNode;

/**
 * The month's attendance rate of each class.
 */
public class KaoQingStatisticsAdapter extends InfoListAdapter<KaoQingStatisticsNode.KaoQingStatisticsInfo> {

	public KaoQingStatisticsAdapter(Context mparent) {
		super(mparent, R.layout.item_kaoqingstatistic);
	}

	/**
	 * The rate is shown as stored with a percent sign added, so "95.5" becomes "出勤率 95.5%".
	 */
	@Override
	protected void show(View view, KaoQingStatisticsNode.KaoQingStatisticsInfo node, int position) {
		((TextView) view.findViewById(R.id.tv_classname)).setText(node.mstrclassname);
		((TextView) view.findViewById(R.id.tv_attrate)).setText("出勤率 " + node.mstrattrate + "%");
	}
}
