/*
 * Builds the profile tab: it shows the user's credits, name and head picture, and routes taps on
 * the picture, photo album and settings buttons to their screens. onCreateView inflates the
 * layout, looks up the views, attaches one shared click listener and fills in the credits.
 * onActivityCreated then calls the inherited init() and sets the title; this has to wait until the
 * view exists because init() reads from getView(). onResume redraws the picture and name each time
 * the fragment comes back.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.ui.activity.ProfileDetailActivity;
import com.lanratra.android.teacher.ui.activity.ProfileMyPhotoAlbumActivity;
import com.lanratra.android.teacher.ui.activity.ProfileSettingActivity;

public class FragmentProfile extends UBaseFragment {

	private MyKidApplication m_application;
	/**
	 * Taken once in onCreateView and may be null; every use in this class checks for that.
	 */
	private User m_user;

	private PorterShapeImageView psimg_headportrait_profile;
	private TextView tv_profile_name;
	private TextView tv_profile_integral;
	private RelativeLayout bt_profile_integral;
	/**
	 * Never assigned in this class, so it stays null and setListener has to guard it.
	 */
	private Button bt_profile_chooseclasses;
	private Button bt_profile_myphotoalbum;
	private Button bt_profile_setting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = inflater.inflate(R.layout.fragment_layout_profile, container, false);
		m_application = (MyKidApplication) getActivity().getApplication();
		m_user = m_application.getUser_2();
		initView(newsLayout);
		setListener();
		showUI();
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();

		// Must run after init(), because setCenterTitle uses the title views that init() looks up.
		setCenterTitle(R.string.profile);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView(View newsLayout) {
		// 获取控件
		psimg_headportrait_profile = (PorterShapeImageView) newsLayout.findViewById(R.id.psimg_headportrait_profile);
		tv_profile_name = (TextView) newsLayout.findViewById(R.id.tv_profile_name);
		tv_profile_integral = (TextView) newsLayout.findViewById(R.id.tv_profile_integral);
		bt_profile_integral = (RelativeLayout) newsLayout.findViewById(R.id.bt_profile_integral);
		bt_profile_myphotoalbum = (Button) newsLayout.findViewById(R.id.bt_profile_myphotoalbum);
		bt_profile_setting = (Button) newsLayout.findViewById(R.id.bt_profile_setting);
	}

	private void setListener() {
		// 设置监听事件
		psimg_headportrait_profile.setOnClickListener(listener);
		bt_profile_integral.setOnClickListener(listener);
		if (bt_profile_chooseclasses != null) {
			bt_profile_chooseclasses.setOnClickListener(listener);
		}
		bt_profile_myphotoalbum.setOnClickListener(listener);
		bt_profile_setting.setOnClickListener(listener);
	}

	private void showUI() {
		// With no user the credits field shows 0. This runs only from onCreateView, so the credits
		// are not refreshed on resume.
		tv_profile_integral.setText(String.valueOf((m_user != null ? m_user.getUserCredits() : 0)));
	}

	@Override
	public void onResume() {
		super.onResume();
		showHeadPortrait();
	}

	private void showHeadPortrait() {
		if (m_user != null) {
			String url = (StringUtils.NotEmpty(m_user.getUserLogoURL())? (m_application.getFileURL(m_user.getUserLogoURL(), 1)) : ("drawable://2130837756"));
			ToolImage.getInstance(getActivity()).displayImage(url, psimg_headportrait_profile);

			tv_profile_name.setText(m_user.getUserRealName());
		}
	}
	/**
	 * UI控件监听事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.psimg_headportrait_profile: // 头像
				startActivity(new Intent(getActivity(), ProfileDetailActivity.class));
				break;
			case R.id.bt_profile_myphotoalbum: // 我的相册
				if (null != m_user) {
					Intent intent = new Intent();
					// The album screen receives userid, groupid, userlogo and displayname from the
					// current user; with no user the tap does nothing.
					intent.putExtra("userid", m_user.getUserId());
					intent.putExtra("groupid", m_user.getLastGroupId());
					intent.putExtra("userlogo", m_user.getUserLogoURL());
					intent.putExtra("displayname", m_user.getUserRealName());
					intent.setClass(getActivity(), ProfileMyPhotoAlbumActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.bt_profile_setting: // 设置
				startActivity(new Intent(getActivity(), ProfileSettingActivity.class));
				break;
			default:
				break;
			}
		}
	};

	
}
