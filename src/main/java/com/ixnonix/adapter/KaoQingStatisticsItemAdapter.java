package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.KaoQingStatisticsItemNode;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * The month's attendance of each student of a class: head picture, name and day counts.
 */
public class KaoQingStatisticsItemAdapter extends BaseAdapter {
	Context mParent;
	private List<KaoQingStatisticsItemNode.KaoQingStatisticsItemInfo> mItemList = new LinkedList<KaoQingStatisticsItemNode.KaoQingStatisticsItemInfo>();

	public KaoQingStatisticsItemAdapter(Context mparent) {
		mParent = mparent;
	}

	public void AddListInfos(List<KaoQingStatisticsItemNode.KaoQingStatisticsItemInfo> Infos) {
		mItemList.addAll(Infos);
	}

	public void RemoveAll() {
		mItemList.clear();
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.item_kaoqingstatisticitem, null);
		}
		KaoQingStatisticsItemNode.KaoQingStatisticsItemInfo node = (KaoQingStatisticsItemNode.KaoQingStatisticsItemInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_studentname)).setText(node.mstrstudentname);
		((TextView) convertView.findViewById(R.id.tv_days)).setText("应到" + node.mstryabs + "天  实到" + node.mstrsabs + "天  缺勤" + node.mstrwabs + "天");
		String fileURL;
		if (!StringUtil.isNullOrEmpty(node.mstrheadfile)) {
			fileURL = ((MyKidApplication) mParent.getApplicationContext()).getFileURL(node.mstrheadfile, 1);
		} else {
			fileURL = "drawable://" + R.drawable.icon_default_hp;
		}
		ToolImage.getInstance(mParent).displayImageForGroup(fileURL, (ImageView) convertView.findViewById(R.id.iv_head));
		return convertView;
	}
}
