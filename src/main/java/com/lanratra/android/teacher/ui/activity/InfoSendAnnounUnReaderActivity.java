/*
 * Fills in the UPagedListActivity hooks with pages of 20 unread users of one notice, using the
 * family package's response type and adapter.
 */
package com.lanratra.android.teacher.ui.activity;

import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.adapter.InfoSendAnnounUnReaderAdapter;
import com.lanratra.android.family.response.InfoSendAnnounUnReader;

import java.util.ArrayList;

/**
 * 未读名单：一条已发通知（"noticeid"）还没读的人，分页列出，可点电话联系。标题为 "title"。
 */
public class InfoSendAnnounUnReaderActivity extends
		UPagedListActivity<InfoSendAnnounUnReader, InfoSendAnnounUnReaderAdapter> {

	public InfoSendAnnounUnReaderActivity() {
		super(InfoSendAnnounUnReader.class, 20);
	}

	@Override
	protected InfoSendAnnounUnReaderAdapter createAdapter() {
		return new InfoSendAnnounUnReaderAdapter(this, new ArrayList<InfoSendAnnounUnReader.UnreadUser>(),
				m_application);
	}

	@Override
	public void rend() {
		super.rend();
		String title = getIntent().getStringExtra("title");
		// Without a title extra, the center title falls back to 未读.
		setCenterTitle(title != null ? title : "未读");
	}

	@Override
	protected String url() {
		User user = m_application.getUser_2();
		// A missing noticeid extra becomes 0 in the path, as in /notices/0/unreadusers; a null
		// user means nothing is requested.
		return user == null ? null
				: m_application.getApisServerURL() + "/nsm/schools/" + user.getLastSchoolId() + "/notices/"
						+ getIntent().getLongExtra("noticeid", 0) + "/unreadusers";
	}

	@Override
	protected long show(InfoSendAnnounUnReader result) {
		if (result.getData() == null || result.getData().getUsers() == null) {
			return -1;
		}
		// Page 0 replaces the list, so a pull-to-refresh does not append duplicates; later pages
		// are appended.
		if (pagenum > 0) {
			adapter.addList(result.getData().getUsers());
		} else {
			adapter.setList(result.getData().getUsers());
		}
		return result.getData().getTotalcnt();
	}
}
