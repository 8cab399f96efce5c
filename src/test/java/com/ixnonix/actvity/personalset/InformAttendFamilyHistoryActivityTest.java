package com.ixnonix.actvity.personalset;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixnonix.R;
import com.lanratra.android.teacher.StaffTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InformAttendFamilyHistoryActivityTest extends StaffTest {
	private static final String PATH = "attend/schools/2001/classes/4001/attends/babys/5001/historys";

	@Test
	public void showsTheChildsRecords() throws Exception {
		signIn("parent");
		InformAttendFamilyHistoryActivity screen = Robolectric.buildActivity(InformAttendFamilyHistoryActivity.class).setup().get();
		awaitRequests(PATH, 1);
		assertEquals("0", api.getRequests(PATH).get(0).query.get("pagenum"));
		assertEquals("离校|2024-03-05 16:35|到校|2024-03-05 08:10|离校|2024-03-04 16:20|", texts(screen.findViewById(R.id.listview)));
		assertEquals(View.GONE, screen.findViewById(R.id.rl_moren).getVisibility());
	}
}
