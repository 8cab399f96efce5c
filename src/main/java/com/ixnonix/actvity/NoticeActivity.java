/*
 * Builds the notice board from StaticData.unreads. The flag read in prev decides whether counts
 * are fetched and shown at all. post sends the count request only when that flag is set. The
 * server's answer and every onResume both redraw through showBoard. unread(i) is the single place
 * a row's count is read, matched by row position and not by noticetype.
 */
package com.ixnonix.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.InfoNoticesHistoryNewActivity;
import com.lanratra.android.family.ui.activity.UBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通知: the notice board, one row per kind of notice in the order of StaticData.unreads (公告,
 * 成长任务, 教学计划, 今日菜谱) with its unread count. When the caller says there are unread notices
 * ("StaticData.HAVE_UNREAD", or "HAVE_UNREAD"), the counts are asked from the server's notice
 * board. A row opens the notices of its kind: 公告 for teachers and school admins, and every kind
 * for education staff (who have no class list of their own), in NoticeTeacherActivity;
 * everything else in InfoNoticesHistoryNewActivity.
 */
public class NoticeActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(NoticeActivity.class);

	/** The notice type of each row: 0 normal, 3 game, 1 plan, 2 cookbook. */
	private static final int[] TYPES = { 0, 3, 1, 2 };
	/**
	 * Parallel to TYPES and, by index, to the entries of StaticData.unreads; all three must keep
	 * the same order.
	 */
	private static final String[] NAMES = { "公告", "成长任务", "教学计划", "今日菜谱" };

	private MyKidApplication m_application;
	private boolean m_hasUnread;
	private RequestQueue m_queue;
	private ListView lv_notice;
	/**
	 * The SimpleAdapter holds this list, so showBoard clears and refills it in place instead of
	 * replacing it.
	 */
	private List<Map<String, Object>> m_rows = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_notice);
		m_application = (MyKidApplication) getApplication();
		// The "StaticData.HAVE_UNREAD" extra wins when present; otherwise "HAVE_UNREAD" is used,
		// and false when neither is set.
		m_hasUnread = getIntent().getBooleanExtra("StaticData.HAVE_UNREAD", getIntent().getBooleanExtra("HAVE_UNREAD", false));
		// The screen's own queue, stopped in destroy.
		m_queue = Volley.newRequestQueue(this);
		adapter = new SimpleAdapter(this, m_rows, android.R.layout.simple_list_item_2, new String[] { "name", "unread" },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}

	@Override
	public void find() {
		lv_notice = (ListView) findViewById(R.id.lv_notice);
		lv_notice.setAdapter(adapter);
	}

	@Override
	public void bind() {
		lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int type = TYPES[position];
				Intent intent;
				// && binds tighter than ||, so education staff always go to NoticeTeacherActivity,
				// while teachers and school admins go there only for type 0. For example, a
				// teacher tapping 教学计划 (type 1) lands in InfoNoticesHistoryNewActivity.
				if (m_application.isEdurole() || type == 0 && (m_application.isTeacher() || m_application.isSchadmin())) {
					intent = new Intent(NoticeActivity.this, NoticeTeacherActivity.class);
				} else {
					intent = new Intent(NoticeActivity.this, InfoNoticesHistoryNewActivity.class);
				}
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}

	@Override
	public void rend() {
		setLeftImage(R.drawable.ic_main_title_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setLeftTitle(getString(R.string.label_action_mainbar_back), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setCenterTitle(R.string.info_title_notice);
	}

	@Override
	public void post() {
		// Without the flag no request is sent, and unread(i) returns 0 for every row, so no counts
		// appear.
		if (m_hasUnread) {
			BaseConfig.setNoticeURL(StaticData.userid);
			BaseConfig.getNoticeUnReadRequest2(this, m_queue);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the lists lower the counts of what was read there
		showBoard();
	}

	@Override
	public void destroy() {
		m_queue.stop();
	}

	/**
	 * The notice board's answer: data.unreads holds one {noticetype, noticecnt} per kind.
	 */
	@SuppressWarnings("unchecked")
	public void setNoticeUnReadList(GroupFlowerBean fromJson) {
		// ConfigControl is given the result code whatever it is, before any check.
		ConfigControl.setConfigControl(this, fromJson.getResult());
		// Only a successful answer whose unreads value is a List replaces the stored counts;
		// otherwise the earlier StaticData.unreads is kept and redrawn.
		if (fromJson.getResult() == 0 && fromJson.getData() != null && fromJson.getData().get("unreads") instanceof List) {
			StaticData.unreads = (List<Map<String, Object>>) fromJson.getData().get("unreads");
			// HAVE_UNREAD is recomputed from the four rows only. For example, counts 0, 2, 0, 0
			// set it true, and all zeros leave it false.
			StaticData.HAVE_UNREAD = false;
			for (int i = 0; i < NAMES.length; i++) {
				StaticData.HAVE_UNREAD |= unread(i) > 0;
			}
		}
		logger.info("unreads=" + StaticData.unreads);
		showBoard();
	}

	private void showBoard() {
		m_rows.clear();
		for (int i = 0; i < NAMES.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			int count = unread(i);
			row.put("name", NAMES[i]);
			// A count of 3 shows "3条未读"; zero leaves the second line empty.
			row.put("unread", count > 0 ? count + "条未读" : "");
			m_rows.add(row);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The unread count of row i; the JSON numbers come as "5.0".
	 */
	private int unread(int i) {
		// The count is 0 when the caller gave no unread flag, when no counts are stored, when the
		// list has fewer than i + 1 entries, or when the entry has no noticecnt.
		if (!m_hasUnread || StaticData.unreads == null || StaticData.unreads.size() <= i
				|| StaticData.unreads.get(i).get("noticecnt") == null) {
			return 0;
		}
		// Parsing as a double first turns "5.0" into 5; a plain Integer.valueOf would reject the
		// decimal point.
		return Double.valueOf(StaticData.unreads.get(i).get("noticecnt").toString()).intValue();
	}
}
