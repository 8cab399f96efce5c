/*
 * Lets a user choose which of their babies is current. rend loads the babies from the server when
 * a user is known; the response becomes Baby objects stored in the application and shown in the
 * list. Tapping a row marks it alone as selected and opens a confirm dialog; confirming copies the
 * baby's ids into the user, saves the user, fills the StaticData fields and opens
 * ContainerActivity, closing this screen.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.impl.NsmUsersBabysGet;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.adapter.UserChooseBabyAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 首次设置密码后选择当前孩子：孩子列表从服务端加载，确认后记为用户的当前孩子并进入主页面。
 */
public class UserChooseBabyActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(UserChooseBabyActivity.class);

	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;

	private UserChooseBabyAdapter adapter;
	private ListView lv_ucb;
	/**
	 * Replaced, not cleared, on each load; the item listener reads it by position, so it must
	 * match what the adapter shows.
	 */
	private List<Baby> mList = new ArrayList<Baby>();

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");
		init(R.layout.activity_firstchoosechild);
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
		lv_ucb = (ListView) findViewById(R.id.lv_ucb);
		adapter = new UserChooseBabyAdapter(this);
	}

	@Override
	public void bind() {
		lv_ucb.setAdapter(adapter);
		lv_ucb.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void rend() {
		setCenterTitle(R.string.choosechild);
		// With no user nothing loads and the list stays empty.
		if (null != m_user) {
			loadData();
		}
	}

	@Override
	public void post() {
	}

	private void loadData() {
		String url = m_application.getApisServerURL() + "/nsm/users/" + m_user.getUserId() + "/babys";
		m_smartclient.get(url, new SmartCallback<NsmUsersBabysGet>() {
			@Override
			public void onSuccess(int statusCode, NsmUsersBabysGet result) {
				if (result.getData() == null || result.getData().getBabys() == null) {
					// A response without a baby list leaves the previous list untouched.
					return;
				}
				mList = new ArrayList<Baby>();
				for (NsmUsersBabysGet.Item item : result.getData().getBabys()) {
					Baby baby = new Baby();
					baby.setBabyId(item.getBabyid());
					baby.setStudentId(item.getStudentid());
					baby.setGroupId(item.getGroupid());
					baby.setBabyName(item.getBabyname());
					// Male only for the text "male" in any case; anything else, null included,
					// counts as not male.
					baby.setMale("male".equalsIgnoreCase(item.getBabygender()));
					baby.setRelation(item.getRelation());
					baby.setLogoURL(item.getHeadfile());
					baby.setClassId(item.getClassid());
					baby.setGradeId(item.getGradeid());
					baby.setSchoolId(item.getSchoolid());
					baby.setClassName(item.getClassname());
					baby.setGradeName(item.getGradename());
					baby.setSchoolName(item.getSchoolname());
					// Every baby is recorded as held by the current user.
					baby.setHolderId(m_user.getUserId());
					// Marks only the baby whose id equals the user's last baby id as active.
					baby.setActive(m_user.getLastBabyId() == item.getBabyid());
					mList.add(baby);
				}
				// The application gets the same list object the adapter shows.
				m_application.setBabyList(mList);
				adapter.setData(mList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("NsmUsersBabysGet failure : " + statusCode + "," + message);
			}
		}, NsmUsersBabysGet.class);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for (int i = 0; i < mList.size(); i++) {
				// Each index maps to whether it is the tapped one, so exactly one row is selected.
				adapter.selectMap.put(i, position == i);
			}
			adapter.notifyDataSetChanged();
			showChooseChildDialog(mList.get(position));
		}
	};

	private void showChooseChildDialog(final Baby baby) {
		final CustomDialog dialog = new CustomDialog(this, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_choosechild);

		TextView tv_choosechild_msg = (TextView) dialog.findViewById(R.id.tv_choosechild_msg);
		Button bt_choosechild_cancel = (Button) dialog.findViewById(R.id.bt_choosechild_cancel);
		Button bt_choosechild_determine = (Button) dialog.findViewById(R.id.bt_choosechild_determine);

		tv_choosechild_msg.setText("你选择的孩子是: " + baby.getBabyName());

		bt_choosechild_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		bt_choosechild_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These ids make the baby current for the user; setUser then stores the changed
				// user in the application.
				m_user.setLastBabyId(baby.getBabyId());
				m_user.setLastGroupId(baby.getGroupId());
				m_user.setLastClassId(baby.getClassId());
				m_user.setLastGradeId(baby.getGradeId());
				m_user.setLastSchoolId(baby.getSchoolId());
				m_application.setUser(m_user);

				// StaticData gets the baby's id, name, class id as text and class name for code
				// that reads these statics.
				StaticData.baby_id = baby.getBabyId();
				StaticData.babyName = baby.getBabyName();
				StaticData.class_id = String.valueOf(baby.getClassId());
				StaticData.BabyClassName = baby.getClassName();

				dialog.cancel();

				// Goes on to the main screen and finishes, so back does not return here.
				startActivity(new Intent(UserChooseBabyActivity.this, ContainerActivity.class));
				finish();
			}
		});

		dialog.show();
	}
}
