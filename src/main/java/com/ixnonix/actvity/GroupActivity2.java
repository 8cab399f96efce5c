package com.ixnonix.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.ixnonix.adapter.GroupPublicAdapter;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventCacheTopicChangeRes;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.GroupShare;
import com.lanratra.android.family.persist.GroupShareItem;
import com.lanratra.android.family.ui.activity.ClassRingPostingActivity;
import com.lanratra.android.family.ui.activity.UBaseActivity;
import com.lanratra.android.teacher.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 班级圈: the topics of the current class group, newest first, a page at a time, with a button to
 * post one. After a post ("send" 1) the first page is not taken from the cache. A row's detail
 * screen hands its changed likes and comments back through StaticData.item.
 */
public class GroupActivity2 extends UBaseActivity implements XListView.IXListViewListener {

	private static final Logger logger = LoggerFactory.getLogger(GroupActivity2.class);

	private static final int PAGE_SIZE = 10;

	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private XListView xlv_group;
	private GroupPublicAdapter adapter;
	/** The page asked last, from 0. */
	private int pagenum = 0;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.main_title_bar_right_txt:
				startActivity(new Intent(GroupActivity2.this, ClassRingPostingActivity.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_group2);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		adapter = new GroupPublicAdapter(this, new ArrayList<GroupShareItem>(), m_application);
		EventBus.getDefault().register(this);
	}

	@Override
	public void find() {
		xlv_group = (XListView) findViewById(R.id.xlv_group);
		xlv_group.setAdapter(adapter);
		xlv_group.setPullRefreshEnable(true);
		xlv_group.setPullLoadEnable(true);
	}

	@Override
	public void bind() {
		xlv_group.setXListViewListener(this);
	}

	@Override
	public void rend() {
		setLeftImage(R.drawable.ic_main_title_back, listener);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		setCenterTitle("班级圈");
		setRightImage(R.drawable.fabu_n, listener);
	}

	@Override
	public void post() {
		loadData(0, getIntent().getIntExtra("send", 0) != 1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GroupShareItem item = StaticData.item;
		if (item != null && item.getPosition() < adapter.getCount()) {
			adapter.setListItem(item);
		}
		StaticData.item = null;
	}

	@Override
	public void destroy() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRefresh() {
		xlv_group.setPullLoadEnable(true);
		loadData(0, false);
	}

	@Override
	public void onLoadMore() {
		loadData(pagenum + 1, false);
	}

	private void loadData(final int page, boolean usecache) {
		String url = m_application.getApisServerURL() + "/coc/groups/" + StaticData.groupid + "/topics";
		SmartParams params = new SmartParams();
		params.put("time", 0);
		params.put("direction", "backward");
		params.put("pagenum", page);
		params.put("pagesize", PAGE_SIZE);
		m_smartclient.get(url, params, new SmartCallback<GroupShare>() {
			@Override
			public void onSuccess(int statusCode, GroupShare result) {
				stopLoading();
				if (result.getData() == null || result.getData().getTopics() == null) {
					return;
				}
				pagenum = page;
				if (page == 0) {
					adapter.setList(result.getData().getTopics());
				} else {
					adapter.addList(result.getData().getTopics());
				}
				adapter.notifyDataSetChanged();
				if ((page + 1) * PAGE_SIZE >= result.getData().getTotalcnt()) {
					xlv_group.setPullLoadEnable(false);
				}
			}

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("GroupShare failure : " + statusCode + "," + message);
				stopLoading();
				Toast.makeText(GroupActivity2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		}, GroupShare.class, usecache);
	}

	private void stopLoading() {
		xlv_group.stopRefresh();
		xlv_group.stopLoadMore();
		xlv_group.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
	}

	/**
	 * A topic posted from ClassRingPostingActivity: on success its draft is done with, and the
	 * feed comes back on top with the new topic.
	 */
	public void onEventMainThread(EventCacheTopicChangeRes res) {
		Toast.makeText(this, res.getResultMsg(), Toast.LENGTH_SHORT).show();
		if (res.getResultCode() == 1) {
			m_application.clearPostContent();
			m_application.clearSysImgs();
			Intent intent = new Intent(this, GroupActivity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
}
