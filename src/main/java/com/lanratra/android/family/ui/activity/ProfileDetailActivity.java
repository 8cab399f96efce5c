/*
 * Shows the signed-in user's profile: the account, the relation to the currently chosen baby, that
 * baby's name and the head picture. prev registers with EventBus and destroy unregisters, so
 * upload results can arrive in between. Tapping the picture row opens
 * ProfileChangeLogoDialogActivity with a fresh event id kept in mylogoid. A matching
 * EventUploadFileRes triggers a POST that sets the new icon on the server, then on the stored
 * user. The relation and child rows start pickers for a result, and onActivityResult writes their
 * answers back into the labels.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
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

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileDetailActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(ProfileDetailActivity.class);

	/**
	 * Request codes for the two pickers; onActivityResult tells their replies apart by these
	 * values.
	 */
	public static final int RELATION = 0X876;
	public static final int MYCHILD = 0X765;

	private Context context = this;
	private LinearLayout ll_pi_headportrait;
	private PorterShapeImageView psimg_pi_headportrait;
	private RelativeLayout bt_pi_relation;
	private RelativeLayout bt_pi_mychild;
	private TextView tv_pi_account;
	private TextView tv_pi_relation;
	private TextView tv_pi_mychild;
	/**
	 * Replaced with a new id on every tap of the picture row; onEventMainThread drops upload
	 * results whose event id differs from it.
	 */
	private String mylogoid = "";
	private MyKidApplication m_application;
	private User m_user;
	/**
	 * Last baby chosen by the user; stays 0 when there is no user, and rend treats zero or below
	 * as no baby.
	 */
	private long m_babyid;

	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// The back arrow and the back text share this case, and both just close the screen.
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.ll_pi_headportrait:
				Intent intent = new Intent();
				// A new id per tap means only the upload started from the latest tap is acted on.
				mylogoid = String.valueOf(EventIdRender.render());
				intent.putExtra("mylogoid", mylogoid);
				intent.setClass(context, ProfileChangeLogoDialogActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_pi_relation:
				startActivityForResult(new Intent(ProfileDetailActivity.this, ProfileChooseRelationActivity.class), RELATION);
				break;
			case R.id.bt_pi_mychild:
				startActivityForResult(new Intent(ProfileDetailActivity.this, ProfileChooseBabyActivity.class), MYCHILD);
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");
		// Needed for onEventMainThread to receive EventUploadFileRes; destroy undoes it.
		EventBus.getDefault().register(this);
		init(R.layout.activity_personalinformation);
		m_application = (MyKidApplication) getApplication();
		// May be null; every later use of m_user checks it first.
		m_user = m_application.getUser_2();

		if (m_user != null) {
			m_babyid = m_user.getLastBabyId();
		}
	}

	@Override
	public void destroy() {
		logger.info("destory");
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void find() {
		ll_pi_headportrait = (LinearLayout) this.findViewById(R.id.ll_pi_headportrait);
		bt_pi_relation = (RelativeLayout) this.findViewById(R.id.bt_pi_relation);
		bt_pi_mychild = (RelativeLayout) this.findViewById(R.id.bt_pi_mychild);
		tv_pi_account = (TextView) this.findViewById(R.id.tv_pi_account);
		tv_pi_relation = (TextView) this.findViewById(R.id.tv_pi_relation);
		tv_pi_mychild = (TextView) this.findViewById(R.id.tv_pi_mychild);
		psimg_pi_headportrait = (PorterShapeImageView) this.findViewById(R.id.psimg_pi_headportrait);
	}

	@Override
	public void bind() {
		bt_pi_relation.setOnClickListener(listener);
		bt_pi_mychild.setOnClickListener(listener);
		ll_pi_headportrait.setOnClickListener(listener);
	}

	@Override
	public void post() {
	}

	@Override
	public void rend() {
		setCenterTitle(R.string.personalinformation);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
	
		showHeadPortrait();

		if (m_user != null) {
			tv_pi_account.setText(m_user.getUserAccount());

			String relation = "请选择";
			String babyname = "请先选择";
			// Both checks are needed because an id above zero can still have no cached Baby; only
			// then are the placeholders replaced.
			if (m_babyid > 0 && m_application.getBaby(m_babyid) != null) {
				Baby baby = m_application.getBaby(m_babyid);
				relation = baby.getRelation();
				babyname = baby.getBabyName();
			} else {
				// Relation can't be chosen until a child is; a successful MYCHILD result enables
				// the row again.
				bt_pi_relation.setEnabled(false);
			}
			tv_pi_relation.setText(relation);
			tv_pi_mychild.setText(babyname);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled picker leaves the labels as they were.
		if (requestCode == RELATION && -1 == resultCode) {
			if (data != null) {
				String relation = data.getStringExtra("relation");
				tv_pi_relation.setText(relation);
			}
		} else if (requestCode == MYCHILD && -1 == resultCode) {
			if (data != null) {
				
				// The relation label is reloaded from the baby the stored user now names as last
				// baby, and is left unchanged when no such baby is cached.
				if(m_user!=null){
					Baby baby = m_application.getBaby(m_user.getLastBabyId());
					if (baby != null) {
						tv_pi_relation.setText(baby.getRelation());
					}
				}
				
				String mychild = data.getStringExtra("mychild");
				tv_pi_mychild.setText(mychild);
				bt_pi_relation.setEnabled(true);
			}
		}
	}
	
	/**
	 * The upload of the head picture chosen from here (its event id is mylogoid): the file name
	 * goes to the server as the new icon, then to the stored user.
	 */
	public void onEventMainThread(EventUploadFileRes res) {
		if (m_user == null || !mylogoid.equals(res.getEventId())) {
			return;
		}
		// Code 0 shows the server message, code 1 goes on to save the icon, and any other code is
		// ignored.
		if (res.getResultCode() == 0) {
			Toast.makeText(context, "头像发送失败:" + res.getResultMsg(), Toast.LENGTH_SHORT).show();
		} else if (res.getResultCode() == 1) {
			String logourl = "";
			// Only the last value of the file map survives the loop; with one uploaded file that
			// is its name, and an empty map leaves the icon as an empty string.
			for (String file : res.getFileMap().values()) {
				logourl = file;
			}
			final String iconfile = logourl;
			SmartParams params = new SmartParams();
			// The nickname goes out empty, next to the new icon file.
			params.put("nickname", "");
			params.put("iconfile", iconfile);
			new SmartClient(m_application).post(m_application.getApisServerURL() + "/account/users/" + m_user.getUserId(), params,
					new SmartCallback<Result>() {
						@Override
						public void onSuccess(int statusCode, Result result) {
							// The local user changes only after the server accepts, then is stored
							// in the application and the picture is redrawn from it.
							m_user.setUserLogoURL(iconfile);
							m_application.setUser(m_user);
							showHeadPortrait();
						}

						@Override
						public void onFailure(int statusCode, String message) {
							Toast.makeText(context, "头像修改失败", Toast.LENGTH_SHORT).show();
						}
					}, Result.class);
		}
	}

	private void showHeadPortrait()
	{
		if(m_user!=null)
		{
			// Built-in drawable used when the user has no logo; otherwise the stored logo name is
			// turned into a URL by getFileURL with argument 1.
			String logoURL="drawable://2130837756";
			
			if(StringUtils.NotEmpty(m_user.getUserLogoURL()))
				logoURL = m_application.getFileURL(m_user.getUserLogoURL(),1);
			
			ToolImage.getInstance(this).displayImage(logoURL, psimg_pi_headportrait);
		}
	}
	
	
}
