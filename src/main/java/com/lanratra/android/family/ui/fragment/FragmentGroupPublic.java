/*
 * Shows the topics of the user's last group a page at a time in a pull-to-refresh list.
 * onCreateView builds the client and an empty adapter, then calls onRefresh, which resets pagenum
 * to 0, while onLoadMore increases pagenum. Both go through loadData, whose callback replaces or
 * appends rows depending on pagenum and always ends with stopLoad to close the list's spinners.
 * The fragment is registered on the default EventBus from onAttach to onDestroy so that its two
 * onEventMainThread handlers receive events.
 */
package com.lanratra.android.family.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventCacheTopicChangeRes;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.adapter.FragmentGroupPublicAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EnventCommentBack;
import com.lanratra.android.family.persist.GroupShare;
import com.lanratra.android.family.persist.GroupShareItem;
import com.lanratra.android.teacher.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class feed: the topics of the user's class, newest first, a page at a time (pull to
 * refresh, load more). It reloads when a post is sent and takes back counts changed on a topic's
 * comment screen.
 */
public class FragmentGroupPublic extends UBaseFragment implements XListView.IXListViewListener {

	private static final Logger logger = LoggerFactory.getLogger(FragmentGroupPublic.class);

	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private XListView xlv_grouppublic;
	private TextView tv_grouppublic_empty;
	private FragmentGroupPublicAdapter adapter;
	/**
	 * Zero-based page index sent to the server; the response callback reads it again to choose
	 * between replacing and appending rows.
	 */
	private int pagenum = 0;
	private int pagesize = 10;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration here is paired with unregister in onDestroy; without it the event handlers
		// below never run.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.fragment_layout_group_public, container, false);
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);
		xlv_grouppublic = (XListView) rootview.findViewById(R.id.xlv_grouppublic);
		tv_grouppublic_empty = (TextView) rootview.findViewById(R.id.tv_grouppublic_empty);
		adapter = new FragmentGroupPublicAdapter(getActivity(), new ArrayList<GroupShareItem>(), m_application);
		xlv_grouppublic.setAdapter(adapter);
		xlv_grouppublic.setPullLoadEnable(true);
		xlv_grouppublic.setXListViewListener(this);
		// Loads the first page as soon as the view exists.
		onRefresh();
		return rootview;
	}

	private void loadData() {
		User user = m_application.getUser_2();
		if (user == null) {
			// With no user there is nothing to request, but the refresh and load-more spinners
			// must still be stopped.
			stopLoad();
			return;
		}
		String url = m_application.getApisServerURL() + "/coc/groups/" + user.getLastGroupId() + "/topics";
		SmartParams params = new SmartParams();
		params.put("pagenum", String.valueOf(pagenum));
		params.put("pagesize", String.valueOf(pagesize));
		m_smartclient.get(url, params, new SmartCallback<GroupShare>() {
			@Override
			public void onSuccess(int statusCode, GroupShare response) {
				if (response.getData() != null && response.getData().getTopics() != null) {
					List<GroupShareItem> topics = response.getData().getTopics();
					int totalcount = response.getData().getTotalcnt();
					// With pagesize 10, page 0 replaces the rows and shows the empty text only
					// when totalcnt is 0; pages 1, 2 and on are appended.
					if (pagenum > 0) {
						adapter.addList(topics);
					} else {
						adapter.setList(topics);
						tv_grouppublic_empty.setVisibility(totalcount == 0 ? View.VISIBLE : View.GONE);
					}
					adapter.notifyDataSetChanged();
					// Turns off load-more after the last page: with 25 topics, page 1 gives 20 <
					// 25 and stays on, while page 2 gives 30 >= 25 and switches it off.
					if ((pagenum + 1) * pagesize >= totalcount) {
						xlv_grouppublic.setPullLoadEnable(false);
					}
				}
				// Runs whether or not the response carried data, so the list never stays in its
				// loading state.
				stopLoad();
			}

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("GroupShare failure : " + statusCode + "," + message);
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again; a failed first page stays at 0.
				if (pagenum > 0) {
					pagenum--;
				}
				stopLoad();
			}
		}, GroupShare.class);
	}

	private void stopLoad() {
		xlv_grouppublic.stopRefresh();
		xlv_grouppublic.stopLoadMore();
		xlv_grouppublic.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
	}

	@Override
	public void onRefresh() {
		pagenum = 0;
		// Re-enables load-more, which an earlier last page may have switched off.
		xlv_grouppublic.setPullLoadEnable(true);
		loadData();
	}

	@Override
	public void onLoadMore() {
		pagenum += 1;
		loadData();
	}

	/**
	 * The comment screen changed the opened topic (StaticData.item) in place: its row shows the
	 * new counts.
	 */
	public void onEventMainThread(EnventCommentBack back) {
		// A stored position at or past the end of the current rows is skipped rather than written.
		if (StaticData.item != null && StaticData.item.getPosition() < adapter.getCount()) {
			adapter.setListItem(StaticData.item);
		}
	}

	public void onEventMainThread(EventCacheTopicChangeRes res) {
		// Only result code 1 reloads from the first page; any other code is ignored.
		if (res.getResultCode() == 1) {
			onRefresh();
		}
	}
}
