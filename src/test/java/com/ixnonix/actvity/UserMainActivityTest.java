/*
 * Checks the home screen for each role. The home helper saves an account and password as an
 * earlier start would, writes the role into the authorize and sign-in answers, and lets the splash
 * sign in straight to home. entries clicks every grid cell and records which screen each one
 * starts, and profile reads the texts of the 我的 tab. Screens are closed between roles so each home
 * starts fresh.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.ixnonix.R;
import com.ixnonix.StandInTest;
import com.ixnonix.actvity.Courseare.KeJianActivity;
import com.ixnonix.actvity.audiovisual.AudioVisualActivity;
import com.ixnonix.actvity.personalset.CheckWorkAttendanceActivity;
import com.ixnonix.actvity.personalset.InformAttendFamilyHistoryActivity;
import com.ixnonix.actvity.publicopinionmonitor.PublicMonitoringActivity;
import com.ixnonix.main.activity.SplashActivity;

import java.util.Arrays;

import org.junit.Test;

public class UserMainActivityTest extends StandInTest {

	/** a later start of the app with the sample account saved, signed in as the given role */
	private Activity home(String role) throws Exception {
		// The authorize answer has every parent replaced. The sign-in answer has only the quoted
		// "parent" replaced, so other text containing that word stays as it is.
		api.put("account/login/authorize", sample("account/login/authorize").replace("parent", role));
		api.put("account/login/signin", sample("account/login/signin").replace("\"parent\"", "\"" + role + "\""));
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).putString("username", "13800000000")
				.putString("password", "123456").commit();
		Activity home = follow(open(SplashActivity.class));
		assertTrue(home instanceof UserMainActivity);
		return home;
	}

	/** clicks each grid entry in turn: the screens they start, null where one starts none */
	private Class<?>[] entries(Activity home) {
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		Class<?>[] started = new Class<?>[grid.getCount()];
		for (int i = 0; i < started.length; i++) {
			// The view argument is null, and position and id are both i.
			grid.performItemClick(null, i, i);
			Intent intent = nextStarted(home);
			try {
				// When a click starts nothing, nextStarted gives null and that cell is recorded as
				// null, as the publics case expects for its first cell.
				started[i] = intent == null ? null : Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				// Wrapped as an AssertionError so the helper needs no checked exception.
				throw new AssertionError(e);
			}
		}
		return started;
	}

	/** the texts of the 我的 tab, once tapped */
	private String profile(Activity home) {
		click(home, R.id.tv_main_tab_profile);
		return texts(home.findViewById(R.id.fl_main_tab));
	}

	@Test
	public void homeShowsTheAdsAndTheUnreadNoticesAndOpensTheParentsEntries() throws Exception {
		final Activity home = home("parent");
		final ViewPager banner = (ViewPager) home.findViewById(R.id.vp);
		// Ads and the unread count come from requests, so both are awaited: three banner pages,
		// and a badge reading 3.
		await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
		await(() -> texts(home.findViewById(R.id.gv_main)).contains("|3|"));
		// The badge is its own | segment after 消息, so seven segments stand for six cells.
		assertEquals("爱享圈|通讯录|消息|3|课件|视听阅读|考勤|", texts(home.findViewById(R.id.gv_main)));

		// The first ad opens the group screen.
		banner.getChildAt(0).performClick();
		awaitStarted(GroupActivity2.class);
		Class<?>[] started = entries(home);
		assertEquals(Arrays.asList(GroupActivity2.class, DiscoverMessFragment.class, NoticeActivity.class, KeJianActivity.class,
				AudioVisualActivity.class, InformAttendFamilyHistoryActivity.class), Arrays.asList(started));
		String rows = profile(home);
		assertTrue(rows.contains("|我的孩子|") && rows.endsWith("|邀请家人|手势密码|个人信息|宝宝信息|我是|选择身份|选择班级|收藏|设置|身份认证|新增学员|"));
	}

	@Test
	public void eachRoleSignsInToItsOwnEntries() throws Exception {
		Activity teacher = home("teacher");
		assertEquals("王建国", text(teacher, R.id.tv_main_name));
		assertEquals(CheckWorkAttendanceActivity.class, entries(teacher)[5]);
		String rows = profile(teacher);
		assertTrue(rows.endsWith("|我的相册|手势密码|个人信息|选择身份|选择班级|收藏|设置|身份认证|新增学员|"));
		assertFalse(rows.contains("我的孩子"));
		closeScreens();

		Activity schadmin = home("schadmin");
		// With the badge as segment 3, segment 6 is the sixth cell's label, the same cell that
		// entries()[5] clicks.
		assertEquals("公共监督", texts(schadmin.findViewById(R.id.gv_main)).split("\\|")[6]);
		assertEquals(PublicMonitoringActivity.class, entries(schadmin)[5]);
		assertTrue(profile(schadmin).endsWith("|个人信息|选择身份|收藏|设置|身份认证|新增学员|统计管理|"));
		closeScreens();

		Activity edurole = home("edurole");
		// This role's grid has only three cells, each starting a screen.
		assertEquals(Arrays.asList(DiscoverMessFragment.class, NoticeActivity.class, AudioVisualActivity.class), Arrays.asList(entries(edurole)));
		assertTrue(profile(edurole).endsWith("|统计管理|"));
		closeScreens();

		Activity publics = home("publics");
		assertEquals("", text(publics, R.id.tv_main_classname));
		// A public account shows no class name, and its first cell starts no screen.
		assertEquals(Arrays.asList(null, KeJianActivity.class, AudioVisualActivity.class), Arrays.asList(entries(publics)));
	}
}
