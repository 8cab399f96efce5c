/*
 * Screen anchored to the bottom edge that offers to phone a student's parent. onCreate reads the
 * "parentphone" and "realname" extras, finds both buttons, wires them to one shared listener, then
 * labels the phone button. This order matters because showUI needs both the extras and the views.
 * The phone button starts a call to that number, cancel closes the screen, and onAttachedToWindow
 * stretches the window to full width at the bottom.
 */
package com.lanratra.android.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixnonix.R;

public class InfoAttendanceNotifyParentsActivity extends Activity {

	private Button bt_notifyparents_phone1;
	private Button bt_notifyparents_cancel;
	private String photo1;
	private String realname;

	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.bt_notifyparents_phone1:		
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+photo1));  
				startActivity(intent1);
				break;
			case R.id.bt_notifyparents_cancel:
				finish();
				break;					
			}
		}	
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_infoattendancenotifyparents);
		RelativeLayout bottomLayout = (RelativeLayout)findViewById(R.id.rl_bacground);
		// An alpha of 20 on the 0–255 scale leaves the background about 8% opaque.
		bottomLayout.getBackground().setAlpha(20);
		getIntentData();
		initView();
		setListener();
		showUI();
	}

	/**
	 * 获取传递的参数
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		photo1 = intent.getStringExtra("parentphone");
		realname = intent.getStringExtra("realname");

	}

	/**
	 * 初始化
	 */ 
	private void initView() {
		bt_notifyparents_phone1 = (Button)findViewById(R.id.bt_notifyparents_phone1);
		bt_notifyparents_cancel = (Button)findViewById(R.id.bt_notifyparents_cancel);
	}

	/**
	 * 设置点击监听
	 */
	private void setListener() {
		bt_notifyparents_cancel.setOnClickListener(onClickListener);
		bt_notifyparents_phone1.setOnClickListener(onClickListener);
	}

	/**
	 * 显示家长电话
	 */
	private void showUI(){
		// Without a phone extra the button gets no label and keeps the visibility the layout gives
		// it.
		if(photo1!=null){
			bt_notifyparents_phone1.setVisibility(View.VISIBLE);
			bt_notifyparents_phone1.setText(realname+": "+photo1);
		}
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = getWindow().getDecorView();
		// Read here because the decor view has window layout params once it is attached;
		// updateViewLayout then applies bottom-left gravity, full width and wrapped height.
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams)
				view.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(view, lp);
	}


}
