/*
 * Shows a paged list of one user's album topics fetched from the server's /coc/albums endpoint,
 * under a header holding that user's avatar and display name taken from the intent extras. prev
 * reads the user and group ids, and rend builds the header and adapter and then starts the first
 * load. The pagenum field is shared by the pull handlers and the response callback. onRefresh
 * resets it to 0, onLoadMore advances it before requesting, and a failed request rolls it back.
 * totalcount from each response decides when load-more is turned off.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.android.wspace.widget.xlistview.XListView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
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

public class ProfileMyPhotoAlbumActivity extends UBaseActivity implements XListView.IXListViewListener {
	private static final Logger logger = LoggerFactory.getLogger(ProfileMyPhotoAlbumActivity.class);

	private Context context = this;
	private XListView xlv_photoalbum;
	private TextView tv_profile_name;
	private List<GroupShareItem> list;
	private ProFileMyPhotoAlbumAdapter adapter;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	/**
	 * Zero-based page index sent to the server. The callback reads this field when the response
	 * arrives, not the value it had when the request was sent.
	 */
	private int pagenum = 0;
	private int pagesize = 5;
	/**
	 * Total item count reported by the last successful response; compared against the pages loaded
	 * so far to stop load-more.
	 */
	private long totalcount = 0L;
	/**
	 * Passed to SmartClient.get. It starts true and is set false by onRefresh, after which later
	 * load-more requests also skip the cache.
	 */
	private boolean useCache = true;
	private PorterShapeImageView psimg_headportrait_profile;

	private long userid = 0L;
	private long groupid = 0L;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			}
		}

	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_photoalbum);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		// Both ids default to 0 when the extra is absent and are sent unchanged as query
		// parameters.
		userid = getIntent().getLongExtra("userid", 0L);
		groupid = getIntent().getLongExtra("groupid", 0L);
	}

	@Override
	public void find() {
		xlv_photoalbum = (XListView) findViewById(R.id.xlv_photoalbum);
		xlv_photoalbum.setPullLoadEnable(true);
	}

	@Override
	public void bind() {
		xlv_photoalbum.setXListViewListener(this);
	}

	@Override
	public void rend() {
		setCenterTitle(R.string.photoalbum);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);

		// The throwaway ListView parent lets the inflater build list-style layout params for the
		// root, while attachToRoot false leaves the view free to be added as a header.
		View view = getLayoutInflater().inflate(R.layout.include_upperpart_profile, new ListView(this), false);
		psimg_headportrait_profile = (PorterShapeImageView) view.findViewById(R.id.psimg_headportrait_profile);
		tv_profile_name = (TextView) view.findViewById(R.id.tv_profile_name);

		String userlogo = getIntent().getStringExtra("userlogo");
		// A null or empty logo falls back to a fixed drawable URI; otherwise the logo key is
		// turned into a file URL by the application.
		String s = StringUtils.NotEmpty(userlogo) ? m_application.getFileURL(userlogo, 1) : "drawable://2130837756";
		ToolImage.getInstance(this).displayImage(s, psimg_headportrait_profile);
		tv_profile_name.setText(getIntent().getStringExtra("displayname"));
		// The header is added here, before the adapter is set below.
		xlv_photoalbum.addHeaderView(view);

		list = new ArrayList<GroupShareItem>();
		adapter = new ProFileMyPhotoAlbumAdapter(context, list, m_application);
		xlv_photoalbum.setAdapter(adapter);
		fristLoadData();
	}

	private void fristLoadData() {
		UIProgressUtil.showProgress(this);
		pagenum = 0;
		loadData(useCache);
	}

	/**
	 * In debug mode nothing is requested, so the list stays empty and the progress shown by
	 * fristLoadData is not cancelled here.
	 */
	private void loadData(boolean useCache) {
		if (!m_application.isDebugMode()) {
			UIProgressUtil.showProgress(this);
			String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/albums").toString();
			SmartParams params = new SmartParams();
			params.put("userid", userid);
			params.put("groupid", groupid);
			params.put("pagenum", String.valueOf(pagenum));
			params.put("pagesize", String.valueOf(pagesize));
			m_smartclient.get(url, params, new SmartCallback<GroupShare>() {
				@Override
				public void onSuccess(int statusCode, GroupShare result) {
					if (result.getData() != null) {
						if (result.getData().getTopics() != null) {
							// The list field is replaced by the latest page only. The adapter
							// keeps the accumulated rows.
							list = result.getData().getTopics();
							totalcount = result.getData().getTotalcnt();
							// Page 0 replaces the adapter contents, which covers both first load
							// and refresh. Later pages are appended.
							if (pagenum > 0)
								adapter.addList(list);
							else
								adapter.setList(list);
							adapter.notifyDataSetChanged();
							UIProgressUtil.cancelProgress();
							xlv_photoalbum.stopRefresh();
							xlv_photoalbum.stopLoadMore();
							xlv_photoalbum.setRefreshTime(DateUtil.formatDateDT(System.currentTimeMillis()));
							// Example: with pagesize 5 and totalcount 12, page 1 gives 10 < 12 and
							// load-more stays on, while page 2 gives 15 >= 12 and it is turned
							// off.
							if ((pagenum + 1) * pagesize >= totalcount) {
								xlv_photoalbum.setPullLoadEnable(false);
							}
						}
					}
					UIProgressUtil.cancelProgress();
				}

				@Override
				public void onFailure(int statusCode, String message) {
					logger.error("GroupShare failure : " + statusCode+","+message);
					// Steps back so the next load-more asks for the same page again. Page 0 is
					// never decremented below zero.
					if (pagenum > 0)
						pagenum--;
					xlv_photoalbum.stopRefresh();
					xlv_photoalbum.stopLoadMore();
					UIProgressUtil.cancelProgress();
				}
			}, GroupShare.class, useCache);
		}
	}

	@Override
	public void post() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onRefresh() {
		useCache = false;
		pagenum = 0;
		loadData(useCache);
		// Re-enables pull-to-load after a last page had disabled it, because the list restarts
		// from page 0.
		xlv_photoalbum.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so loadData sends the next page; onFailure undoes this if
		// the request fails.
		pagenum++;
		loadData(useCache);
	}

}
