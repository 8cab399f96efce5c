/*
 * Fills each item_attendhistory row with a record's status name and time, using the list handling
 * of InfoListAdapter.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.InformAttendFamilyHistoryNode;

/**
 * Lists a child's attendance records: what happened (kqname) and when (kqtime).
 */
public class InformAttendFamilyHistoryAdapter extends
		InfoListAdapter<InformAttendFamilyHistoryNode.InformAttendFamilyHistoryInfo> {

	public InformAttendFamilyHistoryAdapter(Context mparent) {
		super(mparent, R.layout.item_attendhistory);
	}

	/**
	 * Both texts are set on every bind because rows are recycled and would otherwise show another
	 * record's values.
	 */
	@Override
	protected void show(View view, InformAttendFamilyHistoryNode.InformAttendFamilyHistoryInfo node, int position) {
		((TextView) view.findViewById(R.id.tv_kqname)).setText(node.mstrStatusName);
		((TextView) view.findViewById(R.id.tv_kqtime)).setText(node.mstrTime);
	}
}
