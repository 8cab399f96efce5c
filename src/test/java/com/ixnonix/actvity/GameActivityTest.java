package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnonix.HomeSignIn;
import com.ixnonix.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GameActivityTest extends HomeSignIn {
	@Test
	public void teacherSeesPointsAndExchangeSpendsThePointsOfTheAmount() throws Exception {
		signIn("teacher");
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		final ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getProgress() == 150;
			}
		});
		activity.findViewById(R.id.bg).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定兑换10元话费吗？", ((TextView) ask.findViewById(R.id.tv_exit_dialogcontent)).getText().toString());
		ask.findViewById(R.id.bt_exit_determine).performClick();
		// 150 points less the 100 that 10 yuan cost
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getProgress() == 50;
			}
		});
		String body = api.getRequests("activity/activity/exchange").get(0).body;
		assertTrue(body, body.contains("\"money\":\"10\"") && body.contains("\"username\":\"13800000000\""));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("兑换成功！7天内会有专人与您联系，请保持电话畅通。",
				((TextView) done.findViewById(R.id.tv_exit_dialogcontent)).getText().toString());

		shownText(activity.getWindow().getDecorView(), "活动说明").performClick();
		Intent intro = nextStarted(activity);
		assertEquals(ParentGameIntioduceActivity.class.getName(), intro.getComponent().getClassName());
		ParentGameIntioduceActivity page = Robolectric.buildActivity(ParentGameIntioduceActivity.class, intro).setup().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.teacher).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.parent).getVisibility());
	}
}
