package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.InfoNoticeItem;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;
import com.lanratra.android.teacher.adapter.InfoSendAnnounListAdapter;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounPostingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the notices of one category, chosen by the "type" extra (0 normal, 1 plan, 2 cookbook, 3
 * game), loaded from the server ten per page.
 */
public class InfoNoticesHistoryNewActivity extends UBaseActivity implements IConfig {

	private static final Logger logger = LoggerFactory.getLogger(InfoNoticesHistoryNewActivity.class);

	private static final int DEFAULT_PAGE_SIZE = 10;

	private Context context = this;
	private Intent intent;
	private InfoSendAnnounListAdapter adapter;
	private XListView lv_history;
	private List<InfoNoticeItem> items;
	private ArrayList<InfoSendAnnounGetList.Notice> notices;

	/**
	 * total comes from the server's totalcnt; totalPages is derived from it after each non-empty
	 * page. currPage is the next page to request, starting at 0.
	 */
	private int total = 0;
	private int currPage = 0;
	private int totalPages = 0;
	private MyKidApplication 	m_application;
	private SmartClient       	m_smartclient;
	private Double parseDouble;

	private int type = 0;
	private String url;
	/**
	 * Set false when a load-more starts and true again in either server callback, so a second
	 * pull-up waits for the first.
	 */
	private boolean isLoadFinsh = true;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_info_notices_history);
		// The same type value picks the title, the server "type" filter and the adapter's mode.
		type = this.getIntent().getIntExtra("type", 0);
		items = new ArrayList<InfoNoticeItem>();
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
	}

	@Override
	public void bind() {
		// Needs find to have set lv_history first.
		lv_history.setOnItemClickListener(new Listener());
		lv_history.setXListViewListener(new Listener());
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		notices = new ArrayList<InfoSendAnnounGetList.Notice>();
		adapter = new InfoSendAnnounListAdapter(context, notices, type);
		lv_history = (XListView) findViewById(R.id.lv_history);
		lv_history.setPullLoadEnable(true);
		lv_history.setPullRefreshEnable(true);
	}

	@Override
	public void post() {
		if (lv_history != null) {
			lv_history.setPullLoadEnable(true);
		}
		currPage = 0;
		loadDatas(currPage, DEFAULT_PAGE_SIZE);
	}

	@Override
	public void rend() {
		showTitleBar(true);
		setLeftImage(R.drawable.ic_main_title_back, new Listener());
		setLeftTitle(getString(R.string.label_action_mainbar_back),
				new Listener());
		// Teachers can always post; school admins only for type 0 or 2. Other user types get no
		// post button.
		if (
					(type == 0 && m_application.getUserType().equals("schadmin")) ||
					(type == 2 && m_application.getUserType().equals("schadmin")) ||
					m_application.getUserType().equals("teacher")
					) {
			setRightImage(R.drawable.airplane, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears images left over from an earlier posting screen before opening a new
					// one.
					m_application.clearSelectedImages();
					intent = new Intent(context,
							InfoSendAnnounPostingActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("cameratype", 2308);
					startActivity(intent);
				}
			});
		}
		if (type == 0) {
			this.setCenterTitle("公告");
		} else if (type == 1) {
			this.setCenterTitle("教学计划");
		}else if (type == 2) {
			this.setCenterTitle("今日菜谱");
		}else if (type == 3) {
			this.setCenterTitle("成长任务");
		}
		lv_history.setAdapter(adapter);
		lv_history.setOnItemClickListener(new Listener());
	}

	class Listener implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
 				// Unread counts are adjusted before leaving, as on the back key.
 				setUnReadList();
				finish();
				break;
			}
		}

		@Override
		public void onLoadMore() {
			logger.info("onLoadMore");
			// totalPages stays 0 until a non-empty page arrives. currPage reaching totalPages
			// means every page has been fetched, so pull-up is turned off.
			if ((totalPages < 1) || (currPage>=totalPages)) {
				Toast.makeText(InfoNoticesHistoryNewActivity.this,
						"没有更多数据", Toast.LENGTH_SHORT).show();
				lv_history.stopLoadMore();
				lv_history.stopRefresh();
				lv_history.setPullLoadEnable(false);
				return;
			}
			if (isLoadFinsh) {
				isLoadFinsh = false;
				loadDatas(currPage, DEFAULT_PAGE_SIZE);
			}else {
				Toast.makeText(InfoNoticesHistoryNewActivity.this,
						"上次加载正在进行", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRefresh() {
			logger.info("onRefresh");
			lv_history.setPullLoadEnable(true);
			// Refresh skips the isLoadFinsh check and restarts at the first page, which later
			// replaces the list.
			currPage = 0;
			loadDatas(currPage, DEFAULT_PAGE_SIZE);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			logger.info("onItemClick");
		}
	}

	private void loadDatas(int pagenum, int pagesize){
		// In debug mode, four local sample entries are added instead of calling the server.
		if (m_application.isDebugMode()) {
			items.add(new InfoNoticeItem(1, 1L, "关于台风放假通知", "", "关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知", "",
				new ArrayList<String>(), false, System.currentTimeMillis()));
			items.add(new InfoNoticeItem(2, 2L, "关于台风放假通知", "", "关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知", "",
				new ArrayList<String>(), true, System.currentTimeMillis()));
			items.add(new InfoNoticeItem(3, 3L, "关于台风放假通知", "", "关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知", "",
				new ArrayList<String>(), true, System.currentTimeMillis()));
			items.add(new InfoNoticeItem(4, 4L, "关于台风放假通知", "", "关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知,关于台风放假通知", "",
				new ArrayList<String>(), true, System.currentTimeMillis()));
		} else {
			proc_noticelist(pagenum, pagesize);
		}
		lv_history.stopRefresh();
		lv_history.stopLoadMore();
		lv_history.setRefreshTime(DateUtil.formateDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
	}

	private void getSchadminList(int pagenum,int pagesize) {
	}

	/**
	 * 未读数统计
	 */
	private void setUnReadList(){
		if(StaticData.notice_read_num!=0)
		{
			int num = 0;
			Map<String,Object> new_map = new HashMap<String,Object>();
			Map<String,Object> map = StaticData.unreads.get(num);
			String name = map.get("noticetype").toString();
			// The stored count is parsed as a double and truncated. For example, "5.0" gives 5,
			// and with 2 read the slot becomes 3.
			Double parseDouble = Double.parseDouble(map.get("noticecnt").toString());
			int noticecnt=parseDouble.intValue();
			noticecnt=noticecnt-StaticData.notice_read_num;
			new_map.put("noticecnt", noticecnt);
			new_map.put("noticetype", name);
			// The slot is replaced with a new map, not changed in place.
			StaticData.unreads.set(num, new_map);
			StaticData.notice_read_num=0;
		}else if(StaticData.plan_read_num!=0)
		{
			int num = 2;
			Map<String,Object> new_map = new HashMap<String,Object>();
			Map<String,Object> map = StaticData.unreads.get(num);
			String name = map.get("noticetype").toString();
			Double parseDouble = Double.parseDouble(map.get("noticecnt").toString());
			int plancnt=parseDouble.intValue();
			plancnt=plancnt-StaticData.plan_read_num;
			new_map.put("noticecnt",plancnt);
			new_map.put("noticetype", name);
			StaticData.unreads.set(num, new_map);
			StaticData.plan_read_num=0;
		}
		else if(StaticData.cookbook_read_num!=0)
		{

			int num = 3;
			Map<String,Object> new_map = new HashMap<String,Object>();
			Map<String,Object> map = StaticData.unreads.get(num);
			String name = map.get("noticetype").toString();
			Double parseDouble = Double.parseDouble(map.get("noticecnt").toString());
			int cookbookcnt=parseDouble.intValue();
			cookbookcnt=cookbookcnt-StaticData.cookbook_read_num;
			new_map.put("noticecnt", cookbookcnt);
			new_map.put("noticetype", name);
			StaticData.unreads.set(num, new_map);
			StaticData.cookbook_read_num=0;
		}
		else if(StaticData.game_read_num!=0)
		{

			int num = 1;
			Map<String,Object> new_map = new HashMap<String,Object>();
			Map<String,Object> map = StaticData.unreads.get(num);
			String name = map.get("noticetype").toString();
			Double parseDouble = Double.parseDouble(map.get("noticecnt").toString());
			int game_cnt=parseDouble.intValue();
			game_cnt=game_cnt-StaticData.game_read_num;
			new_map.put("noticecnt", game_cnt);
			new_map.put("noticetype", name);
			StaticData.unreads.set(num, new_map);
			StaticData.game_read_num=0;
		}
	}

	/** 按类型分页获取通知列表
	 */
	private void proc_noticelist(final int pagenum, int pagesize) {
		UIProgressUtil.showProgress(this, true);
		long school_id = StaticData.school_id;
		long userid =StaticData.userid;
		// Teachers read the school-wide list; admins and parents read their own user list. Any
		// other user type leaves url as it was.
		if (m_application.getUserType().equals("teacher")){
			url = m_application.getApisServerURL() + "/nsm/schools/"+ school_id +"/notices/";
		}else if (m_application.getUserType().equals("schadmin")) {
			url = m_application.getApisServerURL() + "/nsm/users/"+userid+"/notices/";
		}else if (m_application.getUserType().equals("parent")) {
			url = m_application.getApisServerURL() + "/nsm/users/"+userid+"/notices/";
		}
		SmartParams params = new SmartParams();
		params.put("viewtype", "student");
		if (type == 0) {
			params.put("type", "normal");
		}else if (type == 1) {
			params.put("type", "plan");
		}else if (type == 2) {
			params.put("type", "cookbook");
		}else if (type == 3) {
			params.put("type", "game");
		}
		// pagenum is zero-based, taken from currPage.
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		m_smartclient.get(url, params, new SmartCallback<NsmUsersLastNotice>() {
			@Override
			public void onFailure(int statusCode, String message) {
				UIProgressUtil.cancelProgress();
				Toast.makeText(InfoNoticesHistoryNewActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				isLoadFinsh = true;
				lv_history.stopLoadMore();
				lv_history.stopRefresh();
			}
			@Override
			public void onSuccess(int statusCode, NsmUsersLastNotice result) {
				UIProgressUtil.cancelProgress();
				lv_history.stopLoadMore();
				lv_history.stopRefresh();
				isLoadFinsh = true;
				if (result==null || result.getData()==null
						|| result.getData().getNotices()==null || result.getData().getNotices().isEmpty()) {
					// An empty page changes neither totalPages nor currPage.
					return;
				}
				total = result.getData().getTotalcnt();
				// Rounds up. For example, 25 notices give 3 pages and 20 give 2.
				totalPages = total%DEFAULT_PAGE_SIZE==0 ? total/DEFAULT_PAGE_SIZE : total/DEFAULT_PAGE_SIZE + 1;
				logger.info("totalPages="+ totalPages +",totals=" + total +",currPage=" + currPage);
				List<NsmUsersLastNotice.ResultItem> notices = result.getData().getNotices();
				List<InfoSendAnnounGetList.Notice> lists = new ArrayList<InfoSendAnnounGetList.Notice>();
				for (Iterator<NsmUsersLastNotice.ResultItem> iterator =notices.iterator();iterator.hasNext();) {
					NsmUsersLastNotice.ResultItem next = iterator.next();
					InfoSendAnnounGetList.Notice n = new InfoSendAnnounGetList.Notice();
					n.setNoticeid(next.getNoticeid());
					n.setTitle(next.getTitle());
					n.setSenderdisplayname(next.getSenderdisplayname());
					n.setContents(next.getContents());
					n.setCreatetime(next.getCreatetime());
					n.setSenderuserid(next.getSenderuserid());
					n.setPhotos(next.getPhotos());
					n.setIsread(next.isIsread());
					n.setNoticetype("noview");
					lists.add(n);
				}
				// 第一页替换列表，后续页追加 (by the page asked: with SEND_BACK_FLAG set, post and
				// onResume both ask for the first page)
				if(pagenum>0){
					adapter.addList(lists);
				}else {
					adapter.setList(lists);
				}
				adapter.notifyDataSetChanged();
				// Scrolls to the first row of the page just loaded. For example, 20 rows after
				// appending 10 gives position 10; the first page gives 0.
				lv_history.setSelection(adapter.getCount() - notices.size());
				logger.info("adapter count=" + adapter.getCount());
				// Advances only after a non-empty page, so a failed request is retried with the
				// same page number.
				currPage = pagenum + 1;
			}
		},NsmUsersLastNotice.class,false);
	}

	@Override
	protected void onResume() {
		logger.info("onRefresh");
		super.onResume();
		// Reloads from the first page only when StaticData.SEND_BACK_FLAG is set.
		if(StaticData.SEND_BACK_FLAG){
			if (lv_history != null) {
				lv_history.setPullLoadEnable(true);
			}
			currPage = 0;
			loadDatas(currPage, DEFAULT_PAGE_SIZE);
		}
	}

	/**
	 * 按返回键时更新未读数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 runs this once per press, not again while the key is held.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			setUnReadList();
		}
		return super.onKeyDown(keyCode, event);
	}

}
