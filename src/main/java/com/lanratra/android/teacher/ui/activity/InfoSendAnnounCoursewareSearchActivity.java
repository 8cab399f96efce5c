package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.teacher.adapter.InfoSendAnnounCoursewareAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.Courseware;
import com.lanratra.android.teacher.response.NsmSchoolCoursewares;
import com.lanratra.android.teacher.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoSendAnnounCoursewareSearchActivity extends UBaseActivity implements XListView.IXListViewListener {
	private static final Logger logger = LoggerFactory.getLogger(InfoSendAnnounCoursewareSearchActivity.class);
	private EditText et_coursewaresearch_search;
	private ImageView iv_coursewaresearch_del;
	private TextView tv_coursewaresearch_cancel;
	private XListView xlv_coursewaresearch_announ;
	private Button bt_coursewaresearch_determine;
	private Context context = this;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	private List<Courseware> searchlist;
	private InfoSendAnnounCoursewareAdapter adapter;
	private long schoolid = 0;
	private long classid = 0;
	private long totalcount = 0;
	private int pagenum = 0;
	private int pagesize = 8;
	private String search = "";

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_infosendannouncoursewaresearch);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
	}

	@Override
	public void find() {
		et_coursewaresearch_search = (EditText) findViewById(R.id.et_coursewaresearch_search);
		iv_coursewaresearch_del = (ImageView) findViewById(R.id.iv_coursewaresearch_del);
		tv_coursewaresearch_cancel = (TextView) findViewById(R.id.tv_coursewaresearch_cancel);
		xlv_coursewaresearch_announ = (XListView) findViewById(R.id.xlv_coursewaresearch_announ);
		bt_coursewaresearch_determine = (Button) findViewById(R.id.bt_coursewaresearch_determine);
		xlv_coursewaresearch_announ.setPullLoadEnable(true);
		xlv_coursewaresearch_announ.setXListViewListener(this);
	}

	@Override
	public void bind() {
		iv_coursewaresearch_del.setOnClickListener(onClickListener);
		tv_coursewaresearch_cancel.setOnClickListener(onClickListener);
		bt_coursewaresearch_determine.setOnClickListener(onClickListener);
		et_coursewaresearch_search.setOnEditorActionListener(onEditorActionListener);
		xlv_coursewaresearch_announ.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void rend() {
		searchlist = new ArrayList<Courseware>();
		adapter = new InfoSendAnnounCoursewareAdapter(context, searchlist,m_application);
		xlv_coursewaresearch_announ.setAdapter(adapter);
		et_coursewaresearch_search.setFocusable(true);  
		et_coursewaresearch_search.setFocusableInTouchMode(true);  
		et_coursewaresearch_search.requestFocus();
		
		// Shows the soft keyboard about one second after rendering, so it opens on the search
		// field that just took focus. The task runs on the Timer's own thread.
		Timer timer = new Timer();  
         timer.schedule(new TimerTask() {  
             public void run() {  
                 InputMethodManager inputManager = (InputMethodManager) et_coursewaresearch_search.getContext()  
                         .getSystemService(Context.INPUT_METHOD_SERVICE);  
                 inputManager.showSoftInput(et_coursewaresearch_search, 0);  
             }  
        },998);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void post() {

	}

	/**
	 * Builds a search request for the current search text and page. Without a user from getUser_2
	 * no request is made.
	 */
	private void loadData() {
		m_user = m_application.getUser_2();
		if (m_user != null) {
			schoolid = m_user.getLastSchoolId();
			classid = m_user.getLastClassId();
			String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/nsm/schools/").append(schoolid).append("/rccoursewares/search").toString();
			SmartParams params = new SmartParams();
			params.put("classid", classid);
			params.put("search", search);
			params.put("pagenum", String.valueOf(pagenum));
			params.put("pagesize", String.valueOf(pagesize));
			searchlist = new ArrayList<Courseware>();
			m_smartclient.get(url, params, new SmartCallback<NsmSchoolCoursewares>() {

				@Override
				public void onFailure(int statusCode, String message) {
					logger.error("InfoSendAnnounCoursewareSearch failure : " + statusCode + "," + message);
					if (pagenum > 0) {
						pagenum--;
					}
					xlv_coursewaresearch_announ.stopRefresh();
					xlv_coursewaresearch_announ.stopLoadMore();
				}

				@Override
				public void onSuccess(int statusCode, NsmSchoolCoursewares response) {
					// If data or its coursewares is null, the adapter keeps its current rows. The
					// refresh and load-more indicators are still stopped below.
					if (response.getData() != null&& response.getData().getCoursewares() != null){
						searchlist = response.getData().getCoursewares();
						totalcount = response.getData().getTotalcnt();
						// Pages after the first are appended to the adapter. Page 0 replaces its
						// rows.
						if(pagenum >0){
							adapter.addList(searchlist);
						}else{
							adapter.setList(searchlist);
						}
						adapter.notifyDataSetChanged();
					}
					xlv_coursewaresearch_announ.stopRefresh();
					xlv_coursewaresearch_announ.stopLoadMore();
					xlv_coursewaresearch_announ.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
					// Turns off pull-to-load once the pages fetched so far cover the total.
					// Example: with pagesize 8 and totalcnt 20, page 1 gives 16 < 20 and stays on;
					// page 2 gives 24 >= 20 and switches it off.
					if(((pagenum+1)*pagesize) >= totalcount){
						xlv_coursewaresearch_announ.setPullLoadEnable(false);
					}
				}
			}, NsmSchoolCoursewares.class);
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_coursewaresearch_del:
				// Clears the text and the shown rows. search, pagenum and isSelected keep their
				// values.
				et_coursewaresearch_search.setText("");
				adapter.setList(new ArrayList<Courseware>());
				adapter.notifyDataSetChanged();
				break;
			case R.id.tv_coursewaresearch_cancel:
				finish();
				break;
			case R.id.bt_coursewaresearch_determine:
				List<Courseware> newRelList = new ArrayList<Courseware>();
				// Only rows still in adapter.cslist can be returned. Ids marked true for rows no
				// longer listed are dropped.
				List<Courseware> searchList = getSelsectedList(adapter.cslist, adapter.isSelected);
				Intent intent = new Intent();
				// The caller reads the selection from the "searchList" extra. The list built by
				// getSelsectedList is an ArrayList, so it passes the Serializable cast.
				intent.putExtra("searchList", (Serializable)searchList);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};
	
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Accepts both the IME send action and a hardware Enter. event is null for plain IME
			// actions, hence the null check.
			if (actionId == EditorInfo.IME_ACTION_SEND || (event != null&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				if (TextUtils.isEmpty(et_coursewaresearch_search.getText())) {
					Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				} else {
					search = et_coursewaresearch_search.getText().toString();
					pagenum = 0;
					xlv_coursewaresearch_announ.setPullLoadEnable(true);
					loadData();
					//键盘收缩
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_coursewaresearch_search.getWindowToken(), 0);  
				}
				// The key is consumed even when the field is empty and only the toast is shown.
				return true;
			}
			return false;
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			@SuppressWarnings("unchecked")
			List<Courseware> m_cslist = adapter.cslist;
			if(m_cslist != null && m_cslist.size()>0){
				// Click positions run one ahead of cslist indices, so the first data row maps to
				// index 0.
				Courseware courseware = m_cslist.get(position - 1);
				boolean curr = false;
				// An id missing from isSelected counts as unselected. The tap flips the state
				// stored under coursewareid, so a selection outlasts reloads and appended pages.
				if(adapter.isSelected.containsKey(courseware.getCoursewareid())){
					curr = adapter.isSelected.get(courseware.getCoursewareid());
				}
				adapter.isSelected.put(courseware.getCoursewareid(),curr?false:true);//保存改变的选中状态
				adapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 *  获取选中
	 */
	private List<Courseware> getSelsectedList(List<Courseware> cslist, Map<Long, Boolean> isSelected){
		List<Courseware> selectedList = new ArrayList<Courseware>();
		// Each row is added once per true entry with its id. A row appearing twice in cslist is
		// added twice.
		for (Courseware rel : cslist) {
			for(Map.Entry<Long, Boolean> entry : isSelected.entrySet()) {
				if(entry.getValue() && rel.getCoursewareid() == entry.getKey()){
					selectedList.add(rel);
				}
			}
		}
		return selectedList;
	}
	
	// XListView下拉上拉数据加载回调
	@Override
	public void onRefresh() {
		// Pull-down only closes the header. New results come only from the editor action.
		xlv_coursewaresearch_announ.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Advances to the next page before fetching. Pages start at 0.
		pagenum += 1;
		loadData();
	}
}
