package com.ixnonix.actvity.personalset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.lanratra.android.teacher.ui.activity.InfoAttendanceActivity;
import com.lanratra.android.teacher.ui.activity.InformAttendHistoryActivity;

/**
 * Attendance menu. One row opens InfoAttendanceActivity and the other opens
 * InformAttendHistoryActivity, and the back icon closes the screen.
 */
public class CheckWorkAttendanceActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 SetBodyView(R.layout.activity_kaoqin, "", true);
	    SetBackGroundColor(Color.parseColor("#ffffff"));
		initView();
	}
	private void initView(){
		findViewById(R.id.rl_shoukaoq).setOnClickListener(clickListener);
		findViewById(R.id.rl_classlaoq).setOnClickListener(clickListener);
		findViewById(R.id.iv_back).setOnClickListener(clickListener);
	}
	//按钮点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		Intent intent;
			// Clicks from any other view id do nothing. The last case needs no break because it
			// ends the switch.
			switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_shoukaoq:
				intent=new Intent(CheckWorkAttendanceActivity.this, InfoAttendanceActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_classlaoq:
				intent=new Intent(CheckWorkAttendanceActivity.this, InformAttendHistoryActivity.class);
				startActivity(intent);
			}
		}
	};
}
