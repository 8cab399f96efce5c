/*
 * Runs the education card screens against the jyk answers. A card is queried by identity, student
 * or teacher chosen in a popup, and by ID number. An errorCode 1 answer to the info query leads
 * into the add steps, where each step posts an updateInfo request before the next screen starts.
 * Popups opened with clickForPopup and chosen with pick supply city, area, school, grade, class,
 * subject and relation, and each choice feeds the next request's query. The query helper reaches
 * the result screen from the profile tab for the edit and announcement tests.
 */
package com.ixnonix.actvity.educationCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

import stubs.servers.ApiServer;

public class EducationCardTest extends SignedInTest {

	@Test
	public void queriesACardByIdNumberAndShowsIt() throws Exception {
		signIn("parent");
		EducationCardActivity query = fromProfile("身份认证", EducationCardActivity.class);
		clickForPopup(query, R.id.identitys).findViewById(R.id.btn_stu).performClick();
		// This number differs from the valid one below only in its last digit, the check digit of
		// an 18-digit ID. The screen refuses it locally, so no info request goes out.
		type(query, R.id.txt_sfzh, "320102201903150021");
		click(query, R.id.sfrz_qr1);
		assertEquals("身份证无效，不是合法的身份证号码", toast());
		assertTrue(api.getRequests("jyk/student/getInfo").isEmpty());

		type(query, R.id.txt_sfzh, "320102201903150020");
		click(query, R.id.sfrz_qr1);
		CheckResultActivity result = follow(query, CheckResultActivity.class);
		assertEquals("320102201903150020", api.getRequests("jyk/student/getInfo").get(0).query.get("idNumber"));
		assertEquals("王小明", text(result, R.id.edu_name));
		// The sex badge is checked through the resource id its drawable was made from: edu_nan for
		// this student, edu_nv for the teacher below.
		assertEquals(R.drawable.edu_nan, shadowOf(result.findViewById(R.id.edu_sex).getBackground()).getCreatedFromResId());

		// The same query screen is reused: switching the popup to teacher queries the teacher info
		// instead.
		clickForPopup(query, R.id.identitys).findViewById(R.id.btn_tea).performClick();
		type(query, R.id.txt_sfzh, "320102198506010038");
		click(query, R.id.sfrz_qr1);
		result = follow(query, CheckResultActivity.class);
		assertEquals("李老师", text(result, R.id.edu_name));
		assertEquals(R.drawable.edu_nv, shadowOf(result.findViewById(R.id.edu_sex).getBackground()).getCreatedFromResId());
	}

	@Test
	public void addsACardChoosingSchoolGradeAndClassFromTheServer() throws Exception {
		// With errorCode 1, the query leads into the add steps instead of a result.
		api.put("jyk/student/getInfo", "{\"errorCode\":\"1\"}");
		EduCardAddActivity add = fromProfile("新增学员", EduCardAddActivity.class);
		clickForPopup(add, R.id.identitys).findViewById(R.id.btn_stu).performClick();
		type(add, R.id.txt_sfzh, "320102201903150020");
		click(add, R.id.sfrz_qr1);

		StudentEdit2Activity personal = follow(add, StudentEdit2Activity.class);
		type(personal, R.id.xz_name, "王小明");
		type(personal, R.id.phone_txt, "13800000000");
		// The sex popup reuses the btn_tea id, and that choice sends gender 0.
		clickForPopup(personal, R.id.ll_sex).findViewById(R.id.btn_tea).performClick();
		click(personal, R.id.sfrz_qr2);
		StudentEdit3Activity school = follow(personal, StudentEdit3Activity.class);
		// get(1) is the second updateInfo request, posted by this personal step with uid, name and
		// gender.
		ApiServer.Request sent = api.getRequests("jyk/student/updateInfo").get(1);
		assertEquals("5001", sent.query.get("uid"));
		assertEquals("王小明", sent.query.get("name"));
		assertEquals("0", sent.query.get("gender"));

		clickForPopup(school, R.id.citys_student);
		// Each pick feeds the next request: city index 2 gives 南京市 for getSchools, school 0 gives
		// sid 2001 for getGrades, and grade 1 gives gid 2103 for getClasses.
		pick(R.id.popuCitys_List, 2);
		clickForPopup(school, R.id.areas_student);
		pick(R.id.popuCitys_List, 0);
		clickForPopup(school, R.id.school_student);
		pick(R.id.popuCitys_List, 0);
		clickForPopup(school, R.id.grade_student);
		pick(R.id.popuCitys_List, 1);
		clickForPopup(school, R.id.class_student);
		pick(R.id.popuCitys_List, 0);
		assertEquals("南京市", api.getRequests("jyk/school/getSchools").get(0).query.get("city"));
		assertEquals("2001", api.getRequests("jyk/grade/getGrades").get(0).query.get("sid"));
		assertEquals("2103", api.getRequests("jyk/classes/getClasses").get(0).query.get("gid"));
		click(school, R.id.sfrz_qr3);
		StudentEdit4Activity guardian = follow(school, StudentEdit4Activity.class);
		sent = api.getRequests("jyk/student/updateInfo").get(2);
		assertEquals("玄武区", sent.query.get("area"));
		// The third request carries the picked area, school, grade and class as names, not ids.
		assertEquals("阳光幼儿园 大班 大一班", sent.query.get("school") + " " + sent.query.get("grade") + " " + sent.query.get("classes"));

		type(guardian, R.id.guardian_id, "32010219830704004X");
		type(guardian, R.id.guardian_name, "王大明");
		type(guardian, R.id.guardian_phone, "13800000000");
		clickForPopup(guardian, R.id.guardian_appell);
		// Relation pick 0 gives 爸爸.
		pick(R.id.popuCitys_List, 0);
		click(guardian, R.id.sfrz_qr4);
		awaitStarted(CheckResultActivity.class);
		sent = api.getRequests("jyk/student/updateInfo").get(3);
		assertEquals("5001", sent.query.get("uid"));
		assertEquals("爸爸", sent.query.get("relationship"));
		// The fourth request sends uid, relationship and state 3, and the result screen starts
		// after it.
		assertEquals("3", sent.query.get("state"));
	}

	@Test
	public void editsAStudentsDetails() throws Exception {
		signIn("parent");
		CheckResultActivity result = query("btn_stu", "320102201903150020");
		click(result, R.id.jbxx_btn);
		BasicInfoStudentActivity details = follow(result, BasicInfoStudentActivity.class);
		assertEquals("王大明", text(details, R.id.stu_info_gname));
		// The fields stay read-only until tv_right switches the screen to editing.
		assertFalse(details.findViewById(R.id.stu_info_phone).isFocusable());
		click(details, R.id.tv_right);
		type(details, R.id.stu_info_phone, "13900000000");
		clickForPopup(details, R.id.stu_info_grade);
		// Grade pick 0 gives 小班. The guardian is sent unchanged along with the edited phone.
		pick(R.id.popuCitys_List, 0);
		click(details, R.id.infos_student);
		awaitToast("修改信息完成");
		ApiServer.Request sent = api.getRequests("jyk/student/updateInfo").get(0);
		assertEquals("5001", sent.query.get("uid"));
		assertEquals("13900000000", sent.query.get("telnumber"));
		assertEquals("小班", sent.query.get("grade"));
		assertEquals("王大明", sent.query.get("guardian"));
		// After the save succeeds, the save button is hidden.
		assertEquals(View.GONE, details.findViewById(R.id.infos_student).getVisibility());
	}

	@Test
	public void editsATeachersDetailsAndAddsATeachersCard() throws Exception {
		signIn("parent");
		CheckResultActivity result = query("btn_tea", "320102198506010038");
		click(result, R.id.jbxx_btn);
		BasicInfoTeacherActivity details = follow(result, BasicInfoTeacherActivity.class);
		assertEquals("语文", text(details, R.id.te_info_class));
		click(details, R.id.tv_right);
		clickForPopup(details, R.id.te_info_class);
		// Subject pick 1 gives 美术, sent with the teacher's uid.
		pick(R.id.popuCitys_List, 1);
		click(details, R.id.infos_teacher);
		ApiServer.Request sent = awaitRequest("jyk/teacher/updateInfo", 1);
		assertEquals("10001", sent.query.get("uid"));
		assertEquals("美术", sent.query.get("tsubjects"));

		// The teacher info now answers errorCode 1, so adding a teacher card leads from the
		// personal step to the teacher work step.
		api.put("jyk/teacher/getInfo", "{\"errorCode\":\"1\"}");
		EduCardAddActivity add = fromProfile("新增学员", EduCardAddActivity.class);
		clickForPopup(add, R.id.identitys).findViewById(R.id.btn_tea).performClick();
		type(add, R.id.txt_sfzh, "320102198506010038");
		click(add, R.id.sfrz_qr1);
		StudentEdit2Activity personal = follow(add, StudentEdit2Activity.class);
		type(personal, R.id.xz_name, "李老师");
		type(personal, R.id.phone_txt, "13800000001");
		click(personal, R.id.sfrz_qr2);
		TeacherEdit2Activity work = follow(personal, TeacherEdit2Activity.class);
		type(work, R.id.tea_unit, "阳光幼儿园");
		clickForPopup(work, R.id.tea_city);
		pick(R.id.popuCitys_List, 2);
		clickForPopup(work, R.id.tea_area);
		pick(R.id.popuCitys_List, 0);
		clickForPopup(work, R.id.tea_school);
		pick(R.id.popuCitys_List, 0);
		clickForPopup(work, R.id.tea_subject);
		pick(R.id.popuCitys_List, 0);
		click(work, R.id.sfrz_teacher_qr3);
		awaitStarted(CheckResultActivity.class);
		// get(3) is the fourth teacher request, assembled from the picks: city index 2, then index
		// 0 for area, school and subject.
		sent = api.getRequests("jyk/teacher/updateInfo").get(3);
		assertEquals("10001", sent.query.get("uid"));
		assertEquals("南京市 玄武区 阳光幼儿园 语文", sent.query.get("city") + " " + sent.query.get("area") + " "
				+ sent.query.get("school") + " " + sent.query.get("tsubjects"));
	}

	@Test
	public void refusesStepsWithMissingOrInvalidFields() throws Exception {
		// The static type is set before opening, as the earlier step would set it.
		StudentEdit2Activity.oType = "孩子";
		StudentEdit2Activity personal = open(StudentEdit2Activity.class);
		type(personal, R.id.xz_name, "王小明");
		click(personal, R.id.sfrz_qr2);
		// A name with no phone is refused.
		assertEquals("请填写有效的手机号码！", toast());

		StudentEdit4Activity guardian = open(StudentEdit4Activity.class);
		type(guardian, R.id.guardian_phone, "13800000000");
		click(guardian, R.id.sfrz_qr4);
		// The empty ID is checked before the phone. Once a valid ID is typed, the emptied phone is
		// refused.
		assertEquals("身份证号码长度应该为15位或18位。", toast());
		type(guardian, R.id.guardian_id, "32010219830704004X");
		type(guardian, R.id.guardian_phone, "");
		click(guardian, R.id.sfrz_qr4);
		assertEquals("请填写有效的手机号码！", toast());
		// The sleep and idle give any background request time to be recorded before checking that
		// none went out.
		Thread.sleep(100);
		idle();
		assertTrue(api.getRequests("jyk/student/updateInfo").isEmpty());
	}

	@Test
	public void listsAnnouncementsAndMarksTheOpenedOneRead() throws Exception {
		signIn("parent");
		CheckResultActivity result = query("btn_stu", "320102201903150020");
		View menu = clickForPopup(result, R.id.tv_right);
		// The menu's badge shows one unread announcement once its request returns.
		awaitText(menu.findViewById(R.id.not_num), "1");
		menu.findViewById(R.id.notice_meg).performClick();
		InformActivity informs = follow(result, InformActivity.class);
		final ListView list = (ListView) informs.findViewById(R.id.infirms_jyk);
		await(() -> list.getCount() == 2);
		shadowOf(list).populateItems();
		// The count is rechecked after populateItems. Row 1 is the second announcement.
		assertEquals(2, list.getCount());
		assertEquals("寒假通知", text(list.getChildAt(1), R.id.txt_title));
		shadowOf(list).performItemClick(0);
		InformDetailsActivity details = follow(informs, InformDetailsActivity.class);
		assertEquals("王小明的教育卡已审核通过。", text(details, R.id.jyk_det_meg));
		// Opening row 0 sends updateNotice with that announcement's id, 801.
		assertEquals("801", awaitRequest("jyk/notice/updateNotice", 1).query.get("nid"));
	}

	@Test
	public void asksAnnouncementsForTheCardLastQueried() throws Exception {
		signIn("parent");
		CheckResultActivity result = query("btn_tea", "320102198506010038");
		clickForPopup(result, R.id.tv_right).findViewById(R.id.notice_meg).performClick();
		follow(result, InformActivity.class);
		// The announcements request carries the ID number of the card queried last: first the
		// teacher's from the query screen, then the student's from the add screen.
		assertEquals("320102198506010038", awaitRequest("jyk/notice/getNotices", 1).query.get("idNumber"));

		EduCardAddActivity add = fromProfile("新增学员", EduCardAddActivity.class);
		clickForPopup(add, R.id.identitys).findViewById(R.id.btn_stu).performClick();
		type(add, R.id.txt_sfzh, "320102201903150020");
		click(add, R.id.sfrz_qr1);
		result = follow(add, CheckResultActivity.class);
		clickForPopup(result, R.id.tv_right).findViewById(R.id.notice_meg).performClick();
		follow(result, InformActivity.class);
		assertEquals("320102201903150020", awaitRequest("jyk/notice/getNotices", 2).query.get("idNumber"));
	}

	/** Queries a card as the given identity (the popup's button) and opens the result screen. */
	private CheckResultActivity query(String identity, String idNumber) throws Exception {
		EducationCardActivity query = fromProfile("身份认证", EducationCardActivity.class);
		// getIdentifier turns the button's id name into its resource id, so callers pass "btn_stu"
		// or "btn_tea".
		clickForPopup(query, R.id.identitys).findViewById(app.getResources().getIdentifier(identity, "id", app.getPackageName())).performClick();
		type(query, R.id.txt_sfzh, idNumber);
		click(query, R.id.sfrz_qr1);
		return follow(query, CheckResultActivity.class);
	}
}
