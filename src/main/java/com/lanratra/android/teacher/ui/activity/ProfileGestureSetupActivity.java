/*
 * Sets up a gesture pattern in two rounds. A valid first drawing of at least 4 characters is
 * stored and shown in the indicator. The second drawing must equal it. On a match, the code is
 * saved on the user with gesture use turned on, the user is persisted through the application, and
 * the screen closes. A mismatch shows a red message with a shake animation and stays in the
 * confirm round. Restart returns to the first round. rend needs mGestureContainer from find before
 * it attaches the gesture view.
 */
package com.lanratra.android.teacher.ui.activity;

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

/**
 * 手势密码设置
 *
 */
public class ProfileGestureSetupActivity extends UBaseActivity implements MyKidConfig {

	private static final Logger logger = LoggerFactory.getLogger(ProfileGestureSetupActivity.class);

	private FrameLayout mGestureContainer;//手势密码界面容器
	private GestureContentView mGestureContentView;//手势密码内容
	private TextView mTextRestart;//重新绘制按钮
	private TextView mTextInfo;//提示信息
	private GestureLockIndicator mLockIndicator;//密码预览框

	private MyKidApplication m_application;
	private User m_user;
	
	private boolean mIsFirstInput = true;//首次输入
	private String mFirstPassword = null;//第一次输入密码
	
	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");
		init(R.layout.activity_gesture_setup);
		m_application = (MyKidApplication) getApplication();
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
		// Restart stays disabled until a first pattern has been recorded, at which point
		// onCodeInput enables it.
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
	public void post() {
		logger.info("post");
		// An empty path clears the indicator preview at start.
		updateCodeList("");
	}

	@Override
	public void rend() {
		logger.info("rend");
		setCenterTitle("设置手势密码");
		// The callback field passed here receives every finished drawing through onCodeInput; the
		// three drawables are the node images.
		mGestureContentView = new GestureContentView(this, false, "", callback, R.drawable.ic_gesture_node_normal,
				R.drawable.ic_gesture_node_pressed, R.drawable.ic_gesture_node_wrong);
		mGestureContentView.setParentView(mGestureContainer);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_restart:
				// Only the round flag is reset. mFirstPassword keeps its old value until the next
				// valid first drawing overwrites it.
				mIsFirstInput = true;
				updateCodeList("");
				mTextInfo.setText(getString(R.string.set_gesture_pattern));
				break;
			default:
				break;
			}
		}
	};
	
	GestureDrawline.GestureCallBack callback = new GestureDrawline.GestureCallBack() {
		@Override
		public void onCodeInput(String inputCode) {
			// The early return leaves mIsFirstInput unchanged, so a too-short drawing in either
			// round can be retried in the same round. For example, a code of length 3 is rejected.
			if (!isInputPassValidate(inputCode)) {
				mTextInfo.setText(Html.fromHtml("<font color='#c70c1e'>" + "最少链接4个点, 请重新输入" + "</font>"));
				mGestureContentView.clearDrawlineState(0L);
				return;
			}
			if (mIsFirstInput) {
				mFirstPassword = inputCode;
				updateCodeList(inputCode);
				mGestureContentView.clearDrawlineState(0L);
				mTextRestart.setClickable(true);
				mTextRestart.setText(getString(R.string.reset_gesture_code));
				mTextInfo.setText(getString(R.string.setup_gesture_pattern_again));
			} else {
				if (inputCode.equals(mFirstPassword)) {
					// With a null user, a matching second drawing does nothing visible, and the
					// next drawing is compared again.
					if(m_user != null)
					{
						Toast.makeText(ProfileGestureSetupActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
						mGestureContentView.clearDrawlineState(0L);
						m_user.setUserGesture(inputCode);
						m_user.setUseGesture(true);
						m_application.setUser(m_user);
						// proc_next shows a toast and closes the screen.
						proc_next();
					}
				} else {
					mTextInfo.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
					//左右移动动画
					Animation shakeAnimation = AnimationUtils.loadAnimation( ProfileGestureSetupActivity.this, R.anim.gesture_shake);
					mTextInfo.startAnimation(shakeAnimation);
					mGestureContentView.clearDrawlineState(1300L);
				}
			}
			// Reached after any valid drawing, including a mismatched one, so after the first
			// round every later drawing is compared to mFirstPassword until Restart is tapped.
			mIsFirstInput = false;
		}

		@Override
		public void onCheckedSuccess() {
		}

		@Override
		public void onCheckedFailure() {
		}
	};

	/**
	 * 更新滑动结果提示view
	 * 
	 * @param inputCode
	 */
	private void updateCodeList(String inputCode) {
		mLockIndicator.setPath(inputCode);
	}
	
	/**
	 * 判断输入的密码是否合格
	 * 
	 * @param inputPassword
	 * @return
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// TextUtils.isEmpty covers both null and "", so neither reaches the length check.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}
		return true;
	}
	
	private void proc_next() {
		Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
		finish();
	}
	
}
