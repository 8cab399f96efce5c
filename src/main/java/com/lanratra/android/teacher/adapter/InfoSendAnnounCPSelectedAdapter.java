/*
 * Reuses its parent's courseware rows and adds setList and addList; neither method notifies, so
 * the caller must refresh the view.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;

import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.Courseware;

import java.util.ArrayList;
import java.util.List;

/**
 * 发课件页上方的已选课件横条：勾选的课件在前，搜索选中的课件在后。
 */
public class InfoSendAnnounCPSelectedAdapter extends InfoSendAnnounCoursewareItemListAdapter {

	public InfoSendAnnounCPSelectedAdapter(Context context, List<Courseware> cslist,
			MyKidApplication m_application) {
		super(context, cslist, m_application);
	}

	public void setList(List<Courseware> cslist) {
		this.cslist = cslist;
	}

	public void addList(List<Courseware> list) {
		// A new list is built because the inherited field's wildcard type does not allow adding,
		// and the previous list is left unchanged.
		List<Courseware> all = new ArrayList<Courseware>(this.cslist);
		all.addAll(list);
		this.cslist = all;
	}
}
