/*
 * Shows the current user's latest conversation with each contact as a pull-to-refresh list, newest
 * first, and opens a chat when a row is tapped. The base-class hooks split the setup: prev creates
 * the adapter and registers on the event bus, find attaches that adapter to the list, bind adds
 * listeners and rend sets up the title bar and loads data. loadDatas is the one rebuild path,
 * called from rend, onResume, pull-to-refresh and every EventMessageReceive. Tapping a row that
 * has unread messages posts an EventMessageReadedClear for that contact before the chat starts.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.ixnonix.actvity.DiscoverMessFragment;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.event.EventMessageReadedClear;
import com.lanratra.android.common.event.EventMessageReceive;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.MessageLast;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.teacher.adapter.DiscoverMessesHistoryAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverMessActivity extends UBaseActivity implements MyKidConfig, IConfig {

  private static final Logger logger = LoggerFactory.getLogger(DiscoverMessActivity.class);

  private XListView lv_mess;
  private TextView tv_nocontent;
  /**
   * Initial backing list handed to the adapter; later loads read and write rows only through the
   * adapter's own methods.
   */
  private List<MessageLast> items;
  private DiscoverMessesHistoryAdapter adapter;
  private MyKidApplication m_application;
  private User m_user;
  /**
   * Result of the latest getMessageLastList call, kept only between loadDatas runs.
   */
  private List<MessageLast> m_lastlist;

  @Override
  public void prev(Bundle savedInstanceState) {
    super.prev(savedInstanceState);
    init(R.layout.activity_discover_mess);

    m_application = (MyKidApplication) this.getApplication();
    // May be null; loadDatas then adds nothing outside debug mode.
    m_user = m_application.getUser_2();

    items = new ArrayList<MessageLast>();
    adapter = new DiscoverMessesHistoryAdapter(m_application, items);

    // Needed for onEventMainThread to be called; destroy removes the registration.
    EventBus.getDefault().register(this);
  }

  @Override
  public void bind() {
    lv_mess.setOnItemClickListener(new Listener());
    lv_mess.setXListViewListener(new Listener());
  }

  @Override
  public void destroy() {
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void find() {
    lv_mess = (XListView) this.findViewById(R.id.lv_mess);
    lv_mess.setAdapter(adapter);
    // Only pull-down refresh is active, and onLoadMore just logs.
    lv_mess.setPullLoadEnable(false);
    lv_mess.setPullRefreshEnable(true);
    tv_nocontent = (TextView) this.findViewById(R.id.tv_nocontent);
  }

  @Override
  public void rend() {
    this.showTitleBar(true);
    this.setLeftImage(R.drawable.ic_main_title_back, new Listener());
    this.setLeftTitle(this.getString(R.string.label_action_mainbar_back), new Listener());
    this.setCenterTitle(R.string.discover_mess);
    this.setRightImage(R.drawable.ic_main_title_add, new Listener());
    this.loadDatas();
  }

  class Listener implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.main_title_bar_left_btn:
        case R.id.main_title_bar_left_txt:
          DiscoverMessActivity.this.finish();
          break;
        case R.id.main_title_bar_right_txt:
          // The intent is built from whatever activity ViewStack reports as current, with extra
          // "from" set to 1.
          Intent intent = new Intent(ViewStack.instance().currentActivity(), DiscoverMessFragment.class);
          intent.putExtra("from", 1);
          startActivity(intent);
          break;
      }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
      // The position is resolved through the AdapterView, which also counts the list's header
      // rows; a null result means no message row there and is ignored.
      Object obj = arg0.getItemAtPosition(arg2);
      if (obj != null) {
        MessageLast messlast = (MessageLast) obj;
        logger.info("messlast:" + messlast);
        int unreadnum = messlast.getUnreadNum();
        // The clear event goes out only for a positive count: unreadNum 2 posts one event for that
        // userId, while 0 posts none.
        if (unreadnum > 0) {
          EventMessageReadedClear event = new EventMessageReadedClear();
          event.setUserId(messlast.getUserId());
          EventBus.getDefault().post(event);
        }
        long otherID = messlast.getUserId();
        // The contact is looked up within the current user's last group; if no contact is found, a
        // fixed placeholder name is passed to the chat.
        ContactItem contactItem = m_application.getContactItem(m_user.getUserId(), m_user.getLastGroupId(), otherID, true);
        String userDisplay;
        if (contactItem != null) {
          userDisplay = contactItem.getUserDisplay();
        } else {
          userDisplay = "无名";
        }
        logger.info("otherID=" + otherID + ",otherName=" + userDisplay);
        Intent intent = new Intent(DiscoverMessActivity.this, DiscoverChatActivity.class);
        intent.putExtra("otherID", otherID);
        intent.putExtra("otherName", userDisplay);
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

  @Override
  protected void onResume() {
    super.onResume();
    logger.info("onResume");
    loadDatas();
  }

  private void loadDatas() {
    logger.info("loadDatas");
    // Clearing first keeps repeated loads from duplicating rows.
    adapter.clearItems();
    // Debug mode adds two sample rows instead (userIds 234 and 235, types 1 and 2, unread counts 2
    // and 0) and leaves the empty-state views as they are.
    if (m_application.isDebugMode()) {
      MessageLast messlast0 = new MessageLast();
      messlast0.setId(1);
      messlast0.setHolderId(m_application.getUserId_2());
      messlast0.setUserId(234L);
      messlast0.setComed(true);
      messlast0.setData("模拟数据1");
      messlast0.setType((byte) 1);
      messlast0.setTime(System.currentTimeMillis());
      messlast0.setUnreadNum(2);
      adapter.addItem(messlast0);
      MessageLast messlast1 = new MessageLast();
      messlast1.setId(2);
      messlast1.setHolderId(m_application.getUserId_2());
      messlast1.setUserId(235L);
      messlast1.setComed(true);
      messlast1.setData("");
      messlast1.setType((byte) 2);
      messlast1.setTime(System.currentTimeMillis());
      messlast1.setUnreadNum(0);
      adapter.addItem(messlast1);
    } else {
      // With no user, nothing is added and view visibility is left unchanged.
      if (m_user != null) {
        m_lastlist = m_application.getMessageLastList(m_user.getUserId());
        if (m_lastlist != null && !m_lastlist.isEmpty()) {
          tv_nocontent.setVisibility(View.GONE);
          lv_mess.setVisibility(View.VISIBLE);
          // only message types 1 and 2 are listed
          for (MessageLast messLast : m_lastlist) {
            if (messLast.getType() == 2 || messLast.getType() == 1) {
              adapter.addItem(messLast);
            }
          }
        } else {
          tv_nocontent.setVisibility(View.VISIBLE);
          lv_mess.setVisibility(View.GONE);
        }
      }
    }
    // The sort is skipped for an empty list.
    if (adapter.getCount() != 0) {
      // newest first
      Collections.sort(adapter.getItems(), new Comparator<MessageLast>() {
        @Override
        public int compare(MessageLast lhs, MessageLast rhs) {
          // A later time sorts first: lhs 100 and rhs 200 give diff 100, so the result is 1 and
          // lhs goes after rhs.
          long diff = rhs.getTime() - lhs.getTime();
          return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
        }
      });
    }
    // Notify runs after the sort so rows draw in sorted order; both stop calls end any indicator,
    // whichever trigger started the load.
    adapter.notifyDataSetChanged();
    lv_mess.stopLoadMore();
    lv_mess.stopRefresh();
    // The refresh header shows the time of this load.
    lv_mess.setRefreshTime(DateUtil.formateDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(EventMessageReceive res) {
    loadDatas();
  }

  @Override
  public void post() {
  }
}
