/*
 * Shows the user's favorited photo streams in a paged XListView with pull-to-refresh and
 * pull-to-load-more. prev creates the SmartClient, and rend builds the adapter and starts the
 * first load through onRefresh. Every load ends up in loadData, which either fabricates pagesize
 * items in debug mode or sends a GET for page pagenum. onRefresh resets pagenum to 0 and
 * re-enables load-more, and onLoadMore advances it. The response callback then uses pagenum to
 * choose between replacing and appending the adapter's data. A tab event changes type, which
 * selects week, month or year favorites, and reloads from the first page.
 */
package com.ixnonix.actvity.personalset;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cc.zuv.android.wspace.widget.xlistview.XListView;

import com.ixnonix.R;
import com.ixnonix.utils.ConfigControl;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.adapter.FragmentGroupPrivateAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EnventTabTitleButtonTypeReq;
import com.lanratra.android.family.persist.GroupFavoriteItem;
import com.lanratra.android.family.persist.GroupFavoriteItemPhoto;
import com.lanratra.android.family.persist.GroupFavorites;
import com.lanratra.android.family.ui.activity.UBaseActivity;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 显示收藏的私有相册
 * 
 */
public class GroupPrivateActivity extends UBaseActivity implements
		XListView.IXListViewListener  {

	private final static Logger logger = LoggerFactory
			.getLogger(GroupPrivateActivity.class);
	/**
	 * Static, so one value is shared by all instances; any non-empty value makes onResume reload
	 * from page 0.
	 */
	public static String RESHCOLLECTION = "";// 标识是否响应收藏事件刷新数据
	private XListView xlv_classring_favorites; // listView
	private FragmentGroupPrivateAdapter fgGAdapter;
	private List<GroupFavoriteItem> list;
	/**
	 * Favorites period sent as viewtype: 1 week, 2 month, 3 year (see getFavorType); it is also
	 * handed to the adapter.
	 */
	private int type = 1;
	private int pagenum = 0;
	private int pagesize = 5;
	/**
	 * Total count from the last successful response with data; together with pagenum and pagesize
	 * it decides when load-more stops.
	 */
	private int totalcount = 0;// 总条数
	private SmartClient m_smartclient;
	private MyKidApplication m_application;
	/**
	 * Starts true, but the first load in rend goes through onRefresh, which sets it to false, so
	 * later onLoadMore calls also pass false.
	 */
	private boolean museCache = true; // 从缓存加载数据

	public GroupPrivateActivity() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because RESHCOLLECTION is static, a value set anywhere triggers a full reload from page
		// 0 each time this screen resumes.
		if (!("".equals(RESHCOLLECTION))) {
			fristLoadData();
		}
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		init(R.layout.fragment_layout_group_private);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient((MyKidApplication) m_application);
	}

	@Override
	public void rend() {
		setCenterTitle(R.string.favorites);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		
		xlv_classring_favorites = (XListView) findViewById(R.id.xlv_classring_favorites);
		xlv_classring_favorites.setPullLoadEnable(true);
		xlv_classring_favorites.setXListViewListener(this);
		xlv_classring_favorites.setOnItemClickListener(onItemClickListener);
		showUI();
		// Must follow showUI, because the load's callbacks call fgGAdapter and
		// xlv_classring_favorites.
		fristLoadData();
	}

	@Override
	public void bind() {

	}

	@Override
	public void find() {
		
	}

	@Override
	public void post() {

	}

	@Override
	public void destroy() {

	}

	private void showUI() {
		list = new ArrayList<GroupFavoriteItem>();
		fgGAdapter = new FragmentGroupPrivateAdapter(this,list,type,m_application);
		xlv_classring_favorites.setAdapter(fgGAdapter);
	}

	/**
	 * 
	 * @param museCache
	 *            是否从缓存读取数据
	 */
	private void loadData(boolean museCache) {

		// Debug mode skips the network: it builds pagesize items timestamped now, each with eight
		// photos pointing at one fixed image URL, then returns before any request.
		if (m_application.isDebugMode()) {
			list =  new ArrayList<GroupFavoriteItem>();
			for (int i = 0; i < pagesize; i++) {

				GroupFavoriteItem streams = new GroupFavoriteItem();
				streams.setStarttime(String.valueOf(System.currentTimeMillis()));
				streams.setEndtime(String.valueOf(System.currentTimeMillis()));
				ArrayList<GroupFavoriteItemPhoto> itemlist = new ArrayList<GroupFavoriteItemPhoto>();
				for (int j = 0; j < 8; j++) {
					itemlist.add(new GroupFavoriteItemPhoto(j, "http://www.baidu.com/img/bdlogo.png"));
				}
				
				streams.setPhotos(itemlist);
				
				list.add(streams);
			}
			
			// On page 0 a new adapter wraps the fresh list, so earlier items are dropped; later
			// pages append to the existing adapter.
			if(pagenum > 0 ){
				fgGAdapter.addList(list);
				fgGAdapter.notifyDataSetChanged();
			}else{
				//fgGAdapter设置list内存映射关系
				fgGAdapter = new FragmentGroupPrivateAdapter(this,list, type,m_application);
				xlv_classring_favorites.setAdapter(fgGAdapter);
			}
			
			xlv_classring_favorites.stopRefresh();
			xlv_classring_favorites.stopLoadMore();
			xlv_classring_favorites.setRefreshTime(DateUtil.formatDateDT(System
					.currentTimeMillis()));
			
			return;
		}

		Log.i("museCache", "[museCache]" + museCache);
		String url = m_application.getApisServerURL()
				+ "/coc/favorphotos/";

		SmartParams params = new SmartParams();
		long date = System.currentTimeMillis();
		// Page parameters are sent as strings; year, month and week all come from the current
		// time, with week filled from DateUtil.getDay.
		params.put("viewtype", getFavorType(type));
		params.put("pagenum", String.valueOf(pagenum));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("year", DateUtil.getYear(date));
		params.put("month", DateUtil.getMonth(date));
		params.put("week", DateUtil.getDay(date));

		m_smartclient.get(url, params, new SmartCallback<GroupFavorites>() {

			@Override
			public void onFailure(int arg0, String arg1) {
				logger.error("GroupShare failure : " + arg0 + "," + arg1);
				// The guard keeps pagenum from going below 0 when a page-0 refresh fails.
				if (pagenum > 0) {
					pagenum--;
				}

				xlv_classring_favorites.stopRefresh();
				xlv_classring_favorites.stopLoadMore();

			}

			@Override
			public void onSuccess(int arg0, GroupFavorites arg1) {
				
				// The response's result code goes to ConfigControl before the data is checked, so
				// this runs even when data or streams is null.
				ConfigControl.setConfigControl(GroupPrivateActivity.this, arg1.getResult());
				
				
				if (arg1.getData() != null
						&& arg1.getData().getStreams() != null) {
					list = arg1.getData().getStreams();// 数据集合
					/* 返回数据后总条目数 */
					totalcount = Integer.parseInt(arg1.getData().getTotalcnt());

					// Only the first page decides between the empty placeholder rl_moren and the
					// content layout ll_buju.
					if (pagenum == 0) {
						if (totalcount == 0) {
							findViewById(R.id.rl_moren).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_buju).setVisibility(View.GONE);
						} else {
							findViewById(R.id.rl_moren).setVisibility(
									View.GONE);
							findViewById(R.id.ll_buju).setVisibility(
									View.VISIBLE);
						}
					}

					if (list != null) {
						// Page 0 replaces the adapter's list through setList; later pages append
						// through addList.
						if (pagenum > 0) {
							fgGAdapter.addList(list);
						} else {
							fgGAdapter.setList(list);
						}
						fgGAdapter.notifyDataSetChanged();
					}

				}
				xlv_classring_favorites.stopRefresh();
				xlv_classring_favorites.stopLoadMore();
				xlv_classring_favorites.setRefreshTime(DateUtil
						.formatDateDT(System.currentTimeMillis()));
				/* 设置关闭加载更多 */
				if ((pagenum + 1) * pagesize >= totalcount) {
					xlv_classring_favorites.setPullLoadEnable(false);
				}
			}

		}, GroupFavorites.class, museCache);

	}

	private String getFavorType(int type) {
		// Any type other than 1, 2 or 3 falls back to week.
		String frvorType = "week";
		switch (type) {

		case 1:
			frvorType = "week";
			break;
		case 2:
			frvorType = "month";
			break;
		case 3:
			frvorType = "year";
			break;
		}

		return frvorType;
	}

	/**
	 * 刚刚进入的时候加载数据
	 */
	private void fristLoadData() {
		/* 加载数据 */
		onRefresh();
	}

	/**
	 * 下拉刷新时调用
	 */
	public void onRefresh() {

		museCache = false;
		pagenum = 0;
		loadData(museCache);
		// Re-enabled on every refresh because onSuccess may have disabled it after reaching the
		// last page.
		xlv_classring_favorites.setPullLoadEnable(true);
	}

	/**
	 * 上拉加载时调用
	 */
	public void onLoadMore() {
		// The page advances before the request. onFailure steps it back, so the next pull
		// asks for the same page again.
		pagenum++;
		loadData(museCache);

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			default:
				break;

			}
		}
	};

	public void onEventMainThread(EnventTabTitleButtonTypeReq req) {
		type = req.getType();
		// The adapter gets the new type before onRefresh reloads page 0, so it is updated before
		// the reload's rows arrive.
		fgGAdapter.setTypeAndNumColumns(type);
		
		// 显示视图
		onRefresh();
	}
	

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

}
