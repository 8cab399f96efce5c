/*
 * Statistics menu screen: the back label closes it, and each of five rows opens its own statistics
 * activity through a shared click listener. No data moves between the screens; each one starts
 * without extras.
 */
package com.ixnonix.actvity.statistic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;

public class StatisticsAdministrationActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_statisticsadmin, "统计管理", false);
		SetHeadLeftText("");
		SetBackGroundColor(Color.parseColor("#ffffff"));
		initView();
	}
	
	/**
	 * Every clickable view gets the same listener, which branches on the view id.
	 */
	private void initView(){
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		findViewById(R.id.rl_teacherstatistic).setOnClickListener(clickListener);
		findViewById(R.id.rl_studentstatistic).setOnClickListener(clickListener);
		findViewById(R.id.rl_kaoqingstatistic).setOnClickListener(clickListener);
		findViewById(R.id.rl_groupstatistic).setOnClickListener(clickListener);
		findViewById(R.id.rl_gonggaostatistic).setOnClickListener(clickListener);
	}
	
   /**
    * Each row starts a new activity without finishing this one, so going back returns to the menu.
    */
   private View.OnClickListener clickListener  = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the back label finishes this screen.
			case R.id.tv_left:
				StatisticsAdministrationActivity.this.finish();
				break;
			case R.id.rl_teacherstatistic:
				Intent teacherintent = new Intent(StatisticsAdministrationActivity.this, TeacherStatisticsActivity.class);
				startActivity(teacherintent);
				break;
			case R.id.rl_studentstatistic:
				Intent studentintent = new Intent(StatisticsAdministrationActivity.this, StudentsStatisticsActivity.class);
				startActivity(studentintent);
				break;
			case R.id.rl_kaoqingstatistic:
				Intent kaoqingintent = new Intent(StatisticsAdministrationActivity.this, KaoQingStatisticsActivity.class);
				startActivity(kaoqingintent);
				break;
			case R.id.rl_groupstatistic:
				Intent groupintent = new Intent(StatisticsAdministrationActivity.this, GroupStatisicsActivity.class);
				startActivity(groupintent);
				break;
			case R.id.rl_gonggaostatistic:
				Intent gonggaointent = new Intent(StatisticsAdministrationActivity.this, GongGaoStatisticsActivity.class);
				startActivity(gonggaointent);
				break;
			}
		}
	};
}
