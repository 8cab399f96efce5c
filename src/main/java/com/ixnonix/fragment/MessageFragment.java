/*
 * Shows the user's last-message entries as a pull-to-refresh list, newest first, and opens a chat
 * when an entry is tapped. loadDatas rebuilds the adapter from scratch on each call. It runs when
 * the activity is created, on each resume, on pull-down refresh and on every EventMessageReceive
 * event. In debug mode it fills the list with two fixed sample entries; otherwise it uses the
 * application's list for the current user, keeping only types 1 and 2. Tapping an entry that has
 * unread messages first posts EventMessageReadedClear, then starts DiscoverChatActivity with the
 * other user's id and display name. EventBus registration spans onCreate to onDestroy, so events
 * are delivered only in that window.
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
import android.widget.TextView;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.event.EventMessageReadedClear;
import com.lanratra.android.common.event.EventMessageReceive;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.MessageLast;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.adapter.DiscoverMessesHistoryAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.ui.activity.DiscoverChatActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverMessActivity;
import com.lanratra.android.teacher.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageFragment extends Fragment implements IConfig {
	private static final Logger logger = LoggerFactory.getLogger(DiscoverMessActivity.class);
	private MyKidApplication m_application;

	private User m_user;

	private XListView lv_mess;
	private List<MessageLast> items;
	private List<MessageLast> m_lastlist;
	private DiscoverMessesHistoryAdapter adapter;
	private TextView tv_nocontent;
	private Context context;

	public MessageFragment() {
	}

	/**
	 * A context passed here is kept; the no-argument constructor leaves it null and onCreate fills
	 * it from the hosting activity.
	 */
	public MessageFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		// Registering makes onEventMainThread receive EventMessageReceive posts; onDestroy must
		// unregister to balance this.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on onCreateView having already created adapter and lv_mess, which loadDatas
		// dereferences.
		loadDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list every time the fragment resumes, on top of the first load in
		// onActivityCreated.
		loadDatas();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_discover_mess, container, false);
		m_application = (MyKidApplication) getActivity().getApplication();
		m_user = m_application.getUser_2();

		items = new ArrayList<MessageLast>();
		adapter = new DiscoverMessesHistoryAdapter(m_application, items);
		lv_mess = (XListView) view.findViewById(R.id.lv_mess);
		lv_mess.setAdapter(adapter);
		lv_mess.setOnItemClickListener(new Listener());
		lv_mess.setXListViewListener(new Listener());
		// Only pull-down refresh is active; onLoadMore merely logs.
		lv_mess.setPullLoadEnable(false);
		lv_mess.setPullRefreshEnable(true);
		tv_nocontent = (TextView) view.findViewById(R.id.tv_nocontent);
		return view;
	}

	private void loadDatas() {
		logger.info("loadDatas");
		// Clearing first keeps repeated calls from duplicating entries, since every caller expects
		// a full rebuild.
		adapter.clearItems();
		lv_mess.stopLoadMore();
		lv_mess.stopRefresh();
		lv_mess.setRefreshTime(DateUtil.formateDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		if (m_application.isDebugMode()) {
			MessageLast m1 = new MessageLast();
			m1.setId(1);
			m1.setHolderId(m_application.getUserId_2());
			m1.setUserId(234L);
			m1.setComed(true);
			m1.setData("模拟数据1");
			m1.setType((byte) 1);
			m1.setTime(System.currentTimeMillis());
			m1.setUnreadNum(2);
			adapter.addItem(m1);
			MessageLast m2 = new MessageLast();
			m2.setId(2);
			m2.setHolderId(m_application.getUserId_2());
			m2.setUserId(235L);
			m2.setComed(true);
			m2.setData("");
			m2.setType((byte) 2);
			m2.setTime(System.currentTimeMillis());
			m2.setUnreadNum(0);
			adapter.addItem(m2);
		} else {
			// With no user nothing is added and the empty-view visibility is left as it was.
			if (m_user != null) {

				m_lastlist = m_application.getMessageLastList(m_user.getUserId());
				if (m_lastlist == null || m_lastlist.isEmpty()) {
					tv_nocontent.setVisibility(View.VISIBLE);
					lv_mess.setVisibility(View.GONE);
				} else {
					tv_nocontent.setVisibility(View.GONE);
					lv_mess.setVisibility(View.VISIBLE);
					for (MessageLast messLast : m_lastlist) {
						// Entries of any other type are dropped even though the list view is
						// shown.
						if (messLast.getType() == 2 || messLast.getType() == 1) {
							adapter.addItem(messLast);

						}
					}

				}
			}
		}
		if (adapter.getCount() != 0) {
			Collections.sort(adapter.getItems(), new Comparator<MessageLast>() {
				@Override
				public int compare(MessageLast lhs, MessageLast rhs) {
					// Descending by time: lhs 100, rhs 200 gives value 100, result 1, so the newer
					// rhs sorts first; reducing the long difference to its sign avoids narrowing
					// it to int.
					long value = rhs.getTime() - lhs.getTime();
					int result = value > 0 ? 1 : value == 0 ? 0 : -1;
					return result;
				}
			});
		}
		adapter.notifyDataSetChanged();
	}

	class Listener implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			}
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// A null item at the clicked position is ignored.
			Object obj = arg0.getItemAtPosition(arg2);
			if (obj != null) {
				MessageLast messlast = (MessageLast) obj;
				logger.info("messlast:" + messlast);
				// The clear event is posted only when there is something unread.
				if (messlast.getUnreadNum() > 0) {
					EventMessageReadedClear erc = new EventMessageReadedClear();
					erc.setUserId(messlast.getUserId());
					EventBus.getDefault().post(erc);
				}
				long otherId = messlast.getUserId();
				ContactItem item = m_application.getContactItem(m_user.getUserId(), m_user.getLastGroupId(),
						otherId, true);
				// Used as the display name when no contact item is found for otherId.
				String otherName = "无名";
				if (item != null) {
					otherName = item.getUserDisplay();
				}
				logger.info("otherID=" + otherId + ",otherName=" + otherName);

				Intent intent = new Intent(context, DiscoverChatActivity.class);
				intent.putExtra("otherID", otherId);
				intent.putExtra("otherName", otherName);
				startActivity(intent);
			}
		}

		@Override
		public void onLoadMore() {
			logger.info("onLoadMore");
		}

		@Override
		public void onRefresh() {
			logger.info("onRefresh");
			loadDatas();
		}
	}

	/**
	 * greenrobot EventBus invokes onEventMainThread methods on the main thread, so loadDatas can
	 * touch the views here.
	 */
	public void onEventMainThread(EventMessageReceive res) {
		loadDatas();
	}

}
