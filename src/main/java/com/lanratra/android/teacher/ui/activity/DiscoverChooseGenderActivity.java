/*
 * A single-choice gender picker. prev loads the layout and reads the current value from the
 * "gender" extra. rend pre-checks the matching radio button and then sets state. From then on, any
 * checked change returns the chosen label with RESULT_OK and closes the screen. Because of the
 * state flag, the pre-check itself never submits, whether bind ran before rend or not.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnonix.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverChooseGenderActivity extends UBaseActivity
{
	private final static Logger	logger			= LoggerFactory.getLogger(DiscoverChooseGenderActivity.class);

	private String				gender;
	private RadioGroup			rg_choosegender;
	private RadioButton			rb_gender_male;
	private RadioButton			rb_gender_female;
	private RadioButton			rb_gender_unknow;

	/**
	 * Stays false until the pre-check in setRadioButtonChecked is done; until then the
	 * checked-change listener ignores changes.
	 */
	boolean						state			= false;

	/**
	 * Both the title-bar back image and the back text close the screen without setting a result.
	 */
	private View.OnClickListener	listener		= new View.OnClickListener() {
														@Override
														public void onClick(View v)
														{
															switch (v.getId())
															{
																case R.id.main_title_bar_left_btn:
																case R.id.main_title_bar_left_txt:
																	finish();
																	break;
																default:
																	break;
															}
														}
													};

	/**
	 * Maps the checked button id to its localized label; an unknown id yields an empty string.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener	= new RadioGroup.OnCheckedChangeListener() {
																	@Override
																	public void onCheckedChanged(RadioGroup group, int checkedId)
																	{
																		String str = "";
																		if (checkedId == R.id.rb_gender_male)
																		{
																			str = getString(R.string.discover_stu_manager_edit_male);
																		}
																		else if (checkedId == R.id.rb_gender_female)
																		{
																			str = getString(R.string.discover_stu_manager_edit_female);
																		}
																		else if (checkedId == R.id.rb_gender_unknow)
																		{
																			str = getString(R.string.discover_stu_manager_edit_unknow);
																		}
																		// Submits only after the initial pre-check, so
																		// restoring the incoming value does not close the
																		// screen at once.
																		if (state)
																		{
																			proc_submit_gender(str);
																		}
																	}
																};

	@Override
	public void prev(Bundle savedInstanceState)
	{
		super.prev(savedInstanceState);

		logger.info("prev");

		init(R.layout.activity_discover_stu_mana_info_choosegender);

		// May be null when the caller passes no extra; then no button is pre-checked.
		gender = getIntent().getStringExtra("gender");

	}

	@Override
	public void destroy()
	{
		logger.info("destroy");
	}

	@Override
	public void find()
	{
		rg_choosegender = (RadioGroup) findViewById(R.id.rg_choosegender);
		rb_gender_male = (RadioButton) findViewById(R.id.rb_gender_male);
		rb_gender_female = (RadioButton) findViewById(R.id.rb_gender_female);
		rb_gender_unknow = (RadioButton) findViewById(R.id.rb_gender_unknow);
	}

	@Override
	public void bind()
	{
		rg_choosegender.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void rend()
	{
		setRadioButtonChecked(gender);

		setCenterTitle(getString(R.string.discover_stu_manager_title_choose_gender));
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
	}

	@Override
	public void post()
	{
	}

	/**
	 * The incoming value is matched against the localized labels, so it must equal one of those
	 * strings exactly. A null value or no match leaves every button unchecked.
	 */
	private void setRadioButtonChecked(String gender)
	{
		if (getString(R.string.discover_stu_manager_edit_male).equals(gender))
		{
			rb_gender_male.setChecked(true);
		}
		else if (getString(R.string.discover_stu_manager_edit_female).equals(gender))
		{
			rb_gender_female.setChecked(true);
		}
		else if (getString(R.string.discover_stu_manager_edit_unknow).equals(gender))
		{
			rb_gender_unknow.setChecked(true);
		}

		// Set after the pre-check, so only later user choices trigger a submit.
		state = true;
	}

	/**
	 * Returns the label in the "gender" extra; the caller reads it with RESULT_OK.
	 */
	public void proc_submit_gender(String gender)
	{
		Intent data = new Intent();
		data.putExtra("gender", gender);
		setResult(RESULT_OK, data);
		finish();
	}

}
