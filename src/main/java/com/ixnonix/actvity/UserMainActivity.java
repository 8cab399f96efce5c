/*
 * Runs the home screen and its bottom tabs. loadAll fills the avatar, name, function grid, unread
 * badge and banner, and asks the server for unread notice counts. Other screens mark changes
 * through the three static strings, and onResume reloads only what they mark. StaticData.unreads
 * is shared with the notice screens: showUnread sums it into the message cell's badge and sets
 * StaticData.HAVE_UNREAD. showTab swaps fragments in fl_main_tab and, for the profile tab, adjusts
 * the rows to the user's role.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zuv.lang.StringUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.main.activity.MainActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.GridViewOnClickListener;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventNotifySelectBobyRefreshUI;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.DiscoverIndexItem;
import com.lanratra.android.teacher.adapter.DiscoverAdapter;
import com.lanratra.android.teacher.ui.activity.ProfileChooseClassesActivity;
import com.lanratra.android.teacher.ui.fragment.FragmentDiscover;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页：头像和孩子（或本人）名称、广告条、按身份排列的功能格（点击由 GridViewOnClickListener 按位置处理）、
 * 消息格上的未读公告数；底部标签切换到发现（FragmentDiscover）和我的（按身份的 FragmentProfile，及个人中心各行）。
 */
public class UserMainActivity extends MainActivity implements View.OnClickListener {

	/** 其他界面改动后置非空，回到首页时重新加载：全部 */
	public static String RUSHHEALLTHER = "";
	/** 孩子名称或与孩子的关系 */
	public static String WOSHIGET = "";
	/** 头像 */
	public static String RUSHHEADPIC = "";

	/**
	 * The activity itself, kept as a field so the anonymous and helper calls below can pass it as
	 * a Context.
	 */
	private Context context = this;
	private MyKidApplication m_application;
	private RequestQueue queue;

	private ImageView iv_main_headpic;
	private TextView tv_main_name, tv_main_classname;
	private GridView gv_main;
	private DiscoverAdapter adapter;
	/** 消息格，显示未读公告数 */
	private DiscoverIndexItem item_notice;
	private View ll_main_home, fl_main_tab;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermain);
		m_application = (MyKidApplication) getApplication();
		m_application.activity_manager.pushOneActivity(this);
		queue = Volley.newRequestQueue(context);

		iv_main_headpic = (ImageView) findViewById(R.id.iv_main_headpic);
		tv_main_name = (TextView) findViewById(R.id.tv_main_name);
		tv_main_classname = (TextView) findViewById(R.id.tv_main_classname);
		gv_main = (GridView) findViewById(R.id.gv_main);
		ll_main_home = findViewById(R.id.ll_main_home);
		fl_main_tab = findViewById(R.id.fl_main_tab);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_main_tab_home),
				(TextView) findViewById(R.id.tv_main_tab_discover), (TextView) findViewById(R.id.tv_main_tab_profile) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		loadAll();
		// Everything was just loaded, so any marks set before this screen opened are cleared
		// rather than causing a second load on the first onResume.
		RUSHHEALLTHER = WOSHIGET = RUSHHEADPIC = "";
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Utils.isNotEmpty(RUSHHEALLTHER)) {
			// A full reload also clears the head-picture and name marks, so the two partial
			// reloads below are skipped.
			RUSHHEALLTHER = WOSHIGET = RUSHHEADPIC = "";
			loadAll();
		}
		if (Utils.isNotEmpty(RUSHHEADPIC)) {
			RUSHHEADPIC = "";
			showHeadPic();
		}
		if (Utils.isNotEmpty(WOSHIGET)) {
			WOSHIGET = "";
			showName();
		}
		// 公告界面读过的条数已从 StaticData.unreads 中减去
		showUnread();
	}

	/**
	 * The grid is built before the unread request, because showUnread writes into item_notice,
	 * which initGrid creates.
	 */
	private void loadAll() {
		showHeadPic();
		showName();
		initGrid();
		BaseConfig.setNoticeURL(StaticData.userid);
		BaseConfig.getNoticeUnReadRequest(context, queue);
		showBanner();
	}

	private void showHeadPic() {
		User user = m_application.getUser_2();
		if (user != null && StringUtils.NotEmpty(user.getUserLogoURL())) {
			ToolImage.getInstance(context).displayImage(m_application.getFileURL(user.getUserLogoURL(), 1), iv_main_headpic);
		} else {
			iv_main_headpic.setImageResource(R.drawable.default_head);
		}
	}

	/** 家长显示“孩子名的关系”，其他身份显示本人姓名；下面是班级名 */
	private void showName() {
		if (m_application.isParent()) {
			Baby baby = m_application.getBaby(StaticData.baby_id);
			// A parent whose baby is found sees "<baby name>的<relation>"; otherwise
			// StaticData.babyName is shown.
			tv_main_name.setText(baby != null ? baby.getBabyName() + "的" + baby.getRelation() : StaticData.babyName);
		} else {
			tv_main_name.setText(StaticData.userRealname);
		}
		tv_main_classname.setText(m_application.isPublics() ? "" : StaticData.BabyClassName);
	}

	/** 功能格的顺序须与 GridViewOnClickListener 中各身份的位置一致 */
	private void initGrid() {
		List<DiscoverIndexItem> items = new ArrayList<DiscoverIndexItem>();
		DiscoverIndexItem group = new DiscoverIndexItem(R.drawable.icon_main_group, R.string.main_group);
		DiscoverIndexItem address = new DiscoverIndexItem(R.drawable.icon_discover_index_address, R.string.discover_address);
		item_notice = new DiscoverIndexItem(R.drawable.icon_discover_index_mess, R.string.discover_mess);
		DiscoverIndexItem courseware = new DiscoverIndexItem(R.drawable.icon_main_courseware, R.string.main_courseware);
		DiscoverIndexItem audiovisual = new DiscoverIndexItem(R.drawable.icon_main_audiovisual, R.string.main_audiovisual);
		// Cell positions by role: the public role gets the placeholder at 0, courseware at 1 and
		// audiovisual at 2. Education staff get address at 0, message at 1 and audiovisual at 2.
		if (m_application.isPublics()) {
			// 公众没有第 0 格
			items.add(new DiscoverIndexItem(R.drawable.bg_transparent, R.string.discover_empty));
			items.add(courseware);
			items.add(audiovisual);
		} else if (m_application.isEdurole()) {
			items.add(address);
			items.add(item_notice);
			items.add(audiovisual);
		} else {
			items.add(group);
			items.add(address);
			items.add(item_notice);
			// The game cell is inserted only when the flag is 1, shifting the later cells by one.
			// Courseware is at 3 without it and at 4 with it.
			if (StaticData.BANNER_ACTIVITY_FLAG == 1) {
				items.add(new DiscoverIndexItem(R.drawable.icon_main_game, R.string.main_game));
			}
			items.add(courseware);
			items.add(audiovisual);
			if (m_application.isSchadmin()) {
				items.add(new DiscoverIndexItem(R.drawable.icon_main_monitor, R.string.main_monitor));
			} else {
				items.add(new DiscoverIndexItem(R.drawable.icon_main_attend, R.string.main_attend));
			}
		}
		adapter = new DiscoverAdapter(context, items);
		gv_main.setAdapter(adapter);
		gv_main.setOnItemClickListener(new GridViewOnClickListener(context, m_application));
		// item_notice is a new object on every rebuild, so the badge is written again here.
		showUnread();
	}

	/** 我的页选了另一个班级的孩子：重新加载 */
	public void onEventMainThread(EventNotifySelectBobyRefreshUI event) {
		loadAll();
	}

	/**
	 * 未读公告：data.unreads 为各类公告的 {noticetype, noticecnt}
	 */
	@SuppressWarnings("unchecked")
	public void setNoticeUnReadList(GroupFlowerBean fromJson) {
		ConfigControl.setConfigControl(context, fromJson.getResult());
		// Unlike NoticeActivity, the unreads value is cast without a type check and may store
		// null, which showUnread treats as no unread.
		if (fromJson.getResult() == 0 && fromJson.getData() != null) {
			StaticData.unreads = (List<Map<String, Object>>) fromJson.getData().get("unreads");
		}
		showUnread();
	}

	private void showUnread() {
		int count = 0;
		if (StaticData.unreads != null) {
			for (Map<String, Object> unread : StaticData.unreads) {
				// Worked example: counts "2.0" and "3.0" sum to 5, so the message cell shows 5 and
				// HAVE_UNREAD becomes true. A sum of 0 sets the badge to null and HAVE_UNREAD to
				// false.
				count += Double.valueOf(unread.get("noticecnt").toString()).intValue();
			}
		}
		StaticData.HAVE_UNREAD = count > 0;
		item_notice.setExtra(count > 0 ? String.valueOf(count) : null);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Tabs are matched by identity, so the index in tabs is the position showTab receives.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	/** 我的页个人中心的一行（布局中的 onClick）：打开其 tag 所写的界面 */
	public void onProfileRow(View row) {
		// The row's tag holds a full class name inside this app. showTab may replace it for
		// teachers.
		startActivity(new Intent().setClassName(this, (String) row.getTag()));
	}

	private void showTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.BaseColor : R.color.tab_nav_bar_title_normal));
		}
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_main_tab);
		// Discover and profile get a new fragment on each visit, replacing whatever fl_main_tab
		// held.
		if (position == 1 || position == 2) {
			Fragment fragment;
			if (position == 1) {
				fragment = new FragmentDiscover();
			} else if (m_application.isParent()) {
				fragment = new com.lanratra.android.family.ui.fragment.FragmentProfile();
			} else {
				fragment = new com.lanratra.android.teacher.ui.fragment.FragmentProfile();
			}
			// commitNow attaches the fragment's views at once, so the profile rows found just
			// below already exist.
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_tab, fragment).commitNow();
			if (position == 2) {
				// 个人中心的行按身份显示：我的孩子、邀请家人、宝宝信息和我是给家长，选择班级给家长和老师（老师的是 ProfileChooseClassesActivity），统计管理给校管和教育局
				int parent = m_application.isParent() ? View.VISIBLE : View.GONE;
				findViewById(R.id.rl_profile_mychild).setVisibility(parent);
				findViewById(R.id.bt_profile_invitation).setVisibility(parent);
				findViewById(R.id.ll_profile_parent).setVisibility(parent);
				// The select-class row shows for parents and teachers; a teacher's row is pointed
				// at ProfileChooseClassesActivity through its tag.
				findViewById(R.id.bt_profile_selectclass).setVisibility(m_application.isParent() || m_application.isTeacher() ? View.VISIBLE : View.GONE);
				if (m_application.isTeacher()) {
					findViewById(R.id.bt_profile_selectclass).setTag(ProfileChooseClassesActivity.class.getName());
				}
				findViewById(R.id.bt_profile_statistics).setVisibility(m_application.isSchadmin() || m_application.isEdurole() ? View.VISIBLE : View.GONE);
			}
			ll_main_home.setVisibility(View.GONE);
			fl_main_tab.setVisibility(View.VISIBLE);
		} else {
			// The home tab removes the current fragment and hides its container; the home layout
			// itself was never removed.
			if (current != null) {
				getSupportFragmentManager().beginTransaction().remove(current).commit();
			}
			fl_main_tab.setVisibility(View.GONE);
			ll_main_home.setVisibility(View.VISIBLE);
		}
	}
}
