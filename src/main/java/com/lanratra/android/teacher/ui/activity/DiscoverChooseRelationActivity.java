/*
 * A single-choice picker for a family relation, with six options: mother, father, grandma,
 * grandpa, grandmother and grandfather. prev loads the layout and reads the current value from the
 * "relation" extra. rend pre-checks the matching button and then sets state. After that, a user's
 * choice returns the localized label with RESULT_OK and finishes the screen. The state flag keeps
 * the initial pre-check from counting as a choice.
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

public class DiscoverChooseRelationActivity extends UBaseActivity
{
	private final static Logger logger = LoggerFactory.getLogger(DiscoverChooseRelationActivity.class);

	/**
	 * The relation label the caller passed in, or null if none was given.
	 */
	private String			relation;

	private RadioGroup		rg_chooserelation;
	private RadioButton		rb_relation_mother;
	private RadioButton		rb_relation_father;
	private RadioButton		rb_relation_grandma;
	private RadioButton		rb_relation_grandpa;
	private RadioButton		rb_relation_grandmother;
	private RadioButton		rb_relation_grandfather;

	/**
	 * Guards the listener: false until setRadioButtonChecked has applied the incoming value.
	 */
	boolean					state = false;

	/**
	 * The back button and the back text both finish without a result, leaving the caller's value
	 * unchanged.
	 */
	private View.OnClickListener		listener				= new View.OnClickListener() {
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
	 * Each button id maps to its string resource; an id outside the six gives an empty string.
	 */
	private RadioGroup.OnCheckedChangeListener	onCheckedChangeListener	= new RadioGroup.OnCheckedChangeListener() {
																	@Override
																	public void onCheckedChanged(RadioGroup group, int checkedId)
																	{
																		String str = "";
																		if (checkedId == R.id.rb_relation_mother)
																		{
																			str = getString(R.string.mother);
																		}
																		else if (checkedId == R.id.rb_relation_father)
																		{
																			str = getString(R.string.father);
																		}
																		else if (checkedId == R.id.rb_relation_grandma)
																		{
																			str = getString(R.string.grandma);
																		}
																		else if (checkedId == R.id.rb_relation_grandpa)
																		{
																			str = getString(R.string.grandpa);
																		}
																		else if (checkedId == R.id.rb_relation_grandmother)
																		{
																			str = getString(R.string.grandmother);
																		}
																		else if (checkedId == R.id.rb_relation_grandfather)
																		{
																			str = getString(R.string.grandfather);
																		}
																		// Before the pre-check completes, a change is only
																		// mapped and is not submitted.
																		if(state)
																		{
    																		proc_submit_relation(str);
																		}
																	}
																};

	@Override
	public void prev(Bundle savedInstanceState)
	{
		super.prev(savedInstanceState);

		logger.info("prev");

		init(R.layout.activity_discover_stu_mana_info_chooserelation);

		// Read in prev, so the value is present before rend pre-checks a button.
		relation = getIntent().getStringExtra("relation");

	}

	@Override
	public void destroy()
	{
		logger.info("destroy");
	}

	@Override
	public void find()
	{
		rg_chooserelation = (RadioGroup) findViewById(R.id.rg_chooserelation);
		rb_relation_mother = (RadioButton) findViewById(R.id.rb_relation_mother);
		rb_relation_father = (RadioButton) findViewById(R.id.rb_relation_father);
		rb_relation_grandma = (RadioButton) findViewById(R.id.rb_relation_grandma);
		rb_relation_grandpa = (RadioButton) findViewById(R.id.rb_relation_grandpa);
		rb_relation_grandmother = (RadioButton) findViewById(R.id.rb_relation_grandmother);
		rb_relation_grandfather = (RadioButton) findViewById(R.id.rb_relation_grandfather);
	}

	@Override
	public void bind()
	{
		// Registering here is harmless even if it happens before rend, because state is still
		// false.
		rg_chooserelation.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void rend()
	{
		setRadioButtonChecked(relation);

		// The title and back text are literal strings rather than resources.
		setCenterTitle("请选择关系");
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle("返回", listener);
	}

	@Override
	public void post()
	{
	}
	
	/**
	 * Compares the incoming value with each localized label in turn and checks the first match.
	 * For example, a value equal to the father string checks only rb_relation_father. Null or any
	 * other text leaves all six unchecked.
	 */
	private void setRadioButtonChecked(String relation)
	{
		if (getString(R.string.mother).equals(relation))
		{
			rb_relation_mother.setChecked(true);
		}
		else if (getString(R.string.father).equals(relation))
		{
			rb_relation_father.setChecked(true);
		}
		else if (getString(R.string.grandma).equals(relation))
		{
			rb_relation_grandma.setChecked(true);
		}
		else if (getString(R.string.grandpa).equals(relation))
		{
			rb_relation_grandpa.setChecked(true);
		}
		else if (getString(R.string.grandmother).equals(relation))
		{
			rb_relation_grandmother.setChecked(true);
		}
		else if (getString(R.string.grandfather).equals(relation))
		{
			rb_relation_grandfather.setChecked(true);
		}
		
		// From here on, checking a button submits immediately.
		state = true;
	}

	/**
	 * Puts the label under the "relation" key and closes with RESULT_OK, so one tap both chooses
	 * and returns.
	 */
	public void proc_submit_relation(String relation)
	{
		Intent data = new Intent();
		data.putExtra("relation", relation);
		setResult(RESULT_OK, data);
		finish();
	}

}
