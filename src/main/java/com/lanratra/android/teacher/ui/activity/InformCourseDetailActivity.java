/*
 * Shows one courseware as a large preview with a play button, and below it a grid of the other
 * coursewares from the same book. The book and courseware come in through intent extras that prev
 * stores in fields. initData then fills the shared items list, either with local sample data or
 * from the school's courseware endpoint. Tapping a grid entry makes it the previewed courseware
 * and reloads the grid. Play buttons resolve the final video URL with a header request before
 * launching a media intent.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.Courseware;
import com.lanratra.android.teacher.response.NsmSchoolCoursewares;
import com.lanratra.android.teacher.util.FileIntent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The prev, find, rend and post hooks split the screen setup, and all of them work on the fields
 * below.
 */
public class InformCourseDetailActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(InformCourseDetailActivity.class);
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;

	private DisplayImageOptions options;
	private ZuvAdapter<Courseware> itemadapter;

	private TextView tvcatalog;
	private TextView tvitemtitle;
	private ImageView ivitemprev;
	private ImageView ivitemoper;
	private GridView container;
	private List<Courseware> items = new ArrayList<Courseware>();

	/**
	 * These fields describe the courseware currently shown in the preview. They start from the
	 * intent extras, ItemListener overwrites them, and the share button forwards them.
	 */
	private long bookid;
	private String bookname;
	private long courseid;
	private String coursename;
	private String coursethum;
	private String coursefile;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");
		init(R.layout.activity_inform_coursedetail);

		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_inform_course_default)
				.showImageForEmptyUri(R.drawable.bg_inform_course_default)
				.showImageOnFail(R.drawable.bg_inform_course_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		// Missing long extras default to 0, so a courseware id of 0 matches no real item in the
		// exclusion filter of initData.
		bookid = getIntent().getLongExtra("CATALOGID", 0);
		bookname = getIntent().getStringExtra("CATALOGNAME");
		courseid = getIntent().getLongExtra("ITEMID", 0);
		coursename = getIntent().getStringExtra("ITEMNAME");
		coursethum = getIntent().getStringExtra("ITEMIMAGE");
		coursefile = getIntent().getStringExtra("ITEMFILE");

		// In debug mode this fills items synchronously, before rend wraps that same list in the
		// adapter.
		initData();
	}

	@Override
	public void destroy() {
		logger.info("destroy");

	}

	@Override
	public void find() {
		logger.info("find");
		tvcatalog = (TextView) findViewById(R.id.id_tv_title);
		tvitemtitle = (TextView) findViewById(R.id.player_preview_title);
		ivitemprev = (ImageView) findViewById(R.id.player_preview_content);
		ivitemoper = (ImageView) findViewById(R.id.player_preview_button);
		container = (GridView) findViewById(R.id.layout_lv_container);
	}

	@Override
	public void bind() {
		logger.info("bind");

	}

	@Override
	public void rend() {
		logger.info("rend");
		tvcatalog.setText(bookname);
		tvitemtitle.setText(coursename);
		// Thumbnail and video names are relative and only become URLs through the application
		// helpers; the image options fall back to the default background if loading fails.
		String imageurl = m_application.getFileURL(coursethum);

		ImageLoader.getInstance().displayImage(imageurl, ivitemprev, options);
		String videourl = m_application.getVideoURL(coursefile);
		ivitemoper.setOnClickListener(new VideoListener(videourl));

		// The adapter renders the same items list that initData writes to and that ItemListener
		// reads by position.
		itemadapter = new ZuvAdapter<Courseware>(ViewStack.instance().currentActivity(), items, R.layout.item_inform_courseitem) {
			@Override
			public void convert(ZuvViewHolder viewholder, Courseware item, int position) {
				viewholder.setText(R.id.player_preview_title, item.getWarename());
				String imageurl = m_application.getFileURL(item.getThumbfile());
				viewholder.setImageResource(R.id.player_preview_content, imageurl, options);
				String videourl = m_application.getVideoURL(item.getWarefile());
				// Each grid row gets its own VideoListener bound to that row's video URL, so it
				// plays without changing the preview.
				viewholder.setOnClickListener(R.id.player_preview_button, new VideoListener(videourl));
			}
		};

		container.setAdapter(itemadapter);
		container.setOnItemClickListener(new ItemListener());

	}

	@Override
	public void post() {
		logger.info("post");
		setCenterTitle("课件详情");
		setLeftTitle("返回", listener);
		setLeftImage(R.drawable.ic_main_title_back, listener);
		setRightImage(R.drawable.ic_inform_course_share, listener);
	}

	/**
	 * Only the left text and right text ids are handled here; any other view that uses this
	 * listener falls through to default and does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.main_title_bar_right_txt:// share
				// Forwards the six extras under the same keys that prev reads, so the share screen
				// receives the courseware currently in the preview.
				Intent intent = new Intent(ViewStack.instance().currentActivity(), InformCourseShareActivity.class);
				intent.putExtra("CATALOGID", bookid);
				intent.putExtra("CATALOGNAME", bookname);
				intent.putExtra("ITEMID", courseid);
				intent.putExtra("ITEMNAME", coursename);
				intent.putExtra("ITEMIMAGE", coursethum);
				intent.putExtra("ITEMFILE", coursefile);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
		// The loop runs for i = 1 to 7, adding seven sample items and returning before any network
		// call.
		if (m_application.isDebugMode()) {
			for (int i = 1; i < 8; i++) {
				Courseware item = new Courseware();
				item.setCoursewareid(i);
				item.setChaptername("第" + i + "章");
				item.setWarename("课件" + i);
				item.setThumbfile("drawable://2130837583");
				item.setWarefile("http://media.example/test.m3u8");
				items.add(item);
			}
			return;
		}

		// Without a user or a nonzero last school id, no request is made and the grid keeps its
		// current contents.
		if (m_user != null && m_user.getLastSchoolId() != 0) {
			SmartParams params = new SmartParams();
			params.put("viewtype", "book");
			params.put("bookid", bookid);
			// chapterid 0 with viewtype "book" asks for the coursewares of the whole book rather
			// than a single chapter.
			params.put("chapterid", 0);
			String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/rccoursewares";
			m_smartclient.get(url, params, new SmartCallback<NsmSchoolCoursewares>() {
				@Override
				public void onSuccess(int statusCode, NsmSchoolCoursewares result) {
					if (result.getData() != null) {
						if (result.getData().getCoursewares() != null) {
							// The callback uses itemadapter, so the adapter must already exist
							// from rend when the response arrives. Clearing first stops repeated
							// loads from piling up entries.
							itemadapter.clear();
							List<Courseware> coursewares = result.getData().getCoursewares();
							for (Courseware item : coursewares) {
								// For example, if courseid is 3 and the server returns ids 1 to 5,
								// the grid shows 1, 2, 4 and 5.
								if (courseid != item.getCoursewareid()) {// skip the courseware already shown
									itemadapter.add(item);
								}
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, String message) {
					logger.error("NsmSchoolCoursewares failure : " + statusCode + "," + message);
				}
			}, NsmSchoolCoursewares.class);

		}

	}

	/**
	 * Swaps the preview to the tapped grid entry and leaves this activity open instead of starting
	 * a new one.
	 */
	private class ItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			logger.info("pos : " + position);
			Courseware item = items.get(position);
			if (item != null) {
				// These fields must be updated before initData runs, because its filter reads
				// courseid.
				courseid = item.getCoursewareid();
				coursename = item.getWarename();// 课件名称
				coursethum = item.getThumbfile();// 课件图片
				coursefile = item.getWarefile(); // 课件文件

				tvitemtitle.setText(coursename);
				String imageurl = m_application.getFileURL(coursethum);
				ImageLoader.getInstance().displayImage(imageurl, ivitemprev, options);
				String videourl = m_application.getVideoURL(coursefile);
				ivitemoper.setOnClickListener(new VideoListener(videourl));
				// Reloading with the new courseid drops the chosen item from the grid and brings
				// back the one that was previewed before.
				initData();
			}

		}
	}

	/**
	 * Keeps the URL given at construction, so each listener plays exactly the video it was created
	 * for.
	 */
	private class VideoListener implements View.OnClickListener {
		private String murl;

		public VideoListener(String url) {
			murl = url;
		}

		@Override
		public void onClick(View v) {
			// If the header request fails, the original URL is played unchanged.
			m_smartclient.getheader(murl, null, new SmartCallback<Result>() {
				@Override
				public void onFailure(int statusCode, String message) {
					Intent intent = FileIntent.getMediaIntent(murl);
					startActivity(intent);
				}

				@Override
				public void onSuccess(int statusCode, Result result) {
					String vu = murl;
					// A non-empty description in the header response replaces the requested URL as
					// the play target; otherwise murl is used.
					if (result != null && StringUtils.NotEmpty(result.getDescription())) {
						vu = result.getDescription();
					}
					Intent intent = FileIntent.getMediaIntent(vu);
					startActivity(intent);
				}
			});
		}

	}

}
