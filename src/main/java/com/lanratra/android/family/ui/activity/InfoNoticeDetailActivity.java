/*
 * Displays one notice passed in the "data" bundle, with an int "type" extra that chooses the
 * screen title and where back navigation goes. rend fills the text fields and adds one full-width
 * ImageView per attached photo. Back, whether from the title bar or the hardware key, finishes
 * this screen and starts the next one. Type 0 opened by a "teacher" or "schadmin" user goes to
 * NoticeTeacherActivity. Every other case goes to InfoNoticesHistoryNewActivity, carrying the same
 * type.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.NoticeTeacherActivity;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.InfoNoticeItem;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.util.DateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoNoticeDetailActivity extends UBaseActivity implements IConfig {
	private static final Logger logger = LoggerFactory.getLogger(InfoNoticeDetailActivity.class);

	private ScrollView sv_content;
	private TextView tv_nocontent;
	private TextView tv_title;
	private TextView tv_info_from;
	private TextView tv_info_time;
	private TextView tv_content;
	private LinearLayout ll_imgs;

	/**
	 * Defaults to 0 when the extra is missing. Values 0 to 3 select the center title; any other
	 * value leaves the title unset.
	 */
	private int type = 0;

	private InfoNoticeItem notice;
	/**
	 * Shared by the title-bar back handler and onKeyDown, which both assign the target screen here
	 * before starting it.
	 */
	Intent intent;
	private Context context = this;

	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	private Listener listener = new Listener();

	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:// 返回
				logger.info("back");
				// The user type is compared with fixed role strings; only type 0 combined with one
				// of these roles routes to the teacher notice screen.
				String type1 = m_application.getUserType();
				InfoNoticeDetailActivity.this.finish();
				if (type == 0 && (type1.equals("teacher") || type1.equals("schadmin"))) {

					intent = new Intent(context, NoticeTeacherActivity.class);
				} else {

					intent = new Intent(context, InfoNoticesHistoryNewActivity.class);
					intent.putExtra("type", type);
				}
				startActivity(intent);
				// Records in shared static state that back was pressed on this screen. Only the
				// title-bar path sets it; the hardware back key does not.
				StaticData.SEND_BACK_FLAG = true;
				InfoNoticeDetailActivity.this.finish();
				break;

			// Goes straight to the history list for the current type and closes this screen.
			case R.id.main_title_bar_right_txt:
				Intent intent = new Intent(InfoNoticeDetailActivity.this, InfoNoticesHistoryNewActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
				InfoNoticeDetailActivity.this.finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_info_detail);

		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);

		Intent intent = this.getIntent();
		type = intent.getIntExtra("type", 0);
		Bundle bundle = intent.getBundleExtra("data");
		// Expects an InfoNoticeItem under "notice" inside the "data" bundle.
		notice = (InfoNoticeItem) bundle.get("notice");

		m_application = (MyKidApplication) getApplication();

	}

	@Override
	public void destroy() {
	}

	@Override
	public void find() {
		this.sv_content = (ScrollView) this.findViewById(R.id.sv_content);
		this.tv_nocontent = (TextView) this.findViewById(R.id.tv_nocontent);
		this.tv_title = (TextView) this.findViewById(R.id.tv_title);
		this.tv_info_from = (TextView) this.findViewById(R.id.tv_info_from);
		this.tv_info_time = (TextView) this.findViewById(R.id.tv_info_time);
		this.tv_content = (TextView) this.findViewById(R.id.tv_content);
		this.ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);

	}

	@Override
	public void bind() {
	}

	@Override
	public void rend() {
		showTitleBar(true);
		this.setLeftTitle(this.getString(R.string.label_action_mainbar_back), listener);
		this.setLeftImage(R.drawable.ic_main_title_back, listener);

		// Chooses the title from type: 0 is announcement, 1 teaching plan, 2 today's menu, 3
		// growth task.
		if (type == 0) {
			this.setCenterTitle("公告详情");
		} else if (type == 1) {
			this.setCenterTitle("教学计划详情");
		} else if (type == 2) {
			this.setCenterTitle("今日菜谱详情");
		} else if (type == 3) {
			this.setCenterTitle("成长任务详情");
		}

		// A missing notice hides the entire scroll view, including the title, text and image area.
		if (notice == null) {
			sv_content.setVisibility(View.GONE);
		} else {
			sv_content.setVisibility(View.VISIBLE);
			tv_title.setText(notice.getTitle());
			tv_info_from.setText(notice.getFrom());
			tv_info_time.setText(DateUtil.formatDateDM(notice.getCreateTime()));
			tv_content.setText(notice.getContent());
			// 展示图片
			if (notice != null && notice.getImgs() != null && notice.getImgs().size() != 0) {
				for (NsmUsersLastNotice.PhotoItem item : notice.getImgs()) {
					String imgUrl = m_application.getFileURL(item.getFilename());
					logger.info("imgUrl=" + imgUrl);
					ImageView iv = new ImageView(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 0, 0);
					iv.setLayoutParams(lp);
					ToolImage.getInstance(this).displayImage(imgUrl, iv);

					ll_imgs.addView(iv);
				}
				ll_imgs.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void post() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event counts, so holding back does not fire repeated
		// navigations. Returning true consumes the key, so the default back behaviour does not run
		// afterward.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			String type1 = m_application.getUserType();
			InfoNoticeDetailActivity.this.finish();
			if (type == 0 && (type1.equals("teacher") || type1.equals("schadmin"))) {

				intent = new Intent(context, NoticeTeacherActivity.class);
			} else {

				intent = new Intent(context, InfoNoticesHistoryNewActivity.class);
				intent.putExtra("type", type);
			}
			startActivity(intent);
			// 拦截返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
