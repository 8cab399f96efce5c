/*
 * Shows a paged list of school notices fetched from the server, plus a grid of buttons that open
 * posting screens. rend builds both adapters and calls onRefresh, which resets pagenum to zero,
 * while onLoadMore increments it. loadData requests that page and replaces or appends the
 * adapter's list depending on whether pagenum is zero. The activity registers with EventBus in
 * prev and unregisters in destroy, and an EventCacheAnnouncementRes with result code 1 triggers
 * another refresh. Title-bar taps either close the screen or open the published-notices history.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.lanratra.android.common.event.EventCacheAnnouncementRes;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.teacher.adapter.InfoSendAnnoubcementBtnAdapter;
import com.lanratra.android.teacher.adapter.InfoSendAnnouncementAdapter;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;
import com.lanratra.android.teacher.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoSendAnnouncementActivity extends UBaseActivity implements MyKidConfig, XListView.IXListViewListener {
    private static final Logger logger = LoggerFactory.getLogger(InfoSendAnnouncementActivity.class);
    /**
     * Holds the activity itself so the anonymous listeners can build intents without qualifying
     * this.
     */
    private Context context = this;
    private MyKidApplication m_application;
    private SmartClient m_smartclient;
    private InfoSendAnnouncementAdapter listadapter;
    private InfoSendAnnoubcementBtnAdapter satadapter;

    private GridView gv_sendannoun_btn;
    private XListView xlv_sendannoun_announ;
    /**
     * Starts as the empty list handed to the adapter in rend, then is reassigned to the page of
     * notices from each successful response.
     */
    private List<InfoSendAnnounGetList.Notice> notices;
    
    private long schoolid = 0l;
    
    /**
     * totalcount comes from the last successful response; with the zero-based pagenum and pagesize
     * it decides when pull-to-load is switched off.
     */
    private long totalcount = 0l;
    private int pagenum = 0;
    private int pagesize = 5;
    
    /**
     * refreshCache becomes false after the first refresh and loadMoreCache after the second; each
     * is what onRefresh or onLoadMore passes to loadData as useCache.
     */
    private boolean refreshCache = true;
    private boolean loadMoreCache = true;

    /**
     * Handles the button grid. Positions 0 and 2 clear the application's selected images before
     * opening the posting screen with different cameratype extras. Position 1 opens the courseware
     * posting screen with the type from getAnnounType, and any other position does nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {   
              if(position == 0){
                  m_application.clearSelectedImages();  
                  Intent intent = new Intent(context, InfoSendAnnounPostingActivity.class);
                  int type=2306;
                  intent.putExtra("cameratype",type);
                  startActivity(intent);
              }else if (position == 1){
                  Intent intent = new Intent(context, InfoSendAnnounCoursewarePostingActivity.class);
                  // getAnnounType(1) yields 1794 here.
                  int annountype = getAnnounType(position);
                  intent.putExtra("announType", annountype);
                  startActivity(intent);
              }else if (position == 2){
                  m_application.clearSelectedImages();  
                  Intent intent = new Intent(context, InfoSendAnnounPostingActivity.class);
                  int type=2308;
                  intent.putExtra("cameratype",type);
                  startActivity(intent);
              }
            }
    };

    /**
     * Opens the detail screen for a tapped notice, passing its type and id.
     */
    private AdapterView.OnItemClickListener m_OnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {   
          Intent intent = new Intent(context,InfoSendAnnounDetailActivity.class);
          
          // position-1 is used as the adapter index, so a tap reported at position 1 reads the
          // first notice; a null item leaves the tap unhandled.
          if(listadapter.getItem(position-1) != null){
              InfoSendAnnounGetList.Notice notice = (InfoSendAnnounGetList.Notice)listadapter.getItem(position-1);
              intent.putExtra("announType", notice.getNoticetype());
              intent.putExtra("noticeid", notice.getNoticeid());
              startActivity(intent);
          }         
        }
    };
    
    @Override
    public void prev(Bundle savedInstanceState){
        // Events are delivered to onEventMainThread between this registration and the unregister
        // in destroy.
        super.prev(savedInstanceState);
        init(R.layout.activity_infosendannouncement);
        EventBus.getDefault().register(this);
        m_application = (MyKidApplication)getApplication();
        m_smartclient = new SmartClient(m_application);
        setCenterTitle(R.string.infor_sendannoun);
        setLeftImage(R.drawable.ic_main_title_back);
        setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
        setRightImage(R.drawable.icon_time_history, listener);
    }

    @Override
    public void find() {
        gv_sendannoun_btn =(GridView)findViewById(R.id.gv_sendannoun_btn);
        xlv_sendannoun_announ =(XListView)findViewById(R.id.xlv_sendannoun_announ);
      
    }

    @Override
    public void bind() {
        gv_sendannoun_btn.setOnItemClickListener(onItemClickListener);
        xlv_sendannoun_announ.setOnItemClickListener(m_OnItemClickListener);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void post() {
    }

    @Override
    public void rend() {
        // Needs find to have run, since it uses the looked-up views; pull-to-load starts enabled
        // and the success callback switches it off once the last page has arrived.
        xlv_sendannoun_announ.setPullLoadEnable(true);
        xlv_sendannoun_announ.setXListViewListener(this);
            
        satadapter = new InfoSendAnnoubcementBtnAdapter(context);
        gv_sendannoun_btn.setAdapter(satadapter);
        
//       相当于初始化
        notices = new ArrayList<InfoSendAnnounGetList.Notice>();
        listadapter = new InfoSendAnnouncementAdapter(context,notices,m_application);
        xlv_sendannoun_announ.setAdapter(listadapter);
        
        // Loads page zero at once so the list fills on first display.
        onRefresh();
    }

    /**
     * Builds the notices URL from the user's last school id and requests page pagenum of pagesize
     * items; nothing is sent in debug mode or when there is no user.
     */
    private void loadData(boolean useCache) {
        if (m_application.isDebugMode()) return;
        User u = m_application.getUser_2();
        if(u!=null){
            schoolid = m_application.getUser_2().getLastSchoolId();
            String url = m_application.getApisServerURL() + "/nsm/schools/"+schoolid+"/notices";                  
            
            SmartParams params = new SmartParams();
            params.put("viewtype", "student");
            params.put("pagenum", String.valueOf(pagenum));
            params.put("pagesize", String.valueOf(pagesize));

            m_smartclient.get(url, params, new SmartCallback<InfoSendAnnounGetList>() {
                @Override
                public void onSuccess(int statusCode, InfoSendAnnounGetList result) 
                {
                                           
                    // A response without data or notices leaves the list unchanged but still stops
                    // the refresh and load-more indicators below.
                    if(result.getData() != null && result.getData().getNotices()!=null){
                        totalcount = result.getData().getTotalcnt();
                        notices = result.getData().getNotices();
                        // Page zero replaces the adapter's contents, as after a refresh; later
                        // pages are appended.
                        if (pagenum > 0) {
                            listadapter.addList(notices);
                        }else{
                            listadapter.setList(notices);
                        }
                        listadapter.notifyDataSetChanged();
                        
                    }
                    
                    xlv_sendannoun_announ.stopRefresh();
                    xlv_sendannoun_announ.stopLoadMore();
                    xlv_sendannoun_announ.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
                    // With pagesize 5 and totalcount 12, pagenum 2 gives 15 >= 12, so pull-to-load
                    // turns off after the third page; a totalcount of 0 turns it off at page zero.
                    if( (pagenum+1)*pagesize >= totalcount){
                        xlv_sendannoun_announ.setPullLoadEnable(false);
                    }                     
                }

                @Override
                public void onFailure(int errorStatus, String errorMsg) {
                    logger.error("InfoSendAnnouncement failure : " + errorStatus + "," + errorMsg);
                    // Undoes the increment made in onLoadMore so the next pull asks for the same
                    // page again; page zero is left as is.
                    if (pagenum > 0) {
                        pagenum--;
                    }
                    xlv_sendannoun_announ.stopRefresh();
                    xlv_sendannoun_announ.stopLoadMore();

                }
            }, InfoSendAnnounGetList.class, false);
        }       
    }
    
    /**
     * The left title text closes the activity and the right one opens the published-notices
     * history screen.
     */
    private View.OnClickListener listener = new View.OnClickListener(){
        public void onClick(View v){
        switch (v.getId()) {
        case R.id.main_title_bar_left_txt://返回
            InfoSendAnnouncementActivity.this.finish();
            break;
           
        case R.id.main_title_bar_right_txt://历史消息
            Intent intent = new Intent(context,InfoSendAnnounPublishedActivity.class);
            startActivity(intent);
            break;       
        default:
            break;
            }
        }
    };
    
    /**
     * Maps a grid position to a notice type code; positions outside 0 to 2 give 0.
     */
    private int getAnnounType(int position) {
        int annountype = 0;
        switch (position) {
        case 0:
            annountype = 1793;
            break;
        case 1:
            annountype = 1794;
            break;
        case 2:
            annountype = 1795;
            break;
        default:
            break;
        }
        return annountype;
    }
    
    /**
     * Runs on the main thread for each posted EventCacheAnnouncementRes; both outcomes toast the
     * result message, but only result code 1 reloads the list.
     */
    public void onEventMainThread(EventCacheAnnouncementRes res) {
        if (res.getResultCode() == 1) {
            // 添加提示信息
            Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
            // 数据提交成功后，更新数据
            onRefresh();
        } else {
            Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
            Log.i("useCache", "[errorMsg]:" + res.getResultMsg());
        }
    }
    
    private int refreshcount = 0;
    @Override
    public void onRefresh() {
        pagenum = 0;
        loadData(refreshCache);
        refreshCache = false;
        refreshcount++;
        if (refreshcount > 1) {
            loadMoreCache = false;
        }
        xlv_sendannoun_announ.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before loading; onFailure steps it back if the request fails.
        pagenum++;
        loadData(loadMoreCache);
    }
}
