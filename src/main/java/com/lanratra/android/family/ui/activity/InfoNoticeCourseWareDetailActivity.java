/*
 * Shows the courseware attached to a notice that arrives in the launching intent's "data" bundle
 * under the key "notice". prev reads that notice and builds the image options, and find looks up
 * the views. rend then fills the title bar and either shows an empty-content label or a grid with
 * one cell per courseware item. Each cell's play button gets its own VideoListener. That listener
 * first sends a header request for the video URL, then opens a media intent for whichever URL the
 * response settles on.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.FileIntent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通知中的课件详情界面
 *
 */
public class InfoNoticeCourseWareDetailActivity extends UBaseActivity {
	private static final Logger logger = LoggerFactory.getLogger(InfoNoticeCourseWareDetailActivity.class);

	private TextView tv_info_time;
	private GridView gv_coursewares;
	private TextView tv_nocontent;
	/**
	 * Created only in rend, and only when a notice was supplied, so it stays null on the empty
	 * path.
	 */
	private ZuvAdapter<NsmUsersLastNotice.CourseWareItem> adapter;
	/**
	 * Built once in prev and shared by every grid cell, so all thumbnails use the same placeholder
	 * and caching rules.
	 */
	private DisplayImageOptions options;

	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	/**
	 * Null leaves the grid hidden and the no-content label showing.
	 */
	private NsmUsersLastNotice.ResultItem notice;

	/**
	 * One instance serves both left title-bar controls and the right image.
	 */
	private Listener listener = new Listener();

	class Listener implements View.OnClickListener, AdapterView.OnItemClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:// 返回
				finish();
				break;

			// Opens the courseware history screen and finishes this one, so back from history does
			// not return here.
			case R.id.main_title_bar_right_txt:
				startActivity((new Intent(InfoNoticeCourseWareDetailActivity.this, DiscoverCourseWareHisActivity.class)));
				finish();
				break;
			default:
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		}
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_info_edu_detail);

		Intent intent = this.getIntent();
		// Requires a "data" bundle holding a NsmUsersLastNotice.ResultItem under "notice"; any
		// other type fails the cast.
		Bundle bundle = intent.getBundleExtra("data");
		notice = (NsmUsersLastNotice.ResultItem) bundle.get("notice");

		m_application = (MyKidApplication) getApplication();
		// Kept in a field because each VideoListener sends its header request through it.
		m_smartclient = new SmartClient(m_application);

		// The same default picture covers loading, an empty URI and a failed load. Caching in
		// memory and on disk means thumbnails already fetched are not downloaded again when cells
		// are rebound.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_hp) // 图片加载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_default_hp) // 设置图片Uri为空的时候显示的图片
				.showImageOnFail(R.drawable.icon_default_hp) // 图片加载失败的时候显示的图片
				.cacheInMemory(true) // 设置图片下载后是否缓存在内存
				.cacheOnDisk(true). // 设置图片下载后是否缓存在SD卡中
				build(); // 构建完成
	}

	@Override
	public void destroy() {
	}

	@Override
	public void find() {
		this.tv_nocontent = (TextView) this.findViewById(R.id.tv_nocontent);
		this.tv_info_time = (TextView) this.findViewById(R.id.tv_info_time);
		this.gv_coursewares = (GridView) this.findViewById(R.id.gv_coursewares);
	}

	@Override
	public void bind() {
	}

	@Override
	public void rend() {
		showTitleBar(true);
		this.setLeftTitle(this.getString(R.string.label_action_mainbar_back), listener);
		this.setLeftImage(R.drawable.ic_main_title_back, listener);

		this.setCenterTitle(this.getString(R.string.info_title_notice_courseware_detail));
		this.setRightImage(R.drawable.icon_info_time, listener);

		if (notice == null) {
			gv_coursewares.setVisibility(View.GONE);
			tv_nocontent.setVisibility(View.VISIBLE);
		} else {
			gv_coursewares.setVisibility(View.VISIBLE);
			tv_nocontent.setVisibility(View.GONE);

			// The notice's creation time is formatted for display by DateUtil.formatDateDM.
			tv_info_time.setText(DateUtil.formatDateDM(notice.getCreatetime()));
			List<NsmUsersLastNotice.CourseWareItem> items = notice.getCoursewares();

			// The cell layout is inflated against whatever activity ViewStack reports as current,
			// and the items list from the notice backs the grid directly.
			adapter = new ZuvAdapter<NsmUsersLastNotice.CourseWareItem>(ViewStack.instance().currentActivity(), items,
					R.layout.activity_info_courseware_item) {
				@Override
				public void convert(ZuvViewHolder viewHolder, NsmUsersLastNotice.CourseWareItem courseware, int pos) {
					// 没有缩略图时使用默认图片
					String thumbfile = "drawable://2130837839";
					// An empty thumbnail name keeps the default image; either value is then turned
					// into a full address by getFileURL.
					if (StringUtils.NotEmpty(courseware.getThumbfile())) {
						thumbfile = courseware.getThumbfile();
					}

					viewHolder.setImageResource(R.id.img_cpselected_photo,
							m_application.getFileURL(thumbfile), options);
					// A new listener per cell fixes that cell's video URL at bind time, so taps
					// play the right file even as cells are reused.
					viewHolder.setOnClickListener(R.id.img_cpselected_player, new VideoListener(m_application
							.getVideoURL(courseware.getWarefile())));
					viewHolder.setText(R.id.tv_cpselected_chaptername, courseware.getWarename());
				}
			};

			gv_coursewares.setAdapter(adapter);

		}

	}

	@Override
	public void post() {
	}

	private class VideoListener implements View.OnClickListener {

		private String murl;

		public VideoListener(String url) {
			murl = url;
		}

		@Override
		public void onClick(View v) {
			// Both outcomes start playback. A failed header request plays the original URL. A
			// successful one plays the response's description when it is non-empty, and otherwise
			// the original URL. For example, a description of "v2.mp4" replaces murl in the media
			// intent.
			m_smartclient.getheader(murl, null, new SmartCallback<Result>() {
				@Override
				public void onFailure(int statusCode, String contents) {
					Intent intent = FileIntent.getMediaIntent(murl);
					startActivity(intent);
				}

				@Override
				public void onSuccess(int statusCode, Result parsedResult) {
					String vu = murl;
					if (parsedResult != null && StringUtils.NotEmpty(parsedResult.getDescription())) {
						vu = parsedResult.getDescription();
					}
					logger.info("播放课件：" + vu);
					Intent intent = FileIntent.getMediaIntent(vu);
					startActivity(intent);
				}
			});
		}

	}

}
