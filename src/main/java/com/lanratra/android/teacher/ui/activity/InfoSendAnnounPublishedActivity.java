/*
 * Fills in the UPagedListActivity hooks: the school notices URL, query parameters that limit it to
 * courseware notices, a courseware adapter, and a show that replaces or extends the adapter's
 * list.
 */
package com.lanratra.android.teacher.ui.activity;

import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.teacher.adapter.InfoSendAnnounCoursewareListAdapter;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;

import java.util.ArrayList;

/**
 * 已发布的课件通知：本校发过的课件通知按时间分页列出，每条一行课件，可下拉刷新、上拉加载更多。
 */
public class InfoSendAnnounPublishedActivity extends
		UPagedListActivity<InfoSendAnnounGetList, InfoSendAnnounCoursewareListAdapter> {

	public InfoSendAnnounPublishedActivity() {
		// Ten notices per page; the base class sends this as pagesize.
		super(InfoSendAnnounGetList.class, 10);
	}

	@Override
	protected InfoSendAnnounCoursewareListAdapter createAdapter() {
		return new InfoSendAnnounCoursewareListAdapter(this, new ArrayList<InfoSendAnnounGetList.Notice>(),
				m_application);
	}

	@Override
	public void rend() {
		super.rend();
		setCenterTitle("已发布的课件");
	}

	@Override
	protected String url() {
		User user = m_application.getUser_2();
		// With no signed-in user the URL is null and the base class skips the request. Otherwise
		// the school is taken from the user's last school id.
		return user == null ? null
				: m_application.getApisServerURL() + "/nsm/schools/" + user.getLastSchoolId() + "/notices";
	}

	@Override
	protected void addParams(SmartParams params) {
		params.put("type", "courseware");
		params.put("viewtype", "student");
	}

	@Override
	protected long show(InfoSendAnnounGetList result) {
		// Returning -1 tells the base class to keep its previous total and leave the adapter
		// unnotified.
		if (result.getData() == null || result.getData().getNotices() == null) {
			return -1;
		}
		if (pagenum > 0) {
			adapter.addList(result.getData().getNotices());
		} else {
			adapter.setList(result.getData().getNotices());
		}
		return result.getData().getTotalcnt();
	}
}
