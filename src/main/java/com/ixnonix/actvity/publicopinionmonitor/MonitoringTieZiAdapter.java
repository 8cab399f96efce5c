/*
 * Feeds a ListView with monitored posts and highlights watched keywords in their text. AddInfos
 * appends posts and keywords from a decoded page. For each row, getView loads the author's head
 * image and shows the creation time as a relative Chinese label. It also colors each literal
 * keyword occurrence red, then GetItem attaches a click that opens ClassRingCommentActivity for
 * the post's topic. The keyword list is shared by every row and is not tied to a row position.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.actvity.publicopinionmonitor.MontiorListNode.MontioKeyInfo;
import com.ixnonix.actvity.publicopinionmonitor.MontiorListNode.MontiorListInfo;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ClassRingCommentActivity;
import com.lanratra.android.teacher.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonitoringTieZiAdapter extends BaseAdapter {
	Context mParent;
	/**
	 * Posts shown in the list, one per row; getCount and getItem read it directly, and
	 * setmItemList swaps in the caller's list reference.
	 */
	private List<MontiorListInfo> mItemList = new LinkedList<MontiorListInfo>();
	/**
	 * Keywords highlighted in every row's content; only AddInfos adds to it.
	 */
	private List<MontioKeyInfo> mKeyList = new LinkedList<MontioKeyInfo>();

	private PublicMonitoringActivity mActivity;

	private MyKidApplication m_application;

	public MonitoringTieZiAdapter(PublicMonitoringActivity act, Context context) {

		mActivity = act;
		mParent = context;
	}

	public List<MontiorListInfo> getmItemList() {
		return mItemList;
	}

	public void setmItemList(List<MontiorListInfo> mItemList) {
		this.mItemList = mItemList;
	}

	/**
	 * Appends both lists in order to the current contents, so successive pages accumulate; neither
	 * argument may be null, since size is called on each.
	 */
	public void AddInfos(List<MontiorListInfo> listNodes,
			List<MontioKeyInfo> listKeyNodes) {
		int iSize = listNodes.size();
		int iKeySize = listKeyNodes.size();
		for (int i = 0; i < iSize; i++) {

			mItemList.add(listNodes.get(i));
		}
		for (int j = 0; j < iKeySize; j++) {
			mKeyList.add(listKeyNodes.get(j));
		}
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

	/**
	 * Indexes the keyword list, not the post list, so position here is a keyword index from 0 to
	 * the keyword count minus one.
	 */
	public Object getItemKey(int position) {
		return mKeyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"ViewHolder","SimpleDateFormat"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater listContainer = LayoutInflater.from(mParent);
			convertView = listContainer.inflate(R.layout.item_montiorlist, null);

		}
		// mParent must be an Activity, or this cast throws ClassCastException.
		m_application = (MyKidApplication) ((Activity) mParent)
				.getApplication();
		MontiorListInfo node = (MontiorListInfo) getItem(position);

		int id = R.drawable.default_head;
		String imageurl = "";
		if (StringUtils.NotEmpty(node.mstrHeadfile)) {
			imageurl = m_application.getFileURL(node.mstrHeadfile, 1);
		} else {
			imageurl = "drawable://" + id;
		}
		ToolImage.getInstance(mParent).displayImage(imageurl,
				(RoundImageView)convertView.findViewById(R.id.tv_mheadpic));

		((TextView)convertView.findViewById(R.id.tv_mname)).setText(node.mstrDisplayname);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// 标准日期格式转换
			Date atdate = df.parse(DateUtil.formatDateDT(Long
					.parseLong(node.mstrCreatetime)));
			Date nowdate = new Date();

			// Math.abs makes a creation time in the future count as elapsed time too.
			long temp = Math.abs(nowdate.getTime() - atdate.getTime());
			long hours = ((temp / 1000) / 60) / 60;
			// All units are whole numbers truncated toward zero; for example a 90-minute gap
			// (5,400,000 ms) gives mins 90 and hours 1, so the minute branch is skipped and the
			// label reads 1小时前.
			long mins = (temp / 60) / 1000;
			long days = ((temp / 1000) / 3600) / 24;
			long month = ((temp / 1000) / 3600) / 24 / 30;
			long years = ((temp / 1000) / 3600) / 24 / 365;

			// Branches test the smallest unit first: a gap under 60,000 ms gives mins 0 and the
			// label 刚刚, while gaps of twelve 30-day months or more fall through to the years
			// label.
			if (mins == 0) {
				((TextView) convertView.findViewById(R.id.tv_mtime))
						.setText("刚刚");
			} else if (mins > 0 && mins < 60) {
				((TextView) convertView.findViewById(R.id.tv_mtime))
						.setText(mins + "分钟前");

			} else if (hours >= 1 && hours < 24) {
				((TextView) convertView.findViewById(R.id.tv_mtime))
						.setText(hours + "小时前");

			} else if (days >= 1 && days < 30) {
				((TextView) convertView.findViewById(R.id.tv_mtime))
						.setText(days + "天前");

			} else if (month >= 1 && month < 12) {
				((TextView) convertView.findViewById(R.id.tv_mtime))
						.setText(month + "月前");

			} else {
				((TextView) convertView.findViewById(R.id.tv_mtime))
						.setText(years + "年前");
			}

		} catch (Exception e) {
			// A non-numeric createtime or an unparsable date lands here, and the time label is
			// then not set for this row.
			System.out.println(e);
			e.printStackTrace();

		}
		// Spans go on a fresh SpannableString on each bind, so no highlight carries over from a
		// recycled view.
		SpannableString content = new SpannableString(node.mstrContents);
		for (int i = 0; i < mKeyList.size(); i++) {
			MontioKeyInfo keynode = (MontioKeyInfo) getItemKey(i);
			String search = keynode.mstrKeyword;
			// keywords are matched literally
			Pattern p = Pattern.compile(Pattern.quote(search));
			Matcher m = p.matcher(content);
			// Every non-overlapping occurrence of each keyword gets its own red span; where
			// different keywords overlap, their spans simply layer.
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				content.setSpan(new ForegroundColorSpan(Color.RED), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		(((TextView)convertView.findViewById(R.id.tv_mcontent))).setText(content);
		GetItem(node, convertView);
		return convertView;
	}

	/**
	 * Called on every bind and replaces the listener, so a recycled view opens the item it shows
	 * now. Tapping a row whose topicid is empty or non-numeric does nothing.
	 */
	void GetItem(final MontiorListInfo item, View convertView) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mParent.getApplicationContext(),
						ClassRingCommentActivity.class);
				long topicid;
				try {
					topicid = Long.parseLong(item.mstrTopicid);
				} catch (NumberFormatException e) {
					return;
				}
				intent.putExtra("topicid", topicid);
				intent.putExtra("commentphotostype", 819);
				intent.putExtra("isshow", "true");
				intent.putExtra("isshowShare", "false");
				mParent.startActivity(intent);
			}
		});
	}
}
