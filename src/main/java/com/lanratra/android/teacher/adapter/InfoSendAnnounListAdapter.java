/*
 * Extends the sent-notice row adapter with a click handler per row and read receipts. getView lets
 * the parent fill the row, then sets a listener that either opens the notice detail through
 * openNotice or opens the send detail with the notice type and id. proc_notice_state posts the
 * receipt. On success it marks the notice read and increases one of four StaticData counters,
 * chosen by type.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.InfoNoticeItem;
import com.lanratra.android.family.ui.activity.InfoNoticeDetailActivity;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounDetailActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按类型（0 公告，1 教学计划，2 今日菜谱，3 成长任务）列出的通知。点一行：收到的通知（noticetype 为
 * "noview"）打开通知详情，未读的先发已读回执；已发的通知打开发送详情（含未读名单）。
 */
public class InfoSendAnnounListAdapter extends InfoSendAnnouncementAdapter {
	private static final Logger logger = LoggerFactory.getLogger(InfoSendAnnounListAdapter.class);

	private Context context;
	/**
	 * Picks the StaticData counter on a receipt and is passed on to the notice detail as "type".
	 */
	private int type;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	public InfoSendAnnounListAdapter(Context context, List<InfoSendAnnounGetList.Notice> list, int type) {
		// No application is passed up; this class gets its own from the context below.
		super(context, list, null);
		this.context = context;
		this.type = type;
		this.m_application = (MyKidApplication) context.getApplicationContext();
		this.m_smartclient = new SmartClient(m_application);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final InfoSendAnnounGetList.Notice notice = (InfoSendAnnounGetList.Notice) getItem(position);
		// Set on every call so a recycled row opens the notice it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("noview".equals(notice.getNoticetype())) {
					openNotice(notice);
				} else {
					Intent intent = new Intent(context, InfoSendAnnounDetailActivity.class);
					intent.putExtra("announType", notice.getNoticetype());
					intent.putExtra("noticeid", notice.getNoticeid());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * 收到的通知：未读时发已读回执，然后打开通知详情。
	 */
	private void openNotice(InfoSendAnnounGetList.Notice notice) {
		if (!notice.isIsread()) {
			proc_notice_state(notice);
		}
		InfoNoticeItem item = new InfoNoticeItem(notice.getNoticeid(), notice.getTitle(),
				notice.getSenderdisplayname(), notice.getContents(), notice.getContents(), notice.getPhotos(),
				notice.isIsread(), notice.getCreatetime());
		Intent intent = new Intent(context, InfoNoticeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("notice", item);
		// The notice goes inside a bundle stored under "data", next to the "type" extra.
		intent.putExtra("data", bundle);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * 回执成功后该通知记为已读，并按类型记下已读数，返回列表时用来减未读数。
	 */
	private void proc_notice_state(final InfoSendAnnounGetList.Notice notice) {
		final long noticeId = notice.getNoticeid();
		String url = m_application.getApisServerURL() + "/nsm/users/" + m_application.getUserId_2() + "/notices/"
				+ noticeId + "/receipts";
		SmartParams params = new SmartParams();
		// The read time is the current time in milliseconds; the receipt text is empty.
		params.put("readtime", System.currentTimeMillis());
		params.put("receipt", "");
		m_smartclient.post(url, params, new SmartCallback<Result>() {
			@Override
			public void onFailure(int statusCode, String message) {
				// On failure the notice stays unread, so opening it again sends another receipt.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Result result) {
				logger.info("公告" + noticeId + "已阅");
				// Two taps before the first reply send two receipts; this check makes the second
				// success leave the flag and the counters alone.
				if (notice.isIsread()) {
					return;
				}
				notice.setIsread(true);
				m_application.initPushInformCacheUnread((int) noticeId);
				// Types outside 0 to 3 mark the notice read without counting it.
				if (type == 0) {
					StaticData.notice_read_num++;
				} else if (type == 1) {
					StaticData.plan_read_num++;
				} else if (type == 2) {
					StaticData.cookbook_read_num++;
				} else if (type == 3) {
					StaticData.game_read_num++;
				}
			}
		}, Result.class);
	}
}
