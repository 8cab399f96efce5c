/*
 * Shows a pull-to-refresh expandable contact list whose groups depend on the logged-in user's
 * role, filled from contacts fetched over HTTP. onCreateView wires the adapter and listeners and
 * calls upDate. upDate fetches contacts on a worker thread, sorts them by user type into four
 * field lists, then posts an EventContactManUpdateRes. The EventBus registration made in onCreate
 * delivers that result to onEventMainThread, which on success calls loadDatas to rebuild the
 * adapter through the parent path or the staff path. The four lists are the state shared between
 * the fetch thread and both display paths.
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
import android.widget.ExpandableListView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.android.wspace.widget.expandlist.PullToRefreshBase;
import cc.zuv.android.wspace.widget.expandlist.PullToRefreshExpandableListView;

import com.ixnonix.R;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.event.EventContactManUpdateReq;
import com.lanratra.android.common.event.EventContactManUpdateRes;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.Clazz;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.impl.NsmUsersContacts;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.adapter.DiscoverAddrAdapter2;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;
import com.lanratra.android.teacher.ui.activity.DiscoverChatActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetch results arrive only as EventBus events, so the fragment must stay registered between
 * onCreate and onDestroy for the list to fill.
 */
public class DiscoverAddressFragment extends Fragment
		implements IConfig {
	
	private int from = 1;
	private static final Logger logger = LoggerFactory.getLogger(DiscoverAddressFragment.class);


	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	private DiscoverAddrAdapter2 adapter;
	private List<Clazz> clazzList;
	private List<List<ContactItem>> contactsList;
	private PullToRefreshExpandableListView lv_contact;
	/**
	 * One Listener instance handles group clicks, child clicks and pull-to-refresh for the list.
	 */
	private Listener listener = new Listener();
	/**
	 * Orders contacts by getUserLetter, which upDate fills from getPyshortname. A null or empty
	 * letter is overwritten with "" on the item itself, so such contacts sort before all others,
	 * e.g. "" < "ls" < "zs".
	 */
	private Comparator<ContactItem> comparator = new Comparator<ContactItem>() {

		@Override
		public int compare(ContactItem lhs, ContactItem rhs) {
			// The letter is replaced before compareTo so that a null letter cannot throw; this
			// changes the stored item, not just the ordering.
			if(StringUtil.isNullOrEmpty(lhs.getUserLetter())){
				lhs.setUserLetter("");
			}
			if(StringUtil.isNullOrEmpty(rhs.getUserLetter())){
				rhs.setUserLetter("");
			}
			return lhs.getUserLetter().compareTo(rhs.getUserLetter());
		}
	};
	/**
	 * These lists hold contacts from the latest usable fetch, bucketed by usertype: e_list
	 * edurole, s_list schadmin, t_list teacher, p_list parent. upDate clears and refills them on
	 * its worker thread, and the display paths only read them.
	 */
	List<ContactItem> e_list=new ArrayList<ContactItem>();
	List<ContactItem> s_list=new ArrayList<ContactItem>();
	List<ContactItem> t_list=new ArrayList<ContactItem>();
	List<ContactItem> p_list=new ArrayList<ContactItem>();
	private Context context;

	public DiscoverAddressFragment() {
	}

	/**
	 * Lets a caller supply the Context used for toasts, progress and the adapter; without it
	 * onCreateView falls back to the hosting activity.
	 */
	public DiscoverAddressFragment(Context context) {
		this.context=context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive fetch results; it is undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_discover_address2, container, false);
		if (context == null) {
			context = getActivity();
		}
		m_application = (MyKidApplication) getActivity().getApplication();
		m_user = m_application.getUser_2();
		m_smartclient = new SmartClient(m_application);
		// These start empty and are handed to the adapter. Later rebuilds go through the adapter's
		// clear and add methods rather than replacing these references.
		clazzList = new ArrayList<Clazz>();
		contactsList = new ArrayList<List<ContactItem>>();

		adapter = new DiscoverAddrAdapter2(context, m_application, clazzList,
				contactsList, 0);

		lv_contact = (PullToRefreshExpandableListView) view.findViewById(R.id.lv_contact);

		// Passing null removes the default expand arrow from each group row.
		lv_contact.getAdapterView().setGroupIndicator(null);
		lv_contact.getAdapterView().setAdapter(adapter);
		lv_contact.getAdapterView().setOnGroupClickListener(listener);
		lv_contact.getAdapterView().setOnChildClickListener(listener);
		lv_contact.setOnRefreshListener(listener);
		
		// Starts the fetch; the list stays empty until the result event arrives.
		upDate();

		return view;
	}

	// 加载数据
	private void loadDatas() {
		logger.info("loadDatas");

		// Teachers, school admins and edurole users take the staff path; every other user type
		// takes the parent path.
		if (m_application.getUserType().equals("teacher")
				|| m_application.getUserType().equals("schadmin")
				|| m_application.isEdurole()) {

			showDatasTeacher();
		} else {
			showDatas();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

	}
	//家长读取通讯录
	private void showDatas() {

		// With no logged-in user the pull-to-refresh state and the progress view are closed so the
		// UI does not stay busy.
		if (m_user == null) {
			Toast.makeText(context, "当前登录用户为空,请重新登录",
					Toast.LENGTH_SHORT).show();

			lv_contact.onRefreshComplete();
			UIProgressUtil.cancelProgress();
		} else {
			UIProgressUtil.showProgress(context, true);

			boolean isParent = m_application.getUserType().equals("parent");
			// 如果用户身份为家长，检查孩子
			List<Baby> babies = m_application.getBabies(StaticData.userid);

			// Only parents are required to have babies; a parent with none gets a toast and the
			// list is left as it was.
			if (isParent && (babies == null || babies.isEmpty())) {
				Toast.makeText(context, "当前用户不在任何班级", Toast.LENGTH_SHORT)
						.show();
				UIProgressUtil.cancelProgress();
				return;
			}
			m_application.getClazzes(StaticData.userid);

			m_application.getUserType();
			// 清空适配器
			adapter.clearClazz();
			adapter.clearContacts();
			/*********************************
			 * 教师
			 *************************/
			List<ContactItem> contacts_t = null;

			contacts_t =	t_list;
			List<ContactItem> contacts_teacher = new ArrayList<ContactItem>();

			// An unnamed Clazz is added first so that group 0 holds the teacher contacts;
			// onGroupClick pins this group and expandGroup(0) opens it.
			Clazz clazz_tag = new Clazz();
			adapter.addClazz(clazz_tag);

			// The inner loop runs once per baby, but the contains check means later passes add
			// nothing, so each teacher appears once. The current user's own id is filtered out.
			for (Baby baby : babies) {
				if(contacts_t !=null && !contacts_t.isEmpty()){
					for (ContactItem contactItem : contacts_t) {
						if (contactItem != null
								&& !contacts_teacher.contains(contactItem)
								&& contactItem.getUserId() != m_user.getUserId()) {
							contacts_teacher.add(contactItem);
						}
					}
				}
			}
			logger.info("t'size=" + contacts_teacher.size());
			// 排序
			Collections.sort(contacts_teacher, comparator);
			adapter.addContacts(contacts_teacher);

			/*********************************
			 * 家长获取联系人
			 *************************/
			// 排序
			List<Clazz> clazzes1 = new ArrayList<Clazz>();
			// Builds one Clazz per baby, copying name, id and group id, and skips any Clazz
			// already in the list.
			for (Baby baby : babies) {
				logger.info("groupId=" + baby.getGroupId());
				Clazz clazz = new Clazz();
				clazz.setClassName(baby.getClassName());
				clazz.setClassId(baby.getClassId());
				clazz.setGroupId(baby.getGroupId());
				if (!clazzes1.contains(clazz)) {
					clazzes1.add(clazz);
				}
			}
			if (!clazzes1.isEmpty()) {

				// Sorts classes by name; as in the contact comparator, empty or null names are set
				// to "" on the Clazz itself.
				Collections.sort(clazzes1, new Comparator<Clazz>() {

					@Override
					public int compare(Clazz lhs, Clazz rhs) {
						if(StringUtil.isNullOrEmpty(lhs.getClassName())){
							lhs.setClassName("");
						}
						if(StringUtil.isNullOrEmpty(rhs.getClassName())){
							rhs.setClassName("");
						}
						return lhs.getClassName().compareTo(rhs.getClassName());
					}
				});

				for (Clazz clazz : clazzes1) {
					// Only classes in StaticData.groupid get a section. Every matching class
					// receives the same contents filtered from p_list, because p_list is not split
					// by class.
					if (clazz.getGroupId() == StaticData.groupid) {
						List<ContactItem> contacts_p = null;
						
						contacts_p =p_list;
						List<ContactItem> contacts_p_temp = new ArrayList<ContactItem>();
						
						if(contacts_p !=null && !contacts_p.isEmpty()){
							for (ContactItem item : contacts_p) {
								if (item != null
										&& !contacts_p_temp.contains(item)
										&& item.getUserId() != m_user.getUserId()) {
									contacts_p_temp.add(item);
								}
							}
						}if (!contacts_p_temp.isEmpty()) {
							// 排序
							Collections.sort(contacts_p_temp, comparator);
							// A class whose filtered list is empty gets no group, which keeps each
							// addClazz paired with one addContacts.
							adapter.addClazz(clazz);
							adapter.addContacts(contacts_p_temp);
						}
					}
				}

				// 更新界面
				adapter.notifyDataSetChanged();
				// The redraw, the expansion of group 0 and the closing of the refresh and progress
				// UI happen only inside this branch, that is, when the babies yielded at least one
				// class.
				lv_contact.getAdapterView().expandGroup(0);
				lv_contact.onRefreshComplete();
				UIProgressUtil.cancelProgress();
			}

		}
	}
	// 订阅数据刷新通讯录的消息
		public void onEventMainThread(EventContactManUpdateRes res) {
			// EventBus calls this on the main thread for the result that upDate posts from its
			// worker thread. Code 1 means the lists were refilled; any other code leaves the view
			// unchanged.
			if (res.getResultCode() == 1) {

				logger.info("数据刷新成功");
				loadDatas();
		
			} 
			
		}
		
	// 老师读取通讯录
		private void showDatasTeacher() {

			if (m_user == null) {
				Toast.makeText(context, "当前登录用户为空,请重新登录",
						Toast.LENGTH_SHORT).show();

				lv_contact.onRefreshComplete();
				UIProgressUtil.cancelProgress();
			} else {
				UIProgressUtil.showProgress(context, true);

				List<Clazz> clazzes = m_application.getClazzes(m_user.getUserId());
				// isTeacher is true only for edurole or schadmin users; any other user must belong
				// to at least one class to continue.
				boolean isTeacher = m_application.isEdurole() || m_application.isSchadmin();
				// 如果用户身份为老师，检查班级
				if (!isTeacher && (clazzes == null || clazzes.isEmpty())) {
					Toast.makeText(context, "当前用户不在任何班级", Toast.LENGTH_SHORT)
							.show();
					UIProgressUtil.cancelProgress();
					return;
				}

				// 清空适配器
				adapter.clearClazz();
				adapter.clearContacts();
				
				// Users who are not edurole get a schadmin group, then a teacher group, then (for
				// teachers) one group per class. Each addClazz is followed by one addContacts, so
				// group index i maps to child list i.
				if (!m_application.isEdurole()) {
					
					/*********************************
					 * 校长或者教务获取联系人
					 *************************/
					List<ContactItem> contacts_master = null;

					contacts_master = s_list;
					List<ContactItem> contacts_master_temp = new ArrayList<ContactItem>();

					Clazz clazz_master = new Clazz();
					adapter.addClazz(clazz_master);

					{
						if(contacts_master !=null && !contacts_master.isEmpty()){
							for (ContactItem contactItem : contacts_master) {
								if (contactItem != null
										&& !contacts_master_temp
												.contains(contactItem)
										&& contactItem.getUserId() != m_user.getUserId()) {
									contacts_master_temp.add(contactItem);
								}
							}
						}
					}
					logger.info("m'size=" + contacts_master_temp.size());
					// 排序
					Collections.sort(contacts_master_temp, comparator);
					adapter.addContacts(contacts_master_temp);

					/*********************************
					 * 老师获取联系人
					 *************************/
					List<ContactItem> contacts_t = null;
					contacts_t =t_list;
					List<ContactItem> contacts_teacher = new ArrayList<ContactItem>();

					Clazz clazz_tag = new Clazz();
					adapter.addClazz(clazz_tag);

					{
						if(contacts_t !=null && !contacts_t.isEmpty()){
							for (ContactItem contactItem : contacts_t) {
								if (contactItem != null
										&& !contacts_teacher
												.contains(contactItem)
										&& contactItem.getUserId() != m_user.getUserId()) {
									contacts_teacher.add(contactItem);
								}
							}
						}
					}
					logger.info("t'size=" + contacts_teacher.size());
					// 排序
					Collections.sort(contacts_teacher, comparator);
					adapter.addContacts(contacts_teacher);
					// A school admin stops after the two staff groups; only the remaining users
					// get the per-class sections.
					if (!m_application.isSchadmin()) {
						// 排序
						Collections.sort(clazzes, new Comparator<Clazz>() {

							@Override
							public int compare(Clazz lhs, Clazz rhs) {
								if (StringUtil.isNullOrEmpty(lhs.getClassName())) {
									lhs.setClassName("");
								}
								if (StringUtil.isNullOrEmpty(rhs.getClassName())) {
									rhs.setClassName("");
								}
								return lhs.getClassName().compareTo(
										rhs.getClassName());
							}
						});

						for (Clazz clazz : clazzes) {
							if (clazz.getGroupId() == StaticData.groupid) {
								// Skips a class that is already a group, so a class listed twice
								// in clazzes yields only one section.
								if (!adapter.getClazzList().contains(clazz)) {
									adapter.addClazz(clazz);
									{
										
										List<ContactItem> contacts_p = null;

										contacts_p =p_list;
										List<ContactItem> contacts_p_temp = new ArrayList<ContactItem>();

										if(contacts_p !=null && !contacts_p.isEmpty()){
											for (ContactItem item : contacts_p) {
												if (item != null
														&& !contacts_p_temp
																.contains(item)
														&& item.getUserId() != m_user
																.getUserId()) {
													contacts_p_temp
															.add(item);
												}
											}
										}
										// 排序
										Collections
												.sort(contacts_p_temp,
														comparator);
										// Unlike the parent path, a class group is added here even
										// when its filtered contact list is empty.
										adapter.addContacts(contacts_p_temp);

									}
								}

							}
						}
					}
				
				} else {
					/*********************************
					 * 系统管理员获取联系人
					 *************************/
					List<ContactItem> contacts_edurole = new ArrayList<ContactItem>();
					List<ContactItem> contacts_e = null;

					contacts_e =e_list;
					// The edurole group is added only when e_list has entries.
					if(contacts_e!=null && !contacts_e.isEmpty() && contacts_e.size()>0){
						Clazz clazz_edurole = new Clazz();
						adapter.addClazz(clazz_edurole);
						for (ContactItem contactItem : contacts_e) {
							if (contactItem != null
									&& !contacts_edurole.contains(contactItem)
									&& contactItem.getUserId() != m_user.getUserId()) {
								contacts_edurole.add(contactItem);
							}
						}	
					}
					
					// 排序
					Collections.sort(contacts_edurole, comparator);
					adapter.addContacts(contacts_edurole);

					List<ContactItem> contacts_master = new ArrayList<ContactItem>();
					List<ContactItem> contacts_mn = null;

					contacts_mn =s_list;
					// The schadmin group is always added for edurole users, even when s_list is
					// empty.
					Clazz clazz_master = new Clazz();
					adapter.addClazz(clazz_master);
					
					if(contacts_mn !=null && !contacts_mn.isEmpty()){
						
						for (ContactItem contactItem : contacts_mn) {
							if (contactItem != null
									&& !contacts_master.contains(contactItem)
									&& contactItem.getUserId() != m_user.getUserId()) {
								contacts_master.add(contactItem);
							}
						}
					}
					logger.info("m'size=" + contacts_master.size());
					// 排序
					Collections.sort(contacts_master, comparator);
					adapter.addContacts(contacts_master);

				}

				// 更新界面
				adapter.notifyDataSetChanged();
				// Redraws the list, opens the first group and closes the refresh and progress
				// indicators.
				lv_contact.getAdapterView().expandGroup(0);
				lv_contact.onRefreshComplete();
				UIProgressUtil.cancelProgress();
			}
		}

		class Listener implements View.OnClickListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener,
		ExpandableListView.OnChildClickListener {

	
	@Override
	public void onClick(View v) {
		// There are no cases, so every click is ignored.
		switch (v.getId()) {
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		{

			// Treats the tapped item as a ContactItem. A nonzero user id opens
			// DiscoverChatActivity with that id and display name; an id of 0 shows a prompt toast
			// instead.
			Object obj = arg0.getItemAtPosition(arg2);
			
			if (obj != null) {

				final ContactItem contact = (ContactItem) obj;

				if (contact.getUserId() != 0) {
					
					// The Intent is built from ViewStack's current activity rather than from this
					// fragment's context.
					Intent intent_chat = new Intent(ViewStack.instance()
							.currentActivity(), DiscoverChatActivity.class);
					
					intent_chat.putExtra("otherID", contact.getUserId());
					intent_chat.putExtra("otherName", contact.getUserDisplay());
	    		
					startActivity(intent_chat);
				}
			
				else {

					Toast.makeText(ViewStack.instance()
							.currentActivity(),"请选择联系人", Toast.LENGTH_SHORT)
							.show();
				}
		
		}
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		// Returning true consumes taps on group 0, so the teacher group, which the display paths
		// expand, cannot be collapsed. Other groups toggle normally.
		if(groupPosition==0){
			
			return true;
		}else
		{
			return false;
		}
		
		
	}


	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning false leaves child taps to the list's default handling.
		return false;
	}

	@Override
	public void onRefresh() {
		
		//刷新家长所有关联班级通讯录
			logger.info("刷新数据");
		
			if (m_user == null) {

				lv_contact.onRefreshComplete();
			
			} else {
	        List<Baby> babies = m_application.getBabies(m_user.getUserId());
			if (babies == null || babies.isEmpty()) {
				lv_contact.onRefreshComplete();
				return;
			}
			// One request is posted per baby, but each carries the same StaticData.groupid and
			// StaticData.userid, so two babies post two identical requests. In this branch the
			// refresh state is closed only by the display paths, which run when a result event
			// with code 1 arrives.
			for (Baby baby : babies) {
				logger.info("刷新groupId为" + baby.getGroupId() + "的通讯录数据");
				// 刷新班级联系人
				final EventContactManUpdateReq req = new EventContactManUpdateReq(
						StaticData.groupid, StaticData.userid);
					
				EventBus.getDefault().post(req);
			}

			}
		}
	}
	
	
	/**
	 * Fetches the contact list and refills the four field lists, then reports the outcome through
	 * EventBus.
	 */
	private void upDate() {

		// The dialog is cancelled on each of the three exits of run: no user, usable response, or
		// unusable response.
		BaseConfig.showDialog(context);
		// The HTTP call runs off the main thread, so results reach the UI only through the posted
		// event.
		new Thread(new Runnable() {
			public void run() {

				SmartParams params = new SmartParams();
				if (m_application.getUser_2() == null) {
					BaseConfig.cancelDialog();
					return;
				}
				// The query uses getUser_2's id and StaticData.groupid, while the URL path uses
				// StaticData.userid.
				long userid = m_application.getUser_2().getUserId();
				params.put("userid", userid);
				params.put("groupid", StaticData.groupid);

				// For a userid of 42 this gives the API server URL followed by
				// "/nsm/users/42/contacts".
				final String url = new StringBuilder()
						.append(m_application.getApisServerURL())
						.append("/nsm/users")
						.append("/"+StaticData.userid)
						.append("/contacts")
						.toString();
				logger.info("更新通讯录 URL:"+url);
				NsmUsersContacts result = m_smartclient.getc(url,params,
						NsmUsersContacts.class);


				// The lists are cleared only when a response with a user array arrives, so a
				// failed fetch keeps the previous contacts.
				if (result != null && result.getData() != null
						&& result.getData().getUsers() != null) {
					clearList();
					List<NsmUsersContacts.Item> users = result.getData()
							.getUsers();
					for (NsmUsersContacts.Item user : users) {
						final ContactItem contact = new ContactItem();

						contact.setUserDisplay(user.getDisplayname()); // 姓名
						contact.setUserId(user.getUserid());
						contact.setHolderId(StaticData.userid);
						contact.setGroupId(StaticData.groupid);
						contact.setUserLogoURL(user.getHeadfile());
						contact.setUserMobile(user.getMobilephone());
						contact.setUserLetter(user.getPyshortname());
						// The role numbers are schadmin 3, teacher 2, parent 1, edurole 0. A
						// usertype that is none of these gets no role and is added to no list.
						if (user.getUsertype().equals("schadmin")) {
							contact.setUserRole(3);
						} else if (user.getUsertype().equals("teacher")) {
							contact.setUserRole(2);
						} else if (user.getUsertype().equals("parent")) {
							contact.setUserRole(1);
						} else if (user.getUsertype().equals("edurole")) {
							contact.setUserRole(0);
						}
						if (user.getUsertype().equals("schadmin")) {
							s_list.add(contact);
						} else if (user.getUsertype().equals("teacher")) {
							t_list.add(contact);
						} else if (user.getUsertype().equals("parent")) {
							p_list.add(contact);
						} else if (user.getUsertype().equals("edurole")) {
							e_list.add(contact);
						}

					}

					BaseConfig.cancelDialog();
					// The event is posted from the worker thread; onEventMainThread moves handling
					// to the main thread, where loadDatas rebuilds the adapter.
					EventBus.getDefault().post(new EventContactManUpdateRes(
							1, "操作成功"));

					} else {
						BaseConfig.cancelDialog();
						EventBus.getDefault().post(new EventContactManUpdateRes(
								0, "请重试"));
					}


			}

			// Empties all four buckets so that a successful fetch replaces the old contacts
			// instead of appending to them.
			private void clearList() {
				e_list.clear();
				s_list.clear();
				t_list.clear();
				p_list.clear();
				
			}
		}).start();
	}


}
