/*
 * Lists the textbooks for the user's current class. Tapping one opens
 * InformLessonPlanSearch2Activity with that book's id and name. initData fills the list from
 * /textbooks, or with three placeholder books in debug mode. rend shows the list through an
 * adapter and handles taps on it.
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
import com.lanratra.android.teacher.persist.Textbook;
import com.lanratra.android.teacher.response.NsmSchoolTextbooks;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformLessonPlanSearch1Activity extends UBaseActivity {

	private final static Logger	logger = LoggerFactory.getLogger(InformLessonPlanSearch1Activity.class);

	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	/**
	 * The ListView that shows the textbooks.
	 */
	private ListView container;
	private ZuvAdapter<Textbook> listadapter;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
	            finish();
				break;
			}
		}
	};

	/**
	 * The list handed to the adapter in rend. The click handler reads the tapped book from it by
	 * position, and debug mode adds its placeholders to it directly.
	 */
	private List<Textbook> lists = new ArrayList<Textbook>();

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		logger.info("prev");

		init(R.layout.activity_inform_coursesearch1);
		
		m_application = (MyKidApplication)getApplication();
		m_smartclient = new SmartClient(m_application);
		
		m_user = m_application.getUser_2();
		
		initData();
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		logger.info("find");

		this.container = (ListView) findViewById(R.id.layout_lv_container);
	}

	@Override
	public void bind() {
		logger.info("bind");
	}

	@Override
	public void rend() {
		logger.info("rend");

		// Each row uses item_inform_common, and only its title is set, to the book name.
		this.listadapter = new ZuvAdapter<Textbook>(ViewStack.instance().currentActivity(), lists, R.layout.item_inform_common) {

		    public void convert(final ZuvViewHolder viewholder, Textbook item, int position) {

		    	viewholder.setText(R.id.id_tv_title, item.getBookname());
		    }
		};
		container.setAdapter(this.listadapter);

		container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				logger.info("pos : " + pos);

				// pos is used as an index into lists; a null entry is skipped without opening
				// anything.
				Textbook item = lists.get(pos);

				if(item!=null) {

					Intent intent = new Intent(ViewStack.instance().currentActivity(), InformLessonPlanSearch2Activity.class);
					// The book id goes out as CATALOGID and the book name as CATALOGNAME.
					intent.putExtra("CATALOGID", item.getBookid());
					intent.putExtra("CATALOGNAME", item.getBookname());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void post() {
		logger.info("post");

		setCenterTitle("选择教材");
		setLeftTitle("返回", listener);
		setLeftImage(R.drawable.ic_main_title_back, listener);
	}

	private void initData() {

		if(m_application.isDebugMode()) {

			// The loop runs for i = 1, 2, 3, giving three books with ids 1 to 3 and the same name,
			// and then returns before any request is made.
			for (int i = 1; i < 4; i++) {

				Textbook item = new Textbook();
				item.setBookid(i);
				item.setBookname("课本");

				lists.add(item);
			}

			return;
		}

		// The request needs both a school and a class; if either id is 0, the list stays empty.
		if(m_user == null || m_user.getLastSchoolId()==0 || m_user.getLastClassId()==0) {

			return;
		}

		SmartParams params = new SmartParams();
		// The query is always the class-book view for the first term of the user's last class.
		params.put("viewtype", "classbook");
		params.put("classid", m_user.getLastClassId());
		params.put("term", "first");
		String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/textbooks";

		m_smartclient.get(url, params, new SmartCallback<NsmSchoolTextbooks>() {

			@Override
			public void onSuccess(int statusCode, NsmSchoolTextbooks result) {

				// The list is replaced only when both the data and its book list are present;
				// otherwise the rows already shown stay.
				if (result.getData() != null) {

					if (result.getData().getBooks() != null) {

						listadapter.replaceAll(result.getData().getBooks());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String message) {
				// A failure is only logged, so the user sees no message.
				logger.error("NsmSchoolTextbooks failure : " + statusCode + "," + message);
			}

		}, NsmSchoolTextbooks.class);
	}
}
