/*
 * Shows the current class's students in two groups, those not yet gone home and those who have, as
 * list rows that each hold a grid of head photos, names and checkboxes. onCreateView builds the
 * views, then the adapters in showUI, then starts loadData, whose reply is split by getList into
 * attendsList. Tapping a student in the first grid flips that student's entry in map, which drives
 * the checkboxes, the bottom button's count and the phone icon. The button posts the selected
 * students as left, and on success they move from the first group to the second. The phone icon
 * opens the notify-parents screen when exactly one student is selected.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.lanratra.android.teacher.persist.PostLeaveAttend;
import com.lanratra.android.teacher.response.InfoAttendanceToGetToSchool;
import com.lanratra.android.teacher.response.InfoAttendanceToGetToSchool.Attend;
import com.lanratra.android.teacher.ui.activity.InfoAttendanceNotifyParentsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentInfoAttendanceLeaveSchool extends Fragment{
	private static final Logger logger = LoggerFactory.getLogger(FragmentInfoAttendaceToGetToSchool.class);
	
    private MyKidApplication m_application=null;
    private SmartClient      m_smartclient=null;
    private User             m_user=null;

    /**
     * Set to a new empty list when a load starts and replaced by the server's student list when
     * the load succeeds.
     */
    private List<Attend> attends;
    /**
     * Always two groups when built by getList: index 0 holds students who have not left and index
     * 1 those who have; getSelectedList and the post callback depend on this order.
     */
    private List<ArrayList<Attend>> attendsList;
	 
	private ZuvAdapter<Attend> itemAdapter1;
	private ZuvAdapter<Attend> itemAdapter2;
	private ZuvAdapter<ArrayList<Attend>> listAdapter;
    private DisplayImageOptions options;
	private long schoolid=0L,classid=0L;
	/**
	 * Entries are never removed, so a deselected student keeps a false entry, and an entry here
	 * overrides the student's own leave flag when a checkbox is drawn.
	 */
	private LongSparseArray<Boolean> map = new LongSparseArray<Boolean>();//用于保存学生选中状态
	private ListView lv_togettoschool_attendance;
	private ImageView img_togettoschool_phone;
	private Button bt_togettoschool_mark;
	
	public FragmentInfoAttendanceLeaveSchool()
	{
		logger.info("construct");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle saveInstanceState) 
	{
		m_application=(MyKidApplication)getActivity().getApplication();
		m_application.activity_manager.pushOneActivity(getActivity());
		m_smartclient=new SmartClient(m_application);
		m_user=m_application.getUser_2();
		options = new DisplayImageOptions.Builder()
				 .showImageOnLoading(R.drawable.admin_pic)
				 .showImageForEmptyUri(R.drawable.admin_pic)
				 .showImageOnFail(R.drawable.admin_pic)
				 .cacheInMemory(true)
				 .cacheOnDisk(true)
				 .build();
		View rootview = inflater.inflate(R.layout.fragment_infoattendancetogettoschool, container,false);
		// showUI must run before loadData because the load's success callback calls replaceAll on
		// listAdapter, which showUI creates.
		initView(rootview);//变量初始化
		showUI();//显示界面UI
		loadData();//加载数据
		return rootview;
	}
	//初始化界面
	private void initView(View rootview)
	{
		lv_togettoschool_attendance = (ListView)rootview.findViewById(R.id.lv_togettoschool_attendance);
		img_togettoschool_phone = (ImageView)rootview.findViewById(R.id.img_togettoschool_phone);
		bt_togettoschool_mark = (Button)rootview.findViewById(R.id.bt_togettoschool_mark);
		bt_togettoschool_mark.setOnClickListener(listener);
		bt_togettoschool_mark.setClickable(false);// nobody chosen yet: setOnClickListener made it clickable
		img_togettoschool_phone.setOnClickListener(listener);
		bt_togettoschool_mark.setText(getString(R.string.attendance_haveleft));
	}
	private void loadData()
	{
		m_user=m_application.getUser_2();
		// With no user both ids fall back to 0, giving a path like
		// ".../attend/schools/0/attends/students".
		schoolid=(m_user!=null ? m_user.getLastSchoolId():0);
		classid=(m_user!=null ? m_user.getLastClassId():0);
		String url=new StringBuilder().append(m_application.getApisServerURL()).append("/attend/schools/").append(schoolid).append("/attends/students").toString();
		SmartParams params=new SmartParams();
		params.put("classid",classid);
		attends=new ArrayList<Attend>();
		// Both callbacks cancel this dialog, so it closes on success and on failure alike.
		BaseConfig.showDialog(getActivity());
		m_smartclient.get(url, params, new SmartCallback<InfoAttendanceToGetToSchool>(){
			@Override
			public void onFailure(int statusCode, String message) 
			{
				BaseConfig.cancelDialog();
				logger.error("Attendance failure : "+statusCode+","+message);
			}
			@Override
			public void onSuccess(int statusCode, InfoAttendanceToGetToSchool result)
			{
				BaseConfig.cancelDialog();
				ConfigControl.setConfigControl(getActivity(), result.getResult());
				// If the reply has no data or no student list, the groups stay as they were, empty
				// on first load.
				if(result.getData()!=null&&result.getData().getAttends()!=null)
				{
					attends=result.getData().getAttends();
					attendsList = getList(attends);
					listAdapter.replaceAll(attendsList);
				}
				
			}}, InfoAttendanceToGetToSchool.class);
	}
	//将数据根据离校和未离校分为两组
	private List<ArrayList<Attend>> getList(List<Attend> attends)
	{
		List<ArrayList<Attend>> m_attendsList = new ArrayList<ArrayList<Attend>>();
		ArrayList<Attend> y_attends = new ArrayList<Attend>();
		ArrayList<Attend> n_attends = new ArrayList<Attend>();
		for(Attend attend :attends)
		{
			if(attend.isIsleave())
			 {
				y_attends.add(attend);
			}else{
				n_attends.add(attend);
			}
		}
		m_attendsList.add(n_attends);
		m_attendsList.add(y_attends);
		return m_attendsList;
	}
	//网格和listview视配器
	private void showUI()
	{
	    // Starts empty so the list shows no rows until the load succeeds.
	    attendsList = new ArrayList<ArrayList<Attend>>();
		itemAdapter1 = new ZuvAdapter<Attend>(m_application,attends,R.layout.item_fragmenttogettoschool)
		{
			@Override
			public void convert(ZuvViewHolder viewHolder,Attend item, int position) 
			{
				String imageurl;
				if(StringUtils.NotEmpty(item.getHeadfile()))
				{
					imageurl=m_application.getFileURL(item.getHeadfile(), 1);
				}else{
					imageurl="drawable://2130837514";
				}
				viewHolder.setImageResource(R.id.img_togettoschool_childimg, imageurl, options);
				viewHolder.setText(R.id.tv_togettoschool_childname, item.getRealname());
				boolean state;
				// The key is checked first because LongSparseArray.get returns null for a missing
				// key, and unboxing that null into the boolean would throw.
				if(map.indexOfKey(item.getStudentid())>=0)
				{
					state=map.get(item.getStudentid());
				}else{
					state = item.isIsleave();
				}
				viewHolder.setChecked(R.id.cb_togettoschool_choose, state);
			}
		};
		// Draws the left group the same way, but the list adapter attaches no click listener to
		// this grid, so left students cannot be toggled.
		itemAdapter2 = new ZuvAdapter<Attend>(m_application,attends,R.layout.item_fragmenttogettoschool)
		{
			@Override
			public void convert(ZuvViewHolder viewHolder,Attend item, int position) 
			{

				String imageurl;
				if(StringUtils.NotEmpty(item.getHeadfile()))
				{
					imageurl=m_application.getFileURL(item.getHeadfile(), 1);
				}else{
					imageurl="drawable://2130837514";
				}
				viewHolder.setImageResource(R.id.img_togettoschool_childimg,  imageurl, options);
				viewHolder.setText(R.id.tv_togettoschool_childname, item.getRealname());
				boolean state;
				if(map.indexOfKey(item.getStudentid())>=0)
				{
					state=map.get(item.getStudentid());
				}else{
					state = item.isIsleave();
				}
				viewHolder.setChecked(R.id.cb_togettoschool_choose, state);
			}
		};
		// One row per group: row 0 gets itemAdapter1 and the toggle listener, row 1 gets
		// itemAdapter2. Each row feeds its group into the grid adapter and heads it with the
		// count, for example "未离3人" for three students still at school.
		listAdapter = new ZuvAdapter<ArrayList<Attend>>(m_application, attendsList, R.layout.item_infoattendancegroup){
			@Override
			public void convert(ZuvViewHolder viewHolder,ArrayList<Attend> item, int position) 
			{
				int count=0;
				if(item!=null)
				{
					count=item.size();
				}
				if(position==0)
				{
					viewHolder.setText(R.id.tv_attendance_details, "未离"+count+"人");
					viewHolder.setGridViewAdapter(R.id.gv_attendance_students, itemAdapter1);
					viewHolder.setViewOnItemClickListener(R.id.gv_attendance_students, new ItemListener(item));
					itemAdapter1.replaceAll(item);
				}else if(position==1){
					viewHolder.setText(R.id.tv_attendance_details, "已离"+count+"人");
					viewHolder.setGridViewAdapter(R.id.gv_attendance_students, itemAdapter2);
					itemAdapter2.replaceAll(item);
				}
			}
		};
		lv_togettoschool_attendance.setAdapter(listAdapter);
	}
	/**
	 * Holds the group list it was given, the not-left group, so a grid position maps straight to a
	 * student.
	 */
	private class ItemListener implements AdapterView.OnItemClickListener
	{
		private ArrayList<Attend> item;
		public ItemListener(ArrayList<Attend> item)
		{
			this.item = item;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With no map entry, state is false, so a student's first tap selects them.
			boolean state = false,leave=false;
			if(map.indexOfKey(item.get(position).getStudentid())>=0)
			{
				state=map.get(item.get(position).getStudentid());
			}
			// Flips the selection and sets the leave flag to the new value: first tap stores true
			// and sets leave true, a second tap stores false and sets leave false.
			map.put(item.get(position).getStudentid(), !state);
			item.get(position).setIsleave(state?leave:!leave);
			itemAdapter1.notifyDataSetChanged();
			changBottm(item);
		
		}
	}
	/**
	 * Counts the students in the given group whose map entry is true, checking each map entry
	 * against every student. Any count above zero turns the button on; zero greys it and makes it
	 * unclickable.
	 */
	private void changBottm(ArrayList<Attend> item)
	{
		int selected=0;
		for(int i = 0,nsize=map.size();i<nsize;i++)
		{
			for(Attend attend :item)
			{
				if(map.valueAt(i)&&attend.getStudentid() ==map.keyAt(i))
					selected++;
			}
		}
		if(selected==0)
		{
			bt_togettoschool_mark.setBackgroundResource(R.drawable.bg_btn_tag_default);
			bt_togettoschool_mark.setClickable(false);
		}else{
			bt_togettoschool_mark.setBackgroundResource(R.drawable.bg_btn_tag_taged);
			bt_togettoschool_mark.setClickable(true);
		}
		// The phone icon appears only when it was hidden and exactly one student is selected. Any
		// other call while it is visible hides it, so a change from 1 to 2 hides it and from 2 to
		// 1 shows it again.
		if(selected ==1&&img_togettoschool_phone.getVisibility()==View.GONE)
		{
			img_togettoschool_phone.setVisibility(View.VISIBLE);
		}else if(img_togettoschool_phone.getVisibility()==View.VISIBLE){
			img_togettoschool_phone.setVisibility(View.GONE);
		}
		// Shows the count on the button, for example "标记为已离 (2)".
		bt_togettoschool_mark.setText("标记为已离 ("+selected+")");
	}
	/**
	 * Shared by the phone icon and the mark button; the view id decides the action.
	 */
	private View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.img_togettoschool_phone:
					Intent intent = new Intent(getActivity(),InfoAttendanceNotifyParentsActivity.class);
					ArrayList<Attend> selectedlist = getSelectedList();
					// Only starts the screen when exactly one student is selected, passing that
					// student's relation and parent phone.
					if(selectedlist!=null&&selectedlist.size()==1)
					{
						intent.putExtra("realname",selectedlist.get(0).getRelation());
						intent.putExtra("parentphone",selectedlist.get(0).getParentphone());
						startActivity(intent);
					}
					break;
				case R.id.bt_togettoschool_mark:
					//调用标记方法
					postAttendance();
					break;
			}
					
		}
		
	};
	/**
	 * Sends one record per selected student, with the student id and the time the record was
	 * built, to the same path the list was loaded from.
	 */
	private void postAttendance()
	{
		m_user=m_application.getUser_2();
		schoolid=(m_user!=null ? m_user.getLastSchoolId():0);
		String url=new StringBuilder().append(m_application.getApisServerURL()).append("/attend/schools/").append(schoolid).append("/attends/students").toString();
		List<PostLeaveAttend> attends = new ArrayList<PostLeaveAttend>();
		ArrayList<Attend> selected_attends = getSelectedList();
		for(Attend attend :selected_attends)
		{
			attends.add(new PostLeaveAttend(attend.getStudentid(),System.currentTimeMillis()));
		}
		SmartParams params=new SmartParams();
		params.put("attends", attends);
		
		BaseConfig.showDialog(getActivity());
		m_smartclient.post(url, params, new SmartCallback<Result>(){
			@Override
			public void onFailure(int statusCode, String message) 
			{
				BaseConfig.cancelDialog();
				logger.error("attends failure : "+statusCode+","+message);
				Toast.makeText(m_application, "标记失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Result result) 
			{
				BaseConfig.cancelDialog();
				ConfigControl.setConfigControl(getActivity(), result.getResult());
				Toast.makeText(m_application, "标记成功", Toast.LENGTH_SHORT).show();
				// Moves the selected students from the first group to the second. Their map
				// entries stay true, so they show as checked in the left grid.
				ArrayList<Attend> selected_attends = getSelectedList();
				attendsList.get(0).removeAll(selected_attends);
				attendsList.get(1).addAll(selected_attends);
				listAdapter.replaceAll(attendsList);
				// Every selected student has just left group 0, so the recount is 0, which
				// disables the button and hides the phone icon.
				changBottm(attendsList.get(0));
			}
		}, Result.class);
	}
	/**
	 * Only the first group is searched, so students already in the left group are never returned
	 * even if their map entry is true.
	 */
	private ArrayList<Attend>getSelectedList()
	{
		ArrayList<Attend> selectedattends = new ArrayList<Attend>();
		for(int i = 0,nsize=map.size();i<nsize;i++)
		{
			for(Attend attend :attendsList.get(0))
			{
				if(map.valueAt(i)&&attend.getStudentid() ==map.keyAt(i))
					selectedattends.add(attend);
			}
		}
		return selectedattends;
	}
}
