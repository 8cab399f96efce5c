/*
 * Runs a screen that registers a child in a school class, using spinners for class, relation and
 * sex, a name field and a wheel dialog for the birthday. childName sends a duplicate-name check,
 * and setKidNameBean takes the reply: it sets flag, and when same-named children exist it fills
 * StaticData.kidsList and opens VerificationActivity. onResume calls getExtra, which prefills the
 * form from the StaticData.kidsList entry at StaticData.baby_index. kidcommit submits only after
 * the three spinners are chosen and flag is true. setKidRegister takes the save reply, stores the
 * new Baby and the user's last ids, then offers to register another child.
 */
package com.ixnonix.actvity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.ixnonix.R;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.bean.KidNameBean;
import com.ixnonix.bean.KidsBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.CustomDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class KidRegisterActivity extends BaseActivity {
	private Context context = this;
	private MyKidApplication m_application;
	private User m_user;
	private Spinner people_spinner;
	private Spinner sex_spinner;
	private Spinner classes_spinner;
	/**
	 * Position 0 is a prompt; the relation listener ignores it, so index2 stays 0 until a real
	 * relation such as position 1, "爸爸", is picked.
	 */
	String[] peos = { "请选择关系", "爸爸", "妈妈", "爷爷", "奶奶",  "外公", "外婆" };
	/**
	 * Position 1 maps to "male" and 2 to "female", both in the sex listener and in getExtra's
	 * reverse mapping.
	 */
	String[] sex = { "请选择性别", "男", "女" };
	private EditText kid_name_edt;
	private Button cf_button;
	private AlertDialog.Builder builder;
	/**
	 * classIds runs parallel to classNames, with slot 0 holding "-1" for the prompt; index selects
	 * from both.
	 */
	private String[] classIds;
	private String[] classNames;
	/**
	 * 孩子姓名
	 */
	private String childName;
	/**
	 * 孩子性别
	 */
	private String gender;
	/**
	 * 孩子id,用于修改服务端孩子信息
	 */
	private Long childid;
	/**
	 * 孩子生日
	 */
	private Integer birthday;
	/**
	 * Scratch value set while parsing each child in setKidNameBean, together with year_int and the
	 * birthday field.
	 */
	int birthmonth;
	private LinearLayout ll;
	private TextView birthday_edt;
	private TextView yuan_name;
	/**
	 * dialog中的年控件
	 */
	private WheelView year;
	/**
	 * dialog中的月控件
	 */
	private WheelView month;
	/**
	 * dialog中的日控件
	 */
	private WheelView day;
	private  String relation; 
	/**
	 * index, index2 and index3 keep the last real positions of the class, relation and sex
	 * spinners; each stays 0 until a non-prompt item is picked, which kidcommit requires.
	 */
	private int index;
	private int index2;
	private int index3;
	private int year_int;
	/**
	 * Becomes true only when a name-check reply succeeds; kidcommit refuses to submit until then,
	 * and onDestroy clears it.
	 */
	private boolean flag = false;
	/**
	 * 默认选中日期的年
	 */
	private int mYear = 1996;
	/**
	 * 默认选中日期的月
	 */
	private int mMonth = 0;
	/**
	 * 默认选中日期的日
	 */
	private int mDay = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kidregegister_layout_view);
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		setTitleText("添加宝宝");
		// Both setups run here, so that getExtra, called later from onResume, finds kid_name_edt,
		// birthday_edt and sex_spinner already bound.
		initSpinner();
		initView();
	}

	/**
	 * Prefills the form when StaticData.baby_index points into a non-empty kidsList; childid is
	 * kept so the save request edits that child. Birth year 2015, month 3, day 7 shows as
	 * "2015/3/7", which kidcommit later splits on "/".
	 */
	private void getExtra() {
		if (StaticData.baby_index != -1 && StaticData.kidsList != null
				&& StaticData.kidsList.size() > 0) {
			KidsBean kidsBean = StaticData.kidsList//
					.get(StaticData.baby_index);
			childid = kidsBean.getKidId();
			String kidName = kidsBean.getKidName();
			Integer birthyear = kidsBean.getBirthyear();
			Integer birthmonth = kidsBean.getBirthmonth();
			Integer birthday = kidsBean.getBirthday();
			String thisGender = kidsBean.getGender();
			kid_name_edt.setText(kidName);
			birthday_edt.setText(birthyear + "/" + birthmonth + "/" + birthday);
			// Any gender other than "male" or "female" selects position 0, the placeholder, which
			// kidcommit then rejects until a sex is chosen.
			sex_spinner.setSelection(thisGender.equals("male") ? 1
					: thisGender.equals("female") ? 2 : 0, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reset so the next time this screen opens, getExtra leaves the form empty.
		StaticData.baby_index = -1;
		flag = false;
	}

	private void initView() {
		birthday_edt = (TextView) findViewById(R.id.birthday);
		yuan_name = (TextView) findViewById(R.id.yuan_name);
		kid_name_edt = (EditText) findViewById(R.id.kid_name_edt);
		cf_button = (Button) findViewById(R.id.cf_button);
		yuan_name.setText(StaticData.school_name);
		birthday_edt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				birDialog();
			}
		});
	}

	private void initSpinner() {
		// One extra slot holds the prompt: two classes give classNames [prompt, name0, name1] and
		// classIds ["-1", id0, id1]. A null or empty list leaves only the prompt, so index stays 0
		// and kidcommit rejects the form.
		if (StaticData.classList != null && StaticData.classList.size() > 0) {
			classNames = new String[StaticData.classList.size() + 1];
			classIds = new String[StaticData.classList.size() + 1];
			for (int i = 0; i < StaticData.classList.size() + 1; i++) {
				if (i == 0) {
					classNames[0] = "请选择班级";
					classIds[0] = "-1";
				} else {
					String classId = StaticData.classList.get(i-1).getClassId();
					String className = StaticData.classList.get(i-1).getClassName();
					classNames[i] = className;
					classIds[i] = classId;
				}
			}
		} else {
			classNames = new String[] { "请选择班级" };
			classIds = new String[] { "-1" };
		}
		classes_spinner = (Spinner) findViewById(R.id.classes_spinner);
		people_spinner = (Spinner) findViewById(R.id.people_spinner);
		sex_spinner = (Spinner) findViewById(R.id.sex_spinner);
		ArrayAdapter<String> classes_adapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item, classNames);
		ArrayAdapter<String> peo_adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, peos);
		ArrayAdapter<String> sex_adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, sex);
		classes_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		peo_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sex_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		classes_spinner.setAdapter(classes_adapter);
		people_spinner.setAdapter(peo_adapter);
		sex_spinner.setAdapter(sex_adapter);
		classes_spinner.setVisibility(View.VISIBLE);
		people_spinner.setVisibility(View.VISIBLE);
		sex_spinner.setVisibility(View.VISIBLE);
		classes_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Picking the prompt again keeps the earlier index. StaticData.class_id receives
				// the position itself as text (position 2 gives "2"), while childName and
				// kidcommit read the real id from classIds[index].
				if (position != 0) {
					index = position;
					StringBuffer id = new StringBuffer().append(position);
					StaticData.class_id = id.toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		people_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long rowId) {
				// relation takes the visible label at that position, for example position 2 gives
				// "妈妈".
				if (position != 0) {
					index2 = position;
					StringBuffer relationsb = new StringBuffer()
							.append(peos[position]);
					relation = relationsb.toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		sex_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			private StringBuffer id;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Only positions 1 and 2 exist past the prompt, so id is always assigned before
				// gender reads it.
				if (position != 0) {
					index3 = position;
					StringBuffer sb = new StringBuffer();
					if (position == 1) {
						id = sb.append("male");
					} else if (position == 2) {
						id = sb.append("female");
					}
					gender = id.toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	/**
	 * 检查本班级是否有重名（有重名就显示）
	 */
	public void childName(View view) {
		// The name is trimmed, so input made only of spaces counts as empty and gets the prompt
		// toast.
		childName = kid_name_edt.getText().toString().trim();
		if (Utils.isNotEmpty(childName)) {
			// With no class chosen, index is 0 and the check is sent with classIds[0], "-1".
			BaseConfig.setCheckChildNameRequest(context, queue, childName,
					StaticData.school_id, classIds[index]);
		} else {
			showToast(context, "请输入宝宝姓名");
		}

	}

	/**
	 * 提交信息,注册学生
	 */
	public void kidcommit(View view) {
		// All three spinners must hold a real choice; index, index2 and index3 are 0 until then.
		if (index != 0 && index2 != 0 && index3!=0) {
			String childName = kid_name_edt.getText().toString().trim();
			String birstr = birthday_edt.getText().toString().trim();
			long schollId = StaticData.school_id;
			String classId = classIds[index];
			long baby_id = StaticData.baby_id;
			long userid = StaticData.userid;

			// A birthday text containing "选择" is treated as not yet picked.
			if (Utils.isNotEmpty(birstr) && birstr.contains("选择")) {
				showToast(context, "请选择宝宝生日");

			} else {
				String[] split;
				// flag comes from a successful name check, so a submit without one only shows the
				// check prompt.
				if (flag) {
					if (!Utils.isNotEmpty(childName)) {
						showToast(context, "请填写正确宝宝信息");
					} else {
						// The picker yields text like "1996/01/01" and getExtra text like
						// "2015/3/7"; both split into year, month and day strings.
						split = birthday_edt.getText().toString().trim()
								.split("/");
						if (split.length > 0) {
							String birthyear = split[0];
							String birthmonth = split[1];
							String birthday = split[2];

							// childid is null after a check that found no duplicates, so the
							// server gets no existing child to edit; it holds a kid id when
							// getExtra prefilled the form.
							BaseConfig
									.setSaveChildrenInfoRequest(
											context,
											queue,
											schollId,
											classId,
											userid,
											childid,
											childName,
											birthyear,
											birthmonth,
											birthday,
											Utils.isNotEmpty(relation) ? relation
													: peos[index2], gender);
						}
					}
					// Closes the progress dialog on this path even when the name was empty and no
					// request went out.
					BaseConfig.cancelDialog();
				} else {
					showToast(context, "请先检查本班级是否有重名宝宝");
				}
			}
		} else {
			showToast(context, "请选择正确的信息");
		}
	}

	public void showToast(Context context, String str) {
		// Cancelling the previous toast lets a new message replace it at once instead of queueing
		// behind it.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getExtra runs on every resume, so a baby_index set while this screen was in the
		// background fills the form on return.
		getExtra();
	}

	public void setKidNameBean(KidNameBean nameJson) {
		ConfigControl.setConfigControl(context, nameJson.getResult());
		// Success means the description is a substring of "成功", such as "成功" itself; any other
		// description is shown as a toast instead.
		if (nameJson != null && nameJson.getData() != null
				&& "成功".contains(nameJson.getDescription().toString())) {
			// flag is set on every successful reply, whether or not duplicates were found.
			flag = true;
			BaseConfig.cancelDialog();
			Map<String, Object> data = nameJson.getData();
			// The server's index value decides the outcome: "0" means a same-named child exists in
			// the class and "1" means none does. Numbers arrive as text such as "0.0" or "12.0",
			// hence the numeric conversion before the comparison and the Double parsing of the ids below.
			String index = data.get("index") instanceof Number ? String.valueOf(((Number) data
					.get("index")).intValue()) : String.valueOf(data.get("index"));
			if (data != null && data.size() > 0 && index.equals("0")) {
				List<Map<String, Object>> kids = (List<Map<String, Object>>) data
						.get("childlist");
				// The list is cleared before refilling, so VerificationActivity sees only the
				// children from this reply.
				StaticData.kidsList.clear();
				for (int i = 0; i < kids.size(); i++) {
					Map<String, Object> map = kids.get(i);
					KidsBean bean = new KidsBean();
					Long kidId = Double.valueOf(map.get("childid").toString())
							.longValue();
					String kidName = String.valueOf(map.get("childname"));
					String fatherName = String.valueOf(map.get("fathername"));
					String matherName = String.valueOf(map.get("mathername"));
					if (map.get("birthyear") != null) {
						year_int = Double.valueOf(
								map.get("birthyear").toString()).intValue();
					}
					if (map.get("birthmonth") != null) {
						birthmonth = Double.valueOf(
								map.get("birthmonth").toString()).intValue();
					}

					if (map.get("birthday") != null) {
						birthday = Double.valueOf(map.get("birthday").toString())
								.intValue();
					}
					String classname = String.valueOf(map.get("classname"));
					String gender = String.valueOf(map.get("gender"));
					bean.setKidId(kidId);
					bean.setKidName(kidName);
					bean.setFatherName(fatherName);
					bean.setMatherName(matherName);
					bean.setBirthyear(year_int);
					bean.setBirthday(birthday);
					bean.setBirthmonth(birthmonth);
					bean.setClassname(classname);
					bean.setGender(gender);
					StaticData.kidsList.add(bean);
				}
				showToast(context, "有重名宝宝");
				Utils.startActivity(context, VerificationActivity.class);
			} else if (index.equals("1")) {
				// Clearing childid makes the next submit register a new child rather than edit a
				// previously prefilled one.
				this.childid = null;
				showToast(context, "没有重名宝宝");
			}
		} else {
			if (nameJson != null) {
				String error = nameJson.getDescription().toString();
				showToast(context, error);
			}
		}
		// The progress dialog is closed on the failure path as well.
		BaseConfig.cancelDialog();
	}

	/**
	 * Every id in the reply is parsed through Double, so text such as "12.0" becomes 12. The Baby
	 * and the user's last baby, group, class and school ids are saved through the application
	 * before the optional StaticData update.
	 */
	public void setKidRegister(GroupFlowerBean groupFlowerBean) {
		ConfigControl.setConfigControl(context, groupFlowerBean.getResult());
		if (groupFlowerBean != null
				&& "成功".contains(groupFlowerBean.getDescription())) {
			ConfigControl.setConfigControl(context, groupFlowerBean.getResult());
			Map<String, Object> data = groupFlowerBean.getData();
			Baby baby = new Baby();
			baby.setBabyId(Double.valueOf(data.get("childid").toString())
					.longValue());
			baby.setClassId(Double.valueOf(data.get("classid").toString())
					.longValue());
			baby.setGroupId(Double.valueOf(data.get("groupid").toString())
					.longValue());
			baby.setSchoolId(Double.valueOf(data.get("schoolid").toString())
					.longValue());
			baby.setBabyName(data.get("babyname").toString());
			baby.setRelation(relation);

			baby.setHolderId(StaticData.userid);
			m_application.updateBaby(baby);
			m_user.setLastBabyId(Double.valueOf(data.get("childid").toString())
					.longValue());
			m_user.setLastGroupId(Double.valueOf(data.get("groupid").toString())
					.longValue());
			m_user.setLastClassId(Double.valueOf(data.get("classid").toString())
					.longValue());
			m_user.setLastSchoolId(Double.valueOf(
					data.get("schoolid").toString()).longValue());
			m_application.setUser(m_user);
			// In the isPublics case the same ids are also copied into StaticData, with class_id
			// stored as text.
			if (m_application.isPublics()) {
				StaticData.baby_id = Double.valueOf(
						data.get("childid").toString()).longValue();
				StaticData.groupid = Double.valueOf(
						data.get("groupid").toString()).longValue();
				StaticData.class_id = new StringBuilder().append(
						Double.valueOf(data.get("classid").toString())
								.longValue()).toString();
				StaticData.school_id = Double.valueOf(
						data.get("schoolid").toString()).longValue();
				String classname = data.get("classname").toString();
				if (Utils.isNotEmpty(classname)) {
					StaticData.BabyClassName = classname;
				}
				m_application.setUserType("parent");
			}
			UserMainActivity.RUSHHEALLTHER = "RUSHHEALLTHER";
			// The server's usertype is applied after the isPublics branch, so it replaces the
			// "parent" value set there.
			m_application.setUserType(data.get("usertype").toString());
			dialog();
		} else
			showToast(context, groupFlowerBean.getDescription());
	}

	private void dialog() {
		// The dialog cannot be dismissed by touching outside it; one button opens CodeActivity to
		// register another child, and the other opens UserMainActivity.
		final CustomDialog dialog = new CustomDialog(context, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		dialog.setCanceledOnTouchOutside(false);
		Button bt_exit_determine = (Button) dialog
				.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog.findViewById(R.id.bt_exit_cancel);
		TextView tv_exit_dialogcontent = (TextView) dialog
				.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText("注册宝宝成功，继续添加宝宝吗？");
		bt_exit_determine.setText("继续注册");
		bt_exit_cancel.setText("去主界面");
		bt_exit_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startActivity(context, CodeActivity.class);
			}
		});
		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startActivity(context, UserMainActivity.class);
			}
		});
		dialog.show();
	}

	/**
	 * The year wheel covers 1950 to the current year, so item index equals year minus 1950. The
	 * default 1996 selects item 46, and mMonth 0 becomes month 1, item 0. The day wheel is sized
	 * by initDay for the starting year and month.
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;
		View view = LayoutInflater.from(context).inflate(
				R.layout.wheel_date_picker, null);
		// 年
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				this, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);
		// 月
		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
				this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);
		// 日
		day = (WheelView) view.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day.setCyclic(false);
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		return view;
	}

	/**
	 * Within the wheel range, a year divisible by 4 gets a 29-day February: 2016 gives 29 and 2015
	 * gives 28. Months not listed get 30 days.
	 */
	private int getDay(int year, int month) {
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		int day = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initDay(int selectedYear, int selectedMonth) {
		// Replaces the day wheel's adapter with the range 1 to the month's length, for example 1
		// to 30 for April.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, getDay(selectedYear, selectedMonth), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * Both callbacks are empty, so scrolling the year or month wheel does not resize the day
	 * wheel; the confirm handler in birDialog rebuilds it instead.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * A fresh picker is built on each open, starting from mYear, mMonth and mDay.
	 */
	private void birDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.kid_dialog_view, null);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		ll.addView(getDataPick());
		builder = new AlertDialog.Builder(context, R.style.CustomDialog1);
		builder.setView(view);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Adding 1950 converts the wheel position back to a year, matching the
						// adapter's lower bound.
						int n_year = year.getCurrentItem() + 1950;// 年份
						int n_month = month.getCurrentItem() + 1;
						// The day range is rebuilt for the chosen month, and an out-of-range day
						// is clamped. Day item 30 (the 31st) in 2015/02 gives maxDay 28, so the
						// item becomes 27 and the result is "2015/02/28".
						initDay(n_year, n_month);
						int maxDay = getDay(n_year, n_month);
						if (day.getCurrentItem() >= maxDay) {
							day.setCurrentItem(maxDay - 1);
						}
						// Month and day are zero-padded to two digits, so items 0, 0, 0 in the
						// year, month and day wheels give "1950/01/01".
						String birthday = new StringBuilder()
								.append((year.getCurrentItem() + 1950))
								.append("/")
								.append((month.getCurrentItem() + 1) < 10 ? "0"
										+ (month.getCurrentItem() + 1) : (month
										.getCurrentItem() + 1))
								.append("/")
								.append(((day.getCurrentItem() + 1) < 10) ? "0"
										+ (day.getCurrentItem() + 1) : (day
										.getCurrentItem() + 1)).toString();
						birthday_edt.setText(birthday);

					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}
}
