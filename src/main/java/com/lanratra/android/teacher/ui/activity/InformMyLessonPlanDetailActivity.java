/*
 * Shows one lesson plan with its flower and comment counts and lets the user toggle a flower, open
 * comments, or add the plan to a teaching plan. initData fetches the plan from the school's
 * mylessonplans endpoint and fills the views, and it also stores hasmyflower. procFlower reads
 * that flag to choose between removing and adding a flower, then refetches. The comment screen is
 * started with request code 17, and a result of 1 from it triggers another fetch. Debug mode skips
 * every network call, leaving the views as the layout sets them.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.LessonPlan;
import com.lanratra.android.teacher.response.NsmSchoolLeasonplansItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * 信息 - 我的教案详情
 */
public class InformMyLessonPlanDetailActivity extends UBaseActivity implements MyKidConfig {

	private static final Logger logger = LoggerFactory.getLogger(InformMyLessonPlanDetailActivity.class);

	private MyKidApplication m_application;

	private SmartClient m_smartclient;

	private User m_user;

	/**
	 * True while a flower request is pending; both callbacks clear it, so extra taps during a
	 * request are ignored.
	 */
	private boolean processing;

	/**
	 * Mirrors the server's flag from the last fetch and picks DELETE (true) or POST (false) in
	 * procFlower; it starts false, so a tap before the first fetch completes sends POST.
	 */
	private boolean hasmyflower;

	/**
	 * Taken from CATALOGID and 0 when absent; zero hides the add button in rend and blocks
	 * procFork.
	 */
	private long teachplanid;

	private long lessonplanid;

	/**
	 * Taken from ITEMTYPE; sent as lessonplantype when fetching and as rclessonplantype when
	 * adding to a teaching plan.
	 */
	private String lessonplantype;

	private TextView tvitemtitle;

	private TextView tvitemsubject;

	private TextView tvitemauthor;

	private TextView tvitemcontent;

	private WebView wvitemcontent;

	private TextView tvitemflower;

	private ImageView ivitemflower;

	private TextView tvitemcomment;

	private TextView tvitemfork;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");

		init(R.layout.activity_inform_lessonplandetail);

		m_application = (MyKidApplication) this.getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();

		// Both ids default to 0 when the extras are missing; a zero lessonplanid blocks flowers
		// and comments but not the fetch in initData.
		teachplanid = this.getIntent().getLongExtra("CATALOGID", 0);
		lessonplanid = this.getIntent().getLongExtra("ITEMID", 0);
		lessonplantype = this.getIntent().getStringExtra("ITEMTYPE");

		initData();
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		logger.info("find");

		tvitemtitle = (TextView) this.findViewById(R.id.id_tv_title);
		tvitemsubject = (TextView) this.findViewById(R.id.id_tv_subject);
		tvitemauthor = (TextView) this.findViewById(R.id.id_tv_author);
		tvitemcontent = (TextView) this.findViewById(R.id.id_tv_content);
		wvitemcontent = (WebView) this.findViewById(R.id.id_wv_content);

		tvitemflower = (TextView) this.findViewById(R.id.id_tv_action_flower);
		ivitemflower = (ImageView) this.findViewById(R.id.id_iv_action_flower);
		tvitemcomment = (TextView) this.findViewById(R.id.id_tv_action_comment);
		tvitemfork = (TextView) this.findViewById(R.id.id_tv_action_fork);
	}

	@Override
	public void bind() {
		logger.info("bind");

		tvitemflower.setOnClickListener(listener);
		ivitemflower.setOnClickListener(listener);
		tvitemcomment.setOnClickListener(listener);
		tvitemfork.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		logger.info("rend");

		// 无目录时隐藏加入
		tvitemfork.setVisibility(teachplanid > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void post() {
		logger.info("post");

		this.setCenterTitle("教案详情");

		this.setLeftTitle("返回", listener);
		this.setLeftImage(R.drawable.ic_main_title_back, listener);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 17 is the one procComment uses; only a result of 1 reloads the plan, so counts
		// changed on the comment screen appear here.
		switch (requestCode) {

		case 17:
			// 评论后重新获取
			if (resultCode == 1) {
				initData();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * P鲜花
	 */
	private void procFlower() {
		if (m_application.isDebugMode()) {
			return;
		}

		// Flowers need a user, a non-zero last school id and a lesson plan id, because all three
		// are part of the URL.
		if (m_user == null || m_user.getLastSchoolId() == 0 || lessonplanid == 0) {
			return;
		}

		// Set before the request is sent and cleared only in its callbacks, so at most one flower
		// request is pending at a time.
		if (processing) {
			return;
		}
		processing = true;

		// For school 12 and lesson plan 34 the URL ends with
		// /nsm/schools/12/lessonplans/34/flowers.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL()))
				.append("/nsm/schools/").append(m_user.getLastSchoolId())
				.append("/lessonplans/").append(lessonplanid).append("/flowers")
				.toString();

		// An existing flower is removed with DELETE and a missing one is added with POST on the
		// same URL.
		if (hasmyflower) {
			m_smartclient.delete(url, new SmartCallback<Result>() {
				@Override
				public void onSuccess(int statusCode, Result result) {
					// Refetching updates the count, the icon and hasmyflower, so the next tap
					// sends the opposite request.
					initData();
					processing = false;
				}

				@Override
				public void onFailure(int statusCode, String message) {
					logger.error("lessonplan fork failure : " + statusCode + "," + message);
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					processing = false;
				}
			}, Result.class);
		} else {
			m_smartclient.post(url, new SmartCallback<Result>() {
				@Override
				public void onSuccess(int statusCode, Result result) {
					initData();
					processing = false;
				}

				@Override
				public void onFailure(int statusCode, String message) {
					logger.error("lessonplan fork failure : " + statusCode + "," + message);
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					processing = false;
				}
			}, Result.class);
		}

	}

	/**
	 * 
	 * P收藏
	 */
	private void procFork() {
		if (m_application.isDebugMode()) {
			return;
		}

		// Adding to a teaching plan needs both a teaching plan id and a lesson plan id on top of
		// the user and school.
		if (m_user == null || m_user.getLastSchoolId() == 0 || teachplanid == 0 || lessonplanid == 0) {
			return;
		}

		SmartParams params = new SmartParams();
		params.put("teachplanid", teachplanid);
		params.put("rclessonplanid", lessonplanid);
		params.put("rclessonplantype", lessonplantype);
		// The source lesson plan and its type go under rc-prefixed names, and opertype fork
		// selects the add operation.
		params.put("opertype", "fork");

		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL()))
				.append("/nsm/schools/").append(m_user.getLastSchoolId())
				.append("/mylessonplans")
				.toString();
		m_smartclient.post(url, params, new SmartCallback<Result>() {
			@Override
			public void onSuccess(int statusCode, Result result) {
				// On success only a toast is shown; the detail views are not refetched.
				Toast.makeText(getApplicationContext(), "加入成功", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("lessonplan fork failure : " + statusCode + "," + message);
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		}, Result.class);
	}

	/**
	 * 
	 * P评论
	 */
	private void procComment() {
		// Unlike the other actions, this runs in debug mode too, since it only opens another
		// screen.
		if (m_user == null || m_user.getLastSchoolId() == 0 || lessonplanid == 0) {
			return;
		}

		Intent intent = new Intent(ViewStack.instance().currentActivity(), InformLessonPlanCommentActivity.class);
		intent.putExtra("ITEMID", lessonplanid);
		// The comment screen is told only the lesson plan id; its result comes back to
		// onActivityResult under code 17.
		startActivityForResult(intent, 17);
	}

	private void initData() {

		// In debug mode nothing is fetched and the views keep their layout contents.
		if (m_application.isDebugMode()) {
			return;
		}

		if (m_user == null || m_user.getLastSchoolId() == 0) {
			return;
		}

		SmartParams params = new SmartParams();
		params.put("lessonplantype", lessonplantype);

		// For school 12 and lesson plan 34 this requests /nsm/schools/12/mylessonplans/34 with
		// lessonplantype as a parameter.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL()))
				.append("/nsm/schools/").append(m_user.getLastSchoolId())
				.append("/mylessonplans/").append(lessonplanid).toString();
		m_smartclient.get(url, params, new SmartCallback<NsmSchoolLeasonplansItem>() {
			@Override
			public void onSuccess(int statusCode, NsmSchoolLeasonplansItem result) {
				if (result.getData() != null) {

					LessonPlan lessonplan = result.getData();

					// Counts are turned into text by concatenating them with an empty string.
					tvitemflower.setText("" + lessonplan.getFlowerscnt());

					// Stored before the icon update so procFlower's choice matches the icon the
					// user sees.
					hasmyflower = lessonplan.isHasmyflower();
					if (hasmyflower) {
						ivitemflower.setImageResource(R.drawable.icon_group_flower_checked);
					} else {
						ivitemflower.setImageResource(R.drawable.icon_group_flower_normal);
					}

					tvitemcomment.setText("" + lessonplan.getCommentscnt());

					tvitemtitle.setText(lessonplan.getChapter());
					tvitemsubject.setText("科目：" + lessonplan.getSubject());
					tvitemauthor.setText("作者：" + lessonplan.getAuthorname());

					// An html format loads the contents into the WebView as UTF-8, normal puts
					// them in the TextView, and any other or null format shows neither; views are
					// only made visible here, never hidden.
					if (lessonplan.getFormat() != null && "html".equals(lessonplan.getFormat())) {
						wvitemcontent.setVisibility(View.VISIBLE);
						wvitemcontent.getSettings().setDefaultTextEncodingName("UTF-8");
						wvitemcontent.loadDataWithBaseURL(null, lessonplan.getContents(), "text/html", "UTF-8", "");
					} else if (lessonplan.getFormat() != null && "normal".equals(lessonplan.getFormat())) {
						tvitemcontent.setVisibility(View.VISIBLE);
						tvitemcontent.setText(lessonplan.getContents());
					}

				}
			}

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("failure : " + statusCode + "," + message);
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		}, NsmSchoolLeasonplansItem.class);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				// The back button returns result 1 before finishing, the same value this class
				// itself waits for from the comment screen.
				InformMyLessonPlanDetailActivity.this.setResult(1);
				InformMyLessonPlanDetailActivity.this.finish();
				break;
			// FL 鲜花
			case R.id.id_iv_action_flower:
			case R.id.id_tv_action_flower:
				procFlower();
				break;
			// PL 评论
			case R.id.id_tv_action_comment:
				procComment();
				break;
			// SL 加入
			case R.id.id_tv_action_fork:
				procFork();
				break;

			}
		}
	};
}
