/*
 * Runs a two-step gesture-password setup in which the user draws a pattern, sees it on the
 * indicator, then draws it again to confirm. Each finished pattern reaches the GestureCallBack as
 * a string. Strings shorter than four characters are rejected, the first valid one is kept in
 * mFirstPassword, and a matching second one is stored on the application's user with gesture use
 * switched on. The restart label puts the screen back into first-input mode. The bind, rend and
 * post hooks use view fields that find fills, so find must run before them.
 */
package com.lanratra.android.family.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.gesturepass.GestureContentView;
import cc.zuv.android.wspace.widget.gesturepass.GestureDrawline;
import cc.zuv.android.wspace.widget.gesturepass.GestureLockIndicator;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileGestureSetupActivity extends UBaseActivity implements
		MyKidConfig {
	private static final Logger logger = LoggerFactory
			.getLogger(ProfileGestureSetupActivity.class);

	private MyKidApplication m_application;
	private User m_user;

	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	private TextView mTextInfo;
	private TextView mTextRestart;
	private GestureLockIndicator mLockIndicator;
	
	// 第一次输入
	private boolean mIsFirstInput = true;
	// 首次手势密码
	private String mFirstPassword = null;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");

		init(R.layout.activity_gesture_setup);

		m_application = (MyKidApplication) getApplication();
		// This user object is edited once the pattern is confirmed and is then handed back to the
		// application through setUser.
		m_user = m_application.getUser_2();
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		logger.info("find");

		mTextRestart = (TextView) findViewById(R.id.text_restart);
		// The restart label stays inert until a first valid pattern has been stored, where it is
		// made clickable.
		mTextRestart.setClickable(false);
		mLockIndicator = (GestureLockIndicator) findViewById(R.id.lock_indicator);
		mTextInfo = (TextView) findViewById(R.id.text_user_info);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
	}

	@Override
	public void bind() {
		logger.info("bind");
		mTextRestart.setOnClickListener(listener);

	}

	@Override
	public void rend() {
		logger.info("rend");

		setCenterTitle("设置手势密码");

		// The callback receives every finished pattern; the three drawables are the node images
		// for the normal, pressed and wrong states.
		mGestureContentView = new GestureContentView(this, false, "", callback,
				R.drawable.ic_gesture_node_normal,
				R.drawable.ic_gesture_node_pressed,
				R.drawable.ic_gesture_node_wrong);
		
		// Relies on mGestureContainer, which find has already looked up.
		mGestureContentView.setParentView(mGestureContainer);
	}

	@Override
	public void post() {
		logger.info("post");

		// An empty path leaves the indicator blank before anything is drawn.
		updateCodeList("");
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.text_restart:
				// Only the mode is reset; mFirstPassword keeps its old value until the next valid
				// first pattern overwrites it.
				mIsFirstInput = true;
				updateCodeList("");
				
				mTextInfo.setText(getString(R.string.set_gesture_pattern));
				break;
			}
		}
	};

	/**
	 * 手势操作回调
	 */
	GestureDrawline.GestureCallBack callback = new GestureDrawline.GestureCallBack() {

		@Override
		public void onCodeInput(String inputCode) {

			// A pattern such as "123" is rejected here, and the early return skips the mode switch
			// at the end, so the user is still on the first input.
			if (!isInputPassValidate(inputCode)) {
				mTextInfo.setText(Html
						.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新输入</font>"));
				mGestureContentView.clearDrawlineState(0L);
				return;
			}

			if (mIsFirstInput) {
				// 输入第一次手势密码
				mFirstPassword = inputCode;
				updateCodeList(inputCode);
				mGestureContentView.clearDrawlineState(0L);
				mTextRestart.setClickable(true);

				mTextRestart.setText(getString(R.string.reset_gesture_code));
				mTextInfo.setText(getString(R.string.setup_gesture_pattern_again));

			} else {

				// The strings must match exactly; "1235" against a stored "1234" takes the
				// mismatch branch.
				if (inputCode.equals(mFirstPassword)) {

					Toast.makeText(ProfileGestureSetupActivity.this,
							"设置成功", Toast.LENGTH_SHORT).show();

					mGestureContentView.clearDrawlineState(0L);

					m_user.setUserGesture(inputCode);//存储用户手势
					m_user.setUseGesture(true);//开启手势
					// Hands the edited user back to the application so the new pattern and the
					// enabled flag take effect.
					m_application.setUser(m_user);//手势赋值给应用实体
					
					proc_next();

				} else {
					// On a mismatch mFirstPassword is kept and the mode stays on confirm, so the
					// user can redraw the second pattern without restarting.
					mTextInfo.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));

					Animation shakeAnimation = AnimationUtils.loadAnimation(
							ProfileGestureSetupActivity.this, R.anim.gesture_shake);

					mTextInfo.startAnimation(shakeAnimation);
					
					mGestureContentView.clearDrawlineState(1300L);
				}
			}

			// Reached after every valid pattern, so after the first one each later pattern is
			// treated as a confirmation.
			mIsFirstInput = false;
		}

		@Override
		public void onCheckedSuccess() {

		}

		@Override
		public void onCheckedFailure() {

		}

	};

	private void updateCodeList(String inputCode) {
		// 更新输入结果
		mLockIndicator.setPath(inputCode);
	}

	private boolean isInputPassValidate(String inputPassword) {
		// TextUtils.isEmpty covers both null and "", and the length check then rejects anything
		// under four characters; "1234" passes.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}

		return true;
	}
	
	/**
	 * 返回
	 */
	private void proc_next() {
		Toast.makeText(ProfileGestureSetupActivity.this, "设置成功", Toast.LENGTH_SHORT)
				.show();
		finish();
	}
}
