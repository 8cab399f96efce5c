/*
 * Lists class attendance history for the user's last school and class, showing each day's date and
 * absent count, and opens a detail screen for a tapped row. prev fetches through initData before
 * any view is looked up. Records go into lists, which rend wraps in a ZuvAdapter on the ListView,
 * and a successful response replaces the adapter's contents. In debug mode one local sample record
 * is added instead of calling the server. post sets the title and the back button.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.ixnonix.actvity.personalset.InformAttendHistoryDetailsActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.AttendHistory;
import com.lanratra.android.teacher.response.NsmSchoolAttendsHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformAttendHistoryActivity extends UBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(InformAttendHistoryActivity.class);


    
    private User m_user;
    private MyKidApplication m_application;
    private SmartClient m_smartclient;
    private ZuvAdapter<AttendHistory> listadapter;
    
    private ListView container ;

    /**
     * Only the left title text is handled; it closes the activity.
     */
    private View.OnClickListener listener = new View.OnClickListener(){
        public void onClick(View v){
        switch (v.getId()) {
        case R.id.main_title_bar_left_txt://返回
            InformAttendHistoryActivity.this.finish();
            break;
       
        default:
            break;
            }
        }
    };
    
    @Override
    public void prev(Bundle savedInstanceState){
        super.prev(savedInstanceState);
        logger.info("prev");
        init(R.layout.activity_inform_coursesearch1);
        m_application = (MyKidApplication)getApplication();
        m_smartclient = new SmartClient(m_application);
        m_user = m_application.getUser_2();
        initData();
    }
    

    @Override
    public void destroy() {
        logger.info("destroy");
    }

    @Override
    public void find() {
        logger.info("find");
        container = (ListView) findViewById(R.id.layout_lv_container);
    }

    @Override
    public void bind() {
        logger.info("bind");
    }


    /**
     * Shared by initData and the adapter built in rend, so records added in prev are shown once
     * rend sets the adapter.
     */
    private List<AttendHistory> lists = new ArrayList<AttendHistory>();
    
    @Override
    public void rend() {
        logger.info("rend");
       
        // Each row shows the formatted date and the absent-count text. Tapping the row area opens
        // the detail screen with the formatted date as time and the raw millisecond value, as a
        // string, under timeold.
        listadapter = new ZuvAdapter<AttendHistory>(ViewStack.instance().currentActivity(), lists,
                R.layout.item_inform_attendhistory) {
        @Override
        public void convert(ZuvViewHolder viewholder, final AttendHistory item,  int position) {

            viewholder.setText(R.id.id_tv_title, getDateFormat(item.getDate()));
            viewholder.setText(R.id.id_tv_more, getEnterFormat(item.getNotentercnt()));
            viewholder.setOnClickListener(R.id.rl_detailtime, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(InformAttendHistoryActivity.this, InformAttendHistoryDetailsActivity.class);
                    intent.putExtra("time",getDateFormat(item.getDate()));
                    intent.putExtra("timeold",item.getDate()+"");
                    startActivity(intent);
                }
            });
          }
        };
        
        container.setAdapter(listadapter);
    }

    @Override
    public void post() {
        logger.info("post");
        setCenterTitle("班级考勤记录");
        showLeft(false);
        setLeftImage(R.drawable.ic_main_title_back, listener);
    }
    
    /**
     * Runs from prev, before rend has created listadapter.
     */
    private void initData() {
        if (m_application.isDebugMode()) {
            // The loop runs once, for i = 1 only, adding one record dated now with 10 present and
            // 20 absent.
            for (int i = 1; i < 2; i++) {
                AttendHistory list = new AttendHistory();
                list.setDate(System.currentTimeMillis());
                list.setHasentercnt(10);
                list.setNotentercnt(20);
                lists.add(list);
            }
            return;
        }
        
        // No request is made without a user or when the last school or class id is 0, which leaves
        // the list empty.
        if(m_user!=null && m_user.getLastSchoolId()!=0 && m_user.getLastClassId()!=0){

            SmartParams params = new SmartParams();
            params.put("classid", m_user.getLastClassId());
            
            String url = m_application.getApisServerURL() + "/attend/schools/"+m_user.getLastSchoolId()+"/attends/students/historys";
            
            // The progress dialog opened here is closed in both callbacks.
            BaseConfig.showDialog(InformAttendHistoryActivity.this);
            
            m_smartclient.get(url, params, new SmartCallback<NsmSchoolAttendsHistory>() {
                @Override
                public void onSuccess(int statusCode, NsmSchoolAttendsHistory result) {
                    BaseConfig.cancelDialog();
                    
                    ConfigControl.setConfigControl(InformAttendHistoryActivity.this, result.getResult());
                    
                    if(result.getData() != null && result.getData().getHistorys()!=null){
                        // A null data or history leaves the current rows in place; this relies on
                        // rend having created listadapter before the response arrives.
                        listadapter.replaceAll(result.getData().getHistorys());                    
                    }
                }

                @Override
                public void onFailure(int errorStatus, String errorMsg) { 
                    BaseConfig.cancelDialog();
                    logger.error("failure : " + errorStatus + "," + errorMsg);
                }
            }, NsmSchoolAttendsHistory.class);
        }
    }
    

    /**
     * Puts the weekday name, in Chinese, before yyyy-MM-dd, with a leading space; a new formatter
     * is built on each call.
     */
    private String getDateFormat(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(" E  yyyy-MM-dd",Locale.CHINESE);
        return sdf.format(new Date(date));
    }
    
    /**
     * Zero or negative counts show the full-attendance text; otherwise the count is embedded, so 3
     * gives 未到3人.
     */
    private String getEnterFormat(long notentercnt) {
        if(notentercnt<=0){
          return "全勤";
        }else{
          return "未到"+notentercnt+"人";
        }
    }
    

}
