/*
 * Shows the fixed activity introduction page and picks the section by the current user's role,
 * which initView reads from the application object stored in onCreate. Tapping the left title-bar
 * text finishes the activity.
 */
package com.ixnonix.actvity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;

public class ParentGameIntioduceActivity extends Activity implements View.OnClickListener {
	private MyKidApplication m_application;
	private TextView title_tv, title_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_game_js_view);
		m_application = (MyKidApplication) getApplication();
		initView();

	}
	private void initView() {
		title_tv = (TextView) findViewById(R.id.title_text);
		title_tv.setText("活动介绍");
		title_left = (TextView) findViewById(R.id.main_title_bar_left_txt);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
		LinearLayout teacher = (LinearLayout) findViewById(R.id.teacher);
		// isParent is checked first, so a user who is both parent and teacher sees only the parent
		// section; users with none of the roles get neither section made visible.
		if(m_application.isParent()){//家长
			parent.setVisibility(View.VISIBLE);
		}else if(m_application.isTeacher() || m_application.isSchadmin()){//老师
			teacher.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_title_bar_left_txt:
			finish();
			break;
			
		default:
			break;
		}
	}
	
}
