/*
 * Tests the teacher's student management. Students of the class are listed, and a new one is added
 * through a form whose gender and relation come from chooser screens. An existing student is
 * opened and edited, and incomplete forms are refused with a toast before any request. Each
 * chooser or form is opened by hand from the intent its caller started for a result, and its
 * result is handed back with receiveResult, so each step depends on the previous screen's recorded
 * intent.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DiscoverStuManagerActivityTest extends SignedInTest {

	/** Opens the chooser that the screen asked for, checks a button in it, and hands its answer back. */
	private void choose(Activity screen, int field, Class<? extends Activity> chooser, int button) throws Exception {
		screen.findViewById(field).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(chooser.getName(), asked.intent.getComponent().getClassName());
		Activity choosing = open(chooser, asked.intent);
		((RadioButton) choosing.findViewById(button)).setChecked(true);
		shadowOf(screen).receiveResult(asked.intent, shadowOf(choosing).getResultCode(), shadowOf(choosing).getResultIntent());
	}

	/** Fills the student form as the teacher types it. */
	private void fill(Activity form, String child, String phone, String parent) {
		type(form, R.id.et_child_name, child);
		type(form, R.id.et_phone, phone);
		type(form, R.id.et_name, parent);
	}

	@Test
	public void teacherListsAddsAndEditsStudents() throws Exception {
		signIn("teacher");
		DiscoverStuManagerActivity manager = open(DiscoverStuManagerActivity.class);
		final GridView students = (GridView) manager.findViewById(R.id.gv_stus);
		await(() -> students.getAdapter().getCount() == 2);
		// The list request is scoped by the teacher's class id, the same 4001 that the added
		// student's body carries.
		assertEquals("4001", api.getRequests("nsm/schools/2001/students").get(0).query.get("classid"));

		manager.findViewById(R.id.main_title_bar_right_txt).performClick();
		ShadowActivity.IntentForResult adding = shadowOf(manager).getNextStartedActivityForResult();
		final DiscoverStuInfoAddActivity add = open(DiscoverStuInfoAddActivity.class, adding.intent);
		fill(add, "李小明", "13500000000", "李小明爸爸");
		choose(add, R.id.ll_info_gender, DiscoverChooseGenderActivity.class, R.id.rb_gender_male);
		choose(add, R.id.ll_info_relation, DiscoverChooseRelationActivity.class, R.id.rb_relation_father);
		assertEquals("男", text(add, R.id.et_gender));
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		await(add::isFinishing);
		JsonObject added = new JsonParser().parse(requests("POST", "nsm/schools/2001/students").get(0).body).getAsJsonObject();
		assertEquals("李小明", added.get("studentname").getAsString());
		// The form shows the gender in Chinese but sends the English word, here male.
		assertEquals("male", added.get("studentgender").getAsString());
		assertEquals("爸爸", added.get("relation").getAsString());
		assertEquals("13500000000", added.get("parentphone").getAsString());
		assertEquals(4001, added.get("classid").getAsLong());
		assertEquals("添加成功", toast());

		// The second cell is built straight from the adapter, so the click has a real view without
		// relying on layout.
		View second = students.getAdapter().getView(1, null, students);
		students.performItemClick(second, 1, 1);
		Intent info = awaitStarted(DiscoverStuInfoActivity.class);
		final DiscoverStuInfoActivity student = open(DiscoverStuInfoActivity.class, info);
		await(() -> text(student, R.id.tv_profile_name).equals("张小丽"));
		assertEquals("女", text(student, R.id.tv_gender));
		student.findViewById(R.id.main_title_bar_right_txt).performClick();
		ShadowActivity.IntentForResult editing = shadowOf(student).getNextStartedActivityForResult();
		final DiscoverStuInfoEditActivity edit = open(DiscoverStuInfoEditActivity.class, editing.intent);
		assertEquals("妈妈", text(edit, R.id.et_relation));
		type(edit, R.id.et_child_name, "张小莉");
		edit.findViewById(R.id.main_title_bar_right_txt).performClick();
		await(edit::isFinishing);
		// The edit posts to the student's own path ending in 6002, and the gender, left untouched
		// on this screen, still goes out as female.
		JsonObject edited = new JsonParser().parse(requests("POST", "nsm/schools/2001/students/6002").get(0).body).getAsJsonObject();
		assertEquals("张小莉", edited.get("studentname").getAsString());
		assertEquals("female", edited.get("studentgender").getAsString());
		// The edit screen got the student id through the intent started by the info screen.
		assertEquals(6002, edit.getIntent().getLongExtra("stuId", 0));
	}

	@Test
	public void aStudentWithoutANameOrWithABadPhoneIsNotAdded() throws Exception {
		signIn("teacher");
		DiscoverStuInfoAddActivity add = open(DiscoverStuInfoAddActivity.class);
		// With nothing typed, the first rule met is the empty child name.
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("小孩姓名不能为空", toast());

		fill(add, "李", "13500000000", "李小明爸爸");
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		// A one-character name passes the empty check but fails the two-character minimum.
		assertEquals("学生姓名不能少于2个字符", toast());

		fill(add, "李小明", "1350000", "李小明爸爸");
		// Gender is chosen here, so once the phone is fixed the only gap left is the relation.
		choose(add, R.id.ll_info_gender, DiscoverChooseGenderActivity.class, R.id.rb_gender_male);
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("手机号不合法", toast());

		fill(add, "李小明", "13500000000", "李小明爸爸");
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("请选择关系", toast());
		// None of the refused submissions reached the students path.
		assertTrue(api.getRequests("nsm/schools/2001/students").isEmpty());
	}
}
