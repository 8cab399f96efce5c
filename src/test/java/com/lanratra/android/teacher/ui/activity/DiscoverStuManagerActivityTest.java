package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnonix.R;
import com.ixnonix.RoleSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DiscoverStuManagerActivityTest extends RoleSignIn {

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the chooser that the screen asked for, checks a button in it, and hands its answer back. */
	private void choose(Activity screen, int field, Class<? extends Activity> chooser, int button) {
		screen.findViewById(field).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(chooser.getName(), asked.intent.getComponent().getClassName());
		Activity choosing = Robolectric.buildActivity(chooser, asked.intent).setup().get();
		((RadioButton) choosing.findViewById(button)).setChecked(true);
		shadowOf(screen).receiveResult(asked.intent, shadowOf(choosing).getResultCode(), shadowOf(choosing).getResultIntent());
	}

	/** Fills the student form as the teacher types it. */
	private void fill(Activity form, String child, String phone, String parent) {
		((EditText) form.findViewById(R.id.et_child_name)).setText(child);
		((EditText) form.findViewById(R.id.et_phone)).setText(phone);
		((EditText) form.findViewById(R.id.et_name)).setText(parent);
	}

	@Test
	public void teacherListsAddsAndEditsStudents() throws Exception {
		signIn("teacher");
		DiscoverStuManagerActivity manager = Robolectric.buildActivity(DiscoverStuManagerActivity.class).setup().get();
		final GridView students = (GridView) manager.findViewById(R.id.gv_stus);
		await(() -> students.getAdapter().getCount() == 2);
		assertEquals("4001", api.getRequests("nsm/schools/2001/students").get(0).query.get("classid"));

		manager.findViewById(R.id.main_title_bar_right_txt).performClick();
		ShadowActivity.IntentForResult adding = shadowOf(manager).getNextStartedActivityForResult();
		final DiscoverStuInfoAddActivity add = Robolectric.buildActivity(DiscoverStuInfoAddActivity.class, adding.intent).setup().get();
		fill(add, "李小明", "13500000000", "李小明爸爸");
		choose(add, R.id.ll_info_gender, DiscoverChooseGenderActivity.class, R.id.rb_gender_male);
		choose(add, R.id.ll_info_relation, DiscoverChooseRelationActivity.class, R.id.rb_relation_father);
		assertEquals("男", text(add, R.id.et_gender));
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		await(() -> add.isFinishing());
		JsonObject added = new JsonParser().parse(requests("POST", "nsm/schools/2001/students").get(0).body).getAsJsonObject();
		assertEquals("李小明", added.get("studentname").getAsString());
		assertEquals("male", added.get("studentgender").getAsString());
		assertEquals("爸爸", added.get("relation").getAsString());
		assertEquals("13500000000", added.get("parentphone").getAsString());
		assertEquals(4001, added.get("classid").getAsLong());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		View second = students.getAdapter().getView(1, null, students);
		students.performItemClick(second, 1, 1);
		Intent info = awaitStarted(DiscoverStuInfoActivity.class);
		final DiscoverStuInfoActivity student = Robolectric.buildActivity(DiscoverStuInfoActivity.class, info).setup().get();
		await(() -> text(student, R.id.tv_profile_name).equals("张小丽"));
		assertEquals("女", text(student, R.id.tv_gender));
		student.findViewById(R.id.main_title_bar_right_txt).performClick();
		ShadowActivity.IntentForResult editing = shadowOf(student).getNextStartedActivityForResult();
		final DiscoverStuInfoEditActivity edit = Robolectric.buildActivity(DiscoverStuInfoEditActivity.class, editing.intent).setup().get();
		assertEquals("妈妈", text(edit, R.id.et_relation));
		((EditText) edit.findViewById(R.id.et_child_name)).setText("张小莉");
		edit.findViewById(R.id.main_title_bar_right_txt).performClick();
		await(() -> edit.isFinishing());
		JsonObject edited = new JsonParser().parse(requests("POST", "nsm/schools/2001/students/6002").get(0).body).getAsJsonObject();
		assertEquals("张小莉", edited.get("studentname").getAsString());
		assertEquals("female", edited.get("studentgender").getAsString());
		assertEquals(6002, edit.getIntent().getLongExtra("stuId", 0));
	}

	@Test
	public void aStudentWithoutANameOrWithABadPhoneIsNotAdded() throws Exception {
		signIn("teacher");
		DiscoverStuInfoAddActivity add = Robolectric.buildActivity(DiscoverStuInfoAddActivity.class).setup().get();
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("小孩姓名不能为空", ShadowToast.getTextOfLatestToast());

		fill(add, "李", "13500000000", "李小明爸爸");
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("学生姓名不能少于2个字符", ShadowToast.getTextOfLatestToast());

		fill(add, "李小明", "1350000", "李小明爸爸");
		choose(add, R.id.ll_info_gender, DiscoverChooseGenderActivity.class, R.id.rb_gender_male);
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());

		fill(add, "李小明", "13500000000", "李小明爸爸");
		add.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("请选择关系", ShadowToast.getTextOfLatestToast());
		assertTrue(api.getRequests("nsm/schools/2001/students").isEmpty());
	}
}
