/*
 * Shows one lesson plan loaded from the server and lets the user toggle a flower on it, copy it
 * into a teaching plan, or open its comments. initData fetches the plan by school, plan id, type
 * and catalog id and fills the views; each successful flower toggle, and each comment screen
 * closed with result 1, calls initData again so counts and icons come from the server. The
 * hasmyflower value from the last load picks between sending a POST or a DELETE. Two flags,
 * processing and forking, block a second flower or fork request while one is still running.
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

public class InformLessonPlanDetailActivity extends UBaseActivity implements MyKidConfig {

	private static final Logger	logger = LoggerFactory.getLogger(InformLessonPlanDetailActivity.class);

	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	/**
	 * True from just before a flower request is sent until either of its callbacks runs;
	 * procFlower ignores taps while it is set.
	 */
	private boolean processing;
	/**
	 * Reads as 0 when the CATALOGID extra is absent; 0 hides the fork action in rend and makes
	 * procFork return early.
	 */
	private long teachplanid;
	private long lessonplanid;
	private String lessonplantype;
	
	private TextView tvitemtitle;
	private TextView tvitemsubject;
	private TextView tvitemauthor;
	private TextView tvitemcontent;
	private WebView wvitemcontent;
	private TextView tvitemflower;
	private ImageView ivitemflower;
	/**
	 * Copied from the last successful load; true makes the next flower tap send DELETE, false
	 * makes it send POST.
	 */
	private boolean hasmyflower;
	private TextView tvitemcomment;
	private TextView tvitemfork;
	/**
	 * Copied from the last load; only sets the fork action's label and whether it is enabled.
	 */
	private boolean hasmyfork;

	/**
	 * The flower icon and the flower count both call procFlower, so either one toggles the flower.
	 * The back text sets result code 1 before finishing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				setResult(1);
				finish();
				break;
			case R.id.id_iv_action_flower:
			case R.id.id_tv_action_flower:
				procFlower();
				break;
			case R.id.id_tv_action_comment:
				procComment();
				break;
			case R.id.id_tv_action_fork:
				procFork();
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		logger.info("prev");

		init(R.layout.activity_inform_lessonplandetail);
		
		m_application = (MyKidApplication)getApplication();
		m_smartclient = new SmartClient(m_application);
		
		m_user = m_application.getUser_2();
		
		//所属教学计划目录id
		teachplanid = getIntent().getLongExtra("CATALOGID", 0);
		//教案单元id
		lessonplanid = getIntent().getLongExtra("ITEMID", 0);
		//教案类型
		lessonplantype = getIntent().getStringExtra("ITEMTYPE");

		// Needs m_application, m_smartclient and m_user, which are all set above.
		initData();
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		logger.info("find");

		this.tvitemtitle = (TextView) findViewById(R.id.id_tv_title);
		this.tvitemsubject = (TextView) findViewById(R.id.id_tv_subject);
		this.tvitemauthor = (TextView) findViewById(R.id.id_tv_author);
		this.tvitemcontent = (TextView) findViewById(R.id.id_tv_content);
		this.wvitemcontent = (WebView) findViewById(R.id.id_wv_content);
		this.tvitemflower = (TextView) findViewById(R.id.id_tv_action_flower);
		this.ivitemflower = (ImageView) findViewById(R.id.id_iv_action_flower);
		this.tvitemcomment = (TextView) findViewById(R.id.id_tv_action_comment);
		this.tvitemfork = (TextView) findViewById(R.id.id_tv_action_fork);
	}

	@Override
	public void bind() {
		logger.info("bind");

		this.tvitemflower.setOnClickListener(listener);
		this.ivitemflower.setOnClickListener(listener);
		this.tvitemcomment.setOnClickListener(listener);
		this.tvitemfork.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		logger.info("rend");

		// Fork is only offered when the screen was opened with a positive catalog id.
		this.tvitemfork.setVisibility((teachplanid > 0) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void post() {
		logger.info("post");

		setCenterTitle("教案详情");
		setLeftTitle("返回", listener);
		setLeftImage(R.drawable.ic_main_title_back, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 17 matches the one procComment starts the comment screen with. Result code
		// 1 reloads the plan so the comment count is current; other codes are ignored.
		switch(requestCode) {

			case 17 :
				if(resultCode==1) {

					initData();
				}
			break;
		}
	}

	/**
	 * The early returns come before processing is set, so a rejected tap never leaves the flag
	 * set. For example, if the plan was already flowered (hasmyflower true), a tap sends DELETE to
	 * /nsm/schools/{school}/lessonplans/{id}/flowers.
	 */
	private void procFlower() {

		if(m_application.isDebugMode()) {

			return;
		}

		if(m_user == null || m_user.getLastSchoolId() == 0) {

			return;
		}

		if (lessonplanid == 0 || processing) {

			return;
		}
		processing = true;

		String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/lessonplans/" + lessonplanid + "/flowers";

		if(hasmyflower) {

			m_smartclient.delete(url, new SmartCallback<Result>() {

				@Override
				public void onSuccess(int statusCode, Result result) {
					// The screen reloads instead of flipping the state locally, so hasmyflower,
					// the icon and the count all come from the server.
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
		else {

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
	 * Unlike processing, a repeat tap while set shows a toast instead of being silently ignored.
	 */
	private boolean forking = false;
	private void procFork() {

		if(forking) {

			Toast.makeText(getApplicationContext(), "请勿重复点击", Toast.LENGTH_LONG).show();
			return;
		}

		if(m_application.isDebugMode()) {

			return;
		}

		if(m_user == null || m_user.getLastSchoolId() == 0) {

			return;
		}

		// Both ids are required, because the request copies plan lessonplanid into teaching plan
		// teachplanid.
		if (teachplanid == 0 || lessonplanid == 0) {

			return;
		}
		forking = true;

		// The request names the target teaching plan, the source plan and its type, with opertype
		// set to "fork".
		SmartParams params = new SmartParams();
		params.put("teachplanid", teachplanid);
		params.put("rclessonplanid", lessonplanid);
		params.put("rclessonplantype", lessonplantype);
		params.put("opertype", "fork");
		String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/mylessonplans";

		m_smartclient.post(url, params, new SmartCallback<Result>() {

			@Override
			public void onSuccess(int statusCode, Result result) {
				Toast.makeText(getApplicationContext(), "加入成功", Toast.LENGTH_LONG).show();
				// On success the button is marked done and disabled right away, without a reload.
				tvitemfork.setText(getString(R.string.label_inform_lessonplan_favorite_done));
				tvitemfork.setEnabled(false);

				forking = false;
			}

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("lessonplan fork failure : " + statusCode + "," + message);
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

				forking = false;
			}
		}, Result.class);
	}

	private void procComment() {

		if(m_user == null || m_user.getLastSchoolId() == 0) {

			return;
		}

		if (lessonplanid == 0) {

			return;
		}

		// The activity on top of the ViewStack is used as the Intent context; code 17 brings the
		// result back to onActivityResult.
		Intent intent = new Intent(ViewStack.instance().currentActivity(), InformLessonPlanCommentActivity.class);
		intent.putExtra("ITEMID", lessonplanid);
		startActivityForResult(intent, 17);
	}

	/**
	 * Sends GET /nsm/schools/{school}/rclessonplans/{id} with the plan type and teachplanid. In
	 * debug mode, or with no school, nothing is requested and the views keep what they already
	 * show.
	 */
	private void initData() {

		if(m_application.isDebugMode()) {

			return;
		}

		if(m_user == null || m_user.getLastSchoolId()==0) {

			return;
		}

		SmartParams params = new SmartParams();
		params.put("lessonplantype",lessonplantype);
		params.put("teachplanid",teachplanid);
		String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/rclessonplans/" + lessonplanid;

		m_smartclient.get(url, params, new SmartCallback<NsmSchoolLeasonplansItem>() {

			@Override
			public void onSuccess(int statusCode, NsmSchoolLeasonplansItem result) {

				// A response with no data leaves every view unchanged.
				if (result.getData() != null) {

					LessonPlan lessonplan = result.getData();

					// Joining with "" makes the count a String. A bare int would go to
					// TextView.setText(int), which reads it as a resource id.
					tvitemflower.setText("" + lessonplan.getFlowerscnt());
					hasmyflower = lessonplan.isHasmyflower();
					hasmyfork = lessonplan.isHasmyfork();

					if(hasmyflower) {

						ivitemflower.setImageResource(R.drawable.icon_group_flower_checked);
					}
					else {

						ivitemflower.setImageResource(R.drawable.icon_group_flower_normal);
					}

					tvitemfork.setText(hasmyfork ? getString(R.string.label_inform_lessonplan_favorite_done) : getString(R.string.label_inform_lessonplan_favorite));
					tvitemfork.setEnabled(!hasmyfork);

					tvitemcomment.setText("" + lessonplan.getCommentscnt());
					tvitemtitle.setText(lessonplan.getChapter());
					tvitemsubject.setText("科目："+lessonplan.getSubject());
					tvitemauthor.setText("作者："+lessonplan.getAuthorname());

					// "html" content goes to the WebView and "normal" content to the TextView. A
					// null or any other format makes neither visible. A view is only ever made
					// visible here, never hidden.
					if ((lessonplan.getFormat() != null) && ("html".equals(lessonplan.getFormat()))) {

						wvitemcontent.setVisibility(View.VISIBLE);
						wvitemcontent.getSettings().setDefaultTextEncodingName("UTF-8");
						// Renders the HTML string with no base URL, decoded as UTF-8.
						wvitemcontent.loadDataWithBaseURL(null, lessonplan.getContents(), "text/html", "UTF-8", "");
					}
					else if ((lessonplan.getFormat() != null) && ("normal".equals(lessonplan.getFormat()))) {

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
}
