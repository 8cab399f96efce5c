/*
 * Shows a pull-to-refresh, paged list of notices read from the local PushInform table: rows held
 * by the current user with readed=0 and type=0, newest first. onResume and pull-to-refresh clear
 * the adapter and load from offset 0. Load-more continues from the current adapter count and is
 * gated by isLoadFinsh, which proc_noticelist sets after each load. Tapping a row posts a read
 * receipt if the notice is unread, then fetches the full notice from the server. The result opens
 * InfoNoticeDetailActivity with that notice in a "data" bundle.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.PushInform;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.adapter.InfoNoticesHistoryAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.InfoNoticeItem;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.family.response.NsmUsersNotice;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通知列表页面
 *
 */
public class InfoNoticesActivity extends UBaseActivity implements IConfig {
	private static final Logger logger = LoggerFactory.getLogger(InfoNoticesActivity.class);

	/**
	 * Rows per page; it is also the SQL row count for each local query.
	 */
	private static final int DEFAULT_PAGE_SIZE = 5;

	private XListView lv_history;

	private InfoNoticesHistoryAdapter adapter;

	/**
	 * Passed to the adapter at construction; the debug branch of loadDatas adds sample items here
	 * directly.
	 */
	private List<InfoNoticeItem> items;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	/**
	 * False until the first proc_noticelist finishes, and set back to true only at its end.
	 * onLoadMore clears it before loading, so a second load-more in between only shows a toast.
	 */
	private boolean isLoadFinsh = false;// 加载完成标志

	class Listener implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:// 返回
				InfoNoticesActivity.this.finish();
				break;

			default:
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			logger.info("onItemClick");
			// The notice is taken from the row view's tag stored under the tv_info_summary id;
			// rows without that tag are ignored.
			InfoNoticeItem notice = (InfoNoticeItem) arg1.getTag(R.id.tv_info_summary);
			if (notice != null) {
				if (!notice.isReaded()) {
					// The receipt POST and the detail GET are sent independently, so the detail
					// screen may open before the receipt completes.
					proc_notice_state(notice.getInfoId());
				}

				proc_notice(notice.getInfoId());
			}
		}

		@Override
		public void onLoadMore() {
			logger.info("onLoadMore");
			// 加载更多
			if (isLoadFinsh) {
				isLoadFinsh = false;
				// The offset is the rows already shown. For example, with 5 rows loaded the query
				// uses "5,5" and returns rows 6 to 10.
				loadDatas(adapter.getCount(), DEFAULT_PAGE_SIZE);
			} else {
				Toast.makeText(InfoNoticesActivity.this, "上次加载正在进行", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRefresh() {
			logger.info("onRefresh");
			// 刷新重新加载
			adapter.clearItems();
			loadDatas(0, DEFAULT_PAGE_SIZE);
		}
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_info_notices_history);

		items = new ArrayList<InfoNoticeItem>();
		adapter = new InfoNoticesHistoryAdapter(this, items);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		lv_history = (XListView) this.findViewById(R.id.lv_history);
		// The adapter is attached here, with both pull gestures enabled; the listeners are
		// attached later in bind.
		lv_history.setAdapter(adapter);

		lv_history.setPullLoadEnable(true);
		lv_history.setPullRefreshEnable(true);
	}

	@Override
	public void bind() {
		lv_history.setOnItemClickListener(new Listener());
		lv_history.setXListViewListener(new Listener());
	}

	@Override
	public void rend() {
		showTitleBar(true);
		this.setLeftImage(R.drawable.ic_main_title_back, new Listener());
		this.setLeftTitle(this.getString(R.string.label_action_mainbar_back), new Listener());

		this.setCenterTitle(R.string.info_title_notice);
	}

	@Override
	public void post() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means returning from the detail screen rebuilds the list from
		// the first page.
		adapter.clearItems();
		loadDatas(0, DEFAULT_PAGE_SIZE);
	}

	/**
	 * 加载数据
	 */
	private void loadDatas(int pagenum, int pagesize) {

		// Debug mode skips the database and adds four fixed sample notices; only the first is
		// unread.
		if (m_application.isDebugMode()) {
			items.add(new InfoNoticeItem(1, 1L, "关于台风放假通知", "", "关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知",
					"", new ArrayList<NsmUsersLastNotice.PhotoItem>(), false, System.currentTimeMillis()));

			items.add(new InfoNoticeItem(2, 2L, "关于台风放假通知", "", "关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知",
					"", new ArrayList<NsmUsersLastNotice.PhotoItem>(), true, System.currentTimeMillis()));

			items.add(new InfoNoticeItem(3, 3L, "关于台风放假通知", "", "关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知",
					"", new ArrayList<NsmUsersLastNotice.PhotoItem>(), true, System.currentTimeMillis()));

			items.add(new InfoNoticeItem(4, 4L, "关于台风放假通知", "", "关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知",
					"", new ArrayList<NsmUsersLastNotice.PhotoItem>(), true, System.currentTimeMillis()));

		} else {
			// 加载通知
			proc_noticelist(pagenum, pagesize);
		}

		// The indicators are stopped right after the load, which is possible because the database
		// query in proc_noticelist runs synchronously.
		lv_history.stopRefresh();
		lv_history.stopLoadMore();
		lv_history.setRefreshTime(DateUtil.formateDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * 通知列表
	 */
	private void proc_noticelist(final int startIndex, final int pageSize) {
		// 读取本地缓存通知信息
		String where = "holderId=" + m_application.getUserId_2() + " and readed=0 and type=0";
		// Sorting newest first keeps paging stable as new notices arrive.
		String orderBy = "createDate desc";
		// Uses the SQLite "offset,count" form, so startIndex 10 and pageSize 5 give "10,5": skip
		// 10 rows, return up to 5.
		String limit = startIndex + "," + pageSize;
		List<PushInform> informList = m_application.getDbHelper().findAllByWhere(PushInform.class, where, orderBy,
				limit);

		// An empty page shows "no more data" but still sets isLoadFinsh, so load-more can be tried
		// again.
		if (informList == null || informList.isEmpty()) {
			Toast.makeText(InfoNoticesActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
			adapter.notifyDataSetChanged();
		} else {
			// 将数据加载到模型
			for (PushInform pi : informList) {
				// The cached row's content fills two fields of the item, and the photo list starts
				// empty because the cache holds no images.
				InfoNoticeItem item = new InfoNoticeItem(pi.getId(), pi.getInfromId(), pi.getTitle(),
						pi.getFromUserName(), pi.getContent(), pi.getContent(),
						new ArrayList<NsmUsersLastNotice.PhotoItem>(), pi.isReaded(), pi.getCreateDate());

				adapter.addItem(item);
			}
			// 通知适配器刷新数据
			adapter.notifyDataSetChanged();
			// Scrolls to the first newly added row. For example, 10 rows after appending 5 gives
			// position 5.
			lv_history.setSelection(adapter.getCount() - informList.size());
		}
		isLoadFinsh = true;
	}

	/**
	 * 通知信息
	 */
	private void proc_notice(long noticeId) {
		// The notice is looked up under the user's last school id.
		final long schoolid = m_application.getUser_2().getLastSchoolId();

		String url = m_application.getApisServerURL() + "/nsm/schools/" + schoolid + "/notices/" + noticeId;
		SmartParams params = new SmartParams();
		m_smartclient.get(url, params, new SmartCallback<NsmUsersNotice>() {

			@Override
			public void onFailure(int statusCode, String message) {
				Toast.makeText(InfoNoticesActivity.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, NsmUsersNotice result) {
				// A null response or null data is ignored, and no screen opens.
				if (result != null && result.getData() != null) {

					NsmUsersNotice.Data data = result.getData();
					// The server response is copied into an InfoNoticeItem, the type
					// InfoNoticeDetailActivity casts its bundle entry to.
					InfoNoticeItem noticeItem = new InfoNoticeItem(data.getNoticeid(), data.getTitle(),
							data.getSenderdisplayname(), data.getContents(), data.getContents(), data.getPhotos(),
							data.isIsread(), data.getCreatetime());
					// 转换成公告详情
					Intent intent = new Intent(InfoNoticesActivity.this, InfoNoticeDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("notice", noticeItem);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}

			}
		}, NsmUsersNotice.class);

	}

	/**
	 * 通知是否阅读
	 */
	private void proc_notice_state(final long noticeId) {
		final long userId = m_application.getUser_2().getUserId();

		String url = m_application.getApisServerURL() + "/nsm/users/" + userId + "/notices/" + noticeId + "/receipts";

		SmartParams params = new SmartParams();
		// The receipt carries the current time in milliseconds as readtime and an empty receipt
		// text.
		params.put("readtime", System.currentTimeMillis());
		params.put("receipt", "");
		m_smartclient.post(url, params, new SmartCallback<Result>() {

			@Override
			public void onFailure(int statusCode, String message) {
				// The toast uses ViewStack's current activity, not this screen, as its context.
				Toast.makeText(ViewStack.instance().currentActivity(), message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Result parsedResult) {
				logger.info("公告" + noticeId + "已阅");
				// 更新cache
				m_application.initCacheInformNoticeUnread(0, (int) noticeId);
			}
		}, Result.class);
	}
}
