/*
 * Shows a paged list of the current user's notices for the category chosen by the hosting
 * NoticeTeacherActivity's type, mapping 0 to 3 to normal, plan, cookbook and game. onCreateView
 * builds the list and requests page 0. Pull-down refresh resets to page 0 and replaces the list.
 * Pull-up requests page currPage while pages remain. currPage, totalPages and isLoadFinsh are
 * shared between the listener and the response callbacks: a successful non-empty response advances
 * currPage, and isLoadFinsh keeps a new load from starting while one is outstanding. Each response
 * item is copied into an InfoSendAnnounGetList.Notice for the adapter. Two further helpers fetch
 * one notice's detail to open InfoNoticeDetailActivity and post a read receipt.
 */
package com.ixnonix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.ixnonix.actvity.NoticeTeacherActivity;
import com.ixnonix.utils.BaseConfig;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.InfoNoticeItem;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.family.response.NsmUsersNotice;
import com.lanratra.android.family.ui.activity.InfoNoticeDetailActivity;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;
import com.lanratra.android.teacher.adapter.InfoSendAnnounListAdapter;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeTeacherPutFragment extends Fragment implements IConfig {

	private static final Logger logger = LoggerFactory.getLogger(NoticeTeacherPutFragment.class);
	/**
	 * Used both as the request page size and as the divisor for totalPages.
	 */
	private static final int DEFAULT_PAGE_SIZE = 20;

	private List<InfoNoticeItem> items;
	private MyKidApplication m_application;
	private XListView lv_history;
	/**
	 * Server-reported total count; totalPages is derived from it after each non-empty response.
	 */
	private int total = 0;
	/**
	 * Next page to request; 0 also tells the success callback to replace rather than append.
	 */
	private int currPage = 0;
	private int pagenum = 0;
	private int totalPages = 0;
	private Integer type;

	private InfoSendAnnounListAdapter adapter;
	private SmartClient m_smartclient;
	private User m_user;
	/**
	 * True when no list request is pending; cleared by refresh and load-more, reset by both
	 * callbacks.
	 */
	private boolean isLoadFinsh = true;
	private Context context;

	public NoticeTeacherPutFragment() {
	}

	public NoticeTeacherPutFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_info_notices_history, container, false);
		if (context == null) {
			context = getActivity();
		}
		// The host must be a NoticeTeacherActivity or this cast throws.
		NoticeTeacherActivity activity = (NoticeTeacherActivity) getActivity();
		type = activity.getType();
		items = new ArrayList<InfoNoticeItem>();
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);
		lv_history = (XListView) view.findViewById(R.id.lv_history);

		lv_history.setPullLoadEnable(true);
		lv_history.setPullRefreshEnable(true);
		lv_history.setOnItemClickListener(new Listener());
		lv_history.setXListViewListener(new Listener());
		// This list, declared at the end of the class, is what the adapter is built on.
		notices = new ArrayList<InfoSendAnnounGetList.Notice>();
		adapter = new InfoSendAnnounListAdapter(context, notices, type);
		lv_history.setAdapter(adapter);
		currPage = 0;
		loadDatas(0, DEFAULT_PAGE_SIZE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * The indicators are stopped right after proc_noticelist returns; the callbacks stop them
	 * again when the response arrives.
	 */
	private void loadDatas(int pagenum, int pagesize) {
		proc_noticelist(pagenum, pagesize);

		lv_history.stopRefresh();
		lv_history.stopLoadMore();
		lv_history.setRefreshTime(DateUtil.formateDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * 分页获取当前用户的公告列表
	 */
	private void proc_noticelist(int pagenum, int pagesize) {
		// Both callbacks cancel this dialog.
		BaseConfig.showDialog(context);
		long userId = m_application.getUserId_2();
		String url = m_application.getApisServerURL() + "/nsm/users/" + userId + "/notices/";
		SmartParams params = new SmartParams();
		// A type outside 0 to 3 sends no type parameter.
		if (type == 0) {
			params.put("type", "normal");
		} else if (type == 1) {
			params.put("type", "plan");
		} else if (type == 2) {
			params.put("type", "cookbook");
		} else if (type == 3) {
			params.put("type", "game");
		}
		// Page numbers start at 0, matching currPage's initial value.
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		m_smartclient.get(url, params, new SmartCallback<NsmUsersLastNotice>() {
			@Override
			public void onFailure(int statusCode, String message) {
				UIProgressUtil.cancelProgress();
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
				// currPage is not advanced on failure, so the next pull asks for the same page
				// again.
				isLoadFinsh = true;
				lv_history.stopLoadMore();
				lv_history.stopRefresh();

				BaseConfig.cancelDialog();
			}

			@Override
			public void onSuccess(int statusCode, NsmUsersLastNotice result) {
				BaseConfig.cancelDialog();
				UIProgressUtil.cancelProgress();
				lv_history.stopLoadMore();
				lv_history.stopRefresh();
				isLoadFinsh = true;
				// A null or empty response leaves the list and currPage unchanged; only the flags
				// and indicators are reset above.
				if (result != null && result.getData() != null && result.getData().getNotices() != null
						&& !result.getData().getNotices().isEmpty()) {
					total = result.getData().getTotalcnt();
					// Ceiling division: total 45 gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages;
					// total 40 gives exactly 2.
					totalPages = total % DEFAULT_PAGE_SIZE == 0 ? total / DEFAULT_PAGE_SIZE : total
							/ DEFAULT_PAGE_SIZE + 1;
					logger.info("totalPages=" + totalPages + ",totals=" + total + ",currPage=" + currPage);
					List<NsmUsersLastNotice.ResultItem> notices = result.getData().getNotices();
					List<InfoSendAnnounGetList.Notice> lists = new ArrayList<InfoSendAnnounGetList.Notice>();

					for (NsmUsersLastNotice.ResultItem item : notices) {

						InfoSendAnnounGetList.Notice notice = new InfoSendAnnounGetList.Notice();
						notice.setNoticeid(item.getNoticeid());
						notice.setTitle(item.getTitle());
						notice.setSenderdisplayname(item.getSenderdisplayname());
						notice.setContents(item.getContents());
						notice.setCreatetime(item.getCreatetime());
						notice.setSenderuserid(item.getSenderuserid());
						notice.setPhotos(item.getPhotos());
						notice.setIsread(item.isIsread());
						// Every converted notice is marked "noview".
						notice.setNoticetype("noview");
						lists.add(notice);
					}
					// Page 0 replaces the adapter contents, which is how refresh discards older
					// pages; later pages append.
					if (currPage > 0) {
						adapter.addList(lists);
					} else if (currPage == 0) {
						adapter.setList(lists);
					}
					adapter.notifyDataSetChanged();
					// Scrolls to the first row of the page just added: 20 existing plus 20 new
					// gives 40 - 20 = 20; on page 0 it gives 0.
					lv_history.setSelection(adapter.getCount() - notices.size());
					logger.info("adapter count=" + adapter.getCount());
					// Advanced only after a non-empty success, so it always names the next page to
					// fetch.
					currPage++;

				}
			}
		}, NsmUsersLastNotice.class, false);
	}

	/**
	 * Fetches one notice under the user's last school, wraps it in an InfoNoticeItem and opens
	 * InfoNoticeDetailActivity with it serialized under "notice" inside the "data" bundle.
	 */
	private void proc_notice(long noticeId) {
		long schoolid = m_application.getUser_2().getLastSchoolId();
		String url = m_application.getApisServerURL() + "/nsm/schools/" + schoolid + "/notices/" + noticeId;
		SmartParams params = new SmartParams();

		m_smartclient.get(url, params, new SmartCallback<NsmUsersNotice>() {
			@Override
			public void onFailure(int statusCode, String message) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, NsmUsersNotice result) {
				if (result != null && result.getData() != null) {

					NsmUsersNotice.Data data = result.getData();
					InfoNoticeItem noticeItem = new InfoNoticeItem(data.getNoticeid(), data.getTitle(),
							data.getSenderdisplayname(), data.getContents(), data.getContents(), data.getPhotos(),
							data.isIsread(), data.getCreatetime());
					Intent intent = new Intent(context, InfoNoticeDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("notice", noticeItem);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			}
		}, NsmUsersNotice.class);
	}

	/**
	 * Posts a read receipt stamped with the current time; on success the application's cached
	 * unread state for this notice id is reset.
	 */
	private void proc_notice_state(long noticeId) {
		long userId = m_application.getUser_2().getUserId();
		String url = m_application.getApisServerURL() + "/nsm/users/" + userId + "/notices/" + noticeId + "/receipts";
		SmartParams params = new SmartParams();
		params.put("readtime", System.currentTimeMillis());
		params.put("receipt", "");
		m_smartclient.post(url, params, new SmartCallback<Result>() {
			@Override
			public void onFailure(int statusCode, String message) {
				// Shows the toast on the activity currently on top of ViewStack rather than on
				// this fragment's context.
				Toast.makeText(ViewStack.instance().currentActivity(), message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Result result) {
				logger.info("公告" + noticeId + "已阅");
				m_application.initPushInformCacheUnread((int) noticeId);
			}
		}, Result.class);
	}

	class Listener implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			logger.info("onItemClick");

		}

		@Override
		public void onLoadMore() {
			logger.info("onLoadMore");
			// Loads only while pages remain: totalPages 3 with currPage 3 goes to the no-more
			// branch, as does totalPages 0 before any non-empty response.
			if (totalPages >= 1 && (currPage < totalPages)) {
				if (isLoadFinsh) {
					isLoadFinsh = false;
					loadDatas(currPage, DEFAULT_PAGE_SIZE);
				} else {
					Toast.makeText(context, "上次加载正在进行", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				lv_history.stopLoadMore();
				lv_history.stopRefresh();
				// Disabling pull-up stops further load-more calls until refresh re-enables it.
				lv_history.setPullLoadEnable(false);
			}
		}

		@Override
		public void onRefresh() {
			logger.info("onRefresh");
			if (!isLoadFinsh) {
				Toast.makeText(context, "上次加载正在进行", Toast.LENGTH_SHORT).show();
				lv_history.stopRefresh();
				return;
			}
			// Re-enabled here because onLoadMore may have turned it off after reaching the last
			// page.
			lv_history.setPullLoadEnable(true);

			// Must be reset before loading, so the success callback replaces the list instead of
			// appending. Refresh runs only when no earlier load is still running.
			isLoadFinsh = false;
			currPage = 0;
			loadDatas(0, DEFAULT_PAGE_SIZE);
		}
	}

	private ArrayList<InfoSendAnnounGetList.Notice> notices;

}
