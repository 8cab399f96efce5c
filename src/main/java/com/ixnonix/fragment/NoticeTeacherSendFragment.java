/*
 * Shows a paged list of school notices, fetched over HTTP, in a pull-to-refresh XListView.
 * onCreateView builds the adapter and calls onRefresh, which resets pagenum to 0 and calls
 * loadData; onLoadMore increments pagenum first. loadData builds the request from the user's last
 * school id, the notice type, the user's role and the paging fields. Its asynchronous callback
 * replaces or appends adapter rows depending on pagenum, and disables load-more once the last page
 * is reached. pagenum is shared between the triggers and the callback, and a failed request steps
 * it back.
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

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.ixnonix.actvity.NoticeTeacherActivity;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.adapter.InfoSendAnnounListAdapter;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounDetailActivity;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeTeacherSendFragment extends Fragment implements IConfig,XListView.IXListViewListener {
	private static final Logger logger = LoggerFactory.getLogger(NoticeTeacherSendFragment.class);
	private SmartClient m_smartclient;
	private User m_user;
	/**
	 * Stays 0 when no user is available, and that 0 is then used in the request URL.
	 */
	private long schoolid = 0;
	private MyKidApplication m_application;
	private XListView xlv_familygamelist_announ;
	/**
	 * Notice category read from the hosting activity; values 0 to 3 map to a request filter.
	 */
	private Integer type;
	private String announType;
	private List<InfoSendAnnounGetList.Notice> notices;
	private InfoSendAnnounListAdapter adapter;
	/**
	 * Zero-based page index sent to the server; onRefresh resets it to 0 and onLoadMore increments
	 * it.
	 */
	private int pagenum = 0;
	private int pagesize = 10;
	private long totalcount = 0;
	private boolean refreshCache = true;
	private boolean loadMoreCache = true;
	private Context context;
	public NoticeTeacherSendFragment() {
	}
	public NoticeTeacherSendFragment(Context context) {
		this.context = context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-argument constructor leaves context null, so the host activity is used instead.
		if (context == null) {
			context = getActivity();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_infosendannounlist, container, false);
		// The host must be a NoticeTeacherActivity, or this cast throws ClassCastException.
		NoticeTeacherActivity activity = (NoticeTeacherActivity) getActivity();
		type = activity.getType();
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);
		xlv_familygamelist_announ = (XListView) view
				.findViewById(R.id.xlv_familygamelist_announ);
		xlv_familygamelist_announ.setPullLoadEnable(true);
		xlv_familygamelist_announ.setXListViewListener(this);
		notices = new ArrayList<InfoSendAnnounGetList.Notice>();
		adapter = new InfoSendAnnounListAdapter(context,notices,type);
		xlv_familygamelist_announ.setAdapter(adapter);
		// Triggers the first page load as soon as the list exists.
		onRefresh();
		return view;
	}

	private void loadData(boolean refreshCache) {
		m_user = m_application.getUser_2();
		schoolid = m_user != null ? m_user.getLastSchoolId() : 0;

		final String url = m_application.getApisServerURL() + "/nsm/schools/"
				+ schoolid + "/notices";
		SmartParams params = new SmartParams();
		// type is unboxed here, so it must be non-null; a value outside 0 to 3 sends no "type"
		// parameter at all.
		if (type==0) { 
			params.put("type", "normal");
		}else if (type==1) {
			params.put("type", "plan");
		}else if (type==2) {
			params.put("type", "cookbook");
		}else if (type==3) {
			params.put("type", "game");
		}
		if(m_application.isTeacher()){
			params.put("viewtype", "student");
		}else{
			params.put("viewtype", "user");
		}
		
		params.put("pagenum", pagenum + "");
		params.put("pagesize", pagesize + "");
		notices = new ArrayList<InfoSendAnnounGetList.Notice>();
		m_smartclient.get(url, params,
				new SmartCallback<InfoSendAnnounGetList>() {
					@Override
					public void onFailure(int statusCode, String error_msg) {
						logger.error("InfoSendAnnounList failure : "
								+ statusCode + "," + error_msg);
						// Rolls back the increment from onLoadMore so the next pull-up asks for
						// the same page again; a refresh at page 0 stays at 0.
						if (pagenum > 0) {
							pagenum--;
						}
						// Both indicators are stopped because the same callback serves refresh and
						// load-more.
						xlv_familygamelist_announ.stopRefresh();
						xlv_familygamelist_announ.stopLoadMore();
					}

					@Override
					public void onSuccess(int statusCode,
							InfoSendAnnounGetList response) {
						if (response.getData() != null
								&& response.getData().getNotices() != null) {
							notices = response.getData().getNotices();
							totalcount = response.getData().getTotalcnt();
							// Page 0 replaces the adapter's rows, and later pages append to them.
							if (pagenum > 0) {
								adapter.addList(notices);
							}else{
								adapter.setList(notices);
							}
							adapter.notifyDataSetChanged();
						}
						xlv_familygamelist_announ.stopRefresh();
						xlv_familygamelist_announ.stopLoadMore();
						xlv_familygamelist_announ
								.setRefreshTime(DateUtil
										.formatDateDT(System.currentTimeMillis()));
						// For example, pagenum 1, pagesize 10 and totalcount 20 give 20 >= 20, so
						// pull-up is disabled; with totalcount 25 it stays on. This check also
						// runs when the response had no notices, using the previous totalcount.
						if((pagenum+1)*pagesize >= totalcount){
							xlv_familygamelist_announ.setPullLoadEnable(false);
						}

					}
				}, InfoSendAnnounGetList.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 0 on return when StaticData.SEND_BACK_FLAG is set.
		if (StaticData.SEND_BACK_FLAG) {
			this.onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		pagenum = 0;
		loadData(refreshCache);
		refreshCache = false;
		refreshcount++;
		// After the second refresh, later load-more calls pass false instead of true.
		if (refreshcount>1) {
			loadMoreCache = false;
		}
		// Re-enables pull-up at once; the callback may disable it again if the first page already
		// covers totalcount.
		xlv_familygamelist_announ.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		pagenum++;
		loadData(loadMoreCache);
	}
	
	/**
	 * Resolves the row through getItemAtPosition, skips null items, and opens the detail screen
	 * with the notice id and announType.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			final InfoSendAnnounGetList.Notice notice = (InfoSendAnnounGetList.Notice) parent.getItemAtPosition(position);
			if (notice != null) {
				Intent intent = new Intent(context, InfoSendAnnounDetailActivity.class);
				intent.putExtra("announType", announType);
				intent.putExtra("noticeid", notice.getNoticeid());
				startActivity(intent);
			}
		}
	};

	/**
	 * Counts onRefresh calls; used only to switch loadMoreCache.
	 */
	int refreshcount = 0;
}
