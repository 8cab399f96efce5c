/*
 * Shows the current baby's name and avatar, and lets the user open screens to rename the baby or
 * replace the avatar. Tapping the avatar row creates a new event id, keeps it in childlogoid and
 * passes it to ProfileChangeLogoDialogActivity. Upload results arrive over EventBus, and only a
 * result whose event id equals childlogoid is acted on. A successful upload's file URL is posted
 * to the server for the baby in StaticData.baby_id, then written to the cached Baby and shown
 * again. The EventBus registration in onCreate is paired with the unregistration in onDestroy.
 */
package com.ixnonix.actvity.personalset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventUploadFileRes;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ProfileChangeLogoDialogActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 个人宝宝设置界面
public class BabyMessageActivity extends BaseActivity {
	private static final Logger logger = LoggerFactory
			.getLogger(BabyMessageActivity.class);
	private RoundImageView psimg_profile_childheadportrait;
	private MyKidApplication m_application;
	private User m_user;
	/**
	 * Copied from StaticData.baby_id each time the name is refreshed, so it follows the globally
	 * selected baby rather than a value fixed at creation.
	 */
	private long m_babyid;
	// 剪切图片
	private static final int CHOOSE_PICTURE = 2087;
	private static final int TAKE_PICTURE = 2088;
	/**
	 * Event id of the latest avatar request. Each tap on the avatar row replaces it, so results
	 * from an earlier request no longer match in onEventMainThread.
	 */
	private String childlogoid = "";
	private SmartClient m_smartclient;
	/**
	 * Kept between refreshes: if the baby lookup fails, the name shown before (initially empty) is
	 * set again.
	 */
	String babyname = "";
	/**
	 * Request codes checked in onActivityResult.
	 */
	public static final int MYCHILD = 1893;
	public static final int RELATION = 2166;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_babymessage, "宝宝信息", false);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		SetHeadLeftText("");
		EventBus.getDefault().register(this);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
		initView();

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the name when the screen comes back, for example from the rename screen, but
		// only while PersonalMessageActivity.PERSONALINFO is non-empty.
		if (!"".equals(PersonalMessageActivity.PERSONALINFO)) {
			ShowBabyName();
		}
	}

	private void initView() {
		// 宝宝头像
		psimg_profile_childheadportrait = (RoundImageView) findViewById(R.id.tv_headpic);
		findViewById(R.id.rl_babyname).setOnClickListener(clickListener);
		findViewById(R.id.rl_headpic).setOnClickListener(clickListener);
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		ShowBabyName();
		showChildHeadPortrait();
	}

	private void ShowBabyName() {
		if (m_user != null) {
			m_babyid = StaticData.baby_id;
			// An id of zero or below, or a baby missing from the application cache, skips the
			// lookup and leaves babyname as it was.
			if (m_babyid > 0 && m_application.getBaby(m_babyid) != null) {
				Baby baby = m_application.getBaby(m_babyid);
				babyname = baby.getBabyName();
			}
		}
		TextView tv_babyname = (TextView) findViewById(R.id.tv_babyname);
		tv_babyname.setText(babyname);
	}

	// 点击事件
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.rl_headpic:
				Intent intent_child_headportrait = new Intent();
				// A new id on every tap, sent as "mylogoid", so the upload event for this request
				// can be told apart from others.
				childlogoid = String.valueOf(EventIdRender.render());
				intent_child_headportrait.putExtra("mylogoid", childlogoid);
				intent_child_headportrait.setClass(BabyMessageActivity.this,
						ProfileChangeLogoDialogActivity.class);

				startActivity(intent_child_headportrait);
				break;
			case R.id.rl_babyname:
				Intent intent = new Intent(BabyMessageActivity.this,
						PersonalMessageChangeNameActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	// 显示宝宝头像
	private void showChildHeadPortrait() {
		// Draws nothing when there is no user or the baby is not cached, so the view keeps
		// whatever image it already has.
		if (m_user != null
				&& m_application
						.getBaby(StaticData.baby_id) != null) {
			String logoURL = m_application.getBaby(
					StaticData.baby_id).getLogoURL();
			String logoPattern = null;
			// A stored logo URL is resolved through getFileURL with 1; an empty or missing one
			// falls back to a drawable URI bundled with the app.
			if (StringUtils.NotEmpty(logoURL)) {
				logoPattern = m_application.getFileURL(logoURL, 1);
			} else {
				logoPattern = "drawable://2130837514";

			}
			ToolImage.getInstance(BabyMessageActivity.this)
					.displayImageForGroup(logoPattern,
							psimg_profile_childheadportrait);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK with a MYCHILD code and non-null data, the avatar is redrawn from the
		// cache.
		if (requestCode == RELATION && RESULT_OK == resultCode) {
			if (data != null) {
				String relation = data.getStringExtra("relation");
			}
		} else if (requestCode == MYCHILD && RESULT_OK == resultCode) {
			if (data != null) {

				if (m_user != null) {
					Baby currentbaby = m_application.getBaby(StaticData.baby_id);
				}
				String strmychild = data.getStringExtra("mychild");
				showChildHeadPortrait();
			}
		}

	}

	// 上传文件返回
	public void onEventMainThread(EventUploadFileRes res) {
		// Result code 1 means success and 0 failure. Any other code is ignored, and a failure
		// toast appears only for this screen's event id.
		if (res.getResultCode() == 1) {
			if (null != m_user && res.getEventId().equals(childlogoid)) {
				Map<String, String> map = res.getFileMap();
				String userLogoURL = "";
				// The loop keeps the value of the last entry it visits. With an empty map,
				// userLogoURL stays "" and that empty value is still posted.
				for (Map.Entry<String, String> entry : map.entrySet()) {
					userLogoURL = entry.getValue();

				}
				sendchildHeadPortrait(userLogoURL);
			}
		} else if (res.getResultCode() == 0) {
			if (res.getEventId().equals(childlogoid)) {
				Toast.makeText(BabyMessageActivity.this,
						"头像发送失败:" + res.getResultMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 提交宝宝头像
	private void sendchildHeadPortrait(final String userLogoURL) {
		// For user 42 and baby 7 this gives getApisServerURL() + "/nsm/users/42/babys/7".
		String url = m_application.getApisServerURL() + "/nsm/users/"
				+ m_user.getUserId() + "/babys/" + StaticData.baby_id;
		SmartParams params = new SmartParams();
		params.put("headfile", userLogoURL);
		m_smartclient.post(url, params, new SmartCallback<Result>() {
			@Override
			public void onFailure(int statusCode, String errMsg) {
				logger.error("GroupShare failure : " + statusCode + ","
						+ errMsg);
				Toast.makeText(BabyMessageActivity.this, "头像修改失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Result result) {
				// The server's result code goes to ConfigControl before the success toast is
				// shown.
				ConfigControl.setConfigControl(BabyMessageActivity.this,
						result.getResult());
				Toast.makeText(BabyMessageActivity.this, "头像修改成功",
						Toast.LENGTH_SHORT).show();
				// The cache is updated and the avatar redrawn only if the baby is still cached.
				// Otherwise only the toast confirms the change.
				Baby b = m_application.getBaby(StaticData.baby_id);
				if (null != b) {
					b.setLogoURL(userLogoURL);
					m_application.updateBaby(b);
					showChildHeadPortrait();
				}
			}
		}, Result.class);
	}
}
