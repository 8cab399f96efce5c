/*
 * Lets the user pick one of six family relations and forwards the choice to
 * ProfileEnterPhoneNumberActivity. rend pre-checks the button whose string resource equals the
 * relation field and then sets state to true. onCheckedChanged maps the checked id back to its
 * string resource and submits only while state is true. The flag therefore stops the programmatic
 * pre-check from counting as a choice. A submit starts the phone-number screen with the relation
 * in the "relation" extra and closes this one.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnonix.R;

/**
 * 选择关系
 */
public class ProfileInviteChooseRelationActivity extends UBaseActivity {

	private RadioGroup rg_chooserelation;
	private RadioButton rb_relation_mother;
	private RadioButton rb_relation_father;
	private RadioButton rb_relation_grandma;
	private RadioButton rb_relation_grandpa;
	private RadioButton rb_relation_grandmother;
	private RadioButton rb_relation_grandfather;
	private String relation;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		init(R.layout.activity_profile_invite_chooserelation);
	}

	@Override
	public void destroy() {
	}

	@Override
	public void find() {

		rg_chooserelation = (RadioGroup) findViewById(R.id.rg_chooserelation);
		rb_relation_mother = (RadioButton) findViewById(R.id.rb_relation_mother);
		rb_relation_father = (RadioButton) findViewById(R.id.rb_relation_father);
		rb_relation_grandma = (RadioButton) findViewById(R.id.rb_relation_grandma);
		rb_relation_grandpa = (RadioButton) findViewById(R.id.rb_relation_grandpa);
		rb_relation_grandmother = (RadioButton) findViewById(R.id.rb_relation_grandmother);
		rb_relation_grandfather = (RadioButton) findViewById(R.id.rb_relation_grandfather);
	}

	@Override
	public void bind() {

		rg_chooserelation.setOnCheckedChangeListener(onCheckedChangeListener);

	}

	@Override
	public void rend() {

		// Must run before state becomes true: checking a button here fires the group listener, and
		// with state still false that does not submit.
		setRadioButtonChecked(relation);

		setCenterTitle("请选择关系");

		setLeftImage(R.drawable.ic_main_title_back);
		// The shared listener closes the screen for either the title-bar button id or the
		// title-bar text id.
		setLeftTitle("返回", listener);
	}

	@Override
	public void post() {
	}

	/**
	 * 返回
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			}
		}
	};

	/**
	 * 按关系设置默认选中的RadioButton
	 */
	private void setRadioButtonChecked(String relation) {
		// Each branch compares a resource string with the argument; a null relation matches none
		// of them, so no button is pre-checked.
		if (this.getString(R.string.mother).equals(relation)) {
			rb_relation_mother.setChecked(true);
		} else if (this.getString(R.string.father).equals(relation)) {
			rb_relation_father.setChecked(true);
		} else if (this.getString(R.string.grandma).equals(relation)) {
			rb_relation_grandma.setChecked(true);
		} else if (this.getString(R.string.grandpa).equals(relation)) {
			rb_relation_grandpa.setChecked(true);
		} else if (this.getString(R.string.grandmother).equals(relation)) {
			rb_relation_grandmother.setChecked(true);
		} else if (this.getString(R.string.grandfather).equals(relation)) {
			rb_relation_grandfather.setChecked(true);
		}
		// From here on, every change to the checked button counts as a user choice and is
		// submitted at once.
		state = true;
	}

	boolean state = false;

	/**
	 * RadioGroup中RadioButton的监听
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An id outside the six buttons leaves the empty string, which is still submitted if
			// state is true.
			String relation = "";
			if (checkedId == R.id.rb_relation_mother) {
				relation = ProfileInviteChooseRelationActivity.this
						.getString(R.string.mother);

			} else if (checkedId == R.id.rb_relation_father) {
				relation = ProfileInviteChooseRelationActivity.this
						.getString(R.string.father);

			} else if (checkedId == R.id.rb_relation_grandma) {
				relation = ProfileInviteChooseRelationActivity.this
						.getString(R.string.grandma);

			} else if (checkedId == R.id.rb_relation_grandpa) {
				relation = ProfileInviteChooseRelationActivity.this
						.getString(R.string.grandpa);

			} else if (checkedId == R.id.rb_relation_grandmother) {
				relation = ProfileInviteChooseRelationActivity.this
						.getString(R.string.grandmother);

			} else if (checkedId == R.id.rb_relation_grandfather) {
				relation = ProfileInviteChooseRelationActivity.this
						.getString(R.string.grandfather);

			}
			if (state) {
				proc_submit_relation(relation);
			}
		}
	};

	/**
	 * 提交关系，进入输入手机号页面
	 */
	public void proc_submit_relation(String relation) {
		Intent intent = new Intent(ProfileInviteChooseRelationActivity.this,
				ProfileEnterPhoneNumberActivity.class);
		// The receiving screen reads the choice under the "relation" key.
		intent.putExtra("relation", relation);
		startActivity(intent);
		// Closes this screen so that going back from the phone-number screen does not return to
		// it.
		finish();
	}
}
