/*
 * Passes the context, the notice's courseware items and the application to
 * InfoSendAnnounCoursewareItemListAdapter unchanged, so all display and playback behaviour comes
 * from that teacher-side class.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;

import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.adapter.InfoSendAnnounCoursewareItemListAdapter;

import java.util.List;

/**
 * 家长端课件历史中一条通知的课件横向列表，与老师端的同一列表一样显示和播放。
 */
public class DiscoverCoursewareItemListAdapter extends InfoSendAnnounCoursewareItemListAdapter {

	public DiscoverCoursewareItemListAdapter(Context context,
			List<NsmUsersLastNotice.CourseWareItem> cslist, MyKidApplication m_application) {
		super(context, cslist, m_application);
	}
}
