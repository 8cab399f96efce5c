package com.lanratra.android.teacher.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cc.zuv.android.wspace.widget.imageindicator.AutoPlayManager;
import cc.zuv.android.wspace.widget.imageindicator.ImageIndicatorView;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.event.EventMessageReceive;
import com.lanratra.android.common.event.EventNotifyUI;
import com.lanratra.android.common.persist.MessageLast;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.teacher.adapter.DiscoverAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.DiscoverIndexItem;
import com.lanratra.android.teacher.response.MopsAdpostersLasest;
import com.ixnonix.actvity.DiscoverMessFragment;
import com.ixnonix.actvity.NoticeTeacherActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverMessActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverStuManagerActivity;
import com.lanratra.android.family.ui.activity.InfoNoticesHistoryNewActivity;
import com.lanratra.android.teacher.ui.activity.WebViewer;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Discover tab: a grid of entry tiles under an auto-playing poster carousel. The tiles are rebuilt
 * on each resume and on each EventMessageReceive.
 */
public class FragmentDiscover extends UBaseFragment implements IConfig {
	
	private static final Logger logger=LoggerFactory.getLogger(FragmentDiscover.class);
	private GridView gv_discover;
	private ImageIndicatorView autoImageIndicatorView;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
    private DiscoverAdapter adapter;
    
    private Listener listener=new Listener();
    private List<DiscoverIndexItem> items;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	logger.info("onCreateView");
		View newsLayout = inflater.inflate(R.layout.fragment_layout_discover, container, false);
		gv_discover = (GridView) newsLayout.findViewById(R.id.gv_discover);
		// A transparent selector hides the grid's default press highlight.
		gv_discover.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
		autoImageIndicatorView=(ImageIndicatorView)newsLayout.findViewById(R.id.indicate_view);
		autoImageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
			@Override
			public void onPosition(int selectposition, int currentPostion) {
				
			}
		});
		autoImageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
			@Override
			public void onPosition(int selectPosition, int currentPosition) {
				
			}
		});
        // Paired with unregister in onDestroy. From here until then, onEventMainThread receives
        // events.
        EventBus.getDefault().register(this);
		return newsLayout;
	}
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	logger.info("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// m_application, m_smartclient and adapter are set below. initView and the initData call
		// in onResume both depend on them, so they must stay after these assignments.
		init();
		setCenterTitle(getString(R.string.label_tv_discover));
		m_application = (MyKidApplication) getActivity().getApplication();
		
		m_user = m_application.getUser_2();
		m_smartclient = new SmartClient(m_application);
		items=new ArrayList<DiscoverIndexItem>();
		adapter=new DiscoverAdapter(getActivity(),items);
		
		gv_discover.setOnItemClickListener(listener);
		gv_discover.setAdapter(adapter);
		initView();
     }
    
    @Override
	public void onResume() {
		super.onResume();
		initData();
	}
    
    @Override
    public void onDestroy(){
        super.onDestroy();
		EventBus.getDefault().unregister(this);
    }
    
    private void initView() {
    	String url = m_application.getApisServerURL() + "/mops/adposters/latest";
		m_smartclient.get(url, new SmartCallback<MopsAdpostersLasest>() {
				@Override
				public void onSuccess(int statusCode, MopsAdpostersLasest result) {
					// The fragment may have been detached before the response arrived. Skipping
					// then avoids building views with a null context.
					if (null == getActivity() || null == result) {
						return;
					}
					if (result.getData() != null&& result.getData().getPosters() != null&& result.getData().getPosters().size() > 0) {
						// Posters are added to the indicator in list order. That lets the click
						// position index straight into this list.
						final List<MopsAdpostersLasest.Item> list = result.getData().getPosters();
						for (MopsAdpostersLasest.Item item : list) {
							String photofile = item.getPhotofile();
							String photourl = m_application.getFileURL(photofile);
							logger.info("file="+photofile+",url="+photourl);
							ImageView content = new ImageView(getActivity());
							content.setScaleType(ImageView.ScaleType.FIT_XY);	  
							ImageLoader.getInstance().displayImage(photourl, content);
							autoImageIndicatorView.addViewItem(content);
						}
						autoImageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
							@Override
							public void OnItemClick(View v, int postion) {
								MopsAdpostersLasest.Item item = list.get(postion);
								if(item!=null){
									String title = item.getTitle();
									String weburl = item.getWeburl();
									Intent intent = new Intent(getActivity(),WebViewer.class);
									intent.putExtra("WEBVIEW.TITLE",title);
									intent.putExtra("WEBVIEW.URL",weburl);
									startActivity(intent);
								}
							}
						});
						autoImageIndicatorView.setVisibility(View.VISIBLE);
						autoImageIndicatorView.show();
						 
						AutoPlayManager autoBrocastManager = new AutoPlayManager(autoImageIndicatorView);           
						autoBrocastManager.setBroadcastEnable(true);
						autoBrocastManager.setBroadCastTimes(5);
						autoBrocastManager.setBroadcastTimeIntevel(3000L, 3000L);
						autoBrocastManager.loop();
					}
				}
				
				@Override
				public void onFailure(int statusCode, String message) {
					logger.error("failure : " + statusCode + "," + message);
				}
			}, MopsAdpostersLasest.class, false);
    }
    
    private void initData() {
		// Clearing first lets repeated calls from onResume and message events rebuild the tiles
		// without duplicates.
		adapter.clear();
		DiscoverIndexItem item1=new DiscoverIndexItem(R.drawable.icon_discover_index_address,R.string.discover_address);
		DiscoverIndexItem item2=new DiscoverIndexItem(R.drawable.icon_discover_index_mess,R.string.discover_mess);
		if(m_user!=null){
			List<MessageLast> lastMesses = m_application.getMessageLastList(m_user.getUserId());
			if(lastMesses!=null&&!lastMesses.isEmpty()){
				// Unread counts are summed over all conversations. For example, 2 + 3 shows a
				// badge of "5" on the message tile.
				int sum_unread = 0;
				for (MessageLast last : lastMesses) {
					sum_unread += last.getUnreadNum();
				}
				if (sum_unread > 0) {
					item2.setExtra(String.valueOf(sum_unread));
				} else {
					// Posted only when the last-message list is non-empty but every count is zero.
					// A null user or an empty list posts nothing.
					EventBus.getDefault().post(new EventNotifyUI("1"));
				}
			}
		}
		DiscoverIndexItem item3=new DiscoverIndexItem(R.drawable.icon_discover_index_stu_manager,R.string.discover_manager);
		DiscoverIndexItem item4=new DiscoverIndexItem(R.drawable.icon_discover_his_notices,R.string.discover_his_notice);
		//占位
		DiscoverIndexItem itemspace=new DiscoverIndexItem(R.drawable.bg_transparent,R.string.discover_empty);
		
		adapter.addItem(item1);
		adapter.addItem(item2);
		adapter.addItem(item3);
		adapter.addItem(item4);
		// The same placeholder instance is added twice, giving six cells in all. Its image is
		// bg_transparent, which has no case in the click switch, so tapping a placeholder does
		// nothing.
		adapter.addItem(itemspace);
		adapter.addItem(itemspace);
		adapter.notifyDataSetChanged();
	}
    
    private void proc_address() {
    	logger.info("通讯录");
    	Intent intent = new Intent(getActivity(),DiscoverMessFragment.class);
		startActivity(intent);
	}
    
    private void proc_mess(){
    	logger.info("消息");
    	Intent intent = new Intent(getActivity(),DiscoverMessActivity.class);
		startActivity(intent);
    }
    
    private void proc_stu_mananger(){
    	logger.info("学生管理");
    	Intent intent = new Intent(getActivity(),DiscoverStuManagerActivity.class);
		startActivity(intent);
    }
    
    private void proc_his_notice(){
    	logger.info("历史公告");
    	// 教育局人员与 NoticeActivity 一样打开 NoticeTeacherActivity：历史通知页不为该身份建列表地址
    	Intent intent = new Intent(getActivity(),m_application.isEdurole() ? NoticeTeacherActivity.class : InfoNoticesHistoryNewActivity.class);
		startActivity(intent);
    }
    
    /**
     * Reads the tile's item from the tag stored under R.id.iv_icon and dispatches on its image
     * resource. The drawable id therefore acts as the tile's key. Two tiles with the same image
     * would open the same screen.
     */
    class Listener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
        	logger.info("pos="+pos);
        	if(null==view||null==view.getTag(R.id.iv_icon)){
    			return ;
    		}
        	// Starting an activity needs an attached fragment.
        	if(getActivity()==null){
        		return;
        	}
        	DiscoverIndexItem item=(DiscoverIndexItem)view.getTag(R.id.iv_icon);
        	if(item==null){
        		return;
        	}
        	switch(item.getImgId()){
        	case R.drawable.icon_discover_index_address:
        		proc_address();
        		break;
        	case R.drawable.icon_discover_index_mess:
        		proc_mess();
        		break;
        	case R.drawable.icon_discover_index_stu_manager:
        		proc_stu_mananger();
        		break;
        	case R.drawable.icon_discover_his_notices:
        		proc_his_notice();
        		break;
        	}
        }
    }
    
    /**
     * EventBus delivers this on the main thread for each EventMessageReceive. The rebuild
     * refreshes the unread badge.
     */
    public void onEventMainThread(EventMessageReceive res) {
		initData();
	}
    
}
