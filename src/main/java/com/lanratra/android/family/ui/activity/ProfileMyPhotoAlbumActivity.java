/*
 * Shows a paged photo-album list for the user and group passed in as intent extras, with a header
 * of avatar and display name above an XListView. onRefresh resets to page 0 and onLoadMore
 * advances the page, and both go through loadData. loadData GETs "/coc/albums" with userid,
 * groupid, pagenum and pagesize, then either replaces or appends the adapter's items. On page 0 a
 * total count of zero swaps the layout to the empty-state view. Pull-to-load is switched off once
 * the pages loaded reach the total. onResume reloads from page 0 whenever the static
 * RUSHHEMINEALBUM flag is non-empty.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.xlistview.XListView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.adapter.ProFileMyPhotoAlbumAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.GroupShare;
import com.lanratra.android.family.persist.GroupShareItem;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileMyPhotoAlbumActivity extends UBaseActivity implements
		XListView.IXListViewListener {
	private static final Logger logger = LoggerFactory
			.getLogger(ProfileMyPhotoAlbumActivity.class);

	private Context context = this;

	// 用户
	private TextView tv_profile_name;
	private ImageView psimg_headportrait_profile;

	// 列表
	private XListView xlv_photoalbum;
	private ProFileMyPhotoAlbumAdapter adapter;
	private List<GroupShareItem> list;
	TextView tv_leftalbum;
	// 分页
	private int pagenum = 0;
	/**
	 * Rows requested per page; it is also used in the end-of-list check after each response.
	 */
	private int pagesize = 5;
	private long totalcount;
	/**
	 * Passed as the last argument to SmartClient.get; onRefresh sets it to false, and onLoadMore
	 * reuses whatever value it currently holds.
	 */
	private boolean useCache = true;
	// 领那位长辈的相册
	private long userid = 0;
	private long groupid = 0;

	// 标志位，标记是否需要刷新加载数据
	public static String RUSHHEMINEALBUM = "";

	// 连接类
	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新相册，重新加载数据
		if (!"".equals(RUSHHEMINEALBUM)) {
			// Any non-empty value triggers a reload on each resume; this class only reads the
			// flag.
			fristLoadData();
		}
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_photoalbum);

		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);

		// Missing extras default to 0, and those zeros are sent as userid and groupid.
		this.userid = this.getIntent().getLongExtra("userid", 0l);
		this.groupid = this.getIntent().getLongExtra("groupid", 0l);
	}

	@Override
	public void find() {

		// ListView 相册的布局
		xlv_photoalbum = (XListView) findViewById(R.id.xlv_photoalbum);
		// 设置可拉动
		xlv_photoalbum.setPullLoadEnable(true);
	}

	@Override
	public void bind() {

		xlv_photoalbum.setXListViewListener(this);
	}

	@Override
	public void rend() {

		// The ListView serves only as the inflate parent, so the header gets layout params without
		// being attached to it.
		ListView listView = new ListView(this);
		View inflate = getLayoutInflater().inflate(R.layout.include_upperpart_profile,
				listView, false);
		psimg_headportrait_profile = (ImageView) inflate
				.findViewById(R.id.title_img);
		tv_profile_name = (TextView) inflate.findViewById(R.id.tv_name);

		tv_leftalbum = (TextView) inflate.findViewById(R.id.tv_leftalbum);
		tv_leftalbum.setOnClickListener(clickListener);

		// 外部传值
		String userlogo = this.getIntent().getStringExtra("userlogo");
		String bigimage = "";
		if (StringUtils.NotEmpty(userlogo)) {
			bigimage = m_application.getFileURL(userlogo, 1);
		} else {
			bigimage = "drawable://" + R.drawable.xiaomeixinxi;
		}
		ToolImage.getInstance(ProfileMyPhotoAlbumActivity.this).displayImage(
				bigimage, psimg_headportrait_profile);

		tv_profile_name.setText(this.getIntent().getStringExtra("displayname"));
		// The header is added before setAdapter, so it sits above the album rows.
		xlv_photoalbum.addHeaderView(inflate);
		list = new ArrayList<GroupShareItem>();
		adapter = new ProFileMyPhotoAlbumAdapter(context, list, m_application);
		xlv_photoalbum.setAdapter(adapter);

		fristLoadData();
	}

	private void fristLoadData() {
		// fristLoadData 第一次加载相册的方法
		UIProgressUtil.showProgress(this);
		onRefresh();
	}

	// 返回按钮
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_leftalbum:
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 标题栏返回
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 相册列表数据加载
	 * 
	 * @param useCache
	 */
	private void loadData(boolean useCache) {
		// In debug mode no request is made, so the list keeps its current contents.
		if (m_application.isDebugMode())
			return;
		UIProgressUtil.showProgress(this);
		String action = "/coc/albums";
		String url = m_application.getApisServerURL() + action;

		SmartParams params = new SmartParams();
		params.put("userid", userid);
		params.put("groupid", groupid);
		// The page values are sent as strings, while userid and groupid are put as longs.
		params.put("pagenum", String.valueOf(pagenum));
		params.put("pagesize", String.valueOf(pagesize));

		m_smartclient.get(url, params, new SmartCallback<GroupShare>() {

			@Override
			public void onSuccess(int statusCode, GroupShare response) {

				ConfigControl.setConfigControl(ProfileMyPhotoAlbumActivity.this,
						response.getResult());
				if (response.getData() != null
						&& response.getData().getTopics() != null) {
					// 分页
					list = response.getData().getTopics();
					totalcount = response.getData().getTotalcnt();

					// The empty-state check runs only for the first page, so later pages never
					// hide the list.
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
					// Later pages are appended to the adapter; page 0 clears the adapter and
					// replaces its contents.
					if (pagenum > 0) {
						adapter.addList(list);
					} else {
						adapter.RemoveAll();
						adapter.setList(list);
					}
					// 刷新适配器
					adapter.notifyDataSetChanged();
					UIProgressUtil.cancelProgress();
					xlv_photoalbum.stopRefresh();
					xlv_photoalbum.stopLoadMore();
					xlv_photoalbum.setRefreshTime(DateUtil
							.formatDateDT(System.currentTimeMillis()));

					// With pagesize 5 and a total of 12, page 0 gives 5 and page 1 gives 10, both
					// below 12, while page 2 gives 15 and disables further loading until onRefresh
					// switches it back on.
					if ((pagenum + 1) * pagesize >= totalcount) {
						// 到底
						xlv_photoalbum.setPullLoadEnable(false);

					}
				}

				UIProgressUtil.cancelProgress();
			}

			@Override
			public void onFailure(int errorCode, String message) {

				logger.error("GroupShare failure : " + errorCode + "," + message);

				// A failure logs, steps back the page and stops the indicators.
				if (pagenum > 0) {
					// Stepping back makes the next load-more ask for the same page again: if page
					// 2 fails, pagenum drops to 1 and the next onLoadMore requests 2.
					pagenum -= 1;
				}
				UIProgressUtil.cancelProgress();
				xlv_photoalbum.stopRefresh();
				xlv_photoalbum.stopLoadMore();
			}

		}, GroupShare.class, useCache);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void post() {

	}

	/**
	 * 加载数据
	 */
	@Override
	public void onRefresh() {
		useCache = false;
		pagenum = 0;
		loadData(useCache);
		// Re-enabled as soon as the request starts; the response can switch it off again if page 0
		// already covers the total.
		xlv_photoalbum.setPullLoadEnable(true);

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and onFailure undoes the step if that request
		// fails.
		pagenum += 1;
		loadData(useCache);
	}
}
