/*
 * Lists the classes a user belongs to and lets them pick one as their current class. rend builds
 * the adapter with the user's last class id, so that class can be marked, and then calls loadData.
 * In debug mode, loadData fills the list with two made-up classes; otherwise it requests the
 * user's classes from the API server and builds Clazz objects from the reply. mList holds the
 * shown classes and is indexed by list position when a row is tapped. A tap stores the class,
 * group, grade and school ids on the user, in the application, and in StaticData, and then closes
 * the screen.
 */
package com.lanratra.android.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.Clazz;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.impl.NsmUsersClazzesGet;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.teacher.adapter.ProfileChooseClassAdapter;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileChooseClassesActivity extends UBaseActivity 
{
    private static final Logger		logger      = LoggerFactory.getLogger(ProfileChooseClassesActivity.class);
	private MyKidApplication 	    m_application;
	private ListView 				lv_mychild;
	private ProfileChooseClassAdapter 		adapter;
    private SmartClient 			m_smartclient;
    private User 					m_user;
    private long classId = 0;
    /**
     * Replaced with a new list at the start of each loadData call, and filled in the same order
     * that is passed to the adapter, so a clicked position maps straight to an element.
     */
    private List<Clazz> mList;

	@Override
	public void prev(Bundle savedInstanceState) 
	{
		super.prev(savedInstanceState);
		logger.info("prev");
		this.init(R.layout.activity_choosechild);
		m_application       = (MyKidApplication) ProfileChooseClassesActivity.this.getApplication();
		m_smartclient 		= new SmartClient(m_application);
		m_user				= m_application.getUser_2();
	}

	@Override
	public void destroy() 
	{
		logger.info("destroy");
	}
	
	@Override
	public void find() {
		lv_mychild = (ListView)findViewById(R.id.lv_mychild);
	}

	@Override
	public void bind() 
	{
		lv_mychild.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void rend() 
	{
		this.setCenterTitle(R.string.label_choose_classes);
		this.setLeftImage (R.drawable.ic_main_title_back);
    	this.setLeftTitle(this.getString(R.string.label_action_mainbar_back), listener);
    	
    	// Without a user, no adapter is set and nothing is loaded, so the list stays empty and no
    	// row can be clicked.
    	if (m_user != null)
		{
	    	classId = m_user.getLastClassId();
	    	
	    	adapter = new ProfileChooseClassAdapter(this, classId);
			  
	    	lv_mychild.setAdapter(adapter);
	    	
	    	loadData();
		}
	}

    @Override
	public void post() 
	{
	}
    
    private View.OnClickListener listener = new View.OnClickListener()
    {
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
    			// Both the back image and the back text close the screen.
    			case R.id.main_title_bar_left_btn:
    			case R.id.main_title_bar_left_txt:
    	    	{
    	    		ProfileChooseClassesActivity.this.finish();
    	    		break;
    	    	}
			}
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	  { 
		// This relies on mList having the same order as the adapter's data, since the position is
		// used as a direct index.
		Clazz clz = (Clazz)mList.get(position);
		
		if ((clz != null) && (m_user != null)){
	        m_user.setLastGroupId(clz.getGroupId());
	        m_user.setLastClassId(clz.getClassId());
	        m_user.setLastGradeId(clz.getGradeId());
	        m_user.setLastSchoolId(clz.getSchoolId());
	        m_application.setUser(m_user);
	        // the class that the home screen shows and its requests carry, once it reloads
	        StaticData.class_id = String.valueOf(clz.getClassId());
	        StaticData.BabyClassName = clz.getClassName();
	        // RUSHHEALLTHER is set to its own name; the value is kept exactly as written.
	        UserMainActivity.RUSHHEALLTHER = "RUSHHEALLTHER";
	        // The adapter is updated to mark the new class before the screen closes.
	        adapter.setLastClassId(clz.getClassId());
	        adapter.notifyDataSetChanged();
	        ProfileChooseClassesActivity.this.finish();
		}
	  } 
	};
	
	private void loadData(){
		mList= new ArrayList<Clazz>();
		
    	if (m_application.isDebugMode())
    	{
			long classid = 0;
			long gradeid = 0;
			long schoolid = 0;
			long groupid = 0;

			// Runs for i equal to 1 and 2, so exactly two made-up classes are built, with class
			// ids 1001 and 1002.
			for (int i = 1; i < 3; i++)
    		{
    			classid = 1000 + i;
    			gradeid = 1200 + i;
    			schoolid = 1300 + i;
    			groupid = 2001;
    			
    			Clazz baby = new Clazz();
    			baby.setGroupId(groupid);
    			baby.setGradeId(gradeid);
    			baby.setSchoolId(schoolid);
    			baby.setClassId(classid);
    			// This overrides the school id set just above, so both made-up classes carry
    			// school id 3001.
    			baby.setSchoolId(3001);
    			baby.setHolderId(m_user.getUserId());
    			baby.setActive(m_user.getLastClassId() == classid);
    			mList.add(baby);
			}
			  	
			m_application.setClazzList(mList);
			  
			// The variables still hold the values from i equal to 2, so the user gets last baby id
			// 1002, grade 1202, school 1302 and group 2001.
			m_user.setLastBabyId(classid);
			m_user.setLastGradeId(gradeid);
			m_user.setLastSchoolId(schoolid);
			m_user.setLastGroupId(groupid);
		    
			m_application.setUser(m_user);
		        
		    adapter.setData(mList);
			  
			adapter.notifyDataSetChanged();
			
    		return;
    	}
    	
		// With a user id of 42, for example, this gives the server URL followed by
		// /nsm/users/42/classes.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/nsm/users/").append(m_user.getUserId()).append("/classes").toString();
		  
		m_smartclient.get(url, new SmartCallback<NsmUsersClazzesGet>(){
			  
			@Override
			public void onSuccess(int statusCode, NsmUsersClazzesGet result)
			{
				// When the reply has no data or no class list, mList stays empty and the adapter
				// is not updated.
				if ((result.getData() != null) && (result.getData().getClasses() != null))
				{
					List<NsmUsersClazzesGet.Item> list = result.getData().getClasses();
					long classid = 0;
					long gradeid = 0;
					long schoolid = 0;
					long groupid = 0;
					  
					if ((list != null) && (list.size() > 0))
					{
						for (NsmUsersClazzesGet.Item item : list)
						{
							classid = item.getClassid();
							gradeid = item.getGradeid();
							schoolid = item.getSchoolid();
							groupid = item.getGroupid();
							  
							// A class is marked active when its id equals the user's stored last
							// class id.
							boolean active = m_user.getLastClassId() == classid;
							  
							Clazz clazz = new Clazz();
							clazz.setGroupId(groupid);
							clazz.setRoleName(item.getRolename());
							clazz.setClassId(classid);
							clazz.setClassName(item.getClassname());
							clazz.setGradeId(gradeid);
							clazz.setGradeName(item.getGradename());
							clazz.setSchoolId(schoolid);
							clazz.setSchoolName(item.getSchoolname());
							clazz.setHolderId(m_user.getUserId());
							clazz.setActive(active);
							mList.add(clazz);
						}
		
						m_application.setClazzList(mList);
						
						// When no class has been chosen yet, the variables still hold the ids of
						// the last item in the reply; for example, with classes 11 and 12
						// returned, class 12 becomes the current one.
						if (m_user.getLastClassId() <= 0)
		        		{
							m_user.setLastClassId(classid);
							m_user.setLastGradeId(gradeid);
							m_user.setLastSchoolId(schoolid);
							m_user.setLastGroupId(groupid);
							m_application.setUser(m_user);
		        		}
					    
						adapter.setData(mList);
						  
						adapter.notifyDataSetChanged();
					}
				}
			}
			  
			@Override
			public void onFailure(int statusCode, String message)
			{
				// A failure is only logged, so the screen keeps an empty list and shows no error.
				logger.error("NsmUsersBabysGet failure : " + statusCode + "," + message);
			}
		}, NsmUsersClazzesGet.class);
	}
}
