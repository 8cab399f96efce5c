/*
 * Lists the teacher's lesson plans for the user's last school. Each row shows the chapter, then
 * the plan date and subject. Tapping a row opens the detail screen with the plan's id and type.
 * Data is requested in onActivityCreated and again in every onResume. In debug mode initData adds
 * seven local placeholder plans to items instead of calling the server.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.LessonPlan;
import com.lanratra.android.teacher.response.NsmSchoolMyLessonplan;
import com.lanratra.android.teacher.ui.activity.InformMyLessonPlanDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @function 教案列表
 */
public class FragmentInformLessonPlan extends Fragment{
	private static final Logger logger = LoggerFactory.getLogger(FragmentInformLessonPlan.class);
	
	private MyKidApplication m_application=null;
	private SmartClient      m_smartclient=null;
	private User             m_user=null;
	
	/**
	 * The adapter's initial data and the list that the click handler indexes by position.
	 */
	private List<LessonPlan> items=new ArrayList<LessonPlan>();
	private ZuvAdapter<LessonPlan> itemadapter;
	private ListView listcontainer;
	
	public FragmentInformLessonPlan()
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		m_application=(MyKidApplication)getActivity().getApplication();
		m_smartclient=new SmartClient(m_application);
		// Read once here; initData uses this value and does not fetch the user again.
		m_user=m_application.getUser_2();

		View view = inflater.inflate(R.layout.fragment_layout_lessonplan, container,false);
		listcontainer=(ListView)view.findViewById(R.id.layout_lv_lessonplan_container);
		itemadapter=new ZuvAdapter<LessonPlan>(getActivity(),items,R.layout.item_inform_teachplanlist){
			@Override
			public void convert(ZuvViewHolder viewholder,LessonPlan item,int position)
			{
				long updatetime=item.getTeachplantime();
				// A time of 0 or less gives an empty date, so the bottom line becomes a leading
				// space and the subject.
				String s=(updatetime>0 ? getDateFormat(updatetime):"");
				viewholder.setText(R.id.id_tv_top,item.getChapter());
				viewholder.setText(R.id.id_tv_bottom,new StringBuilder().append(s).append(" ").append(item.getSubject()).toString());
			}
		};
		listcontainer.setAdapter(itemadapter);
		listcontainer.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				logger.info("pos : "+position);
				// Looks up the tapped plan in this fragment's own items list by row position.
				LessonPlan item=items.get(position);
				if(item!=null)
				{
					Intent intent=new Intent(getActivity(),InformMyLessonPlanDetailActivity.class);
					intent.putExtra("ITEMID", item.getLessonplanid());
					intent.putExtra("ITEMTYPE", item.getLessonplantype());
					startActivity(intent);
				}
			}
		});
		return view;
	}
	/**
	 * onActivityCreated comes before onResume, so on first display initData runs twice.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		initData();
	}
	private void initData()
	{
		//debug模式显示几个item
		if(m_application.isDebugMode()){
			// i runs from 1 to 7, so each call appends seven more placeholder plans to items.
			for(int i=1; i < 8; i++){
				LessonPlan item=new LessonPlan();
				item.setTeachplanid(i);
				item.setChapter("第一章");
				item.setSubject("美术");
				items.add(item);
			}
			return;
		}
		//非debug模式
		//若用户未登录则退出
		if(m_user==null || m_user.getUserId()==0){
			return;
		}
		//参数
		SmartParams params=new SmartParams();
		params.put("viewtype","teacher");
		params.put("userid",m_user.getUserId());
		//url
		String url=new StringBuilder().append(m_application.getApisServerURL()).append("/nsm/schools/").append(m_user.getLastSchoolId()).append("/mylessonplans").toString();
		//发送
		m_smartclient.get(url,params,new SmartCallback<NsmSchoolMyLessonplan>(){
			@Override
			public void onSuccess(int statusCode, NsmSchoolMyLessonplan result)
			{
				//显示成功返回的数据
				if(result.getData()!=null && result.getData().getLessonplans()!=null)
				{
					itemadapter.replaceAll(result.getData().getLessonplans());
				}
				
			}
			@Override
			public void onFailure(int statusCode, String message) 
			{
				logger.error("NsmSchoolTextbooks failure : "+statusCode+","+message);
			}
		},NsmSchoolMyLessonplan.class);
	}
	private String getDateFormat(long date)
	{
		// Formats as two-digit month and day in Chinese form followed by the weekday name, for
		// example "03月07日 " and then the weekday.
		SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日 E", Locale.CHINESE);
		return sdf.format(new Date(date));
	}
}
