/*
 * Runs the points exchange as a teacher. The progress bar shows the points, and a click on bg asks
 * to confirm an exchange of 10 yuan. Confirming posts the exchange, lowers the bar and shows a
 * success dialog. The introduction page then shows the teacher part and hides the parent part.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameActivityTest extends SignedInTest {
	@Test
	public void teacherSeesPointsAndExchangeSpendsThePointsOfTheAmount() throws Exception {
		signIn("teacher");
		GameActivity activity = open(GameActivity.class);
		final ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
		await(() -> bar.getProgress() == 150);
		activity.findViewById(R.id.bg).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定兑换10元话费吗？", text(ask, R.id.tv_exit_dialogcontent));
		ask.findViewById(R.id.bt_exit_determine).performClick();
		// 150 points less the 100 that 10 yuan cost
		await(() -> bar.getProgress() == 50);
		// The exchange goes out as a JSON body, not a query, carrying the amount and the signed-in
		// phone number; the body doubles as the failure message.
		String body = api.getRequests("activity/activity/exchange").get(0).body;
		assertTrue(body, body.contains("\"money\":\"10\"") && body.contains("\"username\":\"13800000000\""));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("兑换成功！7天内会有专人与您联系，请保持电话畅通。",
				text(done, R.id.tv_exit_dialogcontent));

		shownText(activity.getWindow().getDecorView(), "活动说明").performClick();
		Intent intro = awaitStarted(ParentGameIntioduceActivity.class);
		ParentGameIntioduceActivity page = open(ParentGameIntioduceActivity.class, intro);
		assertEquals(View.VISIBLE, page.findViewById(R.id.teacher).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.parent).getVisibility());
	}
}
