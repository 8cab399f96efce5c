/*
 * Fills each student row with the name, the expected, actual and absent day counts, and a head
 * picture loaded through ToolImage.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.KaoQingStatisticsItemNode;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;

/**
 * The month's attendance of each student of a class: head picture, name and day counts.
 */
public class KaoQingStatisticsItemAdapter extends InfoListAdapter<KaoQingStatisticsItemNode.KaoQingStatisticsItemInfo> {

	public KaoQingStatisticsItemAdapter(Context mparent) {
		super(mparent, R.layout.item_kaoqingstatisticitem);
	}

	/**
	 * The counts are joined as stored, so values 22, 20 and 2 give "应到22天  实到20天  缺勤2天".
	 */
	@Override
	protected void show(View view, KaoQingStatisticsItemNode.KaoQingStatisticsItemInfo node, int position) {
		((TextView) view.findViewById(R.id.tv_studentname)).setText(node.mstrstudentname);
		((TextView) view.findViewById(R.id.tv_days)).setText("应到" + node.mstryabs + "天  实到" + node.mstrsabs + "天  缺勤" + node.mstrwabs + "天");
		String fileURL;
		if (!StringUtil.isNullOrEmpty(node.mstrheadfile)) {
			fileURL = ((MyKidApplication) mParent.getApplicationContext()).getFileURL(node.mstrheadfile, 1);
		} else {
			fileURL = "drawable://" + R.drawable.icon_default_hp;
		}
		// The picture is set on every bind, so a recycled row gets this student's image and not
		// the previous one's.
		ToolImage.getInstance(mParent).displayImageForGroup(fileURL, (ImageView) view.findViewById(R.id.iv_head));
	}
}
