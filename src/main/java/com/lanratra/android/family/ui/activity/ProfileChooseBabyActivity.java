/*
 * Lists the user's babies and makes the tapped one current. It updates the user's last ids and the
 * StaticData fields, hands the user back to the application, and marks the row in the adapter. A
 * refresh event is posted only when the group changes, and the baby's name is returned as the
 * result. loadData either builds two fixed babies in debug mode or fetches the list from the
 * server. Either way, the result is stored in the application and shown in the adapter.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventNotifySelectBobyRefreshUI;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.impl.NsmUsersBabysGet;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.adapter.ProfileChooseBabyAdapter;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileChooseBabyActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory
			.getLogger(ProfileChooseBabyActivity.class);

	private User m_user;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	/**
	 * Rows are looked up here by click position, so this must stay the same list given to the
	 * adapter. It stays null when rend returns early for a missing user.
	 */
	private List<Baby> mList;

	private ListView lv_mychild;
	private ProfileChooseBabyAdapter adapter;

	/**
	 * Copied from StaticData.baby_id in rend and passed to the adapter to mark the current row.
	 */
	private long lastBabyId = 0;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			// Both title-bar ids fall into the same branch and close the screen.
			case R.id.main_title_bar_left_txt: // 返回
				finish();
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Baby jbaby = mList.get(position);

			if (null == jbaby || null == m_user) {
				return;
			}

			// Captured before setLastGroupId overwrites it, so the group change can be detected
			// below.
			long oldLastGroupId = m_user.getLastGroupId();

			m_user.setLastBabyId(jbaby.getBabyId());
			// the current baby and its class, as the home screen and the other screens read them
			StaticData.baby_id = jbaby.getBabyId();
			StaticData.babyName = jbaby.getBabyName();
			StaticData.class_id = String.valueOf(jbaby.getClassId());
			StaticData.BabyClassName = jbaby.getClassName();
			m_user.setLastGroupId(jbaby.getGroupId());

			m_user.setLastClassId(jbaby.getClassId());
			m_user.setLastGradeId(jbaby.getGradeId());
			m_user.setLastSchoolId(jbaby.getSchoolId());

			// Handing the user back makes the new last ids visible through the application.
			m_application.setUser(m_user);

			adapter.setLastBabyId(jbaby.getBabyId());
			adapter.notifyDataSetChanged();

			// Switching between two babies in the same group, for example both in group 2001,
			// posts no event.
			if (oldLastGroupId != jbaby.getGroupId()) {
				// 通知主界面刷新
				EventNotifySelectBobyRefreshUI req = new EventNotifySelectBobyRefreshUI();
				EventBus.getDefault().post(req);
			}

			Intent intent = new Intent();
			intent.putExtra("mychild",
					((Baby) mList.get(position)).getBabyName());
			setResult(android.app.Activity.RESULT_OK, intent);
			finish();
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		logger.info("prev");

		init(R.layout.activity_choosechild);

		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {

		lv_mychild = (ListView) findViewById(R.id.lv_mychild);
	}

	@Override
	public void bind() {

		lv_mychild.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void rend() {

		setCenterTitle(R.string.choosechild);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);

		// Without a user, no adapter is set and nothing is loaded, so the list stays empty.
		if (null == m_user)
			return;

		lastBabyId = StaticData.baby_id;

		adapter = new ProfileChooseBabyAdapter(this, lastBabyId);

		lv_mychild.setAdapter(adapter);

		loadData();
	}

	@Override
	public void post() {
	}

	private void loadData() {
		mList = new ArrayList<Baby>();

		if (this.m_application.isDebugMode()) {
			long lastbabyid = 0, lastgroupid = 0;

			// i takes the values 1 and 2, giving ids 1001 and 1002, names 周1 and 周2, and group
			// 2001 for both. Only 1001 is male, since i%2 is 1 only for it.
			for (int i = 1; i < 3; i++) {
				lastbabyid = 1000 + i;
				lastgroupid = 2001;

				Baby baby = new Baby();

				baby.setBabyId(lastbabyid);
				baby.setGroupId(lastgroupid);
				baby.setBabyName("周" + i);
				baby.setMale(i % 2 == 1);
				baby.setRelation("");

				baby.setSchoolId(3001);

				baby.setHolderId(m_user.getUserId());
				baby.setActive(StaticData.baby_id == lastbabyid);
				mList.add(baby);
			}

			this.m_application.setBabyList(mList);

			// After the loop lastbabyid is 1002, so in debug mode the user's last baby is always
			// set to the second entry.
			m_user.setLastBabyId(lastbabyid);
			m_user.setLastGroupId(lastgroupid);

			m_application.setUser(m_user);

			this.adapter.setData(mList);
			this.adapter.notifyDataSetChanged();

			return;
		} else {
			String servername = this.m_application.getApisServerURL();
			// For user 42 this requests the server URL followed by /nsm/users/42/babys.
			String url = servername + "/nsm/users/" + m_user.getUserId()
					+ "/babys";
			m_smartclient.get(url,
					new SmartCallback<NsmUsersBabysGet>() {
						@Override
						public void onSuccess(int statusCode,
								NsmUsersBabysGet result) {

							long lastbabyid = 0, laststuid = 0, lastclassid = 0, lastgradeid = 0, lastschoolid = 0, lastgroupid = 0;

							// With no data or an empty list, the method returns early: mList stays
							// empty, and neither the application nor the adapter is updated.
							if (result.getData() == null)
								return;

							List<NsmUsersBabysGet.Item> list = result.getData()
									.getBabys();
							if (list == null || list.size() <= 0)
								return;

							// Each pass overwrites the last* values, so after the loop they hold
							// the ids of the final item.
							for (NsmUsersBabysGet.Item item : list) {
								lastbabyid = item.getBabyid();
								laststuid = item.getStudentid();

								lastgroupid = item.getGroupid();

								lastclassid = item.getClassid();
								lastgradeid = item.getGradeid();
								lastschoolid = item.getSchoolid();

								Baby baby = new Baby();

								baby.setBabyId(lastbabyid);
								baby.setGroupId(lastgroupid);
								baby.setBabyName(item.getBabyname());
								// The comparison ignores case, and any other value, including
								// null, marks the baby as not male.
								baby.setMale("male".equalsIgnoreCase(item
										.getBabygender()));
								baby.setRelation(item.getRelation());
								baby.setLogoURL(item.getHeadfile());

								baby.setStudentId(laststuid);
								baby.setClassId(lastclassid);
								baby.setGradeId(lastgradeid);
								baby.setSchoolId(lastschoolid);
								baby.setClassName(item.getClassname());
								baby.setGradeName(item.getGradename());
								baby.setSchoolName(item.getSchoolname());

								baby.setHolderId(m_user.getUserId());
								baby.setActive(StaticData.baby_id == lastbabyid);
								mList.add(baby);
							}

							m_application.setBabyList(mList);

							// Only when no baby is current are the user's ids defaulted. With
							// three babies and baby_id 0, the third one in the list becomes the
							// user's last baby.
							if (StaticData.baby_id <= 0) {
								m_user.setLastBabyId(lastbabyid);

								m_user.setLastGroupId(lastgroupid);

								m_user.setLastClassId(lastclassid);
								m_user.setLastGradeId(lastgradeid);
								m_user.setLastSchoolId(lastschoolid);

								m_application.setUser(m_user);
							}

							adapter.setData(mList);
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(int statusCode, String message) {
							// A failure is only logged, and the list stays empty.
							logger.error("NsmUsersBabysGet failure : "
									+ statusCode + "," + message);
						}
					}, NsmUsersBabysGet.class);
		}
	}
}
