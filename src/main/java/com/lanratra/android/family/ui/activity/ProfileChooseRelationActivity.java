/*
 * Picks the parent's relation to the user's last-chosen baby. prev puts that baby's stored
 * relation into the intent as "relation" before the base picker's own prev runs, so the picker can
 * start from it. proc_submit_relation posts the choice to the server and, only on success, updates
 * the local baby and passes the relation on to the base's handling; on failure it logs and shows a
 * toast and hands nothing on.
 */
package com.lanratra.android.family.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.ui.activity.DiscoverChooseRelationActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The parent's relation to the current baby: the relation picker, which saves the choice for the
 * baby on the server and locally before returning it under "relation" with RESULT_OK.
 */
public class ProfileChooseRelationActivity extends DiscoverChooseRelationActivity {

	private final static Logger logger = LoggerFactory.getLogger(ProfileChooseRelationActivity.class);

	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;

	@Override
	public void prev(Bundle savedInstanceState) {
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
		// No user or no stored baby leaves the intent as it came.
		Baby baby = m_user != null ? m_application.getBaby(m_user.getLastBabyId()) : null;
		if (baby != null) {
			getIntent().putExtra("relation", baby.getRelation());
		}
		// Called last so the base reads the extra just added.
		super.prev(savedInstanceState);
	}

	@Override
	public void proc_submit_relation(final String relation) {
		if (m_user == null) {
			return;
		}
		// Targets the user's last baby by id.
		String url = m_application.getApisServerURL() + "/nsm/users/" + m_user.getUserId() + "/babys/" + m_user.getLastBabyId();
		SmartParams params = new SmartParams();
		params.put("relation", relation);
		m_smartclient.post(url, params, new SmartCallback<Result>() {
			@Override
			public void onSuccess(int statusCode, Result result) {
				Baby baby = m_application.getBaby(m_user.getLastBabyId());
				if (baby != null) {
					baby.setRelation(relation);
					m_application.updateBaby(baby);
				}
				// The base handles the relation only after the server accepts it.
				ProfileChooseRelationActivity.super.proc_submit_relation(relation);
			}

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("relation failure : " + statusCode + "," + message);
				Toast.makeText(ProfileChooseRelationActivity.this, "关系修改失败", Toast.LENGTH_SHORT).show();
			}
		}, Result.class);
	}
}
