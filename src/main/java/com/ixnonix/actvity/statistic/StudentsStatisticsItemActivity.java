/*
 * Shows one student's detail page: a header with the photo and name passed in the launching
 * Intent, and a list built from the static ParentItemsList. A missing extra, or one holding the
 * text "null", becomes an empty string, and an empty photo key falls back to a bundled drawable.
 */
package com.ixnonix.actvity.statistic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.adapter.StudentStatisticItemAdapter;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.StatisticsStudentNode;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生统计详情
 */
public class StudentsStatisticsItemActivity extends BaseActivity {
	private MyKidApplication m_application;
	
	private StudentStatisticItemAdapter mAdapter;
	private String headpic="";
	private String studentName="";
	/**
	 * Shared by every instance. The adapter reads this list as it stands when the page opens, and
	 * nothing in this class writes to it.
	 */
	public static List<StatisticsStudentNode.StatisticsStudentParentItem> ParentItemsList=new ArrayList<StatisticsStudentNode.StatisticsStudentParentItem>();
	private ListView mListViewshai;
	ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetBodyView(R.layout.activity_studentstatisticitem, "学生统计",true);
		this.SetBackGroundColor(Color.parseColor("#ffffff"));

		m_application = (MyKidApplication) this.getApplication();
		headpic=getIntent().getStringExtra("headpic");
		// The extra may arrive as the text "null". Both that and a missing extra become "", so the
		// image check below uses the default picture.
		if(headpic==null||"null".equals(headpic)){
			headpic="";
		}
		studentName=getIntent().getStringExtra("studentname");
		if(studentName==null||"null".equals(studentName)){
			studentName="";
		}
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_leftstu).setOnClickListener(clickListener);
		String strUrl="drawable://2130837514";
		if (StringUtils.NotEmpty(headpic)) {
			// A non-empty photo key is turned into a full file URL by the application before it is
			// loaded.
			strUrl = m_application.getFileURL(headpic, 0);
		}
		// ToolImage loads either the default drawable URL or the file URL into the header view.
		ToolImage.getInstance(this).displayImageForGroup(strUrl,(ImageView) findViewById(R.id.rv_headpic));
		((TextView) findViewById(R.id.tv_stuname)).setText(studentName);
		mListView = (ListView) findViewById(R.id.stuparlistview);
		mAdapter = new StudentStatisticItemAdapter(this,ParentItemsList,m_application);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_leftstu:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
