/*
 * Shows the chapters of one book as a list and opens the lesson plans of a tapped chapter. The
 * book id and name come from the CATALOGID and CATALOGNAME extras. initData either fills the
 * shared lists with placeholder chapters in debug mode or requests the chapters from the school's
 * bookchapters endpoint and hands the reply to the adapter. rend builds the adapter over lists and
 * wires the click that forwards the book and chapter ids, so the network reply must not arrive
 * before rend has set listadapter.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.Chapter;
import com.lanratra.android.teacher.response.NsmSchoolBookchapters;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 信息 - 教案搜索
 */
public class InformLessonPlanSearch2Activity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(InformLessonPlanSearch2Activity.class);

	private MyKidApplication m_application;

	private SmartClient m_smartclient;

	private User m_user;

	private ListView container;

	private ZuvAdapter<Chapter> listadapter;

	/**
	 * Shared backing list given to the adapter in rend; initData adds to it directly only in debug
	 * mode, otherwise rows arrive through listadapter.replaceAll.
	 */
	private List<Chapter> lists;

	/**
	 * Defaults to 0 when the CATALOGID extra is absent; it is sent both as the request's bookid
	 * parameter and as an extra to the chapter screen.
	 */
	private long bookid;

	private String bookname;

	public InformLessonPlanSearch2Activity() {
		super();

		// Created here rather than in prev so initData, called at the end of prev, can add debug
		// rows before the adapter exists.
		lists = new ArrayList<Chapter>();
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");

		init(R.layout.activity_inform_coursesearch1);

		m_application = (MyKidApplication) this.getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();

		// Book id and name are read before initData because the request and the click handler both
		// depend on them.
		bookid = this.getIntent().getLongExtra("CATALOGID", 0);
		bookname = this.getIntent().getStringExtra("CATALOGNAME");

		initData();
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		logger.info("find");
		container = (ListView) this.findViewById(R.id.layout_lv_container);
	}

	@Override
	public void bind() {
		logger.info("bind");
	}

	@Override
	public void rend() {
		logger.info("rend");

		// Each row shows the chapter name as its title and the chapter's lesson plan count as the
		// right-hand text.
		listadapter = new ZuvAdapter<Chapter>(ViewStack.instance().currentActivity(), lists, R.layout.item_inform_common) {
			@Override
			public void convert(ZuvViewHolder viewholder, final Chapter item, final int position) {
				viewholder.setText(R.id.id_tv_title, item.getChaptername());
				viewholder.setText(R.id.id_tv_more, String.valueOf(item.getLessonplanscnt()));
			}
		};

		container.setAdapter(listadapter);

		container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				logger.info("pos : " + position);
				// Looks up the chapter in the activity's own list by row position, so the tapped
				// row and lists must stay in the same order.
				Chapter item = lists.get(position);
				if (item != null) {
					// The next screen receives the book as CATALOGID/CATALOGNAME and the chapter
					// as ITEMID/ITEMNAME.
					Intent intent = new Intent(ViewStack.instance().currentActivity(), InformLessonPlanByChapterActivity.class);
					intent.putExtra("CATALOGID", bookid);
					intent.putExtra("CATALOGNAME", bookname);
					intent.putExtra("ITEMID", item.getChapterid());
					intent.putExtra("ITEMNAME", item.getChaptername());
					InformLessonPlanSearch2Activity.this.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void post() {
		logger.info("post");

		this.setCenterTitle(bookname);

		this.setLeftTitle("返回", listener);
		this.setLeftImage(R.drawable.ic_main_title_back, listener);
	}

	private void initData() {

		if (m_application.isDebugMode()) {
			// i runs from 1 to 7, giving seven placeholder chapters named 第1章 to 第7章 with ids 1 to
			// 7; the method then returns without any network call.
			for (int i = 1; i < 8; i++) {
				Chapter list = new Chapter();
				list.setChapterid(i);
				list.setChaptername("第" + i + "章");
				list.setCoursewarescnt(i);

				lists.add(list);
			}
			return;
		}

		// The request is sent only when a user exists and both the last school id and last class
		// id are non-zero; otherwise the list stays empty.
		if (m_user != null && m_user.getLastSchoolId() != 0 && m_user.getLastClassId() != 0) {

			SmartParams params = new SmartParams();
			params.put("bookid", bookid);

			// For school id 12 the URL is the API server address followed by
			// /nsm/schools/12/bookchapters, with bookid passed as a parameter.
			String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/nsm/schools/").append(m_user.getLastSchoolId()).append("/bookchapters").toString();
			m_smartclient.get(url, params, new SmartCallback<NsmSchoolBookchapters>() {
				@Override
				public void onSuccess(int statusCode, NsmSchoolBookchapters result) {
					// When the reply has no data or no chapters, the list is left unchanged.
					if (result.getData() != null) {

						if (result.getData().getChapters() != null) {
							listadapter.replaceAll(result.getData().getChapters());
						}
					}
				}

				@Override
				public void onFailure(int statusCode, String message) {
					// A failed request is only logged; the user sees an unchanged list.
					logger.error("NsmSchoolTextbooks failure : " + statusCode + "," + message);
				}
			}, NsmSchoolBookchapters.class);

		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the title bar's left text id closes the screen; any other view id reaching this
			// listener does nothing.
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				InformLessonPlanSearch2Activity.this.finish();
				break;
			}
		}
	};

}
