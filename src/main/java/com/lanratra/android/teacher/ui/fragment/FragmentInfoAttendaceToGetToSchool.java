/*
 * Shows a class's students in two groups, not yet arrived and arrived, and lets the teacher tick
 * students who have not arrived and post them as arrived. onCreateView sets up the image options,
 * then calls initView to wire the buttons, showUI to build the adapters and loadData to fetch the
 * roster. listAdapter is the outer list with one row per group, and each row holds a grid driven
 * by itemAdapter1 or itemAdapter2. The map field is shared state: ItemListener toggles it, and
 * changBottm, getSelectedList and both item adapters read it. postAttendance sends the ticked
 * students and, on success, moves them from the first group to the second.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.PostEnterAttend;
import com.lanratra.android.teacher.response.InfoAttendanceToGetToSchool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentInfoAttendaceToGetToSchool extends Fragment {
	
	private static final Logger logger = LoggerFactory.getLogger(FragmentInfoAttendaceToGetToSchool.class);
	
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	
	private View view;
	private ListView lv_togettoschool_attendance;
	private ImageView img_togettoschool_phone;
	private Button bt_togettoschool_mark;
	private PopupWindow popupMenu;
	
	/**
	 * Both ids come from the user's last school and class, or 0 when there is no user; loadData
	 * reads them again on every fetch.
	 */
	private long schoolid = 0;
	private long classid = 0;
	
	/**
	 * itemAdapter1 fills the not-arrived grid and itemAdapter2 the arrived grid; listAdapter's
	 * convert hands each of them its group list through replaceAll.
	 */
	private ZuvAdapter<InfoAttendanceToGetToSchool.Attend> itemAdapter1,itemAdapter2;
	private ZuvAdapter<ArrayList<InfoAttendanceToGetToSchool.Attend>> listAdapter;
	/**
	 * Holds the flat roster returned by the server; it is first assigned in loadData, which runs
	 * after showUI has already passed this field to the item adapters.
	 */
	private List<InfoAttendanceToGetToSchool.Attend> attends;
	/**
	 * After getList this always holds exactly two lists: index 0 is not arrived and index 1 is
	 * arrived.
	 */
	private List<ArrayList<InfoAttendanceToGetToSchool.Attend>> attendsList;
	
	/**
	 * Maps student id to ticked state; unticking stores false rather than removing the key, and
	 * loadData never clears it, so entries outlive reloads.
	 */
	private Map<Long,Boolean> map = new HashMap<Long,Boolean>();
	
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	public FragmentInfoAttendaceToGetToSchool() {
		logger.info("construct");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity's application must be a MyKidApplication or this cast throws.
		m_application = (MyKidApplication) getActivity().getApplication();
		m_application.activity_manager.pushOneActivity(getActivity());
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
		// Both item adapters use these options for avatars: admin_pic shows while loading, for an
		// empty URI and on failure, and loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.admin_pic) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.admin_pic)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.admin_pic) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.build();// 构建完成
		
		View rootview = inflater.inflate(R.layout.fragment_infoattendancetogettoschool, container,false);
		initView(rootview);
		// showUI must run before loadData, because loadData's success callback calls
		// listAdapter.replaceAll.
		showUI();
		loadData();
		return rootview;
	}
	
	private void initView(View rootview) {		

		lv_togettoschool_attendance = (ListView) rootview.findViewById(R.id.lv_togettoschool_attendance);
		img_togettoschool_phone = (ImageView) rootview.findViewById(R.id.img_togettoschool_phone);
		bt_togettoschool_mark = (Button) rootview.findViewById(R.id.bt_togettoschool_mark);		
		bt_togettoschool_mark.setOnClickListener(listener);
		bt_togettoschool_mark.setClickable(false);// nobody chosen yet: setOnClickListener made it clickable
		img_togettoschool_phone.setOnClickListener(listener);
		// This is only the starting label; changBottm later replaces it with a text that includes
		// the ticked count.
		bt_togettoschool_mark.setText(getString(R.string.attendance_arrived));
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_togettoschool_phone:
				ArrayList<InfoAttendanceToGetToSchool.Attend> selectedlist = getSelectedList();
				// The call popup opens only when exactly one student is ticked; with zero or
				// several ticked, a tap on the icon does nothing.
				if(selectedlist!=null&&selectedlist.size()==1){
					InfoAttendanceToGetToSchool.Attend attend = selectedlist.get(0);
					initPopupWindow(attend.getParentphone(),attend.getRelation());
				}
				break;
			case R.id.bt_togettoschool_mark:
				postAttendance();	
				break;
			default:
				break;
			}
		}

	};
	
	/*
	 * 渲染列表数据
	 */
	private void loadData() {
		m_user = m_application.getUser_2();
		schoolid = (m_user != null) ? m_user.getLastSchoolId() : 0;
		classid = (m_user != null)? m_user.getLastClassId():0;
		// For example, schoolid 12 gives ".../attend/schools/12/attends/students", with classid
		// sent as a parameter; postAttendance posts to the same path.
		String url = m_application.getApisServerURL()+"/attend/schools/"+ schoolid + "/attends/students";

		SmartParams params = new SmartParams();
		params.put("classid", classid);
		
		attends = new ArrayList<InfoAttendanceToGetToSchool.Attend>();
		// The progress dialog is cancelled in both callbacks, so it closes on failure as well as
		// on success.
		BaseConfig.showDialog(getActivity());
		m_smartclient.get(url, params,
				new SmartCallback<InfoAttendanceToGetToSchool>() {
					@Override
					public void onFailure(int statusCode, String message) {
						BaseConfig.cancelDialog();
						logger.error("GroupShare failure : " + statusCode + "," + message);
					}

					@Override
					public void onSuccess(int statusCode, InfoAttendanceToGetToSchool response) {
						BaseConfig.cancelDialog();	
						ConfigControl.setConfigControl(getActivity(), response.getResult());
						// When data or its attends is null, the list keeps whatever it showed
						// before.
						if(response.getData()!= null && response.getData().getAttends()!=null){
							attends = response.getData().getAttends();
							attendsList = getList(attends);
							listAdapter.replaceAll(attendsList);
						}
					}
				}, InfoAttendanceToGetToSchool.class);
	}
	
	
	/**
	 * Splits the roster by isIsenter into two lists, not-arrived first. For example, if A has
	 * arrived and B and C have not, the result is [[B,C],[A]]; an empty roster gives two empty
	 * lists.
	 */
	private List<ArrayList<InfoAttendanceToGetToSchool.Attend>> getList(List<InfoAttendanceToGetToSchool.Attend> attends){
		List<ArrayList<InfoAttendanceToGetToSchool.Attend>> m_attendsList = new ArrayList<ArrayList<InfoAttendanceToGetToSchool.Attend>>();
		ArrayList<InfoAttendanceToGetToSchool.Attend> y_attends = new ArrayList<InfoAttendanceToGetToSchool.Attend>();
		ArrayList<InfoAttendanceToGetToSchool.Attend> n_attends = new ArrayList<InfoAttendanceToGetToSchool.Attend>();
		for(InfoAttendanceToGetToSchool.Attend attend : attends){
			if(attend.isIsenter()){
				y_attends.add(attend);
			}else{
				n_attends.add(attend);
			}
		}
		m_attendsList.add(n_attends);
		m_attendsList.add(y_attends);
		return m_attendsList;
	}
	
	
	/*
	 * 初始化单项数据 
	 * 未到 和 已到
	 */
	private void showUI(){
		attendsList = new ArrayList<ArrayList<InfoAttendanceToGetToSchool.Attend>>();
		itemAdapter1 = new ZuvAdapter<InfoAttendanceToGetToSchool.Attend>(m_application, attends, R.layout.item_fragmenttogettoschool) {

			@Override
			public void convert(ZuvViewHolder viewHolder, InfoAttendanceToGetToSchool.Attend item, int position) {
				String imageurl;
				// The avatar URL is built from headfile when it is present; otherwise a built-in
				// drawable URI is used.
				if (StringUtils.NotEmpty(item.getHeadfile())) {
					imageurl = m_application.getFileURL(item.getHeadfile(), 1);
				} else {
					imageurl = "drawable://2130837514";
				}
				viewHolder.setImageResource(R.id.img_togettoschool_childimg,imageurl, options);
				viewHolder.setText(R.id.tv_togettoschool_childname, item.getRealname());
				boolean state;
				// Once a student has been tapped, the map value overrides the server's isenter
				// flag for the checkbox.
				if (map.containsKey(item.getStudentid())) {
					state = map.get(item.getStudentid());
				} else {
					state = item.isIsenter();
				}
				viewHolder.setChecked(R.id.cb_togettoschool_choose, state);

			}
		};
		// Binds the same item layout as itemAdapter1, but no click listener is attached to the
		// arrived grid, so arrived students cannot be toggled.
		itemAdapter2 = new ZuvAdapter<InfoAttendanceToGetToSchool.Attend>(m_application, attends, R.layout.item_fragmenttogettoschool) {

			@Override
			public void convert(ZuvViewHolder viewHolder, InfoAttendanceToGetToSchool.Attend item, int position) {
				String imageurl;
				if (StringUtils.NotEmpty(item.getHeadfile())) {
					imageurl = m_application.getFileURL(item.getHeadfile(), 1);
				} else {
					imageurl = "drawable://2130837514";
				}
				viewHolder.setImageResource(R.id.img_togettoschool_childimg,imageurl, options);
				viewHolder.setText(R.id.tv_togettoschool_childname, item.getRealname());
				boolean state;
				if (map.containsKey(item.getStudentid())) {
					state = map.get(item.getStudentid());
				} else {
					state = item.isIsenter();
				}
				viewHolder.setChecked(R.id.cb_togettoschool_choose, state);

			}
		};

		
		 listAdapter=new ZuvAdapter<ArrayList<InfoAttendanceToGetToSchool.Attend>>(m_application, attendsList, R.layout.item_infoattendancegroup) {

			@Override
			public void convert(ZuvViewHolder viewHolder, ArrayList<InfoAttendanceToGetToSchool.Attend> item, int position) {
				// A null group counts as 0 students.
				int count;
					if(item!=null){
					count = item.size();
					}else{
						count = 0;
					}
					// Row 0 shows the not-arrived count, for example 5 gives "未到5人". It also
					// attaches an ItemListener bound to that same list, so grid positions index
					// straight into it.
					if(position==0){
						viewHolder.setText(R.id.tv_attendance_details, "未到"+count+"人");
						viewHolder.setGridViewAdapter(R.id.gv_attendance_students, itemAdapter1);
						viewHolder.setViewOnItemClickListener(R.id.gv_attendance_students, new ItemListener(item));
						itemAdapter1.replaceAll(item);
					}else if(position==1){
						viewHolder.setText(R.id.tv_attendance_details, "已到"+count+"人");
						viewHolder.setGridViewAdapter(R.id.gv_attendance_students, itemAdapter2);
						itemAdapter2.replaceAll(item);
					}
			}
		};
		lv_togettoschool_attendance.setAdapter(listAdapter);
		
	}
	
	/**
	 * Keeps the group list its grid was bound to, so that a clicked position maps to a student in
	 * that list.
	 */
	private class ItemListener implements AdapterView.OnItemClickListener{

		private ArrayList<InfoAttendanceToGetToSchool.Attend> item;
		
		public ItemListener(ArrayList<InfoAttendanceToGetToSchool.Attend> item){
			this.item = item;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A student with no map entry counts as unticked, so the first tap stores true and a
			// second tap stores false. The same value is also written to the Attend object's
			// isenter flag.
			boolean state = false;
			if (map.containsKey(item.get(position).getStudentid())) {
				state = map.get(item.get(position).getStudentid());
			}
			map.put(item.get(position).getStudentid(), !state);
			item.get(position).setIsenter(!state);
			itemAdapter1.notifyDataSetChanged();
			changBottm(item);
		}
	};
	
	/**
	 * Counts the ticked students in the given list by checking every true map entry against every
	 * student. For example, with map {1:true, 2:false, 3:true} and a list holding students 1 and
	 * 2, the count is 1. The mark button is enabled with the tagged background when the count is
	 * above 0, and its label shows the count.
	 */
	private void changBottm(ArrayList<InfoAttendanceToGetToSchool.Attend> item) {
		int selected= 0;
		for(Map.Entry<Long,Boolean> entry:map.entrySet()){
			for(InfoAttendanceToGetToSchool.Attend attend : item){
				if(entry.getValue()&&attend.getStudentid()==entry.getKey()){
					selected++;
				}
			}
		}
		if(selected==0){
			bt_togettoschool_mark.setBackgroundResource(R.drawable.bg_btn_tag_default);
			bt_togettoschool_mark.setClickable(false);
		}else{
			bt_togettoschool_mark.setBackgroundResource(R.drawable.bg_btn_tag_taged);
			bt_togettoschool_mark.setClickable(true);
		}
		// The phone icon becomes visible only when exactly one student is ticked and the icon was
		// hidden; in every other case a visible icon is hidden.
		if(selected == 1 && img_togettoschool_phone.getVisibility() == View.GONE){
			img_togettoschool_phone.setVisibility(View.VISIBLE);
		}else if(img_togettoschool_phone.getVisibility() == View.VISIBLE){
			img_togettoschool_phone.setVisibility(View.GONE);
		}
		bt_togettoschool_mark.setText("标记为已到 ("+selected+")");
	}
	
	
	/*
	 * 标记为到校
	 */
	private void postAttendance(){
		m_user = m_application.getUser_2();
		schoolid = (m_user != null) ? m_user.getLastSchoolId() : 0;
		String url = m_application.getApisServerURL()+"/attend/schools/"+ schoolid + "/attends/students";
		// Each ticked not-arrived student becomes one entry holding the student id and the current
		// time in milliseconds, read while the list is built.
		List<PostEnterAttend> attends = new ArrayList<>();
		ArrayList<InfoAttendanceToGetToSchool.Attend> selected_attends = getSelectedList();
		for(InfoAttendanceToGetToSchool.Attend attend : selected_attends){
			attends.add(new PostEnterAttend(attend.getStudentid(), System.currentTimeMillis()));
		}
		SmartParams params = new SmartParams();
		params.put("attends", attends);
		BaseConfig.showDialog(getActivity());
		
		m_smartclient.post(url, params, new SmartCallback<Result>() {

			@Override
			public void onFailure(int statusCode, String message) {
				BaseConfig.cancelDialog();
				logger.error("Attendance failure : " + statusCode + ","+ message);
				Toast.makeText(m_application, "标记失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Result response) {
				BaseConfig.cancelDialog();
				ConfigControl.setConfigControl(getActivity(), response.getResult());
					 Toast.makeText(m_application, "标记成功", Toast.LENGTH_SHORT).show();
					 // Reads the selection again from map and group 0, moves those students from
					 // group 0 to group 1, and rebinds the list. Their map entries stay true, but
					 // changBottm counts only the students still in group 0, so the count drops,
					 // for example to 0, which disables the button.
					 ArrayList<InfoAttendanceToGetToSchool.Attend> selected_attends = getSelectedList();
					 attendsList.get(0).removeAll(selected_attends);
					 attendsList.get(1).addAll(selected_attends);
					 listAdapter.replaceAll(attendsList);
					 changBottm(attendsList.get(0));
			}

		}, Result.class);

		
	}
	
	/**
	 * Matches true map entries against group 0 only, so arrived students are never returned. The
	 * order follows HashMap iteration, not tap order. Group 0 exists only after loadData's success
	 * callback has run getList.
	 */
	private ArrayList<InfoAttendanceToGetToSchool.Attend> getSelectedList(){
		ArrayList<InfoAttendanceToGetToSchool.Attend> selectedattends = new ArrayList<InfoAttendanceToGetToSchool.Attend>();
		for(Map.Entry<Long,Boolean> entry:map.entrySet()){
			for(InfoAttendanceToGetToSchool.Attend attend : attendsList.get(0)){
				if(entry.getValue()&&attend.getStudentid()==entry.getKey()){
					selectedattends.add(attend);
				}
			}
		}
		return selectedattends;
	}
	
	/**
	 * Shows a screen-sized popup with "relation:phone". Tapping that text starts a CALL intent
	 * with a tel: URI for the number and dismisses the popup; the cancel text only dismisses it.
	 */
	private void initPopupWindow(String call,String relation) {
		view = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_ppcallnumber, null);
		RelativeLayout bottomLayout = (RelativeLayout) view
				.findViewById(R.id.rl_buju);
		// Sets the background alpha to 170 out of 255, which makes the bottom layout partly
		// transparent.
		bottomLayout.getBackground().setAlpha(170);
		((TextView) view.findViewById(R.id.btv_call)).setText(relation + ":"
				+ call);
		((TextView) view.findViewById(R.id.btv_call))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + call));
						getActivity().startActivity(intent);
						popupMenu.dismiss();
					}
				});
		((TextView) view.findViewById(R.id.tv_cancelo))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						popupMenu.dismiss();
					}
				});
		popupMenu = new PopupWindow(
				view,
				getActivity().getApplicationContext().getResources()
						.getDisplayMetrics().widthPixels, getActivity()
						.getApplicationContext().getResources()
						.getDisplayMetrics().heightPixels, true);
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// Android versions; setOutsideTouchable relies on this.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

}
