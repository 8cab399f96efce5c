/*
 * Pages through the user's courseware notices, ten per page, leaving fetching and paging to the
 * paged-list base; this class supplies the URL, the type parameter and how a page fills the
 * adapter.
 */
package com.lanratra.android.family.ui.activity;

import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.adapter.DiscoverCoursewareHistAdapter;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.ui.activity.UPagedListActivity;

import java.util.ArrayList;

/**
 * 历史课件：收到的课件通知按时间分页列出，每条一行课件，可下拉刷新、上拉加载更多。
 */
public class DiscoverCourseWareHisActivity extends
		UPagedListActivity<NsmUsersLastNotice, DiscoverCoursewareHistAdapter> {

	public DiscoverCourseWareHisActivity() {
		super(NsmUsersLastNotice.class, 10);
	}

	@Override
	protected DiscoverCoursewareHistAdapter createAdapter() {
		return new DiscoverCoursewareHistAdapter(this, new ArrayList<NsmUsersLastNotice.ResultItem>(), m_application);
	}

	@Override
	public void rend() {
		super.rend();
		setCenterTitle("历史课件");
	}

	@Override
	protected String url() {
		return m_application.getApisServerURL() + "/nsm/users/" + m_application.getUserId_2() + "/notices/";
	}

	@Override
	protected void addParams(SmartParams params) {
		params.put("type", "courseware");
	}

	@Override
	protected long show(NsmUsersLastNotice result) {
		if (result.getData() == null || result.getData().getNotices() == null) {
			// -1 when the response has no notice list.
			return -1;
		}
		// The first page replaces the rows; later pages append to them.
		if (pagenum == 0) {
			adapter.clear();
		}
		for (NsmUsersLastNotice.ResultItem item : result.getData().getNotices()) {
			adapter.addItem(item);
		}
		// Returns the server's total count rather than the number of rows added.
		return result.getData().getTotalcnt();
	}
}
