/*
 * Runs the paging loop for its subclasses. onRefresh resets to page 0, onLoadMore moves to the
 * next page, and loadData builds the request from the subclass's URL and parameters plus pagenum
 * and pagesize. The answer is parsed into the subclass's response type and passed to show, whose
 * returned total decides when pulling for more stops. post starts the first load, so a subclass
 * only supplies the adapter, URL, parameters and show.
 */
package com.lanratra.android.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.DateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分页列表：服务器答复的条目按页列出，可下拉刷新、上拉加载更多；标题栏左侧返回。
 */
public abstract class UPagedListActivity<T, A extends BaseAdapter> extends UBaseActivity implements
		XListView.IXListViewListener {
	private static final Logger logger = LoggerFactory.getLogger(UPagedListActivity.class);

	/**
	 * The class handed to SmartClient, so the answer is parsed into the subclass's response type.
	 */
	private final Class<T> m_type;
	private final int pagesize;

	private XListView lv_history;
	protected A adapter;
	protected MyKidApplication m_application;
	private SmartClient m_smartclient;

	/**
	 * Zero-based page index; subclasses read it in show to decide between replacing and appending.
	 */
	protected int pagenum = 0;
	/**
	 * The last total reported by show; it is kept unchanged when show returns -1.
	 */
	private long totalcount = 0;

	protected UPagedListActivity(Class<T> type, int pagesize) {
		m_type = type;
		this.pagesize = pagesize;
	}

	/** 空列表的适配器。 */
	protected abstract A createAdapter();

	/** 这一页的地址；为 null 时（没有登录用户）不请求。 */
	protected abstract String url();

	/** 一页条目交给适配器（第 0 页替换列表，之后的页追加），返回总条数；答复里没有列表时返回 -1。 */
	protected abstract long show(T result);

	/** 页码之前的请求参数。 */
	protected void addParams(SmartParams params) {
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_info_notices_history);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		adapter = createAdapter();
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
		setLeftImage(R.drawable.ic_main_title_back, listener);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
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

	private void loadData() {
		String url = url();
		if (url == null) {
			lv_history.stopRefresh();
			return;
		}
		SmartParams params = new SmartParams();
		addParams(params);
		params.put("pagenum", String.valueOf(pagenum));
		params.put("pagesize", String.valueOf(pagesize));
		m_smartclient.get(url, params, new SmartCallback<T>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error(UPagedListActivity.this.getClass().getSimpleName() + " failure : " + statusCode + "," + message);
				Toast.makeText(UPagedListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				// A failed load-more steps pagenum back, so the next pull asks for the same page
				// again; a failed refresh stays on page 0.
				if (pagenum > 0) {
					pagenum--;
				}
				lv_history.stopRefresh();
				lv_history.stopLoadMore();
			}

			@Override
			public void onSuccess(int statusCode, T result) {
				// A null result is treated like a result without a list: the old total and the
				// adapter contents stay as they were.
				long total = result != null ? show(result) : -1;
				if (total >= 0) {
					totalcount = total;
					adapter.notifyDataSetChanged();
				}
				lv_history.stopRefresh();
				lv_history.stopLoadMore();
				lv_history.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
				// Load-more stops once the pages fetched cover the total. With pagesize 10, page 2
				// and totalcount 25, the check gives 30 >= 25, so pulling up is disabled. When
				// show returned -1, the previous total is used.
				if ((pagenum + 1) * pagesize >= totalcount) {
					lv_history.setPullLoadEnable(false);
				}
			}
		}, m_type, false);
	}

	@Override
	public void onRefresh() {
		pagenum = 0;
		// Turned back on because an earlier load may have reached the end and switched it off.
		lv_history.setPullLoadEnable(true);
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request is made; the failure path steps it back.
		pagenum++;
		loadData();
	}
}
