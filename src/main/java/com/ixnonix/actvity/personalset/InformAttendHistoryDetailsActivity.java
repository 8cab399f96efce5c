/*
 * Loads one day's class attendance from the server and shows the counts line and a list of
 * students marked arrived or not. onCreate reads the day from the intent and points BaseConfig's
 * class-attendance URL at the user's last school, class and that day. Requset then sends a Volley
 * GET with the token header while a progress dialog shows. On a decodable answer, showDetails
 * writes the counts, builds the rows and replaces mStudents. The item click handler reads
 * mStudents by position and passes the student id and day to PersonalHistoryDetailActivity through
 * its static fields.
 */
package com.ixnonix.actvity.personalset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.HisstoryDetailsNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One day of the class's attendance: the counts and each student's state. The caller passes the
 * day as "time" (shown as title) and "timeold" (milliseconds, sent to the server); a student opens
 * that student's records of the day.
 */
public class InformAttendHistoryDetailsActivity extends BaseActivity {

	private MyKidApplication m_application;
	private User m_user;
	private String mstrTime;
	private ListView mListView;
	/**
	 * Its order must match the rows of the list view, because the click handler finds the tapped
	 * student by position; it stays empty until a response decodes.
	 */
	private List<HisstoryDetailsNode.CollectionStudentInfo> mStudents = new ArrayList<HisstoryDetailsNode.CollectionStudentInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_attendhistorydetails, getIntent().getStringExtra("time"), false);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		SetHeadLeftText("");
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		// The day as milliseconds goes into the request URL and on to the personal page; the
		// "time" extra is used only as the title.
		mstrTime = getIntent().getStringExtra("timeold");

		findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The student and day reach PersonalHistoryDetailActivity through its static
				// fields rather than intent extras, so both must be set before startActivity.
				PersonalHistoryDetailActivity.mstrStudentid = mStudents.get(position).mstrStudentid;
				PersonalHistoryDetailActivity.mstrTime = mstrTime;
				startActivity(new Intent(InformAttendHistoryDetailsActivity.this, PersonalHistoryDetailActivity.class));
			}
		});

		// The URL is stored on BaseConfig and read back by Requset through getClassKaoQinInfoURL,
		// so it must be set before the request is built.
		BaseConfig.setClassKaoQinInfoURL(m_user.getLastSchoolId(), m_user.getLastClassId(), mstrTime);
		Requset();
	}

	private void Requset() {
		// Both the success and the error listener cancel this dialog, so it closes whatever the
		// outcome.
		BaseConfig.showDialog(context);
		StringRequest mStringRequest = new StringRequest(BaseConfig.getClassKaoQinInfoURL(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BaseConfig.cancelDialog();
						HisstoryDetailsNode node = new HisstoryDetailsNode();
						// When DecodeJson returns false nothing is drawn and the list stays as it
						// was; the dialog is already closed at that point.
						if (node.DecodeJson(response)) {
							ConfigControl.setConfigControl(InformAttendHistoryDetailsActivity.this, node.mstrResult);
							showDetails(node);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Volley", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token" + m_application.getToken());
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	private void showDetails(HisstoryDetailsNode node) {
		((TextView) findViewById(R.id.tv_counts)).setText("已到" + node.mstrHasentercnt + "人  未到" + node.mstrNotentercnt
				+ "人  已离" + node.mstrHasleavecnt + "人  未离" + node.mstrNotleavecnt + "人");
		// Replaced before the rows are built, so the click positions index the list that is now on
		// screen.
		mStudents = node.listStudents;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (HisstoryDetailsNode.CollectionStudentInfo student : mStudents) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", student.mstrRealname);
			// parseBoolean is true only for "true" in any letter case, so "TRUE" shows 已到, while
			// "1", "false", an empty string or null all show 未到.
			row.put("state", Boolean.parseBoolean(student.mstrIshave) ? "已到" : "未到");
			rows.add(row);
		}
		// The keys map in order to the view ids, so a student's name goes to tv_kqname and the
		// arrived state to tv_kqtime of item_attendhistory.
		mListView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_attendhistory,
				new String[] { "name", "state" }, new int[] { R.id.tv_kqname, R.id.tv_kqtime }));
	}
}
