package com.lanratra.android.family.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.adapter.DiscoverCoursewareHistAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 历史课件：收到的课件通知按时间分页列出，每条一行课件，可下拉刷新、上拉加载更多。
 */
public class DiscoverCourseWareHisActivity extends UBaseActivity implements XListView.IXListViewListener {
	private static final Logger logger = LoggerFactory.getLogger(DiscoverCourseWareHisActivity.class);

	private XListView lv_history;
	private DiscoverCoursewareHistAdapter adapter;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	private int pagenum = 0;
	private int pagesize = 10;
	private long totalcount = 0;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_info_notices_history);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		adapter = new DiscoverCoursewareHistAdapter(this, new ArrayList<NsmUsersLastNotice.ResultItem>(),
				m_application);
	}

	@Override
	public void find() {
		lv_history = (XListView) findViewById(R.id.lv_history);
		lv_history.setAdapter(adapter);
		lv_history.setPullRefreshEnable(true);
		lv_history.setPullLoadEnable(true);
	}

	@Override
	public void bind() {
		lv_history.setXListViewListener(this);
	}

	@Override
	public void rend() {
		showTitleBar(true);
		setLeftImage(R.drawable.ic_main_title_back, listener);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		setCenterTitle("历史课件");
	}

	@Override
	public void post() {
		onRefresh();
	}

	@Override
	public void destroy() {
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			}
		}
	};

	/**
	 * 第 pagenum 页：第 0 页替换列表，之后的页追加。
	 */
	private void loadData() {
		String url = m_application.getApisServerURL() + "/nsm/users/" + m_application.getUserId_2() + "/notices/";
		SmartParams params = new SmartParams();
		params.put("type", "courseware");
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		m_smartclient.get(url, params, new SmartCallback<NsmUsersLastNotice>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("DiscoverCourseWareHis failure : " + statusCode + "," + message);
				Toast.makeText(DiscoverCourseWareHisActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				lv_history.stopRefresh();
				lv_history.stopLoadMore();
			}

			@Override
			public void onSuccess(int statusCode, NsmUsersLastNotice result) {
				if (result != null && result.getData() != null && result.getData().getNotices() != null) {
					totalcount = result.getData().getTotalcnt();
					if (pagenum == 0) {
						adapter.clear();
					}
					for (NsmUsersLastNotice.ResultItem item : result.getData().getNotices()) {
						adapter.addItem(item);
					}
					adapter.notifyDataSetChanged();
				}
				lv_history.stopRefresh();
				lv_history.stopLoadMore();
				lv_history.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
				if ((pagenum + 1) * pagesize >= totalcount) {
					lv_history.setPullLoadEnable(false);
				}
			}
		}, NsmUsersLastNotice.class, false);
	}

	@Override
	public void onRefresh() {
		pagenum = 0;
		lv_history.setPullLoadEnable(true);
		loadData();
	}

	@Override
	public void onLoadMore() {
		pagenum++;
		loadData();
	}
}
